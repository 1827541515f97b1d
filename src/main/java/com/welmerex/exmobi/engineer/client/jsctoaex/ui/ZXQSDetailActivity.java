/*
 * Shows one task's detail screen. It loads the record from a request address passed in the
 * launching intent. It fills labels, opinion rows and attachment icons from the reply, and offers
 * buttons to view a file, send for reading and complete. Every network reply comes back through
 * localHandler, which first turns network errors and failed replies into an alert. The detail
 * reply sets taskDetail, datas and paramMaps, and the click handlers read that state. Completing
 * either submits paramMaps here through INIT2 when isYue is set, or hands them to
 * WanChengActivity. A success dialog, or an OK result from WanChengActivity, notifies GWActivity
 * when type is 1 or 3 and then closes this screen.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.annotation.SuppressLint;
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
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Expects the extras title, param, isYue and type. init reads them from getExtras() without a null
 * check, so the launching intent must carry them.
 */
public class ZXQSDetailActivity extends SwipeBackActivity {

    private Context context;
    private DefMsgHandler defMsgHandler;
    /**
     * onActivityResult acts only on this code, and only with RESULT_OK.
     */
    private final int WANCHENG_REQUESTCODE = 1001;// 完成的请求码
    private RelativeLayout localBack;
    private TextView localTitle, localngbm, localBt, localDqrw, localErrorMsg, localngr, localngrq, locallxdh,
            localwjbt, localnr;
    private ImageView localCkwj, localSy, localWc;
    private LinearLayout localLayout, localAttachLayout, localErrorMsgLayout;
    private RelativeLayout localProgressBar, localBottomLayout;
    private Handler localHandler;
    /**
     * What-codes posted to localHandler, so the detail load (INIT) and the direct submit (INIT2)
     * both run from the handler's message loop.
     */
    private final int INIT = 101;
    private final int INIT2 = 102;
    /**
     * Used when starting SYActivity; onActivityResult has no branch for it, so that result leaves
     * this screen open.
     */
    private final int SY_REQUESTCODE = 111; // 送阅 ,提交的请求码
    /**
     * First the launch extra used for the detail load, then replaced by the detail's formUrl just
     * before a direct submit.
     */
    private String param;

    private TaskFaWenDetailRes taskDetail;
    /**
     * Launch flag that decides how the complete button works: true submits here through INIT2,
     * false goes through WanChengActivity; it also changes when that button is shown.
     */
    private boolean isYue;
    /**
     * Launch extra; the values 1 and 3 make a finished completion send message 1005 to
     * GWActivity's handler. It is also passed on to SYActivity.
     */
    private int type;
    /**
     * Main field map from the last detail reply; null until refreshDetail runs, and read by the
     * complete button for hdok and formUrl.
     */
    HashMap<String, String> datas;
    /**
     * Taken from the chakanwenjian field and opened by the view-file button.
     */
    String url;
    private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();// 附件集合
    /**
     * Values stay Base64-encoded; INIT2 decodes them into a separate copy. The map is passed as an extra
     * to WanChengActivity and SYActivity.
     */
    HashMap<String, Object> paramMaps = new HashMap<String, Object>();

    /**
     * 公文
     */
    protected static final String WC_PARAM = "http://oaphone.example/process/apps/jsctoaPhone/server/jsp/gw/gwWC.jsp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxqs);
        // The handler must exist before init, because init can post INIT to it at once; swapping
        // these two calls would leave localHandler null at that point.
        initHandler();
        init();
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Created on the main thread during onCreate, so handleMessage runs on the UI thread and
        // can update views directly.
        localHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Every ResponseMsg is checked first. A network error or a not-OK reply hides the
                // progress bar, shows errInfo and returns, so the switch below only sees
                // successful replies or plain what-codes.
                if (msg.obj instanceof ResponseMsg) {
                    ResponseMsg rm = (ResponseMsg) msg.obj;
                    if (rm.isNetWorkError()) {
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        // Skipped while the activity is finishing, because a dialog needs a live
                        // window.
                        if (!isFinishing()) {
                            new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo())
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                        }
                                    }).show();
                        }
                        return;
                    } else if (!rm.isOK()) {
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        if (!isFinishing()) {
                            new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo())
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
                    // Handles a reply whose object is a TaskFaWenDetailRes; any other object under
                    // this code only hides the progress bar.
                    case 4099:
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        if (msg.obj instanceof TaskFaWenDetailRes) {
                            taskDetail = (TaskFaWenDetailRes) msg.obj;
                            HashMap<String, String> params = taskDetail.getParams3();
                            HashMap<String, String> params4 = taskDetail.getParams4();


                            // 公文完成
                            if (taskDetail.getParams().get("formUrl") != null)
                                paramMaps.put("formUrl", Base64.encode(taskDetail.getParams().get("formUrl").getBytes()));
                            // formUrl is Base64-encoded before it joins the map because INIT2
                            // decodes every value. params3 and params4 are merged as received, and
                            // a key in params4 overwrites the same key from params3.
                            paramMaps.putAll(params);
                            paramMaps.putAll(params4);
                            // refreshDetail reads taskDetail, so the field has to be set before
                            // this call.
                            refreshDetail(taskDetail.getParams());
                        }
                        break;
                    // Shows a fixed success message. Pressing OK notifies GWActivity for types 1
                    // and 3 and closes the screen, the same as an OK result from WanChengActivity.
                    case 8192:
                        ProgressBarComm.hideProgressBar(localProgressBar);
                        if (!isFinishing()) {
                            new AlertDialog.Builder(context).setTitle("提示").setMessage("提交成功")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            if (type == 1 || type == 3) {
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

            ;
        };
    }

    private void init() {
        context = this;
        defMsgHandler = new DefMsgHandler(context);
        Session.getInstance().addActivity(this);
        localTitle = (TextView) findViewById(R.id.title_content);

        Bundle bundle = getIntent().getExtras();
        localTitle.setText(bundle.getString("title"));
        localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
        localngbm = (TextView) findViewById(R.id.zxqs_detail_ngbm_txt);
        localBt = (TextView) findViewById(R.id.zxqs_content_title);
        localDqrw = (TextView) findViewById(R.id.zxqs_detail_dqrw_txt); // 当前任务
        localErrorMsg = (TextView) findViewById(R.id.zxqs_detail_errorMessage);
        localErrorMsgLayout = (LinearLayout) findViewById(R.id.zxqs_detail_errorMessage_layout);
        localngr = (TextView) findViewById(R.id.zxqs_detail_ngr_txt); // 拟稿人
        localngrq = (TextView) findViewById(R.id.zxqs_detail_ngrq_txt); // 拟稿日期
        locallxdh = (TextView) findViewById(R.id.zxqs_detail_lxdh_txt); // 联系电话
        localwjbt = (TextView) findViewById(R.id.zxqs_detail_bt_txt); // 拟稿标题
        localnr = (TextView) findViewById(R.id.zxqs_detail_nr_txt);
        localCkwj = (ImageView) findViewById(R.id.zxqs_detail_ckwj);
        localSy = (ImageView) findViewById(R.id.zxqs_detail_sy);
        localWc = (ImageView) findViewById(R.id.zxqs_detail_wc);
        localAttachLayout = (LinearLayout) findViewById(R.id.zxqs_detail_attach_layout);
        localLayout = (LinearLayout) findViewById(R.id.zxqs_detail_yj_layout);
        localProgressBar = (RelativeLayout) findViewById(R.id.zxqs_progress_layout);
        localBottomLayout = (RelativeLayout) findViewById(R.id.zxqs_detail_bottom_layout);

        param = bundle.getString("param");
        isYue = bundle.getBoolean("isYue", false);
        type = bundle.getInt("type");
        // Without a param no request is sent, and the screen keeps the layout's default contents.
        if (param != null) {
            localHandler.sendEmptyMessage(INIT);
        }
        localBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        localWc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clicks are ignored while the progress bar is showing, which stops a second
                // submit while one is still running.
                if (!ProgressBarComm.isShowProgressBar(localProgressBar)) {
                    if (isYue) {
                        // __Click is set to whatever is stored under WC, still encoded like the
                        // other values, so INIT2 decodes it along with the rest.
                        paramMaps.put("__Click", paramMaps.get("WC"));
                        // Overwrites param, so the submit goes to the form address from the detail
                        // rather than to the address that loaded it.
                        param = datas.get("formUrl");
                        // Both labels empty means the detail brought neither title nor dqrw. For
                        // example, with no title key refreshDetail hides localBt and leaves it
                        // blank, so a missing dqrw too leads to the no-access dialog, whose OK
                        // closes the screen.
                        if (StringUtils.isEmpty(localBt.getText().toString())
                                && StringUtils.isEmpty(localDqrw.getText().toString())) {
                            new AlertDialog.Builder(ZXQSDetailActivity.this)
                                    .setTitle("提示")
                                    .setMessage("对不起，找不到该文档或您没有访问该文档的权限！")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                        } else if (StringUtils.isNotEmpty(param)) {
                            localHandler.sendEmptyMessage(INIT2);
                        }
                    } else {
                        // A non-empty hdok is a prompt the user must confirm before
                        // WanChengActivity opens; Cancel leaves the screen as it is.
                        String string = datas.get("hdok");
                        if (StringUtils.isNotEmpty(string)) {// 提示
                            new AlertDialog.Builder(context).setTitle("提示").setMessage(string)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // taskDetail stays null until the detail reply
                                            // arrives, so before that, OK does nothing.
                                            if (taskDetail != null) {// 转到完成页面
                                                Intent it = new Intent(context, WanChengActivity.class);
                                                // WanChengActivity receives the fixed WC_PARAM
                                                // address and the still-encoded paramMaps.
                                                it.putExtra("param", WC_PARAM);
                                                it.putExtra("paramMaps", paramMaps);
                                                startActivityForResult(it, WANCHENG_REQUESTCODE);
                                            }
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            }).show();
                        } else if (taskDetail != null) {// 转到完成页面
                            Intent it = new Intent(context, WanChengActivity.class);
                            it.putExtra("param", WC_PARAM);
                            it.putExtra("paramMaps", paramMaps);
                            startActivityForResult(it, WANCHENG_REQUESTCODE);
                        }
                    }
                }
            }
        });
        localCkwj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens the address taken from chakanwenjian; it is null until the detail has
                // loaded.
                new ActivityUtil().openDialog(url, context);
            }
        });
        localSy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // SYActivity gets the encoded map and type; its result is not handled in
                // onActivityResult.
                Intent it = new Intent(ZXQSDetailActivity.this, SYActivity.class);
                it.putExtra("paramMaps", paramMaps);
                it.putExtra("type", type);
                startActivityForResult(it, SY_REQUESTCODE);
            }
        });
    }

    /**
     * Shows the progress bar and sends a CommReq for param. The reply is parsed into a
     * TaskFaWenDetailRes and delivered to localHandler, with defMsgHandler passed along to the
     * send thread.
     */
    private void INIT() {
        ProgressBarComm.showProgressBar(localProgressBar);
        CommReq req = new CommReq(param);
        TaskFaWenDetailRes res = new TaskFaWenDetailRes();
        HttpSendThread httpThread = new HttpSendThread();
        httpThread.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
    }

    /**
     * Fills the screen from the main field map and from taskDetail's other maps, once per detail
     * reply. Text values are trimmed, and a missing key leaves that label as the layout has it,
     * except the title, which is hidden instead.
     */
    private void refreshDetail(HashMap<String, String> datas) {
        this.datas = datas;
        if (datas.containsKey("title")) {
            localBt.setText(datas.get("title").toString().trim());
        } else {
            localBt.setVisibility(View.GONE);
        }
        // The error row only appears when errorMessage is non-empty; otherwise it keeps the
        // layout's visibility.
        String errorMsg = datas.get("errorMessage");
        if (StringUtils.isNotEmpty(errorMsg)) {
            localErrorMsgLayout.setVisibility(View.VISIBLE);
            localErrorMsg.setText(errorMsg.toString().trim());
        }
        if (datas.containsKey("dqrw"))
            localDqrw.setText(datas.get("dqrw").toString().trim());
        if (datas.containsKey("ngbm"))
            localngbm.setText(datas.get("ngbm").toString().trim());
        if (datas.containsKey("ngr"))
            localngr.setText(datas.get("ngr").toString().trim());
        if (datas.containsKey("biaoti"))
            localwjbt.setText(datas.get("biaoti").toString().trim());
        if (datas.containsKey("lxdh"))
            locallxdh.setText(datas.get("lxdh").toString().trim());
        if (datas.containsKey("ngrq"))
            localngrq.setText(datas.get("ngrq").toString().trim());
        if (datas.containsKey("neirong"))
            localnr.setText(datas.get("neirong").toString().trim());
        url = datas.get("chakanwenjian");

        // Each params2 entry becomes a row: the key in blue, the value on the line below, then a
        // 1-pixel gray divider. All rows are appended to localLayout in the map's own iteration
        // order.
        Set<String> keySet = taskDetail.getParams2().keySet();
        for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
            String string = iterator.next();
            TextView localText = new TextView(context);
            localText.setTextSize(17);
            localText.setText(Html.fromHtml("<font color='#478ee8'>" + string + "</font>" + "<br/>"
                    + taskDetail.getParams2().get(string) + "<br/>"));
            localLayout.addView(localText);
            // getLayoutParams only returns params after addView, which gives the child
            // LinearLayout params; the cast to MarginLayoutParams relies on that, and the margin
            // is in pixels.
            MarginLayoutParams localParams = (MarginLayoutParams) localText.getLayoutParams();
            localParams.topMargin = 5;
            localText.setLayoutParams(localParams);

            TextView line = new TextView(context);
            line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundColor(getResources().getColor(R.color.line_gray));
            localLayout.addView(line);
        }
        // 功能按钮
        if (datas != null) {
            // Each flag works the same way: absent or empty keeps the layout's visibility, "no"
            // hides the button, and any other value shows it together with the bottom bar.
            String isChakanwenButton = datas.get("isChakanwenButton");
            String isWanChenButton = datas.get("isWanChenButton");
            String isSongyueButton = datas.get("isSongyueButton");
            if (StringUtils.isNotEmpty(isChakanwenButton)) {
                if ("no".equals(isChakanwenButton)) {
                    localCkwj.setVisibility(View.GONE);
                } else {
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
            // When send-for-reading is hidden or not given, a shown view-file button moves to the
            // left edge with a 10-pixel margin, for example with isSongyueButton "no" and
            // isChakanwenButton "yes". An empty isSongyueButton is neither null nor "no", so the
            // button keeps its layout position.
            if (isSongyueButton == null || (isSongyueButton != null && "no".equals(isSongyueButton))) {
                if (StringUtils.isNotEmpty(isChakanwenButton) && !"no".equals(isChakanwenButton)) {
                    LayoutParams params = (LayoutParams) localCkwj.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    params.leftMargin = 10;
                    localCkwj.setLayoutParams(params);
                }
            }
            // In reading mode a missing isWanChenButton key still shows the complete button;
            // outside reading mode a missing key keeps the layout default.
            if (isYue) {
                boolean containsKey = datas.containsKey("isWanChenButton");
                if (!containsKey) {
                    localWc.setVisibility(View.VISIBLE);
                    localBottomLayout.setVisibility(View.VISIBLE);
                } else if (StringUtils.isNotEmpty(isWanChenButton)) {
                    if ("no".equals(isWanChenButton)) {
                        // A "no" flag replaces the title with a red notice telling the user to
                        // handle this step on a computer, and hides the complete button.
                        localBt.setText("此节点请到电脑上操作.");
                        localBt.setTextColor(getResources().getColor(R.color.red));
                        localWc.setVisibility(View.GONE);
                    } else {
                        localWc.setVisibility(View.VISIBLE);
                        localBottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (StringUtils.isNotEmpty(isWanChenButton)) {
                    if ("no".equals(isWanChenButton)) {
                        localBt.setText("此节点请到电脑上操作.");
                        localBt.setTextColor(getResources().getColor(R.color.red));
                        localWc.setVisibility(View.GONE);
                    } else {
                        localWc.setVisibility(View.VISIBLE);
                        localBottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Attachments are drawn only when the map has entries; otherwise the section is
            // hidden.
            if (taskDetail.getAttachmentMaps().size() > 0) {
                refreshAttach();
                localAttachLayout.setVisibility(View.VISIBLE);
            } else {
                localAttachLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Turns each attachment entry into an AttachmentFile, with the key as name and the value as
     * href, appends it to list and then draws the whole list.
     */
    private void refreshAttach() {
        HashMap<String, String> attachmentMaps = taskDetail.getAttachmentMaps();
        if (attachmentMaps != null) {
            Set<String> keySet = attachmentMaps.keySet();
            for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                AttachmentFile attach = new AttachmentFile();
                attach.setName(key);
                attach.setHref(attachmentMaps.get(key));
                list.add(attach);

            }
        }
        setAdapter(context, list);
    }

    /**
     * For each attachment, adds to localAttachLayout an icon picked by the extension of its href
     * and a centered name label beneath it.
     */
    private void setAdapter(Context context, ArrayList<AttachmentFile> lists) {
        list = lists;
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(context);
            // This local type hides the field of the same name; the field keeps its launch value.
            String type = FileUtil.getExtension(list.get(i).getHref());
            imageView.setImageDrawable(Utils.getDrawableByFileName(context, type));
            // Copied into a final local so each icon's listener opens its own attachment.
            final String href = list.get(i).getHref();
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new ActivityUtil().openDialog(href, context);
                }
            });
            localAttachLayout.addView(imageView);
            // Set after addView for the same reason as the opinion rows: 15 pixels above each icon
            // and 10 pixels below each label.
            MarginLayoutParams lp1 = (MarginLayoutParams) imageView.getLayoutParams();
            lp1.topMargin = 15;
            imageView.setLayoutParams(lp1);
            TextView textView = new TextView(context);
            textView.setText(list.get(i).getName());
            textView.setGravity(Gravity.CENTER);
            localAttachLayout.addView(textView);
            MarginLayoutParams lp2 = (MarginLayoutParams) textView.getLayoutParams();
            lp2.bottomMargin = 10;
            textView.setLayoutParams(lp2);

        }
    }

    /**
     * Submits without WanChengActivity. It decodes every value in paramMaps, sends a
     * SongYueSubmitReq to param with that plain-text map and the false flag, and routes the YWRes
     * reply to localHandler.
     */
    private void INIT2() {
        Set<String> keySet = paramMaps.keySet();
        // The copy starts with the encoded values and the loop replaces each one, so any value is
        // decoded from its toString text.
        HashMap<String, Object> submitMaps = new HashMap<String, Object>(paramMaps);
        for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            // The decoded values go into a copy, so paramMaps keeps its Base64 values. After this
            // loop the copy holds plain text, not Base64.
            submitMaps.put(key, new String(Base64.decode(paramMaps.get(key).toString())));
        }

        // Logs the decoded __Click value at error level before sending.
        Log.e("ZXQSDetailActivity", "__Click " + submitMaps.get("__Click"));
        ProgressBarComm.showProgressBar(localProgressBar);
        SongYueSubmitReq req1 = new SongYueSubmitReq(param, submitMaps, false);
        YWRes res1 = new YWRes();
        HttpSendThread httpThread1 = new HttpSendThread();
        httpThread1.sendHttpMsg(defMsgHandler, res1, req1, localHandler, context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from WanChengActivity counts; a cancelled completion or any other
        // request code leaves the screen open.
        if (resultCode == RESULT_OK && requestCode == WANCHENG_REQUESTCODE) {
            if (type == 1 || type == 3) {
                GWActivity.localHandler.sendEmptyMessage(1005);
            }
            finish();
        }
    }

    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, by which time init has
        // already set context.
        ActivityUtil.HHCS(context);
    }
}
