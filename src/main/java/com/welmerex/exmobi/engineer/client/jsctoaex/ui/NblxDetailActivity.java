/*
 * Shows one internal contact record and lets the user act on it. onCreate reads title, param,
 * isYue and type from the intent extras. When param is set, it posts a message to its own handler,
 * which fetches the detail through HttpSendThread; the reply is sent back to the same handler,
 * fills paramMaps with Base64 form values and hands the plain values to refreshDetail for fields,
 * opinion rows, attachments and button visibility. The buttons then either open SYActivity or
 * WanChengActivity with paramMaps, or decode paramMaps and post it through submitForm. Results
 * come back through the handler or onActivityResult.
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
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.MoreDeptRes;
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
 * 内部联系单详细页面
 *
 */
public class NblxDetailActivity extends SwipeBackActivity {

	/**
	 * Receives both the activity's own messages (REQUEST_DETAIL, REQUEST_SUBMIT) and network
	 * replies, because it is passed to HttpSendThread as the reply target. It is built in
	 * onCreate, so it runs on the main thread where views may be changed.
	 */
	private Handler localHandler;
	private Context context;

	private TextView localTitle;
	private RelativeLayout localBack;

	private RelativeLayout localProgressBar;

	private TextView localBh;
	private TextView localFdbm;
	private TextView localFdrq;
	private TextView localFdr;
	private TextView localBt;
	private TextView localDqrw;
	private TextView localErrorMsg;
	private LinearLayout localErrorMsgLayout;

	private TextView localBlbm;
	private TextView localSfwc;
	private TextView localLxdh;
	private TextView localqtyj;
	private TextView localgznrlx;
	private TextView localWjbt;
	private TextView localCbbm;
	private ImageView localCbbmImg;

	private ImageView localCkwj;
	private ImageView localSy;
	private ImageView localWc;

	/**
	 * Chooses how the complete button acts: true posts the form directly to formUrl, false opens
	 * WanChengActivity. It also decides whether WC is shown when the reply lacks isWanChenButton.
	 */
	private boolean isYue;
	/**
	 * The values 1 and 3 make a finished submit or completion send message 1005 to GWActivity
	 * before this screen closes.
	 */
	private int type;

	private final int WANCHENG_REQUESTCODE = 1001;
	private final int MORE_DEPT = 1002;
	/**
	 * Set only when a TaskFaWenDetailRes reply arrives, so it stays null until then; the
	 * completion paths check it before opening WanChengActivity.
	 */
	private TaskFaWenDetailRes detailRes;

	/**
	 * Codes for messages the activity posts to itself; the switch in the handler tells them apart
	 * from reply codes.
	 */
	private final int REQUEST_DETAIL = 0x00000065;
	private final int REQUEST_SUBMIT = 0x00000066;
	/**
	 * First the address of the detail request; the isYue completion path overwrites it with
	 * formUrl, so submitForm posts there.
	 */
	private String param;

	private DefMsgHandler defMsgHandler;
	private LinearLayout localLayout;
	private RelativeLayout localBottomLayout;
	private LinearLayout localAttachLayout;

	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	/**
	 * Plain field values of the last detail reply, set by refreshDetail; the click handlers read
	 * formUrl and hdok from it, so it is null until the detail has loaded.
	 */
	HashMap<String, String> datas;

	private final int SONGYUE_REQUESTCODE = 0x0000006f;
	/**
	 * Form fields sent on completion. Every value is Base64 text, and the whole map is passed as
	 * an extra to SYActivity or WanChengActivity.
	 */
	HashMap<String, Object> paramMaps = new HashMap<String, Object>();

	/**
	 * Address given to WanChengActivity as its "param" extra.
	 */
	protected static final String WC_PARAM = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/gwWC.jsp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.nblx);
		// initHandler must run before init, because init may post REQUEST_DETAIL to localHandler
		// at once.
		initHandler();
		init();
	}

	private void initHandler() {
		localHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any failed ResponseMsg reply, whether a network or a server error, shows its
				// errInfo and returns, so the cases below only see successful replies. Self-posted
				// empty messages carry no obj and go straight to the switch.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						// The reply can arrive after the user has closed the screen, so no dialog
						// is shown on a finishing activity.
						if (!isFinishing()) {
							new AlertDialog.Builder(context)
									.setTitle("提示")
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
							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
										}
									}).show();
						}
						return;
					}
				}

				switch (msg.what) {
				case REQUEST_DETAIL:
					loadDetail();
					break;
				case REQUEST_SUBMIT:
					submitForm();
					break;
				case 4099://详情
					ProgressBarComm.hideProgressBar(localProgressBar);
					// formUrl is put before params3 and params4, so a formUrl key in either of
					// those maps replaces the encoded one.
					if (msg.obj instanceof TaskFaWenDetailRes) {
						detailRes = (TaskFaWenDetailRes) msg.obj;
						HashMap<String, String> params = detailRes.getParams3();
						HashMap<String, String> params4 = detailRes.getParams4();
						// Every value in paramMaps must be Base64 text, because submitForm decodes
						// all of them. formUrl is encoded here for that reason, when getParams() has
						// it.
						if (detailRes.getParams().get("formUrl") != null)
							paramMaps.put("formUrl", Base64.encode(detailRes.getParams().get("formUrl").getBytes()));
						paramMaps.putAll(params);
						paramMaps.putAll(params4);
						refreshDetail(detailRes.getParams());
					}
					break;
				// The OK button of the success dialog closes this screen. When type is 1 or 3, it
				// first sends message 1005 to GWActivity.
				case 8192://送阅成功
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (!isFinishing()) {
						new AlertDialog.Builder(NblxDetailActivity.this).setTitle("提示").setMessage("提交成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										//调用gwactivity界面中的方法
										if(type == 1 || type == 3){
											GWActivity.localHandler.sendEmptyMessage(1005);
										}
										finish();
									}
								}).show();
					}
					break;
				case 268435472:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// Reply to the department icon's request; the list is handed to the picker
					// screen.
					if(msg.obj instanceof MoreDeptRes){
						MoreDeptRes deptO = (MoreDeptRes)msg.obj;
						sendMoreDept(deptO.getDepts());
					}
					break;
				}
			}
		};
	}
	
	/**
	 * Decodes every paramMaps value from Base64 into a copy before posting to param.
	 */
	private void submitForm() {
		Set<String> keySet = paramMaps.keySet();
		// Decoded values go into a separate map, so paramMaps keeps its Base64 text for a later
		// submit.
		HashMap<String, Object> decodedMaps = new HashMap<String, Object>();
		// Each value must be non-null, since toString is called on it. The bytes are turned back
		// into text with the platform charset, the same charset getBytes used when the values were
		// encoded here.
		for (String string : keySet) {
			decodedMaps.put(string, new String(Base64.decode(paramMaps.get(string).toString())));
		}
		Log.e("tim", "__Click "+decodedMaps.get("__Click"));
		ProgressBarComm.showProgressBar(localProgressBar);
		SongYueSubmitReq req = new SongYueSubmitReq(param,decodedMaps,false);
		YWRes res = new YWRes();
		HttpSendThread ht = new HttpSendThread();
		// The reply goes to localHandler; failures end at the error check at the top of
		// handleMessage.
		ht.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}

	private void init() {
		context = this;
		defMsgHandler = new DefMsgHandler(context);
		// Registers this screen with the Session singleton.
		Session.getInstance().addActivity(this);

		localTitle = (TextView) this.findViewById(R.id.title_content);
		// The activity must be started with extras: title, param, isYue and type are all read from
		// this bundle.
		Bundle bundle = getIntent().getExtras();
		localTitle.setText(bundle.getString("title"));

		localBack = (RelativeLayout) this.findViewById(R.id.title_back_layout);

		localBh = (TextView) this.findViewById(R.id.nblx_detail_bh_txt);
		localFdbm = (TextView) this.findViewById(R.id.nblx_detail_fdbm_txt);
		localFdrq = (TextView) this.findViewById(R.id.nblx_detail_fdrq_txt);
		localFdr = (TextView) this.findViewById(R.id.nblx_detail_fdr_txt);
		localBt = (TextView) this.findViewById(R.id.nblx_content_title);
		localDqrw = (TextView) this.findViewById(R.id.nblx_detail_dqrw_txt);
		localErrorMsg = (TextView) this.findViewById(R.id.nblx_detail_errorMessage);
		localErrorMsgLayout = (LinearLayout) findViewById(R.id.nblx_detail_errorMessage_layout);
		localBlbm = (TextView) this.findViewById(R.id.nblx_detail_blbm_txt);
		localSfwc = (TextView) this.findViewById(R.id.nblx_detail_sfwc_txt);
		localLxdh = (TextView) this.findViewById(R.id.nblx_detail_lxdh_txt);
		localqtyj = (TextView) this.findViewById(R.id.nblx_detail_qtyj_txt);
		localgznrlx = (TextView) this.findViewById(R.id.nblx_detail_gzlxnr_txt);
		localWjbt = (TextView) this.findViewById(R.id.nblx_detail_bt_txt);

		localCkwj = (ImageView) this.findViewById(R.id.nblx_detail_ckwj);
		localSy = (ImageView) this.findViewById(R.id.nblx_detail_sy);
		localWc = (ImageView) this.findViewById(R.id.nblx_detail_wc);

		localProgressBar = (RelativeLayout) this.findViewById(R.id.nblx_progress_layout);

		localAttachLayout = (LinearLayout) this.findViewById(R.id.nblx_detail_attach_layout);
		localLayout = (LinearLayout) this.findViewById(R.id.nblx_detail_yj_layout);
		localBottomLayout = (RelativeLayout) this.findViewById(R.id.nblx_detail_bottom_layout);
		
		localCbbm = (TextView) this.findViewById(R.id.nblx_detail_cbbm_txt);
		localCbbmImg = (ImageView) this.findViewById(R.id.nblx_img_cbbm);

		param = bundle.getString("param");
		isYue = bundle.getBoolean("isYue", false);
		type = bundle.getInt("type");

		// Without param no detail is requested, so datas and detailRes stay null and the fields
		// keep their layout defaults.
		if (param != null) {
			localHandler.sendEmptyMessage(REQUEST_DETAIL);
		}

		localBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NblxDetailActivity.this.finish();
			}
		});

		localSy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A visible progress bar marks a running request, so taps during it are ignored.
				if (!ProgressBarComm.isShowProgressBar(localProgressBar)) {
					
					Intent it = new Intent(NblxDetailActivity.this,SYActivity.class);
					it.putExtra("paramMaps", paramMaps);
					Set<String> keySet = paramMaps.keySet();
					for (String string : keySet) {
						Log.e("tim", "string "+string+"-->"+paramMaps.get(string));
					}
					it.putExtra("type", type);
					startActivityForResult(it, SONGYUE_REQUESTCODE);
				}
			}
		});

		localWc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!ProgressBarComm.isShowProgressBar(localProgressBar)) {
					
					if (isYue) {
						// The isYue path copies the WC value into __Click and switches param to
						// formUrl, then submits without opening another screen.
						paramMaps.put("__Click", paramMaps.get("WC"));
						param = datas.get("formUrl");
						
						// An empty title together with an empty current-task text is treated as no
						// document or no access; the dialog closes the screen.
						if (StringUtils.isEmpty(localBt.getText().toString()) && StringUtils.isEmpty(localDqrw.getText().toString())) {
							new AlertDialog.Builder(NblxDetailActivity.this).setTitle("提示").setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											NblxDetailActivity.this.finish();
										}
									}).show();
						}else if(StringUtils.isNotEmpty(param)){
							localHandler.sendEmptyMessage(REQUEST_SUBMIT);
						}
					}else{
						// Otherwise a non-empty hdok text is shown as a confirmation first: OK
						// opens WanChengActivity, and Cancel does nothing.
						String string = datas.get("hdok");
						 if (StringUtils.isNotEmpty(string)) {
							new AlertDialog.Builder(NblxDetailActivity.this)
							.setTitle("提示")
							.setMessage(string)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent it = new Intent(NblxDetailActivity.this,WanChengActivity.class);
									if(detailRes != null){
										// The current department text, which the picker may have
										// changed, is stored Base64-encoded under both department
										// keys so it matches the other paramMaps values.
										paramMaps.put("bldeptadd", Base64.encode(localCbbm.getText().toString().getBytes()));
										paramMaps.put("main_bldeptadd", Base64.encode(localCbbm.getText().toString().getBytes()));
										it.putExtra("param", WC_PARAM);
										it.putExtra("paramMaps", paramMaps);
										startActivityForResult(it, WANCHENG_REQUESTCODE);
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
						 }else{
							 if(detailRes != null){
								 paramMaps.put("bldeptadd", Base64.encode(localCbbm.getText().toString().getBytes()));
								 paramMaps.put("main_bldeptadd", Base64.encode(localCbbm.getText().toString().getBytes()));
								 Intent it = new Intent(NblxDetailActivity.this,WanChengActivity.class);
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
				// url holds the chakanwenjian value of the detail reply, so it is null until the
				// reply arrives.
				new ActivityUtil().openDialog(url, context);
			}
		});
	}

	/**
	 * 加载详情
	 */
	private void loadDetail() {
		// The progress bar also blocks the button clicks until the handler hides it.
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req = new CommReq(param);
		TaskFaWenDetailRes res = new TaskFaWenDetailRes();
		HttpSendThread ht = new HttpSendThread();
		ht.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}

	String url;

	/**
	 * Each field is set only when its key is present; otherwise it keeps its layout text. A
	 * missing title hides localBt.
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
		if (datas.containsKey("bianhao")) {
			localBh.setText(datas.get("bianhao").toString().trim());
		}
		if (datas.containsKey("fdbm")) {
			localFdbm.setText(datas.get("fdbm").toString().trim());
		}
		if (datas.containsKey("fdr")) {
			localFdr.setText(datas.get("fdr").toString().trim());
		}
		if (datas.containsKey("lxdh")) {
			localLxdh.setText(datas.get("lxdh").toString().trim());
		}
		if (datas.containsKey("fdrq")) {
			localFdrq.setText(datas.get("fdrq").toString().trim());
		}
		if (datas.containsKey("biaoti")) {
			localWjbt.setText(datas.get("biaoti").toString().trim());
		}
		if (datas.containsKey("blbm")) {
			localBlbm.setText(datas.get("blbm").toString().trim());
		}
		if (datas.containsKey("qrwcSelected")) {
			localSfwc.setText(datas.get("qrwcSelected").toString().trim());
		}
		if (datas.containsKey("qitayijian")) {
			localqtyj.setText(datas.get("qitayijian").toString().trim());
		}
		if (datas.containsKey("lianxineirong")) {
			localgznrlx.setText(datas.get("lianxineirong").toString().trim());
		}
		if (datas.containsKey("bldeptadd")) 
		{
			localCbbm.setText(datas.get("bldeptadd").toString().trim());
			
		}
		// The department icon is shown only when isbldeptadd is exactly "yes". Its click fetches
		// bldeptaddUrl, and the MoreDeptRes reply opens the picker through the handler.
		if(datas.containsKey("isbldeptadd") && datas.get("isbldeptadd").toString().equals("yes"))
		{
			final String deptUrl = datas.get("bldeptaddUrl").toString();
			localCbbmImg.setVisibility(View.VISIBLE);
			localCbbmImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					ProgressBarComm.showProgressBar(localProgressBar);
					CommReq req = new CommReq(deptUrl);
					MoreDeptRes res = new MoreDeptRes();
					
					ProgressBarComm.isShowProgressBar(localProgressBar);
					HttpSendThread ht = new HttpSendThread();
					ht.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
				}
			});
		}
		else 
		{
			localCbbmImg.setVisibility(View.GONE);
		}
		
		this.url = datas.get("chakanwenjian");
		// Adds one row per getParams2 entry: the key in blue, the value on the next line, both
		// parsed as HTML, then a 1-pixel gray divider.
		Set<String> keySet = detailRes.getParams2().keySet();
		for (String key : keySet) {
			TextView localText = new TextView(context);
			localText.setTextSize(17);
			localText.setText(Html.fromHtml("<font color='#478ee8'>" + key
					+ "</font><br/>" + detailRes.getParams2().get(key) + "<br/>"));
			localLayout.addView(localText);
			// The cast is valid only after addView, since LinearLayout then supplies
			// LinearLayout.LayoutParams, a MarginLayoutParams; before addView, getLayoutParams
			// returns null.
			ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams) localText.getLayoutParams();
			localParams.topMargin = 5;
			localText.setLayoutParams(localParams);
			
			TextView textView = new TextView(context);
			textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			textView.setBackgroundColor(getResources().getColor(R.color.line_gray));
			localLayout.addView(textView);
		}

		if(datas!=null){

			String isChakanwenButton = datas.get("isChakanwenButton");
			String isWanChenButton = datas.get("isWanChenButton");
			String isSongyueButton = datas.get("isSongyueButton");
			// For each button flag, "no" hides the button, any other non-empty value shows it and
			// the bottom bar, and a missing or empty flag leaves the layout as it is.
			if(StringUtils.isNotEmpty(isChakanwenButton)){
				if("no".equals(isChakanwenButton)){
					localCkwj.setVisibility(View.GONE);
				}else{
					localCkwj.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}
			}
			if(StringUtils.isNotEmpty(isSongyueButton)){
				if("no".equals(isSongyueButton)){
					localSy.setVisibility(View.GONE);
				}else{
					localSy.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}
			}

			// When the read button is absent or "no" and the view-file button is shown, view-file
			// moves to the left edge with a 10-pixel margin.
			if(isSongyueButton == null || (isSongyueButton != null && "no".equals(isSongyueButton))){
				if(StringUtils.isNotEmpty(isChakanwenButton) && (!"no".equals(isChakanwenButton))){
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localCkwj.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
					params.leftMargin=10;
					localCkwj.setLayoutParams(params);
				}
			}

			if(isYue){
				// In the isYue case a missing isWanChenButton key still shows WC; otherwise a
				// missing key changes nothing. "no" replaces the title with a red notice and hides
				// WC.
				if(!datas.containsKey("isWanChenButton")){
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}else{
					if(StringUtils.isNotEmpty(isWanChenButton)){
						if("no".equals(isWanChenButton)){
							localBt.setText("此节点请到电脑上操作.");
							localBt.setTextColor(getResources().getColor(R.color.red));
							localWc.setVisibility(View.GONE);
						}else{
							localWc.setVisibility(View.VISIBLE);
							localBottomLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}else{
				if(StringUtils.isNotEmpty(isWanChenButton)){
					if("no".equals(isWanChenButton)){
						localBt.setText("此节点请到电脑上操作.");
						localBt.setTextColor(getResources().getColor(R.color.red));
						localWc.setVisibility(View.GONE);
					}else{
						localWc.setVisibility(View.VISIBLE);
						localBottomLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			
			
			// Attachment icons are built only when the reply has at least one attachment;
			// otherwise their area is hidden.
			if(detailRes.getAttachmentMaps().size()>0){
				refreshAttach();
				localAttachLayout.setVisibility(View.VISIBLE);
			}else{
				localAttachLayout.setVisibility(View.GONE);
			}
		}
	}

	private void refreshAttach() {
		HashMap<String, String> attachmentMaps = detailRes.getAttachmentMaps();
		if(attachmentMaps!=null){
			Set<String> keySet = attachmentMaps.keySet();
			// Each entry maps an attachment name to its href and is appended to list.
			for (String string : keySet) {
				AttachmentFile attach = new AttachmentFile();
				attach.setName(string);
				attach.setHref(attachmentMaps.get(string));
				
				list.add(attach);
			}
		}
		setAdapter(this,list);
	}

	private void setAdapter(final Context context, final ArrayList<AttachmentFile> lists) {
		list = lists;
		// For each attachment, an icon chosen from the href's file extension opens that href on
		// click, and the name is shown centered below it.
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(context);
			String extension = FileUtil.getExtension(list.get(i).getHref());
			imageView.setImageDrawable(Utils.getDrawableByFileName(context,extension));
			// Copied into a final local so each listener keeps its own attachment's address.
			final String href =list.get(i).getHref();
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityUtil().openDialog(href, context);
				}
			});
			localAttachLayout.addView(imageView);
			// Margins are set after addView, once the parent has assigned margin-capable layout
			// params.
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
	
	private void sendMoreDept(ArrayList<String> list) {
		Intent intent = new Intent();
		intent.setClass(context, DepartPopActivity.class);
		// Sends the current department and the offered ones joined by semicolons; the chosen name
		// returns under MORE_DEPT.
		intent.putExtra("depart", localCbbm.getText());
		intent.putExtra("departs", buildDept(list));
		startActivityForResult(intent, MORE_DEPT);
	}
	
	private String buildDept(ArrayList<String> list){
		StringBuffer sb = new StringBuffer();
		for (String s : list) {
			sb.append(s+";");
		}
		// Drops the trailing separator: ["A","B"] builds "A;B;" and returns "A;B"; an empty list
		// returns "".
		return sb.length() == 0?"":sb.substring(0, sb.length()-1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled screen leaves this one unchanged.
		if(resultCode == RESULT_OK){
			if (requestCode == WANCHENG_REQUESTCODE) {
				if(type == 1 || type ==3){
					GWActivity.localHandler.sendEmptyMessage(1005);
				}
				finish();
			}else if(requestCode == MORE_DEPT){
				final Bundle extras = data.getExtras();
				String deptName = extras.getString("text");
				// An empty or missing "text" keeps the department shown before.
				if(deptName != null && !"".equals(deptName)){
					localCbbm.setText(deptName);
				}
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}
}
