/*
 * Shows the detail of one task fetched from the server and lets the user complete or submit it.
 * onCreate builds the handler and then calls init, which wires the views and, when the intent
 * carries "param", posts 101 so INIT requests the detail; the reply is handled as 4099, which
 * fills paramMaps and calls refreshDetail to populate labels, the WebView, the opinion list,
 * button visibility and attachments. The completion button either posts 102 so INIT2 submits the
 * decoded paramMaps (reply 8192) or opens WanChengActivity for a result. Both paths may post 1005
 * to GWActivity's handler when type is 1 or 3, then finish the screen. The handler, paramMaps,
 * datas, detailRes and tableUrl are shared between these steps.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.FileUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class FwqzDetailActivity extends SwipeBackActivity {
	/**
	 * Endpoint passed to WanChengActivity as its "param" extra when the completion screen is
	 * opened.
	 */
	protected static final String WC_PARAM = "http://oaphone.example/process/apps/oaPhone/server/jsp/gw/gwWC.jsp";
	private Context context;
	private DefMsgHandler defMsgHandler;
	/**
	 * Starts as the intent's request parameter used by INIT; in read mode the completion click
	 * overwrites it with the detail's formUrl, which INIT2 then submits to.
	 */
	private String param;
	/**
	 * Chooses the completion path: true submits directly through INIT2, false goes through
	 * WanChengActivity.
	 */
	private boolean isYue;
	/**
	 * Read with getInt, so it is 0 when the extra is absent; only values 1 and 3 make a finished
	 * task notify GWActivity.
	 */
	private int type;
	private TextView localTitle;
	private String title;
	private RelativeLayout localBack;
	private TextView localBt;
	private TextView localErrorMsg;
	private LinearLayout localErrorMsgLayout;
	private ImageView localCkwj;
	private ImageView localSy;
	private ImageView localWc;
	/**
	 * Must run before init, because init may post 101 to localHandler. A Handler built without a
	 * Looper binds to the calling thread, which here is the main thread from onCreate.
	 */
	private void initHandler() {
		localHandler = new Handler()
        {
            public void handleMessage(final Message msg)
            {
            	// Every ResponseMsg reply is checked first: a network error or a non-OK business
            	// result hides the progress bar, shows the error text and returns, so the switch
            	// below only sees successful replies.
            	if(msg.obj instanceof ResponseMsg)
        		{
        			ResponseMsg rm = (ResponseMsg)msg.obj;

        			if(rm.isNetWorkError()) //网络异常
        			{
        				ProgressBarComm.hideProgressBar(localProgressBarLayout);
        				// Skips the dialog when the activity is closing, since showing a dialog on
        				// a finishing window can fail.
        				if (!isFinishing()) {
        					new AlertDialog.Builder(context)
        					.setTitle("提示")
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
        			
        			if(!rm.isOK()) //业务层异常
        			{
        				ProgressBarComm.hideProgressBar(localProgressBarLayout);
        				if (!isFinishing()) {
        					new AlertDialog.Builder(context)
        					.setTitle("提示")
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
            	
            	switch(msg.what)
            	{
                // Posted by init when a request parameter exists; INIT then starts the detail
                // request.
                case 101:
                	INIT();
                	break;
				// Detail reply: the response object filled by INIT's request is stored and merged
				// into paramMaps before the screen is filled.
				case 4099:
					ProgressBarComm.hideProgressBar(localProgressBarLayout);
					if(msg.obj instanceof TaskFaWenDetailRes)
					{
						detailRes = (TaskFaWenDetailRes) msg.obj;
						HashMap<String, String> params = detailRes.getParams3();
						HashMap<String, String> params4 = detailRes.getParams4();
						// INIT2 Base64-decodes every value in paramMaps, so each entry must hold
						// Base64 text; formUrl arrives plain and is encoded here. Because putAll
						// runs afterwards, a formUrl key in params3 or params4 overwrites this
						// one, and params4 overwrites params3 on equal keys.
						if (detailRes.getParams().get("formUrl") != null)
							paramMaps.put("formUrl", com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64.encode(detailRes.getParams().get("formUrl").getBytes()));
						paramMaps.putAll(params);
						paramMaps.putAll(params4);
						// Runs after detailRes is assigned, because refreshDetail also reads
						// params2 and the attachment map from it.
						refreshDetail(detailRes.getParams());
					}
					break;
				// Posted by the completion click in read mode to submit the form.
				case 102:
					INIT2();
					break;
				//提交成功
				case 8192:
					ProgressBarComm.hideProgressBar(localProgressBarLayout);
					if (!isFinishing()) {
						new AlertDialog.Builder(FwqzDetailActivity.this)
						.setTitle("提示")
						.setMessage("提交成功")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										if(type == 1||type == 3){
											// Posts 1005 to the static handler of GWActivity
											// before this screen closes.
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

	private Handler localHandler;
	private TextView localbh;
	private RelativeLayout localProgressBarLayout;
	private TaskFaWenDetailRes detailRes;
	private TextView localfqr;
	private TextView localfqsj;
	private TextView localfqbm;
	private TextView localywcpgsbm;
	private TextView localwd;
	private TextView localgkqy;
	private TextView localshfs;
	private TextView localshfl;
	private TextView localwdfl;
	private TextView localgllsh;
	private TextView localxspbh;
	private TextView localyjwcsj;
	private TextView localrwmc;
	private TextView localrwgs;
	private TextView localsh;

	private WebView localContent;

	private LinearLayout localAttachLayout;

	private LinearLayout localLayout;
	private TextView localbz;
	private TextView locallxdh;

	private RelativeLayout localBottomLayout;

	private TextView localDqrw;
	
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fwqz);
		
		initHandler();
        init();
	}
	
	/**
	 * Request code matched in onActivityResult to recognise the WanChengActivity result.
	 */
	private final int WANCHENG_REQUESTCODE = 1001;
	/**
	 * Equal to the literals 101 and 102 used in the handler switch.
	 */
	private final int INIT = 101;
	private final int INIT2 = 102;
	@SuppressLint("JavascriptInterface")
	private void init() {
		context = this;
		defMsgHandler = new DefMsgHandler(context);
		Session.getInstance().addActivity(this);
		localTitle = (TextView) findViewById(R.id.title_content);
        // title, param, isYue and type are all read from this one extras bundle.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        localTitle.setText(title);
        
        localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
        
    	localbh = (TextView) findViewById(R.id.fwqz_detail_bh_txt);
    	localBt = (TextView) findViewById(R.id.fwqz_content_title);
    	localDqrw = (TextView) findViewById(R.id.fwqz_detail_dqrw_txt);
    	
    	localErrorMsg = (TextView) findViewById(R.id.fwqz_detail_errorMessage);
    	localErrorMsgLayout = (LinearLayout) findViewById(R.id.fwqz_detail_errorMessage_layout);
    	
    	localfqr = (TextView) findViewById(R.id.fwqz_detail_fqr_txt);
    	locallxdh = (TextView) findViewById(R.id.fwqz_detail_lxdh_txt);
    	localfqsj = (TextView) findViewById(R.id.fwqz_detail_fqsj_txt);
    	localfqbm = (TextView) findViewById(R.id.fwqz_detail_fqbm_txt);
    	localywcpgsbm = (TextView) findViewById(R.id.fwqz_detail_ywcpgsbm_txt);
    	localwd = (TextView) findViewById(R.id.fwqz_detail_wd_txt);
    	localgkqy = (TextView) findViewById(R.id.fwqz_detail_gkqy_txt);
    	localshfs = (TextView) findViewById(R.id.fwqz_detail_shfs_txt);
    	localshfl = (TextView) findViewById(R.id.fwqz_detail_shfl_txt);
    	localwdfl = (TextView) findViewById(R.id.fwqz_detail_wdfl_txt);
    	localgllsh = (TextView) findViewById(R.id.fwqz_detail_gllsh_txt);
    	localxspbh = (TextView) findViewById(R.id.fwqz_detail_xspbh_txt);
    	localyjwcsj = (TextView) findViewById(R.id.fwqz_detail_yjwcsj_txt);
    	localrwmc = (TextView) findViewById(R.id.fwqz_detail_rwmc_txt);
    	localrwgs = (TextView) findViewById(R.id.fwqz_detail_rwgs_txt);
    	localsh = (TextView) findViewById(R.id.fwqz_detail_sh_txt);
    	localbz = (TextView) findViewById(R.id.fwqz_detail_bz_txt);
    	
    	
    	localCkwj = (ImageView) findViewById(R.id.fwqz_detail_ckwj);
    	localSy = (ImageView) findViewById(R.id.fwqz_detail_sy);
    	localWc = (ImageView) findViewById(R.id.fwqz_detail_wc);
    	
    	localAttachLayout = (LinearLayout) findViewById(R.id.fwqz_detail_attach_layout);
    	localLayout = (LinearLayout) findViewById(R.id.fwqz_detail_yj_layout);
    	localProgressBarLayout = (RelativeLayout) findViewById(R.id.fwqz_progress_layout);
    	localContent = (WebView) findViewById(R.id.fwqz_webview);
    	localBottomLayout = (RelativeLayout) findViewById(R.id.fwqz_detail_bottom_layout);
    	localContent.getSettings().setDefaultTextEncodingName("utf-8") ;
    	localContent.getSettings().setJavaScriptEnabled(true);//设置使用够执行JS脚本  
    	// Intercepts every link in the WebView: the "csbg:" scheme, which refreshDetail writes
    	// into the loaded HTML, opens the table screen; any other URL is handed to an external
    	// app, and a missing app is only logged. Returning true keeps the WebView from navigating
    	// itself.
    	localContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && url.startsWith("csbg:")) {
					open();
					return true;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					Log.e("dev", "no activity for " + url);
				}
				return true;
			}
		});
    	localContent.getSettings().setSupportZoom(true); // 设置出现缩放工具
    	localContent.getSettings()
				.setDefaultZoom(WebSettings.ZoomDensity.FAR);
    	localContent.getSettings().setBuiltInZoomControls(true); // 缩放支持双击缩放
    	
    	param = bundle.getString("param");
    	isYue = bundle.getBoolean("isYue", false);
    	type = bundle.getInt("type");
    	// Without a request parameter no request is sent and the screen keeps its layout defaults.
    	if(param!=null){
			localHandler.sendEmptyMessage(101);
    	}
    	
    	localBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
    	
    	localWc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clicks are ignored while the progress bar shows, so a second request cannot
				// start while one is in flight.
				if(!ProgressBarComm.isShowProgressBar(localProgressBarLayout)){
					if(isYue){
						// The WC value is already Base64 as stored in paramMaps, so INIT2 decodes
						// it like every other entry into the "__Click" field.
						paramMaps.put("__Click", paramMaps.get("WC"));
						param = datas.get("formUrl");
						// Both the title and the current task label empty means the detail carried
						// no content; the dialog closes the screen instead of submitting.
						if(StringUtils.isEmpty(localBt.getText().toString())&&StringUtils.isEmpty(localDqrw.getText().toString())){
							new AlertDialog.Builder(FwqzDetailActivity.this)
							.setTitle("提示")
							.setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							}).show();
						}else{
							// Submits only when the detail gave a non-empty formUrl; otherwise the
							// click does nothing.
							if(StringUtils.isNotEmpty(param)){
								localHandler.sendEmptyMessage(102);
							}
						}
					}else{
						// A non-empty "hdok" text is shown as a confirmation, and only its confirm
						// button opens WanChengActivity; without it the screen opens directly.
						// Both paths do nothing until a detail reply has set detailRes.
						String string = datas.get("hdok");
						if(StringUtils.isNotEmpty(string)){
							new AlertDialog.Builder(FwqzDetailActivity.this)
							.setTitle("提示")
							.setMessage(string)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(detailRes!=null){
										Intent it = new Intent(FwqzDetailActivity.this,WanChengActivity.class);
										it.putExtra("param",WC_PARAM);
										// paramMaps travels as a Serializable extra and keeps its
										// Base64-encoded values.
										it.putExtra("paramMaps",paramMaps);
										startActivityForResult(it,WANCHENG_REQUESTCODE);
									}
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							})
							.show();
						}else{
							if(detailRes!=null){
								Intent it = new Intent(FwqzDetailActivity.this,WanChengActivity.class);
								it.putExtra("param",WC_PARAM);
								it.putExtra("paramMaps",paramMaps);
								startActivityForResult(it,WANCHENG_REQUESTCODE);
							}
						}
					}
				}
			}
		});
    	
    	localCkwj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// url is set from "chakanwenjian" in refreshDetail, so it is null until the detail
				// reply has arrived.
				new ActivityUtil().openDialog(url, context);
			}
		});


	}
	/**
	 * Shows the progress bar and sends a CommReq for param; HttpSendThread fills the
	 * TaskFaWenDetailRes and delivers it to localHandler, handled under 4099.
	 */
	private void INIT() {
		ProgressBarComm.showProgressBar(localProgressBarLayout);
		CommReq req = new CommReq(param);
		TaskFaWenDetailRes res = new TaskFaWenDetailRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler,res,req,localHandler,context);
	}
	
	/**
	 * Form fields in Base64 text: filled on the detail reply, extended with "__Click" on
	 * completion, decoded by INIT2 and passed unchanged to WanChengActivity.
	 */
	HashMap<String, Object> paramMaps = new HashMap<String, Object>();
	/**
	 * Main parameters of the last detail reply, set by refreshDetail and read by the click
	 * handlers.
	 */
	HashMap<String, String> datas;
	/**
	 * Taken from "preTaskUrl"; open passes it to FwqzTableActivity and it stays null when the key
	 * is missing.
	 */
	String tableUrl;
	/**
	 * Each label is set only when its key is present, with surrounding whitespace trimmed; missing
	 * keys leave the layout's text in place.
	 */
	private void refreshDetail(HashMap<String, String> datas) {
		this.datas = datas;
		if(datas.containsKey("title")){
			localBt.setText(datas.get("title").toString().trim());
		}
		String errorMsg = datas.get("errorMessage");
		// The error block is made visible only for a non-empty message; it is never hidden again
		// here.
		if(StringUtils.isNotEmpty(errorMsg)){
			localErrorMsgLayout.setVisibility(View.VISIBLE);
			localErrorMsg.setText(errorMsg.toString().trim());
		}
		if(datas.containsKey("dqrw")){
			localDqrw.setText(datas.get("dqrw").toString().trim());
		}
		if(datas.containsKey("bianhao")){
			localbh.setText(datas.get("bianhao").toString().trim());
		}
		if(datas.containsKey("fqr")){
			localfqr.setText(datas.get("fqr").toString().trim());
		}
		if(datas.containsKey("beizhu")){
			localbz.setText(datas.get("beizhu").toString().trim());
		}
		if(datas.containsKey("lxdh")){
			locallxdh.setText(datas.get("lxdh").toString().trim());
		}
		if(datas.containsKey("fqsj")){
			localfqsj.setText(datas.get("fqsj").toString().trim());
		}
		if(datas.containsKey("fqbm")){
			localfqbm.setText(datas.get("fqbm").toString().trim());
		}
		if(datas.containsKey("ywcpgsbm")){
			localywcpgsbm.setText(datas.get("ywcpgsbm").toString().trim());
		}
		if(datas.containsKey("wd")){
			localwd.setText(datas.get("wd").toString().trim());
		}
		if(datas.containsKey("gkqy")){
			localgkqy.setText(datas.get("gkqy").toString().trim());
		}
		if(datas.containsKey("shfs")){
			localshfs.setText(datas.get("shfs").toString().trim());
		}
		if(datas.containsKey("shfl")){
			localshfl.setText(datas.get("shfl").toString().trim());
		}
		if(datas.containsKey("wdfl")){
			localwdfl.setText(datas.get("wdfl").toString().trim());
		}
		if(datas.containsKey("gllsh")){
			localgllsh.setText(datas.get("gllsh").toString().trim());
		}
		if(datas.containsKey("xspbh")){
			localxspbh.setText(datas.get("xspbh").toString().trim());
		}
		if(datas.containsKey("yjwcsj")){
			localyjwcsj.setText(datas.get("yjwcsj").toString().trim());
		}
		if(datas.containsKey("rwmc")){
			localrwmc.setText(datas.get("rwmc").toString().trim());
		}
		if(datas.containsKey("rwgs")){
			localrwgs.setText(datas.get("rwgs").toString().trim());
		}
		if(datas.containsKey("shwd")){
			localsh.setText(datas.get("shwd").toString().trim());
		}
		
		// Underlines the label so it reads as a link; tapping it opens SHWDActivity with the
		// shwdUrl captured at this point.
		localsh.getPaint().setFlags(localsh.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    	final String shwdUrl = datas.get("shwdUrl");
    	if(datas.containsKey("preTaskUrl")){
	    	tableUrl = datas.get("preTaskUrl");
    	}
    	localsh.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bundle localBundle = new Bundle();
				localBundle.putString("url", shwdUrl);
				new CustomManagerTools().startActivity(context ,SHWDActivity.class, localBundle);
			}
		});
    	
		String str = datas.get("preTasktbl");
		String [] arr = str.split("<a");
		if(arr.length>1){
			String rest = arr[1].replace("href=\"csbg://\"","");
			str = arr[0]+"<a href=\"csbg://\" "+rest;
		}
		Log.e("dev", "result =---> "+str);
    	// Loaded with a null base URL; any link tapped inside goes through the WebViewClient set
    	// in init.
    	localContent.loadDataWithBaseURL(null, str, "text/html",
				"utf-8", null);
    	
    	url = datas.get("chakanwenjian");
    	
    	// Each params2 entry becomes a text block with the key in blue and the value below it,
    	// followed by a 1-pixel gray divider. The margin is changed after addView because the
    	// LinearLayout assigns the layout params during that call.
    	Set<String> keySet = detailRes.getParams2().keySet();
    	for (String string : keySet) {
    		TextView localText = new TextView(context);
    		localText.setTextSize(17);
    		localText.setText(Html.fromHtml("<font color='#478ee8'>"+string+"</font><br/>"+detailRes.getParams2().get(string)+"<br/>"));
			localLayout.addView(localText);
			MarginLayoutParams localParams = (MarginLayoutParams) localText.getLayoutParams();
			localParams.topMargin = 5;
			localText.setLayoutParams(localParams);
			
			TextView line = new TextView(context);
			line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			line.setBackgroundColor(getResources().getColor(R.color.line_gray));
			localLayout.addView(line);
			
		}
    	// Button flags: "no" hides the button, any other non-empty value shows it and the bottom
    	// bar, and an empty or absent value leaves the layout default.
    	if(datas!=null){
    		String isChakanwenButton = datas.get("isChakanwenButton");
    		String isWanChenButton = datas.get("isWanChenButton");
    		String isSongyueButton = datas.get("isSongyueButton");
    		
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
			// When the songyue button is absent or "no" but view-files is shown, view-files moves
			// to the parent's left edge with a 10-pixel margin; -1 is RelativeLayout.TRUE.
			if(isSongyueButton==null||(isSongyueButton!=null&&"no".equals(isSongyueButton))){
				if(StringUtils.isNotEmpty(isChakanwenButton)&&!"no".equals(isChakanwenButton)){
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localCkwj.getLayoutParams();
					params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
					params.leftMargin=10;
					localCkwj.setLayoutParams(params);
				}
			}
	    	// In read mode a missing isWanChenButton key still shows the completion button;
	    	// otherwise both modes follow the same rule. "no" also replaces the title with a red
	    	// notice and hides the button.
	    	if(isYue){
	    		boolean containsKey = datas.containsKey("isWanChenButton");
				if(!containsKey){
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}else if(StringUtils.isNotEmpty(isWanChenButton)){
		    		if("no".equals(isWanChenButton)){
		    			localBt.setText("此节点请到电脑上操作.");
		    			localBt.setTextColor(getResources().getColor(R.color.red));
		    			localWc.setVisibility(View.GONE);
		    		}else{
		    			localWc.setVisibility(View.VISIBLE);
		    			localBottomLayout.setVisibility(View.VISIBLE);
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
	    	// The attachment area is filled and shown only when the reply lists at least one
	    	// attachment.
	    	if(detailRes.getAttachmentMaps().size()>0){
	    		refreshAttach();
	    		localAttachLayout.setVisibility(View.VISIBLE);
	    	}else{
	    		localAttachLayout.setVisibility(View.GONE);
	    	}
    	}
	}

	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	/**
	 * Turns each attachment name and href into an AttachmentFile appended to list, then setAdapter
	 * draws the whole list.
	 */
	private void refreshAttach() {
		HashMap<String, String> attachmentMaps = detailRes.getAttachmentMaps();
		if(attachmentMaps!=null){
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
	 * Adds, for each attachment, an icon picked by the href's file extension and a centred name
	 * label; tapping the icon opens that href through ActivityUtil. Margins are changed after
	 * addView so the view already has layout params.
	 */
	private void setAdapter(Context context, ArrayList<AttachmentFile> list2) {
		list = list2;
		for (int i = 0; i < list.size(); i++) {
			ImageView imageView = new ImageView(context);
			String extension = FileUtil.getExtension(list.get(i).getHref());
			imageView.setImageDrawable(Utils.getDrawableByFileName(context,
					extension));
			// Captured per iteration so each icon's listener opens its own file.
			final String href = list.get(i).getHref();
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new ActivityUtil().openDialog(href, context);
				}
			});
			
			localAttachLayout.addView(imageView);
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
	/**
	 * Base64-decodes every paramMaps value into a String with the platform's default charset and
	 * submits the map to param with SongYueSubmitReq; the YWRes reply is handled as 8192.
	 */
	private void INIT2() {
		HashMap<String, Object> submitMaps = new HashMap<String, Object>();
		Set<String> keySet = paramMaps.keySet();
		for (String string : keySet) {
			submitMaps.put(string, new String(com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64.decode(paramMaps.get(string).toString())));
		}
		Log.e("dev", "__Click "+submitMaps.get("__Click"));
		ProgressBarComm.showProgressBar(localProgressBarLayout);
		SongYueSubmitReq req = new SongYueSubmitReq(param,submitMaps,false);
		YWRes res = new YWRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler,res,req,localHandler,context);
	}
	
	/**
	 * Only an OK result from WanChengActivity closes this screen; a cancelled completion leaves it
	 * open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
	        switch (requestCode)
	        {
	            case WANCHENG_REQUESTCODE:
	            	if(type == 1||type == 3){
	    				GWActivity.localHandler.sendEmptyMessage(1005);
	    			}
	    			finish();
	                break;
	            default:break;
	        }
		}
	}
	
	String url;
	/**
	 * Called from the WebViewClient for csbg links; opens FwqzTableActivity with tableUrl as its
	 * "url".
	 */
	public void open(){
		Bundle localBundle = new Bundle();
		localBundle.putString("url", tableUrl);
		new CustomManagerTools().startActivity(context ,FwqzTableActivity.class, localBundle);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just the first start.
		ActivityUtil.HHCS(context);
	}
}
