/*
 * Shows and handles one training-notice task. On start it requests the task detail using the param
 * extra, then fills the form fields, opinion list, attachment icons and action buttons from the
 * reply, and lets the user view the document, forward it for reading, or complete it. Every reply
 * and internal step passes through localHandler, which first screens ResponseMsg errors and then
 * dispatches on the message code. paramMaps gathers the detail's Base64 values and is shared by
 * the forward, complete and read-submit paths. datas and taskDetail stay null until the detail
 * reply arrives.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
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

/**
 * 培训通知办理页面
 */
public class PxtzDetailActivity extends SwipeBackActivity {
	private TextView localTitle;
	private RelativeLayout localBack;

	private TextView localHj; // 环节
	private TextView localDqrw; // 当前任务
	private TextView localBh; // 编号
	private TextView localBt; // 本通文件标题
	private TextView localErrorMsg; // 错误信息
	private TextView localNgbm; // 拟稿部门
	private TextView localNgr; // 拟稿人
	private TextView localLxfs; // 联系方式
	private TextView localNgrq; // 拟稿日期
	private TextView localWjbt; // 文件标题
	private TextView localFcsj;
	private TextView localXgyq; // 相关要求
	private TextView localPxfy;
	private TextView localPxdd;
	private TextView localBddd;
	private TextView localBdsj;
	private TextView localPxsj;
	private TextView localPxnr;
	private TextView localPxdx;
	private TextView localZfdw;

	private TextView localPxlx;

	private ImageView localCkwj; // 查看文件
	private ImageView localSy; // 送阅
	private ImageView localWc; // 完成

	/**
	 * Container to which refreshDetail appends, for each params2 entry, an HTML label/value
	 * TextView followed by a one-pixel divider.
	 */
	private LinearLayout localLayout;

	private LinearLayout localErrorMsgLayout;
	/**
	 * Receives an icon and a name label for each attachment; hidden when the detail has no
	 * attachments.
	 */
	private LinearLayout localAttachLayout;

	private Context context;
	/**
	 * Passed with localHandler to every HttpSendThread request this screen sends.
	 */
	private DefMsgHandler defMsgHandler;

	// 进度条动画层
	private RelativeLayout localProgressBar;

	/**
	 * Address of the detail request, taken from the launching intent; the read branch of the
	 * complete button overwrites it with formUrl before INIT2 submits to it.
	 */
	private String param;
	private Handler localHandler;
	/**
	 * Request code for WanChengActivity; only this code is acted on in onActivityResult.
	 */
	private final int WANCHENG_REQUESTCODE = 1001;
	/**
	 * Read with getInt, so it is 0 when the extra is missing; values 1 and 3 make completion
	 * notify GWActivity with message 1005.
	 */
	private int type;
	/**
	 * Chooses the complete button's behaviour: true submits directly through INIT2, false opens
	 * WanChengActivity.
	 */
	private boolean isYue;
	/**
	 * Set by the detail reply; while it is null, the non-read complete path does nothing.
	 */
	private TaskFaWenDetailRes taskDetail;

	/**
	 * Passed as the param extra to WanChengActivity.
	 */
	protected static final String WC_PARAM = "http://app.example/process/apps/mobile/server/jsp/gw/gwWC.jsp";

	/**
	 * Document address from the chakanwenjian value, opened by the view-file button; null until
	 * the detail arrives.
	 */
	String url;
	/**
	 * Raw detail values, not Base64-encoded; the complete button reads formUrl and hdok from here.
	 */
	HashMap<String, String> datas;

	private final int INIT = 101; // 初始化执行fa发文获取办理详细
	/**
	 * Posted by the read branch of the complete button to run the decoded submit.
	 */
	private final int INIT2 = 102;
	/**
	 * Request code for SYActivity; onActivityResult has no case for it, so its result is ignored.
	 */
	private final int SY = 111;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pxtz);
		// Must run before init, because init may post INIT to localHandler straight away.
		initHandler();
		init();
	}

	private void initHandler() {
		// Created in onCreate on the main thread, so it binds to the main looper and all UI
		// updates below run on that thread.
		localHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// Only network replies carry a ResponseMsg; INIT and INIT2 are posted empty with a
				// null obj and skip this screening.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;

					// A network error and a not-OK reply are handled the same way: stop the
					// spinner, show the error text, and return without dispatching, so taskDetail
					// and the buttons keep their previous state.
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						// No dialog is built once the activity is finishing, since its window is
						// going away.
						if (!PxtzDetailActivity.this.isFinishing()) {
							new AlertDialog.Builder(context).setTitle("提示")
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
						if (!PxtzDetailActivity.this.isFinishing()) {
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
				// Detail reply: paramMaps is loaded before refreshDetail draws the screen. formUrl
				// is Base64-encoded so that it matches the other values INIT2 decodes. params3 and
				// then params4 are merged as they arrive, so a key in params4 overwrites the same
				// key from params3.
				case 4099:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (msg.obj instanceof TaskFaWenDetailRes) {
						taskDetail = (TaskFaWenDetailRes) msg.obj;

						HashMap<String, String> params = taskDetail.getParams3();
						HashMap<String, String> params4 = taskDetail
								.getParams4();
						if (taskDetail.getParams().get("formUrl") != null)
							paramMaps.put(
									"formUrl",
									Base64.encode(taskDetail.getParams()
											.get("formUrl").getBytes()));
						paramMaps.putAll(params);
						paramMaps.putAll(params4);

						refreshDetail(taskDetail.getParams());

					}
					break;

				// Reached by a reply that passed the error screening. The activity closes only
				// after the user confirms, and it notifies GWActivity for type 1 or 3, the same as
				// onActivityResult does.
				case 8192:
					ProgressBarComm.hideProgressBar(localProgressBar);

					if (!PxtzDetailActivity.this.isFinishing()) {

						new AlertDialog.Builder(PxtzDetailActivity.this)
								.setTitle("提示").setMessage("提交成功")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										if (type == 1 || type == 3) {
											GWActivity.localHandler.sendEmptyMessage(1005);
										}
										finish();
									}
								}).show();
					}

					break;

				default:
					break;
				}

			}

		};

	}

	/**
	 * Attachment entries; refreshAttach appends to this list, so entries accumulate if it runs
	 * more than once.
	 */
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();

	private void init() {
		context = this;
		defMsgHandler = new DefMsgHandler(context);

		// 把正在运行的Activity添加到数据集中
		Session.getInstance().addActivity(this);

		localTitle = (TextView) findViewById(R.id.title_content);
		Bundle bundle = getIntent().getExtras();

		// The launching intent must carry extras with a title: getString returns null when the key
		// is absent, and calling toString on null throws.
		localTitle.setText(bundle.getString("title").toString().trim());

		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);

		localBh = (TextView) findViewById(R.id.pxtz_detail_bh_txt);
		localBt = (TextView) findViewById(R.id.pxtz_content_title);
		localDqrw = (TextView) findViewById(R.id.pxtz_detail_dqrw_txt);

		localErrorMsg = (TextView) findViewById(R.id.pxtz_detail_errorMessage);
		localErrorMsgLayout = (LinearLayout) findViewById(R.id.pxtz_detail_errorMessage_layout);

		localHj = (TextView) findViewById(R.id.pxtz_detail_hj_txt);
		localLxfs = (TextView) findViewById(R.id.pxtz_detail_lxdh_txt);
		localNgbm = (TextView) findViewById(R.id.pxtz_detail_ngbm_txt);
		localNgr = (TextView) findViewById(R.id.pxtz_detail_ngr_txt);
		localNgrq = (TextView) findViewById(R.id.pxtz_detail_ngrq_txt);
		localWjbt = (TextView) findViewById(R.id.pxtz_detail_bt_txt);
		localCkwj = (ImageView) findViewById(R.id.pxtz_detail_ckwj);
		localSy = (ImageView) findViewById(R.id.pxtz_detail_sy);
		localWc = (ImageView) findViewById(R.id.pxtz_detail_wc);
		localAttachLayout = (LinearLayout) findViewById(R.id.pxtz_detail_attach_layout);

		localFcsj = (TextView) findViewById(R.id.pxtz_detail_fcsj_txt);
		localXgyq = (TextView) findViewById(R.id.pxtz_detail_xgyq_txt);
		localPxfy = (TextView) findViewById(R.id.pxtz_detail_pxfy_txt);
		localPxdd = (TextView) findViewById(R.id.pxtz_detail_pxdd_txt);
		localBddd = (TextView) findViewById(R.id.pxtz_detail_bddd_txt);
		localBdsj = (TextView) findViewById(R.id.pxtz_detail_bdsj_txt);
		localPxsj = (TextView) findViewById(R.id.pxtz_detail_pxsj_txt);
		localPxnr = (TextView) findViewById(R.id.pxtz_detail_pxnr_txt);
		localPxdx = (TextView) findViewById(R.id.pxtz_detail_pxdx_txt);
		localZfdw = (TextView) findViewById(R.id.pxtz_detail_zfdw_txt);

		localPxlx = (TextView) findViewById(R.id.pxtz_detail_pxlx_txt);

		localProgressBar = (RelativeLayout) findViewById(R.id.pxtz_progress_layout);

		localLayout = (LinearLayout) findViewById(R.id.pxtz_detail_yj_layout);

		// Made visible as soon as any action button is shown by refreshDetail.
		localBottomLayout = (RelativeLayout) findViewById(R.id.pxtz_detail_bottom_layout);

		param = bundle.getString("param");
		isYue = bundle.getBoolean("isYue", false);
		type = bundle.getInt("type");
		// Without a param no request is sent, so the fields stay at their layout defaults and
		// taskDetail stays null.
		if (param != null) {
			localHandler.sendEmptyMessage(INIT);
		}

		localBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		localWc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are ignored while the spinner is visible, that is while INIT or INIT2 is
				// waiting for a reply, so a second submit cannot start.
				if (!ProgressBarComm.isShowProgressBar(localProgressBar)) {
					if (isYue) { // 如果是阅件

						// __Click takes the WC value as it is, in Base64, so INIT2 decodes it
						// together with every other entry.
						paramMaps.put("__Click", paramMaps.get("WC"));
						param = datas.get("formUrl");

						// An empty title together with an empty current task is treated as a
						// document the user cannot reach; confirming the dialog closes the screen.
						if (StringUtils.isEmpty(localBt.getText().toString())
								&& StringUtils.isEmpty(localDqrw.getText()
								.toString())) {

							new AlertDialog.Builder(PxtzDetailActivity.this)
									.setTitle("提示")
									.setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {

													finish();
												}
											}).show();
						} else if (StringUtils.isNotEmpty(param)) {
							localHandler.sendEmptyMessage(INIT2);
						}

					} else { // 如果是行文代办
						// 触发办理详细返回的提示信息
						String hintText = datas.get("hdok");
						if (StringUtils.isNotEmpty(hintText)) { // 如果有提示信息 弹窗口进行确认
							new AlertDialog.Builder(PxtzDetailActivity.this).setTitle("提示")
									.setMessage(hintText)
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											if (taskDetail != null) {
												Intent it = new Intent(
														PxtzDetailActivity.this,
														WanChengActivity.class);
												it.putExtra("param", WC_PARAM);
												it.putExtra("paramMaps", paramMaps);
												startActivityForResult(it,
														WANCHENG_REQUESTCODE);// 跳转到完成操作页面
											}
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
										}
									}).show();
						} else { // 如果没有提示内容 直接跳转到完成操作页面 进行下一步操作
							if (taskDetail != null) {
								Intent it = new Intent(PxtzDetailActivity.this,
										WanChengActivity.class);
								it.putExtra("param", WC_PARAM);
								it.putExtra("paramMaps", paramMaps);
								startActivityForResult(it, WANCHENG_REQUESTCODE);// 跳转到完成操作页面
							}
						}
					}
				}
			}
		});

		localCkwj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// url comes from refreshDetail, so before the detail arrives null is passed.
				new ActivityUtil().openDialog(url, context);

			}
		});

		localSy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到送阅界面
				Intent it = new Intent(PxtzDetailActivity.this, SYActivity.class);
				// Hands over paramMaps with its Base64 values and the type; the SY result is not
				// handled on return.
				it.putExtra("paramMaps", paramMaps);
				it.putExtra("type", type);
				startActivityForResult(it, SY);
			}
		});

	}

	/**
	 * Builds one AttachmentFile per name-to-href pair and then draws the whole list. The order
	 * follows HashMap iteration, not the order the server sent.
	 */
	private void refreshAttach() {
		HashMap<String, String> attachmentMaps = taskDetail.getAttachmentMaps();
		if (attachmentMaps != null) {
			Set<String> keySet = attachmentMaps.keySet();
			for (String fileName : keySet) {
				AttachmentFile af1 = new AttachmentFile();

				af1.setName(fileName);
				af1.setHref(attachmentMaps.get(fileName));
				list.add(af1);

			}
		}
		setAdapter(PxtzDetailActivity.this, list);
	}

	/**
	 * Draws each entry as an icon chosen by the href's file extension, followed by its name;
	 * tapping the icon opens that href.
	 */
	private void setAdapter(final Context context,
			ArrayList<AttachmentFile> lists) {
		list = lists;
		for (int i = 0; i < list.size(); i++) {
			ImageView localImage = new ImageView(context);
			String fileExt = FileUtil.getExtension(list.get(i).getHref());
			localImage.setImageDrawable(Utils.getDrawableByFileName(context, fileExt));

			final String href = list.get(i).getHref();
			localImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new ActivityUtil().openDialog(href, context);
				}
			});

			// The view is added before its params are read, because getLayoutParams returns null
			// until addView assigns LinearLayout params, which extend MarginLayoutParams and make
			// the cast valid.
			localAttachLayout.addView(localImage);
			ViewGroup.MarginLayoutParams localImageParams = (MarginLayoutParams) localImage
					.getLayoutParams();
			// The 15 top margin on the icon and the 10 bottom margin on the name keep each icon
			// and name pair apart from the next.
			localImageParams.topMargin = 15;
			localImage.setLayoutParams(localImageParams);

			TextView localText = new TextView(context);
			localText.setText(list.get(i).getName());
			localText.setGravity(Gravity.CENTER);
			localAttachLayout.addView(localText);
			ViewGroup.MarginLayoutParams localParmas = (MarginLayoutParams) localText
					.getLayoutParams();
			localParmas.bottomMargin = 10;
			localText.setLayoutParams(localParmas);
		}
	}

	/**
	 * Shows the spinner, which every reply path hides again; the reply arrives in localHandler as
	 * a TaskFaWenDetailRes.
	 */
	private void INIT() {
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req = new CommReq(param);
		TaskFaWenDetailRes res = new TaskFaWenDetailRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}

	HashMap<String, Object> paramMaps = new HashMap<String, Object>();
	private RelativeLayout localBottomLayout;

	/**
	 * Only keys that are present overwrite text, so missing keys leave the layout defaults. A
	 * missing title is the one case that hides its view.
	 */
	private void refreshDetail(HashMap<String, String> datas) {
		this.datas = datas;
		if (datas.containsKey("title")) {
			localBt.setText(datas.get("title"));
		} else {
			localBt.setVisibility(View.GONE);
		}

		// A non-empty errorMessage reveals the error row; otherwise the row keeps its layout
		// visibility.
		String errorMsg = datas.get("errorMessage");

		if (StringUtils.isNotEmpty(errorMsg)) {
			localErrorMsgLayout.setVisibility(View.VISIBLE);
			localErrorMsg.setText(errorMsg.toString().trim());
		}

		if (datas.containsKey("dqrw")) {
			localDqrw.setText(datas.get("dqrw").toString().trim());
		}
		if (datas.containsKey("bianhao")) {
			localBh.setText(datas.get("bianhao").toString().trim());
		}
		if (datas.containsKey("ngbm")) {
			localNgbm.setText(datas.get("ngbm").toString().trim());
		}
		if (datas.containsKey("ngr")) {
			localNgr.setText(datas.get("ngr").toString().trim());
		}
		if (datas.containsKey("lxdh")) {
			localLxfs.setText(datas.get("lxdh").toString().trim());
		}

		if (datas.containsKey("ngdata")) {
			localNgrq.setText(datas.get("ngdata").toString().trim());

		}
		if (datas.containsKey("biaoti")) {
			localWjbt.setText(datas.get("biaoti").toString().trim());
		}
		if (datas.containsKey("huanji")) {
			localHj.setText(datas.get("huanji").toString().trim());
		}

		if (datas.containsKey("pxdd")) {
			localPxdd.setText(datas.get("pxdd").toString().trim());
		}
		if (datas.containsKey("pxfy")) {
			localPxfy.setText(datas.get("pxfy").toString().trim());
		}

		if (datas.containsKey("xgyq")) {
			localXgyq.setText(datas.get("xgyq").toString().trim());
		}
		
		if (datas.containsKey("pxnr")) {
			localPxnr.setText(datas.get("pxnr").toString().trim());
		}
		
		if (datas.containsKey("bdTime")) {
			localBdsj.setText(datas.get("bdTime").toString().trim());
		}

		if (datas.containsKey("fcTime")) {
			localFcsj.setText(datas.get("fcTime").toString().trim());
		}
		
		if (datas.containsKey("pxlb")) {
			localPxlx.setText(datas.get("pxlb").toString().trim());
		}
		if (datas.containsKey("bddd")) {
			localBddd.setText(datas.get("bddd").toString().trim());
		}

		if (datas.containsKey("pxTime")) {
			localPxsj.setText(datas.get("pxTime").toString().trim());
		}

		if (datas.containsKey("zfdw")) {
			localZfdw.setText(datas.get("zfdw").toString().trim());
		}

		if (datas.containsKey("pxdd")) {
			localPxdd.setText(datas.get("pxdd").toString().trim());
		}

		if (datas.containsKey("pxdx")) {
			localPxdx.setText(datas.get("pxdx").toString().trim());
		}
		url = datas.get("chakanwenjian");

		// Each params2 entry becomes a blue key line above its value, for example key A and value
		// B render as A, then B, then an empty line. The text is parsed as HTML, so markup inside
		// a value is rendered rather than shown.
		Set<String> keySet = taskDetail.getParams2().keySet();
		for (String key : keySet) {
			TextView localText = new TextView(context);
			localText.setTextSize(17);
			localText.setText(Html.fromHtml("<font color='#478ee8'>" + key
					+ "</font><br/>" + taskDetail.getParams2().get(key)
					+ "<br/>"));
			
			localLayout.addView(localText);
			ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams) localText
					.getLayoutParams();
			localParams.topMargin = 5;
			localText.setLayoutParams(localParams);
			TextView localView = new TextView(context);
			// Full width and one pixel high, so the TextView serves as a grey divider line.
			localView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			localView.setBackgroundColor(getResources().getColor(
					R.color.line_gray));
			localLayout.addView(localView);

		}
		if (datas != null) {

			String isChakanwenButton = datas.get("isChakanwenButton");
			String isWanChenButton = datas.get("isWanChenButton");
			String isSongyueButton = datas.get("isSongyueButton");
			// Flag rule used for each button: "no" hides it, any other non-empty value shows it
			// and the bottom bar, and a missing or empty flag leaves the layout default.
			if (StringUtils.isNotEmpty(isChakanwenButton)) {
				if ("no".equals(isChakanwenButton)) {
					localCkwj.setVisibility(View.GONE);
				} else {
					localCkwj.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}
			}
			if (StringUtils.isNotEmpty(isSongyueButton)) {
				if ("no".equals(isSongyueButton)) {
					localSy.setVisibility(View.GONE);
				} else {
					localSy.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}
			}
			// When the forward button is absent or "no", a shown view-file button moves to the
			// parent's left edge with a 10 margin. An empty-string flag is neither null nor "no",
			// so in that case nothing moves.
			if (isSongyueButton == null
					|| (isSongyueButton != null && "no"
					.equals(isSongyueButton))) {
				if (StringUtils.isNotEmpty(isChakanwenButton)
						&& !"no".equals(isChakanwenButton)) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localCkwj
							.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
					params.leftMargin = 10;
					localCkwj.setLayoutParams(params);
				}
			}
			// In read mode a missing isWanChenButton key still shows the complete button; outside
			// read mode the flag must be present and not "no".
			if (isYue) { // 如果是阅文

				boolean containsKey = datas.containsKey("isWanChenButton");
				if (!containsKey) {
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				} else {
					if (StringUtils.isNotEmpty(isWanChenButton)) {
						if ("no".equals(isWanChenButton)) {
							// The title is replaced by a red notice when completion is turned off.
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

			// Attachments are drawn and their area shown only when the map is not empty; otherwise
			// the area is hidden.
			if (taskDetail.getAttachmentMaps().size() > 0) {

				refreshAttach();

				localAttachLayout.setVisibility(View.VISIBLE);

			} else {

				localAttachLayout.setVisibility(View.GONE);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from WanChengActivity acts: it notifies GWActivity for type 1 or 3 and
		// closes this screen.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case WANCHENG_REQUESTCODE:
				if (type == 1 || type == 3) {
					GWActivity.localHandler.sendEmptyMessage(1005);
				}
				finish();
				break;
			default:
				break;
			}
		}
	}

	private void INIT2() {
		// Values are decoded into a separate map, so paramMaps keeps its Base64 text for a later
		// submit. Every value must be non-null Base64 text, including __Click, which is copied
		// from WC.
		HashMap<String, Object> submitMaps = new HashMap<String, Object>();
		Set<String> keySet = paramMaps.keySet();
		for (String key : keySet) {

			// new String(byte[]) decodes with the platform default charset.
			submitMaps
			.put(key, new String(Base64.decode(paramMaps.get(key).toString())));

		}

		Log.e("dev", "__Click " + submitMaps.get("__Click"));
		// Held until the YWRes reply reaches localHandler, which hides it on both the error path
		// and the success path.
		ProgressBarComm.showProgressBar(localProgressBar);
		// The decoded copy of paramMaps is sent, and param is the formUrl chosen in the complete
		// button's read branch.
		SongYueSubmitReq submitReq = new SongYueSubmitReq(param, submitMaps,false);
		// The reply goes through the same ResponseMsg screening as the detail reply.
		YWRes submitRes = new YWRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, submitRes, submitReq,
				localHandler, context);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		ActivityUtil.HHCS(context);
	}

}
