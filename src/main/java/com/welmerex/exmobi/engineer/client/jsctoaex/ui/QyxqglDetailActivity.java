/*
 * Shows one record's details fetched over HTTP and lets the user complete it or send it on.
 * onCreate builds localHandler first, then init binds the views, reads the extras "title",
 * "param", "isYue" and "type", and posts INIT when param is set. INIT sends a CommReq; a
 * TaskFaWenDetailRes reply handled under what 4099 merges the reply maps into paramMaps, and
 * refreshDetail fills the fields, button visibility and attachments. The completion button either
 * posts INIT2, which submits paramMaps directly (success arrives under 8192), or opens
 * WanChengActivity; the send buttons open SYActivity. paramMaps, datas and taskDetail are shared
 * state set by the 4099 reply and read by the click listeners.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.SongYueSubmitReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.TaskFaWenDetailRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YWRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.FileUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class QyxqglDetailActivity extends SwipeBackActivity {

	/**
	 * Request codes for startActivityForResult; onActivityResult never reads the code, so a
	 * RESULT_OK from either child is handled the same way.
	 */
	private final int WANCHENG_REQUESTCODE = 0x3e9;
	private final int SONGYUE_REQUESTCODE = 0x3ea;
	/**
	 * Message codes this class posts to localHandler to start the detail request (INIT) or the
	 * direct completion submit (INIT2).
	 */
	private final int INIT = 0x65;
	private final int INIT2 = 0x66;
	private TextView localBt;
	private TextView localDqrw;
	private TextView localErrorMsg;
	private LinearLayout localErrorMsgLayout;

	private TextView localBh;

	private TextView localDjr;

	private TextView localDjbm;

	private TextView localDjrq;

	private Context context;

	private DefMsgHandler defMsgHandler;

	private Handler localHandler;

	private TaskFaWenDetailRes taskDetail;

	private TextView localSzdw;

	private TextView localxqlx;

	private TextView localLxdh;

	private TextView localsfjtjxq;

	private TextView localwantzTime;

	private TextView localwantwTime;

	private TextView localrequestSTime;

	private TextView localrequestETime;

	private TextView localXqbt;

	private TextView localXqsm;

	private TextView localyjxqsy;

	private TextView localyjxqsym;

	private TextView localbz;

	private RelativeLayout localProgressBar;

	private LinearLayout localLayout;

	private ImageView localSy;

	private ImageView localWc;

	/**
	 * Comes from the "param" extra and is the target of INIT's CommReq; in read mode the
	 * completion click replaces it with the reply's formUrl before INIT2 submits to it.
	 */
	private String param;

	private RelativeLayout localBottomLayout;

	private RelativeLayout localBack;

	private TextView localTitle;

	/**
	 * From the "isYue" extra, false if absent; it picks the completion path in the WC click and
	 * the rule for showing the WC button in refreshDetail.
	 */
	private boolean isYue;

	private ImageView localCkwj;

	/**
	 * From the "type" extra; 1 or 3 makes every completion also post 1005 to
	 * GWActivity.localHandler.
	 */
	private int type;

	private LinearLayout localAttachLayout;

	private ImageView localSyNoCkwj;

	/**
	 * Passed as the "param" extra to WanChengActivity in the non-read completion path.
	 */
	protected static final String WC_PARAM = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/gwWC.jsp";//完成的url

	/**
	 * Set from datas "chakanwenjian" in refreshDetail and opened by the view-file button; it is
	 * null until a detail reply has been shown.
	 */
	String url;

	/**
	 * Attachments for the icon strip; refreshAttach appends to it, so entries accumulate across
	 * calls.
	 */
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qyxqgl);
		initHandler();
		init();
	}

	private void initHandler() {
		// The Handler is created in onCreate, so it runs on the main thread. Any ResponseMsg is
		// checked first: a network error or a non-OK reply hides the progress bar, shows its error
		// text and returns before the switch, so failed replies never reach the 4099 or 8192
		// cases.
		localHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj instanceof ResponseMsg) {
					// 处理处理共用的逻辑
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						// Skips the dialog when the activity is already closing, since a dialog
						// cannot be shown on a window that is going away.
						if (!isFinishing()) {
							new AlertDialog.Builder(context).setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						}
						return;
					} else if (!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!isFinishing()) {
							new AlertDialog.Builder(context).setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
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
				case INIT2:
					INIT2();
					break;
				// Detail reply from INIT; the progress bar is hidden whatever the payload type.
				case 4099:
					ProgressBarComm.hideProgressBar(localProgressBar);

					if (msg.obj instanceof TaskFaWenDetailRes) {
						taskDetail = (TaskFaWenDetailRes) msg.obj;
						HashMap<String, String> params = taskDetail.getParams3();
						HashMap<String, String> params4 = taskDetail.getParams4();
						// The detail reply's "formUrl", when it has one, is stored
						// Base64-encoded and put in first, so a "formUrl" key in params3, params4
						// or params2 would replace it. Later maps win on duplicate keys.
						if (taskDetail.getParams().get("formUrl") != null)
							paramMaps.put("formUrl", Base64.encode(taskDetail.getParams().get("formUrl").getBytes()));
						paramMaps.putAll(params);
						paramMaps.putAll(params4);
						paramMaps.putAll(taskDetail.getParams2());
						// getParams() becomes datas inside refreshDetail, so the click listeners
						// read the same map that supplied formUrl.
						refreshDetail(taskDetail.getParams());
					}
					break;
				// Reply to the INIT2 submit; only confirming the dialog closes the screen.
				case 8192:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (!isFinishing()) {
						new AlertDialog.Builder(QyxqglDetailActivity.this).setTitle("提示")
								.setMessage("提交成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Types 1 and 3 tell GWActivity through its static handler
										// with 1005 before this screen closes.
										if(type == 1 || type == 3) {
											GWActivity.localHandler.sendEmptyMessage(1005);
										}
										finish();
									}
								}).show();
					}
					break;
				}
			}
		};
	}

	/**
	 * Parameter map shared by every outgoing action: filled on 4099 and again in INIT2, and passed
	 * to SYActivity, WanChengActivity and SongYueSubmitReq. Later puts replace earlier values with
	 * the same key.
	 */
	HashMap<String, Object> paramMaps = new HashMap<String, Object>();

	/**
	 * The getParams() map of the last detail reply, set in refreshDetail; it stays null until that
	 * reply arrives.
	 */
	HashMap<String, String> datas;
	/**
	 * Rebuilds paramMaps on top of what 4099 stored. params2 goes in as is, and formUrl goes in
	 * raw, replacing the Base64-encoded copy from 4099. The non-empty values of params3 and
	 * params4 are then Base64-decoded and replace the still-encoded copies from 4099. Finally the
	 * progress bar is shown and a SongYueSubmitReq is sent to param, whose reply comes back to
	 * localHandler.
	 */
	private void INIT2() {
		paramMaps.putAll(taskDetail.getParams2());//接口要的参数1
		paramMaps.put("formUrl", taskDetail.getParams().get("formUrl"));
		Set<String> keySet = taskDetail.getParams3().keySet();
		for (String string : keySet) {
			// Empty values are skipped, so for those keys the copy put in on 4099 stays in
			// paramMaps.
			if (StringUtils.isNotEmpty(taskDetail.getParams3().get(string).toString())) {
				Log.e("tim", "msg =--->" + string + "----->" + taskDetail.getParams3().get(string));
				paramMaps.put(string, new String(Base64.decode(taskDetail.getParams3().get(string).toString())));
			}
		}
		Set<String> keySet1 = taskDetail.getParams4().keySet();
		for (String string : keySet1) {
			if (StringUtils.isNotEmpty(taskDetail.getParams4().get(string).toString())) {
					Log.e("tim", "msg =--->" + string + "----->" + taskDetail.getParams4().get(string));
					paramMaps.put(string, new String(Base64.decode(taskDetail.getParams4().get(string).toString())));
			}
		}
		// Replaces the "__Click" set by the click listener, which held the still-encoded "WC"
		// value from 4099, with the decoded one.
		paramMaps.put("__Click", new String(Base64.decode(taskDetail.getParams3().get("WC").toString())));//接口要的参数2额
		Log.e("tim", "__Click " + paramMaps.get("__Click"));
		ProgressBarComm.showProgressBar(localProgressBar);

		SongYueSubmitReq msg = new SongYueSubmitReq(param, paramMaps, false);
		YWRes res = new YWRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, msg, localHandler,
				context);
	}

	/**
	 * Must run after initHandler, because it posts INIT to localHandler. The launching intent is
	 * expected to carry extras, since title, param, isYue and type are all read from them.
	 */
	private void init() {
		context = this;
		defMsgHandler = new DefMsgHandler(context);
		Session.getInstance().addActivity(this);

		localTitle = (TextView) findViewById(R.id.title_content);

		Bundle bundle = this.getIntent().getExtras();
		localTitle.setText(bundle.getString("title"));

		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);

		localBh = (TextView) findViewById(R.id.qyxqgl_detail_bh_txt);

		localDjr = (TextView) findViewById(R.id.qyxqgl_detail_djr_txt);

		localDjbm = (TextView) findViewById(R.id.qyxqgl_detail_djbm_txt);

		localDjrq = (TextView) findViewById(R.id.qyxqgl_detail_djrq_txt);

		localBt = (TextView) findViewById(R.id.qyxqgl_content_title);

		localDqrw = (TextView) findViewById(R.id.qyxqgl_detail_dqrw_txt);

		localErrorMsg = (TextView) findViewById(R.id.qyxqgl_detail_errorMessage);
		localErrorMsgLayout = (LinearLayout) findViewById(R.id.qyxqgl_detail_errorMessage_layout);

		localSzdw = (TextView) findViewById(R.id.qyxqgl_detail_szdw_txt);

		localxqlx = (TextView) findViewById(R.id.qyxqgl_detail_xqlx_txt);

		localLxdh = (TextView) findViewById(R.id.qyxqgl_detail_lxdh_txt);

		localsfjtjxq = (TextView) findViewById(R.id.qyxqgl_detail_sfjtjxq_txt);

		localwantzTime = (TextView) findViewById(R.id.qyxqgl_detail_wantzTime_txt);

		localwantwTime = (TextView) findViewById(R.id.qyxqgl_detail_wantwTime_txt);

		localrequestSTime = (TextView) findViewById(R.id.qyxqgl_detail_requestsTime_txt);

		localrequestETime = (TextView) findViewById(R.id.qyxqgl_detail_requesteTime_txt);

		localXqbt = (TextView) findViewById(R.id.qyxqgl_detail_requesttitle_txt);

		localXqsm = (TextView) findViewById(R.id.qyxqgl_detail_requestsm_txt);

		localyjxqsy = (TextView) findViewById(R.id.qyxqgl_detail_yjxqsy_txt);

		localyjxqsym = (TextView) findViewById(R.id.qyxqgl_detail_yjxqsym_txt);

		localbz = (TextView) findViewById(R.id.qyxqgl_detail_bz_txt);

		localCkwj = (ImageView) findViewById(R.id.qyxqgl_detail_ckwj);
		localSy = (ImageView) findViewById(R.id.qyxqgl_detail_sy);
		localSyNoCkwj = (ImageView) findViewById(R.id.qyxqgl_detail_sy_no_ckwj);
		localWc = (ImageView) findViewById(R.id.qyxqgl_detail_wc);
		localBottomLayout = (RelativeLayout) findViewById(R.id.qyxqgl_detail_bottom_layout);
		localProgressBar = (RelativeLayout) findViewById(R.id.qyxqgl_progress_layout);
		localAttachLayout = (LinearLayout) findViewById(R.id.qyxqgl_detail_attach_layout);

		localLayout = (LinearLayout) findViewById(R.id.qyxqgl_detail_yj_layout);

		param = bundle.getString("param");
		isYue = bundle.getBoolean("isYue", false);
		type = bundle.getInt("type");

		// Without a param no request is sent, and the screen keeps its layout defaults.
		if (param != null) {
			// Posting instead of calling INIT directly lets init finish wiring the listeners
			// before the request starts.
			localHandler.sendEmptyMessage(INIT);
		}

		localBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		localWc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Clicks while a request's progress bar is showing are ignored, so a second submit
				// cannot start on top of the first.
				if (!ProgressBarComm.isShowProgressBar(localProgressBar)) {

					if (isYue) {
						
						// Temporary value; INIT2 overwrites "__Click" with the decoded "WC".
						paramMaps.put("__Click", paramMaps.get("WC"));
						Log.e("tim", "--click "+ paramMaps.get("WC"));
						// From here on the submit target is the reply's formUrl, not the original
						// detail param.
						param = datas.get("formUrl");
						// An empty title and empty dqrw together are taken to mean that no
						// document is accessible, and confirming closes the screen. refreshDetail
						// may have put a notice into the title, which makes this check pass.
						if (StringUtils.isEmpty(localBt.getText().toString())&&StringUtils.isEmpty(localDqrw.getText().toString())) {
							new AlertDialog.Builder(QyxqglDetailActivity.this).setTitle("提示").setMessage("对不起，找不到该文档或您没有访问该文档的权限！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
									
								}
							}).show();
						}else {
							// With no formUrl the click does nothing.
							if (StringUtils.isNotEmpty(param)) {
								localHandler.sendEmptyMessage(INIT2);//第一步完成
							}
						}
					} else {
						// Outside read mode, a non-empty "hdok" text is shown as a confirmation
						// before WanChengActivity opens, and cancel leaves everything as it is;
						// without it WanChengActivity opens at once.
						String string = datas.get("hdok");
						if (StringUtils.isNotEmpty(string)) {
							new AlertDialog.Builder(QyxqglDetailActivity.this).setTitle("提示").setMessage(string)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										// taskDetail is set only by a 4099 reply, so nothing opens
										// before the detail has loaded.
										if (taskDetail != null) {
											Intent it = new Intent(QyxqglDetailActivity.this, WanChengActivity.class);
											it.putExtra("param", WC_PARAM);
											it.putExtra("paramMaps", paramMaps);
											startActivityForResult(it, WANCHENG_REQUESTCODE);	
										}
										
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialogInterface, int i) {

									}
								}).show();
						}else {
							if (taskDetail != null) {
								Intent it = new Intent(QyxqglDetailActivity.this, WanChengActivity.class);
								it.putExtra("param", WC_PARAM);
								it.putExtra("paramMaps", paramMaps);
								startActivityForResult(it, WANCHENG_REQUESTCODE);	
							}
						}
					}
				}

			}
		});

		localCkwj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new ActivityUtil().openDialog(url, context);
			}
		});

		// Both send buttons start the same action; refreshDetail shows at most one of them,
		// depending on whether the view-file button is visible.
		localSy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!ProgressBarComm.isShowProgressBar(localProgressBar)) {

					Intent it = new Intent(QyxqglDetailActivity.this,
							SYActivity.class);
					it.putExtra("paramMaps", paramMaps);
					it.putExtra("type", type);
					startActivityForResult(it, SONGYUE_REQUESTCODE);
				}

			}
		});

		localSyNoCkwj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ProgressBarComm.isShowProgressBar(localProgressBar)) {

					Intent it = new Intent(QyxqglDetailActivity.this,
							SYActivity.class);
					it.putExtra("paramMaps", paramMaps);
					it.putExtra("type", type);
					startActivityForResult(it, SONGYUE_REQUESTCODE);
				}
			}
		});
	}

	/**
	 * Shows the progress bar and sends CommReq(param) with an empty TaskFaWenDetailRes to be
	 * filled; the filled object comes back to localHandler, where the 4099 case or an error branch
	 * hides the bar again.
	 */
	private void INIT() {
		ProgressBarComm.showProgressBar(localProgressBar);

		CommReq msg = new CommReq(param);
		TaskFaWenDetailRes res = new TaskFaWenDetailRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, msg, localHandler,
				context);
	}

	/**
	 * Each known key that is present puts its trimmed text into its field; a missing key leaves
	 * that field at its layout default. Nothing added to localLayout or localAttachLayout is
	 * removed, so a second call appends another set of rows and icons.
	 */
	private void refreshDetail(HashMap<String, String> datas) {
		this.datas = datas;
		if (datas.containsKey("title")) {
			localBt.setText(datas.get("title").toString().trim());
		}
		if (datas.containsKey("errorMessage")) {
			String errorMsg = datas.get("errorMessage");
			// The error panel appears only for a non-empty message, so an empty "errorMessage" key
			// keeps it hidden.
			if(StringUtils.isNotEmpty(errorMsg)) {
				localErrorMsgLayout.setVisibility(View.VISIBLE);
				localErrorMsg.setText(datas.get("errorMessage").toString().trim());
			}
		}
		if (datas.containsKey("dqrw")) {
			localDqrw.setText(datas.get("dqrw").toString().trim());
		}
		if (datas.containsKey("bianhao")) {
			localBh.setText(datas.get("bianhao").toString().trim());
		}

		if (datas.containsKey("djr")) {
			localDjr.setText(datas.get("djr").toString().trim());
		}
		if (datas.containsKey("djbm")) {
			localDjbm.setText(datas.get("djbm").toString().trim());
		}
		if (datas.containsKey("lxdh")) {
			localLxdh.setText(datas.get("lxdh").toString().trim());
		}
		if (datas.containsKey("djrq")) {
			localDjrq.setText(datas.get("djrq").toString().trim());
		}
		if (datas.containsKey("szdw")) {
			localSzdw.setText(datas.get("szdw").toString().trim());
		}
		if (datas.containsKey("xqlx")) {
			localxqlx.setText(datas.get("xqlx").toString().trim());
		}
		if (datas.containsKey("sftjxq")) {
			localsfjtjxq.setText(datas.get("sftjxq").toString().trim());
		}
		if (datas.containsKey("qwwczzsj")) {
			localwantzTime.setText(datas.get("qwwczzsj").toString().trim());
		}
		if (datas.containsKey("qwwczwsj")) {
			localwantwTime.setText(datas.get("qwwczwsj").toString().trim());
		}
		if (datas.containsKey("xqfqshsj")) {
			localrequestSTime.setText(datas.get("xqfqshsj").toString().trim());
		}
		if (datas.containsKey("xqshjssj")) {
			localrequestETime.setText(datas.get("xqshjssj").toString().trim());
		}
		if (datas.containsKey("biaoti")) {
			localXqbt.setText(datas.get("biaoti").toString().trim());
		}
		if (datas.containsKey("xqsm")) {
			localXqsm.setText(datas.get("xqsm").toString().trim());
		}
		if (datas.containsKey("yjxqsy")) {
			localyjxqsy.setText(datas.get("yjxqsy").toString().trim());
		}
		if (datas.containsKey("yjxqsym")) {
			localyjxqsym.setText(datas.get("yjxqsym").toString().trim());
		}
		if (datas.containsKey("beizhu")) {
			localbz.setText(datas.get("beizhu").toString().trim());
		}

		// Null when the reply has no "chakanwenjian" key.
		url = datas.get("chakanwenjian");

		// One row per params2 entry: the key in blue on its own line, the value below it, then a
		// 1-pixel gray divider. Rows follow HashMap iteration order.
		Set<String> keySet = taskDetail.getParams2().keySet();
		for (String string : keySet) {
			TextView localText = new TextView(context);
			localText.setTextSize(17);
			localText.setText(Html.fromHtml("<font color='#478ee8'>" + string
					+ "</font><br/>" + taskDetail.getParams2().get(string) + "<br/>"));
			localLayout.addView(localText);
			// The cast works because addView on a LinearLayout gives the child
			// LinearLayout.LayoutParams, which extend MarginLayoutParams; the margin values are
			// pixels.
			ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams) localText
					.getLayoutParams();
			localParams.topMargin = 5;
			localText.setLayoutParams(localParams);

			TextView line = new TextView(context);
			line.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(getResources().getColor(R.color.line_gray));
			localLayout.addView(line);
		}

		if (datas != null) {

			String isChakanwenButton = datas.get("isChakanwenButton");

			String isWanChenButton = datas.get("isWanChenButton");

			String isSongyueButton = datas.get("isSongyueButton");

			// 阅件是否显示查看文件
			if (StringUtils.isNotEmpty(isChakanwenButton)) {
				if ("no".equals(isChakanwenButton)) {
					localCkwj.setVisibility(View.GONE);
				} else {
					localCkwj.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}
			}

			// 阅件是否显示送阅按钮
			if (StringUtils.isNotEmpty(isSongyueButton)) {
				if ("no".equals(isSongyueButton)) {
					localSy.setVisibility(View.GONE);
					localSyNoCkwj.setVisibility(View.GONE );
				} else {
					// Depends on the view-file flag being applied first: with that button visible
					// the send button beside it is used, otherwise the send button for the
					// no-view-file layout.
					if(localCkwj.getVisibility() == View.VISIBLE) {
						localSy.setVisibility(View.VISIBLE);
						localSyNoCkwj.setVisibility(View.GONE );
					}else {
						localSy.setVisibility(View.GONE);
						localSyNoCkwj.setVisibility(View.VISIBLE );
					}
					localBottomLayout.setVisibility(View.VISIBLE);
				}
			}
			
			// When view-file is the only one of the two shown, it is pinned to the parent's left
			// edge with a 10-pixel margin; -1 is RelativeLayout.TRUE. Example: isSongyueButton
			// absent and isChakanwenButton "yes" gives the left alignment, while an empty
			// isSongyueButton does not.
			if(
				(isSongyueButton == null||( isSongyueButton!=null)&&"no".equals(isSongyueButton)) 
				&& StringUtils.isNotEmpty(isChakanwenButton) && !("no".equals(isChakanwenButton))) {	
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localCkwj.getLayoutParams();
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				layoutParams.leftMargin = 10;
				localCkwj.setLayoutParams(layoutParams );
			}

			// In read mode a reply without the key still shows WC; outside read mode a missing key
			// leaves WC at its layout default.
			if (isYue) {
				boolean containsKey = datas.containsKey("isWanChenButton");
				if (!containsKey) { // 完成按钮始终显示
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				} else {
					if (StringUtils.isNotEmpty(isWanChenButton)) {
						// 完成按钮是否显示
						if ("no".equals(isWanChenButton)) {
							// Replaces the title with a red notice and hides WC, which also makes
							// the empty-title check in the WC click pass.
							localBt.setText("此节点请到电脑上操作.");
							localBt.setTextColor(getResources().getColor(
									R.color.red));
							localWc.setVisibility(View.GONE);
						} else {
							localWc.setVisibility(View.VISIBLE);
							localBottomLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			} else {

				// 完成按钮是否显示
				if (StringUtils.isNotEmpty(isWanChenButton)) {
					if ("no".equals(isWanChenButton)) {
						localBt.setText("此节点请到电脑上操作.");
						localBt.setTextColor(getResources().getColor(R.color.red));
						localWc.setVisibility(View.GONE);
					} else {
						localWc.setVisibility(View.VISIBLE);
						localBottomLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			// 下面填充附件只面
			if (taskDetail.getAttachmentMaps().size() > 0) {
				refreshAttach();
				localAttachLayout.setVisibility(View.VISIBLE);
			} else {
				localAttachLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each map entry becomes one attachment, with the key as its name and the value as its href,
	 * appended to list.
	 */
	private void refreshAttach() {
		HashMap<String, String> attachmentMaps = taskDetail.getAttachmentMaps();

		if (attachmentMaps != null) {
			Set<String> keySet = attachmentMaps.keySet();
			for (String string : keySet) {
				AttachmentFile attach = new AttachmentFile();
				attach.setName(string);
				attach.setHref(attachmentMaps.get(string));
				list.add(attach);
			}
		}
		setAdapter(this, list);

	}

	/**
	 * list is set to the same object that was passed in. Each attachment gets an icon chosen by
	 * its href's extension and a centered caption; href is captured per loop pass, so each icon
	 * opens its own file. The context parameter hides the field of the same name.
	 */
	private void setAdapter(Context context, final ArrayList<AttachmentFile> lists) {
		list = lists;
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(context);
			String extension = FileUtil.getExtension(list.get(i).getHref());
			imageView.setImageDrawable(Utils.getDrawableByFileName(context,
					extension));
			final String href = list.get(i).getHref();
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new ActivityUtil().openDialog(href, context);
				}
			});
			localAttachLayout.addView(imageView);
			// Margins are in pixels: 15 above each icon and 10 below each caption.
			ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
			lp1.topMargin = 15;
			imageView.setLayoutParams(lp1);

			TextView textView = new TextView(context);
			textView.setText(list.get(i).getName());
			textView.setGravity(Gravity.CENTER);
			localAttachLayout.addView(textView);
			ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
			lp2.bottomMargin = 10;
			textView.setLayoutParams(lp2);
		}
	}

	/**
	 * Any RESULT_OK closes this screen, after notifying GWActivity for types 1 and 3; a cancelled
	 * child leaves it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if(type == 1 || type == 3) {
				GWActivity.localHandler.sendEmptyMessage(1005);
			}
			this.finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}
}
