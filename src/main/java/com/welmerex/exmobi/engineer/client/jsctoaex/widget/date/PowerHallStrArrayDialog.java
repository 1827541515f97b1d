/*
 * Builds a dialog of five wheels (year, month, day, hour, minute) preset to the current date and
 * time. When the user confirms, the chosen value is written into the given EditText and the dialog
 * closes. Wheel positions are zero-based indexes that map back to values: the year index is added
 * to START_YEAR, the month and day indexes get one added, and hour and minute are used as they
 * are. One listener shared by the year and month wheels keeps the day wheel's range equal to the
 * chosen month's length.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.widget.date;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

import java.util.Calendar;

/**
 * 日期（时间）选择对话框：确定后把 yyyy-MM-dd（带时间时 yyyy-MM-dd HH:mm）写入输入框。
 */
public class PowerHallStrArrayDialog {

	/**
	 * Fixed once, when the class loads, to the current year minus 20. Indexes 0 to 30 therefore
	 * cover twenty years back and ten ahead, with the current year at index 20.
	 */
	private static final int START_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 20;

	/** 从 min 到 max 的两位数字 */
	private static class NumericWheelAdapter implements WheelAdapter {
		private final int min, max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		public int getItemsCount() {
			return max - min + 1;
		}

		public String getItem(int index) {
			// Pads to two digits: the month wheel's index 0 shows "01".
			return String.format("%02d", min + index);
		}

		public int getMaximumLength() {
			// Counts the digits of max only; 59 gives 2.
			return String.valueOf(max).length();
		}
	}

	public static Dialog getDateDialog(Activity activity, final EditText editText, final boolean withTime) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.time_layout);
		final WheelView year = (WheelView) dialog.findViewById(R.id.year);
		final WheelView month = (WheelView) dialog.findViewById(R.id.month);
		final WheelView day = (WheelView) dialog.findViewById(R.id.day);
		final WheelView hour = (WheelView) dialog.findViewById(R.id.hour);
		final WheelView mins = (WheelView) dialog.findViewById(R.id.mins);
		Calendar now = Calendar.getInstance();
		year.setAdapter(new NumericWheelAdapter(START_YEAR, START_YEAR + 30));
		year.setCurrentItem(now.get(Calendar.YEAR) - START_YEAR);
		month.setAdapter(new NumericWheelAdapter(1, 12));
		// Calendar.MONTH is zero-based, so it is already the wheel index: March is 2.
		month.setCurrentItem(now.get(Calendar.MONTH));
		day.setAdapter(new NumericWheelAdapter(1, now.getActualMaximum(Calendar.DAY_OF_MONTH)));
		day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		hour.setAdapter(new NumericWheelAdapter(0, 23));
		hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
		mins.setAdapter(new NumericWheelAdapter(0, 59));
		mins.setCurrentItem(now.get(Calendar.MINUTE));
		if (!withTime) {
			hour.setVisibility(View.GONE);
			mins.setVisibility(View.GONE);
		}
		// 年、月变化时按该月天数重设日
		OnWheelChangedListener monthDays = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Calendar c = Calendar.getInstance();
				// clear drops the current time of day, and day 1 keeps set from rolling over. Day
				// 31 in a 30-day month would move the date into the next month.
				c.clear();
				c.set(START_YEAR + year.getCurrentItem(), month.getCurrentItem(), 1);
				// setAdapter keeps the current index but clamps it to the new count. Day index 30
				// (the 31st) becomes 27 (the 28th) when a 28-day February is chosen.
				day.setAdapter(new NumericWheelAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
			}
		};
		year.addChangingListener(monthDays);
		month.addChangingListener(monthDays);
		dialog.findViewById(R.id.btn_datetime_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Month index 2 and day index 4 become "-03-05"; the year is printed without
				// padding.
				String text = String.format("%d-%02d-%02d", START_YEAR + year.getCurrentItem(), month.getCurrentItem() + 1,
						day.getCurrentItem() + 1);
				if (withTime) {
					text += String.format(" %02d:%02d", hour.getCurrentItem(), mins.getCurrentItem());
				}
				editText.setText(text);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btn_datetime_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
}
