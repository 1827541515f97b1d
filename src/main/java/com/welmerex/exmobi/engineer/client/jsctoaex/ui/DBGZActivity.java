/*
 * Shows one pending work item. The address passed in the launching Intent is fetched on a
 * background HTTP thread, and the reply comes back to a single Handler. That reply fills the
 * detail fields, the extra opinion rows, the attachment icons and the bottom action buttons. The
 * Handler is both the network callback and the scheduler for the two internal steps, so
 * initHandler must run before init posts the first load. Server values are collected
 * Base64-encoded in paramMaps, which is handed to the finishing and forwarding screens or, in
 * isYue mode, decoded and submitted directly. The 8192 success dialog and an OK result from
 * WanChengActivity both close this activity, and for types 1 and 3 they first post 1005 to
 * GWActivity.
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
 * 待办工作
 */
public class DBGZActivity extends SwipeBackActivity{
	/**
	 * Request code for WanChengActivity. onActivityResult acts only on this code, so a result
	 * returned for REQUEST_SONGYUE is ignored.
	 */
	private final int WANCHENG_REQUESTCODE = 1001;
	/**
	 * Codes for internal steps: INIT (101) starts the detail download and INIT2 (102) starts the
	 * isYue submit. They share one switch with the server reply codes 4099 and 8192, so all four
	 * must stay distinct.
	 */
	private final int INIT = 101;
	private final int INIT2 = 102;
	/**
	 * Created in initHandler. It receives both the HTTP thread replies and the INIT/INIT2 messages
	 * this class posts.
	 */
	private Handler localHandler;// 接收消息和数据的监听器
	private LinearLayout localLayout;//详细内容area
	private LinearLayout localAttachLayout;    //附件
	private RelativeLayout localProgressBarLayout;
	private RelativeLayout localBottomLayout;//底部图标布局
	private TextView localTitle;// 标题
	private RelativeLayout localBack;//返回箭头
	private TextView localbh;//编号
	private TextView localBt;// 文件标题
	private TextView localDqrw;
	private TextView localErrorMsg; // 错误消息
	private LinearLayout localErrorMsgLayout;
	
	private TextView localjbrq;
	private TextView localsxzt;
	private TextView localjbyj;
	private TextView localjbsx;
	private TextView localzbdw;
	private TextView localxbdw;
	private TextView localwcsx;
	private EditText localFirBlqk;
	private EditText localSecBlqk;
	private ImageView localCkwj;
	private ImageView localSy;
	private ImageView localWc;
	
	/**
	 * From the Intent extra "isYue", default false. It decides whether the complete button submits
	 * directly through INIT2 or opens WanChengActivity, and it changes how a missing
	 * isWanChenButton key is treated.
	 */
	private boolean isYue;
	private Context context;
	private DefMsgHandler defMsgHandler;//数据处理
	private TaskFaWenDetailRes taskDetail;//任务详情
	/**
	 * Starts as the detail address from the Intent. In isYue mode the complete button replaces it
	 * with the unencoded formUrl from datas before INIT2 uses it as the submit target.
	 */
	private String param;// 获得的地址
	/**
	 * Intent extra "type", forwarded to SYActivity. Values 1 and 3 make both success paths post
	 * 1005 to GWActivity before closing.
	 */
	private  int type;
	/**
	 * Address opened by the view-file button. It is set from the "chakanwenjian" detail value and
	 * is null until the detail has loaded.
	 */
	String url;
	private final int REQUEST_SONGYUE = 111;
	/**
	 * Attachments collected by refreshAttach; entries are appended and never removed.
	 */
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	
	 /**
	  * The main detail map from the last 4099 reply, null until then. The complete button reads
	  * formUrl and hdok from it.
	  */
	 HashMap<String, String> datas;   //详细数据
	 /**
	  * Every value is expected to be Base64 text, because INIT2 decodes each entry and the same
	  * map is passed to WanChengActivity and SYActivity.
	  */
	 HashMap<String, Object> paramMaps = new HashMap<String, Object>(); //上传数据
	 /**
	  * Passed as the "param" extra to WanChengActivity.
	  */
	 protected static final String WC_PARAM = "http://portal.example/process/apps/mobileoa/server/jsp/gw/gwWC.jsp";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dbgz);
		// The Handler must exist before init runs, because init may post INIT to it straight away.
		initHandler();	
		init();
		
	}

	   private void initHandler() {
	        // Created on the main thread in onCreate, so it runs on the main Looper and every
	        // branch may touch views and show dialogs.
	        localHandler = new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	                // Only ResponseMsg objects are checked for errors. The empty INIT and INIT2
	                // messages carry no obj and go straight to the switch.
	                if (msg.obj instanceof ResponseMsg) {
	                    ResponseMsg rm = (ResponseMsg) msg.obj;
	                    // Both failure kinds hide the spinner, show the server's error text and
	                    // return before the switch, so no detail or success handling runs. The
	                    // isFinishing check avoids showing a dialog on a closing activity.
	                    if (rm.isNetWorkError()) {
	                        ProgressBarComm.hideProgressBar(localProgressBarLayout);

	                        if (!isFinishing()) {
	                            new AlertDialog.Builder(context).setTitle("提示")
	                                    .setMessage(rm.getErrInfo())
	                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                                        public void onClick(DialogInterface dialog, int whichButton) {

	                                        }
	                                    }).show();
	                        }

	                        return;
	                    }

	                    if (!rm.isOK()) {
	                        ProgressBarComm.hideProgressBar(localProgressBarLayout);
	                        
	                        if (!isFinishing()) {
	                            new AlertDialog.Builder(context).setTitle("提示")
	                                    .setMessage(rm.getErrInfo())
	                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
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
	               
	                // Detail reply. The result is kept in taskDetail because refreshDetail and the
	                // button handlers later read its other maps.
	                case 4099://请求成功
	                	ProgressBarComm.hideProgressBar(localProgressBarLayout);
	                	if(msg.obj instanceof TaskFaWenDetailRes)
	                	{
	                		taskDetail = (TaskFaWenDetailRes) msg.obj;
	                		
	                		HashMap<String, String> params = taskDetail.getParams3();
	                		HashMap<String, String> params4 = taskDetail.getParams4();
	                		
	                		// Only formUrl from the main map is copied, and it is Base64-encoded
	                		// first so INIT2 can decode it like the rest. params3 and params4 are
	                		// added after it, so a formUrl key in either of those replaces this
	                		// one.
	                		if (taskDetail.getParams().get("formUrl") != null)
		                		paramMaps.put("formUrl", Base64.encode(taskDetail.getParams().get("formUrl").getBytes()));

	                		paramMaps.putAll(params);
	                		paramMaps.putAll(params4);
	                		
	                		// The main map becomes datas inside refreshDetail.
	                		refreshDetail(taskDetail.getParams());
	                	}
	                	break;
	                // Submit reply. The activity closes only when the user confirms the dialog.
	                // Types 1 and 3 first notify GWActivity with 1005, the same path
	                // onActivityResult takes after WanChengActivity.
	                case 8192:
	                	ProgressBarComm.hideProgressBar(localProgressBarLayout);
	                	if (!isFinishing()) {
	                        new AlertDialog.Builder(context).setTitle("提示")
	                                .setMessage("提交成功")
	                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                                    public void onClick(DialogInterface dialog, int whichButton) {
	                                    	if(type==1 || type==3){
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
		// Must be set first, because the Handler's dialogs and onResume use context.
		context = this;
		defMsgHandler = new DefMsgHandler(context);
		Session.getInstance().addActivity(this);
		
		localTitle = (TextView)findViewById(R.id.title_content);
		Bundle bundle = this.getIntent().getExtras();
		//取值赋值
		localTitle.setText(bundle.getString("title"));
		// Focus goes to the title, so neither opinion EditText is focused when the screen opens.
		localTitle.setFocusable(true);
		localTitle.setFocusableInTouchMode(true);
		localTitle.requestFocus();
		
		localBack = (RelativeLayout)findViewById(R.id.title_back_layout);//返回按钮
		localbh = (TextView) findViewById(R.id.dbgz_detail_bh_txt);
		localBt = (TextView) findViewById(R.id.dbgz_content_title);
		localDqrw = (TextView) findViewById(R.id.dbgz_detail_dqrw_txt);
		localErrorMsg = (TextView) findViewById(R.id.dbgz_detail_errorMessage);
		localErrorMsgLayout = (LinearLayout) findViewById(R.id.dbgz_detail_errorMessage_layout);
		
		localjbrq = (TextView) findViewById(R.id.dbgz_detail_jbrq_txt);
		localsxzt = (TextView) findViewById(R.id.dbgz_detail_sxzt_txt);
		localjbyj = (TextView) findViewById(R.id.dbgz_detail_jbyj_txt);
		localjbsx = (TextView) findViewById(R.id.dbgz_detail_jbsx_txt);
		
		localzbdw = (TextView) findViewById(R.id.dbgz_detail_zbdw_txt);
		localxbdw = (TextView) findViewById(R.id.dbgz_detail_xbdw_txt);
		localwcsx = (TextView) findViewById(R.id.dbgz_detail_wcsx_txt);
		localFirBlqk = (EditText) findViewById(R.id.dbgz_detail_oneblqk_txt);
		localSecBlqk = (EditText) findViewById(R.id.dbgz_detail_secblqk_txt);
		localCkwj = (ImageView) findViewById(R.id.dbgz_detail_ckwj);
		localSy = (ImageView) findViewById(R.id.dbgz_detail_sy);
		localWc = (ImageView) findViewById(R.id.dbgz_detail_wc);
		localAttachLayout = (LinearLayout) findViewById(R.id.dbgz_detail_attach_layout);
		localLayout = (LinearLayout)findViewById(R.id.dbgz_detail_yj_layout);
		
		
		localProgressBarLayout = (RelativeLayout)findViewById(R.id.dbgz_progress_layout);
		localBottomLayout = (RelativeLayout)findViewById(R.id.dbgz_detail_bottom_layout);
		param = bundle.getString("param");
		isYue = bundle.getBoolean("isYue",false);
		type = bundle.getInt("type");
		
		// Without a param extra no detail is loaded. datas and taskDetail then stay null, and the
		// buttons keep the state the layout gives them.
		if(param != null){
    		  // Posted rather than called, so the load starts from the message queue after the
    		  // current main-thread work finishes.
    		  localHandler.sendEmptyMessage(INIT);
    	}
		
        localBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
                finish();
			}
        });
        //完成
        localWc.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Taps are ignored while the spinner shows a request in flight, so the same task
				// cannot be submitted twice.
				if (!ProgressBarComm
	                    .isShowProgressBar(localProgressBarLayout)) {
					// isYue path. __Click takes paramMaps' WC value, which is still encoded; INIT2
					// decodes it along with everything else.
					if(isYue){
						paramMaps.put("__Click", paramMaps.get("WC"));
						param = datas.get("formUrl");
		        		// An empty title together with an empty current task is read as no access,
		        		// and OK on the dialog closes the screen. If neither is empty but formUrl
		        		// is empty, the tap does nothing.
		        		if(StringUtils.isEmpty(localBt.getText().toString()) && StringUtils.isEmpty(localDqrw.getText().toString())){//表示没有权限执行
		        			if (!isFinishing()) {
		        				 new AlertDialog.Builder(DBGZActivity.this).setTitle("提示")
				                 .setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
				                 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				                     public void onClick(DialogInterface dialog, int whichButton) {
				                    	 finish();
				                     }
				                 }).show();
		        			}
		        		}else if (StringUtils.isNotEmpty(param)) {
		        			  localHandler.sendEmptyMessage(INIT2);
		        		}
					}else{
						// The two opinion texts are trimmed and Base64-encoded under blqk and
						// blqksec, overwriting any earlier entries with these keys.
						paramMaps.put("blqk", Base64.encode(localFirBlqk.getText().toString().trim().getBytes()));
						paramMaps.put("blqksec", Base64
								.encode(localSecBlqk.getText().toString().trim()
										.getBytes()));
						// A non-empty hdok is shown as a confirmation. Only OK goes on to
						// WanChengActivity; Cancel leaves the screen as it is.
						String hdok = datas.get("hdok");
						if(StringUtils.isNotEmpty(hdok)){
							if (!isFinishing()) {
								  new AlertDialog.Builder(context).setTitle("提示")
				                         .setMessage(hdok)
				                         .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				                             public void onClick(DialogInterface dialog, int i) {
				                            	 
				                            	 if(taskDetail != null)
				                    			 {
				                            		 Intent it = new Intent(context,WanChengActivity.class);
				                         			 it.putExtra("param", WC_PARAM);
				                         			 it.putExtra("paramMaps", paramMaps);
				                         			 startActivityForResult(it, WANCHENG_REQUESTCODE);
				                    			 }
				                             }
				                         }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				                             public void onClick(DialogInterface dialog, int i) {
				                            	
				                            	}
				                         }).show();
							}
						}else{
		                    // taskDetail is null when no detail has loaded, and then nothing
		                    // opens.
		                    if(taskDetail != null)
		   			 {
		           		 Intent it = new Intent(context,WanChengActivity.class);
		        			 it.putExtra("param", WC_PARAM);
		        			 it.putExtra("paramMaps", paramMaps);
		        			 startActivityForResult(it, WANCHENG_REQUESTCODE);
		   			 }
						}
					}
				}
			}
        });
        //查看文件
        localCkwj.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
	              new ActivityUtil().openDialog(url, DBGZActivity.this);
			}
        });
        //送阅
        localSy.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// SYActivity gets paramMaps and type. Its result is not handled here, so this
				// screen stays open after forwarding.
				Intent intent = new Intent(DBGZActivity.this, SYActivity.class);
				intent.putExtra("paramMaps", paramMaps);
				intent.putExtra("type", type);
				startActivityForResult(intent, REQUEST_SONGYUE);
			}
        });
		
		
	}
	
	/**
	 * Shows the spinner, then sends param as a CommReq on an HttpSendThread with localHandler as
	 * the reply target. Error replies hide the spinner in the ResponseMsg checks, and the 4099
	 * branch consumes the filled TaskFaWenDetailRes.
	 */
	private void INIT() {
        ProgressBarComm.showProgressBar(localProgressBarLayout);
	
		CommReq req = new CommReq(param);
		TaskFaWenDetailRes res = new TaskFaWenDetailRes();
        HttpSendThread thread = new HttpSendThread();
        thread.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}
	
	 /**
	  * Each key that is present sets its field, and absent keys leave the layout's text. Rows and
	  * attachment icons are appended, not replaced, so each call adds to what is already shown.
	  */
	 private void refreshDetail(HashMap<String, String> datas){
		 //设置 值 按钮显示隐藏
		 this.datas = datas;
		 // A missing title hides the title view; its text stays empty, which the isYue complete
		 // button reads as part of its no-access check.
		 if(datas.containsKey("title")){
			 localBt.setText(datas.get("title").toString().trim());
		 }else{
			 localBt.setVisibility(View.GONE);
		 }
		 
		 // The error area is only ever shown here, never hidden again.
		 String errorMsg = datas.get("errorMessage");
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
		 if(datas.containsKey("jbrq")){
			 localjbrq.setText(datas.get("jbrq").toString().trim());
		 }
		 if(datas.containsKey("sxzt")){
			 localsxzt.setText(datas.get("sxzt").toString().trim());
		 }
		 if(datas.containsKey("jbyj")){
			 localjbyj.setText(datas.get("jbyj").toString().trim());
		 }
		 if(datas.containsKey("jbsx")){
			 localjbsx.setText(datas.get("jbsx").toString().trim());
		 }
		 if(datas.containsKey("zbdw")){
			 localzbdw.setText(datas.get("zbdw").toString().trim());
		 }
		 if(datas.containsKey("xbdw")){
			 localxbdw.setText(datas.get("xbdw").toString().trim());
		 }
		 if(datas.containsKey("wcsx")){
			 localwcsx.setText(datas.get("wcsx").toString().trim());
		 }
		 // A value of "no" disables the first opinion field and any other value enables it;
		 // without the key the field keeps its layout state. The second field follows the same
		 // rule with isblqksecReadonly.
		 if(datas.containsKey("isBlqkReadonly")){
			 if(datas.get("isBlqkReadonly").equals("no")){
	    			localFirBlqk.setEnabled(false);
		    	}else{
	    			localFirBlqk.setEnabled(true);
		    	}
		 }
		 if(datas.containsKey("isblqksecReadonly")){
			 if(datas.get("isblqksecReadonly").equals("no")){
	    			localSecBlqk.setEnabled(false);
		    	}else{
	    			localSecBlqk.setEnabled(true);
		    	}
		 }
		 
		 // The server's opinion texts are filled in regardless of the enabled flags, so disabled
		 // fields still show them.
		 if(datas.containsKey("blqksec")){
			 localSecBlqk.setText(datas.get("blqksec").toString().trim());
		 }
		 if(datas.containsKey("blqk")){
			 localFirBlqk.setText(datas.get("blqk").toString().trim());
		 }
		 
		     url = datas.get("chakanwenjian");
			 Set<String> keySet = taskDetail.getParams2().keySet();
		        for (String key :keySet){	        	
		         TextView localText = new TextView(context);
		         localText.setTextSize(17);
		         // Each row is the key in blue with its value on the next line. Because the whole
		         // string goes through Html.fromHtml, any markup inside the value is interpreted
		         // too.
		         localText.setText(Html
                         .fromHtml("<font color='#478ee8'>"
                                 + key
                                 + "</font><br/>"
                                 + taskDetail.getParams2()
                                         .get(key) + "<br/>"));
		         localLayout.addView(localText);
		         // The cast works because LinearLayout.addView gives the child
		         // LinearLayout.LayoutParams, which are MarginLayoutParams. Before addView the
		         // TextView has no layout params at all.
		         ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams) localText
                         .getLayoutParams();
		         localParams.topMargin = 5;
		         localText.setLayoutParams(localParams);
		         
		         // A one-pixel, full-width gray divider after each row.
		         TextView line = new TextView(context);
		         line.setLayoutParams(new ViewGroup.LayoutParams(
		               ViewGroup.LayoutParams.MATCH_PARENT, 1));
		         line.setBackgroundColor(getResources().getColor(R.color.line_gray));
		         localLayout.addView(line);
		        }
		   
		        if(datas != null){
		      String isChakanwenButton = datas.get("isChakanwenButton");
		      String isWanChenButton = datas.get("isWanChenButton");
		      String isSongyueButton = datas.get("isSongyueButton");
		      // For view-file and forward, "no" hides the button and any other non-empty value
		      // shows it along with the bottom bar. A missing or empty value changes nothing.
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
		      // When forwarding is absent or "no" but view-file is shown, view-file moves to the
		      // left edge with a 10 px margin. Example: isSongyueButton = "" is neither null nor
		      // "no", so no move happens.
		      if(isSongyueButton == null || (isSongyueButton != null && "no".equals(isSongyueButton))){//没送阅只有查看文件
		    	  if(StringUtils.isNotEmpty(isChakanwenButton) && !"no".equals(isChakanwenButton)){
		    		  RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localCkwj.getLayoutParams();
		    		  params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		    		  params.leftMargin = 10;
		    		  localCkwj.setLayoutParams(params);
		    		  
		    	  }
		      }
		      
		      
		      // In isYue mode a missing isWanChenButton key shows the complete button. In the
		      // other mode a missing key leaves it as the layout set it.
		      if(isYue){
		    	  boolean containsKey = datas.containsKey("isWanChenButton");
		    	  if(!containsKey){
		    		  localWc.setVisibility(View.VISIBLE);
		    		  localBottomLayout.setVisibility(View.VISIBLE);
		    	  }else{
			    	  if(StringUtils.isNotEmpty(isWanChenButton)){
					      if("no".equals(isWanChenButton)){
					    	// The warning replaces the title only when no error message was shown,
					    	// so the server's error remains the visible explanation.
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
		    	  if(StringUtils.isNotEmpty(isWanChenButton)){
				      if("no".equals(isWanChenButton)){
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
		      // The attachment area is shown only when the map has entries. The icons are added by
		      // refreshAttach before the area is made visible.
		      if(taskDetail.getAttachmentMaps().size()>0){
					   refreshAttach();
					   localAttachLayout.setVisibility(View.VISIBLE);
				 }else{
					 localAttachLayout.setVisibility(View.GONE);
				 }
		        //按钮 附件区域 隐藏显示 结束
		        }
		     
	 }
	 
	 /**
	  * Turns each name-to-address attachment entry into an AttachmentFile appended to list, then
	  * builds views for the whole list.
	  */
	 private void refreshAttach(){
			HashMap<String, String> attachmentMaps = taskDetail.getAttachmentMaps();
			if(attachmentMaps != null ){
				Set<String> keySet = attachmentMaps.keySet();
				for (String key :keySet){
					 AttachmentFile attach = new AttachmentFile();
					 attach.setName(key);
					 attach.setHref(attachmentMaps.get(key));
					 list.add(attach);
				  
				}
				
			}
			setAdapter(context, list);//刷新界面
		}
	 
	 
	    /**
	     * For each file, adds an icon chosen by the address's extension and a centered name below
	     * it; tapping the icon opens that file's address. The parameter replaces the list field.
	     */
	    private void setAdapter(Context context, ArrayList<AttachmentFile> lists) {
	    	this.list = lists;
	        for (int i = 0; i < list.size(); i++) {
	        	ImageView imageView = new ImageView(context);
                
                String extension = FileUtil.getExtension(list.get(i).getHref());
	        	imageView.setImageDrawable(
	        			Utils.getDrawableByFileName(context, extension));
	        	// Copied into a final local so each click listener keeps its own address.
	        	final String href = list.get(i).getHref();
	        	imageView.setOnClickListener(new View.OnClickListener() {
	    			
	    			@Override
	    			public void onClick(View v) {
	    		           new ActivityUtil().openDialog(href, context);
	    				
	    			}
	    		});
	        	
	            localAttachLayout.addView(imageView);
	            // As with the detail rows, margins can be read only after addView has given the
	            // view LinearLayout params.
	            ViewGroup.MarginLayoutParams lp1 =(ViewGroup.MarginLayoutParams)imageView.getLayoutParams();
	            lp1.topMargin = 15;
	            imageView.setLayoutParams(lp1);
	            
	            TextView textView = new TextView(context);
                textView.setText(list.get(i).getName());
                textView.setGravity(Gravity.CENTER_HORIZONTAL
                          | Gravity.CENTER_VERTICAL);
                localAttachLayout.addView(textView);
                
                ViewGroup.MarginLayoutParams lp2 =(ViewGroup.MarginLayoutParams)textView.getLayoutParams();
	            lp2.bottomMargin = 10;
	            textView.setLayoutParams(lp2);      
                    }}
	      
	 /**
	  * Submits the isYue completion: paramMaps is decoded into a plain map and sent to param as a
	  * SongYueSubmitReq, with the reply going to localHandler.
	  */
	 private void INIT2(){
		   Set<String> keySet = paramMaps.keySet();
		   HashMap<String, Object> decodedMaps = new HashMap<String, Object>();
		   for(String key : keySet){
			   // Every value in paramMaps is decoded here, so each one must be Base64 text by this
			   // point; that is why formUrl, blqk and blqksec are encoded before they go in.
			   // The decoded values go into a separate map, so paramMaps keeps its encoded values.
			   decodedMaps.put(key, new String(Base64.decode(paramMaps.get(key).toString())));
		   }
		
		   Log.e("dbgz", "__Click "+ decodedMaps.get("__Click"));
		   ProgressBarComm.showProgressBar(localProgressBarLayout);
		   SongYueSubmitReq req1 = new SongYueSubmitReq(param, decodedMaps, false);
	       YWRes res1 = new YWRes();
	        HttpSendThread thread1 = new HttpSendThread();
	        thread1.sendHttpMsg(defMsgHandler, res1, req1, localHandler, context);
	        
	 }
	 
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Only an OK result from WanChengActivity counts; any other result leaves this screen
	        // open so the user can try again.
	        if (resultCode == RESULT_OK && requestCode == WANCHENG_REQUESTCODE) {
	        	   if(type == 1|| type==3)
            {
                    GWActivity.localHandler.sendEmptyMessage(1005);
            }
                finish();
	            
	        }
	    }

	    
		@Override
		protected void onResume() {
			super.onResume();
	        // Runs on every return to the screen, not only the first show. context is already set
	        // because init runs in onCreate, before onResume.
	        ActivityUtil.HHCS(context);

		}
	
}
