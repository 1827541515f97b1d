/*
 * Shows a compact caller overlay for a ringing number found in the directory text. show reads that
 * text from shared preferences, falling back to CommonUtil.getIncomingCallStr, and resolves the
 * number with PhoneInfo.exist. Only when the number is found does it inflate the layout through
 * ViewHelper.init and fill it in initViewAndEvent. The views live in static fields, so each show
 * rebinds them to the newest overlay.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.phone.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.entity.PhoneInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.utils.SharedPreferencesUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.utils.ViewHelper;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CommonUtil;

public class PhoneMiddleView {

	private static TextView call_name;
	private static TextView call_department;
	private static TextView call_number;
	private static ImageView call_close_btn;
	private static RelativeLayout call_bottom_layout;

	public static void show(Context context, String number, int percentScreen) {
		// Serializes this with PhoneView.show, which locks the same monitor and also writes
		// ViewHelper.mContext.
		synchronized (ViewHelper.monitor) {
			// The close button reads this context when clicked, so it always uses the one stored
			// by the most recent show.
			ViewHelper.mContext = context;
			String content = SharedPreferencesUtil.get("com.yixan.edx.ld", context,
					"ld_content", null);

			// 如果配置内容不存在,使用备用内容
			if (content == null) {
				content = CommonUtil.getIncomingCallStr(context);
			}

			PhoneInfo phone = new PhoneInfo(number, content);
			if (phone.exist()) {
				// 填充来电提示的view
				ViewGroup view = ViewHelper.init(context,
						R.layout.call_phone_middle_layout, percentScreen);

				initViewAndEvent(view, phone, percentScreen);
			}
		}
	}

	/**
	 * GradientDrawable expects an x and a y radius per corner, so each value is written twice, in
	 * the order top-left, top-right, bottom-right, bottom-left.
	 */
	static void setCornerRadii(GradientDrawable drawable, float r0, float r1,
			float r2, float r3) {
		drawable.setCornerRadii(new float[] { r0, r0, r1, r1, r2, r2, r3, r3 });
	}

	protected static void initViewAndEvent(View v, PhoneInfo phone,
			int percentScreen) {

		call_bottom_layout = (RelativeLayout) v
				.findViewById(R.id.call_bottom_layout);

		call_name = (TextView) v.findViewById(R.id.call_name);
		call_department = (TextView) v.findViewById(R.id.call_department);
		call_number = (TextView) v.findViewById(R.id.call_number);

		call_close_btn = (ImageView) v.findViewById(R.id.call_close_btn);

		call_name.setText(phone.getName());
		call_number.setText(phone.getTel());
		// Region and department share one line here, separated by a space.
		call_department.setText(phone.getProvince() + " "
				+ phone.getDepartment());
		call_close_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				ViewHelper.removeOverlay(ViewHelper.mContext);
			}
		});
	}
}
