/*
 * Shows one day's meetings from the WeekMeetingInfo passed under "info". The day's own entry is
 * drawn first, then each entry of its getAfternoon list, and every entry becomes a
 * week_detail_items row filled by doGenView. Rendering is posted through localHandler, so it runs
 * after onCreate has finished.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.content.Intent;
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
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;

/**
 * 一周会议安排
 */
public class YZHYDetailActivity extends SwipeBackActivity {

	/**
	 * The only message code the handler reacts to; it triggers refreshData.
	 */
	private final static int INIT = 1001;

	private RelativeLayout localBack;

	LayoutInflater inflater;
	LinearLayout weekmeeting_layout;

	/**
	 * Set in init only when the extra is a WeekMeetingInfo; refreshData relies on it being
	 * non-null, and the INIT message is posted only in that case.
	 */
	WeekMeetingInfo info;

	private TextView localTitle;

	private Handler localHandler;

	TextView week_meeting_week;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week_detail);
		initHandler();
		init();
	}

	private void initHandler() {
		localHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case INIT:
					refreshData();
					break;
				default:
					break;
				}
			}
		};
	}

	private void init() {
		Session.getInstance().addActivity(this);

		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("一周会议安排");
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The starting intent must carry extras, since the bundle is used without a check.
		Object obj = bundle.getSerializable("info");

		inflater = LayoutInflater.from(this);

		weekmeeting_layout = (LinearLayout) findViewById(R.id.weekmeeting_layout);
		week_meeting_week = (TextView) findViewById(R.id.week_detail_week);

		// Any other object, or none, leaves the list empty, and only the title and back button
		// work.
		if (obj instanceof WeekMeetingInfo) {
			info = (WeekMeetingInfo) obj;
			// Posting instead of calling refreshData directly lets init finish wiring the back
			// button first.
			localHandler.sendEmptyMessage(INIT);
		}

		localBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * The info entry always produces the first row, and its afternoon entries follow in list
	 * order, so a day with two afternoon entries shows three rows.
	 */
	private void refreshData() {
		week_meeting_week.setText(info.getMeetingWeek());

		View view = doGenView(info);
		weekmeeting_layout.addView(view);

		ArrayList<WeekMeetingInfo> afternoon = info
				.getAfternoon();
		if (afternoon.size() > 0) {
			for (final WeekMeetingInfo weekMeetingInfo : afternoon) {
				View itemView = doGenView(weekMeetingInfo);
				weekmeeting_layout.addView(itemView);
			}
		}
	}

	/**
	 * Builds a detached row (inflated with no parent) that the caller adds to the layout. It
	 * copies date, place, title, content, company and person into their text views.
	 */
	private View doGenView(final WeekMeetingInfo info) {
		View view = inflater.inflate(R.layout.week_detail_items, null);

		TextView week_meeting_detaildate = (TextView) view
				.findViewById(R.id.week_detail_item_time_txt);
		week_meeting_detaildate.setText(info.getMeetingDate());

		TextView week_meeting_weekaddr = (TextView) view
				.findViewById(R.id.week_detail_item_place_txt);
		week_meeting_weekaddr.setText(info
				.getMeetingAddr());

		TextView week_meeting_weekname = (TextView) view
				.findViewById(R.id.week_detail_item_name_txt);
		week_meeting_weekname.setText(info
				.getMeetingTitle());

		TextView week_meeting_weekcontent = (TextView) view
				.findViewById(R.id.week_detail_item_content_txt);
		week_meeting_weekcontent.setText(info
				.getMeetingContent());

		TextView week_meeting_weekwhere = (TextView) view
				.findViewById(R.id.week_detail_item_danwei_txt);
		week_meeting_weekwhere.setText(info.getMeetingComp());

		TextView week_meeting_weekwho = (TextView) view
				.findViewById(R.id.week_detail_item_peops_txt);
		week_meeting_weekwho.setText(info.getMeetingPerson());
		return view;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(YZHYDetailActivity.this);
	}
}
