/*
 * Shows the current week's meetings. On create it posts INIT to its own handler, which shows a
 * progress bar and sends a request through HttpSendThread with localHandler as the reply target.
 * Replies come back on that same handler. A ResponseMsg that reports a network error or a non-OK
 * result ends in a dialog. Otherwise a YZHYRes payload is turned by refreshData into one clickable
 * row per meeting, and tapping a row hands that WeekMeetingInfo to YZHYDetailActivity under the
 * key "info".
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.WeekMeetingInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YZHYRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.DateUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 一周会议安排
 */
public class YZHYActivity extends SwipeBackActivity {

	/**
	 * Message code that starts the request; the handler maps it to INIT().
	 */
	private final int INIT = 1001;

	/**
	 * localNo is the empty-state view, shown only when the reply holds no meetings.
	 */
	private RelativeLayout localBack, localProgressBar, localNo;

	LayoutInflater inflater;
	LinearLayout weekmeeting_layout;
	TextView week_meeting_week, localTitle;
	private Handler localHandler;
	private Context context;
	private DefMsgHandler defMsgHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yzhy);
		// The handler must exist before init(), because init() posts INIT to it.
		initHandler();
		init();
	}

	private void init() {
		context = this;
		Session.getInstance().addActivity(this);
		defMsgHandler = new DefMsgHandler(this);
		// The message is only queued here and is handled after onCreate returns, so the views
		// looked up below are assigned before INIT() touches localProgressBar.
		localHandler.sendEmptyMessage(INIT);

		inflater = LayoutInflater.from(this);
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("一周会议安排");
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localProgressBar = (RelativeLayout) findViewById(R.id.yzhy_progress_layout);
		weekmeeting_layout = (LinearLayout) findViewById(R.id.weekmeeting_layout);
		week_meeting_week = (TextView) findViewById(R.id.week_meeting_week);
		localNo = (RelativeLayout) findViewById(R.id.yzhy_no);

		Date firstDayOfWeek = DateUtil.getFirstDayOfWeek();
		Date lastDayOfWeek = DateUtil.getLastDayOfWeek();
		// The header shows the week range: the first day with year, month and day, and the last
		// day with month and day only.
		week_meeting_week.setText("("
				+ DateUtil.formatDate(firstDayOfWeek, "yyyy年MM月d日") + "-"
				+ DateUtil.formatDate(lastDayOfWeek, "MM月dd日") + ")");

		localBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initHandler() {
		localHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// This check runs before the switch, so a failing reply returns early whatever its
				// what code is.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						// No dialog is built once the activity is finishing, since its window is
						// being torn down.
						if (!isFinishing()) {
							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())

									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						}
						return;
					}
					if (!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!isFinishing()) {
							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())

									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						}
						return;
					}
				}
				switch (msg.what) {
				case INIT:
					INIT();
					break;
				case 12288:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// Only a YZHYRes payload is rendered; any other object under this code just
					// hides the progress bar.
					if (msg.obj instanceof YZHYRes) {
						YZHYRes r = (YZHYRes) msg.obj;
						refreshData(r.getDatas());
					}
					break;

				default:
					break;
				}
			}
		};
	}

	private void INIT() {
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req = new CommReq(LoginBindCheckRes.yzhyUrl);
		YZHYRes res = new YZHYRes();

		HttpSendThread httpThread = new HttpSendThread();
		httpThread.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}

	/**
	 * Appends one inflated row per meeting to weekmeeting_layout, after any rows it already holds.
	 * An empty list hides the layout and shows localNo instead.
	 */
	private void refreshData(ArrayList<WeekMeetingInfo> datas) {
		if (datas.size() > 0) {
			localNo.setVisibility(View.GONE);
			for (final WeekMeetingInfo commInfo : datas) {

				View view = inflater.inflate(
						R.layout.yzhy_item, null);
				TextView titleView = (TextView) view
						.findViewById(R.id.yzhy_item_week);

				String[] str = Utils.split(commInfo.getMeetingWeek(), "日");
				// When the week text does not come back from Utils.split as exactly two pieces
				// around 日, the title is rebuilt from the pieces around 星期.
				if (str.length != 2) {
					String title = "";
					String[] week = Utils.split(commInfo.getMeetingWeek(), "星期");
					// Each piece except the last emits 星期 plus the first character of the next
					// piece. Every piece after the first also drops its own first character,
					// because that character was already used by the previous label. For pieces
					// "A", "一B", "三C" this gives "A星期一  " then "B星期三  ", and the last piece
					// contributes only its leading 三.
					for (int i = 0; i < week.length; i++) {
						if (i != week.length - 1) {

							if (i == 0) {
								String weekinfo = week[i] + "星期";
								title += weekinfo + week[i + 1].substring(0, 1)
										+ "  ";
							} else {

								String weekinfo = week[i] + "星期";
								weekinfo = weekinfo.substring(1,
										weekinfo.length());
								weekinfo += week[i + 1].substring(0, 1) + "  ";
								title += weekinfo;
							}
						}
					}
					titleView.setText(title);
				} else {
					// With exactly two pieces, the part before 日 gets 日 back and the part after it
					// follows a run of spaces.
					titleView.setText(Utils
							.split(commInfo.getMeetingWeek(), "日")[0] + "日"
							+ "       " + str[1]);
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						Bundle bundle = new Bundle();
						// The "info" key is what YZHYDetailActivity reads back in its init.
						bundle.putSerializable("info", commInfo);
						CustomManagerTools.getInstance().startActivity(
								YZHYActivity.this, YZHYDetailActivity.class,
								bundle);
					}
				});
				weekmeeting_layout.addView(view);
			}
		} else {
			weekmeeting_layout.setVisibility(View.GONE);
			localNo.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the detail screen.
		ActivityUtil.HHCS(context);
	}
}
