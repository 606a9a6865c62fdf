/*
 * Declares the request operations that return an IpmResult: authentication, several kinds of
 * charging, subscription queries, monthly order confirmation, and online and offline notices.
 * Every parameter is a String, so implementations receive numbers and codes as text.
 */
package com.alritor.race.ipm;

/**
 * Twelve methods are declared. AccountProcessClick is overloaded, and the two versions differ only
 * by a trailing type argument. AccountProcessAmount puts aoc first and cid second, unlike the
 * other charging methods, so callers must follow its own order. SendUserOnlineMsg and
 * SendUserOfflineMsg have identical parameter lists.
 */
public interface Ipm {
	
	//1.AA鉴权鉴权请求接口
	
	IpmResult AAProcess(String cid,
													String pid,
													String bid,
													String cip,
													String pip,
													String sct,
													String sid);
	
	//2.封顶包月计时类业务请求服务 计费/退费接口
	IpmResult AccountProcessSpan(String cid,                                
                                 String pid,                                
                                 String bid,                                
                                 String sid,                                
                                 String aoc,                                
                                 String oppn,                               
                                 String oppf,                    
                                 String sct         
                                 );
  
  //3.按点播次收费类业务请求服务 计费扣费接口
	IpmResult AccountProcessClick(String cid,                               
                                  String pid,                               
                                  String bid,                               
                                  String sid,                               
                                  String aoc,                               
                                  String sct                                
                                  );
  
  //4.按点播次收费类业务请求服务计费接口 计费接口 精确到小数点后两位
	IpmResult AccountProcessClick(String cid, String pid, String bid, String sid, String aoc, String sct, String type);
	
  //5.计费接口
	IpmResult AccountProcessFree(String cid,                                
                                 String pid,                                
                                 String bid,                                
                                 String sid,                                
                                 String aoc,                                
                                 String sct                                 
                                 );
	/**
	 * 它适用于包括捐款，竞价，购物等按照用户实际消费金额进行计费的场景。
     * 运营商根据业务的定价精度情况，将用户实际消费金额进行量化
     * 具体的可以参考CPMS业务配置界面。 

	 */
	IpmResult AccountProcessAmount(String aoc, String cid, String bid, String pwd, String oppf, String pid, String sid);
	
	//6.计费接口 流量计费
	 
	 IpmResult AccountProcessFlow(String cid,                                
			                          String pid,                                
			                          String bid,                                
			                          String sid,                                
			                          String aoc,                                
			                          String unit,                              
			                          String ct,                                 
			                          String oppn,                               
			                          String sct                                 
			                          );
	
	//7.订购关系查询接口
	
	IpmResult QuerySubscribe(String cid,                           
                           String pid,                           
                           String bid,                           
                           String pip,                           
                           String sct           
                           );
	
	//8.包月提前订购确认接口
	  IpmResult PreOrderMonthService(String svcId,                          
                                  String bi,                             
                                  String aoc,
                                  String sct,                        
                                  String spCode,
                                  String productid,							
                                  String contextToken							
                                  );
	  
	  //9.包月订购确认接口
    IpmResult OrderMonthService(String cid,                                
                                String pid,                                
                                String bid,                                
                                String aoc,                                
                                String sct                                 
                                );
	//10.上行通道在线通知接口
	
	IpmResult SendUserOnlineMsg(String md, //String md 必须设置，表示服务的类型。 
			String bi, // String bi 变参，当使用小区广播时，设置该参数。
			String sid, // String sid 变参，短信方式下可以为null
			String ct, // String ct 可选参数。
			String oi, //String oi Origination code 变参，当使用MMS时设置改参数。如果没有，可设置为null
			String ucip  //String ucip 必须设置，透传用户请求时带来的用户ip信息。
			);
	
	//11.上行通道离线通知接口
	
	IpmResult SendUserOfflineMsg(String md, //String md 必须设置，表示服务的类型。 
			String bi, // String bi 变参，当使用小区广播时，设置该参数。
			String sid, // String sid 变参，短信方式下可以为null
			String ct, // String ct 可选参数。
			String oi, //String oi Origination code 变参，当使用MMS时设置改参数。如果没有，可设置为null
			String ucip  //String ucip 必须设置，透传用户请求时带来的用户ip信息。
			);

}
