package com.welmerex.exmobi.engineer.client.jsctoaex.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 本周一 */
	public static Date getFirstDayOfWeek() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return c.getTime();
	}

	/** 本周日 */
	public static Date getLastDayOfWeek() {
		Calendar c = Calendar.getInstance();
		c.setTime(getFirstDayOfWeek());
		c.add(Calendar.DATE, 6);
		return c.getTime();
	}
}
