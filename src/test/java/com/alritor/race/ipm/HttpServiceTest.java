/*
 * Sends one POST with HttpService and prints the body and status code, as a JUnit 3 test case.
 */
package com.alritor.race.ipm;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class HttpServiceTest
    extends TestCase {
  private HttpService http;

  public HttpServiceTest(String name) {
    super(name);
  }

  protected void setUp() {
    // Needs an HTTP server on localhost port 80 and a readable Conf file. Otherwise post() prints
    // null and the status prints -1, and the test still passes.
    http = new HttpService("http://localhost/work/TestSer3", 80);
  }

  protected void tearDown() {}

  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTestSuite(HttpServiceTest.class);
    return suite;
  }

  public static void main(String[] args) {
    TestRunner.run(HttpServiceTest.class);
  }



  public void testPost() {

    System.out.println("GetHeader: " + http.post("ssssssssss"));
    System.out.println();
    System.out.println("status code: " + http.getResponseCode());
  }
}
