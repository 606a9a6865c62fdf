/*
 * Sends one HTTP/1.0 POST over a raw socket and returns the response body. post() calls checkHTTP,
 * openServer, getHeader, sendMessage, receiveMessage and closeServer in that order. The socket and
 * its streams are kept in fields between these steps. receiveMessage stores the status in
 * responseCode, which callers read through getResponseCode after post(). Any failure is logged and
 * post() returns null.
 */
package com.alritor.race.ipm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.log4j.Category;

/**
 *
 * Http客户端
 *
 */
class HttpService {
    /**
     * Connection state, set by openServer and cleared by closeServer.
     */
    private Socket socket;
    private BufferedOutputStream sender;
    private BufferedInputStream receiver;
    //url
    private String url;
    //端口
    private int port;
    //http response code
    private int responseCode = -1;

    //Logger
    private static Category _log = Conf._logger();

    /**
     * 数组每次扩容的大小
     */
    private static final int BUFFERSIZE = 1024;
    /**
     * 构造方法
     * @param url url
     * @param port 端口
     */
    public HttpService(String url, int port) {
        this.url = url;
        // -1 stands for "no port given" and maps to the HTTP default, 80.
        this.port = (port == -1) ? 80 : port;
        _log.debug("url : " + url + " port:" + port + " this port: " + this.port);
    }

    /**
     * 构造报头
     * @param stream 消息体
     * @return 报头
     */
    private String getHeader(String stream) {
        StringBuffer headerStr = new StringBuffer().append("POST ").append(url).
            append(" HTTP/1.0\r\n").append("Content-Type: text/html\r\n").
            append("Content-Length: ").
            append(stream.getBytes().length).append("\r\n\r\n");
        _log.debug("header is: " + headerStr.toString());
        return headerStr.toString();
    }

    /**
     * 得到HTTP的响应状态码
     * @return int 成功时返回200,否则返回-1
     */
    public int getResponseCode() {
        return responseCode;
    }

    public String post(String stream) {
        String ret = null;
        //finally中返回结果,吞掉其余异常
        try {
            try {
                //判断协议是否为HTTP协议，若不是抛出异常
                checkHTTP(url);
                //在端口port打开远端服务,并初始化socket,sender,receiver
                openServer(url, port);
                //获得header
                String header = this.getHeader(stream);
                //发送消息
                sendMessage(header + stream);
                //阻塞调用,返回接收到的消息
                ret = receiveMessage();
                // A non-200 reply has already left ret null; this check keeps post() and
                // responseCode consistent.
                if (-1 == responseCode) {
                    ret = null;
                }
                //关闭socket链接
                closeServer();
            } catch (ProtocolException e) {
                // On these exceptions closeServer is skipped, and the socket stays open until the
                // next openServer on this instance closes it.
                _log.error("ProtocolException : " + e.getMessage());
                e.printStackTrace();
                ret = null;
            } catch (UnknownHostException e) {
                _log.error("UnknownHostException : " + e.getMessage());
                e.printStackTrace();
                ret = null;
            } catch (IOException e) {
                _log.error("IOException : " + e.getMessage());
                e.printStackTrace();
                ret = null;
            }
        } finally {
            return ret;
        }

    }

    /**
     * 读取全部返回数据
     * @return 接收到的返回数据
     */
    private String receiveMessage() throws IOException {
        // Reads one byte at a time until the server closes the connection. The buffer grows by
        // 1024 each time it fills; for example, a 2500-byte reply grows 1024, then 2048, then
        // 3072.
        byte[] data = new byte[BUFFERSIZE];
        int count = 0; //用来记录已经读取数组大小
        int word = -1; //每次接收到的字节
        String ret = null;
        while ( (word = receiver.read()) != -1) { //如果-1 就表示流结束了
            if (count == data.length) { //如果一次接收的数组读取完了就需要扩容了
                data = addCapacity(data);
            }
            //如果没有读取完就继续读取.
            data[count++] = (byte) word;
        }
        // Decoded with the platform default charset.
        String message = new String(data, 0, count);
        data = null;

        //从回执message每一行中获取status code ,用以检查是否请求成功
        int mark = message.indexOf(' '); // 从第一次出现空格开始
        // Takes the three characters after the first space. For example, "HTTP/1.0 200 OK" has its
        // space at index 8, so substring(9, 12) is "200".
        responseCode = Integer.parseInt(message.substring(mark + 1, mark + 4));
        _log.debug("status code is :" +
                   message.substring(mark + 1, mark + 4));
        if (200 == responseCode) { //如http post 返回成功
            //开始解析返回数据
            mark = message.indexOf("\r\n\r\n"); //用双CRLF跳过头部信息
            // The body is everything after the first blank line, trimmed.
            ret = message.substring(mark + 4, message.length()).trim();
            _log.debug("return data: " + ret);
        } else { //如http post 返回失败
            // Every status other than 200 becomes -1, so after a post getResponseCode returns only
            // 200 or -1.
            responseCode = -1;
        }
        receiver.close();
        //返回结果
        return ret;
    }

    /**
     * 使用sender发送消息
     * @param data 需要发送的消息
     */
    private void sendMessage(String data) throws IOException { //发送消息时只需捕捉异常,就可以
        // The same default-charset bytes that getHeader counted for Content-Length.
        sender.write(data.getBytes(), 0, data.getBytes().length);
        sender.flush();
    }

    /**
     * 扩充数组的大小
     * @param received 需要扩容的数组
     * @return 扩容以后的数组
     */
    private byte[] addCapacity(byte[] received) {
        byte[] temp = new byte[received.length + BUFFERSIZE];
        System.arraycopy(received, 0, temp, 0, received.length);
        return temp;
    }

    /**
     * 初始化socket,sender,receiver,然后连接到url开启服务
     * @param url url
     * @param port 端口
     */
    private void openServer(String url, int port) throws
        UnknownHostException, IOException {
        try {
            // Reusing an instance closes the previous connection before opening a new one.
            if (socket != null) {
                this.closeServer(); //如果已有服务则需要关闭
            }
            //根据url获得相应hostIP
            InetAddress address = java.net.InetAddress.getByName(new URL(url).
                getHost());
            socket = new Socket(address, port); //开启服务
            sender = new BufferedOutputStream(socket.getOutputStream());
            receiver = new BufferedInputStream(socket.getInputStream());
        } catch (UnknownHostException u) {
            _log.error("UnknownHostException in openServer: " + u.getMessage());
            throw u;
        } catch (IOException i) {
            _log.error("IOException in openServer: " + i.getMessage());
            throw i;
        }
    }

    /**
     * 判断参数是否http协议,若不是抛出异常
     * @param url url
     */
    private void checkHTTP(String url) throws ProtocolException {
        try {
            URL target = new URL(url);
            if ( (null != target) && target.getProtocol().toUpperCase().equals(
                "HTTP")) {
                return;
            } else { //抛出异常
                throw new ProtocolException("这不是HTTP协议");
            }
        } catch (MalformedURLException m) {
            _log.error("MalformedURLException in checkHTTP: " + m.getMessage());
            throw new ProtocolException("协议格式错误");
        }
    }

    /**
     * 关闭目标http服务
     */
    private void closeServer() throws IOException {
        // Clearing the fields below makes a second call a no-op.
        if (socket == null) { //没有开启服务
            return;
        }
        try {
            sender.close();
            receiver.close();
            socket.close();
        } catch (IOException i) {
            _log.error("IOException in closeServer: " + i.getMessage());
            throw i;
        }
        socket = null;
        sender = null;
        receiver = null;
    }
}
