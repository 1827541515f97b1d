/*
 * Shows the opinions passed as the "yj" extra, a list of YiJian, as one block of text. refreshObj
 * joins them into an HTML string, and the TextView renders it through Html.fromHtml, so each <br/>
 * becomes a line break.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.YiJian;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;

public class YjDetailActivity extends SwipeBackActivity {

	private RelativeLayout localBack;

	private ArrayList<YiJian> list;

	private TextView localText;

	private TextView localTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yj);

		init();
	}

	private void init() {
		Session.getInstance().addActivity(this);
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("意见");
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);

		localText = (TextView) findViewById(R.id.yj_content);

		// This is an unchecked cast. A missing extra leaves list null and the text empty.
		list = (ArrayList<YiJian>) getIntent().getExtras().getSerializable("yj");
		if (list != null)
			refreshObj();

		localBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Each entry adds a dashed header with its name, one line per data string, then a blank line.
	 * One entry named N with data "a" and "b" gives
	 * "-----------N-----------<br/>a<br/>b<br/><br/>". Names and lines are parsed as HTML too, so
	 * any tags inside them are interpreted.
	 */
	private void refreshObj() {
		String str = "";
		for (int i = 0; i < list.size(); i++) {
			YiJian yiJian = list.get(i);
			str += "-----------" + yiJian.getName() + "-----------" + "<br/>";

			ArrayList<String> datas = yiJian.getDatas();
			for (String string : datas) {
				str += string + "<br/>";
			}
			str += "<br/>";
		}
		localText.setText(Html.fromHtml(str));

	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(this);
	}

}
