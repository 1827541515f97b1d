/*
 * Builds an advanced-search form for three kinds of office documents (outgoing 发文, incoming 收文 and
 * electronic bulletins 电子公告), loads base search parameters from a server and hands a filled
 * parameter map to WDESListActivity. onCreate sets the layout, creates the Handler, binds the
 * views and posts INIT, which sends an HTTP request for the URL held in param. A successful
 * WDESRes reply replaces the shared map vals. Picking a type in a pop-up activity swaps which
 * field groups are shown, switches param and posts INIT again. Tapping search runs the check
 * method for the shown type, which writes sort, query, search and source entries into vals before
 * the list activity is started.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.WDESRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.user.GlobalUserInfo;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.date.PowerHallStrArrayDialog;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * Swipe-back activity that is also the click listener for the three selectors, the search icon and
 * the back area.
 */
public class WDESActivity extends SwipeBackActivity implements View.OnClickListener{
	private Context context;
	private DefMsgHandler defMsgHandler;
	private Handler localHandler;
	private TextView localTitle;
	private RelativeLayout localBack;
	private TextView localFileType;
	private TextView localSortMethod;
	private RelativeLayout localProgressBar;
	private TextView localSortString;
	private RelativeLayout localDeptLauout;
	private RelativeLayout localNumLayout;
	private RelativeLayout localSW_SWHLayout;
	private RelativeLayout localSW_ZBBMLayout;
	private RelativeLayout localSW_XBBMLayout;
	private RelativeLayout localSW_YWHLayout;
	private RelativeLayout localSW_LWDWLayout;
	private RelativeLayout localAuthorLayout;
	private RelativeLayout localTitleLayout;
	private RelativeLayout localThemeLayout;
	private RelativeLayout localContentLayout;
	private EditText localTimeFrom;//时间
	private EditText localTimeTo;//
	private TextView localTime;//
	private EditText localTitleEdit;
	private EditText localThemeEdit;
	private EditText localContentEdit;
	private EditText localSwFileName;//收文发文时文字
	private EditText localSwNum1;//收文时字
	private EditText localSwNum2;//收文时号
	private EditText localSwZBBM;//主办部门
	private EditText localSwYWH;//原文号
	private EditText localSwLWDW;//来文单位
	private EditText localSwXBBM;//协办部门
	private EditText localFwFileName;//发文时文字
	private EditText localFwNum1;//发文时字
	private EditText localFwNum2;//发文时号
	private EditText localFwAuthor;//拟稿人
	private EditText localFwDept;//拟稿单位
	private EditText localDZTitle;//电子公告标题
	private EditText localDZContent;//电子公告内容
	private EditText localDZZW;//电子公告正文
	private EditText localDZFBR;//电子公告发布人
	private EditText localDZFBBM;//电子公告发布部门
	private RelativeLayout localDZGG_ContentLayout;
	private RelativeLayout localDZGG_TitleLayout;
	private RelativeLayout localDZGG_ZWLayout;
	private RelativeLayout localDZGG_FBRLayout;
	private RelativeLayout localDZGG_FBBMLayout;
	private ImageView localSearch;
	/**
	 * Message code that makes localHandler call INIT(). It is sent as an empty message, so its obj
	 * is null and it passes the ResponseMsg error checks untouched.
	 */
	private static final int INIT=0x17C;//380
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell which pop-up
	 * returned: file type, sort field or sort direction.
	 */
	private final int FILETYPE = 1;
	private final int SORTSTRING = 2;
	private final int SORTMETHOD = 3;
	/**
	 * Parameter map shared by every step. A successful server reply replaces it wholesale, the
	 * check methods read the keys user and oagroup from it and add sortMethod, searchSource,
	 * queryWord and searchWord, and doCheck passes it on as a Serializable extra. Because a reply
	 * replaces the whole map, keys written by an earlier search are kept only if the reply holds
	 * them.
	 */
	private HashMap<String,String> vals = new HashMap<String,String>();
	private final String FW_PARAM = "http://search.oa.example/Esearch/public/portal/advancedsearch?page=fw&type=first";
	private final String SW_PARAM = "http://search.oa.example/Esearch/public/portal/advancedsearch?page=sw";
	private final String DZ_PARAM = "http://search.oa.example/Esearch/public/portal/advancedsearch?page=dzgg";
	/**
	 * URL that INIT() requests. It starts as the outgoing-document page and is switched in
	 * onActivityResult when the file type changes.
	 */
	private String param = FW_PARAM;
	/**
	 * Sign put in front of the sort field in sortMethod: "-" for descending, which is the default,
	 * and "+" after any other direction is chosen.
	 */
	private String S_Or_J = "-";//升序降序
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esou);
		// initHandler must run before init, because init ends by posting INIT through localHandler
		// and would otherwise use a null handler; setListener comes last because it needs the
		// views that init looks up.
		initHandler();
		init();
		setListener();
	}

	private void init() {
		context= this;
		defMsgHandler = new DefMsgHandler(context);
		// Registers this activity with the Session singleton. context and defMsgHandler are set
		// first because INIT later passes both to the send thread.
		Session.getInstance().addActivity(this);
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("我的E搜");
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localFileType = (TextView) findViewById(R.id.esou_file_type_txt);
		localSortString = (TextView) findViewById(R.id.esou_file_sort_txt);
		localTimeFrom = (EditText) findViewById(R.id.esou_time1_txt);
		localTimeTo = (EditText) findViewById(R.id.esou_time2_txt);
		localSortMethod = (TextView) findViewById(R.id.esou_file_sort1_txt);
		localTime = (TextView) findViewById(R.id.esou_file_time);
		localAuthorLayout = (RelativeLayout) findViewById(R.id.esou_file_author_layout);
		localDeptLauout = (RelativeLayout) findViewById(R.id.esou_file_dept_layout);
		localNumLayout = (RelativeLayout) findViewById(R.id.esou_file_fw_num_layout);
		localSW_LWDWLayout = (RelativeLayout) findViewById(R.id.esou_file_sw_lwdw_layout);
		localSW_SWHLayout = (RelativeLayout) findViewById(R.id.esou_file_sw_swh_layout);
		localSW_XBBMLayout = (RelativeLayout) findViewById(R.id.esou_file_sw_xbbm_layout);
		localSW_YWHLayout = (RelativeLayout) findViewById(R.id.esou_file_sw_ywh_layout);
		localSW_ZBBMLayout = (RelativeLayout) findViewById(R.id.esou_file_sw_zbbm_layout);
		localTitleLayout = (RelativeLayout) findViewById(R.id.esou_file_title_layout);
		localThemeLayout = (RelativeLayout) findViewById(R.id.esou_file_theme_layout);
		localContentLayout = (RelativeLayout) findViewById(R.id.esou_file_content_layout);
		localDZGG_ContentLayout = (RelativeLayout) findViewById(R.id.esou_file_dzgg_content_layout);
		localDZGG_FBBMLayout = (RelativeLayout) findViewById(R.id.esou_file_dzgg_fbbm_layout);
		localDZGG_FBRLayout = (RelativeLayout) findViewById(R.id.esou_file_dzgg_fbr_layout);
		localDZGG_TitleLayout = (RelativeLayout) findViewById(R.id.esou_file_dzgg_title_layout);
		localDZGG_ZWLayout = (RelativeLayout) findViewById(R.id.esou_file_dzgg_zw_layout);
		localContentEdit = (EditText) findViewById(R.id.esou_file_content_txt);
		localDZContent = (EditText) findViewById(R.id.esou_file_dzgg_content_txt);
		localDZFBBM = (EditText) findViewById(R.id.esou_file_dzgg_fbbm_txt);
		localDZFBR = (EditText) findViewById(R.id.esou_file_dzgg_fbr_txt);
		localDZTitle = (EditText) findViewById(R.id.esou_file_dzgg_title_txt);
		localDZZW = (EditText) findViewById(R.id.esou_file_dzgg_zw_txt);
		localFwAuthor = (EditText) findViewById(R.id.esou_file_author_txt);
		localFwDept = (EditText) findViewById(R.id.esou_file_dept_txt);
		localFwFileName = (EditText) findViewById(R.id.esou_file_filename);
		localFwNum1 = (EditText) findViewById(R.id.esou_file_num1);
		localFwNum2 = (EditText) findViewById(R.id.esou_file_num2);
		localSwFileName = (EditText) findViewById(R.id.esou_file_sw_filename);
		localSwLWDW = (EditText) findViewById(R.id.esou_file_sw_lwdw_txt);
		localSwNum1 = (EditText) findViewById(R.id.esou_file_sw_num1);
		localSwNum2 = (EditText) findViewById(R.id.esou_file_sw_num2);
		localSwXBBM = (EditText) findViewById(R.id.esou_file_sw_xbbm_txt);
		localSwYWH = (EditText) findViewById(R.id.esou_file_sw_ywh_txt);
		localSwZBBM = (EditText) findViewById(R.id.esou_file_sw_zbbm_txt);
		localThemeEdit = (EditText) findViewById(R.id.esou_file_theme_txt);
		localTitleEdit = (EditText) findViewById(R.id.esou_file_title_txt);
		localSearch = (ImageView) findViewById(R.id.esou_file_search);
		localProgressBar = (RelativeLayout) findViewById(R.id.esou_progress_layout);
		// Posting instead of calling INIT() directly defers the request until the main looper
		// handles the message, after onCreate has returned and the listeners are set.
		localHandler.sendEmptyMessage(INIT);
	}
	
	private void initHandler() {
		// Created in onCreate with the no-argument constructor, so it is bound to the main
		// thread's looper and its UI changes run on that thread.
		localHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any reply object that is a ResponseMsg is checked first. A network error or a
				// not-OK reply hides the progress bar, shows its error text in a dialog and
				// returns, so the switch below only sees good replies or messages without a
				// ResponseMsg.
				if(msg.obj instanceof ResponseMsg){
					ResponseMsg rm =(ResponseMsg)msg.obj;
					if(rm.isNetWorkError()){
						ProgressBarComm.hideProgressBar(localProgressBar);
						// The dialog is skipped while the activity is finishing, so none is
						// attached to a window that is going away.
						if(!isFinishing()) {
							new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage(rm.getErrInfo())
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).show();
						}
						return;
					}
					if(!rm.isOK()){
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(!isFinishing()) {
							new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage(rm.getErrInfo())
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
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
					// A successful WDESRes here replaces vals with its data. An unsuccessful one
					// leaves the old map in place, so later searches use whatever parameters were
					// loaded before.
					case 32768:
						if(msg.obj instanceof WDESRes){
							WDESRes o = (WDESRes) msg.obj;
							if(o.isSuccess()){
								vals = o.getDatas();
							}
						}
						break;
					default:
						break;
				}
			}
		};
	}
	
	private void INIT(){
		// Builds a request for the current param URL and an empty WDESRes to hold the reply, then
		// hands both handlers to HttpSendThread. localHandler is passed so that the reply can
		// reach handleMessage, where a WDESRes is read under code 32768.
		CommReq req = new CommReq(param);
		WDESRes res = new WDESRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}
	
	private void setListener() {
		// Opens a date picker bound to the field whenever it gains focus, then moves focus to the
		// title view. The listener fires only on focus changes, so giving focus away lets the next
		// tap on the field open the picker again.
		localTimeFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(hasFocus){
					PowerHallStrArrayDialog.getDateDialog(WDESActivity.this, localTimeFrom, false).show();
					localTitle.setFocusable(true);
					localTitle.setFocusableInTouchMode(true);
					localTitle.requestFocus();
				}
			}
		});
		// Same pattern for the end-date field.
		localTimeTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if(hasFocus){
					PowerHallStrArrayDialog.getDateDialog(WDESActivity.this,localTimeTo,  false).show();
					localTitle.setFocusable(true);
					localTitle.setFocusableInTouchMode(true);
					localTitle.requestFocus();
				}
			}
		});
		localFileType.setOnClickListener(this);
		localSortString.setOnClickListener(this);
		localSortMethod.setOnClickListener(this);
		localSearch.setOnClickListener(this);
		localBack.setOnClickListener(this);
		
		
	}
	@Override
	public void onClick(View view) {
		// The three selectors open pop-up activities whose results arrive in onActivityResult
		// under the matching request code; search runs doCheck, and the back area closes the
		// activity.
		switch (view.getId()) {
			case R.id.esou_file_type_txt:
				Intent it1 = new Intent(this, FileTypePopActivity.class);
				startActivityForResult(it1, FILETYPE);
				break;
			case R.id.esou_file_sort_txt:
				Intent it2 = new Intent(this, TypeStringPopActivity.class);
				startActivityForResult(it2, SORTSTRING);
				break;
			case R.id.esou_file_sort1_txt:
				Intent it3 = new Intent(this, SortMethodPopActivity.class);
				startActivityForResult(it3, SORTMETHOD);
				break;
			case R.id.esou_file_search:
				doCheck();
				break;
			case R.id.title_back_layout:
				finish();
				break;
		}
	}

	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are read, and each branch expects the returned extras to carry
		// its own key: type, string or method.
		if(resultCode== Activity.RESULT_OK){//返回值
			if(requestCode == FILETYPE){//文件类型 二级布局
				String type = data.getExtras().getString("type");
				localFileType.setText(type);
				// Each known type hides the two other field groups, shows its own, relabels the
				// date row and picks the matching URL. An unknown label only changes the text and
				// reloads with the old URL.
				if(type.equals("OA发文")){
					localSW_LWDWLayout.setVisibility(View.GONE);
					localSW_SWHLayout.setVisibility(View.GONE);
					localSW_XBBMLayout.setVisibility(View.GONE);
					localSW_YWHLayout.setVisibility(View.GONE);
					localSW_ZBBMLayout.setVisibility(View.GONE);
					localDZGG_ContentLayout.setVisibility(View.GONE);
					localDZGG_FBBMLayout.setVisibility(View.GONE);
					localDZGG_FBRLayout.setVisibility(View.GONE);
					localDZGG_TitleLayout.setVisibility(View.GONE);
					localDZGG_ZWLayout.setVisibility(View.GONE);
					localAuthorLayout.setVisibility(View.VISIBLE);
					localDeptLauout.setVisibility(View.VISIBLE);
					localNumLayout.setVisibility(View.VISIBLE);
					localContentLayout.setVisibility(View.VISIBLE);
					localThemeLayout.setVisibility(View.VISIBLE);
					localTitleLayout.setVisibility(View.VISIBLE);
					param = FW_PARAM;
					localTime.setText("拟稿时间");
				}else if(type.equals("OA收文")){
					localSW_LWDWLayout.setVisibility(View.VISIBLE);
					localSW_SWHLayout.setVisibility(View.VISIBLE);
					localSW_XBBMLayout.setVisibility(View.VISIBLE);
					localSW_YWHLayout.setVisibility(View.VISIBLE);
					localSW_ZBBMLayout.setVisibility(View.VISIBLE);
					localAuthorLayout.setVisibility(View.GONE);
					localDeptLauout.setVisibility(View.GONE);
					localNumLayout.setVisibility(View.GONE);
					localDZGG_ContentLayout.setVisibility(View.GONE);
					localDZGG_FBBMLayout.setVisibility(View.GONE);
					localDZGG_FBRLayout.setVisibility(View.GONE);
					localDZGG_TitleLayout.setVisibility(View.GONE);
					localDZGG_ZWLayout.setVisibility(View.GONE);
					localContentLayout.setVisibility(View.VISIBLE);
					localThemeLayout.setVisibility(View.VISIBLE);
					localTitleLayout.setVisibility(View.VISIBLE);
					localTime.setText("来文时间");
					param = SW_PARAM;
				}else if(type.equals("OA电子公告")){
					localSW_LWDWLayout.setVisibility(View.GONE);
					localSW_SWHLayout.setVisibility(View.GONE);
					localSW_XBBMLayout.setVisibility(View.GONE);
					localSW_YWHLayout.setVisibility(View.GONE);
					localSW_ZBBMLayout.setVisibility(View.GONE);
					localAuthorLayout.setVisibility(View.GONE);
					localDeptLauout.setVisibility(View.GONE);
					localNumLayout.setVisibility(View.GONE);
					localContentLayout.setVisibility(View.GONE);
					localThemeLayout.setVisibility(View.GONE);
					localTitleLayout.setVisibility(View.GONE);
					localDZGG_ContentLayout.setVisibility(View.VISIBLE);
					localDZGG_FBBMLayout.setVisibility(View.VISIBLE);
					localDZGG_FBRLayout.setVisibility(View.VISIBLE);
					localDZGG_TitleLayout.setVisibility(View.VISIBLE);
					localDZGG_ZWLayout.setVisibility(View.VISIBLE);
					localTime.setText("发布日期");
					param = DZ_PARAM;
					localTitle.setFocusable(true);
					localTitle.setFocusableInTouchMode(true);
					localTitle.requestFocus();
				}
				// Every returned type reloads the base parameters from the param URL, so vals
				// matches the chosen type before the next search.
				localHandler.sendEmptyMessage(INIT);
			}else if(requestCode == SORTSTRING){//排序字段
				Bundle bundle = data.getExtras();
				localSortString.setText(bundle.getString("string"));
			}else if(requestCode == SORTMETHOD){//升序降序
				String method = data.getExtras().getString("method");
				localSortMethod.setText(method);
				// Only the exact descending label keeps "-". Every other returned text, including
				// an empty one, gives "+".
				if(method.equals("降序")){
					S_Or_J = "-";
				}else{
					S_Or_J = "+";
				}
			}
		}
		
	}
	
	private void doCheck(){
		// The type is taken from the label text, so it must equal one of the three labels set in
		// onActivityResult. Any other text leaves isSuccess false, and nothing is started.
		String fileType = localFileType.getText().toString().trim();
		boolean isSuccess = false;
		String source = "";
		if(fileType.equals("OA发文")){
			isSuccess = CheckFw();
			source = "fw";
		}else if(fileType.equals("OA收文")){
			isSuccess = checkSw();
			source = "sw";
		}else if(fileType.equals("OA电子公告")){
			isSuccess = checkDz();
			source = "dzgg";
		}
		if(isSuccess){
			Bundle localBundle = new Bundle();
			// source tells the list activity which kind of document the map was built for: fw, sw
			// or dzgg.
			localBundle.putSerializable("param",vals);
			localBundle.putString("source", source);
			CustomManagerTools.getInstance().startActivity(this, WDESListActivity.class,localBundle);
		}
	}
	
	private boolean CheckFw(){
		// With the RELEVANCE sort field, sortMethod is overwritten only if vals already has that
		// key; otherwise it stays absent. Any other field is stored with the direction sign in
		// front, so a field F with the default direction gives "-F".
		String string = localSortString.getText().toString();
		if("RELEVANCE".equals(string)){
			boolean containsKey = vals.containsKey("sortMethod");
			if(containsKey){
				vals.put("sortMethod", string);
			}
		}else{
			vals.put("sortMethod", S_Or_J+string);
		}
		// queryWord collects each entered value behind a comma. searchWord collects field=pattern
		// clauses, each ending in " AND ", and % marks the open end of a pattern.
		String queryWord = "";
		String searchWord = "";
		String wjbt = localTitleEdit.getText().toString().trim();
		if(StringUtils.isNotEmpty(wjbt)){
			queryWord = queryWord+","+wjbt;
			searchWord = searchWord+"标题="+wjbt+"%"+" AND ";
		}
		String ztc = localThemeEdit.getText().toString().trim();
		if(StringUtils.isNotEmpty(ztc)){
			queryWord = queryWord+","+ztc;
			searchWord =searchWord+"主题词="+ztc+"%"+" AND ";
		}
		String wjnr = localContentEdit.getText().toString().trim();
		if(StringUtils.isNotEmpty(wjnr)){
			queryWord = queryWord+","+wjnr;
			searchWord =searchWord+"ATTACHMENT="+wjnr+"%"+" AND ";
		}
		String fwh_1 = localFwFileName.getText().toString().trim();
		String fwh_2 = localFwNum1.getText().toString().trim();
		String fwh_3 = localFwNum2.getText().toString().trim();
		// When any part of the document number is filled, blank parts become % and the filled ones
		// join queryWord. For parts X, empty and 12, the clause is 文号=%X%\[%\]12号; the backslashes
		// stay in the string in front of the brackets.
		if(StringUtils.isNotEmpty(fwh_1) || StringUtils.isNotEmpty(fwh_2) || StringUtils.isNotEmpty(fwh_3) ){
			if(StringUtils.isEmpty(fwh_1)){
				fwh_1 = "%";
			}else{
				queryWord = queryWord+","+fwh_1;
			}
			if(StringUtils.isEmpty(fwh_2)){
				fwh_2 = "%";
			}else{
				queryWord = queryWord+","+fwh_2;
			}
			if(StringUtils.isEmpty(fwh_3)){
				fwh_3 = "%";
			}else{
				queryWord = queryWord+","+fwh_3;
			}
			String fwh = "文号=%"+fwh_1+"%\\["+fwh_2+"\\]"+fwh_3+"号";
			searchWord =searchWord+fwh+" AND ";
		}
		
		String ngr = localFwAuthor.getText().toString().trim();
		if(StringUtils.isNotEmpty(ngr)){
			queryWord = queryWord+","+ngr;
			searchWord =searchWord+"拟稿人="+"%"+ngr+"%"+" AND ";
		}
		String ngbm = localFwDept.getText().toString().trim();
		if(StringUtils.isNotEmpty(ngbm)){
			queryWord = queryWord+","+ngbm;
			searchWord =searchWord+"拟稿单位="+"%"+ngbm+"%"+" AND ";
		}
		// Date bounds come from the pickers. Hyphens are turned into dots, so a yyyy-MM-dd value
		// is sent as yyyy.MM.dd.
		String ngsj1 = localTimeFrom.getText().toString().trim();//时间
		if(StringUtils.isNotEmpty(ngsj1)){
			ngsj1 = ngsj1.replaceAll("-", ".");
			searchWord =searchWord+"日期>="+ngsj1+" AND ";
		}
		String ngsj2 = localTimeTo.getText().toString().trim();
		if(StringUtils.isNotEmpty(ngsj2)){
			ngsj2 = ngsj2.replaceAll("-", ".");
			searchWord =searchWord+"日期<="+ngsj2+" AND ";
		}
		
		//------------------增加searchSource(来源名称)---------------
		String searchSource = "";
		// The source name is the user's dsSel value plus the outgoing suffix and a semicolon. It
		// is written to vals even when the check below fails, as sortMethod already was.
		String dsSel = GlobalUserInfo.getUserinfo_().getDsSel();
		searchSource = searchSource+dsSel+"发文"+";";
		vals.put("searchSource", searchSource);
		boolean isSuccess = true;
		// An empty searchWord means no field was filled, so the user is asked to enter conditions
		// and false is returned. Otherwise, when vals has no oagroup value, a reader clause with
		// the user value from vals is appended; that clause has no trailing AND.
		if(StringUtils.isEmpty(searchWord)){
			Toast.makeText(this, "请您输入检索条件.", Toast.LENGTH_SHORT).show();
			isSuccess = false;
		}else{
			String userN = vals.get("user");
			String oagroup = vals.get("oagroup");
			if(StringUtils.isEmpty(oagroup)){
				searchWord = searchWord + " 读者="+userN;
			}
			// The substring drops the leading comma, so ",abc,X,12" is stored as "abc,X,12"; with
			// nothing collected, the empty string is stored.
			if(StringUtils.isNotEmpty(queryWord)){
				vals.put("queryWord", queryWord.substring(1));
			}else{
				vals.put("queryWord", queryWord);
			}
			vals.put("searchWord", searchWord);
		}
		return isSuccess;
	}
	
	/**
	 * Same flow as CheckFw for incoming documents, with some differences. The field values are
	 * read without trimming, and the number clause uses parentheses instead of brackets. The host
	 * and assisting department filters go into searchWord only, not queryWord.
	 */
	private boolean checkSw(){
		String string = localSortString.getText().toString();
		if("RELEVANCE".equals(string)){
			boolean containsKey = vals.containsKey("sortMethod");
			if(containsKey){
				vals.put("sortMethod", string);
			}
		}else{
			vals.put("sortMethod", S_Or_J+string);
		}
		String queryWord = "";
		String searchWord = "";
		String wjbt = localTitleEdit.getText().toString().trim();
		if(StringUtils.isNotEmpty(wjbt)){
			queryWord = queryWord+","+wjbt;
			searchWord =searchWord+"标题="+wjbt+"%"+" AND ";
		}
		String lwdw = localSwLWDW.getText().toString().trim();
		if(StringUtils.isNotEmpty(lwdw)){
			queryWord = queryWord+","+lwdw;
			searchWord =searchWord+"来文单位="+"%"+lwdw+"%"+" AND ";
		}
		String ywh = localSwYWH.getText().toString().trim();
		if(StringUtils.isNotEmpty(ywh)){
			queryWord = queryWord+","+ywh;
			searchWord =searchWord+"原文号="+"%"+ywh+"%"+" AND ";
		}
		
		String swh_1 = localSwFileName.getText().toString();
		String swh_2 = localSwNum1.getText().toString();
		String swh_3 = localSwNum2.getText().toString();
		// With parts A, 5 and empty, the clause becomes 收文号=%A%\(5\)%号, and A and 5 are added to
		// queryWord.
		if(StringUtils.isNotEmpty(swh_1) || StringUtils.isNotEmpty(swh_2) || StringUtils.isNotEmpty(swh_3)){
			if(StringUtils.isEmpty(swh_1)){
				swh_1 = "%";
			}else{
				queryWord = queryWord+","+swh_1;
			}
			if(StringUtils.isEmpty(swh_2)){
				swh_2 = "%";
			}else{
				queryWord = queryWord+","+swh_2;
			}
			if(StringUtils.isEmpty(swh_3)){
				swh_3 = "%";
			}else{
				queryWord = queryWord+","+swh_3;
			}
			String swh = "收文号=%"+swh_1+"%\\("+swh_2+"\\)"+swh_3+"号";
			searchWord =searchWord+swh+" AND ";
		}
		
		String ztc = localThemeEdit.getText().toString();
		if(StringUtils.isNotEmpty(ztc)){
			queryWord = queryWord+","+ztc;
			searchWord =searchWord+"主题词="+"%"+ztc+"%"+" AND ";
		}
		
		String wjnr = localContentEdit.getText().toString();
		if(StringUtils.isNotEmpty(wjnr)){
			queryWord = queryWord+","+wjnr;
			searchWord =searchWord+"ATTACHMENT="+wjnr+"%"+" AND ";
		}
		String zbdw = localSwZBBM.getText().toString();
		if(StringUtils.isNotEmpty(zbdw)){
			searchWord = searchWord + "主办部门="+"%" + zbdw + "%"+ " AND ";
		}
		String xbdw = localSwXBBM.getText().toString();
		if(StringUtils.isNotEmpty(xbdw)){
			searchWord =searchWord+"协办部门="+"%"+xbdw+"%"+" AND ";
		}
		String lwsj1 = localTimeFrom.getText().toString();//时间
		if(StringUtils.isNotEmpty(lwsj1)){
			// Plain replace gives the same hyphen-to-dot result as replaceAll in CheckFw, since a
			// single hyphen has no special meaning there.
			lwsj1 = lwsj1.replace("-", ".");
			searchWord =searchWord+"日期>="+lwsj1+" AND ";
		}
		String lwsj2 = localTimeTo.getText().toString();
		if(StringUtils.isNotEmpty(lwsj2)){
			lwsj2 = lwsj2.replace("-", ".");
			searchWord =searchWord+"日期<="+lwsj2+" AND ";
		}
		//------------------增加searchSource(来源名称)---------------
		String searchSource = "";
		// The source name here uses a fixed prefix instead of the user's dsSel, followed by the
		// incoming suffix and a semicolon.
		String dsSel = "省公司";
		searchSource = searchSource+dsSel+"收文"+";";
		vals.put("searchSource", searchSource);
		boolean isSuccess = true;
		// This test compares references. It holds when no clause was added, because searchWord is
		// then still the original empty literal.
		if(searchWord == ""){
			isSuccess = false;
			Toast.makeText(this, "请您输入检索条件.", Toast.LENGTH_SHORT).show();
		}else{
			String userN = vals.get("user");
			String oagroup = vals.get("oagroup");
			if(StringUtils.isEmpty(oagroup)){
				searchWord = searchWord + " 读者="+userN;
			}
			if(StringUtils.isNotEmpty(queryWord)){
				vals.put("queryWord", queryWord.substring(1));
			}else{
				vals.put("queryWord", queryWord);
			}
			vals.put("searchWord", searchWord);
		}
		return isSuccess;
	}
	
	/**
	 * Bulletin version of the same flow. Title, content, body text, publisher and publishing
	 * department each add to both queryWord and searchWord, while the date bounds add to
	 * searchWord only.
	 */
	private boolean checkDz(){
		String string = localSortString.getText().toString();
		if("RELEVANCE".equals(string)){
			boolean containsKey = vals.containsKey("sortMethod");
			if(containsKey){
				vals.put("sortMethod", string);
			}
		}else{
			vals.put("sortMethod", S_Or_J+string);
		}
		String queryWord = "";
		String searchWord = "";
		String bt = localDZTitle.getText().toString();
		if(StringUtils.isNotEmpty(bt)){
			queryWord = queryWord+","+bt;
			// Title, content and body text patterns are open only at the end, while publisher and
			// department are wrapped in % on both sides.
			searchWord =searchWord+"标题="+bt+"%"+" AND ";
		}
		String nr = localDZContent.getText().toString();
		if(StringUtils.isNotEmpty(nr)){
			queryWord = queryWord+","+nr;
			searchWord =searchWord+"内容="+nr+"%"+" AND ";
		}
		String zw = localDZZW.getText().toString();
		if(StringUtils.isNotEmpty(zw)){
			queryWord = queryWord+","+zw;
			searchWord =searchWord+"ATTACHMENT="+zw+"%"+" AND ";
		}
		String fbr = localDZFBR.getText().toString();
		if(StringUtils.isNotEmpty(fbr)){
			queryWord = queryWord+","+fbr;
			searchWord = searchWord + "发布人="+"%" + fbr + "%"+ " AND ";
		}
		String fbbm = localDZFBBM.getText().toString();
		if(StringUtils.isNotEmpty(fbbm)){
			queryWord = queryWord+","+fbbm;
			searchWord =searchWord+"发布部门="+"%"+fbbm+"%"+" AND ";
		}
		String fbrq1 = localTimeFrom.getText().toString();//时间
		if(StringUtils.isNotEmpty(fbrq1)){
			fbrq1 = fbrq1.replace("-", ".");
			searchWord =searchWord+"日期>="+fbrq1+" AND ";
		}
		String fbrq2 = localTimeTo.getText().toString();
		if(StringUtils.isNotEmpty(fbrq2)){
			fbrq2 = fbrq2.replace("-", ".");
			searchWord =searchWord+"日期<="+fbrq2+" AND ";
		}
		//------------------增加searchSource(来源名称)---------------
		String searchSource = "";
		// Fixed prefix plus the bulletin suffix, as in checkSw.
		String dsSel = "省公司";
		searchSource = searchSource+dsSel+"电子公告"+";";
		vals.put("searchSource", searchSource);
		boolean isSuccess = true;
		if(StringUtils.isEmpty(searchWord)){
			Toast.makeText(this, "请您输入检索条件.", Toast.LENGTH_SHORT).show();
			isSuccess = false;
		}else{
			String userN = vals.get("user");
			String oagroup = vals.get("oagroup");
			if(StringUtils.isEmpty(oagroup)){
				searchWord = searchWord + " 读者="+userN;
			}
			if(StringUtils.isNotEmpty(queryWord)){
				vals.put("queryWord", queryWord.substring(1));
			}else{
				vals.put("queryWord", queryWord);
			}
			vals.put("searchWord", searchWord);
		}
		return isSuccess;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calls ActivityUtil.HHCS with this activity's context each time the activity returns to
		// the foreground.
		ActivityUtil.HHCS(context);
	}
}
