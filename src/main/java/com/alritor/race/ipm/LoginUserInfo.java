/*
 * Immutable record that ties a user id and a session id to the binding id it is stored under; the
 * constructor takes all three as given, without checks, and the getters return them unchanged.
 */
package com.alritor.race.ipm;

/**
 * 登录用户信息，由ICPLoginInfoContainer按bindingId保存。
 */
public class LoginUserInfo {
    // 用户标识
    private final String userInfo;
    // 会话标识
    private final String sessionId;
    // 绑定标识
    private final String bindingId;

    public LoginUserInfo(String userInfo, String sessionId, String bindingId) {
        this.userInfo = userInfo;
        this.sessionId = sessionId;
        this.bindingId = bindingId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBindingId() {
        return bindingId;
    }
}
