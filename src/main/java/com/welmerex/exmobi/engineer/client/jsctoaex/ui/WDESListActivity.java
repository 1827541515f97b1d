/*
 * Runs a paged search described by the "source" string and a HashMap "param" from the intent, and
 * lists the CommInfo results in a SlideListView. Requests go through INIT, which builds a
 * WDESSearchReq from url, source, params, page_size and cur_pageIndex and sends it with
 * HttpSendThread; replies come back to localHandler. Pull-to-refresh resets the page to 1 and
 * replaces the list, while load-more raises the page and appends. isLoad tells refreshUI and the
 * error path which of the two is in progress. Tapping a row opens a detail screen chosen by
 * source.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.WDESAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.WDESSearchReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.WDESSearchRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WDESListActivity extends SwipeBackActivity implements
		SlideListView.OnRefreshListener, SlideListView.OnLoadListener, AdapterView.OnItemClickListener {
	private Context context;
	protected final String WDES_FW = "http://search.example/Esearch/public/portal/advancedSearchlist";
	protected final String WDES_SW = "http://search.example/Esearch/public/portal/advancedSearchlist";
	protected final String WDES_DZ = "http://search.example/Esearch/public/portal/advancedSearchlist";
	private DefMsgHandler defMsgHandler;
	private RelativeLayout localBack;
	private RelativeLayout localProgressBar;
	/**
	 * Message code posted once from init when params was read. Its case calls INIT(true), the only
	 * call that shows the progress overlay.
	 */
	private final int INIT=10001;
	private TextView localTitle;
	private String source;
	private HashMap<String, String> params;
	private Handler localHandler;
	private SlideListView localListView;
	private WDESAdapter adapter;
	private static final int page_size=10;
	private List<CommInfo> list=new ArrayList<CommInfo>();
	/**
	 * Passed to every WDESSearchReq; nothing here reassigns it.
	 */
	private String url=WDES_FW;
	/**
	 * True only between onLoad and the next reply or failure; both of those paths reset it to
	 * false.
	 */
	private boolean isLoad=false;
	/**
	 * 1-based page number sent with every request. onRefresh resets it to 1 and onLoad increments
	 * it before sending.
	 */
	private int cur_pageIndex = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gg);
		initHandler();
		init();
	}
	private void initHandler(){
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.obj instanceof ResponseMsg){
					ResponseMsg rm = (ResponseMsg) msg.obj;
					
					if(rm.isNetWorkError()){
						ProgressBarComm.hideProgressBar(localProgressBar);
						// The list's pending indicator is closed to match the request type: the
						// load-more side when isLoad is set, otherwise the refresh side.
						if (isLoad) localListView.onLoadComplete(); else localListView.onRefreshComplete();
						isLoad = false;
						if(!isFinishing()){
							new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
								}}).show();
						}
						
						return;
					}
					if(!rm.isOK()){
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (isLoad) localListView.onLoadComplete(); else localListView.onRefreshComplete();
						isLoad = false;
						if(!isFinishing()){
							new AlertDialog.Builder(context).setTitle("提示").setMessage(rm.getErrInfo()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
								}}).show();
						}
						return;
					}
				}
				switch (msg.what) {
				case INIT:
					INIT(true);
					
					break;
				case 32769:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if(msg.obj instanceof WDESSearchRes){
						WDESSearchRes wdess=(WDESSearchRes)msg.obj;
						// Only a successful WDESSearchRes reaches refreshUI.
						if(wdess.isSuccess()){
							refreshUI(wdess.getDatas());
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}
	private void init(){
		context = this;
		defMsgHandler = new DefMsgHandler(this);
		Session.getInstance().addActivity(this);
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("我的E搜 列表");
		localBack = (RelativeLayout)findViewById(R.id.title_back_layout);
		localProgressBar=(RelativeLayout)findViewById(R.id.gg_progress_layout);

		localListView=(SlideListView)findViewById(R.id.gg_listview);
		localListView.initSlideMode(0);
		adapter=new WDESAdapter(this, list);
		localListView.setOnItemClickListener(this);
		localListView.setOnRefreshListener(this);
		localListView.setOnLoadListener(this);
		// The list view is given the same page size that the requests use. The list stays hidden
		// until refreshUI receives the first results.
		localListView.pageSize = page_size;
		// message is set through the SlideListView class, not this instance, so the value is not
		// limited to this list.
		SlideListView.message = "暂未搜到";
		localListView.setVisibility(View.GONE);

		Bundle bundle = this.getIntent().getExtras();
		source=bundle.getString("source");
		Serializable serializable = bundle.getSerializable("param");
		// The "param" extra is used only if it is a HashMap; otherwise params stays null and no
		// search is sent.
		if(serializable instanceof HashMap){
			params = (HashMap<String, String>) serializable;
		}
		if(params!=null){
			localHandler.sendEmptyMessage(INIT);
		}
		localBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * isShow decides whether the full-screen overlay appears; refresh and load pass false, so only
	 * the list's own indicators show.
	 */
	private void INIT(boolean isShow){
		if(isShow){
			ProgressBarComm.showProgressBar(localProgressBar);
		}
		WDESSearchReq req = new WDESSearchReq(url, source, params, page_size, cur_pageIndex);
		WDESSearchRes res = new WDESSearchRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is shifted down by one to index list, so position 1 opens list element
		// 0. "fw" and "sw" pass only the href, while "dzgg" also passes the title, type 0 and the
		// search params; any other source does nothing.
		if("fw".equals(source)){
			Bundle localBundle=new Bundle();
			localBundle.putString("param", list.get(position-1).getHref());
			CustomManagerTools.getInstance().startActivity(this, WDESDetailFwActivity.class, localBundle);
		}else if("sw".equals(source)){
			Bundle localBundle=new Bundle();
			localBundle.putString("param", list.get(position-1).getHref());
			CustomManagerTools.getInstance().startActivity(this, WDESDetailSwActivity.class, localBundle);
		}else if("dzgg".equals(source)){
			Bundle localBundle=new Bundle();
			localBundle.putInt("type", 0);
			localBundle.putString("param", list.get(position-1).getHref());
			localBundle.putString("title", list.get(position-1).getTitle());
			localBundle.putSerializable("params", params);
			CustomManagerTools.getInstance().startActivity(this, GGDetailActivity.class, localBundle);
		}
		
		
	}
	@Override
	public void onLoad() {
		isLoad = true;
		// The page goes up before the request is sent, for example from 1 to 2 on the first
		// load-more.
		cur_pageIndex++;
		INIT(false);
	}
	@Override
	public void onRefresh() {
		cur_pageIndex = 1;
		INIT(false);
	}
	private void refreshUI(List<CommInfo> lists) {
		// A refresh or the first search replaces the list contents and reattaches the adapter,
		// while a load-more appends. For example, with 10 rows shown and a load that returns 4,
		// the list then holds 14.
		if(!isLoad){
			localListView.onRefreshComplete();
			list.clear();
			list.addAll(lists);
			localListView.setAdapter(adapter);
		}else{
			localListView.onLoadComplete();
			list.addAll(lists);
		}
		isLoad = false;
		// The count of rows received this time is passed on, not the list total; in the example
		// above that is 4.
		localListView.setResultSize(lists.size());
		localListView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	};
}
