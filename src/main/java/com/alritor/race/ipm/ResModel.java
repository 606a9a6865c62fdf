/*
 * Parses one reply body in the constructor and keeps its four values. A failed parse is logged and
 * leaves the object with code -1 and an error text, so callers never see an exception.
 */
package com.alritor.race.ipm;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 应答数据模型，读取session服务器返回的XML应答。
 * 无法读取的应答(空、非XML、无数字结果码)得到结果码 -1。
 */
class ResModel {
    private int resultID = -1;
    private String errorInfo;
    private String currVal;
    private String wholeVal;

    ResModel(String xml) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
            // A missing resultid makes getText return null and trim throw, and text such as ok
            // fails parseInt; both land in the catch.
            resultID = Integer.parseInt(getText(doc, "resultid").trim());
            errorInfo = getText(doc, "errorinfo");
            currVal = getText(doc, "currval");
            wholeVal = getText(doc, "wholeval");
        } catch (Exception e) {
            resultID = -1;
            errorInfo = new StringBuffer("应答无法解析: ").append(e).toString();
            Conf._logger().error(new StringBuffer(errorInfo).append(" 应答: ").append(xml).toString());
        }
    }

    /**
     * 得到第一个同名元素的文本，没有该元素时为null
     */
    private static String getText(Document doc, String name) {
        NodeList nl = doc.getElementsByTagName(name);
        // Takes the first match in document order, so currVal and wholeVal can stay null even when
        // the code parses.
        return (nl.getLength() == 0) ? null : nl.item(0).getTextContent();
    }

    int getResultID() {
        return resultID;
    }

    String getErrorInfo() {
        return errorInfo;
    }

    String getCurrVal() {
        return currVal;
    }

    String getWholeVal() {
        return wholeVal;
    }
}
