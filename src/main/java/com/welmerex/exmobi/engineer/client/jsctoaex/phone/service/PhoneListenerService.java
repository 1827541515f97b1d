/*
 * Background service that registers a call-state listener with the telephony service while the
 * service exists and removes it when the service is destroyed. Binding is not supported, so it
 * runs only through startService.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.phone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.welmerex.exmobi.engineer.client.jsctoaex.phone.listener.SpecPhoneStateListener;

/**
 * 监听电话状态的后台服务
 */
public class PhoneListenerService extends Service {

	private PhoneStateListener mPhoneStateListener;

	@Override
	public void onCreate() {
		super.onCreate();
		// 只在创建时注册一次,定时的再次启动不会重复注册
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneStateListener = new SpecPhoneStateListener(this);
		tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		if (mPhoneStateListener != null) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// LISTEN_NONE stops the callbacks, so the telephony service no longer keeps the
			// listener, which was built with this service.
			tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
			mPhoneStateListener = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means bindService cannot connect to this service.
		return null;
	}
}
