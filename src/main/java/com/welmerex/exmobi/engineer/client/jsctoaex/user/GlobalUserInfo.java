/*
 * Keeps the logged-in user's details and the app's file root in static fields, set once by init.
 * init reads the saved user name and password through ActivityUtil. With no saved name it builds a
 * UserInfo that holds only a region label taken from the stored code; otherwise the UserInfo holds
 * the saved credentials. It then sets fileRootPath_ and workPath from the storage location.
 * Callers must run init before getUserinfo_ or addAcct, which need userinfo_ set.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.user;

import android.content.Context;
import android.os.Environment;

import com.welmerex.exmobi.engineer.client.jsctoaex.entity.UserInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import org.apache.commons.lang.StringUtils;

/**
 * 登录用户相关的信息放这里
 */
public class GlobalUserInfo {
	/**
	 * Set by init and never cleared here, so isIsinit reports whether init has run at least once.
	 */
	private static boolean isinit = false;
	private static UserInfo userinfo_ = null;
	public static String fileRootPath_;
	public static String mSdCardPath = "";
	public static String workPath = null;
	private static Context context_ = null; 
	public static void init(Context context) {
		context_ = context;
		isinit = true;
		String userName = null;
		String password = null;

		userName = ActivityUtil.getPreference(context,
				"userName", "");
		password = ActivityUtil.getPreference(context,
				"password", "");
		// An empty name is the default passed above and means no account was saved, so only the
		// region selection is restored.
		if (userName == null || userName.equalsIgnoreCase("")) {
			userinfo_ = new UserInfo();
			String dishi = ActivityUtil.getPreference(context, "dishi", "");
			String dsSel = "";
			// On first run the default code is stored, so later runs take the else branch and look
			// it up.
			if (StringUtils.isEmpty(dishi)) {
				ActivityUtil.savePreference(context, "dishi", "mail");
				dsSel = "省公司";
			} else {
				// Each known code maps to one display label; an unknown code leaves dsSel empty.
				if (dishi.equals("mail")) {
					dsSel = "省公司";
				} else if (dishi.equals("mailwx")) {
					dsSel = "无锡";
				} else if (dishi.equals("mailcz")) {
					dsSel = "常州";
				} else if (dishi.equals("mailha")) {
					dsSel = "淮安";
				} else if (dishi.equals("maillyg")) {
					dsSel = "连云港";
				} else if (dishi.equals("mailnj")) {
					dsSel = "南京";
				} else if (dishi.equals("mailnt")) {
					dsSel = "南通";
				} else if (dishi.equals("mailsq")) {
					dsSel = "宿迁";
				} else if (dishi.equals("mailsz")) {
					dsSel = "苏州";
				} else if (dishi.equals("mailxz")) {
					dsSel = "徐州";
				} else if (dishi.equals("mailyz")) {
					dsSel = "扬州";
				} else if (dishi.equals("mailyc")) {
					dsSel = "盐城";
				} else if (dishi.equals("mailzj")) {
					dsSel = "镇江";
				} else if (dishi.equals("mailtz")) {
					dsSel = "泰州";
				}
			}
			userinfo_.setDsSel(dsSel);
		} else {
			userinfo_ = new UserInfo();
			userinfo_.setUsername(userName);
			userinfo_.setPassword(password);
			
		}
		//初始化
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		// A mounted external storage is preferred; otherwise the app's internal files directory is
		// used, so workPath depends on this choice.
		if (sdCardExist) {
			fileRootPath_ = Environment.getExternalStorageDirectory().getAbsolutePath()+System.getProperty("file.separator");
		} else {
			fileRootPath_ = context.getFilesDir() + System.getProperty("file.separator");
		}
		workPath = fileRootPath_ + "jstelcom/app";
	}
	
	public static Context getContext(){
		return context_;
	}
	
	public static String getFileRootPath() { 
		// Before init has run this returns a fixed internal path instead of null.
		return fileRootPath_ == null ? "/data/data/com.edx/files/":fileRootPath_;
	}
	
	
	/**
	 * Requires init to have run first, since userinfo_ is null until then.
	 */
	public static void addAcct(Context context) {
		ActivityUtil.savePreference(context, "userName", userinfo_.getUsername());
		ActivityUtil.savePreference(context, "password", userinfo_.getPassword());
	}

	public static boolean isIsinit() {
		return isinit;
	}

	public static UserInfo getUserinfo_() {
		return userinfo_;
	}
	
	
}
