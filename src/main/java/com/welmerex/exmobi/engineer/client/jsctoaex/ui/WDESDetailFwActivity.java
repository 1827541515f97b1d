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


/**
 * 详情 of a 发文 search hit, the twin of WDESDetailSwActivity: started with "param" (the row's href),
 * shows the fields under the keys of the 发文 detail (FaWenDetailActivity) and the attachment strip.
 */
public class WDESDetailFwActivity extends SwipeBackActivity {
	private Context context;
	private String param;
	private DefMsgHandler defMsgHandler;
	private RelativeLayout localBack;
	private RelativeLayout localProgressBar;
	private final int INIT=101;
	private TextView localTitle;
	WDESDetailRes detailRes;
	private TextView localBh,localBt,localDqrw,localHj,localMj,localNgbm,localNgr,localNgrq;
	private Handler localHandler;
	private HorizontalScrollView localAttachLayout;
	private GridView localGridView;
	DetailAttachAdapter adapter; 
	private ArrayList<AttachmentFile> list=new ArrayList<AttachmentFile>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esou_fw_detail);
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
		param=this.getIntent().getExtras().getString("param");
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("详情");
		localBack = (RelativeLayout)findViewById(R.id.title_back_layout);
		localProgressBar=(RelativeLayout)findViewById(R.id.esou_fw_progress_layout);
		localBh=(TextView)findViewById(R.id.fw_detail_bh_txt);
		localBt=(TextView)findViewById(R.id.fw_detail_bt_txt);
		localDqrw=(TextView)findViewById(R.id.fw_detail_dqrw_txt);
		localHj=(TextView)findViewById(R.id.fw_detail_hj_txt);
		localMj=(TextView)findViewById(R.id.fw_detail_mj_txt);
		localNgbm=(TextView)findViewById(R.id.fw_detail_ngbm_txt);
		localNgr=(TextView)findViewById(R.id.fw_detail_ngr_txt);
		localNgrq=(TextView)findViewById(R.id.fw_detail_ngrq_txt);
		localAttachLayout=(HorizontalScrollView)findViewById(R.id.fw_detail_attach_layout);
		localGridView=(GridView)findViewById(R.id.fw_detail_gridview);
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
	private void refreshDetail(HashMap<String, String> datas){
		if(datas.containsKey("bianhao")){
			localBh.setText(datas.get("bianhao").toString().trim());
		}
		if(datas.containsKey("biaoti")){
			localBt.setText(datas.get("biaoti").toString().trim());
		}
		if(datas.containsKey("dqrw")){
			localDqrw.setText(datas.get("dqrw").toString().trim());
		}
		if(datas.containsKey("huanji")){
			localHj.setText(datas.get("huanji").toString().trim());
		}
		if(datas.containsKey("miji")){
			localMj.setText(datas.get("miji").toString().trim());
		}
		if(datas.containsKey("ngbm")){
			localNgbm.setText(datas.get("ngbm").toString().trim());
		}
		if(datas.containsKey("ngr")){
			localNgr.setText(datas.get("ngr").toString().trim());
		}
		if(datas.containsKey("ngrq")){
			localNgrq.setText(datas.get("ngrq").toString().trim());
		}
		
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
