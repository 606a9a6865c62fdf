/*
 * Mutable holder for one Ipm call's outcome. It keeps an int result code, the error text, the
 * value of this call and the running total, with the last three held as strings. A fresh instance
 * reads 0 and three nulls until its setters run.
 */
package com.alritor.race.ipm;

/**
 * IPM调用结果。resultID 为 0 表示成功，25 表示网络内部错误，其余取自服务器的应答。
 * 数值以字符串传递。
 */
public class IpmResult {
    // 结果码
    private int resultID;
    // 错误信息
    private String errorInfo;
    // 本次值
    private String currVal;
    // 累计值
    private String wholeVal;

    public int getResultID() {
        return resultID;
    }

    public void setResultID(int resultID) {
        this.resultID = resultID;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCurrVal() {
        return currVal;
    }

    public void setCurrVal(String currVal) {
        this.currVal = currVal;
    }

    public String getWholeVal() {
        return wholeVal;
    }

    public void setWholeVal(String wholeVal) {
        this.wholeVal = wholeVal;
    }
}
