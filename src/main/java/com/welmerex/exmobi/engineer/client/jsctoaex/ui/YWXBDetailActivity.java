/*
 * Shows one work item's detail screen: the request address from the intent is fetched through
 * HttpSendThread, and the reply fills the text fields, an opinions list, attachment icons and the
 * bottom buttons, which then submit the item or hand it to other screens. Every network reply
 * comes back to localHandler, which stops failed ResponseMsg replies before dispatching on the
 * message code. The detail reply fills detailRes, datas and paramMaps, and the click handlers read
 * them, so those handlers expect the detail to have loaded first. In isYue mode completion posts
 * paramMaps, Base64-decoded, to the reply's formUrl; otherwise completion is handed to
 * WanChengActivity. Both a confirmed WanChengActivity result and a successful submission close
 * this screen.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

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

/**
 * Screen state is filled in two stages: views and intent extras in init, then reply data in the
 * handler, after which refreshDetail decides which buttons and sections are visible.
 */
public class YWXBDetailActivity extends SwipeBackActivity {

	private Context context;
	private RelativeLayout localBack;
	private ImageView localCkwj;
	private ImageView localSy;
	private ImageView localWc;
	private TextView localTitle; // 头部标题
	private LinearLayout localAttachLayout;
	private TextView localBt; // 标题
	private TextView localErrorMsg; // 错误信息

	private TextView localfdbm;
	private TextView localDqrw;
	private TextView localfdrq;
	private TextView localfdr;
	private TextView locallxdh;
	private TextView localwjbt;
	private TextView localzbbm;
	private TextView localywxbnr; // 联系内容
	private LinearLayout localErrorMsgLayout; // 错误信息 layout
	private LinearLayout localLayout; // 意见
	private RelativeLayout localProgressBar;
	private RelativeLayout localBottomLayout;

	/**
	 * Request code for WanChengActivity; onActivityResult acts only on a RESULT_OK result carrying
	 * this code.
	 */
	private final int WANCHENG_REQUESTCODE = 1001;
	/**
	 * Sent as the param extra to WanChengActivity, in place of this screen's own param.
	 */
	protected static final String WC_PARAM = "http://mobile.example/process/apps/mobileApp/server/jsp/gw/gwWC.jsp";
	/**
	 * Message codes posted to localHandler with no payload: MSG_INIT starts loadDetail and
	 * MSG_INIT2 starts submitSongYue.
	 */
	private final int MSG_INIT = 101;
	private final int MSG_INIT2 = 102;
	/**
	 * Used only as the request code when starting SYActivity; onActivityResult has no branch for
	 * it.
	 */
	private final int MSG_SONGYUE = 111;

	/**
	 * Last detail reply, null until one arrives; refreshDetail reads params2 and the attachments
	 * from it, and the completion click checks it before opening WanChengActivity.
	 */
	private TaskFaWenDetailRes detailRes;
	/**
	 * Request address from the intent; the isYue completion click overwrites it with the reply's
	 * formUrl before submitting.
	 */
	private String param;
	private DefMsgHandler defMsgHandler;

	/**
	 * Attachment entries; refreshAttach appends to this list rather than replacing it, so a second
	 * call would add the reply's attachments on top of those already held.
	 */
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	/**
	 * Address of the view-file button, from the reply's chakanwenjian value; null until the detail
	 * loads.
	 */
	String url;
	private boolean isYue;
	private int type;

	/**
	 * Parameters shared with SYActivity, WanChengActivity and the submission: the encoded formUrl
	 * plus params3 and params4 from the reply.
	 */
	HashMap<String, Object> paramMaps = new HashMap<String, Object>();
	/**
	 * Main map of the detail reply, kept for the completion click, which reads formUrl and hdok
	 * from it.
	 */
	HashMap<String, String> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ywxb);
		initHandler();
		init();

	}

	private Handler localHandler;

	/**
	 * Creates the handler that both starts requests and receives their replies; it must exist
	 * before init posts MSG_INIT.
	 */
	private void initHandler() {
		localHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {

				// A ResponseMsg payload that reports a network error or a failed request hides the
				// progress bar, shows its error text and returns, so the switch below only sees
				// successful replies and the empty MSG_INIT/MSG_INIT2 messages, whose obj is null.
				if (msg.obj instanceof ResponseMsg) {

					ResponseMsg rm = (ResponseMsg) msg.obj;
					// 网络错误的情况
					if (rm.isNetWorkError()) {

						ProgressBarComm.hideProgressBar(localProgressBar);

						// The dialog is skipped while the activity is finishing, as there is no
						// longer a window to attach it to.
						if (!isFinishing()) {

							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton(
											"确定",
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

					// 请求未成功的情况
					if (!rm.isOK()) {

						ProgressBarComm.hideProgressBar(localProgressBar);

						if (!isFinishing()) {

							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton(
											"确定",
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
				case MSG_INIT:
					loadDetail();
					break;
				case MSG_INIT2:
					submitSongYue();
					break;
				// Detail reply: the progress bar is hidden even when the payload is not a
				// TaskFaWenDetailRes, in which case nothing else changes.
				case 4099:

					// 处理数据
					// 隐藏进度条
					ProgressBarComm.hideProgressBar(localProgressBar);

					if (msg.obj instanceof TaskFaWenDetailRes) {

						detailRes = (TaskFaWenDetailRes) msg.obj;
						HashMap<String, String> params = detailRes.getParams3();
						HashMap<String, String> params4 = detailRes
								.getParams4();

						// formUrl is stored Base64-encoded because submitSongYue decodes every
						// value; it goes in before params3 and params4, so a formUrl key in either
						// of those replaces it.
						if (detailRes.getParams().get("formUrl") != null)
							paramMaps
									.put("formUrl", Base64.encode(detailRes
											.getParams().get("formUrl").getBytes()));
						paramMaps.putAll(params);
						paramMaps.putAll(params4);

						refreshDetail(detailRes.getParams());
					}

					break;

				// Submission reply: confirms success, and the OK button closes the screen.
				case 8192:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (!isFinishing()) {
						new AlertDialog.Builder(context)
								.setTitle("提示")
								.setMessage("提交成功")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

												// For type 1 or 3 the GWActivity handler receives
												// message 1005 before this screen finishes.
												if (type == 1 || type == 3) {
													GWActivity.localHandler
															.sendEmptyMessage(1005);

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
	 * The intent must carry extras, since title, param, isYue and type are all read from the
	 * bundle; with no param no request is sent and the fields stay empty.
	 */
	private void init() {

		context = this;
		defMsgHandler = new DefMsgHandler(context);
		// 将当前activity加到session中
		Session.getInstance().addActivity(this);
		localTitle = (TextView) findViewById(R.id.title_content);
		Bundle bundle = getIntent().getExtras();
		localTitle.setText(bundle.getString("title"));
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localfdbm = (TextView) findViewById(R.id.ywxb_detail_fdbm_txt);
		localBt = (TextView) findViewById(R.id.ywxb_content_title);
		localDqrw = (TextView) findViewById(R.id.ywxb_detail_dqrw_txt);
		localErrorMsg = (TextView) findViewById(R.id.ywxb_detail_errorMessage);
		localErrorMsgLayout = (LinearLayout) findViewById(R.id.ywxb_detail_errorMessage_layout);
		localfdrq = (TextView) findViewById(R.id.ywxb_detail_fdrq_txt);
		localfdr = (TextView) findViewById(R.id.ywxb_detail_fdr_txt);
		locallxdh = (TextView) findViewById(R.id.ywxb_detail_lxdh_txt);
		localwjbt = (TextView) findViewById(R.id.ywxb_detail_bt_txt);
		localzbbm = (TextView) findViewById(R.id.ywxb_detail_zbbm_txt);
		localywxbnr = (TextView) findViewById(R.id.ywxb_detail_ywxbnr_txt);
		localCkwj = (ImageView) findViewById(R.id.ywxb_detail_ckwj);
		localSy = (ImageView) findViewById(R.id.ywxb_detail_sy);
		localWc = (ImageView) findViewById(R.id.ywxb_detail_wc);
		localAttachLayout = (LinearLayout) findViewById(R.id.ywxb_detail_attach_layout);
		localLayout = (LinearLayout) findViewById(R.id.ywxb_detail_yj_layout);
		localProgressBar = (RelativeLayout) findViewById(R.id.ywxb_progress_layout);
		localBottomLayout = (RelativeLayout) findViewById(R.id.ywxb_detail_bottom_layout);

		param = bundle.getString("param");
		isYue = bundle.getBoolean("isYue", false);
		type = bundle.getInt("type");

		if (param != null) {
			localHandler.sendEmptyMessage(MSG_INIT);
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
				// Taps are ignored while a request is in flight, which keeps a second submission
				// from starting.
				if (ProgressBarComm.isShowProgressBar(localProgressBar))
					return;

				if (isYue) {
					// __Click takes the reply's WC value, which submitSongYue then decodes along
					// with the rest of paramMaps.
					paramMaps.put("__Click", paramMaps.get("WC"));

					// Reads datas, so this path needs the detail reply to have arrived; param
					// becomes the raw formUrl from the reply, not the encoded copy kept in
					// paramMaps.
					param = datas.get("formUrl");
					// Both the heading and the current-task text being empty is treated as a
					// missing or forbidden document, and confirming the dialog closes the screen.
					if (StringUtils.isEmpty(localBt.getText().toString())
							&& StringUtils
									.isEmpty(localDqrw.getText().toString())) {

						new AlertDialog.Builder(YWXBDetailActivity.this)
								.setTitle("提示")
								.setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												YWXBDetailActivity.this
														.finish();
											}
										}).show();

						return;
					}

					// An empty formUrl leaves the click with no effect.
					if (StringUtils.isNotEmpty(param)) {
						localHandler.sendEmptyMessage(MSG_INIT2);
					}

				} else {

					// Outside isYue mode a non-empty hdok text is shown as a confirmation prompt
					// first; with no hdok, WanChengActivity opens directly.
					String string = datas.get("hdok");
					if (StringUtils.isNotEmpty(string)) {
						new AlertDialog.Builder(context)
								.setTitle("提示")
								.setMessage(string)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

												if (detailRes != null) {
													Intent it = new Intent(
															context,
															WanChengActivity.class);
													it.putExtra("param",
															WC_PARAM);
													it.putExtra("paramMaps",
															paramMaps);
													startActivityForResult(it,
															WANCHENG_REQUESTCODE);
												}
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();
					} else {

						if (detailRes != null) {
							Intent it = new Intent(context,
									WanChengActivity.class);
							it.putExtra("param", WC_PARAM);
							it.putExtra("paramMaps", paramMaps);
							startActivityForResult(it, WANCHENG_REQUESTCODE);
						}
					}
				}
			}

		});

		localCkwj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Before the detail loads url is still null.
				new ActivityUtil().openDialog(url, context);
			}

		});

		localSy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(YWXBDetailActivity.this,
						SYActivity.class);
				it.putExtra("paramMaps", paramMaps);
				it.putExtra("type", type);
				// SYActivity receives the same paramMaps and the type extra.
				startActivityForResult(it, MSG_SONGYUE);
			}

		});

	}

	/**
	 * Shows the progress bar and sends param as a CommReq; the reply arrives on localHandler. The
	 * local detailRes hides the field, which is set only when the handler receives the reply.
	 */
	private void loadDetail() {

		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq commReq = new CommReq(param);
		TaskFaWenDetailRes detailRes = new TaskFaWenDetailRes();
		HttpSendThread sendThread = new HttpSendThread();
		sendThread.sendHttpMsg(defMsgHandler, detailRes, commReq, localHandler,
				context);

	}

	/**
	 * Each text field changes only when its key is present, with the value trimmed; a missing
	 * title hides the heading instead, and a non-empty errorMessage reveals the error section.
	 */
	private void refreshDetail(HashMap<String, String> datas) {

		this.datas = datas;

		if (datas.containsKey("title")) {
			localBt.setText(datas.get("title").toString().trim());
		} else {
			localBt.setVisibility(View.GONE);
		}

		String errorMsg = datas.get("errorMessage");
		if (StringUtils.isNotEmpty(errorMsg)) {
			localErrorMsgLayout.setVisibility(View.VISIBLE);
			localErrorMsg.setText(errorMsg.toString().trim());
		}

		if (datas.containsKey("dqrw")) {
			localDqrw.setText(datas.get("dqrw").toString().trim());
		}

		if (datas.containsKey("fdbm")) {
			localfdbm.setText(datas.get("fdbm").toString().trim());
		}

		if (datas.containsKey("fdrq")) {
			localfdrq.setText(datas.get("fdrq").toString().trim());
		}

		if (datas.containsKey("biaoti")) {
			localwjbt.setText(datas.get("biaoti").toString().trim());
		}

		if (datas.containsKey("lxdh")) {
			locallxdh.setText(datas.get("lxdh").toString().trim());
		}

		if (datas.containsKey("fdr")) {
			localfdr.setText(datas.get("fdr").toString().trim());
		}

		if (datas.containsKey("blbm")) {
			localzbbm.setText(datas.get("blbm").toString().trim());
		}

		if (datas.containsKey("lianxineirong")) {
			localywxbnr.setText(datas.get("lianxineirong").toString().trim());
		}

		url = datas.get("chakanwenjian");

		// Each params2 entry adds a blue key line over its value and a 1 px gray separator; the
		// margin cast works because LinearLayout.addView assigns LinearLayout.LayoutParams, a
		// MarginLayoutParams subclass.
		Set<String> keySet = detailRes.getParams2().keySet();
		for (String string : keySet) {

			TextView localText = new TextView(context);
			localText.setTextSize(17);
			localText.setText(Html.fromHtml("<font color='#478ee8'>" + string
					+ "</font><br/>" + detailRes.getParams2().get(string)
					+ "<br/>"));
			localLayout.addView(localText);
			ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams) localText
					.getLayoutParams();
			localParams.topMargin = 5;
			localText.setLayoutParams(localParams);

			TextView line = new TextView(context);
			line.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(getResources()
					.getColor(R.color.line_gray));
			localLayout.addView(line);

		}

		if (datas != null) {

			String isChakanwenButton = datas.get("isChakanwenButton");
			String isWanChenButton = datas.get("isWanChenButton");
			String isSongyueButton = datas.get("isSongyueButton");

			// Each button flag hides its button when it equals "no"; any other non-empty value
			// shows the button and the bottom bar; a null or empty flag leaves the button
			// unchanged.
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

			// With the songyue flag null or "no" and the view-file button shown, that button is
			// pinned to the parent's left edge (-1 is RelativeLayout.TRUE) with a 10 px margin; an
			// empty-string flag matches neither case and leaves the layout alone.
			if (isSongyueButton == null || isSongyueButton != null
					&& "no".equals(isSongyueButton)) {
				if (StringUtils.isNotEmpty(isChakanwenButton)) {

					if (!"no".equals(isChakanwenButton)) {
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localCkwj
								.getLayoutParams();
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
						params.leftMargin = 10;
						localCkwj.setLayoutParams(params);
					}

				}
			}

			// In isYue mode a reply with no isWanChenButton key still shows the completion button;
			// outside it, the same reply leaves the button unchanged.
			if (isYue) {

				boolean containsKey = datas.containsKey("isWanChenButton");

				if (!containsKey) {
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				} else {

					if (StringUtils.isNotEmpty(isWanChenButton)) {

						if ("no".equals(isWanChenButton)) {
							// A "no" flag swaps the heading for a red notice and hides the button;
							// the heading is then non-empty, which the click's not-found check
							// reads.
							localBt.setText("此节点请到电脑上操作.");
							localBt.setTextColor(getResources()
									.getColor(R.color.red));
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
						localBt.setTextColor(getResources()
								.getColor(R.color.red));
						localWc.setVisibility(View.GONE);
					} else {
						localWc.setVisibility(View.VISIBLE);
						localBottomLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			// Attachment views are built only when the reply has at least one attachment,
			// otherwise the section is hidden.
			if (detailRes.getAttachmentMaps().size() > 0) {
				refreshAttach();
				localAttachLayout.setVisibility(View.VISIBLE);
			} else {
				localAttachLayout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Turns each attachment entry, name to address, into an AttachmentFile and passes the
	 * accumulated list on for display.
	 */
	private void refreshAttach() {

		HashMap<String, String> attachmentMaps = detailRes.getAttachmentMaps();
		if (attachmentMaps != null) {
			Set<String> keySet = attachmentMaps.keySet();
			for (String string : keySet) {
				AttachmentFile attach = new AttachmentFile();
				attach.setName(string);
				attach.setHref(attachmentMaps.get(string));
				list.add(attach);
			}
		}

		setAdapter(context, list);
	}

	/**
	 * Called from refreshAttach with the field itself, so the assignment leaves the list
	 * unchanged; each entry adds an icon chosen by its address's extension, opening that address
	 * on tap, followed by a centred name.
	 */
	private void setAdapter(Context context, ArrayList<AttachmentFile> lists) {

		list = lists;
		for (int i = 0; i < list.size(); i++) {

			ImageView imageView = new ImageView(context);

			String extension = FileUtil
					.getExtension(list.get(i).getHref());
			imageView.setImageDrawable(Utils.getDrawableByFileName(context,
					extension));
			final String href = list.get(i).getHref();
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(android.view.View v) {

					new ActivityUtil().openDialog(href, context);

				}
			});
			localAttachLayout.addView(imageView);
			ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams) imageView
					.getLayoutParams();
			lp1.topMargin = 15;
			imageView.setLayoutParams(lp1);

			TextView textView = new TextView(context);
			textView.setText(list.get(i).getName());// 文件名称
			textView.setGravity(Gravity.CENTER);
			localAttachLayout.addView(textView);
			ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) textView
					.getLayoutParams();
			lp2.bottomMargin = 10;
			textView.setLayoutParams(lp2);

		}

	}

	/**
	 * Posts the decoded map to param, which the completion click has just set to formUrl; the
	 * reply returns to localHandler, whose success branch shows the confirmation.
	 */
	private void submitSongYue() {

		HashMap<String, Object> decodedMaps = new HashMap<String, Object>();
		Set<String> keySet = paramMaps.keySet();
		for (String string : keySet) {
			// Each value's Base64-decoded text goes into a separate map, so every value in
			// paramMaps must be Base64 text by this point. paramMaps itself keeps the encoded
			// values, so a later submission decodes them afresh.
			decodedMaps.put(string,
					new String(Base64.decode(paramMaps.get(string).toString())));
		}

		Log.e("ywxb", "__Click " + decodedMaps.get("__Click"));
		ProgressBarComm.showProgressBar(localProgressBar);
		SongYueSubmitReq commReq = new SongYueSubmitReq(param, decodedMaps, false);
		YWRes songyueRes = new YWRes();
		HttpSendThread sendThread = new HttpSendThread();
		sendThread.sendHttpMsg(defMsgHandler, songyueRes, commReq,
				localHandler, context);
	}

	/**
	 * Results returned to request code 111, from SYActivity, do not match this check and leave the
	 * screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a confirmed completion closes this screen. For type 1 or 3 the list screen's
		// handler is notified first.
		if (resultCode == RESULT_OK && requestCode == WANCHENG_REQUESTCODE) {
			if (type == 1 || type == 3) {
				GWActivity.localHandler.sendEmptyMessage(1005);

			}
			finish();

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onCreate.
		ActivityUtil.HHCS(context);
	}

}
