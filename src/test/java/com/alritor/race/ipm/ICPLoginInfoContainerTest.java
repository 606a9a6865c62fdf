/*
 * Exercises the shared login container by storing, reading and removing entries keyed by binding
 * id. The instance is a singleton shared across the test run, so each test removes what it adds.
 */
package com.alritor.race.ipm;

import junit.framework.TestCase;

public class ICPLoginInfoContainerTest
    extends TestCase {
    private final ICPLoginInfoContainer container = ICPLoginInfoContainer.getInstance();

    public void testKeepsLoggedInUser() {
        container.setLoginInfo("user1", "session1", "bind1");
        LoginUserInfo info = container.getLoginUserInfo("bind1");
        assertEquals("user1", info.getUserInfo());
        assertEquals("session1", info.getSessionId());
        assertEquals("bind1", info.getBindingId());
        container.removeLoginInfo("bind1");
        assertNull(container.getLoginUserInfo("bind1"));
    }

    /** An empty or "null" value stores nothing; removal goes by binding id alone. */
    public void testStoreAndRemoveRules() {
        // Neither an empty user id nor the capitalised string NULL as session id gets stored.
        container.setLoginInfo("", "session2", "bind2");
        container.setLoginInfo("user2", "NULL", "bind2");
        assertNull(container.getLoginUserInfo("bind2"));
        container.setLoginInfo("user2", "session2", "null");
        assertNull(container.getLoginUserInfo("null"));
        container.setLoginInfo("user2", "session2", "bind2");
        container.setLoginInfo("user3", "session3", "bind3");
        // Passing a user id to remove matches nothing; only the binding id removes an entry, and
        // bind3 survives.
        container.removeLoginInfo("user2");
        container.removeLoginInfo("bind2");
        assertNull(container.getLoginUserInfo("bind2"));
        assertEquals("user3", container.getLoginUserInfo("bind3").getUserInfo());
        container.removeLoginInfo("bind3");
    }
}
