/*
 * Shows one record loaded over HTTP and lets the user complete it, either by submitting it here or
 * by handing it to WanChengActivity. onCreate builds localHandler before init reads the intent
 * extras; if a "param" extra exists, init posts INIT, and INIT sends a CommReq through
 * HttpSendThread with localHandler as the reply target. The 4099 reply fills detailRes, merges its
 * maps into paramMaps and calls refreshDetail, which fills the views, stores datas and decides
 * which bottom buttons show. The click handlers read detailRes, datas and paramMaps, so they
 * depend on that first reply having arrived.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

public class JxhmsqDetailActivity extends SwipeBackActivity {
	/**
	 * Set to this activity in init and used as the owner of dialogs and views built later.
	 */
	private Context context;
	private TextView localTitle;
	private RelativeLayout localBack;

	private TextView localsqr;
	private TextView localBt;
	private TextView localDqrw;
	private TextView localErrorMsg;
	private LinearLayout localErrorMsgLayout;
	private TextView localjbr;
	private TextView locallxdh;
	/**
	 * Address from the "chakanwenjian" entry of the detail data, opened by the localCkwj button.
	 */
	String url;

	private TextView localsqrq;
	private TextView localszdw;
	private TextView localjbbm;
	private TextView localsqlx;
	private TextView localsqbt;
	private TextView localsqyy;
	private TextView localbh;

	private ImageView localCkwj;
	private ImageView localSy;
	private LinearLayout localLayout;

	private WebView localWebView;

	private String param;
	/**
	 * Attachments from the detail reply; refreshAttach appends to it and setAdapter draws one icon
	 * and one label per entry.
	 */
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	private LinearLayout localAttachLayout;
	private TaskFaWenDetailRes detailRes;
	private DefMsgHandler defMsgHandler;

	/**
	 * Values sent with a submission, filled from the detail reply. INIT2 Base64-decodes every
	 * value before sending, so each entry is expected to hold Base64 text. The same map is passed
	 * whole to WanChengActivity and SYActivity.
	 */
	HashMap<String, Object> paramMaps = new HashMap<String, Object>();
	private RelativeLayout localBottomLayout;
	private ImageView localWc;

	/**
	 * Request code for WanChengActivity; onActivityResult acts only on results for this code.
	 */
	private final int WANCHENG_REQUESTCODE = 1001;
	/**
	 * Read from the "type" intent extra; values 1 and 3 make this screen send 1005 to
	 * GWActivity.localHandler before finishing.
	 */
	private int type;
	/**
	 * INIT starts the detail load, and INIT2 starts the submission used when isYue is set.
	 */
	private final int INIT = 101;
	private final int INIT2 = 102;// 提交请求
	private final int SY = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jxhm);
		initHandler();
		init();
	}

	/**
	 * Passed as the "param" extra to WanChengActivity along with paramMaps.
	 */
	protected static final String WC_PARAM = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/gwWC.jsp";
	private Handler localHandler;
	private RelativeLayout localProgressBar;
	/**
	 * From the "isYue" extra, default false. It selects which path the complete button takes and
	 * how a missing isWanChenButton entry is treated.
	 */
	private boolean isYue;

	private void initHandler() {
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				// A ResponseMsg that is a network error or not OK hides the progress bar, shows
				// its error text and returns before the switch. INIT and INIT2 are posted with no
				// obj, so they skip this check.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						// The isFinishing check avoids showing a dialog on an activity that is
						// closing.
						if (!isFinishing()) {
							new AlertDialog.Builder(context).setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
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
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {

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
				case INIT2:
					INIT2();
					break;
				case 4099:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// Any 4099 reply whose obj is not a TaskFaWenDetailRes only hides the progress
					// bar.
					if (msg.obj instanceof TaskFaWenDetailRes) {
						detailRes = (TaskFaWenDetailRes) msg.obj;
						HashMap<String, String> params = detailRes.getParams3();
						HashMap<String, String> params4 = detailRes
								.getParams4();
						// formUrl is Base64-encoded here because INIT2 decodes every value of
						// paramMaps. The putAll calls run after it, so a formUrl key in params3 or
						// params4 replaces it.
						if (detailRes.getParams().get("formUrl") != null)
							paramMaps.put("formUrl",
									Base64.encode(detailRes.getParams()
											.get("formUrl").getBytes()));
						paramMaps.putAll(params);
						paramMaps.putAll(params4);
						// 初始化
						refreshDetail(detailRes.getParams());
					}
					break;
				case 8192:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (!isFinishing()) {
						new AlertDialog.Builder(
								JxhmsqDetailActivity.this).setTitle("提示")
								.setMessage("提交成功")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Types 1 and 3 both notify GWActivity with 1005; any
										// other type just closes this screen.
										if (type == 1) {
											GWActivity.localHandler
													.sendEmptyMessage(1005);
										} else if (type == 3) {
											GWActivity.localHandler
													.sendEmptyMessage(1005);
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

	HashMap<String, String> datas;

	private void init() {
		context = this;
		defMsgHandler = new DefMsgHandler(this);
		Session.getInstance().addActivity(this);
		localTitle = (TextView) findViewById(R.id.title_content);
		Bundle bundle = getIntent().getExtras();
		localTitle.setText(bundle.getString("title"));
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);

		localsqr = (TextView) findViewById(R.id.jxhm_detail_sqr_txt);
		localBt = (TextView) findViewById(R.id.jxhm_content_title);
		localDqrw = (TextView) findViewById(R.id.jxhm_detail_dqrw_txt);
		localErrorMsg = (TextView) findViewById(R.id.jxhm_detail_errorMessage);
		localErrorMsgLayout = (LinearLayout)findViewById(R.id.jxhm_detail_errorMessage_layout);
		localjbr = (TextView) findViewById(R.id.jxhm_detail_jbr_txt);
		locallxdh = (TextView) findViewById(R.id.jxhm_detail_lxdh_txt);
		localsqrq = (TextView) findViewById(R.id.jxhm_detail_sqrq_txt);
		localszdw = (TextView) findViewById(R.id.jxhm_detail_szdw_txt);
		localjbr = (TextView) findViewById(R.id.jxhm_detail_jbr_txt);
		localjbbm = (TextView) findViewById(R.id.jxhm_detail_jbbm_txt);
		localszdw = (TextView) findViewById(R.id.jxhm_detail_szdw_txt);
		localsqlx = (TextView) findViewById(R.id.jxhm_detail_sqlx_txt);
		localsqbt = (TextView) findViewById(R.id.jxhm_detail_sqbt_txt);
		localsqyy = (TextView) findViewById(R.id.jxhm_detail_sqyy_txt);
		localbh = (TextView) findViewById(R.id.jxhm_detail_bh_txt);
		localWebView = (WebView) findViewById(R.id.jxhm_webview);

		localWebView.getSettings().setDefaultTextEncodingName("utf-8");
		localWebView.getSettings().setJavaScriptEnabled(true);
		localWebView.getSettings().setSupportZoom(true);
		localWebView.getSettings().setDefaultZoom(
				WebSettings.ZoomDensity.CLOSE);

		localCkwj = (ImageView) findViewById(R.id.jxhm_detail_ckwj);
		localSy = (ImageView) findViewById(R.id.jxhm_detail_sy);
		localWc = (ImageView) findViewById(R.id.jxhm_detail_wc);
		localBottomLayout = (RelativeLayout) findViewById(R.id.jxhm_detail_bottom_layout);
		localAttachLayout = (LinearLayout) findViewById(R.id.jxhm_detail_attach_layout);
		localLayout = (LinearLayout) findViewById(R.id.jxhm_detail_yj_layout);
		localProgressBar = (RelativeLayout) findViewById(R.id.jxhm_progress_layout);

		param = bundle.getString("param");
		isYue = bundle.getBoolean("isYue", false);
		type = bundle.getInt("type");
		// Without a param extra nothing is loaded, and datas and detailRes stay null.
		if (param != null) {
			localHandler.sendEmptyMessage(INIT);
		}

		localBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		localWc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are ignored while the progress bar is visible, so a request already in
				// flight is not sent again.
				if (!ProgressBarComm.isShowProgressBar(localProgressBar)) {
					String message = "";
					if (isYue) {
						// The WC value is copied under "__Click" still encoded, and INIT2 decodes
						// it with the rest of the map.
						paramMaps.put("__Click", paramMaps.get("WC"));
						// The raw, unencoded formUrl from the detail data becomes the address that
						// INIT2 submits to.
						param = datas.get("formUrl");
						// An empty title and an empty dqrw together mean the record did not load;
						// the dialog's button closes the screen instead of submitting.
						if (StringUtils.isEmpty(localBt.getText().toString())
								&& StringUtils.isEmpty(localDqrw.getText()
										.toString())) {
							new AlertDialog.Builder(context).setTitle("提示")
									.setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													finish();
												}
											}).show();
						} else if (StringUtils.isNotEmpty(param)) {
							localHandler.sendEmptyMessage(INIT2);
						}
					} else {
						// When the detail data holds a non-empty hdok text, the user must confirm
						// it before WanChengActivity opens; the cancel button does nothing.
						message = datas.get("hdok");
						if (StringUtils.isNotEmpty(message)) {
							new AlertDialog.Builder(
									context)
									.setTitle("提示")
									.setMessage(message)
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													// detailRes is null until the 4099 reply arrives, so
													// an early confirmation opens nothing.
													if (detailRes != null) {
														Intent it = new Intent(
																JxhmsqDetailActivity.this,
																WanChengActivity.class);
														it.putExtra("param",
																WC_PARAM);
														it.putExtra(
																"paramMaps",
																paramMaps);
														startActivityForResult(
																it,
																WANCHENG_REQUESTCODE);
													}
												}

											}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).show();
						} else {
							// Same launch as the confirmed path, used when there is no hdok text
							// to show first.
							if (detailRes != null) {
								Intent it = new Intent(
										JxhmsqDetailActivity.this,
										WanChengActivity.class);
								it.putExtra("param", WC_PARAM);
								it.putExtra("paramMaps", paramMaps);
								startActivityForResult(it,
										WANCHENG_REQUESTCODE);
							}
						}
					}
				}
			}
		});

		localCkwj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the address stored in url by refreshDetail; before that it is still null.
				ActivityUtil activityUtil = new ActivityUtil();
				activityUtil.openDialog(url, context);

			}
		});

		localSy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The type extra is forwarded with paramMaps; this activity ignores the result for
				// the SY request code.
				Intent it = new Intent(JxhmsqDetailActivity.this,
						SYActivity.class);
				it.putExtra("paramMaps", paramMaps);
				it.putExtra("type", type);
				startActivityForResult(it, SY);
			}
		});
	}

	private void INIT() {
		ProgressBarComm.showProgressBar(localProgressBar);
		// The param extra is the request target, and the reply is parsed into a new
		// TaskFaWenDetailRes and delivered to localHandler.
		CommReq req = new CommReq(param);
		TaskFaWenDetailRes res = new TaskFaWenDetailRes();
		HttpSendThread hthread = new HttpSendThread();
		hthread.sendHttpMsg(defMsgHandler, res, req, localHandler,
				context);
	}

	@SuppressWarnings("unchecked")
	private void refreshDetail(HashMap<String, String> datas) {
		// Kept so the complete button can read formUrl and hdok later.
		this.datas = datas;
		if (datas.containsKey("title")) {
			localBt.setText(datas.get("title").toString().trim());
		}
		String errorMsg = datas.get("errorMessage");
		// The error layout is only ever shown here, never hidden again, and only for a non-empty
		// message.
		if(StringUtils.isNotEmpty(errorMsg)){
			localErrorMsgLayout.setVisibility(View.VISIBLE);
			localErrorMsg.setText(errorMsg.toString().trim());
		}
		if (datas.containsKey("dqrw")) {
			localDqrw.setText(datas.get("dqrw").toString().trim());
		}
		if (datas.containsKey("sqrq")) {
			localsqrq.setText(datas.get("sqrq").toString().trim());
		}
		if (datas.containsKey("sqlx")) {
			localsqlx.setText(datas.get("sqlx").toString().trim());
		}
		if (datas.containsKey("sqr")) {
			localsqr.setText(datas.get("sqr").toString().trim());
		}
		if (datas.containsKey("tel")) {
			locallxdh.setText(datas.get("tel").toString().trim());
		}
		if (datas.containsKey("szdw")) {
			localszdw.setText(datas.get("szdw").toString().trim());
		}
		if (datas.containsKey("sqbt")) {
			localsqbt.setText(datas.get("sqbt").toString().trim());
		}
		if (datas.containsKey("jbr")) {
			localjbr.setText(datas.get("jbr").toString().trim());
		}
		if (datas.containsKey("jbbm")) {
			localjbbm.setText(datas.get("jbbm").toString().trim());
		}
		if (datas.containsKey("tblstr")) {
			// tblstr is rendered as HTML in the WebView with a null base URL and UTF-8 encoding.
			localWebView.loadDataWithBaseURL(null,
					datas.get("tblstr"), "text/html", "utf-8", null);
		}
		if (datas.containsKey("bianhao")) {
			localbh.setText(datas.get("bianhao").toString().trim());
		}
		if (datas.containsKey("sqyy")) {
			localsqyy.setText(datas.get("sqyy").toString().trim());
		}

		url = datas.get("chakanwenjian");

		// Each params2 entry becomes a text block with the key in blue, the value on the next line
		// and a one-pixel gray divider below. Entries come out in HashMap iteration order.
		Set<String> keySet = detailRes.getParams2().keySet();
		for (String key : keySet) {
			TextView localText = new TextView(context);
			localText.setTextSize(17);
			localText.setText(Html.fromHtml("<font color='#478ee8'>" + key
					+ "</font><br/>" + detailRes.getParams2().get(key)
					+ "<br/>"));
			localLayout.addView(localText);
			// getLayoutParams returns null until a view is added, so the margin is set after
			// addView, when LinearLayout has supplied its own margin-capable params.
			MarginLayoutParams localParams = (MarginLayoutParams) localText
					.getLayoutParams();
			localParams.topMargin = 5;
			localText.setLayoutParams(localParams);

			TextView line = new TextView(context);
			line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(getResources().getColor(R.color.line_gray));
			localLayout.addView(line);
		}

		if (datas != null) {
			String isChakanwenButton = datas.get("isChakanwenButton");
			String isWanChenButton = datas.get("isWanChenButton");
			String isSongyueButton = datas.get("isSongyueButton");
			// For each button flag, "no" hides the button, any other non-empty value shows it
			// along with the bottom bar, and a missing or empty value leaves the layout default.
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
			// When the songyue button is absent or "no", a visible chakan button is moved to the
			// parent's left edge with a margin of 10; -1 is RelativeLayout.TRUE.
			if (isSongyueButton == null
					|| (isSongyueButton != null && "no".equals(isSongyueButton))) {
				if(StringUtils.isNotEmpty(isChakanwenButton) && !"no".equals(isChakanwenButton)){
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localCkwj
							.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
					params.leftMargin = 10;
					localCkwj.setLayoutParams(params);
				}
			}
			if (isYue) {
				// In the isYue path a missing isWanChenButton key still shows the complete button.
				// If the key is present, "no" hides the button and swaps the title for the red
				// notice.
				boolean containsKey = datas.containsKey("isWanChenButton");
				if (!containsKey) {
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				} else {
					if (StringUtils.isNotEmpty(isWanChenButton)) {
						if ("no".equals(isWanChenButton)) {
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
				// Outside the isYue path a missing or empty flag leaves the complete button at its
				// layout default.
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

			// The attachment area is shown only when the reply holds at least one attachment.
			if (detailRes.getAttachmentMaps().size() > 0) {
				refreshAttach();
				localAttachLayout.setVisibility(View.VISIBLE);
			} else {
				localAttachLayout.setVisibility(View.GONE);
			}

		}
	}

	private void refreshAttach() {
		HashMap<String, String> attachmentMaps = detailRes.getAttachmentMaps();
		// Each key is the display name and each value the link, so {"a.pdf": href} yields one
		// AttachmentFile named a.pdf.
		if (attachmentMaps != null) {
			Set<String> keySet = attachmentMaps.keySet();
			for (String key : keySet) {
				AttachmentFile attach = new AttachmentFile();
				attach.setName(key);
				attach.setHref(attachmentMaps.get(key));
				list.add(attach);
			}
		}
		setAdapter(JxhmsqDetailActivity.this, list);
	}

	private void setAdapter(final Context context,
			ArrayList<AttachmentFile> lists) {
		list = lists;
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(context);
			// The icon is chosen from the link's file extension, not from the display name.
			String extension = FileUtil.getExtension(list.get(i).getHref());
			Drawable drawableByFileName = Utils.getDrawableByFileName(context,
					extension);

			imageView.setImageDrawable(drawableByFileName);

			// The link is copied into a final local so each click listener keeps its own
			// attachment.
			final String href = list.get(i).getHref();
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityUtil activityUtil = new ActivityUtil();
					activityUtil.openDialog(href, context);
				}
			});

			localAttachLayout.addView(imageView);
			// As with the params2 text, margins are applied after addView because the view has no
			// layout params before it is added.
			MarginLayoutParams lp1 = (MarginLayoutParams) imageView
					.getLayoutParams();
			lp1.topMargin = 15;
			imageView.setLayoutParams(lp1);

			TextView textView = new TextView(context);
			textView.setText(list.get(i).getName());
			textView.setGravity(Gravity.CENTER);

			localAttachLayout.addView(textView);
			MarginLayoutParams lp2 = (MarginLayoutParams) textView
					.getLayoutParams();
			lp2.bottomMargin = 10;
			textView.setLayoutParams(lp2);
		}
	}

	private void INIT2() {
		// Every value is converted with toString and Base64-decoded into a new map, so paramMaps
		// itself stays encoded and can be resent.
		Set<String> keySet = paramMaps.keySet();
		HashMap<String, Object> decodedMaps = new HashMap<String, Object>();
		for (String key : keySet) {
			decodedMaps.put(key, new String(Base64.decode(paramMaps.get(key)
					.toString())));
		}
		Log.e("tim", "__Click " + decodedMaps.get("__Click"));
		ProgressBarComm.showProgressBar(localProgressBar);
		// param holds the formUrl set by the complete button, and the reply is parsed into a YWRes
		// and delivered to localHandler.
		SongYueSubmitReq req = new SongYueSubmitReq(param, decodedMaps, false);
		YWRes res = new YWRes();
		HttpSendThread hthread = new HttpSendThread();
		hthread.sendHttpMsg(defMsgHandler, res, req, localHandler,
				context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from WanChengActivity notifies GWActivity (types 1 and 3) and closes
		// this screen; cancelled results and SY results are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == WANCHENG_REQUESTCODE) {
				if (type == 1) {
					GWActivity.localHandler.sendEmptyMessage(1005);
				} else if (type == 3) {
					GWActivity.localHandler.sendEmptyMessage(1005);
				}
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume with the context set in init.
		ActivityUtil.HHCS(context);
	}

}
