/*
 * Displays one of four server-fed document lists, picked by a tab index, and opens a detail screen
 * for a tapped item. Every request in this class hands localHandler to HttpSendThread. A tab tap
 * posts INIT_COUNT. The count reply (what 3) sets the title and posts the matching INIT_x.
 * LOADING_x then sets param and calls INIT, and the list reply (what 4097) refills the shared list
 * through INITLISTVIEW. A tapped item stores its href and type text and posts INIT; the reply
 * handled under 4098 either opens go2Detail at once or asks first, while param, type and the
 * static PAGE carry the current tab and input is ignored while the progress overlay shows.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.GWAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.TaskCountRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.TaskRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.ZaiBanDetailInitRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 公文待办页面
 *
 */
public class GWActivity extends SwipeBackActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SlideListView.OnRefreshListener,SlideListView.OnLoadListener{

	private Context context;
	/**请求地址*/
	private String param;
	/**
	 * Href of the last tapped item; the INIT case sends it to fetch that item's detail-init data.
	 */
	private String param2;
	
	/**
	 * Message code for the detail-init request; unlike the tab and load codes below it is private
	 * to this class.
	 */
	private final int INIT = 101;
	/**
	 * Tab codes; their values 0 to 3 equal the type values read from the intent and set in
	 * onClick, so PAGE and type agree wherever both are set.
	 */
	public static final int DB=0;
	public static final int ZB=1;
	public static final int DY=2;
	public static final int ZY=3;
	/**
	 * Message codes the handler maps to LOADING_DB, LOADING_ZB, LOADING_DY and LOADING_ZY (each
	 * with the overlay) and to INIT_COUNT.
	 */
	public static final int INIT_DB=1001;
	public static final int INIT_ZB=1002;
	public static final int INIT_DY=1003;
	public static final int INIT_ZY=1004;
	public static final int INIT_COUNT=1005;
	/**
	 * Static, so every instance shares one value; onRefresh reads it to choose which list to
	 * reload.
	 */
	public static int PAGE=0;
	/**
	 * Static slot each onCreate overwrites with a new handler, so it holds the handler of the most
	 * recently created instance until onDestroy clears it.
	 */
	public static Handler localHandler;
	/** The handler this instance created, so onDestroy clears localHandler only if it is still this one. */
	private Handler ownHandler;
	/**
	 * Passed to every HttpSendThread request together with localHandler.
	 */
	private DefMsgHandler defMsgHandler;
	
	/**
	 * Current tab index; it picks the title branch in the count reply, decides in onResume whether
	 * to reload, and is forwarded to detail screens.
	 */
	private int type;
	private ImageView localDBImg,localZBImg,localDYImg,localZYImg;
	private TextView localTitle,localMss;
	private RelativeLayout localBack,localProgressBar,localMssLayout;
	
	private SlideListView localListView;
	private GWAdapter adapter;
	
	
	/**
	 * 待办列表数据
	 */
	private ArrayList<CommInfo> list=new ArrayList<CommInfo>();
	
	/**
	 * 是否是点击加载更多
	 */
	private boolean isLoad=false;
	
	/**
	 * Type text of the tapped item; go2Detail matches it to choose the detail screen and link
	 * code.
	 */
	private String leixing1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gw);
		// Must run before init, which may post INIT_ZB or INIT_ZY straight to localHandler.
		initHandler();
		// Captured at once so onDestroy can tell whether the static slot still holds this
		// instance's handler.
		ownHandler = localHandler;
		init();
		setListener();
	}
	
	/**
	 * Binds views, wires the list and sets up the starting tab from the intent's "type" extra.
	 * Only tabs 1 and 3 start loading here; tabs 0 and 2 get their first load from onResume, which
	 * posts INIT_COUNT for them.
	 */
	private void init(){
		context=this;
		Session.getInstance().addActivity(this);
		MainActivity.localHandler.sendEmptyMessage(1001);
		
		defMsgHandler = new DefMsgHandler(context);
		
		localDBImg = (ImageView)findViewById(R.id.gw_db);
		localZBImg = (ImageView)findViewById(R.id.gw_zb);
		localDYImg = (ImageView)findViewById(R.id.gw_dy);
		localZYImg = (ImageView)findViewById(R.id.gw_zy);
		localTitle = (TextView)findViewById(R.id.title_content);
		localBack = (RelativeLayout)findViewById(R.id.title_back_layout);
		localProgressBar = (RelativeLayout)findViewById(R.id.gw_progress_layout);
		localListView = (SlideListView)findViewById(R.id.gw_listview);
		localMssLayout = (RelativeLayout)findViewById(R.id.gw_mss_layout);
		localMss = (TextView)findViewById(R.id.gw_mss_txt);
		
		localListView.initSlideMode(0);//设置listview的模式
		localListView.setOnRefreshListener(this);//设置下拉刷新的监听器
		localListView.setOnLoadListener(this);//设置加载更多
		localListView.setOnItemClickListener(this);//设置item点击事件
		// Stays hidden until a list reply makes it visible.
		localListView.setVisibility(View.GONE);
		
		// The adapter wraps the same list object that INITLISTVIEW clears and refills in place, so
		// notifyDataSetChanged is enough for it to see new rows.
		adapter = new GWAdapter(context, list);
		localListView.setAdapter(adapter);//给列表绑定数据
		
		Bundle bun = getIntent().getExtras();
		// getInt returns 0 when the key is absent, which selects tab 0; a value outside 0 to 3
		// matches no branch, leaving param unset and PAGE at whatever an earlier instance stored.
		type = bun.getInt("type");
		
		if(type==0){//待办
			localDBImg.setBackgroundResource(R.drawable.gw_db_click);
			localZBImg.setBackgroundResource(R.drawable.gw_zb);
			localDYImg.setBackgroundResource(R.drawable.gw_dy);
			localZYImg.setBackgroundResource(R.drawable.gw_zy);
			param = LoginBindCheckRes.daibanUrl;
			PAGE=DB;
		}else if(type==1){//在办
			localDBImg.setBackgroundResource(R.drawable.gw_db);
			localZBImg.setBackgroundResource(R.drawable.gw_zb_click);
			localDYImg.setBackgroundResource(R.drawable.gw_dy);
			localZYImg.setBackgroundResource(R.drawable.gw_zy);
			
			param = LoginBindCheckRes.zaibanUrl;
			// Loads at once with the overlay; LOADING_ZB also sets the title from the cached
			// zbCount, since this path skips the count reply.
			localHandler.sendEmptyMessage(INIT_ZB);
			PAGE=ZB;
		}else if(type==2){//待阅
			localDBImg.setBackgroundResource(R.drawable.gw_db);
			localZBImg.setBackgroundResource(R.drawable.gw_zb);
			localDYImg.setBackgroundResource(R.drawable.gw_dy_click);
			localZYImg.setBackgroundResource(R.drawable.gw_zy);
			
			param = LoginBindCheckRes.daiyueUrl;
			
			PAGE=DY;
		}else if(type==3){//在阅
			localDBImg.setBackgroundResource(R.drawable.gw_db);
			localZBImg.setBackgroundResource(R.drawable.gw_zb);
			localDYImg.setBackgroundResource(R.drawable.gw_dy);
			localZYImg.setBackgroundResource(R.drawable.gw_zy_click);
			
			PAGE=ZY;
			param = LoginBindCheckRes.zaiyueUrl;
			localHandler.sendEmptyMessage(INIT_ZY);
		}
		
		// Back is ignored while the overlay shows, so the screen stays open until the pending
		// reply hides it.
		localBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(!ProgressBarComm.isShowProgressBar(localProgressBar))
					finish();
			}
		});
		
	}
	
	
	/**
	 * The MSS banner shares this class's onClick with the four tab images.
	 */
	private void setListener(){
		localDBImg.setOnClickListener(this);
		localDYImg.setOnClickListener(this);
		localZBImg.setOnClickListener(this);
		localZYImg.setOnClickListener(this);
		localMssLayout.setOnClickListener(this);
	}
	
	
	/**
	 * The handler is built with no explicit looper, so it runs on the thread calling initHandler,
	 * here the main thread from onCreate, and may touch views directly.
	 */
	private void initHandler() {
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				
				// Any ResponseMsg reporting a network error or a non-OK result is handled here
				// first: the overlay and pull-refresh state are cleared, the error text is shown,
				// and the method returns so no case below sees that message.
				if (msg.obj instanceof ResponseMsg) {
					final ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()){
						ProgressBarComm.hideProgressBar(localProgressBar);
						localListView.onRefreshComplete();
						// No dialog is built once the activity is finishing.
						if (!isFinishing()) {
							new AlertDialog.Builder(context)
								.setTitle("提示")
								.setMessage(rm.getErrInfo())
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
			
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												
											}
										}).show();
						}
						return;
					}
							
					if (!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						localListView.onRefreshComplete();
						if (!isFinishing()) {
							new AlertDialog.Builder(context)
								.setTitle("提示")
								.setMessage(rm.getErrInfo())
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
			
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												
											}
										}).show();
						}
						
						return;
					}
				}
				
				switch (msg.what) {
				// 显示加载信息
				case INIT:
					// The overlay blocks tab taps, item taps and back until a reply hides it.
					ProgressBarComm.showProgressBar(localProgressBar);
					// Requests detail-init data for the href stored by onItemClick; the case that
					// reads ZaiBanDetailInitRes objects is 4098.
					CommReq req2 = new CommReq(param2);
					ZaiBanDetailInitRes res2 = new ZaiBanDetailInitRes();
					new HttpSendThread().sendHttpMsg(defMsgHandler, res2, req2, localHandler, context);
					break;
				case 4097:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if(msg.obj instanceof TaskRes){
						TaskRes r= (TaskRes)msg.obj;
						
						// Set to one more than the rows received, e.g. 20 rows give 21.
						localListView.pageSize=r.getDatas().size()+1;
						
						if(r.isOK()){
							// Only the daiban URL has the MSS banner. mssCount null, empty or "0"
							// hides the banner and shows the list; any other value, e.g. "3",
							// shows the banner with the count in red, and the list stays hidden
							// when no rows came back, so only the banner is visible.
							if(param.equals(LoginBindCheckRes.daibanUrl)){
								if(StringUtils.isEmpty(r.getMap().get("mssCount")) || r.getMap().get("mssCount").equals("0")){
									localMssLayout.setVisibility(View.GONE);
									localListView.setVisibility(View.VISIBLE);
								}else{
									localMss.setText(Html.fromHtml("您现在有<font color='#ff0000'>"+r.getMap().get("mssCount")+"</font>件MSS系统待办工作"));
									localMssLayout.setVisibility(View.VISIBLE);
									if(r.getDatas().size()==0){
										localListView.setVisibility(View.GONE);
									}else{
										localListView.setVisibility(View.VISIBLE);
									}
										
								}
							}else{
								localListView.setVisibility(View.VISIBLE);
								localMssLayout.setVisibility(View.GONE);
							}
							
							
							
							// Runs for every OK reply, after visibility is decided above.
							INITLISTVIEW(r.getDatas());
							
						}else{
							// On a non-OK reply the current rows are kept and only a non-empty
							// server message is toasted.
							String message = r.getMessage();
							if(StringUtils.isNotEmpty(message)){
								Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
							}
						}
						
					}
					break;
				case INIT_DB:
					LOADING_DB(true);
					
					break;
				case INIT_ZB:
					LOADING_ZB(true);
					break;
				case INIT_DY:
					LOADING_DY(true);
					
					break;
				case INIT_ZY:
					LOADING_ZY(true);
					break;
				case INIT_COUNT:
					INIT_COUNT();
					break;
				// Count reply. The title gets "(n)" only for a positive cached count, e.g. dbCount
				// 5 gives "待办列表(5)" and 0 gives the bare title. The counts come from
				// LoginBindCheckRes static fields, not from msg.obj.
				case 3:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if(msg.obj instanceof TaskCountRes){
						if(type==0){
							if(LoginBindCheckRes.dbCount>0){
								localTitle.setText("待办列表("+LoginBindCheckRes.dbCount+")");
							}else{
								localTitle.setText("待办列表");
							}
							// Each tab branch ends by posting its own list load, completing the
							// chain begun by INIT_COUNT.
							localHandler.sendEmptyMessage(INIT_DB);
						}
						if(type==1){
							if(LoginBindCheckRes.zbCount>0){
								localTitle.setText("在办列表("+LoginBindCheckRes.zbCount+")");
							}else{
								localTitle.setText("在办列表");
							}
							localHandler.sendEmptyMessage(INIT_ZB);
						}
						if(type==2){
							if(LoginBindCheckRes.dyCount>0){
								localTitle.setText("待阅列表("+LoginBindCheckRes.dyCount+")");
							}else{
								localTitle.setText("待阅列表");
							}
							localHandler.sendEmptyMessage(INIT_DY);
						}
						if(type==3){
							if(LoginBindCheckRes.zyCount>0){
								localTitle.setText("在阅列表("+LoginBindCheckRes.zyCount+")");
							}else{
								localTitle.setText("在阅列表");
							}
							localHandler.sendEmptyMessage(INIT_ZY);
						}
	
					}
				  
					break;
				case 4098:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// Detail-init reply: an empty isDuoren does nothing; "false" opens the detail
					// at once; any other value first shows a dialog with the people, sender and
					// send time from the reply.
					if(msg.obj instanceof ZaiBanDetailInitRes){
						ZaiBanDetailInitRes o = (ZaiBanDetailInitRes)msg.obj;
						
						final String isDuoren = o.getIsDuoren();
						final String urlNext = o.getUrlNext();
						
						if(StringUtils.isNotEmpty(isDuoren)){
							if("false".equals(isDuoren)){//单人打开详情
								
								go2Detail(urlNext);
							}else{//多人打开详情
								
								if (!isFinishing()) {
									
									// 确定 is registered as the negative button and opens the detail
									// with the same urlNext; 取消 fills the positive slot and only
									// closes the dialog.
									new AlertDialog.Builder(GWActivity.this)
									.setTitle(o.getTitle())
									.setMessage("待办人:"+o.getDaibanren()+"\n在办人:"+o.getZaibanren()+"\n发件人:"+o.getFajianren()+"\n发件时间:"+o.getFatime())
									.setNegativeButton(
											"确定",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													go2Detail(urlNext);
												}
											}).setPositiveButton(
													"取消",
													new DialogInterface.OnClickListener() {
								
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
													
														}
													}).show();
									
								}
							}
						}
						
					}
				  
					break;
				default:
					break;
				}
			}
		};
	}
	
	
	/**
	 * Requests the list at the current param as a TaskRes; case 4097 reads TaskRes replies.
	 * Callers must set param first, which each LOADING_x does.
	 */
	private void INIT(){
		
		CommReq req = new CommReq(param);
		TaskRes res= new TaskRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}
	
	
	/**
	 * Every tap, the MSS banner included, is ignored while the overlay shows. A tab tap updates
	 * PAGE, type and the highlighted image, then posts INIT_COUNT instead of loading directly, so
	 * the title count is refreshed before the list.
	 */
	public void onClick(View v) {
		if(!ProgressBarComm.isShowProgressBar(localProgressBar)){
			switch (v.getId()) {
			case R.id.gw_mss_layout:
				// Opens the MSS screen with an empty bundle.
				CustomManagerTools.getInstance().startActivity(this, MssActivity.class, new Bundle());
				break;
			case R.id.gw_db://待办
				PAGE=DB;
				type=0;
				localDBImg.setBackgroundResource(R.drawable.gw_db_click);
				localZBImg.setBackgroundResource(R.drawable.gw_zb);
				localDYImg.setBackgroundResource(R.drawable.gw_dy);
				localZYImg.setBackgroundResource(R.drawable.gw_zy);
				localHandler.sendEmptyMessage(INIT_COUNT);
				
				
				break;
			case R.id.gw_zb://在办
				PAGE=ZB;
				type=1;
				localDBImg.setBackgroundResource(R.drawable.gw_db);
				localZBImg.setBackgroundResource(R.drawable.gw_zb_click);
				localDYImg.setBackgroundResource(R.drawable.gw_dy);
				localZYImg.setBackgroundResource(R.drawable.gw_zy);
				localHandler.sendEmptyMessage(INIT_COUNT);
				break;
			case R.id.gw_dy://待阅
				PAGE=DY;
				type=2;
				localDBImg.setBackgroundResource(R.drawable.gw_db);
				localZBImg.setBackgroundResource(R.drawable.gw_zb);
				localDYImg.setBackgroundResource(R.drawable.gw_dy_click);
				localZYImg.setBackgroundResource(R.drawable.gw_zy);

				localHandler.sendEmptyMessage(INIT_COUNT);
				break;
			case R.id.gw_zy://在阅
				PAGE=ZY;
				type=3;
				localDBImg.setBackgroundResource(R.drawable.gw_db);
				localZBImg.setBackgroundResource(R.drawable.gw_zb);
				localDYImg.setBackgroundResource(R.drawable.gw_dy);
				localZYImg.setBackgroundResource(R.drawable.gw_zy_click);
				localHandler.sendEmptyMessage(INIT_COUNT);
				break;

			default:
				break;
			}
		}
		
		
	}
	
	/**
	 * Registered as the load-more listener in init; it starts no request.
	 */
	public void onLoad() {
	}

	/**
	 * Pull-down reload for the tab in PAGE, without the overlay, since LOADING_x is called with
	 * false; any PAGE other than DB, ZB or DY falls to the ZY branch.
	 */
	public void onRefresh() {
		if(PAGE==DB){
			param=LoginBindCheckRes.daibanUrl;
			LOADING_DB(false);
		}else if(PAGE==ZB){
			param=LoginBindCheckRes.zaibanUrl;
			LOADING_ZB(false);
		}else if(PAGE==DY){
			param=LoginBindCheckRes.daiyueUrl;
			LOADING_DY(false);
		}else{
			param=LoginBindCheckRes.zaiyueUrl;
			LOADING_ZY(false);
		}
	}

	/**
	 * Ignored while the overlay shows. List positions run one ahead of list indices, so position 1
	 * reads list.get(0).
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!ProgressBarComm.isShowProgressBar(localProgressBar)){
		
			// Kept in fields because go2Detail runs later, from the 4098 reply, not from this
			// call.
			param2 = list.get(position-1).getHref();
			leixing1 = list.get(position-1).getLeixing();
			
			localHandler.sendEmptyMessage(INIT);
		}
	}
	
	/**
	 * 初始化列表数据
	 * @param lists
	 */
	private void INITLISTVIEW(ArrayList<CommInfo> lists){
		// With isLoad false the rows are replaced and the adapter rebound; with true they are
		// appended and the load-more state ends.
		if(!isLoad){
			localListView.onRefreshComplete();
			list.clear();
			list.addAll(lists);
			localListView.setAdapter(adapter);//给列表绑定数据
		}else{
			localListView.onLoadComplete();
			list.addAll(lists);
			
		}
		
		// Reset on every call so the next reply is treated as a refresh unless isLoad is set again
		// first.
		isLoad=false;//默认是重新刷新的
		// Reports how many rows this reply held, e.g. 0 for an empty page.
		localListView.setResultSize(lists.size());	
		
		// This method only ever shows the list; hiding it for zero rows is done in case 4097
		// before the call.
		if(lists.size()>0){
			localListView.setVisibility(View.VISIBLE);
		}
		
		adapter.notifyDataSetChanged();
	}

	
	/**
	 * 加载待办
	 */
	private void LOADING_DB(boolean isShowProgressBar){
		// The overlay is shown for tab-driven loads and skipped for pull-to-refresh.
		// SlideListView.message is static, so the text set by the latest load stays there for the
		// whole class.
		if(isShowProgressBar){
			ProgressBarComm.showProgressBar(localProgressBar);
		}
		param=LoginBindCheckRes.daibanUrl;
		SlideListView.message = "您目前暂无待办工作";
		INIT();
	
	}
	
	/**
	 * 加载在办
	 */
	private void LOADING_ZB(boolean isShowProgressBar){
		if(isShowProgressBar){
			ProgressBarComm.showProgressBar(localProgressBar);
		}
		param=LoginBindCheckRes.zaibanUrl;
		// ZB and ZY set the title here because init posts their loads directly, without the count
		// reply that titles tabs 0 and 2.
		if(LoginBindCheckRes.zbCount>0){
			localTitle.setText("在办列表("+LoginBindCheckRes.zbCount+")");
		}else{
			localTitle.setText("在办列表");
		}
		SlideListView.message = "您目前暂无在办工作";
		INIT();
	}
	
	/**
	 * 加载待阅
	 */
	private void LOADING_DY(boolean isShowProgressBar){
		if(isShowProgressBar){
			ProgressBarComm.showProgressBar(localProgressBar);
		}
		param=LoginBindCheckRes.daiyueUrl;
		SlideListView.message = "您目前暂无待阅工作";
		INIT();
	
	}
	
	/**
	 * 加载在阅
	 */
	private void LOADING_ZY(boolean isShowProgressBar){
		if(isShowProgressBar){
			ProgressBarComm.showProgressBar(localProgressBar);
		}
		param=LoginBindCheckRes.zaiyueUrl;
		SlideListView.message = "您目前暂无在阅工作";
		if(LoginBindCheckRes.zyCount>0){
			localTitle.setText("在阅列表("+LoginBindCheckRes.zyCount+")");
		}else{
			localTitle.setText("在阅列表");
		}
		INIT();
	}
	
	/**
	 * 跳转详情，区分发文，签报，会议通知等
	 */
	private void go2Detail(String urlNext){
		// Title passed to the detail screen depends on which list URL is current; no match leaves
		// it empty.
		String title = "";
		if (param.equals(LoginBindCheckRes.zaibanUrl)) {// 在办公文
			title = "在办公文";
		}else if (param.equals(LoginBindCheckRes.zaiyueUrl)) {// 在阅公文
			title = "在阅公文";
		} else if (param.equals(LoginBindCheckRes.daibanUrl)) {// 待办公文
			title = "待办公文";
		}  else if (param.equals(LoginBindCheckRes.daiyueUrl)) {// 待阅公文
			title = "待阅公文";
		}
		
		
		
		// Branches are tested in order and the first match wins; most use substring tests, a few
		// exact equality. For example "专项请示" fails the "政企专项请示" test here and reaches the exact
		// "专项请示" branch below, while "政企专项请示" stops here. A type text matching no branch opens
		// nothing.
		if (leixing1.indexOf("发文") > -1||leixing1.indexOf("签报") > -1
				||leixing1.indexOf("工作通报") > -1||leixing1.indexOf("会议纪要") > -1
				||leixing1.indexOf("印转协议通知") > -1||leixing1.indexOf("电信信息") > -1
				||leixing1.indexOf("部门请示") > -1||leixing1.indexOf("政企专项请示") > -1
				||leixing1.indexOf("向公司请示") > -1||leixing1.indexOf("向前后端请示") > -1
				||leixing1.indexOf("分公司申请") > -1) {// 都是发文、签报
			
			String param1 = "";
			Bundle bundle = new Bundle();
			// Every branch follows this pattern: the zaiyue and daiyue URLs add a code ending in
			// "YUE" and set isYue, the zaiban and daiban URLs add the plain code, and any other
			// param leaves param1 empty. E.g. urlNext "a?id=1" on the daiyue list gives
			// "a?id=1&type=fawenYUE".
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=fawenYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=fawen";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			// The current tab index goes to the detail screen under the same "type" key this
			// screen reads from its own intent.
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					FaWenDetailActivity.class, bundle);
		} else if (leixing1.indexOf("会议通知") > -1) {// 会议通知
			
			// This branch sets the empty string in an explicit else; the others rely on their
			// initializer, with the same result.
			String param1;
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=hytzYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=hytz";
			} else {
				param1 = "";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					HytzDetailActivity.class, bundle);
		} else if (leixing1.indexOf("培训通知") > -1) {// 培训通知
			
			Bundle bundle = new Bundle();
			String param1 = "";
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=pxtzYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=pxtz";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					PxtzDetailActivity.class, bundle);
		} else if (leixing1.indexOf("业务通知") > -1) {// 业务通知
			String param1 = "";
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=ywtzYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=ywtz";
			}
		
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					YwtzDetailActivity.class, bundle);
		}
		else if ("内部工作联系".equals(leixing1)||"业务联系".equals(leixing1)) {// 内部工作联系；业务联系
			String param1 = "";
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=ywlxYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=ywlx";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					NblxDetailActivity.class, bundle);
		} else if (leixing1.indexOf("收文") > -1) {// 收文
			String param1 = "";
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=shouwenYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=shouwen";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					ShouWenDetailActivity.class, bundle);
		} else if ("企业信息化需求管理".equals(leixing1)) {// 企业信息化需求管理
			String param1 = "";
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=itxqsqYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=itxqsq";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					QyxqglDetailActivity.class, bundle);
		} else if ("访客登记表".equals(leixing1)) {// 访客登记表
			String param1 = "";
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=fkdjbYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=fkdjb";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					FkdjDetailActivity.class, bundle);
		}else if(leixing1.indexOf("吉祥号码申请") > -1){//吉祥号码申请 
			String param1 = "";
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=jxhmsqYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=jxhmsq";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					JxhmsqDetailActivity.class, bundle);
		}else if("服务前置子任务".equals(leixing1)){//服务前置子任务
			Bundle bundle = new Bundle();
			// This branch ignores the list URL: it always uses the fwqzrwfj code and sets no isYue
			// flag.
			String param1 = urlNext+ "&type=fwqzrwfj";
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					FwqzDetailActivity.class, bundle);
			// Unlike every other branch, this one closes the list after starting the detail
			// screen.
			finish();
			
		}else if("内部会议申请".equals(leixing1)) {// 内部会议申请
			String param1 = "";
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=hysqYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=hysq";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					HysqDetailActivity.class, bundle);
			
		}else if ("业务协办".equals(leixing1)) {// 业务协办
			String param1 = "";
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=ywxbYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=ywxb";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					YWXBDetailActivity.class, bundle);
			
		}else if ("专项请示".equals(leixing1)) {// 专项请示
			String param1 = "";
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=zxqsYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=zxqs";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					ZXQSDetailActivity.class, bundle);
			
		}else if ("督办工作".equals(leixing1)) {// 督办工作
			
			String param1 = "";
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=dbgzYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=dbgz";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					DBGZActivity.class, bundle);
		}else if (leixing1.contains("请示报告")) {// 请示报告
			
			String param1 = "";
			Bundle bundle = new Bundle();
			if (param.equals(LoginBindCheckRes.zaiyueUrl)
					|| param.equals(LoginBindCheckRes.daiyueUrl)) {// 阅
				param1 = urlNext + "&type=qsbgYUE";
				bundle.putBoolean("isYue", true);
			} else if (param.equals(LoginBindCheckRes.zaibanUrl)
					|| param.equals(LoginBindCheckRes.daibanUrl)) {// 办
				param1 = urlNext + "&type=qsbg";
			}
			bundle.putString("title", title);
			bundle.putString("param", param1);
			bundle.putInt("type", type);
			CustomManagerTools.getInstance().startActivity(this,
					QSBGDetailActivity.class, bundle);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		ActivityUtil.HHCS(context);
		
		// Only tabs 0 and 2 reload on every resume, including the first right after onCreate,
		// which is their initial load; tabs 1 and 3 keep their rows when the user returns.
		if(type==0||type==2){//待办或者待阅，返回的时候刷新。
			localHandler.sendEmptyMessage(INIT_COUNT);
		}
			
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages and posted callbacks so no late reply reaches the views of a
		// destroyed activity.
		if (ownHandler != null) {
			ownHandler.removeCallbacksAndMessages(null);
		}
		// The static slot is cleared only if it still holds this instance's handler; a newer
		// instance may already have replaced it.
		if (localHandler == ownHandler) {
			localHandler = null;
		}
		ownHandler = null;
	}
	
	/**
	 * Shows the overlay and requests the counts; case 3 reads the TaskCountRes reply, sets the
	 * title and posts the matching list load, so for tab taps the count request comes before the
	 * list request.
	 */
	private void INIT_COUNT(){
		
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req2 = new CommReq(LoginBindCheckRes.countUrl);
		TaskCountRes res2 = new TaskCountRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res2, req2, localHandler, context);
		
	}
	
}
