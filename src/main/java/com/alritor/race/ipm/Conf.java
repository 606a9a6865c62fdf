/*
 * Reads the service settings from an XML file once and serves them through static getters. Each
 * getter calls init() while its own field is still unset; init() parses the whole file, fills
 * every field, configures log4j from a log4j:configuration element in the same file, and only then
 * creates the "ipm" logger. Every getter logs through that logger, so it relies on init() having
 * completed first. Read or parse errors become IllegalStateException.
 */
package com.alritor.race.ipm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Category;
import org.apache.log4j.xml.DOMConfigurator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 配置文件读取类
 */
class Conf {
  //~ Static fields/initializers
	//session svr
	private static int    port    = 0;
	private static String svrAddr = null;
	private static String svrUrl  = null;
	//conf
	private static String icpId    = null;
	private static String subIcpId = null;
	private static String publicKey = null;

	//log4j
	private static Category _log = null;
	//conf文件路径
	private static final String CONF_FILENAME =
		new StringBuffer("conf").append(File.separator).append("ipm.xml").
		toString();
	//系统属性名
	private static final String HOME_PROPERTY = "IPM_HOME";
	//~ Methods

	public static String getPublicKey(){
      // A null key means init() has not run yet; after a successful init() it holds the trimmed
      // publickey text.
      if (publicKey == null) {
      	init();
      }
      _log.debug("in Conf.getPublicKey: " + publicKey);	
      // Callers get an empty string rather than null, which ConfTest checks for.
      return publicKey==null?"":publicKey;
	}
	
	/**
	 * 得到url http://svraddr:port/svrurl
	 */
	static String getUrl() {
		// If any of the three parts is unset, the whole file is re-read.
		if (svrAddr == null || port == 0 || svrUrl == null) {
			init();
		}
		String url = new StringBuffer("http://").append(getSvrAddr()).toString();
		url = new StringBuffer(url).append( (80 == port) ? "" :
										   (new StringBuffer(":").append(getSvrPort())).
										   toString()).toString();
		url = new StringBuffer(url).append(getSvrUrl()).toString();
        _log.debug("in Conf.getUrl: " + url);
		return url;
	}

	/**
	 * 得到session命令服务器地址
	 */
	static String getSvrAddr() {
		if (svrAddr == null) {
			init();
		}
        _log.debug("in Conf.getSvrAddr: " + svrAddr);
		return svrAddr;
	}

	/**
	 * 得到session命令服务器端口
	 */
	static int getSvrPort() {
		// Zero is the "not loaded" marker, so a configured port of 0 would make every call
		// re-parse the file.
		if (port == 0) {
			init();
		}
        _log.debug("in Conf.getSvrPort: " + port);
		return port;
	}

	/**
	 * 得到session命令服务器根目录
	 */
	static String getSvrUrl() {
		if (svrUrl == null) {
			init();
		}
        _log.debug("in Conf.getSvrUrl: " + svrUrl);
		return svrUrl;
	}

	/**
	 * 得到IcpId
	 */
	static String getIcpId() {
		if (icpId == null) {
			init();
		}
        _log.debug("in Conf.getIcpId: " + icpId);
		return icpId;
	}

	/**
	 * 得到SubIcpId
	 */
	static String getSubIcpId() {
		if (subIcpId == null) {
			init();
		}
       _log.debug("in Conf.getSubIcpId: " + subIcpId);
		return subIcpId;
	}

	/**
	 * Loads the configuration if needed and returns the logger it set up; HttpService's static
	 * field calls this, so loading that class reads the file.
	 */
	public static Category _logger() {
		if(_log == null) init();
		return _log;
	}

	/**
	 * Overwrites every field on each call; a missing element or empty element throws a runtime
	 * exception, and a non-numeric svr_port throws NumberFormatException.
	 */
	private static void init() {
		Document doc = null;
		String confFile=getConfFileName();
		try {
			DocumentBuilderFactory factory
				= DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(new FileInputStream(new File(confFile)));
		} catch (ParserConfigurationException e) {
			String errMsg = new StringBuffer("XML File").append(confFile).append(
				" :代码表读取错误:XML 解析器配置错误").append(e.getMessage()).toString();

			System.err.println(
				new StringBuffer("PrivateKeysReader getPrivateKey : ").append(
				errMsg).toString());
            e.printStackTrace();
			// The checked exception is wrapped, so getters throw only unchecked exceptions to
			// their callers.
			throw new IllegalStateException(errMsg, e);
		} catch (IOException e) {
			String errMsg = new StringBuffer("XML File").append(confFile).append(
				":代码表读取错误:XML 文件读取错误").
				append(e.getLocalizedMessage()).toString();

			System.err.println(
				new StringBuffer("PrivateKeysReader getPrivateKey : ").append(
				errMsg).toString());
            e.printStackTrace();
			throw new IllegalStateException(errMsg, e);
		} catch (SAXException e) {
			String errMsg = new StringBuffer("XML File").append(confFile).append(
				"代码表读取错误:XML 解析错误").append(e.getMessage()).toString();

			System.err.println(
				new StringBuffer("PrivateKeysReader getPrivateKey : ").append(
				errMsg).toString());
            e.printStackTrace();
			throw new IllegalStateException(errMsg, e);
		}
		//sessionSvr
		NodeList nl = doc.getElementsByTagName("sessionSvr");
		Element option = (Element) nl.item(0);
		svrAddr =
			option.getElementsByTagName("svr_addr").item(0).getFirstChild().
			getNodeValue().trim();
		port = Integer.parseInt(option.getElementsByTagName("svr_port").item(0).
						   getFirstChild().getNodeValue().trim());
		svrUrl =
			option.getElementsByTagName("svr_url").item(0).getFirstChild().
			getNodeValue().trim();

		//conf
		nl = doc.getElementsByTagName("conf");
		option = (Element) nl.item(0);
		icpId =
			option.getElementsByTagName("icpid").item(0).getFirstChild().
			getNodeValue().trim();
		subIcpId =
			option.getElementsByTagName("subicpid").item(0).getFirstChild().
			getNodeValue().trim();			
        publicKey =
		  option.getElementsByTagName("publickey").item(0).getFirstChild().
		  getNodeValue().trim();	

		//log4j
		nl = doc.getElementsByTagName("log4j:configuration");
		Element logelement = (Element) nl.item(0);
		DOMConfigurator.configure(logelement);
		_log = Category.getInstance("ipm");
		_log.info("loger is already open!");
	}

	/**
	 * Prints the static settings without publicKey; it shows nulls and port 0 if init() has not
	 * run.
	 */
	public String toString() {
		return new StringBuffer("svrAddr: ").append(svrAddr)
			.append(" port: ").append(port)
			.append(" svrUrl: ").append(svrUrl)
			.append(" icpId: ").append(icpId)
			.append(" subIcpId: ").append(subIcpId).toString();
	}

	/**
	 * If the ipm home is defined then get that path,
	 * with correct separator char
	 *
	 */
	static String getConfFileName() {
		// Example: with -DIPM_HOME=/opt/ipm on a Unix system the result is
		// "/opt/ipm/conf/ipm.xml". Without the property it is "conf/ipm.xml", relative to the
		// working directory.
		String homeDir = null;
		try {
			// Read as a Java system property (-DIPM_HOME=...), not from the process environment.
			homeDir = System.getProperties().getProperty(HOME_PROPERTY);
		} catch (SecurityException se) {
			// Property not readable; fall back to the relative path
			System.err.println("Cannot access system property " + HOME_PROPERTY);
		}
		if (homeDir != null) {
			if (homeDir.endsWith(File.separator)) {
				// The path ends with a file separator, do nothing
			} else {
				homeDir = homeDir + File.separator;
			}
		} else {
			homeDir = null;
		}
		return new StringBuffer((homeDir == null) ? "" : homeDir).append(
			CONF_FILENAME).toString();
	}
}
