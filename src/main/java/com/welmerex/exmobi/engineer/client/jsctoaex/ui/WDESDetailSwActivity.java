/*
 * Shows one detail record that is fetched from the server using the "param" string in the
 * launching intent. onCreate builds the handler first. init then binds the views and, when param
 * is present, posts INIT to that handler. INIT shows the progress overlay and sends a CommReq
 * through HttpSendThread, with localHandler as the reply target. A reply with what 32770 carrying
 * a WDESDetailRes is kept in detailRes, and refreshDetail copies its params map into the text
 * views and fills a one-row attachment grid. Network-error or non-OK ResponseMsg replies hide the
 * overlay and show an alert instead.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.adapter.DetailAttachAdapter;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.AttachmentFile;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.WDESDetailRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.DensityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class WDESDetailSwActivity extends SwipeBackActivity {
	private Context context;
	private String param;
	private DefMsgHandler defMsgHandler;
	private RelativeLayout localBack;
	private RelativeLayout localProgressBar;
	/**
	 * Message code that starts the request; init sends it only when param is not null.
	 */
	private final int INIT=101;
	private TextView localTitle;
	/**
	 * Last parsed reply. refreshDetail and refreshAttach both read attachments from it, so it must
	 * be set before either runs, as the 32770 branch does.
	 */
	WDESDetailRes detailRes;
	private TextView localBt,localDqrw,localHj,localLwdw,localMj,localSwrq,localSwzl,localWjbt,localYwh;
	private Handler localHandler;
	private HorizontalScrollView localAttachLayout;
	private GridView localGridView;
	DetailAttachAdapter adapter; 
	/**
	 * Attachment rows shown by the grid. refreshAttach appends to it, and setAdapter then points
	 * the field at the list it was given.
	 */
	private ArrayList<AttachmentFile> list=new ArrayList<AttachmentFile>();
	private LinearLayout localTitleLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esou_sw_detail);
		// The handler must exist before init, because init may post INIT to it straight away.
		initHandler();
		init();
	}
	private void initHandler(){
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Any message whose payload is a ResponseMsg is checked for failure before the
				// switch, and a failed one returns early so its what code is never dispatched.
				if(msg.obj instanceof ResponseMsg){
					ResponseMsg rm = (ResponseMsg) msg.obj;
					
					if(rm.isNetWorkError()){ 
						ProgressBarComm.hideProgressBar(localProgressBar);
						// The alert is skipped once the activity is finishing, so no dialog is
						// raised over a closing window; its button only dismisses it.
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
					ProgressBarComm.showProgressBar(localProgressBar);
					CommReq req = new CommReq(param);
					WDESDetailRes res = new WDESDetailRes();
					// The reply comes back to this same handler, either as a failing ResponseMsg
					// above or under the 32770 case below.
					new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler, context);
					break;
				case 32770:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if(msg.obj instanceof WDESDetailRes){
						detailRes=(WDESDetailRes)msg.obj;
						refreshDetail(detailRes.getParams());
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
		Session.getInstance().addActivity(this);
		defMsgHandler = new DefMsgHandler(context);
		// getExtras is not null-checked, so the starting intent must carry extras; a missing
		// "param" key only means no request is sent.
		param=this.getIntent().getExtras().getString("param");
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("详情");
		localBack = (RelativeLayout)findViewById(R.id.title_back_layout);
		localProgressBar=(RelativeLayout)findViewById(R.id.esou_sw_progress_layout);
		localBt=(TextView)findViewById(R.id.e_s_title);
		localDqrw=(TextView)findViewById(R.id.e_s_dqrw_txt);
		localHj=(TextView)findViewById(R.id.e_s_hj_txt);
		localLwdw=(TextView)findViewById(R.id.e_s_lwdw_txt);
		localMj=(TextView)findViewById(R.id.e_s_mj_txt);
		localSwrq=(TextView)findViewById(R.id.e_s_swrq_txt);
		localSwzl=(TextView)findViewById(R.id.e_s_swzl_txt);
		localWjbt=(TextView)findViewById(R.id.e_s_wjbt_txt);
		localYwh=(TextView)findViewById(R.id.e_s_ywh_txt);
		localAttachLayout=(HorizontalScrollView)findViewById(R.id.e_s_attach_layout);
		localGridView=(GridView)findViewById(R.id.e_s_gridview);
		localTitleLayout=(LinearLayout)findViewById(R.id.e_s_content_title_layout);
		if(param!=null){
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
	 * Each known key updates its text view only when the key is present, so absent keys leave the
	 * layout's text as it was, and values are trimmed. For "title", an empty value hides the whole
	 * title row instead of setting any text.
	 */
	private void refreshDetail(HashMap<String, String> datas){
		if(datas.containsKey("title")){
			if(StringUtils.isNotEmpty(datas.get("title"))){
				localBt.setText(datas.get("title").toString().trim());
			}else{
				localTitleLayout.setVisibility(View.GONE);
			}
		}
		if(datas.containsKey("swzl")){
			localSwzl.setText(datas.get("swzl").toString().trim());
		}
		if(datas.containsKey("lwrq")){
			localSwrq.setText(datas.get("lwrq").toString().trim());
		}
		if(datas.containsKey("huanji")){
			localHj.setText(datas.get("huanji").toString().trim());
		}
		if(datas.containsKey("dqrw")){
			localDqrw.setText(datas.get("dqrw").toString().trim());
		}
		if(datas.containsKey("miji")){
			localMj.setText(datas.get("miji").toString().trim());
		}
		if(datas.containsKey("ywh")){
			localYwh.setText(datas.get("ywh").toString().trim());
		}
		if(datas.containsKey("lwdw")){
			localLwdw.setText(datas.get("lwdw").toString().trim());
		}
		if(datas.containsKey("wjbt")){
			localWjbt.setText(datas.get("wjbt").toString().trim());
		}
		
		// Attachments are read from detailRes rather than from datas. A non-empty map fills the
		// grid and shows the scroll strip, and an empty one hides it.
		if(detailRes.getAttachmentMaps().size()>0){
			refreshAttach();
			localAttachLayout.setVisibility(View.VISIBLE);
		}else{
			localAttachLayout.setVisibility(View.GONE);
		}
	}
	
	private void refreshAttach(){
		AttachmentFile attach;
		HashMap<String, String> attachmentMaps = detailRes.getAttachmentMaps();
		if(attachmentMaps != null){
			Set<String> keySet = attachmentMaps.keySet();
			
			// Each map key becomes an attachment name and its value becomes the href; the order
			// follows HashMap iteration.
			for (String string : keySet) {
				attach=new AttachmentFile();
				attach.setName(string);
				attach.setHref(attachmentMaps.get(string));
				list.add(attach);
			}
		}
		
		setAdapter(context, list);
	}
	private void setAdapter(Context context, ArrayList<AttachmentFile> lists) {
		list= lists;
		adapter = new DetailAttachAdapter(context, lists);
		ViewGroup.LayoutParams params = localGridView.getLayoutParams();
		// The grid gets one column per attachment and is widened by 171 dip, converted with
		// DensityUtil.dip2px, per item so the HorizontalScrollView can scroll it. For example, 3
		// attachments give 3 columns and three times the converted width.
		params.width = DensityUtil.dip2px(context, 171) * lists.size();
		localGridView.setLayoutParams(params);
		localGridView.setNumColumns(lists.size());
		localGridView.setAdapter(adapter);
	}
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	};
}
