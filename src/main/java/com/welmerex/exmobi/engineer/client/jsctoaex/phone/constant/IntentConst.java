/*
 * Action string linking the boot-scheduled alarm to the repeating receiver.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.phone.constant;

public class IntentConst {
	//开机自启动
	public static final String PHONE_SERVICE = "service.alarm.boot.phone";
}
