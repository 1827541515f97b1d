/*
 * A lazily created singleton with helpers to start an Activity from a Context, with or without an
 * animated transition, and to check connectivity. The instance holds no fields, so any instance
 * behaves the same.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

/**
 * 自定义管理Activity的工具类
 */
public class CustomManagerTools {
	private static CustomManagerTools tools;
	
	public static CustomManagerTools getInstance(){
		if (tools == null) {
			tools = new CustomManagerTools();
		}
		return tools;
	}
	
	/**
	 * 正常跳转
	 * @param fromClass
	 * @param toClass
	 * @param bundle
	 */
	public void startActivity(Context fromClass, Class<?> toClass, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(fromClass, toClass);
		// A null bundle starts the target with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		fromClass.startActivity(intent);
	}
	
	/**
	 * 添加跳转效果的跳转
	 * @param fromContext
	 * @param toClass
	 * @param localBundle
	 */
	public void startBackActivity(Context fromContext, Class<?> toClass, Bundle localBundle) {
		Intent localIntent = new Intent();
		localIntent.setClass(fromContext, toClass);
		if (localBundle != null) {
			localIntent.putExtras(localBundle);
		}
		// The transition follows startActivity and casts fromContext, so this method needs an
		// Activity context or it throws ClassCastException.
		fromContext.startActivity(localIntent);
		((Activity) fromContext).overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
	}
	
	
	/**
	 * 是否连接网络
	 * @param context
	 * @return
	 */
	public boolean hasNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Returns false when there is no active network, for example in airplane mode.
		return activeNetInfo != null && activeNetInfo.isConnected();
	}
}
