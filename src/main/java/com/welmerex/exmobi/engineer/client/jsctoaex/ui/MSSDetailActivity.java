/*
 * Shows one detail record fetched from the address passed in the intent extra url, with an HTML
 * body, attachment icons and a completion button. onCreate builds the handler before init, because
 * init sends INIT to it when the address is non-empty. INIT shows the progress overlay and starts
 * an HTTP request, and a reply arriving as message 4099 with a TaskFaWenDetailRes is stored in
 * detail and drawn by refreshDetail. The completion button opens MssWanChengActivity with
 * paramMaps and the result. When that screen returns RESULT_OK, this screen tells MssActivity and
 * GWActivity through their static handlers to refresh, then closes.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.DetailAttachAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.TaskFaWenDetailRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.FileUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * MSS详情
 *
 */
public class MSSDetailActivity extends SwipeBackActivity {
    private Context context;
    /**
     * Set only when the 4099 reply arrives; the completion button, refreshDetail and refreshAttach
     * all read it.
     */
    private TaskFaWenDetailRes detail;
    private DefMsgHandler defMsgHandler;
    /**
     * The request address taken from the url extra. If it is empty, no request is sent and the
     * page stays blank.
     */
    private String param;
    private Handler localHandler;

    
    private DetailAttachAdapter adapter;

    //UI
    private TextView localTitle;
    private RelativeLayout localBack;
    private RelativeLayout localBottomLayout;
    private WebView localContent;
    private ImageView localWc;
    private RelativeLayout localProgressBar;
    private LinearLayout localAttachLayout;

    /**
     * Message code that starts the request. It must differ from the reply code 4099 handled in the
     * same switch.
     */
    private final int INIT = 0x65;
    
    /**
     * Attachment rows. refreshAttach appends to this list without clearing it, and setAdapter
     * draws every entry.
     */
    private ArrayList<AttachmentFile> list = new  ArrayList<AttachmentFile>();
    
    /**
     * Holds processid, canshu1 and canshu2 copied from the reply; the whole map is passed to the
     * completion screen.
     */
    HashMap<String,String> paramMaps = new HashMap<String,String>();
    /**
     * Request code that onActivityResult uses to recognise the completion screen's result.
     */
    private final int WANCHENG_REQUESTCODE = 0x3e8;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mss_detail);
        // Order matters: init may send INIT at once, so localHandler must already exist.
        initHandler();
        init();
    }
    
    private void initHandler() {
        localHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Error replies are screened before the switch. A network failure or a not-OK
                // result hides the overlay, shows the error and returns.
                if(msg.obj instanceof ResponseMsg){
                    ResponseMsg rm = (ResponseMsg)msg.obj;
                    if(rm.isNetWorkError()){
                        ProgressBarComm.hideProgressBar(localProgressBar );
                        
                        // No dialog is shown while the activity is finishing, since it cannot be
                        // attached to a window being torn down.
                        if(!MSSDetailActivity.this.isFinishing()){
                            
                            new AlertDialog.Builder(context).setTitle("提示")
                            .setMessage(rm.getErrInfo())
                            .setPositiveButton("确定", 
                                new DialogInterface.OnClickListener() {
                                    
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).show();
                        }
                        return;
                    }
                    
                    if(!rm.isOK()){
                        ProgressBarComm.hideProgressBar(localProgressBar );
                        
                        if(!MSSDetailActivity.this.isFinishing()){

                            new AlertDialog.Builder(context).setTitle("提示")
                            .setMessage(rm.getErrInfo())
                            .setPositiveButton("确定", 
                                new DialogInterface.OnClickListener() {
                                    
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).show();
                        }
                        return;
                    }
                }
                
                switch(msg.what){
                case INIT:
                    // Message INIT runs the request method of the same name.
                    INIT();
                    break;
                case 4099:
                    // The overlay is hidden for any 4099 message, even when its object is not the
                    // expected type.
                    ProgressBarComm.hideProgressBar(localProgressBar);
                    if(msg.obj instanceof TaskFaWenDetailRes){
                        detail = (TaskFaWenDetailRes)msg.obj;
                        // Only three keys are copied; a key the server leaves out is stored with a
                        // null value.
                        final HashMap<String, String> params = detail.getParams();
                        paramMaps.put("processid", params.get("processid"));
                        paramMaps.put("canshu1", params.get("canshu1"));
                        paramMaps.put("canshu2", params.get("canshu2"));
                        // Draws the body, the button state and the attachments from the same
                        // params map.
                        refreshDetail(detail.getParams());
                    }
                    break;
                }
            }
        };
    }
    
    private void init() {
        context = this;
        defMsgHandler = new DefMsgHandler(context);
        param = getIntent().getExtras().getString("url");
        
        //TITLE
        localTitle = (TextView)findViewById(R.id.title_content);
        localTitle.setText("MSS详情");
        //返回键
        localBack = (RelativeLayout)findViewById(R.id.title_back_layout);
        //附件
        localAttachLayout = (LinearLayout)findViewById(R.id.mss_detail_attach_layout);
        //底部
        localBottomLayout = (RelativeLayout)findViewById(R.id.mss_detail_bottom_layout);
        //CONTENT
        localContent = (WebView)findViewById(R.id.mss_detail_webview);
        localContent.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript is turned on so scripts in the server HTML can run. Text is decoded as UTF-8,
        // and zoom by pinch or by on-screen buttons is allowed.
        localContent.getSettings().setJavaScriptEnabled(true);
        localContent.getSettings().setSupportZoom(true);
        localContent.getSettings().setBuiltInZoomControls(true);
        //添加完成按钮
        localWc = (ImageView)findViewById(R.id.mss_detail_wc);
        //转圈的圈圈
        localProgressBar = (RelativeLayout)findViewById(R.id.mss_detail_progress_layout);
        
        
        // Only a non-empty address triggers the load; otherwise no request is made.
        if(StringUtils.isNotEmpty(param)){
            localHandler.sendEmptyMessage(INIT);
        }
        
        localBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        localWc.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // A visible overlay means the detail is still loading, so the tap is ignored.
                if(ProgressBarComm.isShowProgressBar(localProgressBar)){
                    return;
                }
                //完成界面
                Intent it = new Intent(MSSDetailActivity.this,MssWanChengActivity.class);
                //paramMaps是后台返回数据
                it.putExtra("paramMaps", paramMaps);
                it.putExtra("result",detail.getResult());
                // Started for a result so that onActivityResult can react when the completion
                // screen reports success.
                startActivityForResult(it, WANCHENG_REQUESTCODE);
            }
        });
    }
    
    /**
     * Turns each attachment map entry into an AttachmentFile, with the key as the name and the
     * value as the link, then draws them. The order follows HashMap iteration, which is
     * unspecified.
     */
    private void refreshAttach(){
        HashMap<String, String> attachmentMaps = detail.getAttachmentMaps();
        if(attachmentMaps!=null){
            Set<String> keySet = attachmentMaps.keySet();
            for(String key:keySet){
                AttachmentFile attach = new AttachmentFile();
                attach.setName(key);
                attach.setHref(attachmentMaps.get(key));
                list.add(attach);
            }
        }
        setAdapter(MSSDetailActivity.this, list);
    }
    
    //为每个附件添加图标和文件名
    private void  setAdapter(final Context context,ArrayList<AttachmentFile> lists){
        // When called from refreshAttach this is the same list object, so the assignment changes
        // nothing there.
        list = lists;
        for(int i = 0;i<list.size();i++){
               ImageView imageView = new ImageView(context);
               // The file extension chooses the icon through Utils.getDrawableByFileName.
               String name = FileUtil.getExtension(list.get(i).getName());
               imageView.setImageDrawable(Utils.getDrawableByFileName(context, name));
               // Copied to a final local so each click listener opens its own attachment.
               final String href = list.get(i).getHref();
               imageView.setOnClickListener(new View.OnClickListener() {
                      
                @Override
                public void onClick(View v) {
                    new ActivityUtil().openDialog(href,context);
                }
            });
            
            // Added before the layout params are read: a new view has none until a parent assigns
            // them, and LinearLayout assigns margin-capable ones, which the cast below relies on.
            localAttachLayout.addView(imageView);
            //设置间距
            ViewGroup.MarginLayoutParams lp1 = (ViewGroup.MarginLayoutParams)imageView.getLayoutParams();
            // Margins are in pixels, 15 above each icon and 10 below each name, so the gaps do not
            // scale with screen density.
            lp1.topMargin = 15;
            imageView.setLayoutParams(lp1);
          
            
            TextView textView = new TextView(context);
            textView.setText(list.get(i).getName());
            textView.setGravity(Gravity.CENTER);
            localAttachLayout.addView(textView);
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams)textView.getLayoutParams();
            //文字与图片的间距
            lp2.bottomMargin = 10;
            textView.setLayoutParams(lp2);
        }
    }
    
    /**
     * Shows the overlay, then sends param as a CommReq together with an empty TaskFaWenDetailRes
     * to be filled; localHandler is passed so the reply returns to it.
     */
    private void INIT() {
        ProgressBarComm.showProgressBar(localProgressBar);
        CommReq req1 = new CommReq(param);
        TaskFaWenDetailRes res1 = new TaskFaWenDetailRes();
        new HttpSendThread().sendHttpMsg(
                        defMsgHandler, res1, req1,
                        localHandler, context);
    }
    
    /**
     * Loads maindetail as UTF-8 HTML with a null base URL, so relative links in it do not resolve
     * against any server.
     */
    private void refreshDetail(HashMap<String, String> datas) {
        String mainDetail = datas.get("maindetail");
        //内容
        localContent.loadDataWithBaseURL(null, mainDetail, "text/html", "utf-8", null);
        if(datas != null){
            // With no isWanChenButton key, the button and the bottom bar are shown. The value no
            // hides only the button and leaves the bar as it was. An empty value changes nothing,
            // and any other value shows both.
            boolean containsKey = datas.containsKey("isWanChenButton");
            if(!containsKey){
                localWc.setVisibility(View.VISIBLE);
                localBottomLayout.setVisibility(View.VISIBLE);
            }else{
                String isWanChenButton = datas.get("isWanChenButton");
                if(StringUtils.isNotEmpty(isWanChenButton)){
                    if("no".equals(isWanChenButton)){
                        localWc.setVisibility(View.GONE);
                    }else{
                        localWc.setVisibility(View.VISIBLE);
                        localBottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            //附件
            if(detail.getAttachmentMaps().size()>0){
                // Attachments are drawn only when the map has entries; otherwise the attachment
                // area is hidden.
                refreshAttach();
                localAttachLayout.setVisibility(View.VISIBLE);
            }else{
                localAttachLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Acts only on RESULT_OK; if the completion screen is cancelled, this page stays open
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //成功之后会返回
        if(resultCode==Activity.RESULT_OK){
            // The two refresh messages go to static handlers owned by other screens, which must
            // have been created before this runs; afterwards this page closes.
            if(requestCode==WANCHENG_REQUESTCODE){
                //刷新MSS主界面
                MssActivity.localHandler.sendEmptyMessage(102);
                //刷新GWActivity
                GWActivity.localHandler.sendEmptyMessage(1001);
                //结束当前的MSS详情页面,返回到MSS主页
               this.finish();
            }
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        ActivityUtil.HHCS(this);
    }
}
