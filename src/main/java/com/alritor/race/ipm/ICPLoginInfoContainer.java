/*
 * Keeps logged-in user details in memory, keyed by bindingId, through a lazily created singleton.
 * The map is static, so every instance shares it. setLoginInfo adds entries, getLoginUserInfo
 * looks them up, and removeLoginInfo deletes them.
 */
package com.alritor.race.ipm;

import java.util.HashMap;

/**
* HashMap容器类
*/

public class ICPLoginInfoContainer {
 private static ICPLoginInfoContainer icpLoginInfoContainer = null;
  private static final HashMap loginInfoHM = new HashMap();
 private ICPLoginInfoContainer(){
   
 }
 
 public static ICPLoginInfoContainer getInstance(){
   if(icpLoginInfoContainer==null){
     icpLoginInfoContainer = new ICPLoginInfoContainer();
   }
   return icpLoginInfoContainer;
 }
 
 // 存储登录用户相关信息到内存中
 public void setLoginInfo(String userInfo, String sessionId, String bindingId){
   // An argument that is empty or the text "null" in any case is ignored without storing anything;
   // a real null argument throws NullPointerException.
   if(userInfo.equalsIgnoreCase("null") || userInfo.equals("")){
     return;
   }
   if(sessionId.equalsIgnoreCase("null") || sessionId.equals("")){
     return;
   }
   if(bindingId.equalsIgnoreCase("null") || bindingId.equals("")){
     return;
   }
   
   LoginUserInfo loginUserInfo = new LoginUserInfo(userInfo, sessionId, bindingId);
   // Keyed by bindingId, so a later login with the same id replaces the earlier entry.
   loginInfoHM.put(bindingId, loginUserInfo);    
 }
 
 // 从内存中清除登录用户的相关登录信息
 public void removeLoginInfo(String bindingId){
   if(bindingId.equalsIgnoreCase("null") || bindingId.equals("")){
     return;
   }
   if(loginInfoHM.containsKey(bindingId)){
     loginInfoHM.remove(bindingId);
   }    
 }
 
 // 根据bindingId查找内存中的用户登录信息
 public LoginUserInfo getLoginUserInfo(String bindingId){
   // Returns null when the id is absent or maps to something other than a LoginUserInfo.
   if(loginInfoHM.containsKey(bindingId)){
     Object obj = loginInfoHM.get(bindingId);
     if(obj instanceof LoginUserInfo){
       return (LoginUserInfo)obj;
     }
     else{
       return null;
     }
   }      
   else{
     return null;
   }   
 } 
    
 public static void main(String []args){
   new ICPLoginInfoContainer();
 }
}
