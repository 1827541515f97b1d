package com.welmerex.exmobi.engineer.client.jsctoaex.util;

/**
 * Base64编解码，不换行
 */
public class Base64 {
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/** 输入为空或不是Base64时返回null */
	public static byte[] decode(String str) {
		try {
			return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		}
	}
}
