/*
 * Shows one detail record, chosen by the integer "type" from the launching intent: it requests the
 * record over HTTP and renders it into a header block and a WebView. onCreate builds localHandler
 * before init, because init posts the INIT message through it. That message shows the progress bar
 * and calls INIT(), which sends a CommReq for param whose reply comes back to the same handler.
 * Replies with code 16384 carry a GGDetailRes (notice plus attachments) and replies with code 8193
 * carry a DXXXDetailRes. Both go to refreshDetail, which branches on the same shared type field.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.DetailAttachAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfoDetail;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.DXXXDetailRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.GGDetailRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.FileUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GGDetailActivity extends SwipeBackActivity
{
    
    /**
     * Message code that starts loading; it only has to differ from the reply codes 8193 and 16384
     * handled in the same switch.
     */
    private final int INIT = 0x0065;
    private Handler localHandler;
    private TextView localfbbm, localfbr, localfbrq;
    private WebView localContent;
    private RelativeLayout localProgressBar;
    private RelativeLayout localBack;
    private LinearLayout localCompLayout, localXSSDLayout,localInfoLayout,localThingsLayout;
    private TextView localTitle,titleContent,localxssd;
    private LinearLayout localAttachLayout;
    private DefMsgHandler defMsgHandler;
    private Context context;
    /**
     * A null param means INIT() sends no request; for type 3 the title alone is then shown as the
     * body.
     */
    private String param, title;
    /**
     * Selects one of four detail kinds (0 to 3); any other value sends no request, and the
     * progress bar shown for INIT stays up.
     */
    private int type;
    private HashMap<String, String> params;
    
    /**
     * Assigned only when a 16384 reply holding a GGDetailRes is handled; the localxssd click
     * listener reads its detail.
     */
    GGDetailRes detailRes;
    private double nLenStart;
    double nLenEnd;
    DetailAttachAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gg_detail);
        
        // Must run before init(), which posts INIT to localHandler.
        initHandler();
        init();
    }
    
    @SuppressWarnings("deprecation")
    private void init()
    {
        context = this;
        Session.getInstance().addActivity(this);
        defMsgHandler = new DefMsgHandler(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        param = bundle.getString("param");
        title = bundle.getString("title");
        type = bundle.getInt("type");
        // params is assigned only when the extra is a HashMap; otherwise it stays null.
        Serializable params1 = bundle.getSerializable("params");
        if (params1 instanceof HashMap<?, ?>)
        {
            params = (HashMap<String, String>)params1;
        }
        
        localTitle = (TextView)findViewById(R.id.title_content);
        localTitle.setFocusable(true);
        localTitle.setFocusableInTouchMode(true);
        localTitle.requestFocus();
        titleContent = (TextView)findViewById(R.id.gg_detail_title);
        // Only type 3 truncates long titles: a 25-character title shows its first 20 characters
        // plus "...", 23 characters in all.
        if(type==3){
        	if(title.length()>20){
        		titleContent.setText(title.substring(0, 20)+"...");	
        	}else{
        		titleContent.setText(title);
        	}
        }else{
        	titleContent.setText(title);
        }
        localContent = (WebView)findViewById(R.id.gg_detail_webview);
        localAttachLayout = (LinearLayout)findViewById(R.id.gg_detail_attach_layout);
        
        localContent.getSettings().setDefaultTextEncodingName("utf-8");
        localContent.getSettings().setJavaScriptEnabled(true);
        localContent.getSettings().setSupportZoom(true);
        // Type 3 text renders at 150 percent, every other type at 75 percent.
        if(type==3){
        	localContent.getSettings().setTextZoom(150);
        }
        else{
        	localContent.getSettings().setTextZoom(75);
        }
        localContent.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        localContent.getSettings().setBuiltInZoomControls(true);
        localBack = (RelativeLayout)findViewById(R.id.title_back_layout);
        localProgressBar = (RelativeLayout)findViewById(R.id.gg_detail_progress_layout);
        
        localfbbm = (TextView)findViewById(R.id.gg_detail_fbbm);
        localfbr = (TextView)findViewById(R.id.gg_detail_fbr);
        localfbrq = (TextView)findViewById(R.id.gg_detail_fbrq);
        localCompLayout=(LinearLayout)findViewById(R.id.gg_detail_comp_layout);
        localXSSDLayout=(LinearLayout)findViewById(R.id.gg_detail_xssd_layout);
        localThingsLayout=(LinearLayout)findViewById(R.id.gg_detail_things_layout);
        localInfoLayout=(LinearLayout)findViewById(R.id.gg_detail_info_layout);
        localxssd=(TextView)findViewById(R.id.gg_detail_xsssd);
        
        // Queued rather than called directly, so loading starts from the handler after onCreate
        // returns and the views and listeners below are in place.
        localHandler.sendEmptyMessage(INIT);
        localBack.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Back only finishes the screen when the progress bar is not reported as showing,
                // so it does nothing while a request is pending.
                if (!ProgressBarComm.isShowProgressBar(localProgressBar))
                {
                    finish();
                }
            }
        });
        localxssd.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Bundle bundle = new Bundle();
				// Hands the publish-to and other-unit strings of the loaded notice to XSSDActivity
				// under the keys "fbdx" and "qtdw".
				bundle.putString("fbdx", detailRes.getDetail().getPublishTo());
				bundle.putString("qtdw", detailRes.getDetail().getPublishToOther());
				CustomManagerTools.getInstance().startActivity(GGDetailActivity.this, XSSDActivity.class, bundle);
			}
		});
    }
    
    private void initHandler()
    {
        localHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                // Any ResponseMsg reporting a network error or a non-OK result hides the bar,
                // shows its error text and returns before the switch. Messages with no
                // ResponseMsg, such as INIT with a null obj, go straight to the switch.
                if (msg.obj instanceof ResponseMsg)
                {
                    ResponseMsg rm = (ResponseMsg)msg.obj;
                    
                    if (rm.isNetWorkError())
                    {
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        // Showing a dialog on an activity that is finishing would fail to attach
                        // to its window, so the alert is skipped then.
                        if(!isFinishing()){
	                        new AlertDialog.Builder(context).setTitle("提示")
	                                .setMessage(rm.getErrInfo())
	                                .setPositiveButton("确定", new DialogInterface.OnClickListener()
	                                {
	                                    public void onClick(DialogInterface dialog, int which)
	                                    {
	                                    }
	                                }).show();
                        }
                        return;
                    }
                    if (!rm.isOK())
                    {
                    	ProgressBarComm.hideProgressBar(localProgressBar);
                    	if(!isFinishing()){
                    	new AlertDialog.Builder(context).setTitle("提示")
                        .setMessage(rm.getErrInfo())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                            }
                        }).show();
                    	}
                    	return;
                    }
                }
                switch (msg.what)
                {
                    case INIT:
                    {
                        ProgressBarComm.showProgressBar(localProgressBar);
                        INIT();
                        break;
                    }
                    // Reply for types 1 to 3; these records carry no attachment list here.
                    case 8193:
                    {
                    	ProgressBarComm.hideProgressBar(localProgressBar);
                    	if (msg.obj instanceof DXXXDetailRes)
                        {
                    		DXXXDetailRes dxxxRes = (DXXXDetailRes)msg.obj;
                       	 refreshDetail(dxxxRes.getDetail());
                        }
                    	break;
                    }
                    case 16384:
                    {
                        ProgressBarComm.hideProgressBar(localProgressBar);
                       	if (msg.obj instanceof GGDetailRes)
                       	 {
                       		detailRes = (GGDetailRes)msg.obj;
                            refreshDetail(detailRes.getDetail());
                           // The attachment block is shown only when at least one attachment
                           // exists and is hidden otherwise.
                           if( detailRes.getAttachments().size()>0){
                       	   localAttachLayout.setVisibility(View.VISIBLE);
                           refreshAttach(detailRes.getAttachments());
                           }else{
                        	   localAttachLayout.setVisibility(View.GONE);
                           }
                       	 }
                        break;
                    }
                    default:
                        break;
                }
            }
            
        };
        
    }
    
    /**
     * For each attachment, appends a file-type icon and a centred name label to localAttachLayout,
     * in list order. Views are only added, never removed, so each call places its rows after any
     * already present.
     */
    private void refreshAttach(final ArrayList<AttachmentFile> attachments)
    {
    		for(int i=0;i<attachments.size();i++){
    			//设置图标
    			ImageView image=new ImageView(context);
    			// The icon is picked from the extension of the attachment href, and a tap passes
    			// that href to ActivityUtil.openDialog.
    			String format=FileUtil.getExtension(attachments.get(i).getHref());
    			image.setImageDrawable(Utils.getDrawableByFileName(context,format));
    			final String href=attachments.get(i).getHref();
    			image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ActivityUtil activityUtil=new ActivityUtil();
						activityUtil.openDialog(href,context);						
					}
				});
    			localAttachLayout.addView(image);
    			// Layout params are read after addView because the parent LinearLayout supplies
    			// them on insertion, and its params subclass MarginLayoutParams, so the cast
    			// holds.
    			ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams) image.getLayoutParams();
    			params.topMargin=15;
    			image.setLayoutParams(params);
    			
    			//设置描述
    			TextView text=new TextView(context);
    			text.setText(attachments.get(i).getName());
    			text.setGravity(Gravity.CENTER);
    			localAttachLayout.addView(text);
    			ViewGroup.MarginLayoutParams params2=(ViewGroup.MarginLayoutParams) text.getLayoutParams();
    			params2.bottomMargin=10;
    			text.setLayoutParams(params2);
    		}
    }
    
    /**
     * Sets the header text for the type and sends one request for param. Type 0 parses into
     * GGDetailRes; types 1, 2 and 3 parse into DXXXDetailRes, so their replies arrive as 8193
     * messages.
     */
    private void INIT()
    {
        if (type == 0)
        {
        	localTitle.setText("公告详情");
            if (param != null)
            {
                CommReq commReq = new CommReq(param);
                GGDetailRes response = new GGDetailRes();
                HttpSendThread sendThread = new HttpSendThread();
                sendThread.sendHttpMsg(defMsgHandler, response, commReq, localHandler,
                    context);
            }
        }
        else if (type == 1)
        {
        	localTitle.setText("电信信息详情");
            if (param != null)
            {
                CommReq commReq = new CommReq(param);
                DXXXDetailRes response = new DXXXDetailRes();
                HttpSendThread sendThread = new HttpSendThread();
                sendThread.sendHttpMsg(defMsgHandler, response, commReq, localHandler,
                    context);
            }
        }
        else if (type == 2)
        {
        	localTitle.setText("决策参考详情");
            if (param != null)
            {
                CommReq commReq = new CommReq(param);
                DXXXDetailRes response = new DXXXDetailRes();
                HttpSendThread sendThread = new HttpSendThread();
                sendThread.sendHttpMsg(defMsgHandler, response, commReq, localHandler,
                    context);
            }
        }
        else if(type==3){
        	localTitle.setText("每日头条详情");
           
		// Type 3 is the only kind that can render without a request: with no param it hides the
		// bar and shows the title text as the page body.
		if (param != null) {
			CommReq commReq = new CommReq(param);
			DXXXDetailRes response = new DXXXDetailRes();
			HttpSendThread sendThread = new HttpSendThread();
			sendThread.sendHttpMsg(defMsgHandler, response, commReq,
					localHandler, context);
		} else {
			ProgressBarComm.hideProgressBar(localProgressBar);
			CommInfoDetail detail = new CommInfoDetail();
			detail.setContent(title);
			refreshDetail(detail);	
		}
        }
    }
    
    /**
     * Fills the header from detail and loads its HTML body. Type 0 shows the department plus the
     * company and XSSD rows; type 1 hides those rows; type 3 hides the whole info block. Type 2
     * leaves the layout's default visibility.
     */
    private void refreshDetail(final CommInfoDetail detail)
    {
    	localThingsLayout.setVisibility(View.VISIBLE);
    	
    	if(type==0){
    		localfbbm.setText(detail.getPublishDept());
    		localCompLayout.setVisibility(View.VISIBLE);
    		localXSSDLayout.setVisibility(View.VISIBLE);
    	}else if(type==1){
    		localCompLayout.setVisibility(View.GONE);
    		localXSSDLayout.setVisibility(View.GONE);
    	}else if(type==3){
    		localInfoLayout.setVisibility(View.GONE);	
    	}
    	// Publisher and time are written only when non-null, so a missing value keeps whatever
    	// text the view already had.
    	if (detail.getPublisher() != null)
        {
            localfbr.setText(detail.getPublisher());
        }
        if (detail.getPublishTime() != null)
        {
        	localfbrq.setText(detail.getPublishTime());
        }
		// Removes fixed table spacing, padding, centring and class attributes and widens 98%
		// tables to 100%, so server table markup spans the WebView. Matching is literal:
		// cellspacing="4" or single-quoted attributes stay as they are.
		String content = detail
				.getContent()
				.replace("cellspacing=\"2\"", "")
				.replace("cellspacing=\"8\"", "")
				.replace("cellspacing=\"0\"", "")
				.replace("cellpadding=\"6\"", "")
				.replace("cellpadding=\"0\"", "")
				.replace("width=\"98%\"", "width=\"100%\"")
				.replace("align=\"center\"", "")
				.replace("valign=\"top\"", "")
				.replace("class=\"main_table_bg\"", "");
        
        
        // With a null base URL the content has no origin to resolve relative links or images
        // against; it is decoded as UTF-8 HTML.
        localContent.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // HHCS receives the context on every resume, including the first one right after onCreate.
        ActivityUtil.HHCS(context);
    }
}
