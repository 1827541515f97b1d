/*
 * On any broadcast it receives, schedules a repeating wakeup alarm that sends the PHONE_SERVICE
 * action to RepeatBroadcastReceiver every minute, starting immediately.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.phone.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.phone.constant.IntentConst;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("tim", "[开机启动]onReceive");
		
		// 定时启动服务
		
		Intent serviceIntent = new Intent(context,
				RepeatBroadcastReceiver.class);
		serviceIntent.setAction(IntentConst.PHONE_SERVICE);
		// Request code 0 with an identical intent yields the same PendingIntent each time, so a
		// repeated onReceive replaces the existing alarm instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				serviceIntent, 0);
		long firstime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 每隔1分钟启动服务
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime,60 * 1000, sender);
		
	}

}
