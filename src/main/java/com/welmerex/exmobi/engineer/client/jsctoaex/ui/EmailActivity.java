package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.EmailAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.CommInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq2;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.EmailUnReadRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.GetReceiveBoxReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.GetUnReadEmailReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.TaskCountRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SlideListView;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 邮箱
 *
 */
public class EmailActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, SlideListView.OnRefreshListener, SlideListView.OnLoadListener {
	/**初始化未读邮件**/
	public static final int INIT			 	= 1001;
	/**初始化收件箱**/
	public static final int INIT_RECEIVE		= 1002;
	/**初始化已发邮件**/
	public static final int INIT_SEND			= 1003;
	/**初始化草稿箱**/
	public static final int INIT_DRAFT			= 1004;
	/**初始化统计**/
	public static final int INIT_COUNT			= 1005;
	/**搜索**/
	private final int SEARCH					= 102;
	/**刷新**/
	public static final int REFRESH				= 103;
	/**左滑**/
	public static final int SLIDE_RIGHT			= 101;
	/**右滑**/
	public static final int SLIDE_BACK			= 104;
	/** 是否刷新 */
	public static boolean isRefresh = false;
	/** 返回按钮 */
	private RelativeLayout localBack;
	/** 写邮件按钮 */
	private RelativeLayout localWrite;
	/** 查询框 */
	private RelativeLayout localSearchLayout;
	private RelativeLayout localTitleLayout;
	private EditText localSearchTxt;
	private LinearLayout localBG;
	private ViewGroup.MarginLayoutParams localBGLayout;
	/** 标题布局 */
	private LinearLayout localTitleTxtLayout;
	/** 标题 */
	private TextView localTitle;
	/** 未读邮件按钮 */
	private ImageView localUnread;
	/** 收件箱按钮 */
	private ImageView localReceivebox;
	/** 发件箱按钮 */
	private ImageView localSendbox;
	/** 草稿箱按钮 */
	private ImageView localDraftbox;
	/** 取消按钮 */
	private TextView localCancel;
	/** 删除按钮 */
	private ImageView localDelete;
	/** 全选 */
	private TextView localSelectAll;
	/** 进度条布局 */
	private RelativeLayout localProgressBarLayout;
	/**上下文*/
	private Context context;
	/**数据列表*/
	public static ArrayList<CommInfo> list	= new ArrayList<CommInfo>();
	/**Adapter*/
	public static EmailAdapter adapter;
	/**表格*/
	public static SlideListView localListView;
	/**页码*/
	public static int PAGE	= 0;
	/**提示*/
	private TextView localTip;
	/**搜索图标*/
	private ImageView localIcon;
	/**下一页请求参数*/
	private String param = null;
	private String paramUrl = null;
	public static DefMsgHandler defMsgHandler;
	public static Handler localHandler;
	private boolean isLoad = false;
	public static boolean isShowMore = true; 
	public static boolean isSlideLeft = false; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email);
		init();
		setListener();
		initHandler();
	}
	
	@Override
	protected void onDestroy() {
		ActivityUtil.isActive = true;
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		ActivityUtil.HHCS(context);
		if(PAGE == 0){
			localHandler.sendEmptyMessage(INIT);
		}
		if(isRefresh){
			if(PAGE == 1){
				localHandler.sendEmptyMessage(INIT_RECEIVE);
			}else if(PAGE == 2){
				localHandler.sendEmptyMessage(INIT_SEND);
			}else if(PAGE == 3){
				localHandler.sendEmptyMessage(INIT_DRAFT);
			}
			isRefresh = false;
		}
		super.onResume();
	}

	/**
	 * 初始化
	 */
	private void init(){
		Session.getInstance().addActivity(this);
		context						= this;
		localTitleLayout			= (RelativeLayout) findViewById(R.id.email_title_layout);
		localSearchLayout			= (RelativeLayout) findViewById(R.id.email_search_layout);
		localBG						= (LinearLayout) findViewById(R.id.email_bg);
		localBGLayout				= (ViewGroup.MarginLayoutParams) localBG.getLayoutParams();
		localSearchTxt				= (EditText) findViewById(R.id.email_search_txt);
		localListView				= (SlideListView) findViewById(R.id.email_listview);
		localBack					= (RelativeLayout) findViewById(R.id.email_back_layout);
		localWrite					= (RelativeLayout) findViewById(R.id.email_write_email_layout);
		localTitleTxtLayout			= (LinearLayout) findViewById(R.id.email_title_txt_layout);
		localCancel					= (TextView) findViewById(R.id.email_cancel);
		localDelete					= (ImageView) findViewById(R.id.email_delete);
		localSelectAll				= (TextView) findViewById(R.id.email_select_all);
		localProgressBarLayout		= (RelativeLayout) findViewById(R.id.email_progress_layout);
		localTitle					= (TextView) findViewById(R.id.email_title);
		localUnread					= (ImageView) findViewById(R.id.email_not_read);
		localReceivebox				= (ImageView) findViewById(R.id.email_receivebox);
		localSendbox				= (ImageView) findViewById(R.id.email_sendbox);
		localDraftbox				= (ImageView) findViewById(R.id.email_draftbox);
		localTip					= (TextView) findViewById(R.id.email_tip);
		localIcon					= (ImageView) findViewById(R.id.email_icon);
		defMsgHandler				= new DefMsgHandler(this);
		localListView.initSlideMode(3);
		localListView.pageSize 		= 20;
		localListView.pageCount 	= 0;
		isSlideLeft = false;
		isShowMore = true;
		PAGE = 0;
		localListView.setOnItemClickListener(this);
		localListView.setOnRefreshListener(this);
		localListView.setOnLoadListener(this);
		localListView.setVisibility(View.GONE);
		adapter = new EmailAdapter(this, list);
		localListView.setAdapter(adapter);
	}
	
	private void initHandler() {
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBarLayout);
						if (isLoad) localListView.onLoadComplete(); else localListView.onRefreshComplete();
						isLoad = false;
						if (!isFinishing()) {
							new AlertDialog.Builder(context).setTitle("提示")
							.setMessage(rm.getErrInfo())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
						}
						return;
					}
					if (!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBarLayout);
						if (isLoad) localListView.onLoadComplete(); else localListView.onRefreshComplete();
						isLoad = false;
						if (!isFinishing()) {
							new AlertDialog.Builder(context).setTitle("提示")
							.setMessage(rm.getErrInfo())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
								}
							}).show();
						}
						return;
					}
				}
				switch (msg.what) {
					/** 统计信息返回 */
					case 3:{
						ProgressBarComm.hideProgressBar(localProgressBarLayout);
						if( msg.obj instanceof TaskCountRes) {
							if(LoginBindCheckRes.mailCount > 0){
				        		localTitle.setText("未读邮件"+"("+LoginBindCheckRes.mailCount+")");
				        	}else{
				        		localTitle.setText("未读邮件");
				        	}
						}
						break;
					}
					case INIT_COUNT:{
						INIT_COUNT();
						break;
					}
					/** 邮件列表返回 */
					case 24579:
						ProgressBarComm.hideProgressBar(localProgressBarLayout);
						if(PAGE == 0){
							localHandler.sendEmptyMessage(INIT_COUNT);
						}
						if(msg.obj instanceof EmailUnReadRes){
							EmailUnReadRes res = (EmailUnReadRes) msg.obj;
							paramUrl = res.getNextUrl();
							param = res.getParam();
							ArrayList<CommInfo> items = new ArrayList<CommInfo>();
							items = res.getList();
							if(isSlideLeft){
								for(CommInfo info : items){
									info.setDeltaX(getResources().getInteger(R.integer.delta));
								}
							}else{
								localListView.slideBack();
							}
							INITLISTVIEW(items, Integer.valueOf(res.getTotalPage()));
						}
						break;
					/** 未读邮件 */
					case INIT:{
						/** 不显示搜索框 */
						localSearchLayout.setVisibility(View.GONE);
						LOADING_UNREAD_EMAIL(true);
						localHandler.sendEmptyMessage(REFRESH);
						break;
					}
					/** 收件箱 */
					case INIT_RECEIVE:{
						LOADING_RECEIVEBOX(true);
						localHandler.sendEmptyMessage(REFRESH);
						break;
					}
					/** 已发邮件 */
					case INIT_SEND:{
						LOADING_SENDBOX(true);
						localHandler.sendEmptyMessage(REFRESH);
						break;
					}
					/** 草稿箱 */
					case INIT_DRAFT:{
						LOADING_DRAFTBOX(true);
						localHandler.sendEmptyMessage(REFRESH);
						break;
					}
					/** 查询 */
					case SEARCH:{
						localBG.setVisibility(View.GONE);
						localTitleLayout.setVisibility(View.VISIBLE);
						localTitleLayout.setFocusable(true);
						localTitleLayout.setFocusableInTouchMode(true);
						localTitleLayout.requestFocus();
						/** 隐藏软键盘 **/
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						/** 是否搜索后显示搜索框 */
						if(isShowSearchTxt){
							isShowSearchTxt = false;
						}else{
							localSearchTxt.setText("");
						}
						break;
					}
					/** 刷新 */
					case REFRESH:{
						localBack.setVisibility(View.VISIBLE);
						localTitleTxtLayout.setVisibility(View.VISIBLE);
						localWrite.setVisibility(View.VISIBLE);
						localCancel.setVisibility(View.GONE);
						localDelete.setVisibility(View.GONE);
						localSelectAll.setVisibility(View.GONE);
						break;
					}
					/** 左滑 */
					case SLIDE_RIGHT:{
						localBack.setVisibility(View.GONE);
						isSlideLeft = true;
						localTitleTxtLayout.setVisibility(View.GONE);
						localWrite.setVisibility(View.GONE);
						localCancel.setVisibility(View.VISIBLE);
						localDelete.setVisibility(View.VISIBLE);
						localSelectAll.setVisibility(View.VISIBLE);
						if(adapter.getList() != null){
							for(CommInfo info : adapter.getList()){
								info.setDeltaX(getResources().getInteger(R.integer.delta));
							}
						}
						adapter.notifyDataSetChanged();
						break;
					}
					/** 右滑 */
					case SLIDE_BACK:{
						isSlideLeft = false;
						localListView.slideBack();
						if(adapter.getList() != null){
							for(CommInfo info : adapter.getList()){
								info.setDeltaX(0);
							}
						}
						adapter.notifyDataSetChanged();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * 初始化视图
	 * @param lists
	 */
	private void INITLISTVIEW(ArrayList<CommInfo> lists, int pageCount){
		/**刷新**/
		if (!isLoad) {
			localListView.onRefreshComplete();
			list.clear();
			list.addAll(lists);
			localListView.setAdapter(adapter);
		} else {
			localListView.onLoadComplete();
			list.addAll(lists);
		}
		isLoad = false;
		localListView.addPageCount(1);
		localListView.setPageCount(pageCount, lists.size());
		localListView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 设置监听
	 */
	private void setListener(){
		localBG.setOnClickListener(this);
		localCancel.setOnClickListener(this);
		localWrite.setOnClickListener(this);
		localUnread.setOnClickListener(this);
		localReceivebox.setOnClickListener(this);
		localSendbox.setOnClickListener(this);
		localDraftbox.setOnClickListener(this);
		localBack.setOnClickListener(this);
		localDelete.setOnClickListener(this);
		localSelectAll.setOnClickListener(this);
		localSearchTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View view, boolean hasFocus) {
	            if (hasFocus) {
	            	localTitleLayout.setVisibility(View.GONE);
	            	int margin = localSearchLayout.getHeight();
	            	localBGLayout.topMargin = margin;
	            	localBG.setLayoutParams(localBGLayout);
	            	localBG.setVisibility(View.VISIBLE);
	            }else if(StringUtils.isEmpty(localSearchTxt.getText().toString().trim())){
	            	localTip.setVisibility(View.VISIBLE);
	            	localIcon.setVisibility(View.VISIBLE);
	            }
	        }
	    });
		localSearchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                	String param = localSearchTxt.getText().toString().trim();
                	if((param == null) || (param.equals(""))){
                		localSearchTxt.setError("搜索");
                		localSearchTxt.requestFocus();
                	}else{
                		/**收起键盘**/
                		localHandler.sendEmptyMessage(SEARCH);
                		isLoad = false;
                		isShowSearchTxt = true;
                		/** 收件箱 */
                		if(PAGE == 1){
            				ProgressBarComm.showProgressBar(localProgressBarLayout);
                			CommReq req = new CommReq(LoginBindCheckRes.mailSearchUrl+"&query=★range=In★nr="+localSearchTxt.getText().toString().trim());
                			EmailUnReadRes res = new EmailUnReadRes();
                			HttpSendThread hsth=new HttpSendThread();
							hsth.sendHttpMsg(defMsgHandler, res, req, localHandler, context);	
                		/** 发件箱 */
                		}else if(PAGE == 2){
            				ProgressBarComm.showProgressBar(localProgressBarLayout);
                			CommReq req = new CommReq(LoginBindCheckRes.mailSearchUrl+"&query=★range=Send★nr="+localSearchTxt.getText().toString().trim());
                			EmailUnReadRes res = new EmailUnReadRes();
                			HttpSendThread hsth=new HttpSendThread();
							hsth.sendHttpMsg(defMsgHandler, res, req, localHandler, context);	
                		/** 草稿箱 */
                		}else if(PAGE == 3){
            				ProgressBarComm.showProgressBar(localProgressBarLayout);
                			CommReq req = new CommReq(LoginBindCheckRes.mailSearchUrl+"&query=★range=Draft★nr="+localSearchTxt.getText().toString().trim());
                			EmailUnReadRes res = new EmailUnReadRes();
                			HttpSendThread hsth=new HttpSendThread();
							hsth.sendHttpMsg(defMsgHandler, res, req, localHandler, context);	
                		}
                	}
                    return true;
                }
                return false;
            }
        });
		localSearchTxt.addTextChangedListener(new TextWatcher() {  
			@Override  
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				localTip.setVisibility(View.GONE);
				localIcon.setVisibility(View.GONE);
			}  
			
			@Override  
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}  
			
			@Override  
			public void afterTextChanged(Editable s) { 
				if((StringUtils.isEmpty(localSearchTxt.getText().toString()))){
					localTip.setVisibility(View.VISIBLE);
					localIcon.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (!ProgressBarComm.isShowProgressBar(localProgressBarLayout)) {
			switch (view.getId()) {
				/**返回**/
				case R.id.email_back_layout:{
					finish();
					break;
				}
				/**写邮件**/
				case R.id.email_write_email_layout:{
					Bundle bundle = new Bundle();
					bundle.putInt("where", INIT_RECEIVE);
					CustomManagerTools.getInstance().startActivity(this, NewEmailActivity.class, bundle);
					break;
				}
				/**取消**/
				case R.id.email_cancel:{
					localHandler.sendEmptyMessage(SLIDE_BACK);
					localBack.setVisibility(View.VISIBLE);
					localTitleTxtLayout.setVisibility(View.VISIBLE);
					localWrite.setVisibility(View.VISIBLE);
					localCancel.setVisibility(View.GONE);
					localDelete.setVisibility(View.GONE);
					localSelectAll.setVisibility(View.GONE);
					setCheckBox(false);
					break;
				}
				/**删除**/
				case R.id.email_delete:{
					String id = "";
					for(CommInfo info : list){
						if(info.getType() == 1){
							id = id + info.getId() + ",";
							paramList.add(info);
						}
					}
					if(!id.equals("")){
						id = id.substring(0, id.length() - 1);
						String paramUrl;
						if(PAGE == 0){paramUrl = LoginBindCheckRes.unReadMail;}
						else if(PAGE == 1){paramUrl = LoginBindCheckRes.ReadMail;}
						else if(PAGE == 2){paramUrl = LoginBindCheckRes.SendboxMail;}
						else {paramUrl = LoginBindCheckRes.draftMail;}
						String param = "docid=" + id + "&url=" + paramUrl;
						CommReq2 req = new CommReq2(DELETE_URL, param);
						CommRes res = new CommRes();
						HttpSendThread hsth=new HttpSendThread();
						hsth.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
						list.removeAll(paramList);
						adapter.notifyDataSetChanged();
					}else{
						Toast.makeText(context, "未选择", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				/**全选**/
				case R.id.email_select_all:{
					setCheckBox(true);
					break;
				}
				/**未读**/
				case R.id.email_not_read:{
					isSlideLeft = false;
					isShowMore = true;
					localListView.setVisibility(View.GONE);
					localHandler.sendEmptyMessage(INIT);
					break;
				}
				/**收件箱**/
				case R.id.email_receivebox:{
					isSlideLeft = false;
					isShowMore = true;
					localListView.setVisibility(View.GONE);
					localSearchLayout.setVisibility(View.VISIBLE);
					localHandler.sendEmptyMessage(INIT_RECEIVE);
					break;
				}
				/**发件箱**/
				case R.id.email_sendbox:{
					isSlideLeft = false;
					isShowMore = true;
					localListView.setVisibility(View.GONE);
					localSearchLayout.setVisibility(View.VISIBLE);
					localHandler.sendEmptyMessage(INIT_SEND);
					break;
				}
				/**草稿箱**/
				case R.id.email_draftbox:{
					isSlideLeft = false;
					isShowMore = false;
					localListView.setVisibility(View.GONE);
					localSearchLayout.setVisibility(View.VISIBLE);
					localHandler.sendEmptyMessage(INIT_DRAFT);
					break;
				}
				case R.id.email_bg:{
					/**收起键盘**/
					localHandler.sendEmptyMessage(SEARCH);
					break;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String param = list.get(position-1).getHref();
		Bundle localBundle = new Bundle();
		/**草稿箱跳转到新建邮件**/
		if(PAGE == 3){
			localBundle.putString("url", param);
			CustomManagerTools.getInstance().startActivity(this, NewEmailActivity.class, localBundle);
		/**其他跳转到详情**/
		}else{
			localBundle.putString("param", param);
			CustomManagerTools.getInstance().startActivity(this, EmailDetailActivity.class, localBundle);
		}
	}

	/**
	 * 加载未读邮件列表
	 */
	private void LOADING_UNREAD_EMAIL(boolean isShowProgressBar){
		if (isShowProgressBar) {
			ProgressBarComm.showProgressBar(localProgressBarLayout);
		}
		PAGE	= 0;
		localSearchTxt.setText("");
		localListView.pageCount = 0;
		SlideListView.message = "您目前暂无未读邮件";
		localUnread.setBackgroundResource(R.drawable.wd01);
		localDraftbox.setBackgroundResource(R.drawable.cgx);
		localReceivebox.setBackgroundResource(R.drawable.sjx);
		localSendbox.setBackgroundResource(R.drawable.fjx);
    	GetUnReadEmailReq req = new GetUnReadEmailReq(LoginBindCheckRes.unReadMail);
		EmailUnReadRes res = new EmailUnReadRes();
		HttpSendThread hsth=new HttpSendThread();
		hsth.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}
	
	/**
	 * 加载收件箱列表
	 */
	private void LOADING_RECEIVEBOX(boolean isShowProgressBar){
		if (isShowProgressBar) {
			ProgressBarComm.showProgressBar(localProgressBarLayout);
		}
		PAGE	= 1;
		localSearchTxt.setText("");
		localTitle.setText("收件箱");
		localListView.pageCount = 0;
		SlideListView.message = "您目前暂无已读邮件";
		localUnread.setBackgroundResource(R.drawable.wd);
		localDraftbox.setBackgroundResource(R.drawable.cgx);
		localReceivebox.setBackgroundResource(R.drawable.sjx01);
		localSendbox.setBackgroundResource(R.drawable.fjx);
		GetReceiveBoxReq req = new GetReceiveBoxReq(LoginBindCheckRes.ReadMail);
		EmailUnReadRes res = new EmailUnReadRes();
		HttpSendThread hsth=new HttpSendThread();
		hsth.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}
	
	/**
	 * 加载发件箱列表
	 */
	private void LOADING_SENDBOX(boolean isShowProgressBar){
		if (isShowProgressBar) {
			ProgressBarComm.showProgressBar(localProgressBarLayout);
		}
		PAGE	= 2;
		localSearchTxt.setText("");
		localTitle.setText("发件箱");
		localListView.pageCount = 0;
		SlideListView.message = "您目前暂无已发邮件";
		localUnread.setBackgroundResource(R.drawable.wd);
		localDraftbox.setBackgroundResource(R.drawable.cgx);
		localReceivebox.setBackgroundResource(R.drawable.sjx);
		localSendbox.setBackgroundResource(R.drawable.fjx01);
		GetReceiveBoxReq req = new GetReceiveBoxReq(LoginBindCheckRes.SendboxMail);
		EmailUnReadRes res = new EmailUnReadRes();
		HttpSendThread hsth=new HttpSendThread();
		hsth.sendHttpMsg(defMsgHandler, res, req, localHandler, context);	
	}
	
	/**
	 * 加载草稿箱列表
	 */
	private void LOADING_DRAFTBOX(boolean isShowProgressBar){
		if (isShowProgressBar) {
			ProgressBarComm.showProgressBar(localProgressBarLayout);
		}
		PAGE	= 3;
		localSearchTxt.setText("");
		localTitle.setText("草稿箱");
		localUnread.setBackgroundResource(R.drawable.wd);
		localDraftbox.setBackgroundResource(R.drawable.cgx01);
		localReceivebox.setBackgroundResource(R.drawable.sjx);
		localSendbox.setBackgroundResource(R.drawable.fjx);
		localListView.pageCount = 0;
		SlideListView.message = "您目前暂无草稿邮件";
		GetReceiveBoxReq req = new GetReceiveBoxReq(LoginBindCheckRes.draftMail);
		EmailUnReadRes res = new EmailUnReadRes();
		HttpSendThread hsth=new HttpSendThread();
		hsth.sendHttpMsg(defMsgHandler, res, req, localHandler, context);	
	}

	@Override
	public void onLoad() {
		isLoad = true;
		CommReq2 req = new CommReq2(paramUrl, param);
		EmailUnReadRes res = new EmailUnReadRes();
		HttpSendThread hsth=new HttpSendThread();
		hsth.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}

	@Override
	public void onRefresh() {
		isSlideLeft = false;
		if(PAGE == 0){
			LOADING_UNREAD_EMAIL(false);
		}else if(PAGE == 1){
			LOADING_RECEIVEBOX(false);
		}else if(PAGE == 2){
			LOADING_SENDBOX(false);
		}else if(PAGE == 3){
			LOADING_DRAFTBOX(false);
		}
	}
	
	/** 搜索后是否保留搜索框内容 */
	private boolean isShowSearchTxt = false;
	/** 选中待删除的邮件 */
	private ArrayList<CommInfo> paramList = new ArrayList<CommInfo>();
	/** 删除地址 */
	public static final String DELETE_URL	= "http://mobile-oa.example/process/apps/oaclient/server/jsp/mail/delmail.jsp";
	
	/**
	 * 全选
	 * @param flag
	 */
	private void setCheckBox(boolean flag){
		if(flag){
			if(list.size() > 0){
				for(int i=0;i<list.size();i++){
					list.get(i).setType(1);
				}
				adapter.notifyDataSetChanged();
			}
		}else{
			if(list.size() > 0){
				for(int i=0;i<list.size();i++){
					list.get(i).setType(0);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 加载统计信息
	 */
	private void INIT_COUNT() {
		ProgressBarComm.showProgressBar(localProgressBarLayout);
		CommReq req = new CommReq(LoginBindCheckRes.countUrl);
		TaskCountRes res = new TaskCountRes();
		HttpSendThread hsth=new HttpSendThread();
		hsth.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}
}
