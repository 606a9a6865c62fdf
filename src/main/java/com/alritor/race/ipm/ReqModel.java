/*
 * Collects the fields of one session-server request through package-private setters, then
 * getXMLStream renders them as a single request element whose children always come in the same
 * fixed order, with the provider ids read from Conf at render time. Setters may be called in any
 * order and any number of times, and the last value wins. A field that was never set is written as
 * an empty element rather than left out.
 */
package com.alritor.race.ipm;

/**
 * 请求数据模型，生成发往session服务器的XML请求。
 * 未设置的值以空元素发送。
 */
class ReqModel {
    /**
     * Every field starts null, and null and the empty string produce the same output.
     */
    private String action;
    private String userInfo;
    private String sessionID;
    private String categoryID;
    private String fileID;
    private String amountValue;
    private String startTime;
    private String stopTime;
    private String foreTime;
    private String clientIP;

    void setAction(String action) {
        this.action = action;
    }

    void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    void setFileID(String fileID) {
        this.fileID = fileID;
    }

    void setAmountValue(String amountValue) {
        this.amountValue = amountValue;
    }

    void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    void setForeTime(String foreTime) {
        this.foreTime = foreTime;
    }

    void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    /**
     * 得到XML请求数据，带上conf/ipm.xml中的icpid与subicpid
     */
    String getXMLStream() {
        StringBuffer xml = new StringBuffer("<request>");
        append(xml, "action", action);
        // Read on each call, so the request carries whatever Conf holds at that moment.
        append(xml, "icpid", Conf.getIcpId());
        append(xml, "subicpid", Conf.getSubIcpId());
        append(xml, "userinfo", userInfo);
        append(xml, "sessionid", sessionID);
        append(xml, "categoryid", categoryID);
        append(xml, "fileid", fileID);
        append(xml, "amountvalue", amountValue);
        append(xml, "starttime", startTime);
        append(xml, "stoptime", stopTime);
        append(xml, "foretime", foreTime);
        append(xml, "clientip", clientIP);
        return xml.append("</request>").toString();
    }

    /**
     * 添加一个元素，转义 &amp; &lt; &gt;
     */
    private static void append(StringBuffer xml, String name, String value) {
        xml.append('<').append(name).append('>');
        // Only the three characters below are replaced; for example a&b<c> becomes
        // a&amp;b&lt;c&gt;, which a parser reads back as a&b<c>.
        String text = (value == null) ? "" : value;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                xml.append("&amp;");
            } else if (c == '<') {
                xml.append("&lt;");
            } else if (c == '>') {
                xml.append("&gt;");
            } else {
                xml.append(c);
            }
        }
        xml.append("</").append(name).append('>');
    }
}
