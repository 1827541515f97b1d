/*
 * Shows a daily SMS report fetched from the server. onCreate builds the handler first, and init
 * posts INIT to it. Handling INIT shows the progress layout and sends the request through
 * HttpSendThread, with localHandler as the reply target. A reply with what 20480 hides the
 * progress layout and puts the report text into localContent. Error responses are intercepted
 * before the switch and shown in a dialog instead.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.DXRBRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

/**
 * 短信日报
 *
 */
public class DXRBActivity extends SwipeBackActivity {
	private Handler localHandler;
	private RelativeLayout localProgressBarLayout;
	private RelativeLayout localBack;
	private TextView localTitle;
	private Context context;
	private DefMsgHandler defMsgHandler;
	private TextView localContent;
	/**
	 * INIT is the handler code that triggers the report request; init posts it once.
	 */
	private final int INIT=1001;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dxrb);
		// The handler must exist before init runs, because init posts INIT to it.
		initHandler();
		init();
		localBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void init() {
		context=this;
		// Registers the activity with the shared Session instance.
		Session.getInstance().addActivity(this);
		localTitle=(TextView) findViewById(R.id.title_content);
		localTitle.setText("短信日报详情");
		localBack=(RelativeLayout) findViewById(R.id.title_back_layout);
		localContent=(TextView) findViewById(R.id.dxrb_content);
		defMsgHandler=new DefMsgHandler(context);
		// The message is only handled after onCreate returns, so localProgressBarLayout, assigned
		// on the next line, is set by the time INIT runs.
		localHandler.sendEmptyMessage(INIT);
		localProgressBarLayout=(RelativeLayout) findViewById(R.id.dxrb_progress_layout);
	}

	private void initHandler() {
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				// A network error or non-OK ResponseMsg hides the progress layout and, unless the
				// activity is finishing, shows the error text in a dialog; handling then stops, so
				// the switch below never sees it.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg	responseMsg = (ResponseMsg) msg.obj;
					if (responseMsg.isNetWorkError()) {
						ProgressBarComm
						.hideProgressBar(localProgressBarLayout);
						if (!DXRBActivity.this.isFinishing())
						{
							new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage(
									responseMsg.getErrInfo())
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
					if (!responseMsg.isOK()) {
						ProgressBarComm
						.hideProgressBar(localProgressBarLayout);
						if (!DXRBActivity.this.isFinishing())
						{
							new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage(
									responseMsg.getErrInfo())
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
				// Report replies arrive with what 20480; the progress layout is hidden before the
				// type check, so it disappears even when obj is not a DXRBRes.
				case 20480:
					ProgressBarComm
					.hideProgressBar(localProgressBarLayout);
					if (msg.obj instanceof DXRBRes) {
						DXRBRes dxrbRes=(DXRBRes) msg.obj;
						refreshUI(dxrbRes.getContent().toString());
					}
					break;
				}
				
			}

		};
	}
	/**
	 * Shows the progress layout, then passes the request for LoginBindCheckRes.dxrbUrl to
	 * HttpSendThread together with an empty DXRBRes to be filled; the error branch and case 20480
	 * of localHandler are the paths that consume the reply.
	 */
	private void INIT() {
		ProgressBarComm
		.showProgressBar(localProgressBarLayout);
		CommReq	commReq=new CommReq(LoginBindCheckRes.dxrbUrl);
		DXRBRes entityRes=new DXRBRes();
		HttpSendThread thread=new HttpSendThread();
		thread.sendHttpMsg(defMsgHandler, entityRes, commReq, localHandler, context);
		
	}
	private void refreshUI(String content) {
		localContent.setText(content);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}
}
