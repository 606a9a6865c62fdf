/*
 * Stand-in for the operator's session server, a billing platform that is not to be had here. It
 * is not that platform: it keeps orders and running totals in memory, so that the client's jobs can
 * run against it. Nothing counts as ordered until an order for it has reached it.
 *
 * Start it by hand with: java stubs/ipmserver/SessionServer.java [port] [path]
 * (default 18080 and /ipm on the loopback address, as in conf/ipm.xml). The tests start it in-process.
 */
package ipmserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SessionServer {
    // userinfo + categoryid that were ordered
    private final Set<String> ordered = new HashSet<String>();
    // userinfo -> running total of what was billed
    private final Map<String, BigDecimal> totals = new HashMap<String, BigDecimal>();

    public static void main(String[] args) throws Exception {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 18080;
        String path = (args.length > 1) ? args[1] : "/ipm";
        start(port, path);
        System.out.println("session server stand-in on http://localhost:" + port + path);
    }

    /** Starts a stand-in with empty state; stop it with stop(0). */
    public static HttpServer start(int port, String path) throws Exception {
        HttpServer server = HttpServer.create(
            new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        SessionServer state = new SessionServer();
        server.createContext(path, state::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        // The client encodes with the platform default charset, so it is decoded the same way.
        byte[] reply = answer(new String(body.toByteArray())).getBytes();
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private synchronized String answer(String request) {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(request)));
        } catch (Exception e) {
            return response(1, "unreadable request: " + e.getMessage(), "", "");
        }
        String action = text(doc, "action");
        String user = text(doc, "userinfo");
        String key = user + "\n" + text(doc, "categoryid");
        if (user.isEmpty()) {
            return response(1, action + ": empty userinfo", "", "");
        }
        switch (action) {
            case "OnMonth":
            case "PreonMonth":
                ordered.add(key);
                return response(0, action + ": ok", "", "");
            case "Authorize":
            case "QonMonth":
                return ordered.contains(key) ? response(0, action + ": ok", "", "")
                    : response(2, action + ": not ordered", "", "");
            case "Time":
            case "Click":
            case "Amount":
            case "Flow":
            case "FreeBill":
                String amount = text(doc, "amountvalue").trim();
                if (amount.isEmpty()) {
                    amount = "Click".equals(action) ? "1" : "0";
                }
                BigDecimal value;
                try {
                    value = new BigDecimal(amount);
                } catch (NumberFormatException e) {
                    return response(1, action + ": amountvalue is not a number", "", "");
                }
                BigDecimal total = totals.containsKey(user) ? totals.get(user).add(value) : value;
                totals.put(user, total);
                return response(0, action + ": ok", value.toPlainString(), total.toPlainString());
            case "OnLine":
            case "OffLine":
                return response(0, action + ": ok", "", "");
            default:
                return response(1, "unknown action: " + action, "", "");
        }
    }

    private static String text(Document doc, String name) {
        NodeList nl = doc.getElementsByTagName(name);
        return (nl.getLength() == 0) ? "" : nl.item(0).getTextContent();
    }

    private static String response(int resultId, String errorInfo, String currVal, String wholeVal) {
        return "<response><resultid>" + resultId + "</resultid><errorinfo>" + escape(errorInfo)
            + "</errorinfo><currval>" + currVal + "</currval><wholeval>" + wholeVal
            + "</wholeval></response>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
