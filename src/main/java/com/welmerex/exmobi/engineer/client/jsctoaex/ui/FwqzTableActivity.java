/*
 * Shows a document detail page with two headings and up to six named sections, each rendering an
 * HTML table in its own WebView. onCreate builds the Handler first and then runs init, which reads
 * the "url" extra and, when present, queues an INIT message. The handler turns that message into a
 * background HTTP request, and the reply comes back to the same handler. An error or not-OK reply
 * hides the progress overlay and shows a dialog, while a FwqzFileRes reply hides the overlay and
 * fills the views through refreshUI.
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
import android.widget.ImageView;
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

import org.apache.commons.lang.StringUtils;

public class FwqzTableActivity extends Activity {
  /**
   * Set to this in init and used for dialogs, the request thread and onResume; it is assigned
   * before onResume runs, because onCreate calls init first.
   */
  private Context context;

  /**
   * Created in init from this Activity and passed, together with localHandler, to every
   * HttpSendThread request.
   */
  private DefMsgHandler defMsgHandler;

  private TextView localTitle;
  private ImageView localBack;

  /**
   * Receives both the INIT trigger and the network replies; it is created in onCreate on the main
   * thread, so handleMessage runs there and may touch views.
   */
  private Handler localHandler;

  private TextView localFirstTitle;
  private TextView localSecTitle;
  private TextView localOneTitle;
  private TextView localTwoTitle;
  private TextView localThreeTitle;
  private TextView localFourTitle;
  private TextView localFiveTitle;
  private TextView localSixTitle;

  private RelativeLayout localProgressBarLayout;

  private WebView localOneWeb;
  private WebView localTwoWeb;
  private WebView localThreeWeb;
  private WebView localFourWeb;
  private WebView localFiveWeb;
  private WebView localSixWeb;

  /**
   * Request address taken from the launching Intent; when it is null no request is sent and the
   * page keeps its layout defaults.
   */
  private String url;

  /**
   * Message code for the first load, handled in the same switch as the reply code 16777219 and
   * distinct from it.
   */
  private final int INIT = 101;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fwqz_table);
    // initHandler must run before init, because init may post to localHandler and would throw a
    // NullPointerException if the handler were still null.
    initHandler();
    init();
  }

  private void initHandler() {
    localHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        // Any ResponseMsg is checked for errors before the switch; a failed reply returns early,
        // so refreshUI never sees it.
        if (msg.obj instanceof ResponseMsg) {
          ResponseMsg rm = (ResponseMsg) msg.obj;
          if (rm.isNetWorkError()) {
            ProgressBarComm
                .hideProgressBar(localProgressBarLayout);
            // Skips the dialog when the Activity is already closing, since a dialog cannot be
            // attached to a window that is going away.
            if (!FwqzTableActivity.this.isFinishing()) {
              new AlertDialog.Builder(context)
                  .setTitle("提示")
                  .setMessage(
                      rm.getErrInfo())
                  .setPositiveButton(
                      "确定",
                      new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                          // The button only needs to close the dialog, which AlertDialog does by
                          // itself after the click.
                          return;
                        }
                      }).show();
            }
            return;
          } else if (!rm.isOK()) {

            ProgressBarComm
                .hideProgressBar(localProgressBarLayout);
            if (!FwqzTableActivity.this.isFinishing()) {
              new AlertDialog.Builder(context)
                  .setTitle("提示")
                  .setMessage(
                      rm.getErrInfo())
                  .setPositiveButton(
                      "确定",
                      new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                          return;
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
          case 16777219:
            ProgressBarComm
                .hideProgressBar(localProgressBarLayout);
            // The overlay is hidden even when obj is not a FwqzFileRes; in that case the views
            // stay unchanged.
            if (msg.obj instanceof FwqzFileRes) {
              FwqzFileRes fileRes = (FwqzFileRes) msg.obj;
              refreshUI(fileRes.getMap());
            }
            break;
          default:
            break;
        }
      }
    };
  }

  private void init() {
    context = this;
    defMsgHandler = new DefMsgHandler(context);
    Session.getInstance().addActivity(this);

    // getExtras returns null when the Intent carries no extras, so the launcher must always pass a
    // Bundle, even one without "url".
    Bundle bundle = getIntent().getExtras();

    localTitle = (TextView) findViewById(R.id.title_content);
    localTitle.setText("公文详情");
    localBack = (ImageView) findViewById(R.id.title_back);

    localFirstTitle = (TextView) findViewById(R.id.fwqz_table_title);
    localSecTitle = (TextView) findViewById(R.id.fwqz_table_sec_title);
    localOneTitle = (TextView) findViewById(R.id.fwqz_table_one_title);
    localTwoTitle = (TextView) findViewById(R.id.fwqz_table_two_title);
    localThreeTitle = (TextView) findViewById(R.id.fwqz_table_three_title);
    localFourTitle = (TextView) findViewById(R.id.fwqz_table_four_title);
    localFiveTitle = (TextView) findViewById(R.id.fwqz_table_five_title);
    localSixTitle = (TextView) findViewById(R.id.fwqz_table_six_title);

    // Each of the six WebViews gets the same settings: UTF-8 default text encoding, JavaScript on,
    // and zoom support with built-in controls starting at the FAR density.
    localOneWeb = (WebView) findViewById(R.id.fwqz_table_one_web);
    localOneWeb.getSettings().setDefaultTextEncodingName("utf-8");
    localOneWeb.getSettings().setJavaScriptEnabled(true);
    localOneWeb.getSettings().setSupportZoom(true);
    localOneWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
    localOneWeb.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮

    localTwoWeb = (WebView) findViewById(R.id.fwqz_table_two_web);
    localTwoWeb.getSettings().setDefaultTextEncodingName("utf-8");
    localTwoWeb.getSettings().setJavaScriptEnabled(true);
    localTwoWeb.getSettings().setSupportZoom(true);
    localTwoWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
    localTwoWeb.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮

    localThreeWeb = (WebView) findViewById(R.id.fwqz_table_three_web);
    localThreeWeb.getSettings().setDefaultTextEncodingName("utf-8");
    localThreeWeb.getSettings().setJavaScriptEnabled(true);
    localThreeWeb.getSettings().setSupportZoom(true);
    localThreeWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
    localThreeWeb.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮

    localFourWeb = (WebView) findViewById(R.id.fwqz_table_four_web);
    localFourWeb.getSettings().setDefaultTextEncodingName("utf-8");
    localFourWeb.getSettings().setJavaScriptEnabled(true);
    localFourWeb.getSettings().setSupportZoom(true);
    localFourWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
    localFourWeb.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮

    localFiveWeb = (WebView) findViewById(R.id.fwqz_table_five_web);
    localFiveWeb.getSettings().setDefaultTextEncodingName("utf-8");
    localFiveWeb.getSettings().setJavaScriptEnabled(true);
    localFiveWeb.getSettings().setSupportZoom(true);
    localFiveWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
    localFiveWeb.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮

    localSixWeb = (WebView) findViewById(R.id.fwqz_table_six_web);
    localSixWeb.getSettings().setDefaultTextEncodingName("utf-8");
    localSixWeb.getSettings().setJavaScriptEnabled(true);
    localSixWeb.getSettings().setSupportZoom(true);
    localSixWeb.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
    localSixWeb.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮

    localProgressBarLayout = (RelativeLayout) findViewById(R.id.fwqz_table_progress_layout);

    // The message is queued rather than handled at once, so it runs after onCreate returns and all
    // views above have been found.
    url = bundle.getString("url");
    if (url != null) {
      localHandler.sendEmptyMessage(INIT);
    }

    localBack.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        FwqzTableActivity.this.finish();

      }
    });
  }

  /**
   * Shows the overlay, then hands the request, an empty FwqzFileRes to fill and localHandler to
   * HttpSendThread; the overlay is hidden again only when the handler receives a reply.
   */
  private void INIT() {
    ProgressBarComm.showProgressBar(localProgressBarLayout);
    CommReq req = new CommReq(url);
    FwqzFileRes res = new FwqzFileRes();

    HttpSendThread httpSendThread = new HttpSendThread();
    httpSendThread.sendHttpMsg(defMsgHandler, res, req,
        localHandler, context);

  }



  /**
   * Fills the page from the reply map: "oneTitle" and "twoTitle" go to the two headings, and for
   * each section from one to six, "oneName" through "sixName" go to its label and "oneTbl" through
   * "sixTbl" hold HTML for its WebView. A name missing from the map passes null to setText.
   */
  private void refreshUI(HashMap<String, String> datas) {
    localFirstTitle.setText(datas.get("oneTitle"));
    localSecTitle.setText(datas.get("twoTitle"));

    localOneTitle.setText(datas.get("oneName"));
    // A table is loaded and made visible only when its key exists and its value is neither null
    // nor empty; for example, "oneTbl" mapped to "" leaves localOneWeb at whatever visibility the
    // layout gives it.
    if (datas.containsKey("oneTbl")) {
      String oneWeb = datas.get("oneTbl");
      if (StringUtils.isNotEmpty(oneWeb)) {
        // The HTML is loaded from the string itself as UTF-8 text/html, with no base URL and no
        // history URL.
        localOneWeb.loadDataWithBaseURL(null, oneWeb, "text/html", "utf-8", null);
        localOneWeb.setVisibility(View.VISIBLE);
      }
    }

    localTwoTitle.setText(datas.get("twoName"));
    if (datas.containsKey("twoTbl")) {
      String oneWeb = datas.get("twoTbl");
      if (StringUtils.isNotEmpty(oneWeb)) {
        localTwoWeb.loadDataWithBaseURL(null, oneWeb, "text/html", "utf-8", null);
        localTwoWeb.setVisibility(View.VISIBLE);
      }
    }

    localThreeTitle.setText(datas.get("threeName"));
    if (datas.containsKey("threeTbl")) {
      String oneWeb = datas.get("threeTbl");
      if (StringUtils.isNotEmpty(oneWeb)) {
        localThreeWeb.loadDataWithBaseURL(null, oneWeb, "text/html", "utf-8", null);
        localThreeWeb.setVisibility(View.VISIBLE);
      }
    }

    localFourTitle.setText(datas.get("fourName"));
    if (datas.containsKey("fourTbl")) {
      String oneWeb = datas.get("fourTbl");
      if (StringUtils.isNotEmpty(oneWeb)) {
        localFourWeb.loadDataWithBaseURL(null, oneWeb, "text/html", "utf-8", null);
        localFourWeb.setVisibility(View.VISIBLE);
      }
    }

    localFiveTitle.setText(datas.get("fiveName"));
    if (datas.containsKey("fiveTbl")) {
      String oneWeb = datas.get("fiveTbl");
      if (StringUtils.isNotEmpty(oneWeb)) {
        localFiveWeb.loadDataWithBaseURL(null, oneWeb, "text/html", "utf-8", null);
        localFiveWeb.setVisibility(View.VISIBLE);
      }
    }

    localSixTitle.setText(datas.get("sixName"));
    if (datas.containsKey("sixTbl")) {
      String oneWeb = datas.get("sixTbl");
      if (StringUtils.isNotEmpty(oneWeb)) {
        localSixWeb.loadDataWithBaseURL(null, oneWeb, "text/html", "utf-8", null);
        localSixWeb.setVisibility(View.VISIBLE);
      }
    }

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, including the first one right after onCreate, so context is already
    // set.
    ActivityUtil.HHCS(context);
  }

}
