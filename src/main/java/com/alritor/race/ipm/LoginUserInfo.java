package com.alritor.race.ipm;

/**
 * 登录用户信息，由ICPLoginInfoContainer按bingingId保存。
 */
public class LoginUserInfo {
    // 用户标识
    private final String userInfo;
    // 会话标识
    private final String sessionId;
    // 绑定标识
    private final String bingingId;

    public LoginUserInfo(String userInfo, String sessionId, String bingingId) {
        this.userInfo = userInfo;
        this.sessionId = sessionId;
        this.bingingId = bingingId;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getBingingId() {
        return bingingId;
    }
}
