package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import android.content.Context;

public class DensityUtil {
	/** dp转为px */
	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
