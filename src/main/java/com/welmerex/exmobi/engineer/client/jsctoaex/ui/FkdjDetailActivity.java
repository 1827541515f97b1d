/*
 * Shows one task's detail from the server, fills the form fields, the opinion list and the
 * attachment icons, and offers buttons to view the document, forward it (SYActivity) or complete
 * the task. onCreate builds the Handler before init, because init reads the Intent extras and,
 * when "param" is present, posts INIT at once. INIT sends a CommReq whose TaskFaWenDetailRes reply
 * returns to the same Handler as message 4099. That reply fills taskDetail, paramMaps and datas,
 * which the buttons later read. Completing either posts INIT2 to submit in place (isYue) or opens
 * WanChengActivity, and both paths end by closing the screen.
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

public class FkdjDetailActivity extends SwipeBackActivity {

	/**
	 * Passed with localHandler to every HttpSendThread send; built in init from context, so
	 * context must be set first.
	 */
	private DefMsgHandler defMsgHandler;

	private Context context;

	private RelativeLayout localBack;
	private TextView localTitle;

	private RelativeLayout localProgressBarLayout;

	// 发文详细
	private TextView localsqdw;
	private TextView localDqrw;
	private TextView localbmldsqyj;
	private TextView localbz;
	private TextView localjbr;
	private TextView locallxdh;
	private TextView locallrxm;
	private TextView localszdw;
	private TextView localjrsy;
	private TextView locallfsj;

	private TextView localErrorMsg;
	private LinearLayout localErrorMsgLayout;

	// 发文文件标题
	private TextView localBt;
	// 传阅意见
	private LinearLayout localLayout;

	private ImageView localCkwj;
	private ImageView localSy;
	private ImageView localWc;

	/**
	 * Starts as the detail request address from the Intent; the completion button in isYue mode
	 * overwrites it with the detail's formUrl, which INIT2 then uses as the submit target.
	 */
	private String param;

	/**
	 * Set only when message 4099 arrives; refreshDetail and refreshAttach read it without a null
	 * check, so they only work after that reply.
	 */
	private TaskFaWenDetailRes taskDetail;
	/**
	 * Chooses how completion works: true submits in place through INIT2, false hands paramMaps to
	 * WanChengActivity.
	 */
	private boolean isYue;

	/**
	 * Values 1 and 3 make a finished task send message 1005 to GWActivity's handler before this
	 * screen closes.
	 */
	private int type;

	private final int WANCHENG_REQUESTCODE = 1001;

	// 加载附件
	private LinearLayout localAttachLayout;
	private RelativeLayout localBottomLayout;
	/**
	 * Message codes for localHandler; INIT starts the detail request, INIT2 the in-place submit.
	 */
	private final int INIT = 101;
	private final int INIT2 = 102;
	/**
	 * Request code for SYActivity; onActivityResult has no case for it, so its result leaves this
	 * screen open.
	 */
	private final int SY=111;
	private Handler localHandler;
	/**
	 * refreshAttach appends one entry per attachment, then setAdapter reassigns the field to the
	 * same list.
	 */
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();

	/**
	 * The detail reply's main map, set by refreshDetail; the completion button reads "formUrl" and
	 * "hdok" from it, so it stays null until the reply has been shown.
	 */
	HashMap<String, String> datas;
	/**
	 * Address from the "chakanwenjian" entry, opened by the view-document button; null when the
	 * reply has no such key.
	 */
	String url;
	/**
	 * Holds formUrl in Base64 plus every entry of getParams3 and getParams4, in that order, so a
	 * later map replaces an earlier value with the same key. The same map goes to WanChengActivity
	 * and SYActivity and is decoded per value in INIT2.
	 */
	HashMap<String, Object> paramMaps  = new HashMap<String, Object>();

	/**
	 * Address given to WanChengActivity as its "param" extra.
	 */
	protected static final String WC_PARAM = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/gwWC.jsp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fkdj);
		initHandler();
		init();
	}

	private void initHandler() {
		// Created in onCreate with the no-argument constructor, so it runs on the main thread and
		// may touch views directly.
		localHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				// A network error or a not-OK ResponseMsg stops here with the progress bar hidden
				// and an error dialog, so the switch below only sees successful replies and the
				// empty INIT/INIT2 messages, whose obj is null.
				if (msg.obj instanceof ResponseMsg) {
					final ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBarLayout);
						// No dialog once the activity is finishing, since a dialog needs a live
						// window.
						if (!FkdjDetailActivity.this.isFinishing()) {
							new AlertDialog.Builder(context)
									.setTitle("提示").setMessage(rm.getErrInfo())
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int whichButton) {
												}
											}).show();
						}
						return;
					}

					if (!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBarLayout);
						if (!FkdjDetailActivity.this.isFinishing()) {
							new AlertDialog.Builder(context)
									.setTitle("提示").setMessage(rm.getErrInfo())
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
				case INIT:
					INIT();
					break;

				case INIT2:
					INIT2();
					break;

				/*
				 * 办公工作单条详细
				 */
				case 4099:
					ProgressBarComm.hideProgressBar(localProgressBarLayout);
					if (msg.obj instanceof TaskFaWenDetailRes) {
						taskDetail = (TaskFaWenDetailRes) msg.obj;
						HashMap<String, String> params=taskDetail.getParams3();
						HashMap<String, String> params4=taskDetail.getParams4();
						// formUrl is Base64-encoded before it is stored, so it matches the other
						// values, which INIT2 decodes one by one.
						String formUrl = taskDetail.getParams().get("formUrl");
						if (formUrl != null) {
							paramMaps.put("formUrl", Base64.encode(formUrl.getBytes()));
						}
						paramMaps.putAll(params);
						paramMaps.putAll(params4);
						refreshDetail(taskDetail.getParams());
					}
					break;

				// Message 8192 is handled as a successful submit; pressing OK notifies GWActivity
				// for types 1 and 3, then closes the screen, the same ending as onActivityResult.
				case 8192:
					ProgressBarComm.hideProgressBar(localProgressBarLayout);
					if (!FkdjDetailActivity.this.isFinishing()) {
						new AlertDialog.Builder(FkdjDetailActivity.this)
								.setTitle("提示")
								.setMessage("提交成功")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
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

	private void init() {
		context = this;
		defMsgHandler = new DefMsgHandler(context);
		Session.getInstance().addActivity(this);

		localTitle = (TextView) findViewById(R.id.title_content);

		// The title, "param", "isYue" and "type" extras all come from the starting Intent; "isYue"
		// defaults to false.
		Bundle bundle = this.getIntent().getExtras();
		localTitle.setText(bundle.getString("title"));

		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localsqdw = (TextView) findViewById(R.id.fkdj_detail_sqdw_txt);
		localBt = (TextView) findViewById(R.id.fkdj_content_title);
		localDqrw = (TextView) findViewById(R.id.fkdj_detail_dqrw_txt);
		localErrorMsg=(TextView) findViewById(R.id.fkdj_detail_errorMessage);
		localErrorMsgLayout=(LinearLayout)findViewById(R.id.fkdj_detail_errorMessage_layout);
		localjbr = (TextView) findViewById(R.id.fkdj_detail_jbr_txt);
		locallxdh = (TextView) findViewById(R.id.fkdj_detail_lxdh_txt);
		locallrxm = (TextView) findViewById(R.id.fkdj_detail_lrxm_txt);
		localszdw = (TextView) findViewById(R.id.fkdj_detail_szdw_txt);
		localjrsy = (TextView) findViewById(R.id.fkdj_detail_jrsy_txt);
		locallfsj = (TextView) findViewById(R.id.fkdj_detail_lfsj_txt);
		localbmldsqyj = (TextView) findViewById(R.id.fkdj_detail_bmldsqyj_txt);
		localbz = (TextView) findViewById(R.id.fkdj_detail_bz_txt);
		localCkwj = (ImageView) findViewById(R.id.fkdj_detail_ckwj);
		localSy = (ImageView) findViewById(R.id.fkdj_detail_sy);
		localWc = (ImageView) findViewById(R.id.fkdj_detail_wc);
		localAttachLayout = (LinearLayout) findViewById(R.id.fkdj_detail_attach_layout);
		localLayout = (LinearLayout) findViewById(R.id.fkdj_detail_yj_layout);
		localProgressBarLayout = (RelativeLayout) findViewById(R.id.fkdj_progress_layout);
		localBottomLayout = (RelativeLayout) findViewById(R.id.fkdj_detail_bottom_layout);
		param = bundle.getString("param");

		isYue = bundle.getBoolean("isYue", false);
		type = bundle.getInt("type");

		// Without "param" no request is sent, so the fields stay empty and datas stays null.
		if (param != null) {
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
				// Clicks are ignored while the progress bar is showing, so only one request is in
				// flight from this button.
				if (!ProgressBarComm.isShowProgressBar(localProgressBarLayout)) {
					// 该节点是阅件,则具有阅件模板节点的一些特性
					//1.需要先判断节点的数据是否存在
					//2.流传信息提交时基础参数不能缺少,,
					if (isYue) {
						boolean flag=false;
						// Copies the WC entry under __Click so INIT2 submits it with the other
						// parameters.
						paramMaps.put("__Click", paramMaps.get("WC"));
						param = datas.get("formUrl");
						// Both the title and the current-task field empty means the reply filled
						// nothing, and the dialog then closes the screen.
						if(StringUtils.isEmpty(localBt.getText().toString()) && StringUtils.isEmpty(localDqrw.getText().toString())){
							flag=true;
						}
						if(flag){
							new AlertDialog.Builder(FkdjDetailActivity.this)
							.setTitle("提示").setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									FkdjDetailActivity.this.finish();
								}
							}).show();
						}else if (StringUtils.isNotEmpty(param)) {
							localHandler.sendEmptyMessage(INIT2);
						}
					} else {
						// A non-empty "hdok" is shown as a confirmation first; OK opens
						// WanChengActivity and Cancel does nothing. Without it WanChengActivity
						// opens directly. Both paths need taskDetail.
						String string = datas.get("hdok");
						if (StringUtils.isNotEmpty(string)) {
							new AlertDialog.Builder(context)
									.setTitle("提示").setMessage(string)
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int whichButton) {
															if (taskDetail != null) {
																Intent it = new Intent(
																		FkdjDetailActivity.this,
																		WanChengActivity.class);
																it.putExtra(
																		"param",
																		WC_PARAM);
																it.putExtra(
																		"paramMaps",
																		paramMaps);
																startActivityForResult(
																		it,
																		WANCHENG_REQUESTCODE);
															}
														}
													})
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
						
														}
													}).show();
						} else {
							if (taskDetail != null) {
								Intent it = new Intent(
										FkdjDetailActivity.this,
										WanChengActivity.class);
								it.putExtra("param", WC_PARAM);
								it.putExtra("paramMaps", paramMaps);
								FkdjDetailActivity.this.startActivityForResult(it,WANCHENG_REQUESTCODE);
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
		localSy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(FkdjDetailActivity.this, SYActivity.class);
				it.putExtra("paramMaps",paramMaps);
				it.putExtra("type", type);
				FkdjDetailActivity.this.startActivityForResult(it,SY);
				
			}
		});
	}
	private void INIT() {		
		ProgressBarComm.showProgressBar(localProgressBarLayout);
		CommReq dmsg = new CommReq(param);
		TaskFaWenDetailRes resp = new TaskFaWenDetailRes();
		HttpSendThread webapp = new HttpSendThread();
		webapp.sendHttpMsg(defMsgHandler, resp, dmsg, localHandler, context);
	}
	
	@SuppressWarnings("deprecation")
	private void refreshDetail(HashMap<String, String> datas) {
		this.datas=datas;
		if (datas.containsKey("title")) {
			localBt.setText(datas.get("title").toString().trim());
		}
		String errorMsg=datas.get("errorMessage");
		if(StringUtils.isNotEmpty(errorMsg)){
			// The error row is only ever made visible here, never hidden again.
			localErrorMsgLayout.setVisibility(View.VISIBLE);
			localErrorMsg.setText(errorMsg.toString().trim());
		}
		if (datas.containsKey("dqrw")) {
			localDqrw.setText(datas.get("dqrw").toString().trim());
		}
		if (datas.containsKey("bmldyj")) {
			localbmldsqyj.setText(datas.get("bmldyj").toString().trim());
		}
		if (datas.containsKey("sqdw")) {
			localsqdw.setText(datas.get("sqdw").toString().trim());
		}
		if (datas.containsKey("Memo")) {
			localbz.setText(datas.get("Memo").toString().trim());
		}
		if (datas.containsKey("lxdh")) {
			locallxdh.setText(datas.get("lxdh").toString().trim());
		}
		if (datas.containsKey("lrszdw")) {
			localszdw.setText(datas.get("lrszdw").toString().trim());
		}
		if (datas.containsKey("jrsy")) {
			localjrsy.setText(datas.get("jrsy").toString().trim());
		}
		if (datas.containsKey("jbr")) {
			localjbr.setText(datas.get("jbr").toString().trim());
		}
		if (datas.containsKey("lrxm")) {
			locallrxm.setText(datas.get("lrxm").toString().trim());
		}
		if (datas.containsKey("lfTime")) {
			locallfsj.setText(datas.get("lfTime").toString().trim());
		}
		
		url = datas.get("chakanwenjian");

		// 传阅意见

		Set<String> keySet = taskDetail.getParams2().keySet();
		for (String key : keySet) {
			final TextView localText = new TextView(context);
			localText.setTextSize(17);
			localText.setText(Html.fromHtml("<font color='#478ee8'>"+ key+ "</font>" + "<br/>"
							+ taskDetail.getParams2().get(key) + "<br/>"));
			localLayout.addView(localText);
			ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams) localText.getLayoutParams();  
			localParams.topMargin = 5; 
			localText.setLayoutParams(localParams); 
			final TextView line = new TextView(context);
			line.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(getResources().getColor(
					R.color.line_gray));
			localLayout.addView(line);

		}

		if (datas != null) {
			// 操作所需按钮控制
			String isChakanwenButton = datas.get("isChakanwenButton");
			String isWanChenButton = datas.get("isWanChenButton");
			String isSongyueButton = datas.get("isSongyueButton");

			// For each button flag, "no" hides the button; any other non-empty value shows it and
			// the bottom bar; a missing or empty flag leaves visibility as set in the layout.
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
			
			
			// With no forward button shown and the view button shown, the view button is pinned to
			// the parent's left edge with a 10-pixel margin. Example: isSongyueButton null and
			// isChakanwenButton "yes" give the left alignment; isSongyueButton "yes" leaves the
			// layout as it is.
			if (isSongyueButton==null|| (isSongyueButton != null && "no".equals(isSongyueButton))) {
				if (StringUtils.isNotEmpty(isChakanwenButton)
						&& !"no".equals(isChakanwenButton)) {
					android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) localCkwj
							.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
					params.leftMargin = 10;
					localCkwj.setLayoutParams(params);
				}
			}

			// In isYue mode a missing isWanChenButton key still shows the complete button; outside
			// it a missing key leaves the button as laid out. In both modes "no" replaces the
			// title with a red notice and hides the button.
			if (isYue) {
				boolean flag=datas.containsKey("isWanChenButton");
				if(!flag){
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}else{					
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
			// Attachment views are built only when the reply has at least one attachment;
			// otherwise the section is hidden.
			if (taskDetail.getAttachmentMaps().size() > 0) {
				refreshAttach();
				localAttachLayout.setVisibility(View.VISIBLE);
			} else {
				localAttachLayout.setVisibility(View.GONE);
			}
		}
	}

	private void refreshAttach() {
		// One AttachmentFile per entry, named by the key with the value as its link; the order
		// follows HashMap iteration, not the server's order.
		HashMap<String, String> attachmentMaps = taskDetail.getAttachmentMaps();
		if (attachmentMaps != null) {
			Set<String> keySet = attachmentMaps.keySet();
			for (String key : keySet) {
				AttachmentFile att = new AttachmentFile();
				att.setName(key);
				att.setHref(attachmentMaps.get(key));
				list.add(att);
			}
		}
		setAdapter(this, list);

	}

	private void setAdapter(Context context, ArrayList<AttachmentFile> mesgs) {
		this.list = mesgs;
		ImageView imageView = null;
		TextView textView = null;

		// For each attachment: an icon chosen from the link's file extension with a 15-pixel top
		// margin, then its name centered below with a 10-pixel bottom margin.
		for (int i = 0; i < list.size(); i++) {

			imageView = new ImageView(context);
			String extension = FileUtil.getExtension(list.get(i).getHref());

			imageView.setImageDrawable(
					Utils.getDrawableByFileName(context,extension));

			// Captured per iteration so each icon opens its own link.
			final String href=list.get(i).getHref();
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

			textView = new TextView(context);
			textView.setText(list.get(i).getName());
			textView.setGravity(Gravity.CENTER);
			localAttachLayout.addView(textView);
			
			ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
			lp2.bottomMargin = 10; 
			textView.setLayoutParams(lp2);
		}
	}

	private void INIT2() {
		// Every value is decoded from Base64 into a copy, including __Click copied from WC, so all
		// of them must be Base64 text at this point. paramMaps itself keeps the encoded values.
		Set<String> keySet = paramMaps.keySet();
		HashMap<String, Object> submitMaps = new HashMap<String, Object>();
		for (String key : keySet) {
			String value=paramMaps.get(key).toString();
			// new String(byte[]) uses the platform's default charset.
			submitMaps.put(key, new String(Base64.decode(value)));
		}
		Log.e("tim", "__Click "+submitMaps.get("__Click"));
		ProgressBarComm.showProgressBar(localProgressBarLayout);
		// Submits to the formUrl set by the click handler; the progress bar stays up until the
		// reply reaches localHandler, where an error or message 8192 hides it.
		SongYueSubmitReq dmsg = new SongYueSubmitReq(param, submitMaps, false);
		YWRes res = new YWRes();
		HttpSendThread webapp = new HttpSendThread();
		webapp.sendHttpMsg(defMsgHandler, res, dmsg, localHandler, context);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK from WanChengActivity acts here, ending the screen the same way as a
		// successful in-place submit.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case WANCHENG_REQUESTCODE:
				if (type == 1 || type == 3) {
					GWActivity.localHandler.sendEmptyMessage(1005);
				}
				finish();
				break;
			}
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}
}
