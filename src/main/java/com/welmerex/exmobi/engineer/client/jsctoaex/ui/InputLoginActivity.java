/*
 * Drives a two-step login screen: a first request fetches a URL, and a second request posts the
 * trimmed user name and the Base64-encoded password to that URL. Every step runs as a message on
 * one Handler. Clicks, auto-login at startup and the responses from HttpSendThread are all posted
 * to it, so the UI changes on one thread. A shared "dishi" preference holds the chosen unit code.
 * A login whose returned code differs from the stored one stores the returned code and starts the
 * whole flow again. The auto-login icon's drawable doubles as the on/off flag for saving
 * credentials.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.BaseJsonResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq2;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginPreReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;

import org.apache.commons.lang.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 输入用户名和密码登陆
 */
public class InputLoginActivity extends Activity implements View.OnClickListener {
    
    /**
     * Local message codes 1 to 4 share the Handler with the response codes 4096 and 4112. Any new
     * code must avoid those values.
     */
    private final int CHOOSE_CITY = 1;

    /**
     * This is the request code for startActivityForResult, not a Handler message, so it may
     * overlap with nothing in the switch.
     */
    private final int CHOOSE_CITY_RESULT = 9;

    private final int TOGGLE_LOGIN = 2;

    private final int LOGIN_PRE = 3;

    private final int GO_MAIN = 4;

    /**
     * These three keys are written on a successful login when auto-login is on. They are read back
     * in onCreate to refill the fields.
     */
    public static final String AUTO_LOGIN_KEY = "autoLogin";

    public static final String AUTO_LOGIN_UKEY = "autoLoginName";

    public static final String AUTO_LOGIN_PKEY = "autoLoginPwd";

    /**
     * This is the fixed first-step address. Its response supplies the URL that login() posts
     * credentials to.
     */
    private final String LOGIN_PRE_URL = "http://portal.example/wps/myportal/mobilehome";

    private DefMsgHandler defMsgHandler = null;

    /**
     * One Handler receives both the local UI commands and the network results that HttpSendThread
     * sends back.
     */
    private Handler localHandler = null;

    private EditText username;

    private EditText password;

    private RelativeLayout cityLayout;

    private TextView city;

    private ImageView autoLoginBtn;

    private ImageView cityBtn;

    private RelativeLayout loginBtnLayout;

    private RelativeLayout localProgressBarLayout;

    private Context context;

    /**
     * init must run before initHandler and rendeCity, because both use the views and context that
     * init assigns. The auto-login branch needs the Handler to exist already.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.input_login);

        init();

        initHandler();

        rendeCity();

        // Only the stored string "1" counts as enabled; a missing preference defaults to "0".
        if (ActivityUtil.getPreference(context, AUTO_LOGIN_KEY, "0").equals("1")) {
            String savedName = ActivityUtil.getPreference(context, AUTO_LOGIN_UKEY, "");
            String savedPwd = ActivityUtil.getPreference(context, AUTO_LOGIN_PKEY, "");

            username.setText(savedName);
            password.setText(savedPwd);

            autoLoginBtn.setImageResource(R.drawable.loginck);

            // Auto-login is posted instead of being called directly. It therefore runs after
            // onCreate returns, through the same validation path as a button press.
            localHandler.sendEmptyMessage(LOGIN_PRE);

        }

        // This registers the screen with Session so that Session.exit() on back can close it along
        // with the other registered activities.
        Session.getInstance().addActivity(this);
    }

    private void init() {
        context = this;

        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);

        cityLayout = (RelativeLayout) findViewById(R.id.city_layout);
        loginBtnLayout = (RelativeLayout) findViewById(R.id.loginBtn_layout);
        localProgressBarLayout = (RelativeLayout) findViewById(R.id.login_progress_layout);

        city = (TextView) findViewById(R.id.city);
        autoLoginBtn = (ImageView) findViewById(R.id.auto_login_btn);
        cityBtn = (ImageView) findViewById(R.id.city_btn);

        // DefMsgHandler is passed to every HttpSendThread request, next to localHandler.
        defMsgHandler = new DefMsgHandler(this);

        cityLayout.setOnClickListener(this);
        cityBtn.setOnClickListener(this);
        loginBtnLayout.setOnClickListener(this);
        autoLoginBtn.setOnClickListener(this);

    }

    /**
     * This maps the stored "dishi" code to its display label and is the reverse of the table in
     * onActivityResult. An empty value or "mail" shows the first entry. An unrecognised code
     * leaves the TextView's current text as it is.
     */
    private void rendeCity() {
        String dishi = ActivityUtil.getPreference(context, "dishi", "");
        if (StringUtils.isEmpty(dishi) || dishi.equals("mail")) {
            city.setText("江苏省公司");
        } else {
            if (dishi.equals("mailcz")) {
                city.setText("常州分公司");
            } else if (dishi.equals("mailnj")) {
                city.setText("南京分公司");
            } else if (dishi.equals("mailnt")) {
                city.setText("南通分公司");
            } else if (dishi.equals("maillyg")) {
                city.setText("连云港分公司");
            } else if (dishi.equals("mailha")) {
                city.setText("淮安分公司");
            } else if (dishi.equals("mailsq")) {
                city.setText("宿迁分公司");
            } else if (dishi.equals("mailsz")) {
                city.setText("苏州分公司");
            } else if (dishi.equals("mailtz")) {
                city.setText("泰州分公司");
            } else if (dishi.equals("mailwx")) {
                city.setText("无锡分公司");
            } else if (dishi.equals("mailxz")) {
                city.setText("徐州分公司");
            } else if (dishi.equals("mailyc")) {
                city.setText("盐城分公司");
            } else if (dishi.equals("mailyz")) {
                city.setText("扬州分公司");
            } else if (dishi.equals("mailzj")) {
                city.setText("镇江分公司");
            }
        }

    }

    private void initHandler() {
        localHandler = new Handler() {
            public void handleMessage(Message msg) {

                // A network failure is handled before the switch, whatever msg.what is. The
                // progress bar is hidden and the error is shown, and returning here keeps the
                // response cases from casting a failed result. The isFinishing check avoids
                // showing a dialog on a closing window.
                if (msg.obj instanceof ResponseMsg) {
                    ResponseMsg rm = (ResponseMsg) msg.obj;
                    if (rm.isNetWorkError()) {
                        ProgressBarComm.hideProgressBar(localProgressBarLayout);
                        if (!InputLoginActivity.this.isFinishing()) {
                            new AlertDialog.Builder(context).setTitle("提示").setMessage(
                                    rm.getErrInfo()).setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    }).show();
                        }

                        return;

                    }

                }

                switch (msg.what) {
                case CHOOSE_CITY:
                    chooseCity();
                    break;
                case TOGGLE_LOGIN:
                    toggleAutoLogin();
                    break;
                case LOGIN_PRE:
                    loginPre();
                    break;
                // login response
                case 4096:
                    // The payload is cast according to msg.what, so a message with code 4096 must
                    // carry a LoginReq.
                    LoginReq loginReq = (LoginReq) msg.obj;
                    checkLogin(loginReq);
                    break;
                // pre-login response
                case 4112:
                    // The first-step result supplies the target URL. The chain goes on into
                    // login() while the progress bar from loginPre stays visible.
                    LoginPreReq req = (LoginPreReq) msg.obj;
                    login(req.getUrl());
                    break;
                case GO_MAIN:

                    // The progress bar is hidden here, not in checkLogin, because checkLogin only
                    // posts GO_MAIN after saving the user name and auto-login data.
                    ProgressBarComm.hideProgressBar(localProgressBarLayout);
                    CustomManagerTools.getInstance().startActivity(InputLoginActivity.this,
                            MainActivity.class, new Bundle());

                    break;
                default:
                    break;
                }
            }
        };
    }

    // 登录成功之后 保存自动登录信息
    private void reStoreAutoLoginInfo() {

        // A non-null drawable means auto-login was ticked, either by toggleAutoLogin or by
        // onCreate. With it cleared, nothing is saved.
        if (autoLoginBtn.getDrawable() != null) {
            ActivityUtil.savePreference(context, AUTO_LOGIN_KEY, "1");
            ActivityUtil.savePreference(context, AUTO_LOGIN_UKEY, username.getText().toString());
            ActivityUtil.savePreference(context, AUTO_LOGIN_PKEY, password.getText().toString());
        }

    }

    /**
     * This reads its result from the static fields of LoginBindCheckRes, not from res. So it
     * depends on the parse of the latest response having filled those fields. Only a result of "0"
     * with an OK response counts as success.
     */
    private void checkLogin(BaseJsonResponseMsg res) {
        if (res.isOK() && LoginBindCheckRes.result != null && LoginBindCheckRes.result.equals("0")) {

            String isDishi = ActivityUtil.getPreference(context, "dishi", "");

            // If the code returned by the server equals the stored one, login finishes. For
            // example, stored "mail" and returned "mail" lead to saving and GO_MAIN.
            if (LoginBindCheckRes.isDishi.equals(isDishi)) {

                ActivityUtil.savePreference(context, "username", username.getText().toString().trim());
                reStoreAutoLoginInfo();
                localHandler.sendEmptyMessage(GO_MAIN);

            } else {

                // If the codes differ, for example stored "mail" and returned "mailnj", the
                // returned code is stored, the label is re-rendered and LOGIN_PRE is posted again.
                // The next pass then matches.
                ActivityUtil.savePreference(context, "dishi", LoginBindCheckRes.isDishi);

                rendeCity();

                localHandler.sendEmptyMessage(LOGIN_PRE);

            }

        } else {
            // Any failed check, including a null result, ends the flow here with the progress bar
            // hidden and a credentials-error dialog.
            ProgressBarComm.hideProgressBar(localProgressBarLayout);
            if (!this.isFinishing()) {

                new AlertDialog.Builder(this).setTitle("提示").setMessage("用户名或密码错误!")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).show();
            }

        }
    }

    /**
     * The second step posts to the URL from the first-step response. Both fields are trimmed, so
     * leading and trailing spaces in a password are never sent.
     */
    private void login(String url) {
        String userName = username.getText().toString().trim();
        String userPwd = password.getText().toString().trim();

         String param;
         try {
             // URLEncoder turns a space in the user name into "+". Characters such as "=" or "/"
             // in the Base64 text become %3D and %2F.
             param = "wps.portlets.userid=" + URLEncoder.encode(userName, "UTF-8") + "&password=" +
                     URLEncoder.encode(String.valueOf(Base64.encode(userPwd.getBytes())), "UTF-8");
         } catch (UnsupportedEncodingException e) {
             // UTF-8 is a charset that every Java platform must support, so this branch is not
             // reached in practice.
             throw new RuntimeException(e);
         }

        
         CommReq2 req = new CommReq2(url, param);
        
         LoginReq res = new LoginReq();
        
         HttpSendThread thread = new HttpSendThread();
         // The LoginReq is the response holder. It comes back through localHandler as the 4096
         // case.
         thread.sendHttpMsg(defMsgHandler, res, req, localHandler,context);
    }

    /**
     * This is the entry point for both the button and auto-login. Nothing is sent when validation
     * fails, and the progress bar stays hidden.
     */
    private void loginPre() {

        if (isValid()) {
            ProgressBarComm.showProgressBar(localProgressBarLayout);
            CommReq req = new CommReq(LOGIN_PRE_URL);
            LoginPreReq res = new LoginPreReq();

            HttpSendThread thread = new HttpSendThread();
            thread.sendHttpMsg(defMsgHandler, res, req, localHandler,context);
        }
    }

    /**
     * The labels are joined with "|" for YjPopActivity. The text it returns must match one of
     * these labels exactly, or onActivityResult falls back to "mail".
     */
    private void chooseCity() {
        String cityStr = "江苏省公司|常州分公司|南京分公司|南通分公司|连云港分公司|淮安分公司|" + "宿迁分公司|苏州分公司|泰州分公司|无锡分公司|徐州分公司|"
                + "盐城分公司|扬州分公司|镇江分公司";
        Intent i = new Intent();
        i.setClass(this, YjPopActivity.class);
        i.putExtra("yj", cityStr);
        startActivityForResult(i, CHOOSE_CITY_RESULT);
    }

    /**
     * The drawable, not a field, holds the toggle state. The preference is written at once, so the
     * flag persists even without a later successful login.
     */
    private void toggleAutoLogin() {
        if (autoLoginBtn.getDrawable() == null) {
            autoLoginBtn.setImageResource(R.drawable.loginck);
            ActivityUtil.savePreference(context, AUTO_LOGIN_KEY, "1");
        } else {
            autoLoginBtn.setImageDrawable(null);
            ActivityUtil.savePreference(context, AUTO_LOGIN_KEY, "0");
        }
    }

    /**
     * This shows the prompt as a toast and marks the field itself with an error and focus.
     */
    private void showToast(String msg, EditText txt) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        txt.requestFocus();
        txt.setError("不能为空");

    }

    /**
     * The user name is checked first, so with both fields empty only the user-name prompt appears.
     * Whitespace-only input counts as empty.
     */
    private boolean isValid() {
        boolean ret = false;

        String userName = username.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入用户名", username);
            return ret;
        }

        String userPwd = password.getText().toString().trim();
        if (TextUtils.isEmpty(userPwd)) {
            showToast("请输入密码", password);
            return ret;
        }

        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Session.getInstance().exit();
            // Back ends the whole process after Session closes its activities, instead of only
            // finishing this screen.
            System.exit(0);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while a request is in progress, so a login chain cannot be started
        // twice.
        if (ProgressBarComm.isShowProgressBar(localProgressBarLayout)) {

        } else {
            switch (v.getId()) {
            case R.id.city_layout:
                localHandler.sendEmptyMessage(CHOOSE_CITY);
                break;
            case R.id.city_btn:
                localHandler.sendEmptyMessage(CHOOSE_CITY);
                break;
            case R.id.loginBtn_layout:
                localHandler.sendEmptyMessage(LOGIN_PRE);
                break;
            case R.id.auto_login_btn:
                localHandler.sendEmptyMessage(TOGGLE_LOGIN);
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_CITY_RESULT) {
                // The label is shown before it is mapped. A label outside the table is still
                // displayed, but its code stays "mail".
                Bundle bundle = data.getExtras();
                city.setText(bundle.getString("text"));
                String cityTxt = bundle.getString("text");
                String cityCode = "mail";
                if (StringUtils.isEmpty(cityTxt) || cityTxt.equals("江苏省公司")) {
                    cityCode = "mail";
                } else {
                    if (cityTxt.equals("常州分公司")) {
                        cityCode = "mailcz";
                    } else if (cityTxt.equals("南京分公司")) {
                        cityCode = "mailnj";
                    } else if (cityTxt.equals("南通分公司")) {
                        cityCode = "mailnt";
                    } else if (cityTxt.equals("连云港分公司")) {
                        cityCode = "maillyg";
                    } else if (cityTxt.equals("淮安分公司")) {
                        cityCode = "mailha";
                    } else if (cityTxt.equals("宿迁分公司")) {
                        cityCode = "mailsq";
                    } else if (cityTxt.equals("苏州分公司")) {
                        cityCode = "mailsz";
                    } else if (cityTxt.equals("泰州分公司")) {
                        cityCode = "mailtz";
                    } else if (cityTxt.equals("无锡分公司")) {
                        cityCode = "mailwx";
                    } else if (cityTxt.equals("徐州分公司")) {
                        cityCode = "mailxz";
                    } else if (cityTxt.equals("盐城分公司")) {
                        cityCode = "mailyc";
                    } else if (cityTxt.equals("扬州分公司")) {
                        cityCode = "mailyz";
                    } else if (cityTxt.equals("镇江分公司")) {
                        cityCode = "mailzj";
                    }

                }
                // Only the code is saved. rendeCity turns it back into a label on the next launch,
                // and checkLogin compares it with the server's code.
                ActivityUtil.savePreference(context, "dishi", cityCode);
            }

        }
    }

}
