package com.alritor.race.ipm;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpServer;

import ipmserver.SessionServer;
import junit.framework.TestCase;

/**
 * Every Ipm operation through new IpmImpl(), against the stand-in session server of stubs/, started on
 * the port and path of conf/ipm.xml.
 */
public class IpmImplTest
    extends TestCase {
    private HttpServer server;
    private Ipm ipm;

    protected void setUp() throws Exception {
        server = SessionServer.start(Conf.getSvrPort(), Conf.getSvrUrl());
        ipm = new IpmImpl();
    }

    protected void tearDown() {
        server.stop(0);
    }

    /**
     * Compares errorInfo first, so a mismatch shows the server's message before the numeric code.
     */
    private static void assertResult(int resultID, String errorInfo, String currVal,
                                     String wholeVal, IpmResult result) {
        assertEquals(errorInfo, result.getErrorInfo());
        assertEquals(resultID, result.getResultID());
        assertEquals(currVal, result.getCurrVal());
        assertEquals(wholeVal, result.getWholeVal());
    }

    public void testAAProcess() {
        assertResult(2, "Authorize: not ordered", "", "",
                     ipm.AAProcess("u1", "s1", "c1", "f1", "1", "60", "127.0.0.1"));
        ipm.OrderMonthService("u1", "s1", "c1", "60", "127.0.0.1");
        assertResult(0, "Authorize: ok", "", "",
                     ipm.AAProcess("u1", "s1", "c1", "f1", "1", "60", "127.0.0.1"));
    }

    public void testAccountProcessSpan() {
        assertResult(0, "Time: ok", "1", "1",
                     ipm.AccountProcessSpan("u1", "s1", "c1", "f1", "t0", "t1", "60", "127.0.0.1"));
    }

    public void testAccountProcessClick() {
        assertResult(0, "Click: ok", "1", "1",
                     ipm.AccountProcessClick("u1", "s1", "c1", "f1", "60", "127.0.0.1"));
    }

    public void testAccountProcessClickWithCount() {
        assertResult(0, "Click: ok", "3", "3",
                     ipm.AccountProcessClick("u1", "s1", "c1", "f1", "60", "3", "127.0.0.1"));
    }

    public void testAccountProcessAmount() {
        // Totals run per user within one server: sending 2.5 and then 1.25 gives a current value
        // of 1.25 and a total of 2.5 + 1.25 = 3.75.
        ipm.AccountProcessAmount("u1", "s1", "c1", "f1", "60", "2.5", "127.0.0.1");
        assertResult(0, "Amount: ok", "1.25", "3.75",
                     ipm.AccountProcessAmount("u1", "s1", "c1", "f1", "60", "1.25", "127.0.0.1"));
    }

    public void testAccountProcessFree() {
        assertResult(0, "FreeBill: ok", "0", "0",
                     ipm.AccountProcessFree("u1", "s1", "c1", "f1", "60", "127.0.0.1"));
    }

    public void testAccountProcessFlow() {
        assertResult(0, "Flow: ok", "1024", "1024",
                     ipm.AccountProcessFlow("u1", "s1", "c1", "f1", "1024", "t0", "t1", "60", "127.0.0.1"));
    }

    public void testQuerySubscribe() {
        assertResult(2, "QonMonth: not ordered", "", "",
                     ipm.QuerySubscribe("u1", "s1", "c1", "60", "127.0.0.1"));
        ipm.OrderMonthService("u1", "s1", "c1", "60", "127.0.0.1");
        assertResult(0, "QonMonth: ok", "", "", ipm.QuerySubscribe("u1", "s1", "c1", "60", "127.0.0.1"));
    }

    public void testPreOrderMonthService() {
        assertResult(0, "PreonMonth: ok", "", "",
                     ipm.PreOrderMonthService("u1", "s1", "c1", "t0", "t1", "60", "127.0.0.1"));
        assertEquals(0, ipm.QuerySubscribe("u1", "s1", "c1", "60", "127.0.0.1").getResultID());
        assertEquals(2, ipm.QuerySubscribe("u1", "s1", "c2", "60", "127.0.0.1").getResultID());
    }

    public void testOrderMonthService() {
        assertResult(0, "OnMonth: ok", "", "", ipm.OrderMonthService("u1", "s1", "c1", "60", "127.0.0.1"));
    }

    public void testSendUserOnlineMsg() {
        assertResult(0, "OnLine: ok", "", "",
                     ipm.SendUserOnlineMsg("u1", "s1", "c1", "f1", "60", "127.0.0.1"));
    }

    public void testSendUserOfflineMsg() {
        assertResult(0, "OffLine: ok", "", "",
                     ipm.SendUserOfflineMsg("u1", "s1", "c1", "f1", "60", "127.0.0.1"));
    }

    /** No server, a non-200 status or a url that is not http: the call fails as a transport error. */
    public void testTransportFailure() {
        // The server is live but has no context at /other, so the post gets a non-200 status. post
        // then returns null and the response code reads -1.
        HttpService http = new HttpService("http://localhost:" + Conf.getSvrPort() + "/other",
                                           Conf.getSvrPort());
        assertNull(http.post("<request/>"));
        assertEquals(-1, http.getResponseCode());
        // A url with another scheme fails the same way.
        http = new HttpService("ftp://localhost" + Conf.getSvrUrl(), Conf.getSvrPort());
        assertNull(http.post("<request/>"));
        assertEquals(-1, http.getResponseCode());
        // With the server stopped, a full Ipm call reports code 25 with the fixed message and null
        // values.
        server.stop(0);
        assertResult(25, "网络内部错误", null, null,
                     ipm.AccountProcessClick("u1", "s1", "c1", "f1", "60", "127.0.0.1"));
    }

    /** A reply that cannot be read never counts as success (0). */
    public void testUnreadableReply() {
        // Null, empty, non-XML, a non-numeric resultid and a missing resultid each take the
        // failure path in ResModel. Each reply serves as its assert message, so a failure names
        // the case.
        String[] replies = {null, "", "not xml", "<response><resultid>ok</resultid></response>",
                            "<response><errorinfo>x</errorinfo></response>"};
        for (int i = 0; i < replies.length; i++) {
            ResModel res = new ResModel(replies[i]);
            assertEquals(replies[i], -1, res.getResultID());
            assertNotNull(replies[i], res.getErrorInfo());
        }
    }

    /** Values holding XML markup, the provider's ids and unset values in the request body. */
    public void testRequestBody() throws Exception {
        ReqModel req = new ReqModel();
        req.setUserInfo("a&b<c>");
        // Setter order does not affect the output, which always follows getXMLStream's fixed
        // element order.
        req.setAction("Click");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(req.getXMLStream())));
        // Parsing back the original text shows that the escaping round-trips.
        assertEquals("a&b<c>", doc.getElementsByTagName("userinfo").item(0).getTextContent());
        assertEquals(Conf.getIcpId(), doc.getElementsByTagName("icpid").item(0).getTextContent());
        assertEquals(Conf.getSubIcpId(), doc.getElementsByTagName("subicpid").item(0).getTextContent());
        // fileid was never set, so its element is present but empty.
        assertEquals("", doc.getElementsByTagName("fileid").item(0).getTextContent());
        // The same markup passes through a real call, and with a fresh server the user's total
        // after one click is 1.
        assertEquals("1", ipm.AccountProcessClick("a&b<c>", "s1", "c1", "f1", "60", "127.0.0.1").getWholeVal());
    }
}
