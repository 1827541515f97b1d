/*
 * Lists items for one of four feeds chosen by the "title" extra, in pages fetched over HTTP, and
 * opens GGDetailActivity for a tapped item. The title fixes the page size, the start URL from
 * LoginBindCheckRes, the adapter flag and a type number. Each reply carries the URL of the next
 * page, which replaces param, so a load fetches the following page and appends it. A refresh
 * instead resets param to the start URL and replaces the list. The isLoad flag tells the handler
 * which of the two a reply belongs to.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.GGAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

public class GGActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener, SlideListView.OnRefreshListener, SlideListView.OnLoadListener {
  private Context context;

  private DefMsgHandler defMsgHandler;

  private Handler localHandler;

  private TextView localTitle;
  private RelativeLayout localBack;

  private SlideListView listview;

  private TextView localTip;

  /**
   * URL of the next request; it starts as the feed's first page and is overwritten by each reply's
   * next URL.
   */
  private String param;

  /**
   * Passed to the GGAdapter constructor; refreshUI changes this same object in place and then
   * calls notifyDataSetChanged.
   */
  private List<CommInfo> list = new ArrayList<CommInfo>();

  private GGAdapter adapter;

  private final int INIT = 101;

  private RelativeLayout localProgressBar;

  String title;

  /**
   * Holds 0 to 3 for the four titles and is passed on as "type" to the detail screen.
   */
  private int type = 0;

  private CommRes commRes;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gg);
    // initHandler comes first because init posts INIT to localHandler.
    initHandler();
    init();
  }

  private void init() {
    context = this;
    Session.getInstance().addActivity(this);

    Intent intent = this.getIntent();
    title = intent.getExtras().getString("title");

    localTitle = (TextView) findViewById(R.id.title_content);
    localTitle.setText(title);

    localBack = (RelativeLayout) findViewById(R.id.title_back_layout);

    defMsgHandler = new DefMsgHandler(this);
    listview = (SlideListView) findViewById(R.id.gg_listview);
    localTip = (TextView) findViewById(R.id.gg_no_qx);
    listview.setVisibility(View.GONE);
    defMsgHandler = new DefMsgHandler(this);

    localProgressBar = (RelativeLayout) findViewById(R.id.gg_progress_layout);

    // Only these four titles set param and adapter; the first feed uses a page size of 17 and a
    // true adapter flag, the other three use 14 and false.
    if (title.equals("公告")) {
      listview.pageSize = 17;
      param = LoginBindCheckRes.ggUrl;
      adapter = new GGAdapter(this, list, true);
      type = 0;
    } else if (title.equals("电信信息")) {
      listview.pageSize = 14;
      param = LoginBindCheckRes.dxxxUrl;
      adapter = new GGAdapter(this, list,false);
      type = 1;
    } else if (title.equals("决策参考")) {
      listview.pageSize = 14;
      param = LoginBindCheckRes.jcckUrl;
      adapter = new GGAdapter(this, list,false);
      type = 2;
    } else if (title.equals("每日头条")) {
      listview.pageSize = 14;
      param = LoginBindCheckRes.mrttUrl;
      adapter = new GGAdapter(this, list,false);
      type = 3;
    }
    // Queued on the main thread, so the first request starts only after init has set the adapter
    // and listeners below.
    localHandler.sendEmptyMessage(INIT);
    listview.initSlideMode(0);
    listview.setOnItemClickListener(this);
    listview.setOnRefreshListener(this);
    listview.setOnLoadListener(this);
    listview.setAdapter(adapter);

    localBack.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        GGActivity.this.finish();
      }
    });

  }

  private void initHandler() {
    localHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if (msg.obj instanceof ResponseMsg) {
          ResponseMsg rm = (ResponseMsg) msg.obj;
          if (rm.isNetWorkError()) {
            ProgressBarComm.hideProgressBar(localProgressBar);
            // Calls the completion method for whichever gesture started the request, even on
            // failure, then clears isLoad for the next request.
            if (isLoad) listview.onLoadComplete(); else listview.onRefreshComplete();
            isLoad = false;
            if (!GGActivity.this.isFinishing()) {
              new AlertDialog.Builder(context)
                  .setTitle("提示")
                  .setMessage(rm.getErrInfo())
                  .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                      return;
                    }
                  }).show();
            }
            return;
          } else if (!rm.isOK()) {

            ProgressBarComm.hideProgressBar(localProgressBar);
            if (isLoad) listview.onLoadComplete(); else listview.onRefreshComplete();
            isLoad = false;
            if (!GGActivity.this.isFinishing()) {
              new AlertDialog.Builder(context)
                  .setTitle("提示")
                  .setMessage(rm.getErrInfo())
                  .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                      return;
                    }
                  }).show();
            }
            return;
          }
        }
        switch (msg.what) {
          case INIT:
            INIT(true);
            break;
          case 8192:
            ProgressBarComm.hideProgressBar(localProgressBar);
            if (msg.obj instanceof CommRes) {
              commRes = (CommRes) msg.obj;
              // Stored before refreshUI so the next onLoad asks for the page after this one.
              param = commRes.getNextUrl();
              refreshUI(commRes.getDatas());
            }
            break;

          default:
            break;
        }
      }
    };
  }

  /**
   * For a refresh, the list is cleared, filled with the new page and the adapter is set again; for
   * a load, the page is appended. For example, a first page of 14 items followed by a load of 14
   * more gives 28 entries.
   */
  private void refreshUI(List<CommInfo> lists) {
    if (!isLoad) {
      listview.onRefreshComplete();
      list.clear();
      list.addAll(lists);
      listview.setAdapter(adapter);
    } else {
      listview.onLoadComplete();
      list.addAll(lists);
    }
    isLoad = false;
    listview.setResultSize(lists.size());
    // A reply of exactly one item titled "You do not have permission" hides the list and shows
    // that text in its place instead of a list entry.
    if(lists.size()==1 && lists.get(0).getTitle().equals("You do not have permission")){
      listview.setVisibility(View.GONE);
      localTip.setText("You do not have permission");
      localTip.setVisibility(View.VISIBLE);
    }else{
      listview.setVisibility(View.VISIBLE);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * isShow is true only for the first load; refresh and load pass false, so only the first request
   * shows the overlay.
   */
  private void INIT(boolean isShow) {
    if (isShow) {
      ProgressBarComm.showProgressBar(localProgressBar);
    }
    CommReq req = new CommReq(param);
    CommRes res = new CommRes();

    HttpSendThread httpSendThread = new HttpSendThread();
    httpSendThread.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Bundle localBundle = new Bundle();
    // List positions are one more than indices in list, so position 1 opens list.get(0).
    localBundle.putString("param", list.get(position - 1).getHref());
    localBundle.putString("title", list.get(position - 1).getTitle());
    localBundle.putInt("type", type);
    CustomManagerTools.getInstance().startActivity(this, GGDetailActivity.class, localBundle);
  }

  @Override
  protected void onResume() {
    super.onResume();
    ActivityUtil.HHCS(context);
  }

  @Override
  public void onLoad() {
    isLoad = true;
    INIT(false);
  }

  /**
   * True while a load request is out; set by onLoad and cleared after every reply, success or
   * failure.
   */
  private boolean isLoad = false;

  @Override
  public void onRefresh() {
    // Resets param to the feed's start URL so a refresh starts paging again from the first page;
    // if no title matches, param keeps its last next URL.
    if (title.equals("公告")) {
      param = LoginBindCheckRes.ggUrl;
    } else if (title.equals("电信信息")) {
      param = LoginBindCheckRes.dxxxUrl;
    } else if (title.equals("决策参考")) {
      param = LoginBindCheckRes.jcckUrl;
    } else if (title.equals("每日头条")) {
      param = LoginBindCheckRes.mrttUrl;
    }
    INIT(false);
  }
}
