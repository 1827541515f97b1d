/*
 * Runs a device-binding sign-in form. It reads username, password, mobile number, ID number and a
 * prefilled IMSI, checks that the first four are non-empty, and posts them as one form-encoded
 * string in up to two HTTP steps. A submit tap stores the fields, builds param and sends INIT to
 * localHandler. The handler shows the progress overlay and starts the first request, and a reply
 * arriving as message 4104 with a BindRes decides what happens next. Status success leads, after a
 * dialog, to WelcomeActivity; status exists asks for confirmation and then sends INIT2, which
 * posts the same param to the second endpoint; any other status only shows the server message.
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
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.BindRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq2;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;

public class LoginActivity extends  Activity{
    
    private Context context;

    private ImageView localBack;

    private TextView localTitle;

    private EditText localUsername;
    private EditText localPassword;
    private EditText localMobile;
    private EditText localID;
    private EditText localIMSI;
    private RelativeLayout localProgressBarLayout;
    private ProgressBar localProgressBar;

    private RelativeLayout localSubmit;

    private Handler localHandler;

    private DefMsgHandler defMsgHandler;
    /**
     * Trimmed form values set by isValid. It stops at the first empty box, so later fields keep
     * what the previous attempt stored, but param is built only when all four are set.
     */
    private String yhm;
    private String mm;
    private String sfzh;
    private String sjh;
    /**
     * Form body shared by both binding steps. It stays null until a submit passes isValid, and
     * INIT2 is sent only from a dialog shown after a reply, so by then param has been set.
     */
    private String param;
	/**
	 * Endpoint for the first binding step, used by INIT.
	 */
	private final String BIND_URL = "https://mobile-office.example/process/apps/jsctoaPhone/server/jsp/bangding.jsp";  // 绑定设备第一次验证
	
	/**
	 * Endpoint for the second step, used by INIT2 after the server answers exists.
	 */
	private final String BIND_URL2 = "https://mobile-office.example/process/apps/jsctoaPhone/server/jsp/bangding2.jsp";   // 绑定设备第二次验证

    /**
     * Message codes for localHandler. They must differ from the reply code 4104 handled in the
     * same switch.
     */
    private final int INIT = 1;
    private final int INIT2 = 2;
    
    /**
     * Used once in init to prefill the IMSI box with the subscriber ID.
     */
    TelephonyManager localTelephonyManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        init();
        initHandler();
        localSubmit.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // The progress overlay doubles as a busy flag: it is shown as each request starts
                // and hidden when an error or a 4104 reply arrives, so taps during a request are
                // ignored.
                if(ProgressBarComm.isShowProgressBar(localProgressBarLayout)){
                    return;
                }
               
                if(isValid()){
                    // param is built only here and reused by the INIT2 step, so the second request
                    // carries the values from the last valid submit. Only the password is
                    // Base64-encoded; every value has its form-reserved characters escaped. isValid
                    // never checks the IMSI box, so it may be empty.
                    param="username="+escapeParam(yhm)+"&password="+escapeParam(Base64.encode(mm.getBytes()))+"&mobileNumber="+
                          escapeParam(sjh)+"&ImsiNumber="+escapeParam(localIMSI.getText().toString())+"&pidNumber="+escapeParam(sfzh);
                    // Sending through the handler, instead of starting the request here, keeps
                    // INIT and INIT2 on one path inside handleMessage on the main thread.
                    localHandler.sendEmptyMessage(INIT);
                }
            }
        });
        
        
    }

    private void init() {
        context = this;
        
        localBack = (ImageView)findViewById(R.id.title_back);
        // This is the first screen of the flow, so the title back arrow is hidden; leaving goes
        // through the Back key in onKeyDown.
        localBack.setVisibility(View.GONE);
        
        //绑定手机的IMSI
        localTelephonyManager  =
                (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        localTitle = (TextView)findViewById(R.id.title_content);
        localTitle.setText(R.string.login_title);
        //用户名
        localUsername = (EditText)findViewById(R.id.login_username);
        //密码
        localPassword = (EditText)findViewById(R.id.login_password);
        //手机号
        localMobile = (EditText)findViewById(R.id.login_mobile);
        //身份证号
        localID = (EditText)findViewById(R.id.login_id);
        //IMSI
        localIMSI = (EditText)findViewById(R.id.login_imsi);
        // IMSI号
        localIMSI.setText(localTelephonyManager.getSubscriberId());
        
        
        // Overlay passed to ProgressBarComm; the submit listener also reads its visibility as the
        // in-flight flag.
        localProgressBarLayout = (RelativeLayout) findViewById(R.id.login_progress_layout);
        
        localSubmit = (RelativeLayout)findViewById(R.id.login_submit);

        // One DefMsgHandler serves both binding requests and is passed to every HttpSendThread the
        // handler starts.
        defMsgHandler = new DefMsgHandler(this);

    }

    /**
     * Must run before any message is sent; onCreate calls it right after init and before the
     * submit listener can fire.
     */
    private void initHandler() {
        localHandler = new Handler(){
          //解析子线程传递来的错误信息
            @Override
            public void handleMessage(final Message msg) {
                // Replies that are a ResponseMsg are screened before the switch. A network error
                // or a not-OK result hides the overlay, shows the error text and returns, so the
                // switch never sees them.
                if(msg.obj instanceof ResponseMsg){
                    ResponseMsg rm = (ResponseMsg)msg.obj;
                    if(rm.isNetWorkError()){
                        ProgressBarComm.hideProgressBar(localProgressBarLayout);
                        
                        // Skips the dialog while the activity is finishing, since a dialog cannot
                        // be attached to a window that is being torn down.
                        if(!LoginActivity.this.isFinishing()){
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
                    
                    // Same handling as the network case, for a response the server reported as
                    // failed.
                    if(!rm.isOK()){
                        ProgressBarComm.hideProgressBar(localProgressBarLayout);
                        
                        if(!LoginActivity.this.isFinishing()){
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
                //绑定设备第一次验证
                case INIT:
                    // Showing the overlay first is what blocks a second submit until this request
                    // answers.
                    ProgressBarComm.showProgressBar(localProgressBarLayout);
                    CommReq2 req = new CommReq2(BIND_URL, param);
                    BindRes res = new BindRes();
                     
                    // A new thread object is used per request. localHandler is handed over so the
                    // reply can come back to this switch, where 4104 carrying a BindRes is
                    // handled.
                    new HttpSendThread().sendHttpMsg(
                                    defMsgHandler, res, req, 
                                    localHandler, context);
                    break;
                 //绑定设备第二次验证   
                case INIT2:
                    ProgressBarComm.showProgressBar(localProgressBarLayout);
                    // Reuses param from the last valid submit, so the second step sends exactly
                    // what the first one did.
                    CommReq2 req2 = new CommReq2(BIND_URL2, param);
                    BindRes res2 = new BindRes();
                     
                    new HttpSendThread().sendHttpMsg(
                                    defMsgHandler, res2, req2, 
                                    localHandler, context);
                    break;
                 //接收服务器返回的数据
                case 4104:
                    // Hidden before the result is inspected, so every outcome below leaves the
                    // form usable again, including an empty status that shows nothing.
                    ProgressBarComm.hideProgressBar(localProgressBarLayout);
                    if(msg.obj instanceof BindRes){
                        final BindRes br = (BindRes)msg.obj;
                        if(br.isOK()){
                            String state =br.getStatus();
                            // A null or empty status shows no dialog at all; the user can simply
                            // submit again.
                            if(!TextUtils.isEmpty(state)){
                                // Status values are matched case-sensitively: first success, then
                                // exists, then any other value.
                                if("success".equals(state)){
                                    if(!LoginActivity.this.isFinishing()){
                                    new AlertDialog.Builder(LoginActivity.this).setTitle("提示")
                                    .setMessage(br.getMessage())
                                    .setPositiveButton("确定", 
                                        new DialogInterface.OnClickListener() {
                                            
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                //登陆成功跳转到首页
                                                Intent intent = new Intent(LoginActivity.this,WelcomeActivity.class);
                                                startActivity(intent);
                                                // Finishing here removes the login screen, so Back
                                                // from WelcomeActivity does not return to it.
                                                finish();
                                            }
                                        }).show();
                                    }
                                }else if("exists".equals(state)){
                                    if(!LoginActivity.this.isFinishing()){
                                    new AlertDialog.Builder(context).setTitle("提示")
                                    .setMessage(br.getMessage())
                                    .setPositiveButton("确定", 
                                        new DialogInterface.OnClickListener() {
                                            
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Confirming starts the second binding step. Cancel
                                                // below just closes the dialog and leaves the
                                                // binding unfinished.
                                                localHandler.sendEmptyMessage(INIT2);
                                            }
                                        }).setNegativeButton("取消", 
                                                new DialogInterface.OnClickListener() {
                                                    
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        
                                                    }
                                                }).show();
                                    }
                                    
                                }else{
                                    // Any other status is only reported; no further request is
                                    // made.
                                    if(!LoginActivity.this.isFinishing()){
                                        new AlertDialog.Builder(context).setTitle("提示")
                                        .setMessage(br.getMessage())
                                        .setPositiveButton("确定", 
                                            new DialogInterface.OnClickListener() {
                                                
                                                @Override
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    
                                                }
                                            }).show();
                                    }
                                    
                                }
                            }
                        }else{
                            // A BindRes that is not OK shows its message the same way and ends the
                            // exchange.
                            if(!LoginActivity.this.isFinishing()){
                                new AlertDialog.Builder(context).setTitle("提示")
                                .setMessage(br.getMessage())
                                .setPositiveButton("确定", 
                                    new DialogInterface.OnClickListener() {
                                        
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            
                                        }
                                    }).show();
                            }
                            
                        }
                    }
                    break;
                }
            }
        };
    }

    /**
     * Percent-escapes the four characters that would break the key=value&key=value body. The %
     * must be replaced first, or the % of each later escape would be escaped again. Example: a+b=%
     * becomes a+b=%25, then a%2Bb=%25, then a%2Bb%3D%25. A null value would throw; callers pass
     * box text or Base64.encode output.
     */
    private static String escapeParam(String value) {
        return value.replace("%", "%25").replace("+", "%2B").replace("&", "%26").replace("=", "%3D");
    }

    /**
     * Shows the prompt as a toast, moves focus to the empty box and marks that box with an inline
     * error.
     */
    private void showToast(String msg,EditText txt) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        txt.requestFocus();
        txt.setError("不能为空");
    }
        
    /**
     * Checks username, password, mobile and ID in that order and stops at the first empty one,
     * prompting only for it. Values are trimmed, so a password with leading or trailing spaces is
     * sent without them. Returns true only when all four are non-empty.
     */
    private boolean isValid(){
        boolean flag = false;
        yhm = localUsername.getText().toString().trim();
        if(TextUtils.isEmpty(yhm)){
            showToast("请输入用户名",localUsername);
        }else{
            mm = localPassword.getText().toString().trim();
            if(TextUtils.isEmpty(mm)){
                showToast("请输入密码",localPassword);
            }else{
                sjh = localMobile.getText().toString().trim();
                if(TextUtils.isEmpty(sjh)){
                    showToast("请输入手机号",localMobile);
                }else{
                    sfzh = localID.getText().toString().trim();
                    if(TextUtils.isEmpty(sfzh)){
                        showToast("请输入身份证号",localID);
                    }else{
                        flag = true;
                    }
                    
                }
            }
        }
        
        return flag;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on this screen ends the whole app. Session is told to exit, then System.exit(0)
        // kills the process, so no activity below this one is shown.
        if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
            Session.getInstance().exit();
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        ActivityUtil.HHCS(LoginActivity.this.context);
    }
}
