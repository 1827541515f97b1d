/*
 * Collects device and screen values at startup and copies them into HttpCommHeader's static fields
 * for HTTP requests. init first calls getScreen, then reads the subscriber and device IDs from
 * TelephonyManager.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.HttpCommHeader;

/**
 * 全局变量及一些共享配置，用于定义记录全局变量信息，供通过http访问服务器时使用。
 */
public class GlobalSet {
	public static String LOGIN_URL;  
	public static String COOKIE = null;
	public static int SCREEN_W = 0;
	public static int SCREEN_H = 0;
	public static int densityDPI = 0;
	public static void init(Context context) {
		getScreen(context);//初始化屏幕大小
		TelephonyManager mTelephonyMgr = (TelephonyManager)
				context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = mTelephonyMgr.getSubscriberId();
		String imei = mTelephonyMgr.getDeviceId();
		// A null ID, such as with no SIM present, leaves the earlier HttpCommHeader value
		// unchanged.
		if (imsi!= null) {
			HttpCommHeader.PHONE_IMSI = imsi;
		}
		if (imei != null) {
			HttpCommHeader.PHONE_ESN = imei;
		}
		
	}

    //获取屏幕分辨率等信息
	public static void getScreen(Context context) {
        if(context!=null) {
            DisplayMetrics dm = new DisplayMetrics();
            // The new DisplayMetrics is replaced at once by the resources' own instance.
            dm = context.getResources().getDisplayMetrics();
            SCREEN_H = dm.heightPixels;
            SCREEN_W = dm.widthPixels;
            densityDPI = dm.densityDpi;
            Log.e("devuser", " width " + SCREEN_W);
            Log.e("devuser", " height " + SCREEN_H);
            // The header values are stored as decimal strings, for example 1080 becomes "1080".
            HttpCommHeader.SCREEN_H = SCREEN_H+"";
            HttpCommHeader.SCREEN_W = SCREEN_W+"";
        }
	}

	public static String VERSION = "1.0";
}
