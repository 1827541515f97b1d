/*
 * Shows a feedback form that first loads its form fields and then posts the user's text back.
 * onCreate builds the handler and then calls init, which wires the views and queues INIT. The
 * handler turns INIT into a background load, whose reply fills map. Submit adds the typed text to
 * map and sends it to map's formUrl. Every reply returns to the same handler, where network errors
 * and non-OK responses show an alert and stop before the switch on msg.what. While the progress
 * bar is visible, further submits are ignored.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YhfkReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YhfkRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.HashMap;

/**
 * 用户反馈界面(原生版)
 *
 */
public class YHFKActivity extends SwipeBackActivity {

	/**
	 * Set to this in init; used as the owner of dialogs, toasts and the DefMsgHandler.
	 */
	private Context context;

	/**
	 * Code of the message that triggers the load. It shares one switch with the reply codes 5120
	 * and 8192, so it must not equal them.
	 */
	private final int INIT = 101;

	private TextView localTitle;
	private TextView localSubmit;
	private TextView localText1;
	private TextView localText2;
	private EditText localContent;
	private RelativeLayout localBack;
	private RelativeLayout localProgressBar;
	private Handler localHandler;
	private DefMsgHandler defMsgHandler;

	/**
	 * Starts empty and is replaced as a whole by the load reply. Submit then writes "YJ" into it
	 * and reads "formUrl" from it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhfk);

		// Must run before init, because init sends INIT through localHandler.
		initHandler();
		init();
	}

	private void initHandler() {
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Only reply objects are checked here. The INIT message carries no obj, so it goes
				// straight to the switch.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!isFinishing()) {
							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						}
						// Returning skips the switch for failed replies. The progress bar was
						// already hidden, so the user can submit again.
						return;
					} else if (!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!isFinishing()) {
							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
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
				// 初始化用户反馈信息
				case INIT:
					YHFKActivity.this.INIT();
					break;
				// 初始化用户反馈信息的Response
				case 5120:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// If obj is not a YhfkRes, the previous map is kept.
					if (msg.obj instanceof YhfkRes) {
						YhfkRes r = (YhfkRes) msg.obj;
						map = r.getMap();
					}
					break;
				// 用户反馈
				case 8192:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// A dialog shown on an activity that is finishing can fail to attach to its
					// window, so it is skipped then.
					if (!isFinishing()) {
						new AlertDialog.Builder(context)
								.setTitle("提示")
								.setMessage("反馈成功")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												// Confirming the success dialog closes the form.
												finish();
											}
										}).show();
					}
					break;
				}
			}
		};
	}

	private void init() {
		context = this;
		defMsgHandler = new DefMsgHandler(context);

		Session.getInstance().addActivity(this);

		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("用户反馈");
		localSubmit = (TextView) findViewById(R.id.title_submit);
		localSubmit.setVisibility(View.VISIBLE);
		localSubmit.setText("提交");
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localProgressBar = (RelativeLayout) findViewById(R.id.yhfk_progress_layout);
		localText1 = (TextView) findViewById(R.id.yhfk_text1);
		localText1
				.setText(Html
						.fromHtml("欢迎就移动办公功能,操作和设计等方面提出宝贵建议.<br />针对使用中的问题,请写下您的设备型号和出错情况的描述,谢谢!<br />建议和问题:"));
		localText2 = (TextView) findViewById(R.id.yhfk_text2);
		localText2
				.setText(Html
						.fromHtml("维护热线:<br/>省公司请致电 000-00000001,000-00000002;<br/>各分公司请致电各分公司门户管理员;<br/>维护邮箱:<br/>省公司维护邮箱:admin@support.example;<br/>各分公司请联系各分公司门户管理员.<br/>系统负责人;<br/>企业信息化部  张三<br>13000000001, zhangsan@support.example<br/>企业信息化部 李四 <br/> 13000000002,lisi@support.example"));
		localContent = (EditText) findViewById(R.id.yhfk_content);

		// Sent as a message rather than called directly, so the load starts after onCreate
		// returns, through the main thread's queue.
		localHandler.sendEmptyMessage(INIT);

		// 将焦点放在标题上
		localTitle.requestFocus();
		localTitle.setFocusable(true);
		localTitle.setFocusableInTouchMode(true);

		localBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		localSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The visible progress bar doubles as a busy flag. This ignores taps during the
				// load and during a pending submit.
				if (ProgressBarComm.isShowProgressBar(localProgressBar)) {
					return;
				}

				// The text is trimmed, so input made only of whitespace counts as empty and shows
				// the toast.
				if (localContent.getText().toString().trim().length() == 0) {
					Toast.makeText(context, "请填写反馈意见", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The trimmed text gets a fixed suffix, so "slow login" is sent as "slow
					// login\nAndroid原生版".
					map.put("YJ", (localContent.getText().toString().trim()
							+ "\nAndroid原生版"));
					ProgressBarComm.showProgressBar(localProgressBar);
					// The target URL comes from the loaded map, and the whole map is passed along
					// with it.
					YhfkReq req = new YhfkReq(map.get("formUrl"), map);
					CommRes res = new CommRes();
					// The reply is parsed into a CommRes and delivered to localHandler, where the
					// error checks run before the switch.
					new HttpSendThread().sendHttpMsg(defMsgHandler, res, req,
							localHandler, context);
				}
			}
		});
	}

	/** 初始化用户反馈信息 */
	private void INIT() {
		// Showing the bar here also blocks submit until the load reply or an error hides it.
		ProgressBarComm.showProgressBar(localProgressBar);
		// The load URL is read from a static field on LoginBindCheckRes.
		CommReq req = new CommReq(LoginBindCheckRes.yhfkUrl);
		YhfkRes res = new YhfkRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler,
				context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}
}
