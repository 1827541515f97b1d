/*
 * Starts PhoneListenerService each time the minute alarm delivers the PHONE_SERVICE action; other
 * actions are ignored.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.phone.constant.IntentConst;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.service.PhoneListenerService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RepeatBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals(IntentConst.PHONE_SERVICE)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Log.i("tim", "[定时启动]"+sdf.format(new Date(System.currentTimeMillis()))+"onReceive");
			// 启动监听电话状态的后台服务
			Intent i1 = new Intent(context, PhoneListenerService.class);
			// Calling startService on a running service delivers another start request rather than
			// creating a second instance, so each tick creates the service only if it is not
			// running.
			context.startService(i1);
		}
		
	}

}
