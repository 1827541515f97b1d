/*
 * Static helpers shared across screens: string read, write and removal on one private
 * SharedPreferences file, a file-open choice dialog, and a session timeout check. All three
 * preference methods open the same file name with mode 0 (private), so keys written by
 * savePreference are the ones getPreference and removePreference see. HHCS compares timestamps
 * kept in MainActivity against timeout. It uses showRelogin so that a second timeout dialog does
 * not stack on one already open.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.MainActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.PreviewActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.ui.WelcomeActivity;

import java.util.Date;

/**
 * Activity的工具类，包括偏好设置的读写、打开文件对话框及会话超时检查
 */
public class ActivityUtil {
	public static boolean isActive = true;
	/**
	 * In milliseconds: 28 × 60 × 1000 = 1,680,000.
	 */
	public static long timeout = 28 * 60 * 1000;	//设置APP的超时时间28分钟，超过28分钟，需要重新登录
	/**
	 * Set true only when the user accepts the timeout dialog in HHCS.
	 */
	public static boolean isRelogin = false;
	/**
	 * True while a timeout dialog is up, so HHCS opens no other until its button clears the flag.
	 */
	public static boolean showRelogin = false;
	
	/***
	 * 保存偏好设置参数（如用户名、密码）
	 * @param activity
	 * @param key
	 * @param value
	 */
	public static void savePreference(Context activity, String key, String value) {
		String PREFS_NAME = "com.devuser.dianxin";
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME,
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously, so a getPreference call right after sees the new value.
		editor.commit();
	}
	
	
	/**
	 * 删除偏好设置参数（如用户名、密码）
	 * @param activity
	 * @param key
	 */
	public static void removePreference(Context activity, String key) {
		String PREFS_NAME = "com.devuser.dianxin";
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME,
				0);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove(key);
		editor.commit();
	}
	
	
	/**
	 * 获取偏好设置参数item值
	 * @param activity
	 * @param key
	 * @param value
	 * @return
	 */
	public static String getPreference(Context activity, String key, String value) {
		String PREFS_NAME = "com.devuser.dianxin";
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME,
				0);
		// Returns the caller's default when the key is absent.
		String res = settings.getString(key, value);
		return res;
	}
	
	
	/**
	 * 打开对话框
	 * @param href
	 * @param context
	 */
	public void openDialog(final String href,final Context context) {
		Dialog dialog=new AlertDialog.Builder(context).setTitle("请选择文件打开方式")
				.setPositiveButton("预览", new DialogInterface.OnClickListener() {//添加预览按钮  
		             @Override  
		             public void onClick(DialogInterface arg0, int arg1) {//预览按钮的响应事件  
		            	 Intent intent = new Intent();
	 					Bundle bundle = new Bundle();
	 					bundle.putString("param", href);
	 					intent.putExtras(bundle);
	 					intent.setClass(context, PreviewActivity.class);
	 					context.startActivity(intent);
		             }  
		
		         }).setNeutralButton("取消", new DialogInterface.OnClickListener() {//添加取消  
		            @Override  
		             public void onClick(DialogInterface arg0, int arg1) {  
		             }  
		
		         }) .setNegativeButton("直接打开", new DialogInterface.OnClickListener() {//添加直接打开  
		            @Override  
		             public void onClick(DialogInterface arg0, int arg1) {  
		            	 	Intent intent = new Intent();
		 					Bundle bundle = new Bundle();
		 					bundle.putString("param", href);
		 					bundle.putBoolean("isFileOpen", true);
		 					intent.putExtras(bundle);
		 					intent.setClass(context, PreviewActivity.class);
		 					context.startActivity(intent);
		             }  
		   
		         }).create();
	 		dialog.setCancelable(false);
	 		// A touch outside the dialog dismisses it without running any button action.
	 		dialog.setCanceledOnTouchOutside(true);
	 		dialog.show();
	}
	
	
	/**
	 * 检查app应用程序是否超时
	 * @param context
	 */
	public static  void HHCS(final Context context) {
		// When the flag is set, the current time is stored as endTime once and the flag cleared,
		// so later calls reuse that timestamp.
		if (MainActivity.isReSetTime) {
			MainActivity.endTime = new Date().getTime();
			MainActivity.isReSetTime = false;
		}
		
		// Elapsed time is endTime - startTime; for example 30 minutes = 1,800,000 ms exceeds
		// 1,680,000 and shows the dialog, unless one is already showing.
		if (MainActivity.endTime - MainActivity.startTime > timeout && !showRelogin) {
			showRelogin = true;
			new AlertDialog.Builder(context).setTitle("提示").setMessage("会话超时,请重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Both flags are set before navigating, so the next HHCS call can warn again;
					// the welcome screen is started before Session.exit is called.
					isRelogin = true;
					showRelogin = false;
					//登录
					CustomManagerTools.getInstance().startActivity(context, WelcomeActivity.class, new Bundle());
					//退出程序
					Session.getInstance().exit();
				}
			}).show();
		}
	}
	
}
