/*
 * Runs the app's launch screen. It picks a background by date, loads global settings and user
 * data, and asks a server for the latest version. It then opens an update prompt, the gesture-lock
 * screen or the login screen. Every step is a message posted to one Handler bound to the main
 * looper, and HttpSendThread requests are given that same handler. The normal chain is LOCALINIT,
 * then GO_QUERYVERSION, then the VersionRes case. A separate chain through NETINIT and the
 * LoginBindCheckRes case checks login binding and leads to the main or bind screen. A failed or
 * network-error reply ends in a dialog whose button exits the process.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.VersionReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.VersionRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.user.GlobalUserInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.GlobalSet;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.UpdateManager;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class WelcomeActivity extends Activity {


    /**
     * Preference key for a stored gesture-lock pattern; a non-null value sends startup to
     * LockValidActivity unless ActivityUtil.isRelogin is set.
     */
    public static final String LOCK_KEY = "lock_key";

    /**
     * Endpoint for the login-binding check that NETINIT sends.
     */
    private final String LOGIN_PARAM = "http://oa.example/process/apps/mobileoaPhone/server/jsp/login2.jsp";
    /**
     * Version file that checkVersion queries; the reply is read for a version number, a download
     * URL and tip text.
     */
    private final String VERSION_URL = "http://update.example:8001/android/android-upadte.xml";


    private ProgressBar localProgressBar;
    private RelativeLayout localBg;
    private RelativeLayout localProgressBarLayout;

    private Context context;
    private Handler localHandler;

    private DefMsgHandler defMsgHandler;
    /**
     * Server version number; set before GO_CONFIRM is posted and shown in ConfirmDialog.
     */
    private String versionNO;
    /**
     * Download URL from the version reply; when it is empty the update prompt is skipped.
     */
    private String appUrl;
    /**
     * Upgrade notes from the version reply, with each ';' separator turned into a line break
     * before display.
     */
    private String tip;

    private RelativeLayout localWelcomeLayout;

    /**
     * Codes for localHandler's switch; 8195 and 65536 are matched there as literals for
     * LoginBindCheckRes and VersionRes payloads.
     */
    private final int LOCALINIT = 1001;
    private final int NETINIT = 1002;
    private final int GO_BIND = 1003;
    private final int GO_MAIN = 1004;

    private final int GO_QUERYVERSION = 10001;
    private final int GO_CONFIRM = 10002;
    private final int GO_LOGIN = 10008;
    private final int GO_LOCK = 10009;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        initWelcomeBg();
        // context must be set before initHandler, which reads its main looper. initHandler must
        // run before init, which posts the first message through localHandler.
        context = this;
        initHandler();
        init();

        Session.getInstance().addActivity(WelcomeActivity.this);
    }

    private void initWelcomeBg() {
        localWelcomeLayout = (RelativeLayout) findViewById(R.id.welcome_bg);
        // Today's date as yyyyMMdd, e.g. "20160215". Because the digits are fixed-width, the int
        // values compare in calendar order, so 20160215 falls inside the inclusive range below and
        // 20160301 does not.
        String date = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));

        int dateInt = Integer.parseInt(date);

        Drawable drawable;
        if(dateInt <= 20160222 && dateInt >= 20160202){
            drawable = getResources().getDrawable(R.drawable.chunjie);
        }
        else {
            drawable = getResources().getDrawable(R.drawable.loading01);
        }

        localWelcomeLayout.setBackgroundDrawable(drawable);
    }



    private void init() {
        // Passed to every HttpSendThread request this activity makes, in both NETINIT and
        // checkVersion.
        defMsgHandler = new DefMsgHandler(this);
        localProgressBar = (ProgressBar) findViewById(R.id.welcome_progress);
        localBg = (RelativeLayout) findViewById(R.id.welcome_bg);
        localProgressBarLayout = (RelativeLayout) findViewById(R.id.welcome_progress_layout);
        // Starts the startup chain; the message is handled on a later loop turn, after onCreate
        // returns.
        localHandler.sendEmptyMessage(LOCALINIT);
    }

    private void initHandler() {
        // Binding to the main looper lets every case below touch views and show dialogs.
        localHandler = new Handler(context.getMainLooper()) {

                 public void handleMessage(android.os.Message msg) {
                     //http请求 错误时处理
                     if (msg.obj instanceof ResponseMsg) {
                         ResponseMsg rm = (ResponseMsg)msg.obj;
                         if(rm.isNetWorkError()){
                             ProgressBarComm.hideProgressBar(localProgressBarLayout);

                             // No dialog is shown for an activity that is finishing; its OK button
                             // is the only exit on this path.
                             if(!isFinishing())
                             {
                                 new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo())
                                         .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                             public void onClick(DialogInterface dialog, int whichButton) {
                                                 // Ends the whole process, not just this activity, so
                                                 // the app cannot go on after a failed reply.
                                                 System.exit(0);
                                             }
                                         }).show();
                             }
                             return;
                         }else if(!rm.isOK()){
                             ProgressBarComm.hideProgressBar(localProgressBarLayout);

                             if(!isFinishing())
                             {
                                 new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo())
                                         .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                             public void onClick(DialogInterface dialog, int whichButton) {
                                                 System.exit(0);
                                             }
                                         }).show();
                             }
                             return;
                         }
                     }

                     switch (msg.what) {
                         case LOCALINIT:
                             // The progress bar stays up through the version query until the
                             // VersionRes case or an error hides it.
                             ProgressBarComm.showProgressBar(localProgressBarLayout);
                             LOCALINIT();
                             break;

                         case NETINIT:
                             NETINIT();
                             break;

                         case GO_BIND:
                             ProgressBarComm.hideProgressBar(localProgressBarLayout);
                             // GO_BIND opens LoginActivity with an empty bundle.
                             Bundle localBundle = new Bundle();
                             CustomManagerTools.getInstance().startActivity(
                                 WelcomeActivity.this, LoginActivity.class, localBundle);
                             break;

                         case GO_MAIN:
                             ProgressBarComm.hideProgressBar(localProgressBarLayout);

                             CustomManagerTools.getInstance().startActivity(
                                 WelcomeActivity.this, MainActivity.class, new Bundle());
                             break;

                         // Handles the LoginBindCheckRes reply to NETINIT's request by passing it
                         // to checkLogin.
                         case 8195:
                             if (msg.obj instanceof LoginBindCheckRes) {
                                 LoginBindCheckRes rsp = (LoginBindCheckRes) msg.obj;

                                 checkLogin(rsp);
                             }
                             break;

                         case GO_QUERYVERSION:
                             checkVersion();
                             break;

                         case GO_CONFIRM:
                             ConfirmDialog();
                             break;

                         case GO_LOGIN: // 跳转到登录界面
                             CustomManagerTools.getInstance().startActivity(WelcomeActivity.this, InputLoginActivity.class, new Bundle());
                             break;

                         case GO_LOCK:
                             CustomManagerTools.getInstance().startActivity(WelcomeActivity.this, LockValidActivity.class, new Bundle());
                             break;

                         // On a VersionRes, goes to the update prompt when the server version is
                         // newer and has a download URL; otherwise goes to the lock or login
                         // screen.
                         case 65536:
                             ProgressBarComm.hideProgressBar(localProgressBarLayout);
                             // Read before the type check so that every branch below uses the same
                             // value; null means no lock pattern is stored.
                             String lockPattenString = ActivityUtil.getPreference(WelcomeActivity.this, LOCK_KEY, null);

                             // 版本升级查询
                             if (msg.obj instanceof VersionRes) {
                                 VersionRes res = (VersionRes) msg.obj;

                                 if (res.isOK()) {
                                     versionNO = res.getAppversion();

                                     String versionString = Utils.getSoftwareVersion(WelcomeActivity.this);
                                     // Only a strictly newer server version counts; an equal or
                                     // older one takes the else branch.
                                     if (compareVersion(versionNO, versionString) > 0) {
                                         appUrl = res.getAppUrl();
                                         tip = res.getTip();

                                         // Rejoins the ';'-separated tip with CRLF and no trailing
                                         // break, e.g. "Fix A;Fix B" becomes "Fix A\r\nFix B".
                                         // split drops trailing empty pieces, so "a;" becomes just
                                         // "a".
                                         String[] tipParts = tip.split(";");
                                         tip = "";
                                         for (int i = 0; i< tipParts.length; i++) {
                                             if (i == tipParts.length - 1) {
                                                 tip += tipParts[i];
                                             } else {
                                                 tip += tipParts[i] + "\r\n";
                                             }
                                         }

                                         // A newer version with no download URL skips the prompt
                                         // and goes on to lock or login.
                                         if (StringUtils.isNotEmpty(appUrl)) {
                                             localHandler.sendEmptyMessage(GO_CONFIRM);
                                         } else {
                                             // A stored lock pattern leads to LockValidActivity
                                             // unless ActivityUtil.isRelogin is set, in which case
                                             // InputLoginActivity opens instead.
                                             if (lockPattenString != null && !ActivityUtil.isRelogin) { // 进入手势解锁界面
                                                 localHandler.sendEmptyMessage(GO_LOCK);
                                             } else {
                                                 localHandler.sendEmptyMessage(GO_LOGIN);
                                             }
                                         }
                                     } else {
                                         if (lockPattenString != null && !ActivityUtil.isRelogin)  { // 进入手势解锁界面
                                             localHandler.sendEmptyMessage(GO_LOCK);
                                         } else {
                                             localHandler.sendEmptyMessage(GO_LOGIN);
                                         }
                                     }

                                 } else { // 失败

                                     if (lockPattenString != null && !ActivityUtil.isRelogin) { // 进入手势解锁界面
                                         localHandler.sendEmptyMessage(GO_LOCK);
                                     } else {
                                         localHandler.sendEmptyMessage(GO_LOGIN);
                                     }
                                 }

                             }
                             break;

                         default:
                            break;
                     }
                 };
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void changeBg() {
        Calendar ca = Calendar.getInstance();
        int y = ca.get(Calendar.YEAR);
        int m = ca.get(Calendar.MONTH);
        int d = ca.get(Calendar.DATE);
        if (y == 2014 && m == 12 && (d >= 20 && d <= 24)) {
            localBg.setBackgroundResource(R.drawable.p_01);
        } else {
            localBg.setBackgroundResource(R.drawable.pdf);
        }
    }

    /**
     * Loads global settings and user info before any network step, then posts 10001, which equals
     * GO_QUERYVERSION.
     */
    private void LOCALINIT() {
        GlobalSet.init(this);
        GlobalUserInfo.init(context);
        localHandler.sendEmptyMessage(10001);
    }

    /**
     * Sends the login-binding check with localHandler as the reply target; the LoginBindCheckRes
     * case then calls checkLogin.
     */
    protected void NETINIT() {
        CommReq req = new CommReq(LOGIN_PARAM);
        LoginBindCheckRes res = new LoginBindCheckRes();
        new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler,context);
    }

    /**
     * "下载" starts an UpdateManager download of appUrl and gives it localHandler. "以后再说" takes the
     * same lock-or-login route as the version reply.
     */
    protected void ConfirmDialog() {
        if(!isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("存在新版本：" + versionNO + "\r\n\n" + tip);
            builder.setTitle("软件版本更新");
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    UpdateManager manager = new UpdateManager(WelcomeActivity.this, localHandler);
                    manager.DownloadFile(appUrl);
                }
            });

            builder.setNegativeButton("以后再说", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String lockPattenString = ActivityUtil.getPreference(WelcomeActivity.this, LOCK_KEY, null);
                    if (lockPattenString != null && !ActivityUtil.isRelogin) { // 进入手势解锁界面
                        localHandler.sendEmptyMessage(GO_LOCK);
                    } else {
                        localHandler.sendEmptyMessage(GO_LOGIN);
                    }
                }
            });
            builder.create().show();
        }
    }


    /**
     * Chooses the next screen from the static LoginBindCheckRes.panduan. "ok" goes to MainActivity
     * when the stored "dishi" preference matches LoginBindCheckRes.isDishi. "empty" goes to
     * LoginActivity. Any other value, or a non-OK reply, shows the message and exits.
     */
    protected void checkLogin(LoginBindCheckRes rsp) {
        if (rsp.isOK()) {
            String panduan = LoginBindCheckRes.panduan;
            if("ok".equals(panduan)){
                // The stored value defaults to "", so a first run never matches a non-empty server
                // value and takes the save-and-resend path.
                String isDishi = ActivityUtil.getPreference(context, "dishi", "");
                //查看是否切换地市
                if(LoginBindCheckRes.isDishi.equals(isDishi)){
                    //没有切换地市
                    Message msg = new Message();
                    msg.what = GO_MAIN;
                    localHandler.sendMessage(msg);
                }else{
                    //切换地市了
                    ActivityUtil.savePreference(context, "dishi", LoginBindCheckRes.isDishi);
                    // Resends the check after saving. The next reply then matches the stored value
                    // and reaches GO_MAIN, unless the server returns yet another value or panduan
                    // is no longer "ok".
                    NETINIT();//重新登录
                }
            }else if("empty".equals(panduan)){
                Message msg = new Message();
                msg.what = GO_BIND;
                localHandler.sendMessage(msg);
            }else{
                if(!isFinishing())
                {
                    new AlertDialog.Builder(this).setTitle("提示").setMessage(rsp.getMessage())
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            System.exit(0);
                        }
                    }).show();
                }
            }
        }else{
            if(!isFinishing())
            {
                new AlertDialog.Builder(this).setTitle("提示").setMessage(rsp.getMessage())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        System.exit(0);
                    }
                }).show();
            }
        }
    }

    /**
     * The VersionRes is handed to localHandler, whose 65536 case routes on it.
     */
    private void checkVersion() {
        VersionReq req = new VersionReq(VERSION_URL);
        VersionRes res = new VersionRes();
        new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler,context);
    }

    /**
     * Compares dotted versions numerically, one segment at a time, and returns 1, -1 or 0 at the
     * first difference. Missing, empty, non-numeric or int-overflowing segments count as 0. E.g.
     * "2.10" vs "2.9" gives 1 at the second segment, and "1.2" vs "1.2.0" gives 0. Both arguments
     * must be non-null.
     */
    private int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // Loops to the longer length so the shorter version is padded with zeros.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = 0;
            int vb = 0;
            // Cuts each trimmed segment from its first non-digit, so " 12rc1 " reads as "12" and
            // "rc1" as "", which counts as 0.
            String da = i < pa.length ? pa[i].trim().replaceAll("\\D.*$", "") : "";
            String db = i < pb.length ? pb[i].trim().replaceAll("\\D.*$", "") : "";
            try {
                va = da.length() == 0 ? 0 : Integer.parseInt(da);
            } catch (NumberFormatException e) {
                va = 0;
            }
            try {
                vb = db.length() == 0 ? 0 : Integer.parseInt(db);
            } catch (NumberFormatException e) {
                vb = 0;
            }
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }
}
