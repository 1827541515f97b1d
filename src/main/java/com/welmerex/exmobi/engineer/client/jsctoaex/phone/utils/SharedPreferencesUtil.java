/*
 * Reads one string from a named private preferences file and returns defValue when the key is
 * absent.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.phone.utils;

import android.content.Context;

/**
 * 读取指定偏好设置文件中的字符串
 */
public class SharedPreferencesUtil {

	public static String get(String name, Context context, String key, String defValue) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
