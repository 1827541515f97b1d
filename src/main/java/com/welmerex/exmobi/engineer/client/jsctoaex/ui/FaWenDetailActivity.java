/*
 * Shows one document's detail screen and drives its two actions. On creation it reads title,
 * param, isYue and type from the launching intent, and if param is present it posts INIT so the
 * handler fetches the detail. The reply fills the header fields, the opinion list, the attachment
 * icons and the bottom buttons, and it also seeds paramMaps with the values later submitted. The
 * finish button either posts INIT2 to submit those values directly (isYue true) or hands paramMaps
 * to WanChengActivity (isYue false); the send button hands them to SYActivity. A confirmed
 * successful submit, or RESULT_OK from WanChengActivity, closes the screen, and for type 1 or 3 it
 * first posts 1005 to GWActivity's handler.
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

public class FaWenDetailActivity extends SwipeBackActivity {
	
    /**
     * Address handed to WanChengActivity as its "param" extra when a non-yue document is
     * completed.
     */
    protected static final String WC_PARAM = "http://oaphone.example/process/apps/oaPhone/server/jsp/gw/gwWC.jsp";
    /**
     * Request code matched in onActivityResult; only this code's RESULT_OK closes the screen
     * there.
     */
    private final int WANCHENG_REQUESTCODE = 1001;
    /**
     * Local message codes posted to localHandler so that the detail fetch (INIT) and the submit
     * (INIT2) run from the handler; they must stay distinct from 4099 and 8192, which share the
     * same switch.
     */
    private final int INIT = 101;
    private final int INIT2 = 102;
    /**
     * SYActivity is started with this code, but onActivityResult has no case for it, so its result
     * is ignored.
     */
    private final int REQUEST_SONGYUE = 111;
    private TextView localTitle;
    private RelativeLayout localBack;
    private RelativeLayout localProgressBarLayout;
    private String url;//查看文件路径
    
    private TextView localFirst;
    private TextView localDqrw;
    private TextView localBh;
    private TextView localNgr;
    private TextView localNgbm;
    private TextView localNgrq;
    private TextView localBt;
    private TextView localHj;
    private TextView localMj;
    /**
     * Values sent on submit or passed to SYActivity and WanChengActivity; filled in the 4099
     * branch, and expected to hold Base64 text because INIT2 decodes every non-empty value.
     */
    HashMap<String,Object> paramMaps = new HashMap<String,Object>();
    /**
     * Main field map of the detail reply, assigned by refreshDetail; it is null until that reply
     * has been shown, and both branches of the finish button read it.
     */
    HashMap<String, String> datas;
    HashMap<String, String> params;
    TaskFaWenDetailRes detailRes;
    
    private ImageView localWc;
    private ImageView localCkwj;
    private ImageView localSy;
    private RelativeLayout localBottomLayout;
    
    private LinearLayout localAttachLayout;
    private LinearLayout localLayout;
    private Context context;
    private String title;
    private String param;
    private DefMsgHandler defMsgHandler;
    private Handler localHandler;
    private boolean isYue;//阅件（true:阅件  false:发文）
    /**
     * Attachments gathered by refreshAttach; entries are only appended, never removed.
     */
    private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();;
    /**
     * Taken from the intent, 0 when absent; the values 1 and 3 make a completed action post 1005
     * to GWActivity.localHandler before finishing.
     */
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gw_detail);
        // initHandler must run before init, because init may post INIT to localHandler straight
        // away and its click listeners use it too.
        initHandler();
        init();
    }
    
    
    private void initHandler() {
        // One handler for both the local steps and the network replies; it is created on the main
        // thread in onCreate, so every branch may touch views.
        localHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only messages carrying a ResponseMsg are checked; INIT and INIT2 are empty
                // messages with a null obj and go straight to the switch. A network error or a
                // not-OK reply hides the progress bar, shows errInfo and returns, so the switch
                // never sees a failed reply.
                if (msg.obj != null && msg.obj instanceof ResponseMsg) {
                    ResponseMsg rm = (ResponseMsg) msg.obj;
                    if (rm.isNetWorkError()) {
                        ProgressBarComm.hideProgressBar(localProgressBarLayout);
                        // The isFinishing guard keeps a dialog from being opened for an activity
                        // that is already closing.
                        if(!isFinishing()){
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
                    if (!rm.isOK()) {
                        ProgressBarComm.hideProgressBar(localProgressBarLayout);
                        if(!isFinishing()){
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
                    case INIT:
                    	INIT();
                    	break;
                    case INIT2:
                    	INIT2();
                    	break;
                    case 4099:
                        ProgressBarComm.hideProgressBar(localProgressBarLayout);
                        // formUrl is Base64-encoded before going into paramMaps, so that INIT2's
                        // uniform decode gives back the original text. params3 and params4 are
                        // added after it, in that order; later puts overwrite earlier ones, so a
                        // formUrl key in either map replaces the encoded value.
                        if (msg.obj instanceof TaskFaWenDetailRes) {
                        	detailRes = (TaskFaWenDetailRes) msg.obj;
                        	params = detailRes.getParams3();
                        	HashMap<String, String> params4 = detailRes.getParams4();
                        	if (detailRes.getParams().get("formUrl") != null)
	                        	paramMaps.put("formUrl", Base64.encode(detailRes.getParams().get("formUrl").getBytes()));
                        	paramMaps.putAll(params);
                        	paramMaps.putAll(params4);
                            // refreshDetail reads getParams2 and getAttachmentMaps from detailRes,
                            // so detailRes must be assigned before this call.
                            refreshDetail(detailRes.getParams());
                        }
                        break;
                    // Submit success: the dialog's confirm button, not this message itself,
                    // notifies GWActivity and closes the screen.
                    case 8192:
                    	 ProgressBarComm.hideProgressBar(localProgressBarLayout);
                    	 if(!isFinishing()){
                         new AlertDialog.Builder(FaWenDetailActivity.this)
                                 .setTitle("提示")
                                 .setMessage("提交成功")
                                 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int whichButton) {
                                    	 if(type == 1 ||type == 3){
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
        Session.getInstance().addActivity(this);
        // The activity expects extras to be present; title and param may be null, isYue defaults
        // to false and type to 0.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        param = bundle.getString("param");
        isYue = bundle.getBoolean("isYue", false);
        type = bundle.getInt("type");
        localTitle = (TextView) findViewById(R.id.title_content);
        localTitle.setText(title);
        localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
        localProgressBarLayout = (RelativeLayout) findViewById(R.id.gw_detail_progress_layout);
        localFirst  = (TextView) findViewById(R.id.gw_content_title);
        localDqrw  = (TextView) findViewById(R.id.gw_detail_dqrw_txt);
        localBh  = (TextView) findViewById(R.id.gw_detail_bh_txt);
        localBt  = (TextView) findViewById(R.id.gw_detail_bt_txt);
        localHj  = (TextView) findViewById(R.id.gw_detail_hj_txt);
        localMj  = (TextView) findViewById(R.id.gw_detail_mj_txt);
        localNgbm  = (TextView) findViewById(R.id.gw_detail_ngbm_txt);
        localNgr  = (TextView) findViewById(R.id.gw_detail_ngr_txt);
        localNgrq  = (TextView) findViewById(R.id.gw_detail_ngrq_txt);
        localWc = (ImageView) findViewById(R.id.gw_detail_wc);
        localCkwj = (ImageView) findViewById(R.id.gw_detail_ckwj);
        localSy = (ImageView) findViewById(R.id.gw_detail_sy);
        localAttachLayout = (LinearLayout) findViewById(R.id.gw_detail_attach_layout);
        localLayout = (LinearLayout) findViewById(R.id.gw_detail_yj_layout);
        localBottomLayout = (RelativeLayout) findViewById(R.id.gw_detail_bottom_layout);
        defMsgHandler = new DefMsgHandler(context);
        
        // Without param no detail is fetched, so the fields, the buttons and datas keep their
        // initial state.
        if(param!=null) {
            localHandler.sendEmptyMessage(INIT);
        }
        
        localSy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the progress bar is visible a request is in flight, so taps on send and
                // finish are ignored until it is hidden.
                if(!ProgressBarComm.isShowProgressBar(localProgressBarLayout)) {
                	Intent it = new Intent(FaWenDetailActivity.this,SYActivity.class);
                	// paramMaps travels as a Serializable extra; the loop below logs every key
                	// with its value.
                	it.putExtra("paramMaps", paramMaps);
                	Set<String> keySet = paramMaps.keySet();
                    for (String string : keySet) {
						Log.e("devlog", "string "+string+"-->"+paramMaps.get(string));
					}
                	it.putExtra("type", type);
                	startActivityForResult(it, REQUEST_SONGYUE);
                }
            }
        });
        
        localWc.setOnClickListener(new View.OnClickListener() {//完成
            @Override
            public void onClick(View v) {
                if(!ProgressBarComm.isShowProgressBar(localProgressBarLayout)) {
                    // Yue branch: __Click takes the value stored under WC, and param is switched
                    // from the detail address to the reply's formUrl, which is the address INIT2
                    // posts to.
                    if(isYue) {
                    	//阅件 提交
                    	paramMaps.put("__Click", paramMaps.get("WC"));
                    	param = datas.get("formUrl");
                    	// Both the heading and the current-task text empty means no document
                    	// content was loaded, and the dialog then closes the screen. Otherwise a
                    	// non-empty formUrl posts INIT2, and an empty one does nothing.
                    	if(StringUtils.isEmpty(localFirst.getText().toString()) && StringUtils.isEmpty(localDqrw.getText().toString())) {//未加载到文档内容
                    		if (!isFinishing()) {
                                new AlertDialog.Builder(FaWenDetailActivity.this)
                                        .setTitle("提示")
                                        .setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
                                        .setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                    	finish();
                                                    }
                                                }).show();
                            }
                    	}else if(StringUtils.isNotEmpty(param)){
                    		localHandler.sendEmptyMessage(INIT2);
                    	}
                	}else{//发文
                		// Non-yue branch: a non-empty hdok text is first shown as a confirmation,
                		// and only its confirm button opens WanChengActivity; without hdok it
                		// opens directly. In both paths nothing opens until detailRes is set.
                		String string = datas.get("hdok");
                		if(StringUtils.isNotEmpty(string)){
                			new AlertDialog.Builder(FaWenDetailActivity.this).setTitle("提示").setMessage(string)
                			.setPositiveButton("确定", new DialogInterface.OnClickListener() {//选中之后
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									if(detailRes!=null){
				                		Intent it = new Intent(FaWenDetailActivity.this, WanChengActivity.class);
				                    	it.putExtra("param", WC_PARAM);
				                    	it.putExtra("paramMaps", paramMaps);
				                    	startActivityForResult(it, WANCHENG_REQUESTCODE);
				                    }
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
                		}else{
                			if(detailRes!=null){
		                		Intent it = new Intent(FaWenDetailActivity.this, WanChengActivity.class);
		                    	it.putExtra("param", WC_PARAM);
		                    	it.putExtra("paramMaps", paramMaps);
		                    	startActivityForResult(it, WANCHENG_REQUESTCODE);
		                    }
                		}
                    }
                }
            }
        });
        
        localCkwj.setOnClickListener(new View.OnClickListener() {//查看文件
            @Override
            public void onClick(View v) {
                    // url comes from the chakanwenjian field of the detail reply and stays null
                    // until refreshDetail has run.
                    new ActivityUtil().openDialog(url, context);
            }
        });

        localBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    
    /**
     * Shows the progress bar and sends param as a CommReq with an empty TaskFaWenDetailRes to
     * fill. The reply goes to localHandler, where the failure check or the 4099 branch hides the
     * bar again.
     */
    private void INIT(){
    	ProgressBarComm.showProgressBar(localProgressBarLayout);
        CommReq req = new CommReq(param);
        TaskFaWenDetailRes res = new TaskFaWenDetailRes();
        HttpSendThread thread = new HttpSendThread();
        thread.sendHttpMsg(defMsgHandler,res, req, localHandler, context);
    }
    
    /**
     * Each text field is set only when its key is present, and the value is trimmed. A missing
     * title hides the heading, while other missing keys leave the layout's default text in place.
     */
    private void refreshDetail(HashMap<String, String> datas){
    	this.datas = datas;
    	if(datas.containsKey("title")){
    		localFirst.setText(datas.get("title").toString().trim());
    	}else{
    		localFirst.setVisibility(View.GONE);
    	}
    	if(datas.containsKey("dqrw")){
    		localDqrw.setText(datas.get("dqrw").toString().trim());
    	}
    	if(datas.containsKey("bianhao")){
    		localBh.setText(datas.get("bianhao").toString().trim());
    	}
    	if(datas.containsKey("ngbm")){
    		localNgbm.setText(datas.get("ngbm").toString().trim());
    	}
    	if(datas.containsKey("ngr")){
    		localNgr.setText(datas.get("ngr").toString().trim());
    	}
    	if(datas.containsKey("ngrq")){
    		localNgrq.setText(datas.get("ngrq").toString().trim());
    	}
    	if(datas.containsKey("biaoti")){
    		localBt.setText(datas.get("biaoti").toString().trim());
    	}
    	if(datas.containsKey("huanji")){
    		localHj.setText(datas.get("huanji").toString().trim());
    	}
    	if(datas.containsKey("miji")){
    		localMj.setText(datas.get("miji").toString().trim());
    	}
    	url = datas.get("chakanwenjian");
    	// Each entry of params2 becomes one opinion block: the key as a blue heading, the value on
    	// the next line, followed by a 1-pixel gray divider. The text goes through Html.fromHtml,
    	// so markup inside values is rendered rather than shown literally.
    	Set<String> keySet = detailRes.getParams2().keySet();
		for (String string : keySet) {//处理意见
			TextView localText = new TextView(context);
			localText.setTextSize(17f);
			localText.setText(Html.fromHtml("<font color='#478ee8'>" + string + "</font><br/>"+ detailRes.getParams2().get(string) + "<br/>"));
			localLayout.addView(localText);
			// The margin cast only works after addView: the LinearLayout then supplies
			// LinearLayout.LayoutParams, a MarginLayoutParams subclass, while a new view has no
			// layout params before it is added.
			ViewGroup.MarginLayoutParams localParams = (ViewGroup.MarginLayoutParams) localText.getLayoutParams();
			localParams.topMargin = 5;
			localText.setLayoutParams(localParams);
			TextView line = new TextView(context);
			ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			line.setLayoutParams(lineParams);
			line.setBackgroundColor(getResources().getColor(R.color.line_gray));
			localLayout.addView(line);
		}
    	if(datas != null) {
            String isChakanwenButton = datas.get("isChakanwenButton");//是否显示查看文件
            String isWanChenButton = datas.get("isWanChenButton");//是否显示完成
            String isSongyueButton = datas.get("isSongyueButton");//是否显示送阅
            
            // For each button flag, "no" hides the button, and any other non-empty value shows
            // both the button and the bottom bar. An empty or missing flag leaves both as the
            // layout defines them.
            if(StringUtils.isNotEmpty(isSongyueButton)) {
                if("no".equals(isSongyueButton)) {
                    localSy.setVisibility(View.GONE);
                }else {
                    localSy.setVisibility(View.VISIBLE);
                    localBottomLayout.setVisibility(View.VISIBLE);
                }
            }
            if(StringUtils.isNotEmpty(isChakanwenButton)) {
                if("no".equals(isChakanwenButton)) {
                    localCkwj.setVisibility(View.GONE);
                }else {//显示
                	localCkwj.setVisibility(View.VISIBLE);
                	localBottomLayout.setVisibility(View.VISIBLE);
                }
            }
            // View-file moves to the left edge with a 10-pixel margin when the send flag is
            // missing or "no" and view-file is shown. Example: send flag absent and view-file
            // "yes" moves it; a send flag of "" is neither null nor "no", so it stays put.
            if((isSongyueButton == null || (isSongyueButton !=null && "no".equals(isSongyueButton))) && StringUtils.isNotEmpty(isChakanwenButton) && !("no".equals(isChakanwenButton))) {//设置查看文件的位置
            	RelativeLayout.LayoutParams	layoutParams =  (RelativeLayout.LayoutParams)localCkwj.getLayoutParams();
            	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            	layoutParams.leftMargin = 10;
            	localCkwj.setLayoutParams(layoutParams);
            }
            
            // For yue documents a missing isWanChenButton key shows the finish button and the bar,
            // while for others a missing key leaves the default. In both cases "no" replaces the
            // heading with a red notice and hides the button.
            if(isYue){//阅件
            	boolean containsKey = datas.containsKey("isWanChenButton");//没有该字段
            	if(!containsKey){
            		localWc.setVisibility(View.VISIBLE);
                	localBottomLayout.setVisibility(View.VISIBLE);
            	}else{
            		if(StringUtils.isNotEmpty(isWanChenButton)){
            			 if("no".equals(isWanChenButton)) {
                             localFirst.setText("此节点请到电脑上操作.");
                             localFirst.setTextColor(getResources().getColor(R.color.red));
                             localWc.setVisibility(View.GONE);
                         }else {
                        	 localWc.setVisibility(View.VISIBLE);
                        	 localBottomLayout.setVisibility(View.VISIBLE);
                         }
            		}
            	}
            }else {
	            if(StringUtils.isNotEmpty(isWanChenButton)) {
	                if("no".equals(isWanChenButton)) {
	                    localFirst.setText("此节点请到电脑上操作.");
	                    localFirst.setTextColor(getResources().getColor(R.color.red));
	                    localWc.setVisibility(View.GONE);
	                }else {
	                    localWc.setVisibility(View.VISIBLE);
	                    localBottomLayout.setVisibility(View.VISIBLE);
	                }
	            }
            }
            // The attachment area is shown only when the reply lists at least one attachment.
            if(detailRes.getAttachmentMaps().size()>0){
                refreshAttach();
                localAttachLayout.setVisibility(View.VISIBLE);
            } else {
                localAttachLayout.setVisibility(View.GONE);
            }
    	}
    }
    
    /**
     * 附件
     */
    private void refreshAttach() {
        // Each key becomes the display name and its value the link; HashMap iteration decides the
        // order, so attachments appear in no fixed order.
        HashMap<String, String> attachmentMaps = detailRes.getAttachmentMaps();
        if(attachmentMaps!=null) {
            Set<String> keySet = attachmentMaps.keySet();
            for (String string : keySet) {
                AttachmentFile attach = new AttachmentFile();
                attach.setName(string);
                attach.setHref(attachmentMaps.get(string));
                list.add(attach);
            }
        }
        // The list passed in is the field itself, so the assignment at the top of setAdapter
        // leaves it unchanged.
        setAdapter(this, list);
    }
    
    /**
     * For each attachment this adds an icon chosen from the link's file extension, with the name
     * centred below it; tapping the icon opens that link through openDialog.
     */
    private void setAdapter(final Context context, ArrayList<AttachmentFile> lists) {
        list = lists;
        for (int i=0; i<list.size(); i++) {
        	final ImageView imageView = new ImageView(context);
            String extension = FileUtil.getExtension(list.get(i).getHref());
            imageView.setImageDrawable(Utils.getDrawableByFileName(context, extension));
            // The link is copied into a final local so that each click listener keeps its own
            // attachment rather than the loop index.
            final String href = list.get(i).getHref();
            imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 new ActivityUtil().openDialog(href, context);
				}
			});
            localAttachLayout.addView(imageView);
            // Same post-addView cast as the opinion blocks; the icon gets a 15 top margin and the
            // name below gets a 10 bottom margin.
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
     * 完成   送阅 处理
     */
	private void INIT2() {
		// Keys come from paramMaps while writes go to the copy, so the set being iterated is never
		// modified during the loop. A value whose text is empty, such as "", is copied into
		// submitMaps unchanged.
		Set<String> keySet = paramMaps.keySet();
		HashMap<String,Object> submitMaps = new HashMap<String,Object>(paramMaps);
        for (String string : keySet) {
        	if(StringUtils.isNotEmpty(paramMaps.get(string).toString())){
        		// Decoded values go into a copy, so paramMaps keeps its Base64 text and a later
        		// submit decodes the same values again from the original.
        		submitMaps.put(string, new String(Base64.decode(paramMaps.get(string).toString())));
        	}
		}
        Log.e("devlog", "__Click "+paramMaps.get("__Click"));
        ProgressBarComm.showProgressBar(localProgressBarLayout);
        // Posts to param, which the finish button has just set to formUrl; failures are reported
        // by the handler's ResponseMsg check.
        SongYueSubmitReq req = new SongYueSubmitReq(param, submitMaps, false);
        YWRes res = new YWRes();
        HttpSendThread thread = new HttpSendThread();
        thread.sendHttpMsg(defMsgHandler, res, req,localHandler, context);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for WANCHENG_REQUESTCODE is acted on: type 1 or 3 first posts 1005 to
		// GWActivity's static handler, then the screen closes. Any other result or request code
		// keeps it open.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case WANCHENG_REQUESTCODE://完成返回
				 if(type == 1 ||type == 3){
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
		// Runs on every resume, including the first one right after onCreate.
		ActivityUtil.HHCS(context);
	}
}
