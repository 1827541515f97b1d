package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.os.Handler;

/**
 * 首页
 */
public class MainActivity extends Activity {
	public static Handler localHandler;
	public static long startTime;
	public static long endTime;
	public static boolean isReSetTime;
}
