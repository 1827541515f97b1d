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
import android.widget.EditText;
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
 * Shows one record fetched from the server by the "param" extra and fills the form from the reply.
 * The user can open its view link, pass the record to SYActivity, or complete it. Completion is a
 * direct submit when isYue is set, and otherwise goes through WanChengActivity. Replies arrive on
 * localHandler, which is created on the main thread.
 */
public class QSBGDetailActivity extends SwipeBackActivity {
	private RelativeLayout localBack;
	private TextView localTitle;
	private LinearLayout localLayout;
	private RelativeLayout localProgressBar;
	private RelativeLayout localBottomLayout;
	private LinearLayout localAttachLayout;
	private DefMsgHandler defMsgHandler;
	private Context context;
	private Handler localHandler;

	private String param;
	private TextView localbh,localBt;
	private TextView localDqrw;
	private TextView localqsdw;
	private TextView localqsrq;
	private TextView localqsr;
	private TextView localfzr;
	private TextView localbt;
	private EditText localqsnr,localxgnr;

	/**
	 * Value of the "type" extra. Types 1 and 3 make a completed flow post 1005 to
	 * GWActivity.localHandler before this screen closes.
	 */
	private int type;
	/**
	 * Set when a 4099 reply arrives. Until then the complete button does not open
	 * WanChengActivity, and refreshDetail reads its other maps from here.
	 */
	private TaskFaWenDetailRes detailRes;
	private ImageView localCkwj;
	/**
	 * Passed as the "param" extra to WanChengActivity.
	 */
	protected static final String WC_PARAM = "http://mobileoa.example/process/apps/mobileoa/server/jsp/gw/gwWC.jsp";
	private ImageView localSy;
	private ImageView localWc;
	/**
	 * From the "isYue" extra, default false. It picks a direct submit over WanChengActivity in the
	 * complete button. It also makes a missing isWanChenButton key show the complete button.
	 */
	private boolean isYue;
	
	/**
	 * WANCHENG_REQUESTCODE and SY are request codes for startActivityForResult, and only the first
	 * is acted on in onActivityResult. INIT and INIT2 are message codes posted to localHandler.
	 */
	private final int WANCHENG_REQUESTCODE = 1001;
	private final int INIT = 101;
	private final int INIT2 = 102;
	private final int SY = 111;
	/**
	 * Attachments collected by refreshAttach from the detail reply.
	 */
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	private LinearLayout localErrorMsgLayout;
	private TextView localErrorMsg;
	/**
	 * Form values for submitting. It holds the encoded formUrl, params3 and params4 from the
	 * detail reply, plus Content, Content_modify and __Click from the complete button. The whole
	 * map is also sent as an extra to SYActivity and WanChengActivity.
	 */
	HashMap<String, Object> paramMaps = new HashMap<String, Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.qsbg);
		// initHandler must come first, because init may post INIT to localHandler.
		this.initHandler();
		this.init();
	}

	 private void initHandler()
	    {
	    	localHandler = new Handler()
	    	{
				@Override
	    		public void handleMessage(Message msg)
	    		{
					
					// Each ResponseMsg is checked before the switch. A network error or a not-OK
					// reply hides the progress bar, shows errInfo and returns, so the switch only
					// sees successful replies or plain posted codes.
					if(msg.obj instanceof ResponseMsg)
					{
						ResponseMsg rm = (ResponseMsg)msg.obj;
						if (rm.isNetWorkError()) 
						{
							ProgressBarComm.hideProgressBar(localProgressBar);
							
							// A dialog needs a live window, so none is shown once the activity is
							// finishing.
							if(!isFinishing())
							{
								new AlertDialog.Builder(context)
								.setTitle("提示")
								.setMessage(rm.getErrInfo())
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int whichButton){
												
											 }
										}).show();
							}
							return;
						}
						if(!rm.isOK())
						{
							ProgressBarComm.hideProgressBar(localProgressBar);
							if(!isFinishing())
							{
								new AlertDialog.Builder(context)
								.setTitle("提示")
								.setMessage(rm.getErrInfo())
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int whichButton){
												
											 }
										}).show();
							}
							return;
						}
					}
	    			
	    			switch (msg.what)
	    			{
	    				// Reply to the INIT detail request. formUrl is Base64-encoded so that
	    				// INIT2 decodes it back to plain text, while params3 and params4 are
	    				// stored as they come. Because putAll runs afterwards, a formUrl key in
	    				// either of them would replace the encoded one.
	    				case 4099:
							ProgressBarComm.hideProgressBar(localProgressBar);
							if (msg.obj instanceof TaskFaWenDetailRes) {
								detailRes = (TaskFaWenDetailRes) msg.obj;
								
								HashMap<String, String> params = detailRes.getParams3();
								HashMap<String, String> params4 = detailRes.getParams4();
								if (detailRes.getParams().get("formUrl") != null)
									paramMaps.put("formUrl", Base64.encode(detailRes.getParams().get("formUrl").getBytes()));
								paramMaps.putAll(params);
								paramMaps.putAll(params4);
								refreshDetail(detailRes.getParams());
							}
	    					break;
	    					
	    				// Reply to the INIT2 submit. Confirming the dialog closes this screen,
	    				// after notifying GWActivity for type 1 or 3.
	    				case 8192:
		    				ProgressBarComm.hideProgressBar(localProgressBar);
				    		if(!isFinishing())
				    		{		    			
				    			new AlertDialog.Builder(context)
				    			.setTitle("提示")
				    			.setMessage("提交成功")
				    			.setPositiveButton("确定",
				    					new DialogInterface.OnClickListener() {
				    						@Override
				    						public void onClick(DialogInterface dialog,
				    								int whichButton) {
				    							if((type ==1) || (type==3)){
				    								GWActivity.localHandler.sendEmptyMessage(1005);
				    							}
				    							finish();
				    						 }
				    					}).show();
				    		}
		    				break;
		    			// Both requests are started from here, so init and the complete button
		    			// only post a code.
		    			case INIT:
		    			{
		    				INIT();
		    			}
		    				break;
		    			case INIT2:
		    			{
		    				INIT2();
		    			}
		    				break;
	    			}
	    		}
	    	};
	    }

	/**
	 * Every value in paramMaps is Base64-decoded into a copy before the submit, so anything put into
	 * the map must already be Base64 text. paramMaps itself stays encoded, so a later submit
	 * decodes the same values again.
	 */
	private void INIT2() {
		// Decoding fills a separate map and leaves paramMaps untouched. new String(bytes) uses the
		// platform default charset.
		HashMap<String, Object> sendMaps = new HashMap<String, Object>();
		Set<String> keySet = paramMaps.keySet();
		for (String string : keySet) {
			String s = paramMaps.get(string).toString();
			sendMaps.put(string, new String(Base64.decode(s)));
		}
		Log.e("QSBGDetail", "__Click "+sendMaps.get("__Click"));
		ProgressBarComm.showProgressBar(localProgressBar);
		// param here is the plain formUrl that the complete button copied from the detail data.
		SongYueSubmitReq req = new SongYueSubmitReq(param, sendMaps,false);
		YWRes res = new YWRes();
		HttpSendThread sendMsgThread = new HttpSendThread();
		// localHandler is the reply target, so failures are handled by its ResponseMsg checks.
		sendMsgThread.sendHttpMsg(this.defMsgHandler, res, req, localHandler, context);
		
	}

	/**
	 * Binds views, reads the extras and wires the buttons. The launching intent must carry extras,
	 * since the bundle is used without a null check.
	 */
	private void init(){
		context = this;
		defMsgHandler = new DefMsgHandler(context);
		Session.getInstance().addActivity(this);
		localTitle = (TextView)this.findViewById(R.id.title_content);
		Bundle bundle = this.getIntent().getExtras();
		localTitle.setText(bundle.getString("title"));
		localTitle.setFocusable(true);
		localTitle.setFocusableInTouchMode(true);
		localTitle.requestFocus();
		localBack = (RelativeLayout)this.findViewById(R.id.title_back_layout);
		localbh = (TextView)this.findViewById(R.id.qsbg_detail_bh_txt);
		localBt = (TextView) this.findViewById(R.id.qsbg_content_title);
		localDqrw = (TextView)this.findViewById(R.id.qsbg_detail_dqrw_txt);
		localErrorMsg = (TextView) this.findViewById(R.id.qsbg_detail_errorMessage);
		localErrorMsgLayout = (LinearLayout) this.findViewById(R.id.qsbg_detail_errorMessage_layout);
		localqsdw = (TextView)this.findViewById(R.id.qsbg_detail_qsdw_txt);
		localqsrq = (TextView)this.findViewById(R.id.qsbg_detail_qsrq_txt);
		localqsr =  (TextView)this.findViewById(R.id.qsbg_detail_qsr_txt);
		localfzr = (TextView)this.findViewById(R.id.qsbg_detail_fzr_txt);
		localbt = (TextView)this.findViewById(R.id.qsbg_detail_bt_txt);
		localqsnr = (EditText)this.findViewById(R.id.qsbg_detail_qsnr_txt);
		localxgnr = (EditText)this.findViewById(R.id.qsbg_detail_xgnr_txt);
		localCkwj =(ImageView)this.findViewById(R.id.qsbg_detail_ckwj);
		localSy = (ImageView)this.findViewById(R.id.qsbg_detail_sy);
		localWc = (ImageView) this.findViewById(R.id.qsbg_detail_wc);
		localAttachLayout = (LinearLayout)this.findViewById(R.id.qsbg_detail_attach_layout);
		localLayout = (LinearLayout)this.findViewById(R.id.qsbg_detail_yj_layout);
		localProgressBar = (RelativeLayout)this.findViewById(R.id.qsbg_progress_layout);
		localBottomLayout = (RelativeLayout) this.findViewById(R.id.qsbg_detail_bottom_layout);
		
		// param is the address of the detail request. When it is absent no request is made and the
		// form keeps its layout defaults.
		param = bundle.getString("param");
		isYue = bundle.getBoolean("isYue",false);
		type = bundle.getInt("type");
		if(param!=null){
			// Posting instead of calling INIT directly lets onCreate finish attaching the
			// listeners below before the request starts.
			localHandler.sendEmptyMessage(INIT);
		}
		localBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				QSBGDetailActivity.this.finish();
			}
		});
		
		localWc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clicks are ignored while a request is in flight, which the visible progress bar
				// signals.
				if(ProgressBarComm.isShowProgressBar(localProgressBar))
				{
					return;
				}
					// Each click re-encodes the current text of both edit fields. This replaces
					// the values loaded from the detail reply, so INIT2 and WanChengActivity get
					// what the user typed.
					paramMaps.put("Content", Base64.encode(localqsnr.getText().toString().trim().getBytes()));
					paramMaps.put("Content_modify", Base64.encode(localxgnr.getText().toString().trim().getBytes()));
					if (isYue) {
						// __Click takes the value stored under "WC", which came from params3 or
						// params4 and is passed on still encoded.
						paramMaps.put("__Click", paramMaps.get("WC")); 
						// datas is the raw detail map set by refreshDetail, so this formUrl is
						// plain text and replaces the request address for the submit.
						param = datas.get("formUrl");
						// An empty title together with an empty current task is treated as no
						// access: the dialog closes the screen instead of submitting.
						if(StringUtils.isEmpty(localBt.getText().toString()) && StringUtils.isEmpty(localDqrw.getText().toString())){
							new AlertDialog.Builder(QSBGDetailActivity.this)
							.setTitle("提示")
							.setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									QSBGDetailActivity.this.finish();
								}
							})
							.show();
						}else if (StringUtils.isNotEmpty(param)) {
							localHandler.sendEmptyMessage(INIT2);
						}
						
					} else {
						// Without isYue, any "hdok" text is shown as a confirmation first. OK
						// opens WanChengActivity and cancel does nothing. With no such text,
						// WanChengActivity opens at once.
						String string = datas.get("hdok");
						if(StringUtils.isNotEmpty(string)){
							new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage(string)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											if(detailRes!=null){
												Intent it = new Intent(context,WanChengActivity.class);
												it.putExtra("param", WC_PARAM);
												it.putExtra("paramMaps", paramMaps);
												startActivityForResult(it,WANCHENG_REQUESTCODE);
											}
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									}).show();
						}else{
							if(detailRes!=null){
								Intent it = new Intent(context,WanChengActivity.class);
								it.putExtra("param", WC_PARAM);
								it.putExtra("paramMaps", paramMaps);
								startActivityForResult(it,WANCHENG_REQUESTCODE);
							}
						}
					}
				}
		});
		
		// url is the "chakanwenjian" value set by refreshDetail. It is null before the detail
		// reply arrives.
		localCkwj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new ActivityUtil().openDialog(url,context);
			}
		});
		// Sends the current paramMaps and type. The SY result is not handled in onActivityResult,
		// so returning from SYActivity leaves this screen open.
		localSy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(QSBGDetailActivity.this,SYActivity.class);
				it.putExtra("paramMaps", paramMaps);
				it.putExtra("type", type);
				startActivityForResult(it, SY);
			}
		});
}
	/**
	 * Builds a CommReq from param and a TaskFaWenDetailRes to parse into. The parsed reply reaches
	 * localHandler, where case 4099 passes it to refreshDetail.
	 */
	private void INIT()
    {
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req = new CommReq(param);
		TaskFaWenDetailRes res = new TaskFaWenDetailRes();

		HttpSendThread sendMsgThread = new HttpSendThread();
		sendMsgThread.sendHttpMsg(this.defMsgHandler, res, req, localHandler, context);
    }
	
	/**
	 * Both are filled by refreshDetail. The complete and view buttons read them later.
	 */
	HashMap<String, String> datas ;
	String url ;
	/**
	 * Only keys that are present overwrite a view, so missing keys leave the layout text in place.
	 * A missing "title" instead hides localBt.
	 */
	private void refreshDetail(HashMap<String, String> datas) {
		this.datas = datas;
		if(datas.containsKey("title")){
			localBt.setText(datas.get("title").toString().trim());
		}else{
			localBt.setVisibility(View.GONE);
		}
		String errorMsg = datas.get("errorMessage");
		if(StringUtils.isNotEmpty(errorMsg)){
			localErrorMsgLayout.setVisibility(View.VISIBLE);
			localErrorMsg.setText(errorMsg.toString().trim());
		}
		if(datas.containsKey("dqrw")){
			localDqrw.setText(datas.get("dqrw").toString().trim());
		}
		if (datas.containsKey("bianhao")) {
			localbh.setText(datas.get("bianhao").toString().trim());
		}
		if(datas.containsKey("qsdw")){
			localqsdw.setText(datas.get("qsdw").toString().trim());
		}
		if(datas.containsKey("qsrq")){
			localqsrq.setText(datas.get("qsrq").toString().trim());
		}
		if(datas.containsKey("qsr")){
			localqsr.setText(datas.get("qsr").toString().trim());
		}
		if(datas.containsKey("fzr")){
			localfzr.setText(datas.get("fzr").toString().trim());
		}
		if(datas.containsKey("biaoti")){
			localbt.setText(datas.get("biaoti").toString().trim());
		}
		
		// "no" disables the field and any other value enables it, while an absent key keeps the
		// layout state. isQsnrOnlyread governs localqsnr and qsnrOnly governs localxgnr.
		if (datas.containsKey("isQsnrOnlyread")) {
			if (datas.get("isQsnrOnlyread").equals("no")) {
				localqsnr.setEnabled(false);
			}else{
				localqsnr.setEnabled(true);
			}
		}
		
		if (datas.containsKey("qsnrOnly")) {
			if (datas.get("qsnrOnly").equals("no")) {
				localxgnr.setEnabled(false);
			}else{
				localxgnr.setEnabled(true);
			}
		}
		if(datas.containsKey("Content")){
			localqsnr.setText(datas.get("Content").toString().trim());
		}
		
		if(datas.containsKey("Content_modify")){
			localxgnr.setText(datas.get("Content_modify").toString().trim());
		}
		url = datas.get("chakanwenjian");
		// Each params2 entry becomes a text block with the key in blue over its value, inserted as
		// HTML, followed by a 1px gray divider. Views are appended, so each 4099 reply adds
		// another set.
		Set<String> keySet = detailRes.getParams2().keySet();
		for (String string : keySet) {
			TextView localText = new TextView(context);
			localText.setTextSize(17);
			localText.setText(Html.fromHtml("<font color='#478ee8'>"+string+"</font>" + "<br/>" + detailRes.getParams2().get(string)+"<br/>"));
			localLayout.addView(localText);
			// After addView the LinearLayout has given the child LinearLayout.LayoutParams, a
			// MarginLayoutParams, which is why the cast and the margin work. Before addView the
			// params would be null.
			ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams)localText.getLayoutParams();
			localParams.topMargin = 5;
			localText.setLayoutParams(localParams);
			TextView line = new TextView(context);
			line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
			line.setBackgroundColor(getResources().getColor(R.color.line_gray));
			localLayout.addView(line);
		}
		if(datas!=null){
			String isChakanwenButton = datas.get("isChakanwenButton");
			String isWanChenButton = datas.get("isWanChenButton");
			String isSongyueButton =  datas.get("isSongyueButton");
			// For each button flag, an empty or absent value keeps the layout visibility. "no"
			// hides the button, and any other value shows it along with the bottom bar.
			if (StringUtils.isNotEmpty(isChakanwenButton)) {
				if ("no".equals(isChakanwenButton)) {
					localCkwj.setVisibility(View.GONE);
				}else{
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
			// Moves the view button to the left edge when it is the only one of the two shown. For
			// example, isSongyueButton null with isChakanwenButton "yes" takes this path. An empty
			// isSongyueButton is neither null nor "no", so it does not.
			if((isSongyueButton==null||isSongyueButton!=null&& "no".equals(isSongyueButton)) && StringUtils.isNotEmpty(isChakanwenButton)&&!"no".equals(isChakanwenButton)){	//只有查看文件
				//改变查看文件的位置  让他靠左显示
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)localCkwj.getLayoutParams();
				// -1 is RelativeLayout.TRUE, which turns the rule on.
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
				params.leftMargin = 10;
				localCkwj.setLayoutParams(params);
			}
			
			// With isYue, a missing isWanChenButton key shows the complete button. Without isYue,
			// a missing key keeps the layout default, and a present key follows the same rules in
			// both branches.
			if(isYue){
				boolean containsKey = datas.containsKey("isWanChenButton");
				if(containsKey==false){
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}else{
					if (StringUtils.isNotEmpty(isWanChenButton)) {
						if ("no".equals(isWanChenButton )) {
							// When the complete button is turned off, the title becomes a red
							// notice, but only if no error message was shown. Otherwise the error
							// text is left to explain.
							if(StringUtils.isEmpty(localErrorMsg.getText().toString().trim())){
								localBt.setText("此节点请到电脑上操作.");
								localBt.setTextColor(getResources().getColor(R.color.red));
							}
							localWc.setVisibility(View.GONE);
						}else{
							localWc.setVisibility(View.VISIBLE);
							localBottomLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}else{
				
				if (StringUtils.isNotEmpty(isWanChenButton)) {
					if ("no".equals(isWanChenButton )) {
						if(StringUtils.isEmpty(localErrorMsg.getText().toString().trim())){
							localBt.setText("此节点请到电脑上操作.");
							localBt.setTextColor(getResources().getColor(R.color.red));
						}
						localWc.setVisibility(View.GONE);
					}else{
						localWc.setVisibility(View.VISIBLE);
						localBottomLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			// The attachment area is shown only when the reply has at least one attachment.
			if(detailRes.getAttachmentMaps().size()>0){
				refreshAttach();
				localAttachLayout.setVisibility(View.VISIBLE);
			}else{
				localAttachLayout.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Only RESULT_OK for WANCHENG_REQUESTCODE ends this screen. It mirrors the 8192 handling so
	 * both completion paths notify GWActivity the same way.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(resultCode == RESULT_OK)
		{
			if(requestCode == WANCHENG_REQUESTCODE)
			{
				if((type ==1) || (type==3)){
					GWActivity.localHandler.sendEmptyMessage(1005);
				}
				finish();
			}
			
		}
	}
	/**
	 * Turns each attachment name-to-href entry into an AttachmentFile appended to list, then
	 * builds the views for the whole list.
	 */
	private void refreshAttach() {
		HashMap<String, String> attachmentMaps = detailRes.getAttachmentMaps();
		if (attachmentMaps != null) {
			Set<String> keySet = attachmentMaps.keySet(); 
			for (String string : keySet) {//附件键值对
				AttachmentFile attach = new AttachmentFile();
				attach.setName(string);
				attach.setHref(attachmentMaps.get(string));
				list.add(attach);
			}
		}
		setAdapter(context, list);
	}
	
	/**
	 * For each attachment it adds an icon chosen by the href's file extension and a centred name
	 * label, and tapping the icon opens the href. The lists argument is the same list object here.
	 */
	private void setAdapter(Context context, ArrayList<AttachmentFile> lists) {
		list = lists;
			for (int i = 0; i < list.size(); i++) {
				ImageView imageView = new ImageView(context);
				String extension = FileUtil.getExtension(list.get(i).getHref());
				imageView.setImageDrawable(Utils.getDrawableByFileName(context, extension));
				// A final copy per iteration is needed so each anonymous listener captures its own
				// href.
				final String href = list.get(i).getHref();
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new ActivityUtil().openDialog(href,context);
					}
				});
				localAttachLayout.addView(imageView);
				// The cast holds for the same reason as in refreshDetail: after addView the child
				// carries LinearLayout params.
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
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}
	}
