/*
 * Shows the current user's reports as a paged, pull-to-refresh list and opens a record's detail or
 * progress screen. Each request goes through INIT using param, which starts as url and is replaced
 * by the next-page URL from every reply. Refresh resets param to url, while load-more reuses it.
 * The isLoad flag, set by onLoad and cleared after each reply or error, tells INITLISTVIEW whether
 * to replace or append and which list gesture to end. Replies and navigation requests all arrive
 * on the static localHandler.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.WDSBAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Yhsb;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq3;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YhsbListRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;

public class YHSBListActivity extends SwipeBackActivity implements SlideListView.OnRefreshListener, SlideListView.OnLoadListener, AdapterView.OnItemClickListener
{
	private RelativeLayout localBack;
	private Context context;
	private SlideListView localListView;
	private WDSBAdapter adapter;
	private DefMsgHandler defMsgHandler;
	/**
	 * Public and static, so it is reachable as YHSBListActivity.localHandler; onDestroy sets it to
	 * null, so code posting to it after that point must check for null.
	 */
	public static Handler localHandler;
	/**
	 * Built once, when the activity object is created, from LoginBindCheckRes.userid as it stands
	 * at that moment.
	 */
	private String url = "http://203.0.113.10:9080/sec/security/HiddenTroubleReportAction.do?method=displayHiddenTroubleList&portalid="+LoginBindCheckRes.userid;
	private RelativeLayout localProgressBar;
	private final int INIT = 1001;
	private TextView localTitle;
	/**
	 * URL for the next request; refresh resets it to url, and each reply replaces it with its next
	 * URL.
	 */
	private String param;
	/**
	 * True only while a load-more request is outstanding; every reply or error sets it back to
	 * false.
	 */
	private boolean isLoad = false;
	private ArrayList<Yhsb> list = new ArrayList<Yhsb>();
	/**
	 * Handled by opening YhsbProgressActivity, passing the string in msg.obj as "htid".
	 */
	public static final int CKGC = 1002;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdsb);
		// Must precede init, which posts INIT to localHandler.
		initHandler();
		init();
	}

	private void initHandler()
	{
		localHandler = new Handler()
		{
			public void handleMessage(android.os.Message msg)
			{
				if (msg.obj != null && msg.obj instanceof ResponseMsg)
				{
					ResponseMsg respMsg = (ResponseMsg) msg.obj;
					if (respMsg.isNetWorkError())
					{
						ProgressBarComm.hideProgressBar(localProgressBar);
						// Ends whichever gesture started the request, so the list view finishes
						// its pending refresh or load even on failure.
						if (isLoad) localListView.onLoadComplete(); else localListView.onRefreshComplete();
						isLoad = false;
						if (!isFinishing())
						{
							new AlertDialog.Builder(context).setTitle("提示").setMessage(respMsg.getErrInfo())
									.setPositiveButton("确定", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{

										}
									}).show();
						}
						return;
					}

					if (!respMsg.isOK())
					{
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (isLoad) localListView.onLoadComplete(); else localListView.onRefreshComplete();
						isLoad = false;
						if (!isFinishing())
						{
							new AlertDialog.Builder(context).setTitle("提示").setMessage(respMsg.getErrInfo())
									.setPositiveButton("确定", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{

										}
									}).show();
						}
						return;
					}
				}

				switch (msg.what)
				{
				case 28672:
				{
					if (msg.obj instanceof YhsbListRes)
					{
						YhsbListRes res = (YhsbListRes) msg.obj;
						// Saved before the list is updated, so the next onLoad asks for the page
						// after this one.
						param = res.getNextUrl();
						INITLISTVIEW(res.getDatas());
					}
					break;
				}
				case INIT:
					INIT();
					break;
				case CKGC:
				{
					Bundle b = new Bundle();
					// msg.obj must be a String here, or the cast throws.
					b.putString("htid", (String) msg.obj);
					CustomManagerTools
					.getInstance()
					.startActivity(
							YHSBListActivity.this,
							YhsbProgressActivity.class, b);
					break ;
				}
				default:
					break;
				}
			}
		};
	}

	private void init()
	{
		context = this;
		defMsgHandler = new DefMsgHandler(context);
		Session.getInstance().addActivity(this);
		localListView = (SlideListView) findViewById(R.id.wdsb_listview);
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("我的上报");
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localProgressBar = (RelativeLayout) findViewById(R.id.wdsb_progress_layout);
		localListView.initSlideMode(0);
		localListView.setOnRefreshListener(this);
		localListView.setOnLoadListener(this);
		localListView.setOnItemClickListener(this);
		localListView.pageSize = 10;
		// message is a static field, so this text applies to every SlideListView, not only this
		// one.
		SlideListView.message = "暂无上报";
		adapter = new WDSBAdapter(context,list);
		localListView.setAdapter(adapter);
		// The first request fetches the first page.
		param = url;
		localHandler.sendEmptyMessage(INIT);
		localBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

	}

	private void INIT()
	{
		CommReq3 req = new CommReq3(param);
		YhsbListRes resp = new YhsbListRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, resp, req, localHandler, context);
	}

	@Override
	public void onLoad()
	{
		isLoad = true;
		// Keeps param as the last reply set it, so the following page is fetched.
		localHandler.sendEmptyMessage(INIT);
	}

	@Override
	public void onRefresh()
	{
		isLoad = false;
		// Starts again from the first page; INITLISTVIEW then clears the old rows.
		param = url;
		localHandler.sendEmptyMessage(INIT);
	}

	private void INITLISTVIEW(ArrayList<Yhsb> lists)
	{
		// A refresh replaces all rows and sets the adapter again; a load-more appends the new page
		// after the existing rows.
		if (!isLoad)
		{
			localListView.onRefreshComplete();
			list.clear();
			list.addAll(lists);
			localListView.setAdapter(adapter);
		} else
		{
			localListView.onLoadComplete();
			list.addAll(lists);
		}
		isLoad = false;
		// Passes only this page's size, e.g. 10 after a full page of ten, not the running total.
		localListView.setResultSize(lists.size());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id)
	{
		Bundle b = new Bundle();
		// The position is shifted by one before indexing list, so position 1 opens the first
		// record; position 0 would index -1 and throw.
		b.putString("htid", list.get(postion - 1).getHtid());
		CustomManagerTools.getInstance().startActivity(this, YHSBDetailActivity.class, b);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		ActivityUtil.HHCS(context);
	}

	@Override
	protected void onDestroy()
	{
		// Removing pending messages stops queued INIT or CKGC work from running after destruction.
		// Clearing the static field drops the handler, whose anonymous class holds this activity,
		// so the activity no longer stays reachable.
		if (localHandler != null)
		{
			localHandler.removeCallbacksAndMessages(null);
			localHandler = null;
		}
		super.onDestroy();
	}
}
