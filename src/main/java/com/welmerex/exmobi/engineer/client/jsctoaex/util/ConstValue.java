/*
 * Fixed keys and endpoint strings for preference storage and server calls.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.util;

public class ConstValue {
	public static final String COOKIE_SHAREDPREFERENCE = "cookie";	//接口调用需要用到的cookie值，这里是把cookie保存到sharepreference，在使用的时候再取出来
	public static final String SHAREDPREFERENCE = "telecomjs";
	
	
	/**
	 * The fields are joined by the null character, and the content field is left empty for the
	 * caller to append a request body.
	 */
	public static final String LOGIN_URL = "url:http://mobileoa.example/process/apps/mobileoa/server/jsp/bangding.jsp"+"\0"
				+"method:2"+"\0"
				+"c_Content-Type:application/x-www-form-urlencoded"+"\0"
				+"content:";
	
	public static final String SERVER_URL = "http://192.168.10.157:8001/process/c";
	
}
