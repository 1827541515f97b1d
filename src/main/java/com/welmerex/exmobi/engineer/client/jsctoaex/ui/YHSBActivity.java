/*
 * Drives a form for reporting a hazard: the user fills in text fields, picks a type from a popup,
 * attaches photos one at a time, and then submits. All network work goes through localHandler. The
 * INIT, INIT2 and INIT3 messages start requests on HttpSendThread, and the responses come back to
 * the same handler, which hides the progress overlay and updates the screen. htid is the shared
 * key: it is fetched on create when a deptId is passed (otherwise read from the extras), appended
 * to the photo upload URL, and sent with the save. vals holds the form fields for the save and
 * vals2 holds the file for the next upload.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.PicAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq2;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.PicRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHLXRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHSBPicDelRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHSBRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHSBSaveReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YHSBUploadReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YhsbDeptRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.DensityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.OrderHashMap;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.date.PowerHallStrArrayDialog;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 新增隐患
 */
public class YHSBActivity extends SwipeBackActivity implements View.OnClickListener {
	
	private EditText localBt;
	private EditText localTime;
	private EditText localPlace;
	private EditText localDiscribe;
	private ImageView localLXJCF;
	private ImageView localLXJCS;
	private ImageView localSFYHF;
	private ImageView localSFYHS;
	private RelativeLayout localBack;
	private TextView localYHLX;
	private TextView localTitle;
	private HorizontalScrollView attachLayout;
	private TextView localYHTP;
	private TextView localWDSB;
	private TextView localSB;
	private TextView localYhdj;
	private GridView localGridView;
	/**
	 * Form fields for the save request. isCheck and flag are seeded in init and changed by the
	 * radio images. The remaining keys are written only just before INIT2 is posted.
	 */
	private OrderHashMap vals = new OrderHashMap();
	/**
	 * Holds only the file name and path of the next photo upload; each new pick overwrites both
	 * keys.
	 */
	private OrderHashMap vals2 = new OrderHashMap();
	PicAdapter adapter;
	/**
	 * Static so the handler can reach it. While it is shown, onClick ignores every tap, which
	 * keeps a second request from starting.
	 */
	public static RelativeLayout localProgressBar;
	private Context context;
	/**********页面公用changliang*************************/
	private final String YHLX = "http://203.0.113.10:9080/sec/security/HiddenTroubleReportAction.do?method=showHiddenTroubleType";
	private String UPLOAD_URL = "http://203.0.113.10:9080/sec/security/uploadPicAction.do?method=uploadPic&typePath=HidTrouble&type=uploadfile&infoId=";
	/**
	 * The userid is read once, when the activity object is created, so a later change to it is not
	 * seen here.
	 */
	private String SAVE_URL = "http://203.0.113.10:9080/sec/security/HiddenTroubleReportAction.do?method=AddHiddenTrouble&portalid=" + LoginBindCheckRes.userid;
	private final int YHLX_ = 111;
	/**
	 * Static. It is set from the department response or the extras, and it is used in the upload
	 * URL, the save fields and the bundle for the list screen.
	 */
	public static String htid;
	private final int INIT = 1001;
	private final int INIT2 = 1002;
	private final int INIT3 = 1003;
	public final int PIC = 100;
	private String imgPath;
	private String name;
	private static final String FH_YH_JPG = "pic.jpg";
	/**
	 * Static and shared across instances. It is cleared in init and after a successful save.
	 * isValid requires at least one entry.
	 */
	public static ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	public static DefMsgHandler defMsgHandler;
	/**
	 * Static. Each new instance replaces it, which is why handleMessage checks whether it is still
	 * the current handler.
	 */
	public static Handler localHandler;
	private TextView tip;
	private String deptId;
	private String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhsb);
		initHandler();
		init();
		setListener();
		
	}

	/**
	 * Must run before init, because init may post INIT to this handler.
	 */
	private void initHandler() {
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Drops messages delivered to a handler that a newer instance has already
				// replaced.
				if (localHandler != this) {
					return;
				}
				// A network error or a non-OK response hides the overlay, shows the error text in
				// a dialog (skipped if the activity is finishing), and returns so no case below
				// runs.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!YHSBActivity.this.isFinishing()) {
							new AlertDialog.Builder(YHSBActivity.this.context)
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
					} else if (!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!YHSBActivity.this.isFinishing()) {
							new AlertDialog.Builder(YHSBActivity.this.context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton(
											"确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
												}
											}).show();
						}
						return;
					}
				}
				switch (msg.what) {
				// Sends the stored username, the chosen deptId and the userid. The YhsbDeptRes
				// reply later supplies htid.
				case INIT: {
					ProgressBarComm.showProgressBar(localProgressBar);
					String param = "userName=" + ActivityUtil.getPreference(context, "username", "") +
								   "&mulDept=" + deptId + "&userid=" + LoginBindCheckRes.userid;
					CommReq2 req = new CommReq2("http://203.0.113.10:9080/sec/login.do?method=mulToSecurity", param);
					YhsbDeptRes res = new YhsbDeptRes();
					new HttpSendThread().sendHttpMsg(defMsgHandler, res, req,
							localHandler, context);
					break;
				}
				// Posts everything collected in vals to SAVE_URL.
				case INIT2: {
					ProgressBarComm.showProgressBar(localProgressBar);
					YHSBSaveReq saveReq = new YHSBSaveReq(SAVE_URL, vals);
					YHSBRes saveRes = new YHSBRes();
					new HttpSendThread().sendHttpMsg(defMsgHandler, saveRes, saveReq,
							localHandler, context);
					break;
				}
				// htid is appended to the upload URL, so the upload is tied to the record key
				// obtained earlier.
				case INIT3: {
					tip.setText("上传中");
					ProgressBarComm.showProgressBar(localProgressBar);
					YHSBUploadReq uploadReq = new YHSBUploadReq(UPLOAD_URL + htid, vals2);
					PicRes uploadRes = new PicRes();
					new HttpSendThread().sendHttpMsg(defMsgHandler, uploadRes, uploadReq,
							localHandler, context);
					break;
				}
				// Passes the returned data to the type popup. The user's choice comes back in
				// onActivityResult under YHLX_.
				case 16777218: {
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (msg.obj instanceof YHLXRes) {
						YHLXRes r = (YHLXRes) msg.obj;
						Intent intent = new Intent();
						intent.putExtra("yhlx", r.getDatas());
						intent.setClass(YHSBActivity.this, YHLXPopActivity.class);
						startActivityForResult(intent, YHLX_);
					}
					break;
				}
				// htid is replaced only when the reply reports OK; otherwise it keeps its previous
				// value.
				case 49: {
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (msg.obj instanceof YhsbDeptRes) {
						YhsbDeptRes r = (YhsbDeptRes) msg.obj;
						if (r.isOK()) {
							htid = r.getHtid();
						}
					}
					break;
				}
				// Resets the tip text set in INIT3. On result "0" an attachment is built from
				// imgPath and name (captured in onActivityResult) plus the server's file id, and
				// the grid is rebuilt.
				case 16777217: {
					tip.setText("加载中");
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (msg.obj instanceof PicRes) {
						PicRes r = (PicRes) msg.obj;
						Toast.makeText(context, r.getMessage(), 0).show();
						if (r.getResult().equals("0")) {
							AttachmentFile attach = new AttachmentFile();
							attach.setImagePath(imgPath);
							attach.setName(name);
							attach.setFileid(r.getFileId());
							list.add(attach);
							if (list.size() > 0) {//判断是否有图片，然后显示
								attachLayout.setVisibility(View.VISIBLE);
								setAdapter(YHSBActivity.this, list);
							}
						}
					}
					break;
				}
				// Only shows a toast; the attachment list is not changed here.
				case 268435465: {
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (msg.obj instanceof YHSBPicDelRes) {
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				// Result "-1" only shows the message. Any other result clears the text fields and
				// attachments, then opens the list screen with htid. The radio values in vals are
				// not reset.
				case 52: {
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (msg.obj instanceof YHSBRes) {
						YHSBRes r = (YHSBRes) msg.obj;
						if (r.getResult().equals("-1")) {
							Toast.makeText(context, r.getMessage(), 0).show();
						} else {
							Toast.makeText(context, r.getMessage(), 0).show();
							localBt.setText("");
							localTime.setText("");
							YHSBActivity.list.clear();
							localDiscribe.setText("");
							localPlace.setText("");
							localYhdj.setText("");
							localYHLX.setText("");
							list.clear();
							adapter.notifyDataSetChanged();
							Bundle localBundle = new Bundle();
							localBundle.putString("htid", htid);
							CustomManagerTools.getInstance().startActivity(YHSBActivity.this, YHSBListActivity.class, localBundle);
						}
					}
					break;
				}
				}
			}

		};
		}

	/**
	 * context is set first because handler cases and dialogs use it. The static list is cleared so
	 * that photos from an earlier instance do not carry over.
	 */
	private void init() {
		context = this;
		list.clear();
		defMsgHandler = new DefMsgHandler(context);
		Session.getInstance().addActivity(this);
		localLXJCF = (ImageView)findViewById(R.id.yhsb_lxjc_f);
		localLXJCS = (ImageView)findViewById(R.id.yhsb_lxjc_s);
		localSFYHF = (ImageView)findViewById(R.id.yhsb_sfsb_f);
		localSFYHS = (ImageView)findViewById(R.id.yhsb_sfsb_s);
		localYHLX = (TextView)findViewById(R.id.yhsb_yhlx_txt);
		localTitle = (TextView)findViewById(R.id.title_content);
		localTitle.setText("新增隐患");
		localTitle.setFocusable(true);
		localTitle.setFocusableInTouchMode(true);
		localTitle.requestFocus();
		localTime = (EditText)findViewById(R.id.yhsb_time_txt);
		localYHTP = (TextView)findViewById(R.id.yhsb_yhtp_txt);
		localGridView = (GridView)findViewById(R.id.yhsb_gridview);
		attachLayout = (HorizontalScrollView) findViewById(R.id.yhsb_pic_layout);
		localWDSB = (TextView) findViewById(R.id.title_submit);
		localWDSB.setText("我的上报");
		localWDSB.setVisibility(View.VISIBLE);
		localBack = (RelativeLayout)findViewById(R.id.title_back_layout);
		localSB = (TextView)findViewById(R.id.yhsb_sb);
		localYhdj = (TextView)findViewById(R.id.yhsb_yhdj_txt);
		localBt = (EditText) findViewById(R.id.yhsb_title_txt);
		localPlace = (EditText) findViewById(R.id.yhsb_yhdd_txt);
		localDiscribe =(EditText)findViewById(R.id.yhsb_yhms_txt);
		localProgressBar = (RelativeLayout) findViewById(R.id.yhsb_progress_layout);
		tip = (TextView) findViewById(R.id.yhsb_tip);
		Bundle localBundle = getIntent().getExtras();
		deptId =localBundle.getString("deptId");
		// Defaults sent if the user never taps the radio images.
		vals.put("isCheck", "0");
		vals.put("flag", "1");
		// With a deptId, htid is requested from the server. Without one, the caller must have
		// supplied htid in the extras.
		if (deptId != null) {
			localHandler.sendEmptyMessage(INIT);
		} else {
			htid = localBundle.getString("htid");
		}
		
	}
	/**
	 * 设置页面控件监听
	 */
	private void setListener() {
		localLXJCF.setOnClickListener(this);
		localLXJCS.setOnClickListener(this);
		localSFYHF.setOnClickListener(this);
		localSFYHS.setOnClickListener(this);
		localYHLX.setOnClickListener(this);
		localYHTP.setOnClickListener(this);
		localWDSB.setOnClickListener(this);
		localSB.setOnClickListener(this);
		localBack.setOnClickListener(this);
		// Gaining focus opens the date dialog bound to localTime, then hands focus back to the
		// title so the field does not keep it.
		localTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View arg0, boolean isHasFocus) {
				if (isHasFocus) {
					PowerHallStrArrayDialog.getDateDialog(YHSBActivity.this,localTime,true).show();
					localTitle.setFocusable(true);
					localTitle.setFocusableInTouchMode(true);
					localTitle.requestFocus();
				}
			}
		});

	}
	@Override
	public void onClick(View view) {
		// Every click is ignored while the overlay is visible, including back and submit.
		if(!ProgressBarComm.isShowProgressBar(localProgressBar)){
			switch(view.getId()){
				case R.id.title_back_layout:{
					finish();
					break;
				}
				case R.id.title_submit:{
					Bundle localBundle = new Bundle();
					localBundle.putString("htid", htid);
					CustomManagerTools.getInstance().startActivity(YHSBActivity.this, YHSBListActivity.class, localBundle);
					break;
				}
				// Fetches the type list first; the popup opens only when the response arrives in
				// the handler.
				case R.id.yhsb_yhlx_txt: {
					ProgressBarComm.showProgressBar(localProgressBar);
					CommReq req = new CommReq(YHLX);
					YHLXRes res = new YHLXRes();
					new HttpSendThread().sendHttpMsg(defMsgHandler, res, req,localHandler, context);
					break;
				}
				// Each radio pair swaps its two drawables and writes "1" or "0" under its key in
				// vals.
				case R.id.yhsb_lxjc_s: {
					localLXJCF.setBackgroundResource(R.drawable.radio);
					localLXJCS.setBackgroundResource(R.drawable.radio_click);
					vals.put("isCheck", "1");
					break;
				}
				
				case R.id.yhsb_lxjc_f:{
					localLXJCF.setBackgroundResource(R.drawable.radio_click);
					localLXJCS.setBackgroundResource(R.drawable.radio);
					vals.put("isCheck", "0");
					break;
				}
				case R.id.yhsb_sfsb_s:{
					localSFYHF.setBackgroundResource(R.drawable.radio);
					localSFYHS.setBackgroundResource(R.drawable.radio_click);
					vals.put("flag", "1");
					break;
				}
				case R.id.yhsb_sfsb_f:{
					localSFYHF.setBackgroundResource(R.drawable.radio_click);
					localSFYHS.setBackgroundResource(R.drawable.radio);
					vals.put("flag", "0");
					break;
				}
				// Opens the photo picker. Its result arrives under PIC and triggers the upload.
				case R.id.yhsb_yhtp_txt:{
					Intent intent = new Intent();
					intent.setClass(this, YHSBPICActivity.class);
					startActivityForResult(intent, PIC);
					break;
				} 
				// Fields are written only after isValid passes. The time gains ":00", so a value
				// such as 10:30 is sent as 10:30:00. type takes the code stored from the type
				// popup.
				case R.id.yhsb_sb:{
					boolean isValid = isValid();
					if (isValid) {
						vals.put("discover_time", localTime.getText().toString()+":00");
						vals.put("place", localPlace.getText().toString());
						vals.put("describe", localDiscribe.getText().toString());
						vals.put("title", localBt.getText().toString());
						vals.put("type", code);
						vals.put("REMARK", localYhdj.getText().toString());
						vals.put("htid", htid);
						vals.put("portalid", LoginBindCheckRes.userid);
						localHandler.sendEmptyMessage(INIT2);
					}
					break;
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled picker or popup leaves all state unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// The path and name are kept in fields because the success branch of the upload
			// response needs them to build the attachment.
			case PIC:{
				Bundle btBundle = data.getExtras();
				imgPath = btBundle.getString("path");
				name = btBundle.getString("name");
				vals2.put("filepath.filename", FH_YH_JPG);
				vals2.put("filepath.data", imgPath);
				localHandler.sendEmptyMessage(INIT3);
				break;
			}
			// The popup returns three values: level fills localYhdj, type is the shown label, and
			// code is the value later sent as type.
			case YHLX_:
				Bundle btBundle = data.getExtras();
				localYhdj.setText(btBundle.getString("level"));
				localYHLX.setText(btBundle.getString("type"));
				code = btBundle.getString("code");
				break;
			}
		}
	}
	/**
	 * Rebuilds the adapter on each call. One column per photo at 170dp each lays the grid out as a
	 * single row inside the horizontal scroller; for example, three photos give 3 columns and a
	 * width of 510dp.
	 */
	private void setAdapter(Context context, ArrayList<AttachmentFile> list) {
		ViewGroup.LayoutParams params;
		this.list = list;
		adapter = new PicAdapter(context, list);
		params = localGridView.getLayoutParams();
		params.width = DensityUtil.dip2px(this, 170) * list.size();
		localGridView.setLayoutParams(params);
		localGridView.setNumColumns(list.size());
		localGridView.setAdapter(adapter);
	}
	/**
	 * Checks run in order and stop at the first failure. Text fields also get an error message and
	 * focus. An empty string counts as missing.
	 */
	private boolean isValid() {
		if (list.isEmpty()) {
			Toast.makeText(context, "请选择至少一张图片", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtils.isEmpty(localTime.getText().toString())) {
			Toast.makeText(context, "请选择发现隐患时间", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtils.isEmpty(localBt.getText().toString())) {
			Toast.makeText(context, "请填写标题", Toast.LENGTH_SHORT).show();
			localBt.setError("标题不能为空");
			localBt.requestFocus();
			return false;
		}
		if (StringUtils.isEmpty(localYHLX.getText().toString())) {
			Toast.makeText(context, "请选择隐患类型", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtils.isEmpty(localPlace.getText().toString())) {
			Toast.makeText(context, "请填写隐患地点", Toast.LENGTH_SHORT).show();
			localPlace.setError("隐患地点不能为空");
			localPlace.requestFocus();
			return false;
		}
		if (StringUtils.isEmpty(localDiscribe.getText().toString())) {
			Toast.makeText(context, "请填写隐患描述", Toast.LENGTH_SHORT).show();
			localDiscribe.setError("隐患描述不能为空");
			localDiscribe.requestFocus();
			return false;
		}
		
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}

	@Override
	protected void onDestroy() {
		// Static state is torn down only if the progress bar still belongs to this instance. If a
		// newer instance has replaced it, that instance's handler and views are left in place.
		if (localProgressBar != null && localProgressBar.getContext() == this) {
			if (localHandler != null) {
				// Removing pending messages keeps queued INIT or response messages from running
				// after this screen is gone.
				localHandler.removeCallbacksAndMessages(null);
			}
			localHandler = null;
			defMsgHandler = null;
			localProgressBar = null;
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK，关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
