/*
 * Checks that Conf picks up the values and the log setup of conf/ipm.xml, and how Conf builds the
 * file's path from the IPM_HOME property.
 */
package com.alritor.race.ipm;

import java.io.File;

import org.apache.log4j.Category;

import junit.framework.TestCase;

/**
 * Conf reads conf/ipm.xml, found under -DIPM_HOME or the working folder.
 */
public class ConfFileTest
    extends TestCase {

    public void testReadsIpmXml() {
        // These literals must match the conf/ipm.xml the tests run with.
        assertEquals("http://localhost:18080/ipm", Conf.getUrl());
        assertEquals("icp001", Conf.getIcpId());
        assertEquals("key001", Conf.getPublicKey());
        assertTrue(Category.getInstance("ipm").getAllAppenders().hasMoreElements());
    }

    public void testGetConfFileName() {
        String conf = "conf" + File.separator + "ipm.xml";
        try {
            System.clearProperty("IPM_HOME");
            assertEquals(conf, Conf.getConfFileName());
            System.setProperty("IPM_HOME", "home");
            assertEquals("home" + File.separator + conf, Conf.getConfFileName());
            // A trailing separator on IPM_HOME is not doubled, so both spellings give the same
            // path.
            System.setProperty("IPM_HOME", "home" + File.separator);
            assertEquals("home" + File.separator + conf, Conf.getConfFileName());
        } finally {
            // Cleared in finally so that later tests see the default path even after a failed
            // assert.
            System.clearProperty("IPM_HOME");
        }
    }
}
