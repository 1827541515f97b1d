/*
 * Shows the detail of one incoming document and lets the user finish it, pass it on for reading,
 * or view its opinions. onCreate builds the Handler first, then init reads the extras and, when a
 * "param" URL is given, posts LOAD_DETAIL to that Handler. loadDetail, loadYiJian and
 * submitSongYue each send a request through HttpSendThread with localHandler as the callback, and
 * their replies come back as messages 4099, 4103 and 8192. The detail reply fills detailRes,
 * paramMaps and datas, which the click listeners read later, so the buttons rely on that reply
 * having arrived. A RESULT_OK from any started activity, or a successful submit, ends this screen
 * and may ask GWActivity to refresh.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.SongYueSubmitReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.TaskFaWenDetailRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YWRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.YiJianDetailRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.FileUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Utils;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ShouWenDetailActivity extends SwipeBackActivity{
	/**
	 * URL passed as "param" to WanChengActivity when the finish button is used outside reading
	 * mode.
	 */
	protected static final String WC_PARAM = "http://oaphone.example/process/apps/oaPhone/server/jsp/gw/gwWC.jsp";
	private Context context;
	private DefMsgHandler defMsgHandler;
	private TextView localTitle;
	private RelativeLayout localBack;
	private Handler localHandler;
	/**
	 * Request code for WanChengActivity; onActivityResult does not check which code returned, it
	 * only looks at resultCode.
	 */
	private final int WANCHENG_REQUESTCODE = 101;
	/**
	 * Message codes posted to localHandler so that each network call starts from the Handler; they
	 * must differ from the reply codes 4099, 4103 and 8192 handled in the same switch.
	 */
	private final int LOAD_DETAIL = 1001;
	private final int LOAD_YIJIAN = 1002;
	private final int SUBMIT_SONGYUE = 1003;
	/**
	 * Comes from the "type" extra; values 1 and 3 make a finished task send message 1005 to
	 * GWActivity's handler.
	 */
	private int type;
	
	private TextView localBt;
	private TextView localSwzl;
	private TextView localSwrq;
	private TextView localHj;
	private TextView localDqrw;
	private TextView localMj;
	private TextView localYwh;
	private TextView localLwdw;
	private TextView localWjbt;
	private TextView localErrorMessage;
	private LinearLayout localErrorMessageLayout;
	private LinearLayout localAttachLayout;
	
	private RelativeLayout localBottomLayout;
	private ImageView localCkwj;
	private ImageView localWc;
	private ImageView localSy;
	/**
	 * Comes from the "isYue" extra (default false); it switches the finish button between a direct
	 * submit and WanChengActivity, and decides how a missing isWanChenButton key is treated.
	 */
	private boolean isYue;
	
	private ImageView localCkwjNoSy;
	
	private RelativeLayout localProgressBar;
	
	/**
	 * 传递过来的参数
	 */
	private String param;
	/**
	 * Detail fields of the last detail reply, set in refreshDetail; null until that reply arrives.
	 */
	HashMap<String, String> datas;
	/**
	 * Last detail reply; the view-opinion buttons read its yijianURL and refreshDetail reads its
	 * attachments.
	 */
	TaskFaWenDetailRes detailRes;
	private final int REQUEST_SY = 111;
	public ShouWenDetailActivity() {
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sw_detail);
		initHandler();
		init();
	}

	/**
	 * Builds the Handler that both runs the queued request steps and receives replies from
	 * HttpSendThread. A ResponseMsg with a network error or not OK hides the progress bar, shows
	 * its error text in a dialog unless the activity is finishing, and returns before the switch,
	 * so no reply case runs for it.
	 */
	private void initHandler() {
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(!isFinishing()){
							new AlertDialog.Builder(context).setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						}
						return;
					} else if (!rm.isOK()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(!isFinishing()){
							new AlertDialog.Builder(context).setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {		
												@Override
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
					// Detail reply: detailRes is assigned before refreshDetail runs because
					// refreshDetail reads its attachment map.
					case 4099:
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(msg.obj instanceof TaskFaWenDetailRes){
							detailRes = (TaskFaWenDetailRes) msg.obj;
							HashMap<String, String> params = detailRes.getParams2();
							HashMap<String, String> params4 = detailRes.getParams3();
							// Every value in paramMaps is stored Base64-encoded, and submitSongYue
							// decodes all of them before sending. formUrl goes in only when
							// getParams() has it. A key in
							// params3 overwrites the same key from params2.
							if (detailRes.getParams().get("formUrl") != null)
								paramMaps.put("formUrl", Base64.encode(detailRes.getParams().get("formUrl").getBytes()));
							if(params != null){
								Set<String> keySet = params.keySet();
								for (String string : keySet) {
									paramMaps.put(string, Base64.encode(params.get(string).getBytes()));
								}
							}
							if(params4 != null){
								Set<String> keySet = params4.keySet();
								for (String string : keySet) {
									paramMaps.put(string, params4.get(string));
								}
							}
							refreshDetail(detailRes.getParams());
						}
						break;
					case LOAD_DETAIL:
						loadDetail();
						break;
					case LOAD_YIJIAN:
						loadYiJian();
						break;
					case SUBMIT_SONGYUE:
						submitSongYue();
						break;
					// Opinion reply: only an OK result opens YjDetailActivity with the opinion
					// data; otherwise the progress bar simply hides.
					case 4103:
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(msg.obj instanceof YiJianDetailRes){
							YiJianDetailRes yiJianRes = (YiJianDetailRes) msg.obj;
							if(yiJianRes.isOK()){
								Intent it1 = new Intent(context,YjDetailActivity.class);
								it1.putExtra("yj", yiJianRes.getYjs());
								startActivityForResult(it1, REQUEST_YJ);
							}
						}
						break;
					// Submit reply: a dialog confirms it, and pressing its button refreshes
					// GWActivity for type 1 or 3 and closes this screen; if the activity is
					// finishing, only the progress bar is hidden.
					case 8192:
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(!isFinishing()){
							new AlertDialog.Builder(ShouWenDetailActivity.this).setTitle("提示")
								.setMessage("提交成功").setPositiveButton("确定", 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int whichButton) {
										//刷新数据
										if(type == 1 ||type == 3){
											GWActivity.localHandler.sendEmptyMessage(1005);
										}
										finish();
									}}).show();
						}
						break;

				default:
					break;
				}
				
			}
		};
	}

	/**
	 * Wires the views and listeners; the extras are read without a null check, so the starting
	 * Intent must carry a bundle.
	 */
	private void init() {
		context = this;
		defMsgHandler = new DefMsgHandler(context);
		Session.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		/**
		 * 标题的左边添加一个返回按钮
		 */
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText(bundle.getString("title"));
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		
		param = bundle.getString("param");
		isYue = bundle.getBoolean("isYue",false);
		type = bundle.getInt("type");
		localProgressBar = (RelativeLayout) findViewById(R.id.sw_progress_layout);

		localBt = (TextView) findViewById(R.id.sw_content_title);
		localDqrw = (TextView) findViewById(R.id.sw_detail_dqrw_txt);
		localErrorMessage = (TextView) findViewById(R.id.sw_detail_errorMessage);
		localHj = (TextView) findViewById(R.id.sw_detail_hj_txt);
		localLwdw = (TextView) findViewById(R.id.sw_detail_lwdw_txt);
		localMj = (TextView) findViewById(R.id.sw_detail_mj_txt);
		localSwrq = (TextView) findViewById(R.id.sw_detail_swrq_txt);
		localSwzl = (TextView) findViewById(R.id.sw_detail_swzl_txt);
		localWjbt = (TextView) findViewById(R.id.sw_detail_wjbt_txt);
		localYwh = (TextView) findViewById(R.id.sw_detail_ywh_txt);

		localErrorMessageLayout = (LinearLayout) findViewById(R.id.sw_detail_errorMessage_layout);
		localAttachLayout = (LinearLayout) findViewById(R.id.sw_detail_attach_layout);
		localBottomLayout = (RelativeLayout) findViewById(R.id.sw_detail_bottom_layout);
		localCkwj = (ImageView) findViewById(R.id.sw_detail_ckyj);
		localWc = (ImageView) findViewById(R.id.sw_detail_wc);
		localSy = (ImageView) findViewById(R.id.sw_detail_sy);
		localCkwjNoSy = (ImageView) findViewById(R.id.sw_detail_ckyj_no_sy);
		// The detail load is queued rather than run here, so it starts after init has wired the
		// listeners; with no param nothing is loaded.
		if(param != null){
			localHandler.sendEmptyMessage(LOAD_DETAIL);
		}

		localBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShouWenDetailActivity.this.finish();
			}
		});
		
		localCkwj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reuses the shared param field as the target of the next request; loadYiJian
				// reads it when LOAD_YIJIAN is handled.
				param = detailRes.getParams().get("yijianURL");
				localHandler.sendEmptyMessage(LOAD_YIJIAN);
			}
		});
		
		localCkwjNoSy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				param = detailRes.getParams().get("yijianURL");
				localHandler.sendEmptyMessage(LOAD_YIJIAN);
			}
		});
		
		localWc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				/**
				 * 完成事件
				 */
				if(isYue){
					// Reading mode: the WC value becomes the __Click entry, still Base64-encoded
					// like the other entries, and the form URL becomes the submit target.
					paramMaps.put("__Click", paramMaps.get("WC"));
					param = datas.get("formUrl");
				// Empty title and current-task fields mean the detail had no content, so a dialog
				// that closes the screen is shown instead of submitting.
				if(StringUtils.isEmpty(localBt.getText().toString()) && StringUtils.isEmpty(localDqrw.getText().toString())){
					new AlertDialog.Builder(ShouWenDetailActivity.this).setTitle("提示")
					.setMessage("对不起，找不到该文档或您没有访问该文档的权限！").setPositiveButton("确定", 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {
							finish();
						}}).show();
				}
					else if(StringUtils.isNotEmpty(param))
						localHandler.sendEmptyMessage(SUBMIT_SONGYUE);
				}else{
					// Outside reading mode, a non-empty hdok text is shown as a confirmation
					// first; either way WanChengActivity gets WC_PARAM and the still-encoded
					// paramMaps, and only once detailRes exists.
					String string = datas.get("hdok");
					if(StringUtils.isNotEmpty(string)){
						new AlertDialog.Builder(ShouWenDetailActivity.this).setTitle("提示")
						.setMessage(string).setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										if(detailRes != null){
											Intent it = new Intent(ShouWenDetailActivity.this,WanChengActivity.class);
											it.putExtra("param", WC_PARAM);
											it.putExtra("paramMaps", paramMaps);
											startActivityForResult(it, WANCHENG_REQUESTCODE);
										}
									}}).setNegativeButton("取消", 
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,
														int whichButton) {
												}
											}).show();
						
					}else if(detailRes != null){
						Intent it = new Intent(ShouWenDetailActivity.this,WanChengActivity.class);
						it.putExtra("param", WC_PARAM);
						it.putExtra("paramMaps", paramMaps);
						startActivityForResult(it, WANCHENG_REQUESTCODE);
					}
				}
			}
		});
		
		localSy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Ignores taps while a request is in progress, so SYActivity is not opened while a
				// load or submit is still running.
				if(!ProgressBarComm.isShowProgressBar(localProgressBar)){
					Intent it = new Intent(ShouWenDetailActivity.this,SYActivity.class);
					it.putExtra("paramMaps", paramMaps);
					Set<String> keySet = paramMaps.keySet();
					for (String string : keySet) {
						Log.e("tim", "string "+string+"-->"+paramMaps.get(string));
					}
					it.putExtra("type", type);
					startActivityForResult(it, REQUEST_SY);
				}
			}
		});
	}
	
	/**
	 * 详情参数
	 */
	HashMap<String, Object> paramMaps = new HashMap<String, Object>();
	/**
	 * Attachments collected by refreshAttach and turned into views by setAdapter.
	 */
	private ArrayList<AttachmentFile> list = new ArrayList<AttachmentFile>();
	
	/**
	 * Shows the progress bar and sends a CommReq for the current param; the TaskFaWenDetailRes
	 * reply arrives in localHandler as message 4099.
	 */
	private void loadDetail() {
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req = new CommReq(param);
		TaskFaWenDetailRes res = new TaskFaWenDetailRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler,context);
	}

	/**
	 * Copies the reply's detail fields into the text views, trimming each, and leaves a view
	 * unchanged when its key is missing. Button flags are compared with "no": for example,
	 * isSongyueButton "no" hides the pass-for-reading button and shows the standalone view-opinion
	 * button, while any other non-empty value shows it and the bottom bar.
	 */
	private void refreshDetail(HashMap<String, String> datas){
		this.datas = datas;
		String string = datas.get("errorMessage");
		if(StringUtils.isNotEmpty(string)){
			localErrorMessageLayout.setVisibility(View.VISIBLE);
			localErrorMessage.setText(string.toString().trim());
		}
		if(datas.get("title") != null){
			localBt.setText(datas.get("title").toString().trim());
		}
		
		if(datas.get("shouwenleixing") != null){
			localSwzl.setText(datas.get("shouwenleixing").toString().trim());
		}
		if(datas.get("lwrq") != null){
			localSwrq.setText(datas.get("lwrq").toString().trim());
		}
		if(datas.get("huanji") != null){
			localHj.setText(datas.get("huanji").toString().trim());
		}
		if(datas.get("dqrw") != null){
			localDqrw.setText(datas.get("dqrw").toString().trim());
		}
		if(datas.get("miji") != null){
			localMj.setText(datas.get("miji").toString().trim());
		}
		if(datas.get("ywh") != null){
			localYwh.setText(datas.get("ywh").toString().trim());
		}
		if(datas.get("lwdw") != null){
			localLwdw.setText(datas.get("lwdw").toString().trim());
		}
		if(datas.get("biaoti") != null){
			localWjbt.setText(datas.get("biaoti").toString().trim());
		}
		
		if(datas != null){
			String isWanChenButton = datas.get("isWanChenButton");
			String isSongyueButton = datas.get("isSongyueButton");
			String isChakanwenButton = datas.get("isChakanwenButton");

			// Reads detailRes directly, so this method must only run after detailRes is set, as
			// the 4099 case ensures.
			if(detailRes.getAttachmentMaps().size() > 0){
				refreshAttach();
				localAttachLayout.setVisibility(View.VISIBLE);
			}else{
				localAttachLayout.setVisibility(View.GONE);
			}
			
			if(StringUtils.isNotEmpty(isSongyueButton)){
				if("no".equals(isSongyueButton)){
					localSy.setVisibility(View.GONE);
					localCkwj.setVisibility(View.GONE);
					localCkwjNoSy.setVisibility(View.VISIBLE);
				}else{
					localSy.setVisibility(View.VISIBLE);
					localCkwjNoSy.setVisibility(View.GONE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}
			}
			
			// When passing for reading is absent or switched off but viewing opinions is on, the
			// view-opinion button moves to the left edge with a 10 pixel margin.
			if(isSongyueButton == null || (isSongyueButton != null && "no".equals(isSongyueButton))){
				if(StringUtils.isNotEmpty(isChakanwenButton) && !"no".equals(isChakanwenButton)){
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localCkwj.getLayoutParams();
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					layoutParams.leftMargin = 10;
					localCkwj.setLayoutParams(layoutParams);
				}
			}

			// In reading mode a missing isWanChenButton key shows the finish button; outside it, a
			// missing or empty value leaves the button as the layout set it. A "no" value hides it
			// and turns the title into a red notice.
			if(isYue){
				boolean containsKey = datas.containsKey("isWanChenButton");
				if(!containsKey){
					localWc.setVisibility(View.VISIBLE);
					localBottomLayout.setVisibility(View.VISIBLE);
				}else if(StringUtils.isNotEmpty(isWanChenButton)){
					if("no".equals(isWanChenButton)){
						localTitle.setText("此节点请到电脑上操作.");
						localTitle.setTextColor(getResources().getColor(R.color.red));
						localWc.setVisibility(View.GONE);
					}else{
						localWc.setVisibility(View.VISIBLE);
						localBottomLayout.setVisibility(View.VISIBLE);
					}
				}
			}else{
				if(StringUtils.isNotEmpty(isWanChenButton)){
					if("no".equals(isWanChenButton)){
						localTitle.setText("此节点请到电脑上操作.");
						localTitle.setTextColor(getResources().getColor(R.color.red));
						localWc.setVisibility(View.GONE);
					}else{
						localWc.setVisibility(View.VISIBLE);
						localBottomLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * 加载附件
	 */
	private void refreshAttach() {
		// Each entry becomes an AttachmentFile, with its name from the key and its link from the
		// value, in HashMap iteration order.
		HashMap<String, String> attachmentMaps = detailRes.getAttachmentMaps();
		if (attachmentMaps != null) {
			Set<String> keySet = attachmentMaps.keySet();
			for (String string : keySet) {
				AttachmentFile attach = new AttachmentFile();
				attach.setName(string);
				attach.setHref(attachmentMaps.get(string));
				list.add(attach);
			}
		}
		setAdapter(this,list);
	}

	/**
	 * 为每个附件添加图标和名称
	 */
	private void setAdapter(final Context context,ArrayList<AttachmentFile> lists) {
		this.list = lists;
		// For each attachment it adds an icon chosen by file extension that opens the link on tap,
		// then a centred name label below it.
		for (int i = 0; i < list.size(); i ++) {
			ImageView imageView = new ImageView(context); 
			String extension = FileUtil.getExtension(this.list.get(i).getHref());
			imageView.setImageDrawable(Utils.getDrawableByFileName(context,extension));
			// Captured as a final local so each click listener opens its own attachment.
			final String href = this.list.get(i).getHref();
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActivityUtil().openDialog(href, context);
				}
			});
			localAttachLayout.addView(imageView);
			// Margins are set after addView because a new view has no layout params until its
			// parent supplies default ones.
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
			layoutParams.topMargin = 15;
			imageView.setLayoutParams(layoutParams);
			TextView textView = new TextView(context);
			textView.setText(this.list.get(i).getName());
			textView.setGravity(Gravity.CENTER);
			localAttachLayout.addView(textView);
			layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
			layoutParams.bottomMargin = 10;
			textView.setLayoutParams(layoutParams);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any started activity returning RESULT_OK ends this screen; other results leave it open.
		if(resultCode == RESULT_OK){
			if (type == 1 || type == 3) {
				GWActivity.localHandler.sendEmptyMessage(1005);
			}
			finish();
		}
	}
	
	/**
	 * Same value as REQUEST_SY; onActivityResult ignores request codes, so they are not told
	 * apart.
	 */
	private final int REQUEST_YJ = 111;
	/**
	 * Same flow as loadDetail, but for the opinion URL held in param; the reply comes back as
	 * message 4103.
	 */
	private void loadYiJian() {
		ProgressBarComm.showProgressBar(localProgressBar);
		CommReq req = new CommReq(param);
		YiJianDetailRes res = new YiJianDetailRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler,context);
	}
	
	/**
	 * Each value is decoded into a copy, so paramMaps itself stays encoded. Decoding uses the
	 * platform default charset, like the encoding.
	 */
	private void submitSongYue(){
		HashMap<String, Object> decodedMaps = new HashMap<String, Object>();
		Set<String> keySet = paramMaps.keySet();
		for (String string : keySet) {
			// Each value's toString is decoded, so every entry must be valid Base64 text at this
			// point.
			decodedMaps.put(string, new String(Base64.decode(paramMaps.get(string).toString())));
		}
		Log.e("tim", "__Click "+decodedMaps.get("__Click"));
		ProgressBarComm.showProgressBar(localProgressBar);
		// Sends the decoded copy to param, which the finish button set to the form URL; the reply
		// is handled in localHandler as message 8192.
		SongYueSubmitReq req = new SongYueSubmitReq(param,decodedMaps,false);
		YWRes res = new YWRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler,context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}
}
