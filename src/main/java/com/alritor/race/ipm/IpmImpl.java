/*
 * Sends each Ipm operation to a remote HTTP service and turns the reply into an IpmResult. Every
 * public method follows the same path: it logs its arguments, fills a fresh ReqModel with those
 * arguments plus fixed defaults and one action name, and posts the request's XML form through a
 * new HttpService built from Conf.getUrl() and Conf.getSvrPort(). It then either reports a network
 * error or parses the reply with ResModel. The class has no instance fields; the only shared
 * member is the static logger taken from Conf, so calls do not depend on one another or on any
 * call order.
 */
package com.alritor.race.ipm;

import java.text.DateFormat;
import java.util.Date;

import org.apache.log4j.Category;

/**
 *  此类实现IPM接口类的方法。
 */
public class IpmImpl implements Ipm {
    /**
     * Each method passes one of these names to setAction. The action name, together with which
     * fields get filled, is what separates one kind of request from another, so changing a value
     * here changes what every method using it sends.
     */
    private final static String ACTION_AUTHORIZE = "Authorize"; // 鉴权动作名称
    private final static String ACTION_TIME = "Time"; // 计时动作名称
    private final static String ACTION_CLICK = "Click"; // 点击动作名称
    private final static String ACTION_AMOUNT = "Amount"; // 计次动作名称
    private final static String ACTION_FLOW = "Flow"; // 计流量动作名称
    private final static String ACTION_FLOWQUALITY = "FlowQuality"; // 计流量时长动作名称
    private final static String ACTION_FLOWSPEED = "FlowSpeed"; // 计流量速度动作名称
    private final static String ACTION_POINT = "Point"; // 计积分动作名称
    private final static String ACTION_ONMONTH = "OnMonth"; // 包月订购动作名称
    private final static String ACTION_PREONMONTH = "PreonMonth"; // 包月预订购动作名称
    private final static String ACTION_ONPERIOD = "OnPeriod"; // 包期订购动作名称
    private final static String ACTION_PREONPERIOD = "PreonPeriod"; // 包期预订购动作名称
    private final static String ACTION_CONMONTH = "ConMonth"; // 批量包月订购动作名称
    private final static String ACTION_QONMONTH = "QonMonth"; // 包月订购查询动作名称
    private final static String ACTION_QONPERIOD = "QonPeriod"; // 包期订购查询动作名称
    private final static String ACTION_ONLINE = "OnLine"; // 上线作动作名称
    private final static String ACTION_OFFLINE = "OffLine"; // 下线作动作名称
    private final static String ACTION_FREEBILL = "FreeBill"; // 免费策略动作名称


    // 业务应用基日志记录
    private static Category _log = Conf._logger();

    /**
     * 鉴权接口
     *
     * @param userInfo 用户标识
     * @param sessionID 鉴权标识
     * @param categoryID 内容类别
     * @param fileID 文件或内容ID
     * @param amountValue 鉴权值
     * @param foreTime 预计时长
     * @param clientIP 客户端IP
     * @return 封装IPM结果的对象
     */
    public IpmResult AAProcess(String userInfo, String sessionID,
            String categoryID, String fileID, String amountValue, String foreTime,
            String clientIP) {
        _log.debug(new StringBuffer("input param: ")
                .append(userInfo).append("||")
                .append(sessionID).append("||")
                .append(categoryID).append("||")
                .append(fileID).append("||")
                .append(amountValue).append("||")
                .append(foreTime).append("||")
                .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setUserInfo(userInfo);
        // Every caller value is copied into the request as given; none of them is checked, trimmed
        // or converted here.
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        req.setFileID(fileID);
        req.setAmountValue(amountValue);
        // An authorization request carries no time window. Start and stop are sent as the literal
        // upper-case text NULL, not left unset, while amountValue and foreTime pass through
        // unchanged.
        req.setStartTime("NULL");
        req.setStopTime("NULL");
        req.setForeTime(foreTime);
        req.setClientIP(clientIP);
        // The action is set last, but because the XML is only produced by getXMLStream below, the
        // order of the setters does not affect what is sent.
        req.setAction(ACTION_AUTHORIZE);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        // A new HttpService is built for every call from the URL and port Conf returns at that
        // moment. The XML from getXMLStream is posted, and the value post returns is what gets
        // logged and parsed as the reply below.
        String retStr = post.post(req.getXMLStream());
        // The status code is read after post because it describes the request just sent. The value
        // -1 is the one the branch below treats specially.
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // Only this method also logs the raw reply text; the other methods log the status code
        // alone.
        _log.debug(new StringBuffer("return xml string :").append(retStr).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // When the code is -1, retStr is not parsed at all. The result gets ID 25 and the network
        // error text, and currVal and wholeVal keep whatever values a new IpmResult starts with.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        }
        else {
            // Any other code, including non-success HTTP codes, is treated as having a reply body.
            // ResModel parses retStr and its result ID, error text, current value and whole value
            // are copied one by one. A field added to ResModel therefore reaches callers only if
            // it is copied here and in every method below.
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


    /**
     * 计时接口
     *
     * @param userInfo 用户标识
     * @param sessionID 鉴权标识
     * @param categoryID 内容类别
     * @param fileID 文件或内容ID
     * @param startTime 用户计时开始时间
     * @param stopTime 用户计时停止时间
     * @param foreTime 预计计时
     * @param clientIP 客户端IP
     * @return 封装IPM结果的对象
     */
    public IpmResult AccountProcessSpan(String userInfo, String sessionID,
            String categoryID, String fileID, String startTime,
            String stopTime, String foreTime, String clientIP) {
        // Uses the same trace format as AAProcess, with startTime and stopTime placed after
        // fileID.
        _log.debug(new StringBuffer("input param: ")
                .append(userInfo).append("||")
                .append(sessionID).append("||")
                .append(categoryID).append("||")
                .append(fileID).append("||")
                .append(startTime).append("||")
                .append(stopTime).append("||")
                .append(foreTime).append("||")
                .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setUserInfo(userInfo);
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        req.setFileID(fileID);
        // A timing request always carries an amount of 1. The caller supplies the period through
        // startTime and stopTime, which pass through unchanged.
        req.setAmountValue("1");
        req.setStartTime(startTime);
        req.setStopTime(stopTime);
        req.setForeTime(foreTime);
        req.setClientIP(clientIP);
        // Timing requests are the only ones sent with ACTION_TIME.
        req.setAction(ACTION_TIME);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        String retStr = post.post(req.getXMLStream());
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // Reply handling matches AAProcess: -1 gives result 25 without parsing, and any other code
        // has its body parsed. Only the extra logging of the raw reply text is absent.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        }
        else {
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


    /**
     * 计点击次数接口
     *
     * @param userInfo 用户标识
     * @param sessionID 鉴权标识
     * @param categoryID 内容类别
     * @param fileID 文件或内容ID
     * @param foreTime 预计点击
     * @param clientIP 客户端IP
     * @return 封装IPM结果的对象
     */
    public IpmResult AccountProcessClick(String userInfo, String sessionID,
            String categoryID, String fileID, String foreTime,
            String clientIP) {
        // Logs six arguments in the same "||" format. This overload has no amount argument.
        _log.debug(new StringBuffer("input param: ")
                .append(userInfo).append("||")
                .append(sessionID).append("||")
                .append(categoryID).append("||")
                .append(fileID).append("||")
                .append(foreTime).append("||")
                .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setUserInfo(userInfo);
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        req.setFileID(fileID);
        // This overload never calls setAmountValue, so the request carries whatever amount
        // ReqModel holds by default. Use the overload below to send an explicit count.
        req.setForeTime(foreTime);
        // DateFormat.getDateTimeInstance uses the JVM's default locale and default style, so the
        // timestamp text depends on the host's settings. A new instance is made per call, so no
        // DateFormat is shared between threads.
        DateFormat dateTimeFormat = DateFormat.getDateTimeInstance();
        String strTime = dateTimeFormat.format(new Date());
        // Start and stop receive the same string, so the click is recorded as one instant. For
        // example, both fields get the single formatted value taken when this line runs.
        req.setStartTime(strTime);
        req.setStopTime(strTime);
        req.setClientIP(clientIP);
        // Both click overloads send ACTION_CLICK.
        req.setAction(ACTION_CLICK);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        String retStr = post.post(req.getXMLStream());
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // The reply is handled the same way as in the methods above, so a caller sees result 25
        // for a -1 code from any of them.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        }
        else {
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


    /**
     * 计点击次数接口（指定点击次数）
     *
     * @param userInfo 用户标识
     * @param sessionID 鉴权标识
     * @param categoryID 内容类别
     * @param fileID 文件或内容ID
     * @param foreTime 预计点击
     * @param amountValue 点击次数
     * @param clientIP 客户端IP
     * @return 封装IPM结果的对象
     */
    public IpmResult AccountProcessClick(String userInfo, String sessionID,
                                         String categoryID, String fileID, String foreTime, String amountValue,
                                         String clientIP) {
        _log.debug(new StringBuffer("input param: ")
                   .append(userInfo).append("||")
                   .append(sessionID).append("||")
                   .append(categoryID).append("||")
                   .append(fileID).append("||")
                   .append(foreTime).append("||")
                   .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setAmountValue(amountValue);
        req.setUserInfo(userInfo);
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        req.setFileID(fileID);
        req.setForeTime(foreTime);
        // The timestamp comes from the JVM's default locale and style, as in the overload above,
        // so both overloads produce the same time text on the same host.
        DateFormat dateTimeFormat = DateFormat.getDateTimeInstance();
        String strTime = dateTimeFormat.format(new Date());
        req.setStartTime(strTime);
        req.setStopTime(strTime);
        req.setClientIP(clientIP);
        // The two click overloads share this action name, so their requests differ only in the
        // amount field.
        req.setAction(ACTION_CLICK);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        String retStr = post.post(req.getXMLStream());
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // A -1 code again skips parsing and returns result 25. Every other code has retStr parsed
        // by ResModel.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        } else {
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


    /**
     * 计次接口
     *
     * @param userInfo 用户标识
     * @param sessionID 鉴权标识
     * @param categoryID 内容类别
     * @param fileID 文件或内容ID
     * @param foreTime 预计时长
     * @param amountValue 计次数值
     * @param clientIP 客户端IP
     * @return 封装IPM结果的对象
     */
    public IpmResult AccountProcessAmount(String userInfo, String sessionID,
            String categoryID, String fileID, String foreTime,
            String amountValue, String clientIP) {
        _log.debug(new StringBuffer("input param: ")
                .append(userInfo).append("||")
                .append(sessionID).append("||")
                .append(categoryID).append("||")
                .append(fileID).append("||")
                .append(foreTime).append("||")
                .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setUserInfo(userInfo);
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        req.setFileID(fileID);
        req.setForeTime(foreTime);
        // The caller's amountValue is the count that gets sent. Start and stop are both stamped
        // with the current time, as in the click requests.
        req.setAmountValue(amountValue);
        DateFormat dateTimeFormat = DateFormat.getDateTimeInstance();
        String strTime = dateTimeFormat.format(new Date());
        req.setStartTime(strTime);
        req.setStopTime(strTime);
        req.setClientIP(clientIP);
        // ACTION_AMOUNT is used only by this method. Apart from the action name, its request has
        // the same fields as the click overload that takes an amount.
        req.setAction(ACTION_AMOUNT);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        String retStr = post.post(req.getXMLStream());
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // The reply handling is the same as in every other method, so any change to it must be
        // repeated in each one.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        }
        else {
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


    /**
     * 免费计费策略
     *
     * @param userInfo 用户标识
     * @param sessionID 鉴权标识
     * @param categoryID 内容类别
     * @param fileID 文件或内容ID
     * @param foreTime 预计时长
     * @param clientIP 客户端IP
     * @return 封装IPM结果的对象
     */
    public IpmResult AccountProcessFree(String userInfo, String sessionID,
            String categoryID, String fileID, String foreTime,
            String clientIP) {
        _log.debug(new StringBuffer("input param: ")
                .append(userInfo).append("||")
                .append(sessionID).append("||")
                .append(categoryID).append("||")
                .append(fileID).append("||")
                .append(foreTime).append("||")
                .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setUserInfo(userInfo);
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        req.setFileID(fileID);
        // No amountValue is set, so, as in the first click overload, the amount field keeps
        // ReqModel's default.
        req.setForeTime(foreTime);
        DateFormat dateTimeFormat = DateFormat.getDateTimeInstance();
        String strTime = dateTimeFormat.format(new Date());
        req.setStartTime(strTime);
        req.setStopTime(strTime);
        req.setClientIP(clientIP);
        // Only the action name sets this request apart from the first AccountProcessClick
        // overload; the fields filled are the same.
        req.setAction(ACTION_FREEBILL);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        String retStr = post.post(req.getXMLStream());
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // The -1 check is identical here. A free-billing request that cannot be delivered reports
        // result 25 like any other request.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        }
        else {
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


    /**
     * 计流量接口
     *
     * @param userInfo 用户标识
     * @param sessionID 鉴权标识
     * @param categoryID 内容类别
     * @param fileID 文件或内容ID
     * @param amountValue 计费值
     * @param startTime 用户计时开始时间
     * @param stopTime 用户计时停止时间
     * @param foreTime 预计时长
     * @param clientIP 客户端IP
     * @return 封装IPM结果的对象
     */
    public IpmResult AccountProcessFlow(String userInfo, String sessionID,
            String categoryID, String fileID, String amountValue,
            String startTime, String stopTime, String foreTime,
            String clientIP) {
        _log.debug(new StringBuffer("input param: ")
                .append(userInfo).append("||")
                .append(sessionID).append("||")
                .append(categoryID).append("||")
                .append(fileID).append("||")
                .append(amountValue).append("||")
                .append(startTime).append("||")
                .append(stopTime).append("||")
                .append(foreTime).append("||")
                .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setUserInfo(userInfo);
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        req.setFileID(fileID);
        // The caller-supplied amountValue is sent unchanged, and flow requests are the only ones
        // that take both an amount and start and stop times from the caller.
        req.setAmountValue(amountValue);
        req.setStartTime(startTime);
        req.setStopTime(stopTime);
        req.setForeTime(foreTime);
        DateFormat dateTimeFormat = DateFormat.getDateTimeInstance();
        String strTime = dateTimeFormat.format(new Date());
        req.setStartTime(strTime);
        req.setStopTime(strTime);
        req.setClientIP(clientIP);
        // ACTION_FLOW is set only by this method.
        req.setAction(ACTION_FLOW);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        String retStr = post.post(req.getXMLStream());
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // On -1, result 25 is returned without parsing. Otherwise ResModel's four values are
        // copied, as above.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        }
        else {
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


    /**
     * 查询包月订购信息
     *
     * @param userInfo 用户标识
     * @param sessionID 客户标识
     * @param categoryID 内容类型
     * @param foreTime 预防费率
     * @param clientIP 客户IP
     * @return 封装IPM结果的对象
     */
    public IpmResult QuerySubscribe(String userInfo, String sessionID,
            String categoryID, String foreTime, String clientIP) {
        _log.debug(new StringBuffer("input param: ")
                .append(userInfo).append("||")
                .append(sessionID).append("||")
                .append(categoryID).append("||")
                .append(foreTime).append("||")
                .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setUserInfo(userInfo);
        // No fileID is set. The query request names only the user, the session and the category.
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        // The query takes no amount or time window from the caller. Amount is fixed at 1, and both
        // times are the literal lower-case text null.
        req.setAmountValue("1");
        req.setStartTime("null");
        req.setStopTime("null");
        req.setForeTime(foreTime);
        req.setClientIP(clientIP);
        // ACTION_QONMONTH marks this request as a query of monthly subscriptions.
        req.setAction(ACTION_QONMONTH);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        String retStr = post.post(req.getXMLStream());
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // A query that cannot be delivered returns result 25 in the same way as the billing calls.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        }
        else {
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


    /**
     * 包月预订购
     *
     * @param userInfo 用户标识
     * @param sessionID 客户标识
     * @param categoryID 内容类型
     * @param startTime 起始时间
     * @param stopTime 结束时间
     * @param foreTime 预防费率
     * @param clientIP 客户IP
     * @return 封装IPM结果的对象
     */
    public IpmResult PreOrderMonthService(String userInfo, String sessionID,
            String categoryID, String startTime, String stopTime, String foreTime,
            String clientIP) {
        _log.debug(new StringBuffer("input param: ")
                .append(userInfo).append("||")
                .append(sessionID).append("||")
                .append(categoryID).append("||")
                .append(startTime).append("||")
                .append(stopTime).append("||")
                .append(foreTime).append("||")
                .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setUserInfo(userInfo);
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        // Pre-ordering is the only monthly-subscription method that forwards caller times.
        // startTime and stopTime pass through unchanged, while the amount stays fixed at 1.
        req.setAmountValue("1");
        req.setStartTime(startTime);
        req.setStopTime(stopTime);
        req.setForeTime(foreTime);
        req.setClientIP(clientIP);
        // ACTION_PREONMONTH is used only here.
        req.setAction(ACTION_PREONMONTH);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        String retStr = post.post(req.getXMLStream());
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // Reply handling is the same as in the other methods.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        }
        else {
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


    /**
     * 包月订购
     *
     * @param userInfo 用户标识
     * @param sessionID 客户标识
     * @param categoryID 内容类型
     * @param foreTime 预防费率
     * @param clientIP 客户IP
     * @return 封装IPM结果的对象
     */
    public IpmResult OrderMonthService(String userInfo, String sessionID,
            String categoryID, String foreTime,
            String clientIP) {
        _log.debug(new StringBuffer("input param: ")
                .append(userInfo).append("||")
                .append(sessionID).append("||")
                .append(categoryID).append("||")
                .append(foreTime).append("||")
                .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setUserInfo(userInfo);
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        // The request has the same fields as in QuerySubscribe: amount 1 and literal null times.
        // Only the action name differs.
        req.setAmountValue("1");
        req.setStartTime("null");
        req.setStopTime("null");
        req.setForeTime(foreTime);
        req.setClientIP(clientIP);
        // ACTION_ONMONTH turns the otherwise identical query request into an order.
        req.setAction(ACTION_ONMONTH);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        String retStr = post.post(req.getXMLStream());
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // A -1 code gives result 25 without parsing, so an order that never reached the server
        // returns no ResModel values.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        }
        else {
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


    // 上线包
    /**
     * 发送用户上线消息包
     *
     * @param userInfo 用户标识
     * @param sessionID 客户标识
     * @param categoryID 内容类型
     * @param fileID 文件或内容ID
     * @param foreTime 预防费率
     * @param clientIP 客户IP
     * @return 封装IPM结果的对象
     */
    public IpmResult SendUserOnlineMsg(String userInfo, String sessionID,
            String categoryID, String fileID, String foreTime,
            String clientIP) {
        _log.debug(new StringBuffer("input param: ")
                .append(userInfo).append("||")
                .append(sessionID).append("||")
                .append(categoryID).append("||")
                .append(fileID).append("||")
                .append(foreTime).append("||")
                .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setUserInfo(userInfo);
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        // The online and offline messages also send fileID, unlike the subscription calls.
        // Otherwise they use the fixed amount 1 and literal null times.
        req.setFileID(fileID);
        req.setAmountValue("1");
        req.setStartTime("null");
        req.setStopTime("null");
        req.setForeTime(foreTime);
        req.setClientIP(clientIP);
        // ACTION_ONLINE is the only thing that tells this request apart from the one
        // SendUserOfflineMsg builds.
        req.setAction(ACTION_ONLINE);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        String retStr = post.post(req.getXMLStream());
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // Reply handling is the same as above.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        }
        else {
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


    // 下线包
    /**
     * 发送用户下线消息包
     *
     * @param userInfo 用户标识
     * @param sessionID 客户标识
     * @param categoryID 内容类型
     * @param fileID 文件或内容ID
     * @param foreTime 预防费率
     * @param clientIP 客户IP
     * @return 封装IPM结果的对象
     */
    public IpmResult SendUserOfflineMsg(String userInfo, String sessionID,
            String categoryID, String fileID, String foreTime,
            String clientIP) {
        _log.debug(new StringBuffer("input param: ")
                .append(userInfo).append("||")
                .append(sessionID).append("||")
                .append(categoryID).append("||")
                .append(fileID).append("||")
                .append(foreTime).append("||")
                .append(clientIP).toString());
        // 创建通信对象
        ReqModel req = new ReqModel();
        //填充请求数据
        req.setUserInfo(userInfo);
        req.setSessionID(sessionID);
        req.setCategoryID(categoryID);
        // Every field except the action is filled exactly as in SendUserOnlineMsg.
        req.setFileID(fileID);
        req.setAmountValue("1");
        req.setStartTime("null");
        req.setStopTime("null");
        req.setForeTime(foreTime);
        req.setClientIP(clientIP);
        // ACTION_OFFLINE is set only by this method.
        req.setAction(ACTION_OFFLINE);
        _log.debug("begin post request");
        // 新建一个http服务，发送数据包
        HttpService post = new HttpService(Conf.getUrl(), Conf.getSvrPort());
        String retStr = post.post(req.getXMLStream());
        int resStatusCode = post.getResponseCode();
        _log.debug(new StringBuffer("return status code :").append(resStatusCode).toString());
        // 将返回结果保存到IpmResult
        IpmResult ipmRet = new IpmResult();
        // As in every method above, the reply is parsed only when the code is not -1. Otherwise
        // the caller gets result 25 with the network error text.
        if (-1 == resStatusCode) {
            ipmRet.setResultID(25);
            ipmRet.setErrorInfo("网络内部错误");
        }
        else {
            // The four values copied from ResModel are the same ones every method returns, so
            // callers can read any IpmResult in one way.
            ResModel res = new ResModel(retStr);
            ipmRet.setResultID(res.getResultID());
            ipmRet.setErrorInfo(res.getErrorInfo());
            ipmRet.setCurrVal(res.getCurrVal());
            ipmRet.setWholeVal(res.getWholeVal());
        }
        post = null;
        return ipmRet;
    }


}
