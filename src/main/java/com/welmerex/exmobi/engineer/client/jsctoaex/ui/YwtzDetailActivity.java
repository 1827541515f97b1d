/*
 * Shows the details of one document task loaded from the server and lets the user complete it,
 * open its file or attachments, or pass it on for reading. onCreate builds the handler, then init
 * reads the intent extras; when a "param" extra exists, init posts INIT, which sends a CommReq
 * through HttpSendThread. The detail reply returns to localHandler as what 4099, where taskDetail
 * is stored, paramMaps is filled and refreshDetail builds the screen. paramMaps is the shared
 * state passed to WanChengActivity and SYActivity or decoded and submitted by INIT2. After a
 * successful submit or a completion result, types 1 and 3 send 1005 to GWActivity's handler before
 * the screen finishes.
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

public class YwtzDetailActivity extends SwipeBackActivity{
	
	/**
	 * Set to the activity itself in init; used for dialogs, the request thread and views built at
	 * run time.
	 */
	private Context context;
	private DefMsgHandler defMsgHandler;
	/**
	 * The detail field map from the last detail reply, set by refreshDetail; the completion button
	 * reads "formUrl" and "hdok" from it.
	 */
	HashMap<String, String> datas;
	private RelativeLayout localBack;
	private TextView localBh;
	private TextView localBt;
	private TextView localDqrw;
	private TextView localErrorMsg;
	private TextView localHj;
	private TextView localLxfs;
	private TextView localMj;
	private TextView localNgbm;
	private TextView localNgr;
	private TextView localNgrq;
	private TextView localTitle;
	private TextView localWjbt;
	private LinearLayout localErrorMsgLayout;
	private LinearLayout localLayout;
	private RelativeLayout localProgressBar;
	/**
	 * Receives network replies and the internal INIT and INIT2 messages, so all view updates run
	 * on the main thread.
	 */
	private Handler localHandler;
	private ImageView localWc;
	private ImageView localCkwj;
	private ImageView localSy;
	private String param;
	private LinearLayout localAttachLayout;
	/**
	 * Taken from the "isYue" extra, false by default; it chooses between direct submission through
	 * INIT2 and opening WanChengActivity, and how a missing isWanChenButton key is treated.
	 */
	private boolean isYue;
	private RelativeLayout localBottomLayout;
	/**
	 * Request code for WanChengActivity; onActivityResult acts only on this code.
	 */
	private final int WANCHENG_REQUESTCODE = 1001;
	/**
	 * Submission parameters: a Base64-encoded "formUrl" plus all entries of params3 and params4,
	 * with later puts overwriting equal keys; it is passed as a Serializable extra to the child
	 * screens.
	 */
	HashMap<String,Object> paramMaps;
	private TaskFaWenDetailRes taskDetail;
	
	/**
	 * INIT and INIT2 are message codes that localHandler posts to itself; MSG_SONGYUE serves as
	 * the request code for SYActivity.
	 */
	private final int INIT   =101;
	private final int INIT2   =102;
	private final int MSG_SONGYUE=111;
	/**
	 * Read with Bundle.getInt, so it is 0 when the extra is absent; only values 1 and 3 trigger
	 * the 1005 refresh message.
	 */
	private int type;
	/**
	 * Passed to WanChengActivity as its "param" extra.
	 */
	protected static final String WC_PARAM = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/gwWC.jsp";

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ywtz);
		paramMaps = new HashMap<String, Object>();
		// The handler must exist before init runs, because init may post INIT to it.
		initHandler();
		init();
	}
	private void initHandler() {
		localHandler = new Handler(){
			public void handleMessage(Message msg) {
				// Any ResponseMsg that reports a network error or a non-OK result stops here: the
				// progress bar is hidden and an error dialog is shown, skipped while finishing so
				// no dialog opens on a closing window.
				if(msg.obj instanceof ResponseMsg){
					ResponseMsg rm=(ResponseMsg)msg.obj;
					if(rm.isNetWorkError()){
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(!YwtzDetailActivity.this.isFinishing()){
							new AlertDialog.Builder(context).setTitle("提示")
							.setMessage(rm.getErrInfo())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
						}
						return ;
					}else if(!rm.isOK()){
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(!YwtzDetailActivity.this.isFinishing()){
							new AlertDialog.Builder(context).setTitle("提示")
							.setMessage(rm.getErrInfo())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
						}
						return ;
					}
				}
				switch (msg.what) {
				//详情返回
				case 4099:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if(msg.obj instanceof TaskFaWenDetailRes){
						taskDetail = (TaskFaWenDetailRes)msg.obj;
						HashMap<String, String> params3 = taskDetail.getParams3();
						HashMap<String, String> params4 = taskDetail.getParams4();
						//添加提交必需的参数
						if (taskDetail.getParams().get("formUrl") != null)
							paramMaps.put("formUrl", Base64.encode(taskDetail.getParams().get("formUrl").getBytes()));
						paramMaps.putAll(params3);
						paramMaps.putAll(params4);
						// refreshDetail needs taskDetail already set, since it reads params2 and
						// the attachments from it.
						refreshDetail(taskDetail.getParams());
						}
					break;
				//提交返回
				case 8192:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if(!YwtzDetailActivity.this.isFinishing()){
						new AlertDialog.Builder(YwtzDetailActivity.this).setTitle("提示")
						.setMessage("提交成功")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								//发阅更新
								if(type==1 ||type==3)
									GWActivity.localHandler.sendEmptyMessage(1005);
								finish();
							}
						}).show();
					}
					break;
				case INIT:
					INIT();
					break;
					
				case INIT2:
					INIT2();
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
		Session.getInstance().addActivity(YwtzDetailActivity.this);
		localTitle  = (TextView) findViewById(R.id.title_content);
		Bundle bundle =getIntent().getExtras();
		// The "title" extra sets the header text; "param" below is the detail request address.
		localTitle.setText(bundle.getString("title"));
		localBack  = (RelativeLayout) findViewById(R.id.title_back_layout);
		
		localBh = (TextView) findViewById(R.id.ywtz_detail_bh_txt);
		localBt = (TextView) findViewById(R.id.ywtz_content_title);
		localDqrw = (TextView) findViewById(R.id.ywtz_detail_dqrw_txt);
		localErrorMsg = (TextView) findViewById(R.id.yw_detail_errorMessage);
		localErrorMsgLayout= (LinearLayout) findViewById(R.id.ywtz_detail_errorMessage_layout);
		localHj = (TextView) findViewById(R.id.ywtz_detail_hj_txt);
		localLxfs = (TextView) findViewById(R.id.ywtz_detail_lxfs_txt);
		localMj = (TextView) findViewById(R.id.ywtz_detail_mj_txt);
		localNgbm = (TextView) findViewById(R.id.ywtz_detail_ngbm_txt);
		localNgr = (TextView) findViewById(R.id.ywtz_detail_ngr_txt);
		localNgrq= (TextView) findViewById(R.id.ywtz_detail_ngrq_txt);
		localWjbt= (TextView) findViewById(R.id.ywtz_detail_bt_txt);
		localCkwj = (ImageView) findViewById(R.id.ywtz_detail_ckwj);
		localSy =(ImageView) findViewById(R.id.ywtz_detail_sy);
		
		localWc =(ImageView) findViewById(R.id.ywtz_detail_wc);
		localAttachLayout = (LinearLayout) findViewById(R.id.ywtz_detail_attach_layout);
		localLayout = (LinearLayout) findViewById(R.id.ywtz_detail_yj_layout);
		localProgressBar = (RelativeLayout) findViewById(R.id.ywtz_progress_layout);
		localBottomLayout =(RelativeLayout) findViewById(R.id.ywtz_detail_bottom_layout);
		param  = bundle.getString("param");
		isYue  =bundle.getBoolean("isYue",false);
		type=bundle.getInt("type");
		
		// Without "param" no request is sent and the fields keep their layout values.
		if(param !=null){
			localHandler.sendEmptyMessage(INIT);
		}
		localBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				YwtzDetailActivity.this.finish();
				
			}
		});
		localWc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Taps are ignored while the progress bar shows, so a request cannot be started
				// twice.
				if(!ProgressBarComm.isShowProgressBar(localProgressBar)){
				if(isYue){
					// Marks the submission with the value stored under "WC", then aims the submit
					// at the formUrl from the detail fields, not the encoded copy.
					paramMaps.put("__Click", paramMaps.get("WC"));
					param = datas.get("formUrl");
					
					// An empty title and an empty current-task field are treated as no access to
					// the document; closing the dialog closes the screen.
					if(StringUtils.isEmpty(localBt.getText().toString())&& StringUtils.isEmpty(localDqrw.getText().toString())){
						new AlertDialog.Builder(YwtzDetailActivity.this).setTitle("提示")
						.setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								YwtzDetailActivity.this.finish();
							}
						}).show();
					}else
					if(StringUtils.isNotEmpty(param)){
					localHandler.sendEmptyMessage(INIT2);
					}
				}else{
					//有提示信息时先弹框确认
					String string = datas.get("hdok");
					if(StringUtils.isNotEmpty(string) ){
				new AlertDialog.Builder(YwtzDetailActivity.this).setTitle("提示")
				.setMessage(string)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if(taskDetail!=null){
							Intent it  = new Intent(YwtzDetailActivity.this,WanChengActivity.class);
							it.putExtra("param", WC_PARAM);
							it.putExtra("paramMaps", paramMaps);
							// The result returns to onActivityResult under WANCHENG_REQUESTCODE.
							startActivityForResult(it, WANCHENG_REQUESTCODE);
					}
					}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).show();
					
					}else
						if(taskDetail!=null){
							Intent it  = new Intent(YwtzDetailActivity.this,WanChengActivity.class);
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
				// url comes from the "chakanwenjian" field set in refreshDetail.
				new ActivityUtil().openDialog(url, context);
			}
		});
		localSy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!ProgressBarComm.isShowProgressBar(localProgressBar)){
				Intent it  = new Intent(YwtzDetailActivity.this,SYActivity.class);
				it.putExtra("paramMaps", paramMaps);
				// Logs each submission parameter before SYActivity opens with paramMaps and type.
				Set<String> keySet = paramMaps.keySet();
				for (String string : keySet) {
					Log.e("ywtz","string "+string+"-->"+paramMaps.get(string));
				}
				it.putExtra("type", type);
				startActivityForResult(it,MSG_SONGYUE);
				}
			}
		});
	}
	
	
	/**
	 * Shows the progress bar, then sends the detail request; the reply is handled under 4099 or by
	 * the error checks in localHandler.
	 */
	private void INIT() {
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req  =new CommReq(param);
		TaskFaWenDetailRes  res  = new TaskFaWenDetailRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}
	
	String url;
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	/**
	 * Each optional field is set only when its key is present; a missing "title" hides the title
	 * view.
	 */
	private void refreshDetail(HashMap<String, String>datas) {
		this.datas =datas;
		if(datas.containsKey("title"))
			localBt.setText(datas.get("title").toString().trim());
		else{
			localBt.setVisibility(View.GONE);
		}
		
		String errorMsg = datas.get("errorMessage");
		if(StringUtils.isNotEmpty(errorMsg)){
			localErrorMsgLayout.setVisibility(View.VISIBLE);
			localErrorMsg.setText(errorMsg.toString().trim());
		}
		if(datas.containsKey("dqrw"))
			localDqrw.setText(datas.get("dqrw").toString().trim());
		if(datas.containsKey("bianhao"))
			localBh.setText(datas.get("bianhao").toString().trim());
		if(datas.containsKey("ngbm"))
			localNgbm.setText(datas.get("ngbm").toString().trim());
		if(datas.containsKey("ngr"))
			localNgr.setText(datas.get("ngr").toString().trim());
		if(datas.containsKey("lxdh"))
			localLxfs.setText(datas.get("lxdh").toString().trim());
		if(datas.containsKey("ngrq"))
			localNgrq.setText(datas.get("ngrq").toString().trim());
		if(datas.containsKey("biaoti"))
			localWjbt.setText(datas.get("biaoti").toString().trim());
		if(datas.containsKey("huanji"))
			localHj.setText(datas.get("huanji").toString().trim());
		if(datas.containsKey("miji"))
			localMj.setText(datas.get("miji").toString().trim());
		url = datas.get("chakanwenjian");
		// Each params2 entry becomes an opinion block: its key as a blue heading, its value below,
		// then a one-pixel gray divider.
		Set<String> keySet = taskDetail.getParams2().keySet();
		//参数2是意见内容
		for (String string : keySet) {
			TextView localText  =new  TextView(context);
			localText.setTextSize(17);
			localText.setText(Html.fromHtml("<font color='#478ee8'>"+string+"</font><br/>"+taskDetail.getParams2().get(string)+"<br/>"));
			localLayout.addView(localText);
			// addView comes first because the parent only then assigns LinearLayout params, which
			// the cast to MarginLayoutParams needs.
			ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams) localText.getLayoutParams();
			localParams.topMargin =5;
			localText.setLayoutParams(localParams);
			
			TextView line =new TextView(context);
			line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(getResources().getColor(R.color.line_gray));
			
			localLayout.addView(line);
		}
		 
		
		if(datas !=null){
			String isChakanwenButton = datas.get("isChakanwenButton");
			String isWanChenButton = datas.get("isWanChenButton");
			String isSongyueButton = datas.get("isSongyueButton");

			// For each button flag, an absent or empty value keeps the layout's visibility, "no"
			// hides the button, and any other value shows it along with the bottom bar.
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
			//没有送阅按钮时查看文件按钮居左
			if(isSongyueButton ==null || (isSongyueButton!=null && "no".equals(isSongyueButton))){
				if(StringUtils.isNotEmpty(isChakanwenButton) && !"no".equals(isChakanwenButton)){
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localCkwj.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);//居左
					params.leftMargin=10;
					localCkwj.setLayoutParams(params);
				}
			}
			boolean containsKey=false;
			// In the isYue case a missing isWanChenButton key shows the completion button; a
			// present but empty value changes nothing.
			if(isYue){
				containsKey = datas.containsKey("isWanChenButton");
				if(!containsKey){
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}else {
					if(StringUtils.isNotEmpty(isWanChenButton)){
					if("no".equals(isWanChenButton)){
							// A "no" completion flag replaces the title with a red notice to use a
							// computer and hides the button.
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
				//完成按钮控制
				if(StringUtils.isNotEmpty(isWanChenButton)){
				if("no".equals(isWanChenButton)){
					localBt.setText("此节点请到电脑上操作.");
					localBt.setTextColor(getResources().getColor(R.color.red));
					localWc.setVisibility(View.GONE);
				}else{
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}}
				
			}
			//附件
			if(taskDetail.getAttachmentMaps().size()>0){
					refreshAttach();
					localAttachLayout.setVisibility(View.VISIBLE);
				}else{
					localAttachLayout.setVisibility(View.GONE);
				}
			
		}
	}
	/**
	 * Turns each name-to-href attachment entry into an AttachmentFile and appends it to list,
	 * which is not cleared first.
	 */
	private void refreshAttach() {
		HashMap<String, String> attachmentMaps = taskDetail.getAttachmentMaps();
		if(attachmentMaps != null){
		 Set<String> keySet = attachmentMaps.keySet();
			for (String string : keySet) {
				AttachmentFile attach = new AttachmentFile();
				attach.setName(string);
				attach.setHref(attachmentMaps.get(string));
				list.add(attach);
			}
		}
		setAdapter(YwtzDetailActivity.this,list);
	}
	/**
	 * For each file, adds an icon chosen by the href's extension with a 15 px top margin, then its
	 * centered name with a 10 px bottom margin; href is copied per pass so each icon opens its own
	 * file.
	 */
	private void setAdapter(final Context context, final ArrayList<AttachmentFile> lists) {
		list = lists;
		for(int i =0;i<list.size();i++){
			//加附件图标
			ImageView imageView = new ImageView(context);
			String extension = FileUtil.getExtension(list.get(i).getHref());
			imageView.setImageDrawable(Utils.getDrawableByFileName(context,extension));
			final String href  =list.get(i).getHref();
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new ActivityUtil().openDialog(href, context);
				}
			});
			localAttachLayout.addView(imageView);
			ViewGroup.MarginLayoutParams lp1  = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
			lp1.topMargin=15;
			imageView.setLayoutParams(lp1);
			
			//加文件名
			TextView  textView =new TextView(context);
			textView.setText(list.get(i).getName());
			//textview居中
			textView.setGravity(Gravity.CENTER);
			localAttachLayout.addView(textView);
			ViewGroup.MarginLayoutParams lp2 =	(ViewGroup.MarginLayoutParams) textView.getLayoutParams();
			lp2.bottomMargin=10;
			textView.setLayoutParams(lp2);
		}
	}
	/**
	 * Decodes every value into a copy, so each value must be Base64 text when this runs.
	 * paramMaps keeps its encoded values, so a later submit decodes them the same way.
	 */
	private void INIT2() {
		HashMap<String, Object> decodedMaps = new HashMap<String, Object>();
		Set<String> keySet = paramMaps.keySet();
		for (String string : keySet) {
			decodedMaps.put(string, new String(Base64.decode(paramMaps.get(string).toString())));
		}
		Log.e("ywtz","__Click "+decodedMaps.get("__Click"));
		
		// The reply returns to localHandler; a success comes back as 8192 and shows the
		// confirmation dialog.
		ProgressBarComm.showProgressBar(localProgressBar);
		SongYueSubmitReq  req1  = new SongYueSubmitReq(param, decodedMaps, false);
		YWRes res1 = new YWRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res1, req1, localHandler, context);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from WanChengActivity acts: it sends the list refresh for types 1 and
		// 3 and closes this screen.
		if(Activity.RESULT_OK ==resultCode)
		if(requestCode==WANCHENG_REQUESTCODE){
			//发阅更新
			if(type == 1 || type==3)
			GWActivity.localHandler.sendEmptyMessage(1005);
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, when context is already
		// set.
		ActivityUtil.HHCS(context);
	}
}
