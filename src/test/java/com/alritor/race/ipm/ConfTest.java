/*
 * Runs each Conf getter and prints the result, as a JUnit 3 test case. These tests need
 * conf/ipm.xml to be reachable, either relative to the working directory or under the IPM_HOME
 * system property.
 */
package com.alritor.race.ipm;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class ConfTest
    extends TestCase {

    public ConfTest(String name) {
        super(name);
    }

    protected void setUp() {}

    protected void tearDown() {}

    public static Test suite() {
        TestSuite suite = new TestSuite();
        suite.addTestSuite(ConfTest.class);
        return suite;
    }

    public static void main(String[] args) {
        TestRunner.run(ConfTest.class);
    }


    /**
     * There are no assertions, so a test fails only if Conf throws, for example when the file is
     * missing.
     */
    public void testGetUrl() {
        System.out.println("getUrl: " + Conf.getUrl());
    }



    public void testGetSvrAddr() {
        System.out.println("getSvrAddr: " + Conf.getSvrAddr());
    }

    public void testGetSvrPort() {
        System.out.println("getSvrPort: " + Conf.getSvrPort());
    }

    public void testGetSvrUrl() {
        System.out.println("getSvrUrl: " + Conf.getSvrUrl());
    }

    public void testGetIcpId() {
        System.out.println("getIcpId: " + Conf.getIcpId());
    }

    public void testGetSubIcpId() {
        System.out.println("getSubIcpId: " + Conf.getSubIcpId());
    }
    
    public void testGetPublicKey() {
      System.out.println("getPublicKey: "+Conf.getPublicKey());
      // getPublicKey returns "" rather than null, so an empty key is detected by comparing with
      // "".
      if("".equals(Conf.getPublicKey())){
      	System.out.println("PublicKey is blamk space " );
      }
    }
}
