/*
 * Shows the full caller overlay with answer, reject and close buttons for a number found in the
 * directory text. show follows the same steps as PhoneMiddleView.show: it loads the text from
 * shared preferences or CommonUtil.getIncomingCallStr and resolves it with PhoneInfo.exist. It
 * inflates call_phone_layout only when the number is found. The button handlers pass ViewHelper
 * the context stored during the most recent show of either view.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.phone.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.entity.PhoneInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.utils.SharedPreferencesUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.phone.utils.ViewHelper;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CommonUtil;

public class PhoneView {

    private static TextView call_name;
    private static TextView call_province;
    private static TextView call_department;
    private static TextView call_number;
    private static ImageButton call_answer_btn;
    private static ImageButton call_reject_btn;
    private static ImageView call_close_btn;

    public static void show(Context context, String number, int percentScreen) {
        // Locks the same monitor as PhoneMiddleView.show, since both write ViewHelper.mContext and
        // create the overlay.
        synchronized (ViewHelper.monitor) {
            ViewHelper.mContext = context;
            String content = SharedPreferencesUtil.get("com.yixan.edx.ld",
                    context, "ld_content", null);

            // 如果配置内容不存在,使用备用内容
            if (content == null) {
                content = CommonUtil.getIncomingCallStr(context);
            }

            PhoneInfo phone = new PhoneInfo(number, content);
            // An unknown number or missing directory text leaves the screen untouched.
            if (phone.exist()) {
                // 填充ldview
                ViewGroup view = ViewHelper.init(context,
                        R.layout.call_phone_layout, percentScreen);
                initViewAndEvent(view, phone, percentScreen);
            }
        }
    }


    protected static void initViewAndEvent(View v, PhoneInfo phone,
                                           int percentScreen) {

        call_name = (TextView) v.findViewById(R.id.call_name);
        call_province = (TextView) v.findViewById(R.id.call_province);
        call_department = (TextView) v.findViewById(R.id.call_department);
        call_number = (TextView) v.findViewById(R.id.call_number);
        call_reject_btn = (ImageButton) v.findViewById(R.id.call_reject_btn);
        call_answer_btn = (ImageButton) v.findViewById(R.id.call_answer_btn);
        call_close_btn = (ImageView) v.findViewById(R.id.call_close_btn);

        call_name.setText(phone.getName());
        call_number.setText(phone.getTel());
        call_department
                .setText(phone.getDepartment());
        // Unlike the compact view, region and department go into separate fields.
        call_province.setText(phone.getProvince());


        // Answering and rejecting are delegated to ViewHelper; these listeners only pass along the
        // stored context.
        call_answer_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ViewHelper.answerRingingCallSuper(ViewHelper.mContext);
            }
        });

        call_reject_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ViewHelper.endCall(ViewHelper.mContext);
            }
        });

        // Close uses the same removeOverlay call as the compact view.
        call_close_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ViewHelper.removeOverlay(ViewHelper.mContext);
            }
        });

    }

}
