/*
 * Reacts to call state changes. Ringing shows the compact caller overlay for the incoming number,
 * and idle and off-hook both remove it through ViewHelper.hide.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.phone.listener;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.phone.ui.PhoneMiddleView;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.utils.ViewHelper;

public class SpecPhoneStateListener extends PhoneStateListener {

	/**
	 * Context reused for every show and hide call.
	 */
	Context context;

	public SpecPhoneStateListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);

		Log.i("tim", "[Listener]状态:" + state);
		Log.i("tim", "[Listener]来电号码:" + incomingNumber);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			Log.i("tim", "[Listener]挂断");
			ViewHelper.hide(context);
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.i("tim", "[Listener]接听");
			ViewHelper.hide(context);
			break;

		case TelephonyManager.CALL_STATE_RINGING:
			Log.i("tim", "[Listener]响铃");

			// 70 is handed on as percentScreen; nothing appears unless PhoneInfo finds the number
			// in the directory text.
			PhoneMiddleView.show(context, incomingNumber, 70);
			break;
		default:
			Log.i("tim", "[Listener]default");
			break;
		}
	}
}
