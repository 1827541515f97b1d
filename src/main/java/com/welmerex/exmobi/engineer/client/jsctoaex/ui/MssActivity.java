/*
 * Shows the MSS to-do list with pull-to-refresh and load-more. Each request goes to the URL in
 * param, and each reply arrives on handler as message 16777220 with an MssRes. The reply's next
 * URL is stored for the following load-more. isLoad decides whether a reply replaces the list or
 * appends to it. The static localHandler lets other screens post REFRESH, which restarts from
 * LoginBindCheckRes.mssUrl. Tapping a read item opens one of two detail screens chosen by its
 * business type, and an unread one shows its href in a dialog.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.MssAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.MssRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;

/**
 * 展示mss的列表页面.并处理刷新和加载更多的数据
 */
public class MssActivity extends SwipeBackActivity implements SlideListView.OnRefreshListener,SlideListView.OnLoadListener,AdapterView.OnItemClickListener
{
  private DefMsgHandler defMsgHandler;
  private Context context;
  private SlideListView localListView;
  /**
   * Shared with the adapter and changed in place.
   */
  private ArrayList<CommInfo> list = new ArrayList<CommInfo>();
  private final int INIT = 0x0065;
  /**
   * Public so other screens can post it through localHandler.
   */
  public static final int REFRESH = 0x0066;
  private MssAdapter adapter;
  private TextView localTitle;
  private RelativeLayout localBack;
  private RelativeLayout localProgressBar;
  /**
   * URL of the next request: mssUrl on start and refresh, then the next URL from each reply, so
   * onLoad fetches the following page.
   */
  private String param;
  /**
   * Static so other screens can post REFRESH. Each onCreate replaces it and onDestroy clears it,
   * so messages reach the live instance.
   */
  public static Handler localHandler;
  private Handler handler;
  /**
   * True from onLoad until the reply or error; it picks append or replace and which completion
   * call to make.
   */
  private boolean isLoad = false;

  public MssActivity()
  {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mss);
    initHandler();
    init();
  }

  private void initHandler()
  {
    localHandler = handler = new Handler(){
      public void handleMessage(Message msg)
      {
        if (msg.obj instanceof ResponseMsg)
        {
          ResponseMsg rm = (ResponseMsg) msg.obj;
          if (rm.isNetWorkError())
          {
            ProgressBarComm.hideProgressBar(MssActivity.this.localProgressBar);
            // Ends the running refresh or load animation even when the request fails.
            resetLoadState();
            // Skips the dialog while the activity is finishing.
            if (!MssActivity.this.isFinishing())
            {
            	new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo()).setPositiveButton("确定", new DialogInterface.OnClickListener()
    	        {
    	          public void onClick(DialogInterface paramDialogInterface, int paramInt)
    	          {
    	          }
    	        }).show();
            }
            return;
          }

          if (!rm.isOK())
          {
            ProgressBarComm.hideProgressBar(MssActivity.this.localProgressBar);
            resetLoadState();
            if (!MssActivity.this.isFinishing())
            {
	            new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo()).setPositiveButton("确定", new DialogInterface.OnClickListener()
	            {
	              public void onClick(DialogInterface paramDialogInterface, int paramInt)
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
          INIT();
          break;
        case REFRESH:
          param = LoginBindCheckRes.mssUrl;
          INIT();
          break;
        // Reply to the request sent by INIT.
        case 16777220:
          ProgressBarComm.hideProgressBar(MssActivity.this.localProgressBar);
          if (msg.obj instanceof MssRes)
          {
            MssRes r = (MssRes) msg.obj;
            localListView.pageSize=20;
            Log.e("tim", "size =---> "+r.getDatas().size());
            // Stored so the next onLoad requests the following page.
            param = r.getNextUrl();
            INITLISTVIEW(r.getDatas());
          }
        	break;
        default:
          break;
        }
      }
    };
}

private void init()
  {
    this.context = this;
    Session.getInstance().addActivity(this);
    this.defMsgHandler = new DefMsgHandler(this.context);
    localTitle = (TextView) findViewById(R.id.title_content);
    localTitle.setText("MSS待办");
    localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
    localListView = (SlideListView) MssActivity.this.findViewById(R.id.mss_listview);
    localListView.initSlideMode(0);
    localListView.setOnRefreshListener(this);
    localListView.setOnLoadListener(this);
    localListView.setOnItemClickListener(this);
    SlideListView.message = "暂无Mss";
    adapter = new MssAdapter(context, list);
    localListView.setAdapter(adapter);
    localProgressBar = (RelativeLayout) MssActivity.this.findViewById(R.id.mss_progress_layout);
    // The message is only handled after onCreate returns, so param is already set to mssUrl by
    // then.
    handler.sendEmptyMessage(INIT);
    param = LoginBindCheckRes.mssUrl;
    localBack.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramView)
      {
        MssActivity.this.finish();
      }
    });
  }

  private void INIT()
  {
    CommReq request = new CommReq(param);
    MssRes response = new MssRes();
    HttpSendThread localHttpSendThread = new HttpSendThread();
    localHttpSendThread.sendHttpMsg(this.defMsgHandler, response, request, handler, this.context);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Rows are indexed one below position, for example position 1 reads list.get(0).
    if(!list.get(position-1).isReaded())
    {
        new AlertDialog.Builder(context)
        .setTitle("提示")
        .setMessage(list.get(position-1).getHref())
        .setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface paramDialogInterface,int paramInt)
          {}
        }).show();
        return;
    } else {
    	Bundle localBundle = new Bundle();
    	localBundle.putString("url", list.get(position-1).getHref());
    	// A bzType containing "sgshzbbsplc" opens MSSSJDetailActivity; any other opens
    	// MSSDetailActivity.
    	if(list.get(position-1).getBzType().indexOf("sgshzbbsplc") != -1){
    		CustomManagerTools.getInstance().startActivity(this, MSSSJDetailActivity.class, localBundle);
    	}else{
    		CustomManagerTools.getInstance().startActivity(this, MSSDetailActivity.class, localBundle);
    	}
    }
  }

  @Override
  public void onLoad()
  {
    isLoad = true;
    // Reuses param, which holds the next-page URL from the last reply.
    handler.sendEmptyMessage(INIT);
  }

  @Override
  public void onRefresh()
  {
    // Returning to mssUrl makes the reply replace the list, since isLoad stays false.
    param = LoginBindCheckRes.mssUrl;
    handler.sendEmptyMessage(INIT);
  }

  private void resetLoadState()
  {
    if (isLoad) localListView.onLoadComplete(); else localListView.onRefreshComplete();
    isLoad = false;
  }

  private void INITLISTVIEW(ArrayList<CommInfo> lists)
  {
     // A refresh replaces the items and sets the adapter again; a load appends the new page to the
     // items already shown.
     if(!isLoad)
    {
      localListView.onRefreshComplete();
      list.clear();
      list.addAll(lists);
      localListView.setAdapter(adapter);
    }else
    {
      localListView.onLoadComplete();
      list.addAll(lists);
    }
    isLoad = false;
    // Passes the number of items just received, whatever the mode.
    this.localListView.setResultSize(lists.size());
    adapter.notifyDataSetChanged();
  }

  protected void onResume()
  {
    super.onResume();
    ActivityUtil.HHCS(this.context);
  }

  @Override
  protected void onDestroy()
  {
    handler.removeCallbacksAndMessages(null);
    // Clears the static reference only when it still points to this instance's handler, so a newer
    // instance's handler stays in place.
    if (localHandler == handler)
    {
      localHandler = null;
    }
    super.onDestroy();
  }

}
