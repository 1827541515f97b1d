/*
 * Shows a report's title, a completion button and a two-level list of processing steps that are
 * loaded over HTTP. INIT(null) requests level 1 from the "url" extra, and INIT(href) requests one
 * row's level-2 children. Both requests reply to localHandler, which treats message 4099 carrying
 * a TaskFaWenDetailRes as the loaded data. Only a level-1 reply updates the header and paramMaps,
 * and every reply replaces the list. The back button and back key return from level 2 to level 1
 * before they close the page. A successful completion screen makes this page post refreshes to the
 * MSS and GW list handlers and then finish.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.MSSSJAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.ReportInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.TaskFaWenDetailRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.HashMap;
import java.util.LinkedList;

import org.apache.commons.lang.StringUtils;

/**
 * 描述：msssj 详情.处理过程选项可进入详情页面
 */
public class MSSSJDetailActivity extends SwipeBackActivity
{
	/**
	 * Set to this activity in init and used for dialogs, DefMsgHandler and the HTTP request.
	 */
	private Context context;
	private DefMsgHandler defMsgHandler;
	private String param; //获取传递的URL
	private TextView localSubTitle; //显示报告标题
	private TextView localTitle; //页面标题
	private RelativeLayout localBack; //返回事件
	private RelativeLayout localBottomLayout; //完成的部分父容器
	private ListView localListView; //展示处理过程部分的容器
	private MSSSJAdapter adapter; //展示处理过程部分的adapter
	private RelativeLayout localProgressBar; //进度条
	private ImageView localWc; //完成的显示图片
	private TextView localNoWCTitle; //当前任务无需完成显示的提醒

	/**
	 * Latest reply of either level; the completion button reads its result, so a level-2 reply
	 * replaces the level-1 result here.
	 */
	private TaskFaWenDetailRes detailResponse;
	/**
	 * Message that reloads level 1 from param; the back button and back key also post it.
	 */
	private final int INIT = 0x0065;
	private Handler localHandler;
	/**
	 * Message whose obj is a child row's href; the handler turns obj into a String with
	 * String.valueOf before requesting level 2.
	 */
	public static final int INIT_CHILDREN = 0x0066;

	public MSSSJDetailActivity()
	{
	}

	/**
	 * initHandler must run first, because init passes localHandler to the adapter and may post
	 * INIT on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msssj_detail);
		initHandler();
		init();
	}

	private void initHandler()
	{
		// A network error hides the progress bar and shows the message, then still reaches the
		// switch below; a reply that is not OK shows its message and returns before the switch.
		localHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				if (msg.obj instanceof ResponseMsg)
				{
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError())
					{
						ProgressBarComm.hideProgressBar(MSSSJDetailActivity.this.localProgressBar);
						new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage(rm.getErrInfo())
							.setPositiveButton("确定", new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface paramDialogInterface, int paramInt) 
								{}
							}).show();
					}
					else if (!rm.isOK())
					{
						ProgressBarComm.hideProgressBar(MSSSJDetailActivity.this.localProgressBar);
						new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage(rm.getErrInfo())
							.setPositiveButton("确定", 
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface paramDialogInterface, int paramInt) 
									{}
								}).show();
						return;
					}
				} 
				switch (msg.what)
				{
				case INIT:
					INIT(null);
					break;
				case INIT_CHILDREN://进入处理过程的详情请求key
					// A non-null argument makes INIT request level 2 from that href.
					INIT(String.valueOf(msg.obj));
					break;
				case 4099:
					ProgressBarComm.hideProgressBar(MSSSJDetailActivity.this.localProgressBar);
					// Other objects under 4099 only hide the progress bar.
					if (msg.obj instanceof TaskFaWenDetailRes)
					{
						detailResponse = (TaskFaWenDetailRes) msg.obj;
						// Only level-1 replies copy processid, canshu1 and canshu2 and refresh the
						// header, so after drilling into a row the completion screen still
						// receives the level-1 values.
						if(detailResponse.getLevel().equals("1")){
							HashMap<String, String> params = detailResponse.getParams();
							paramMaps.put("processid", params.get("processid"));
							paramMaps.put("canshu1", params.get("canshu1"));
							paramMaps.put("canshu2", params.get("canshu2"));
							refreshDetail(detailResponse.getParams());
						}
						refreshListData(detailResponse.getReports(),detailResponse.getLevel());
					}
					break;
				default:
					break;
				}

			}
		};
	}

	/**
	 * 描述：页面初始化
	 */
	private void init()
	{
		this.context = this;
		this.defMsgHandler = new DefMsgHandler(this.context);
		// Assumes the launching intent has extras; MssActivity supplies "url" through a Bundle.
		this.param = getIntent().getExtras().getString("url");
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("MSS详情");
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localBottomLayout = (RelativeLayout) this.findViewById(R.id.mss_detail_bottom_layout);
		localListView = (ListView) this.findViewById(R.id.msssj_detail_listview);
		// The adapter starts with an empty list that refreshListData fills in place.
		adapter = new MSSSJAdapter(context, new LinkedList<ReportInfo>(),localHandler);
		localListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				ReportInfo info = (ReportInfo) adapter.getItem(position);
				// Rows whose level is not "1" do nothing when tapped.
				if (info.getLevel().equals("1"))
				{
					Message msg = localHandler.obtainMessage();
					msg.what = MSSSJDetailActivity.INIT_CHILDREN;
					msg.obj = info.getHref();
					localHandler.sendMessage(msg);
				} 
			}
		});
		localListView.setAdapter(adapter);
		localSubTitle = (TextView) this.findViewById(R.id.msssj_detail_title);
		localNoWCTitle = (TextView) this.findViewById(R.id.msssj_detail_nowc);
		localWc = (ImageView) this.findViewById(R.id.mss_detail_wc);
		localProgressBar = (RelativeLayout) this.findViewById(R.id.mss_detail_progress_layout);
		// With an empty or missing url no request is made and the list stays empty.
		if(StringUtils.isNotEmpty(param))
		{
			localHandler.sendEmptyMessage(INIT);
		}

		localBack.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramView)
			{
				// While the adapter shows level 2, the back button reloads level 1 instead of
				// closing the page.
				if(adapter.isLoadSecondLv())
				{
					localHandler.sendEmptyMessage(INIT);	
				} else 
				{
					MSSSJDetailActivity.this.finish();
				}
			}
		});
		localWc.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View paramView)
			{
				// Taps are ignored while the progress bar is visible, that is, while a request is
				// running.
				if (!ProgressBarComm.isShowProgressBar(localProgressBar))
				{
					Intent it = new Intent(MSSSJDetailActivity.this,MssWanChengActivity.class);
					it.putExtra("paramMaps", paramMaps);
					it.putExtra("result", detailResponse.getResult());
					// The request code lets onActivityResult pick out the completion screen's
					// reply.
					startActivityForResult(it, WANCHENG_REQUESTCODE);
				}
			}
		});
	}
	
	/**
	 * 描述：msssj详情页面的网络请求
	 * @param param
	 */
	private void INIT(String param) {
		ProgressBarComm.showProgressBar(this.localProgressBar);
		// Level is "2" for a child href and "1" for the page URL, for example INIT(null) gives
		// CommReq(this.param) with level "1".
		String level = "2";
		if(param == null){
			param = this.param;
			level = "1";
		}
		CommReq request = new CommReq(param);
		TaskFaWenDetailRes response = new TaskFaWenDetailRes(level);
		HttpSendThread localHttpSendThread = new HttpSendThread();
		// The reply is delivered to localHandler, where case 4099 handles it.
		localHttpSendThread.sendHttpMsg(this.defMsgHandler, response, request,localHandler, this.context);
		
	}
	
	/**
	 * 描述：列表的刷新展示
	 * @param list
	 * @param level
	 */
	private void refreshListData(LinkedList<ReportInfo> list,String level) {
		// Any level other than "1" marks the adapter as showing the second level, which the back
		// button and back key check.
		adapter.setLoadSecondLv(level.equals("1")?false:true);
		// Clears and refills the adapter's own list in place, so notifyDataSetChanged is enough to
		// redraw it.
		adapter.getList().clear();
		adapter.getList().addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 描述：完成按钮的显示或隐藏
	 * @param datas
	 */
	private void refreshDetail(HashMap<String, String> datas)
	{
		// A null map leaves the title and the button as they were.
		if (datas != null)
		{
			localSubTitle.setText(datas.get("title"));
			// A missing isWanChenButton key shows the button; "no" hides it and shows the notice;
			// an empty value changes nothing; any other value shows the button.
			boolean containsKey = datas.containsKey("isWanChenButton");
			if (!containsKey)
			{
				localWc.setVisibility(View.VISIBLE);
				localBottomLayout.setVisibility(View.VISIBLE);
			} else
			{
				String isWanChenButton = datas.get("isWanChenButton");
				if (StringUtils.isNotEmpty(isWanChenButton))
				{
					if ("no".equals(isWanChenButton)) 
					{
						localWc.setVisibility(View.GONE);
						localNoWCTitle.setVisibility(View.VISIBLE);
					} else 
					{
						localWc.setVisibility(View.VISIBLE);
						localBottomLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	class ListViewItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ReportInfo r = (ReportInfo) adapter.getItem(position);
			if(r.getLevel().equals("1")){
				Message msg = localHandler.obtainMessage();
				msg.what = MSSSJDetailActivity.INIT_CHILDREN;
				msg.obj = r.getHref();
				localHandler.sendMessage(msg);
			}
		}
		
	}

	/**
	 * Filled from the level-1 reply and sent as a Serializable extra to the completion screen.
	 */
	HashMap<String, String> paramMaps = new HashMap<String, String>();
	private final int WANCHENG_REQUESTCODE = 1000;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK for the completion request counts; other results leave this page open.
		if(resultCode == RESULT_OK)
		{
			if(requestCode == WANCHENG_REQUESTCODE)
			{
				// Reaches the MSS list through its static handler so that list reloads from its
				// first page.
				MssActivity.localHandler.sendEmptyMessage(MssActivity.REFRESH);
				GWActivity.localHandler.sendEmptyMessage(1001);
				finish();
			}
		}
		
	}
	
	/**
	 * 物理按键事件处理.在list展示二级列表时点返回键列表返回上一级，而页面不消失.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// In level 2, back reloads level 1 and returns false without passing the key on; otherwise
		// the default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (adapter.isLoadSecondLv()))
		{
			localHandler.sendEmptyMessage(INIT);	
		}else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
