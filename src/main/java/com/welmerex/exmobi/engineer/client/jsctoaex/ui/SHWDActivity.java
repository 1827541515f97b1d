/*
 * Shows the detail screen for one document fetched from a URL. The URL comes from the launching
 * intent's "url" extra. When it is present, an INIT message is posted to localHandler. That
 * handler shows the progress overlay and sends a CommReq/FwqzFileRes pair through HttpSendThread,
 * with the same handler receiving the reply. An error reply hides the overlay and shows an alert.
 * A successful reply passes its map to refreshUI, which fills three text views and loads an HTML
 * table into the WebView.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.FwqzFileRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

import java.util.HashMap;

public class SHWDActivity extends Activity {
	/**
	 * Message code that starts the request; it is sent from init and handled by the switch in
	 * handleMessage.
	 */
	final private int INIT=101;
	private Context context;
	private String url;
	private Handler localHandler;
	private DefMsgHandler defMsgHandler;
	
	private WebView localWebview;
	private TextView localTitle,localBt,localwdmc,localbh;		
	private RelativeLayout localBack,localProgressBar;	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shwd);
		initHandler();
		init();
	}
	
	/**
	 * Must run before init, because init may send INIT through localHandler and would otherwise
	 * dereference a null handler.
	 */
	private void initHandler(){
		localHandler=new Handler()
		{

			@Override
			public void handleMessage(Message msg) {
				// This check runs before the switch, so a failed ResponseMsg never reaches
				// refreshUI. INIT is sent as an empty message with a null obj, so it skips the
				// check.
				if (msg.obj instanceof ResponseMsg) {
					final ResponseMsg rm = (ResponseMsg)msg.obj;
					if(rm.isNetWorkError()){
						ProgressBarComm.hideProgressBar(localProgressBar);
						// Skips the dialog once the activity is closing, since showing a dialog on
						// a finishing activity can fail.
						if(!isFinishing()){
							new AlertDialog.Builder(context)
							.setTitle("提示").setMessage(rm.getErrInfo())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int whichButton) {
								}
							}).show();
						}
						return ;
					}
					if(!rm.isOK()){
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(!isFinishing()){
							new AlertDialog.Builder(context)
							.setTitle("提示").setMessage(rm.getErrInfo())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int whichButton) {
								}
							}).show();
						}	
						return ;
					}
				}
				switch (msg.what) {
				case INIT:
					INIT();
					break;

				// Reply code for this request: the overlay is hidden first, then the UI is filled
				// only when the payload really is an FwqzFileRes.
				case 16777219:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (msg.obj instanceof FwqzFileRes) {
						FwqzFileRes r = (FwqzFileRes)msg.obj;
						refreshUI(r.getMap());
					}
					break;
				default:
					break;
				}
			}
			
		};
	}
	
	/**
	 * Stores the context and creates defMsgHandler before INIT is processed, because INIT and the
	 * handler both read them. The posted message runs only after onCreate returns.
	 */
	private void init(){
		this.context = this;
		defMsgHandler=new DefMsgHandler(context);
		Session.getInstance().addActivity(this);
		Bundle bundle=  this.getIntent().getExtras();
		localTitle=(TextView) this.findViewById(R.id.title_content);
		localTitle.setText("公文详情");
		localBack=(RelativeLayout) this.findViewById(R.id.title_back_layout);
		localWebview=(WebView) this.findViewById(R.id.shwd_webview);
		localBt=(TextView) this.findViewById(R.id.shwd_content_title);
		localwdmc=(TextView) this.findViewById(R.id.shwd_rwmc_txt);
		localbh=(TextView) this.findViewById(R.id.shwd_bh_txt);
		localProgressBar=(RelativeLayout) this.findViewById(R.id.shwd_progress_layout);
		localWebview.getSettings().setDefaultTextEncodingName("utf-8");
		localWebview.getSettings().setJavaScriptEnabled(true);
		localWebview.getSettings().setSupportZoom(true);//可以缩放
		localWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);//默认缩放模式
		localWebview.getSettings().setBuiltInZoomControls(true);//支持手势变焦	


		localBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Without a "url" extra no request is made, and the screen keeps its layout defaults.
		url=bundle.getString("url");
		if (url!=null) {
			localHandler.sendEmptyMessage(INIT);
		}
		
	}
	/**
	 * Shows the overlay before sending, so it covers the whole wait; every reply path hides it
	 * again.
	 */
	private void	INIT(){
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq	vReq = new CommReq(url);
		FwqzFileRes	vRes = new FwqzFileRes();
		new	HttpSendThread().sendHttpMsg(defMsgHandler,vRes,vReq,localHandler,context);
	}
	
	/**
	 * Each key is applied only when present, so a missing key leaves that view unchanged instead
	 * of blanking it.
	 */
	private void refreshUI(HashMap<String, String> datas){
		if(datas.containsKey("title")){
			String bt=datas.get("title");
			localBt.setText(bt);
		}
		if(datas.containsKey("rwmc")){
			String wdmc=datas.get("rwmc");
			localwdmc.setText(wdmc);
		}
		if(datas.containsKey("bianhao")){
			String wdbh=datas.get("bianhao");
			localbh.setText(wdbh);
		}
		if(datas.containsKey("tbl")){
			String	wdtbl = datas.get("tbl");
			// The "tbl" value is raw HTML, rendered as UTF-8 with no base URL, so relative links
			// in it are not resolved against a server.
			localWebview.loadDataWithBaseURL(null, wdtbl, "text/html", "utf-8",null);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}
	
	@Override
	protected void onDestroy() {
		ActivityUtil.isActive = true;
		super.onDestroy();
	}
	
	
}
