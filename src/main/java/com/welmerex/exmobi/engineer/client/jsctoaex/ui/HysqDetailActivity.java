/*
 * Shows a record fetched from a server and lets the user act on it. onCreate builds localHandler
 * before init reads the intent extras, so init can post INIT; INIT sends a CommReq, and its
 * TaskFaWenDetailRes reply comes back through the same handler. refreshDetail then fills the text
 * views, the extra entries, button visibility and attachments. The shared paramMaps gathers Base64
 * values from that reply and is either posted back through INIT2 when isYue is set, or handed to
 * WanChengActivity or SYActivity. Replies end in an error dialog, or in a success dialog that may
 * message GWActivity before finishing.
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

public class HysqDetailActivity extends SwipeBackActivity{
	private TextView localBh;
	private TextView localBt;
	private TextView localDqrw;
	private TextView localErrorMsg;
	private ImageView localCkwj;
	private ImageView localSy;
	private ImageView localWc;
	private Context context;
	private RelativeLayout localBack;
	private TextView localTitle;
	private TextView localsqbm;
	private TextView localsqrq;
	private TextView localtjhylb;
	private TextView localjjcd;
	private TextView localjyhyzkrq;
	private TextView localjyhyzkqzsj;
	private TextView localjycjry;
	private TextView localtqhytlsx;
	private LinearLayout localAttachLayout;
	private LinearLayout localLayout;
	private LinearLayout localErrorMsgLayout;

	private RelativeLayout localProgressBar;
	 /**
	  * Request code for WanChengActivity; onActivityResult acts on this code alone.
	  */
	 private final int WANCHENG_REQUESTCODE = 1001;
	private RelativeLayout localBottomLayout;
	/**
	 * Passed as the "param" extra to WanChengActivity on both routes of the complete button, with
	 * or without the confirmation dialog.
	 */
	protected static final String WC_PARAM = "http://oaphone.example/process/apps/oaPhone/server/jsp/gw/gwWC.jsp";//完成的参数
	
	private Handler localHandler;
	private String param;
	/**
	 * Null until the detail reply arrives; the complete button does not open WanChengActivity
	 * while it is null.
	 */
	private TaskFaWenDetailRes taskDetail;
	/**
	 * Read from the intent; chooses between resubmitting through INIT2 and opening
	 * WanChengActivity, and changes how the complete button's visibility is decided.
	 */
	private boolean isYue;
	private DefMsgHandler defMsgHandler;


	/**
	 * Private message codes posted to localHandler to start the detail load (INIT) or the submit
	 * (INIT2) on the UI thread.
	 */
	private final int INIT = 101;
	private final int INIT2 = 102;
 
	/**
	 * Intent extra defaulting to 0; values 1 and 3 make a finished submit also send message 1005
	 * to GWActivity.localHandler.
	 */
	private int type;
	private final int SY=111;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hysq);
		// Must run before init, because init may post INIT to localHandler when a param extra is
		// present.
		initHandler();
		init();
	}

	private void initHandler() {
	
		  localHandler = new Handler() {
			 
			
			@Override
			public void handleMessage(Message msg) {
		
				// A failed ResponseMsg returns before the switch, so a network error or a non-OK
				// reply never reaches the 4099 or 8192 branches; both cases hide the progress bar
				// and show the server's error text.
				if (msg.obj instanceof ResponseMsg) {

					ResponseMsg rm = (ResponseMsg) msg.obj;

					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						// The dialog is skipped if the activity is already finishing, since a
						// dialog cannot attach to a window that is going away.
						if (!HysqDetailActivity.this.isFinishing()) {
							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton("确定",
											// 设置确定按钮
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
					// 判断返回信息是否成功
					if (!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!HysqDetailActivity.this.isFinishing()) {
							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton("确定",
											// 设置确定按钮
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
			switch(msg.what){
			case INIT:
				INIT();
				break;
			case INIT2:
				INIT2();
				break;
			// Detail reply: formUrl is Base64-encoded before it goes into paramMaps, because INIT2
			// decodes every value. params3 and params4 are merged after it, so a formUrl key in
			// either map would replace the encoded one.
			case 4099:
				ProgressBarComm.hideProgressBar(localProgressBar);
				if (msg.obj instanceof TaskFaWenDetailRes) {
					taskDetail = (TaskFaWenDetailRes) msg.obj;
					HashMap<String, String> hashMap = taskDetail.getParams3();
					HashMap<String, String> hashMap4 = taskDetail.getParams4();
					String formUrl = taskDetail.getParams().get("formUrl");
					if (formUrl != null) {
						paramMaps.put("formUrl", Base64.encode(formUrl.getBytes()));
					}
					paramMaps.putAll(hashMap);
					paramMaps.putAll(hashMap4);
					refreshDetail(taskDetail.getParams());
					
	
				} 
				break;
			// Submit reply: after the user confirms, type 1 or 3 also notifies GWActivity, and the
			// activity then closes either way.
			case 8192:
				ProgressBarComm.hideProgressBar(localProgressBar);
				if (!HysqDetailActivity.this.isFinishing()) {
					new AlertDialog.Builder(HysqDetailActivity.this)
					.setTitle("提示")
					.setMessage("提交成功")
					.setPositiveButton("确定",
							// 设置确定按钮
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
								if(type==1||type==3){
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
	private void init() {
		context = this;
		defMsgHandler = new DefMsgHandler(context);
		Session.getInstance().addActivity(this);
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localTitle = (TextView) findViewById(R.id.title_content);

		// Reads title, param, isYue and type from the extras; with no param extra nothing is
		// requested and the screen keeps its layout defaults.
		Bundle bundle = getIntent().getExtras();
		localTitle.setText(bundle.getString("title"));
		localBh = (TextView) findViewById(R.id.ywtz_detail_bh_txt);
		localBt = (TextView) findViewById(R.id.ywtz_content_title);
		localDqrw = (TextView) findViewById(R.id.ywtz_detail_dqrw_txt);
		localErrorMsg = (TextView) findViewById(R.id.hysq_detail_errorMessage);
		localErrorMsgLayout = (LinearLayout) findViewById(R.id.ywtz_detail_errorMessage_layout);
		localsqbm = (TextView)findViewById(R.id.ywtz_detail_sqbm_txt);
		localsqrq = (TextView)findViewById(R.id.ywtz_detail_sqrq_txt);
		localtjhylb = (TextView)findViewById(R.id.ywtz_detail_tjhylb_txt);
		localjjcd = (TextView)findViewById(R.id.ywtz_detail_jjcd_txt);
		localjyhyzkrq = (TextView)findViewById(R.id.ywtz_detail_jyhyzkrq_txt);
		localjyhyzkqzsj = (TextView)findViewById(R.id.ywtz_detail_jyhyzkqzsj_txt);
		localjycjry = (TextView)findViewById(R.id.ywtz_detail_jycjhyry_txt);
		localtqhytlsx = (TextView)findViewById(R.id.ywtz_detail_txhytlsx_txt);
		localCkwj = (ImageView) findViewById(R.id.ywtz_detail_ckwj);
		localSy= (ImageView)findViewById(R.id.ywtz_detail_sy);
		localWc = (ImageView) findViewById(R.id.ywtz_detail_wc);
		localAttachLayout = (LinearLayout) findViewById(R.id.ywtz_detail_attach_layout);
		localLayout = (LinearLayout) findViewById(R.id.ywtz_detail_yj_layout);
		localProgressBar = (RelativeLayout) findViewById(R.id.hysq_progress_layout);
		localBottomLayout = (RelativeLayout) findViewById(R.id.ywtz_detail_bottom_layout);
		
		param = bundle.getString("param");
		isYue = bundle.getBoolean("isYue",false);
		type=bundle.getInt("type",0);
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
			
				// Clicks are ignored while the progress bar is visible, so a second request cannot
				// start while one is running.
				if (!ProgressBarComm.isShowProgressBar(localProgressBar)) {
					//越监测完成
					if(isYue){
						// The isYue route copies the WC value into __Click and switches param to
						// the raw formUrl from the detail data, so INIT2 posts to that address
						// instead of the one the screen was opened with.
						paramMaps.put("__Click",paramMaps.get("WC"));
						param = datas.get("formUrl");
						// Empty title and empty dqrw together mean no document was shown, so the
						// user is told and the activity closes on confirm instead of submitting.
						if (StringUtils.isEmpty(localBt.getText().toString())&&StringUtils.isEmpty(localDqrw.getText().toString())) {
							new AlertDialog.Builder(HysqDetailActivity.this)
							.setTitle("提示")
							.setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
							.setPositiveButton("确定",
									// 设置确定按钮
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int whichButton) {
											HysqDetailActivity.this.finish();
										}
									}).show();
							
						}else {
							if(StringUtils.isNotEmpty(param))localHandler.sendEmptyMessage(INIT2);
						}
						
					}
					//非越监测完成
					else {
						// When hdok has text, it is shown as a confirmation and WanChengActivity
						// opens only on OK; with no hdok it opens at once. Both routes need
						// taskDetail to be loaded.
						String hdokTmp = datas.get("hdok");
						
						if (StringUtils.isNotEmpty(hdokTmp)) {
							
					new AlertDialog.Builder(HysqDetailActivity.this)
					.setTitle("提示")
					.setMessage(hdokTmp)
					.setPositiveButton("确定",
							// 设置确定按钮
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									
									if (taskDetail != null) {
									Intent it = new Intent(HysqDetailActivity.this,WanChengActivity.class);
									it.putExtra("param", WC_PARAM);
									it.putExtra("paramMaps", paramMaps);
									startActivityForResult(it, WANCHENG_REQUESTCODE);
									
								 }	
								}
							})
							.setNegativeButton("取消",new DialogInterface.OnClickListener(){

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
								}
								
							}).show();
				
				}
					else if (taskDetail != null) {
						Intent it = new Intent(HysqDetailActivity.this,WanChengActivity.class);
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
				
				// Opens the address taken from the chakanwenjian entry in refreshDetail.
				new ActivityUtil().openDialog(url, context);

			}
		});
		
		localSy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// SYActivity gets the same paramMaps and type; its result is not handled in
				// onActivityResult.
				Intent it = new Intent(HysqDetailActivity.this,SYActivity.class);
				 it.putExtra("paramMaps", paramMaps);
				 it.putExtra("type", type);
				 startActivityForResult(it, SY);
			}
		});
	}
	
	
	/**
	 * Shows the progress bar, then sends param as a CommReq on a background thread; the
	 * TaskFaWenDetailRes reply is delivered to localHandler.
	 */
	private void INIT(){
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req = new CommReq(param);
		TaskFaWenDetailRes res = new TaskFaWenDetailRes();
		HttpSendThread thread = new HttpSendThread();
		thread.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}
	 /**
	  * Detail map from the last reply; set by refreshDetail and read by the complete button's
	  * click handler.
	  */
	 HashMap<String, String> datas;
String url;
	/**
	 * Each text field is set only when its key is present, trimmed; absent keys leave the layout's
	 * text. The error layout is shown only for a non-empty errorMessage.
	 */
	private void refreshDetail(HashMap<String, String> datas2) {
		
		datas=datas2;
		if (datas.containsKey("title")) {
			String title = datas.get("title").toString().trim();
			localBt.setText(title);
		}
		String errorMsgTmp = datas2.get("errorMessage");
		if (StringUtils.isNotEmpty(errorMsgTmp)) {
			localErrorMsgLayout.setVisibility(View.VISIBLE);
			errorMsgTmp = errorMsgTmp.toString().trim();
			localErrorMsg.setText(errorMsgTmp);
		}
		if (datas.containsKey("dqrw")) {
			String dqrwTmp = datas.get("dqrw").toString().trim();
			localDqrw.setText(dqrwTmp);
		}
		if (datas.containsKey("bianhao")) {
			String bianhao = datas.get("bianhao").toString().trim();
			localBh.setText(bianhao);
		}
		if (datas.containsKey("jyhyzkqzsj")) {
			String jyhyzkqzsj = datas.get("jyhyzkqzsj").toString().trim();
			localjyhyzkqzsj.setText(jyhyzkqzsj);
		}
		if (datas.containsKey("tjhylb")) {
			String tjhylb = datas.get("tjhylb").toString().trim();
			localtjhylb.setText(tjhylb);
		}
		if (datas.containsKey("sqbm")) {
			String sqbm = datas.get("sqbm").toString().trim();
			localsqbm.setText(sqbm);
		}
		if (datas.containsKey("jycjhydry")) {
			String jycjhydry = datas.get("jycjhydry").toString().trim();
			localjycjry.setText(jycjhydry);
		}
		if (datas.containsKey("huanji")) {
			String huanji = datas.get("huanji").toString().trim();
			localjjcd.setText(huanji);
		}
		if (datas.containsKey("tqhytlsx")) {
			String tqhytlsx = datas.get("tqhytlsx").toString().trim();
			localtqhytlsx.setText(tqhytlsx);
		}
		if (datas.containsKey("sqsj")) {
			String sqsj = datas.get("sqsj").toString().trim();
			localsqrq.setText(sqsj);
		}
		if (datas.containsKey("jyhyzkrq")) {
			String jyhyzkrq = datas.get("jyhyzkrq").toString().trim();
			localjyhyzkrq.setText(jyhyzkrq);
		}
		url = datas.get("chakanwenjian");
	
		// Each params2 entry becomes a blue key line with its value below, followed by a 1-pixel
		// grey separator, appended to localLayout.
		Set<String> keySet = taskDetail.getParams2().keySet();

		for (String string : keySet) {

			TextView localText = new TextView(context);
			localText.setTextSize(17);
			localText.setText(Html.fromHtml("<font color='#478ee8'>" + string
					+ "</font><br/>"
					+ taskDetail.getParams2().get(string) + "<br/>"));

			localLayout.addView(localText);

			// The cast works only after addView, because the LinearLayout then assigns
			// LinearLayout.LayoutParams, a MarginLayoutParams; before that getLayoutParams would
			// return null.
			ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams) localText.getLayoutParams();
	        localParams.topMargin =5;
	        localText.setLayoutParams(localParams);
	        
	    	    TextView line = new TextView(context);
				line.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, 1));

				line.setBackgroundColor(getResources().getColor(R.color.line_gray));
				localLayout.addView(line);

		}

		if (datas != null) {

			String chakanwenjian = datas.get("isChakanwenButton");
			String isWC = datas.get("isWanChenButton");
			String songyue = datas.get("isSongyueButton");
			// Button flags: "no" hides the button, any other non-empty value shows it and reveals
			// the bottom bar, and an absent or empty flag leaves the layout's default visibility.
			if (StringUtils.isNotEmpty(chakanwenjian)) {

				if ("no".equals(chakanwenjian)) {

					localCkwj.setVisibility(View.GONE);
				} else {
					localCkwj.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}

			}
			if (StringUtils.isNotEmpty(songyue)) {
				if ("no".equals(songyue)) {
					localSy.setVisibility(View.GONE);
				} else {
					localSy.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}
			
			}
			// With the second button hidden or unflagged and the view-file button shown, the
			// view-file button is pinned to the left edge with a 10-pixel margin.
			if((songyue == null||(songyue != null && "no".equals(songyue)))&&StringUtils.isNotEmpty(chakanwenjian)&&!"no".equals(chakanwenjian)){
				RelativeLayout.LayoutParams localParams2 = (RelativeLayout.LayoutParams) localCkwj
						.getLayoutParams();
				localParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				localParams2.leftMargin =10;
				localCkwj.setLayoutParams(localParams2);
			}

			if (isYue) {
			// In isYue mode a missing isWanChenButton key shows the complete button. Otherwise
			// "no" hides it and replaces the title with a fixed notice in red. For example, with
			// the key absent, isYue true shows the button, while isYue false leaves it as the
			// layout set it.
			boolean i =	datas.containsKey("isWanChenButton");
			if(!i){
				localWc.setVisibility(View.VISIBLE);
				localBottomLayout.setVisibility(View.VISIBLE);
			}
			else if (StringUtils.isNotEmpty(isWC)) {

				if ("no".equals(isWC)) {
					localBt.setText("此节点请到电脑上操作.");
                    localBt.setTextColor(getResources().getColor(R.color.red));
					localWc.setVisibility(View.GONE);

				} else {

					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}
			}
			}
			//非越监测完成
			else {
				if (StringUtils.isNotEmpty(isWC)) {
					
					if ("no".equals(isWC)) {
						localBt.setText("此节点请到电脑上操作.");
	                    localBt.setTextColor(getResources().getColor(R.color.red));
						
						localWc.setVisibility(View.GONE);
						
					} else {
						
						localWc.setVisibility(View.VISIBLE);
						localBottomLayout.setVisibility(View.VISIBLE);
						
					}
				}
			}



		}
		// The attachment area is shown only when the reply holds at least one attachment.
		if (taskDetail.getAttachmentMaps().size() > 0) {
			refreshAttach();
			localAttachLayout.setVisibility(View.VISIBLE);
		}else {
			localAttachLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Turns each name-to-href pair into an AttachmentFile and appends it to the list field, then
	 * builds views for the whole list.
	 */
	private void refreshAttach() {

		

		HashMap<String, String> attachmentMaps = taskDetail.getAttachmentMaps();

		if (attachmentMaps != null) {
			Set<String> keySet = attachmentMaps.keySet();

			for (String name : keySet) {

				AttachmentFile attach = new AttachmentFile();
				attach.setName(name);
				attach.setHref(attachmentMaps.get(name));
				list.add(attach);

			}
		}

		 setAdapter(this,list);	
	}
	
	/**
	 * Kept as a field, so attachments added by earlier calls stay in the list and are built again
	 * on the next call.
	 */
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	/**
	 * For each attachment, adds an icon chosen by file extension that opens its href, then a
	 * centred name label. Margins are set after addView, for the same LayoutParams reason as in
	 * refreshDetail.
	 */
	private void setAdapter(final Context context,
			ArrayList<AttachmentFile> lists) {
		list = lists;
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(context);
			String extension = FileUtil.getExtension(list.get(i).getHref());
			imageView.setImageDrawable(Utils.getDrawableByFileName(context, extension));
			final String href = list.get(i).getHref();
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new ActivityUtil().openDialog(href, context);
				}
			});
			localAttachLayout.addView(imageView);
			

			 ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)imageView.getLayoutParams();
		        lp.topMargin =15;
		        imageView.setLayoutParams(lp);
			TextView textView = new TextView(context);
			textView.setText(list.get(i).getName());
			textView.setGravity(Gravity.CENTER);
			localAttachLayout.addView(textView);
			
			ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
			     lp2.bottomMargin =10;
			   
			    textView.setLayoutParams(lp2);

		}

	}

	/**
	 * Values are Base64-decoded into a copy, so every value in paramMaps must be Base64 text when
	 * this runs, including __Click. Only the copy is written, so iterating the keySet of
	 * paramMaps does not throw ConcurrentModificationException.
	 */
	private void INIT2(){
		 // After decoding, param and the decoded map go out as a SongYueSubmitReq, and the YWRes
		 // reply returns through localHandler.
		 HashMap<String, Object> decodedMaps = new HashMap<String, Object>();
		 Set<String> keySet = paramMaps.keySet();
    	 for (String string : keySet) {
				decodedMaps.put(string, new String(Base64.decode(paramMaps.get(string).toString())));
				 }
    	 Log.e("tim", "__Click "+decodedMaps.get("__Click"));
 
		ProgressBarComm.showProgressBar(localProgressBar);
		SongYueSubmitReq req = new SongYueSubmitReq(param, decodedMaps, false);
		YWRes res = new YWRes();
		HttpSendThread thread = new HttpSendThread();
		thread.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}

	/**
	 * Holds Base64 text only: formUrl is encoded in the detail branch, and the params3 and params4
	 * values are copied in as received.
	 */
	HashMap<String, Object> paramMaps = new HashMap<String, Object>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a RESULT_OK from WanChengActivity counts; it repeats the success step of the submit
		// branch, notifying GWActivity for type 1 or 3 and then finishing.
		if (resultCode == Activity.RESULT_OK) {

			

			if (requestCode == WANCHENG_REQUESTCODE) {
				if(type==1||type==3){
					GWActivity.localHandler.sendEmptyMessage(1005);
				}
					finish();
		
			}

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first after onCreate, when context has already been
		// set by init.
		ActivityUtil.HHCS(context);
	}
}
