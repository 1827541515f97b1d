/*
 * Shows the processing history for one record id passed as "htid". The id is appended to a fixed
 * request address, INIT is posted to localHandler, and INIT() sends the request through
 * HttpSendThread while a progress bar is shown. The reply arrives on the same handler: network
 * errors and non-OK replies end in a dialog. An OK YhsbProcessRes has its getTbl HTML loaded into
 * the WebView, and any non-empty message is shown in a dialog whose button closes the screen.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YhsbProcessRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import org.apache.commons.lang.StringUtils;

public class YhsbProgressActivity extends SwipeBackActivity {

	private final int INIT = 1001;

	private RelativeLayout localBack;

	private Handler localHandler;

	private DefMsgHandler defMsgHandler;

	private Context context;

	private WebView localWebView;

	private TextView localTitle;

	private RelativeLayout localProgressBar;

	/**
	 * Request address without the id. init appends htid, so after that the field holds the full
	 * request address.
	 */
	private String URL = "http://203.0.113.10:9080/sec/security/HiddenTroubleReportAction.do?method=showProcessSendHiddenTrouble&htid=";

	private String htid;

	/**
	 * HTML body taken from the reply and handed to the WebView.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhsb_progress);
		initHandler();
		init();
	}

	private void initHandler() {
		localHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// This check runs before the switch, so failing replies return early whatever
				// their what code is.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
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
				case 50:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// A reply of another type, or one whose isOK is false, only hides the progress
					// bar.
					if (msg.obj instanceof YhsbProcessRes) {
						YhsbProcessRes cr = (YhsbProcessRes) msg.obj;
						if (cr.isOK()) {
							content = cr.getTbl();
							String message = cr.getMessage();
							// The page is still loaded underneath the dialog, and pressing the
							// dialog's button finishes the activity.
							if (StringUtils.isNotEmpty(message) && !isFinishing()) {
								new AlertDialog.Builder(context)
										.setTitle("提示")
										.setMessage(message)
										.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														finish();
													}
												}).show();
							}
							// The HTML is loaded from the string, not fetched. With null base and
							// history URLs, about:blank stands in for both, so relative links in
							// the table have nothing to resolve against.
							localWebView.loadDataWithBaseURL(null, content,
									"text/html", "utf-8", null);
							// Colour 0 is fully transparent, which lets the layout background show
							// through.
							localWebView.setBackgroundColor(0); // 设置背景色
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}

	private void init() {
		context = this;
		defMsgHandler = new DefMsgHandler(context);
		Session.getInstance().addActivity(YhsbProgressActivity.this);
		localWebView = (WebView) findViewById(R.id.yhsb_progress_webview);
		localWebView.getSettings().setDefaultTextEncodingName("utf-8");
		// 如果访问的页面中有Javascript，则webview必须设置支持Javascript
		localWebView.getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		localWebView.getSettings().setSupportZoom(true);
		// 设置默认缩放方式尺寸是far
		localWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// 设置出现缩放工具
		localWebView.getSettings().setBuiltInZoomControls(true);
		// 自适应屏幕
		localWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		localProgressBar = (RelativeLayout) findViewById(R.id.yhsb_progress_progress_layout);
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("查看过程");
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);

		// The starting intent must carry extras. A null or empty htid skips the request and leaves
		// the page blank.
		htid = getIntent().getExtras().getString("htid");
		if (StringUtils.isNotEmpty(htid)) {
			// This runs once per create, so the id is appended to the base address a single time.
			URL += htid;
			localHandler.sendEmptyMessage(INIT);
		}
		localBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	private void INIT() {
		// The handler hides this bar again on error replies and on replies under code 50.
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req = new CommReq(URL);
		YhsbProcessRes res = new YhsbProcessRes();

		HttpSendThread httpThread = new HttpSendThread();
		httpThread.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}

}
