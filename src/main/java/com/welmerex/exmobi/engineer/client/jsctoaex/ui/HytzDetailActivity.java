/*
 * Shows one item's details, fetched from the server with the "param" extra, and lets the user
 * finish it or send it for reading. init reads the extras and binds the views, then posts INIT.
 * INIT sends a CommReq through HttpSendThread, and the reply comes back to localHandler. A 4099
 * reply holding a TaskFaWenDetailRes is stored in detail, merged into paramMaps and rendered by
 * refreshDetail, which also sets datas, url and which buttons are shown. The finish button either
 * submits directly through INIT2 (when isYue) or opens WanChengActivity for a result. When that
 * activity returns OK, or an 8192 reply is confirmed, GWActivity is told with 1005 when type is 1
 * or 3, and this screen closes.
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

public class HytzDetailActivity extends SwipeBackActivity {

	private TextView localTitle;
	private RelativeLayout localBack;
	private TextView localBt;
	private TextView localDqrw;
	private TextView localBh;
	private TextView localNgbm;
	private TextView localNgr;
	private TextView localLxdh;
	private TextView localNgrq;
	private TextView localWjbt;
	private TextView localHj;
	private TextView localMj;
	private TextView localHydd;
	private TextView localXgyq;
	private TextView localBdsj;
	private TextView localFcsj;
	private TextView localHysj;
	private TextView localHynr;
	private TextView localBddd;
	private TextView localCjry;
	private TextView localZfdw;
	private TextView localHylb;
	private ImageView localCkwj;
	private ImageView localSy;
	private ImageView localWc;

	private LinearLayout localAttachLayout;
	private LinearLayout localLayout;

	private TextView localErrorMsg;
	private LinearLayout localErrorMsgLayout;

	/**
	 * Besides showing progress, this view gates the finish and send-for-reading clicks, which do
	 * nothing while ProgressBarComm.isShowProgressBar reports it shown.
	 */
	private RelativeLayout localProgressBar;// 进度条
	private Handler localHandler;
	private Context context;
	private DefMsgHandler defMsgHandler;
	private RelativeLayout localBottomLayout;

	/**
	 * Starts as the "param" extra, the CommReq target used by INIT; the isYue finish path
	 * overwrites it with datas' formUrl, which INIT2 then submits to.
	 */
	private String param;
	/**
	 * Read from the "isYue" extra, defaulting to false; it picks the direct-submit finish path and
	 * shows the finish button when datas has no isWanChenButton key.
	 */
	private boolean isYue;
	/**
	 * Read with getInt, so a missing extra gives 0; only values 1 and 3 make a completed action
	 * send 1005 to GWActivity.
	 */
	private int type;

	/**
	 * Only this request code is acted on in onActivityResult; results from SYActivity, started
	 * with SY, are ignored.
	 */
	private final int WANCHENG_REQUESTCODE = 1001;
	/**
	 * INIT and INIT2 are posted locally to localHandler and must stay distinct from the 4099 and
	 * 8192 reply cases in the same switch.
	 */
	private final int INIT = 101;
	private final int INIT2 = 102;
	private final int SY = 111;

	/**
	 * Null until a 4099 reply arrives; the finish paths check it before opening WanChengActivity,
	 * while refreshDetail and refreshAttach read it directly.
	 */
	private TaskFaWenDetailRes detail;
	// 某些通知页面带的查看文件按钮的url
	String url;

	/**
	 * Sent as the "param" extra to WanChengActivity on both non-isYue finish paths.
	 */
	protected static final String WC_PARAM = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/gwWC.jsp";
	/**
	 * Filled by refreshAttach and drawn by setAdapter into localAttachLayout.
	 */
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	/**
	 * The getParams() map of the detail reply, set by refreshDetail; the finish click reads
	 * formUrl and hdok from it.
	 */
	HashMap<String, String> datas;
	/**
	 * These form values are shared by the finish screen, the send-for-reading screen and the
	 * submit request. They stay Base64-encoded; INIT2 sends a decoded copy.
	 */
	HashMap<String, Object> paramMaps = new HashMap<String, Object>();

	/**
	 * initHandler must run before init, because init posts INIT to localHandler and its listeners
	 * use that handler.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hytz);
		initHandler();
		init();
	}

	private void initHandler() {
		localHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only ResponseMsg objects are checked here. A network error or a non-OK result
				// hides the progress bar, shows getErrInfo in a dialog (skipped while the activity
				// is finishing) and returns before the switch, so no what-code is handled for it.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!isFinishing()) {
							new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo())
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									}).show();
						}
						return;
					} else if (!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!isFinishing()) {
							new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo())
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									}).show();
						}
						return;
					}
				}
				// INIT and INIT2 start requests. 4099 with a TaskFaWenDetailRes is treated as the
				// detail reply, and 8192 shows a success dialog.
				switch (msg.what) {
				case INIT:
					INIT();
					break;
				case INIT2:
					INIT2();
					break;

				case 4099:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// Any other object under 4099 only hides the progress bar.
					if (msg.obj instanceof TaskFaWenDetailRes) {
						detail = (TaskFaWenDetailRes) msg.obj;
						HashMap<String, String> params = detail.getParams3();
						HashMap<String, String> params4 = detail.getParams4();
						// formUrl is stored Base64-encoded so that INIT2 can decode it with the
						// rest, when getParams() has it. It
						// is put before putAll, so a formUrl key in params3 or params4 overwrites
						// it.
						if (detail.getParams().get("formUrl") != null)
							paramMaps.put("formUrl", Base64.encode(detail.getParams().get("formUrl").getBytes()));
						// params4 is merged last, so on a shared key its value wins over
						// params3's.
						paramMaps.putAll(params);
						paramMaps.putAll(params4);
						// Runs after detail is assigned, because refreshDetail reads getParams2
						// and getAttachmentMaps from detail.
						refreshDetail(detail.getParams());
					}
					break;
				case 8192:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (!isFinishing()) {
						new AlertDialog.Builder(HytzDetailActivity.this).setTitle("提示").setMessage("提交成功")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Same notification as in onActivityResult; the screen
										// closes only after the user confirms.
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
	 * Assumes getIntent().getExtras() is non-null, since bundle is dereferenced at once. A null
	 * "param" skips the request, leaving the screen unfilled.
	 */
	private void init() {
		this.context = this;
		defMsgHandler = new DefMsgHandler(context);
		Session.getInstance().addActivity(this);
		localTitle = (TextView) this.findViewById(R.id.title_content);
		Bundle bundle = getIntent().getExtras();
		localTitle.setText(bundle.getString("title"));
		localBack = (RelativeLayout) this.findViewById(R.id.title_back_layout);
		localBh = (TextView) this.findViewById(R.id.hytz_detail_bh_txt);
		localBt = (TextView) this.findViewById(R.id.hytz_content_title);
		localDqrw = (TextView) this.findViewById(R.id.hytz_detail_dqrw_txt);
		localErrorMsg = (TextView) this.findViewById(R.id.hytz_detail_errorMessage);
		localErrorMsgLayout = (LinearLayout) this.findViewById(R.id.hytz_detail_errorMessage_layout);
		localHj = (TextView) this.findViewById(R.id.hytz_detail_hj_txt);
		localLxdh = (TextView) this.findViewById(R.id.hytz_detail_lxdh_txt);
		localMj = (TextView) this.findViewById(R.id.hytz_detail_mj_txt);
		localNgbm = (TextView) this.findViewById(R.id.hytz_detail_ngbm_txt);
		localNgr = (TextView) this.findViewById(R.id.hytz_detail_ngr_txt);
		localNgrq = (TextView) this.findViewById(R.id.hytz_detail_ngrq_txt);
		localWjbt = (TextView) this.findViewById(R.id.hytz_detail_bt_txt);
		localCkwj = (ImageView) this.findViewById(R.id.hytz_detail_ckwj);
		localSy = (ImageView) this.findViewById(R.id.hytz_detail_sy);
		localWc = (ImageView) this.findViewById(R.id.hytz_detail_wc);
		localAttachLayout = (LinearLayout) this.findViewById(R.id.hytz_detail_attach_layout);
		localFcsj = (TextView) this.findViewById(R.id.hytz_detail_fcsj_txt);
		localXgyq = (TextView) this.findViewById(R.id.hytz_detail_xgyq_txt);
		localHydd = (TextView) this.findViewById(R.id.hytz_detail_hydd_txt);
		localBddd = (TextView) this.findViewById(R.id.hytz_detail_bddd_txt);
		localBdsj = (TextView) this.findViewById(R.id.hytz_detail_bdsj_txt);
		localHysj = (TextView) this.findViewById(R.id.hytz_detail_hysj_txt);
		localHynr = (TextView) this.findViewById(R.id.hytz_detail_hynr_txt);
		localCjry = (TextView) this.findViewById(R.id.hytz_detail_cjry_txt);
		localZfdw = (TextView) this.findViewById(R.id.hytz_detail_zfdw_txt);
		localHylb = (TextView) this.findViewById(R.id.hytz_detail_hylb_txt);
		localBottomLayout = (RelativeLayout) this.findViewById(R.id.hytz_detail_bottom_layout);
		localProgressBar = (RelativeLayout) findViewById(R.id.hytz_progress_layout);

		localLayout = (LinearLayout) this.findViewById(R.id.hytz_detail_yj_layout);
		param = bundle.getString("param");
		isYue = bundle.getBoolean("isYue", false);
		type = bundle.getInt("type");
		if (param != null) {
			// Posting instead of calling INIT directly lets the listeners below be attached before
			// the request starts, since the message runs only after init returns.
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
				if (!ProgressBarComm.isShowProgressBar(localProgressBar)) {

					if (isYue) {
						// Copies WC's still-encoded value into __Click; INIT2 decodes it together
						// with the other values.
						paramMaps.put("__Click", paramMaps.get("WC"));
						param = datas.get("formUrl");
						// Both title and current-task text being empty is treated as no access;
						// confirming closes the screen.
						if (StringUtils.isEmpty(localBt.getText().toString()) && StringUtils.isEmpty(localDqrw.getText().toString())) {
							new AlertDialog.Builder(HytzDetailActivity.this).setTitle("提示").setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											finish();
										}
									}).show();
						} else {

							// With an empty formUrl nothing is submitted and the click has no
							// effect.
							if (StringUtils.isNotEmpty(param)) {
								localHandler.sendEmptyMessage(INIT2);
							}
						}
					} else {

						// A non-empty hdok text is shown first as a confirmation, and only OK
						// continues; without it, WanChengActivity opens at once. Either way
						// paramMaps goes over with its values still Base64-encoded.
						String message = datas.get("hdok");
						if (StringUtils.isNotEmpty(message)) {
							new AlertDialog.Builder(HytzDetailActivity.this).setTitle("提示")

							.setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									if (detail != null) {
										Intent it = new Intent(HytzDetailActivity.this, WanChengActivity.class);
										it.putExtra("param", WC_PARAM);
										it.putExtra("paramMaps", paramMaps);
										startActivityForResult(it, WANCHENG_REQUESTCODE);
									}
								}

							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
						} else {

							if (detail != null) {
								Intent it = new Intent(HytzDetailActivity.this, WanChengActivity.class);
								it.putExtra("param", WC_PARAM);
								it.putExtra("paramMaps", paramMaps);
								startActivityForResult(it, WANCHENG_REQUESTCODE);
							}
						}
					}
				}
			}
		});
		// url comes from the chakanwenjian value and stays null until a detail reply has been
		// rendered.
		localCkwj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new ActivityUtil().openDialog(url, context);
			}
		});
		// Passes the encoded paramMaps and type to SYActivity; each key and value is logged first.
		localSy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ProgressBarComm.isShowProgressBar(localProgressBar)) {
					Intent it = new Intent(HytzDetailActivity.this, SYActivity.class);
					it.putExtra("paramMaps", paramMaps);
					Set<String> keySet = paramMaps.keySet();
					for (String string : keySet) {
						Log.e("tim", "string " + string + "-->" + paramMaps.get(string));
					}
					it.putExtra("type", type);
					startActivityForResult(it, SY);
				}
			}
		});
	}

	/**
	 * Turns each attachment map entry into an AttachmentFile, with the key as its name and the
	 * value as its href. A null map adds nothing, but setAdapter still runs.
	 */
	private void refreshAttach() {
		HashMap<String, String> attachmentMaps = detail.getAttachmentMaps();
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
	 * For each file it adds an icon picked by the href's extension, which opens that href on
	 * click, then a centered name label below it. The casts to MarginLayoutParams work because
	 * addView gives each child LinearLayout.LayoutParams, which extend MarginLayoutParams.
	 */
	private void setAdapter(final Context context, ArrayList<AttachmentFile> lists) {
		// refreshAttach passes the list field itself, so this assignment keeps the same object.
		list = lists;
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(context);
			String extension = FileUtil.getExtension(list.get(i).getHref());

			imageView.setImageDrawable(Utils.getDrawableByFileName(context, extension));
			// Copied into a final local so each icon's listener opens its own file rather than the
			// loop's last one.
			final String href = list.get(i).getHref();
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new ActivityUtil().openDialog(href, context);
				}
			});
			localAttachLayout.addView(imageView);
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
	 * Shows the progress bar and requests the detail for param; the reply reaches localHandler,
	 * where 4099 fills the screen.
	 */
	private void INIT() {
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req = new CommReq(param);
		TaskFaWenDetailRes res = new TaskFaWenDetailRes();

		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}

	/**
	 * Each known key that is present is trimmed and written to its TextView; a missing key leaves
	 * the layout's text unchanged. A non-empty errorMessage also reveals the error layout.
	 */
	private void refreshDetail(HashMap<String, String> datas) {
		this.datas = datas;

		if (datas.containsKey("title")) {
			localBt.setText(datas.get("title").toString().trim());
		}
		String errorMsg = datas.get("errorMessage");
		if (StringUtils.isNotEmpty(errorMsg)) {
			localErrorMsgLayout.setVisibility(View.VISIBLE);
			localErrorMsg.setText(errorMsg);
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
			localLxdh.setText(datas.get("lxdh").toString().trim());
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
		if (datas.containsKey("miji")) {
			localMj.setText(datas.get("miji").toString().trim());
		}
		if (datas.containsKey("hydd")) {
			localHydd.setText(datas.get("hydd").toString().trim());
		}
		if (datas.containsKey("xgyq")) {
			localXgyq.setText(datas.get("xgyq").toString().trim());
		}
		if (datas.containsKey("hynr")) {
			localHynr.setText(datas.get("hynr").toString().trim());
		}
		if (datas.containsKey("bdTime")) {
			localBdsj.setText(datas.get("bdTime").toString().trim());
		}
		if (datas.containsKey("fcTime")) {
			localFcsj.setText(datas.get("fcTime").toString().trim());
		}
		if (datas.containsKey("hylb")) {
			localHylb.setText(datas.get("hylb").toString().trim());
		}
		if (datas.containsKey("bddd")) {
			localBddd.setText(datas.get("bddd").toString().trim());
		}
		if (datas.containsKey("hyTime")) {
			localHysj.setText(datas.get("hyTime").toString().trim());
		}
		if (datas.containsKey("zfdw")) {
			localZfdw.setText(datas.get("zfdw").toString().trim());
		}
		if (datas.containsKey("cjry")) {
			localCjry.setText(datas.get("cjry").toString().trim());
		}
		url = datas.get("chakanwenjian");
		// Each params2 entry becomes a block with the key in blue, the value on the next line, and
		// a full-width divider one pixel high after it.
		Set<String> keySet = detail.getParams2().keySet();
		for (String string : keySet) {
			TextView localText = new TextView(context);
			localText.setTextSize(17);
			localText.setText(Html.fromHtml("<font color='#478ee8'>" + string + "</font><br/>" + detail.getParams2().get(string) + "<br/>"));
			localLayout.addView(localText);
			ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams) localText.getLayoutParams();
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
			// along with the bottom bar, and null or empty leaves the layout's default.
			if (StringUtils.isNotEmpty(isChakanwenButton)) {
				// 查看文件显示为yes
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
					// isSongyueButton 不等于no,签收按钮显示
					localSy.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}
			}
			// When send-for-reading is absent or "no" but view-file is shown, view-file is pinned
			// to the parent's left edge with a 10 px margin. For example, isChakanwenButton "yes"
			// with isSongyueButton null gives a left-aligned view-file button.
			if (isSongyueButton == null || isSongyueButton != null && "no".equals(isSongyueButton)) {
				// 签收不显示，查看文件居左显示。

				if (StringUtils.isNotEmpty(isChakanwenButton) && !"no".equals(isChakanwenButton)) {

					RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) localCkwj.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					params.leftMargin = 10;
					localCkwj.setLayoutParams(params);
				}
			}
			// In read mode a missing isWanChenButton key shows the finish button. Outside read
			// mode the same case leaves the default. In both modes "no" replaces the title with a
			// red message and hides the button.
			if (isYue) {
				boolean containsKey = datas.containsKey("isWanChenButton");
				if (!containsKey) {

					// 是阅读状态下且没有isWanChenButton标志自动加上完成按钮
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				} else if (StringUtils.isNotEmpty(isWanChenButton)) {
					if ("no".equals(isWanChenButton)) {
						localBt.setText("此节点请到电脑上操作.");
						localBt.setTextColor(getResources().getColor(R.color.red));
						localWc.setVisibility(View.GONE);
					} else {
						localWc.setVisibility(View.VISIBLE);
						localBottomLayout.setVisibility(View.VISIBLE);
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
			// Attachments are drawn only when the map has entries; otherwise their layout is
			// hidden.
			if (detail.getAttachmentMaps().size() > 0) {
				// 有附件
				refreshAttach();
				localAttachLayout.setVisibility(View.VISIBLE);
			} else {
				// 无附件
				localAttachLayout.setVisibility(View.GONE);

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from WanChengActivity closes this screen; any other result or request
		// code leaves it open.
		if (resultCode == Activity.RESULT_OK && requestCode == WANCHENG_REQUESTCODE) {
			if (type == 1 || type == 3) {
				GWActivity.localHandler.sendEmptyMessage(1005);
			}
			finish();
		}
	}

	/**
	 * Every value in paramMaps is Base64-decoded into a copy and turned into text with the platform
	 * default charset. This means every value, including __Click, must be non-null Base64 text.
	 * paramMaps itself stays encoded, so running this again decodes the same values.
	 */
	private void INIT2() {
		HashMap<String, Object> decodedMaps = new HashMap<String, Object>();
		Set<String> keySet = paramMaps.keySet();
		for (String key : keySet) {
			decodedMaps.put(key, new String(Base64.decode(paramMaps.get(key).toString())));
		}
		Log.e("tim", "__Click " + decodedMaps.get("__Click"));
		ProgressBarComm.showProgressBar(localProgressBar);
		// Submits the decoded copy to param, which the isYue finish path set to formUrl; the YWRes
		// reply returns through localHandler.
		SongYueSubmitReq req = new SongYueSubmitReq(param, decodedMaps, false);
		YWRes res = new YWRes();

		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}

	@Override
	protected void onResume() {
		// ActivityUtil.HHCS runs each time the screen comes back to the front, not only on
		// creation.
		super.onResume();
		ActivityUtil.HHCS(context);
	}
}
