/*
 * Manages one floating overlay window and control of the ringing call. init replaces any current
 * overlay with a newly inflated layout added to the WindowManager, and hide and removeOverlay take
 * it down. The static overlay field is the shared state, so at most one overlay is tracked.
 * answerRingingCallSuper and endCall act on the ringing call.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.phone.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 来电悬浮窗:同一时间只显示一个,以及接听、挂断来电
 */
public class ViewHelper {

	public static final Object monitor = new Object();
	public static Context mContext;
	private static View overlay;

	/** 把布局作为悬浮窗加到WindowManager上,宽度占屏幕的percentScreen% */
	public static ViewGroup init(Context context, int layout, int percentScreen) {
		// Removing the old overlay first keeps only one on screen; otherwise the old view would
		// stay attached with no reference left to remove it.
		removeOverlay(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(layout, null);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// A system alert window needs the overlay permission. Making it not focusable leaves keys
		// and focus with the app underneath.
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.TRANSLUCENT;
		// Example: a 1080 pixel wide screen with percentScreen 80 gives 864. The multiply comes
		// first so that integer division does not round the result to 0.
		params.width = wm.getDefaultDisplay().getWidth() * percentScreen / 100;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER;
		wm.addView(view, params);
		overlay = view;
		return view;
	}

	/** 接听或挂断后隐藏悬浮窗 */
	public static void hide(Context context) {
		removeOverlay(context);
	}

	public static void removeOverlay(Context context) {
		// Does nothing when no overlay is tracked, so repeated calls have no effect.
		if (overlay != null) {
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
			overlay = null;
		}
	}

	/** 模拟耳机按键接听来电 */
	public static void answerRingingCallSuper(Context context) {
		// Sends a press and then a release, in that order, like one headset button click.
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON);
			button.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK));
			// An ordered broadcast that reaches only receivers holding that permission.
			context.sendOrderedBroadcast(button, "android.permission.CALL_PRIVILEGED");
		}
	}

	/** 通过隐藏的ITelephony挂断来电 */
	public static void endCall(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getITelephony is hidden, so it is found by reflection. Any failure, such as the
			// method being absent, is printed and endCall is not invoked.
			Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
			getITelephony.setAccessible(true);
			Object telephony = getITelephony.invoke(tm);
			telephony.getClass().getMethod("endCall").invoke(telephony);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
