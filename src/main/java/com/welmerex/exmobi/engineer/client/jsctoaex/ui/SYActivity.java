/*
 * Drives the send-for-reading screen: it loads routing details for a document through a chain of
 * HTTP requests, lets the user pick a next node, departments, readers and an opinion, and then
 * submits the collected parameters. init reads the intent's parameter map and posts INIT to
 * localHandler. The reply to INIT goes to forward(), which sends INIT2 to the general or the
 * department URL, and each INIT2 reply reaches refreshDetail, which fills the views and the
 * submission map. Picker results in onActivityResult and the group toggle re-run INIT2 with
 * updated parameters, and yueOK checks the choices before INIT3 sends the submission. The shared
 * fields param, paramMaps and isBase64 must be set before a step message is posted, because the
 * step methods read them only when they run.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Field;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.IsBuMenSongYueRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.SongYueSubmitReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.SongYueSubmitRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.WanChengReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.WanChengRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.OrderHashMap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class SYActivity extends Activity {
	private DefMsgHandler defMsgHandler;
	private Context context;
	private RelativeLayout localBack;
	private RelativeLayout localProgressBar;
	private Handler localHandler;
	private TextView localTitle;
	private LinearLayout localNpsLayout;
	private LinearLayout localSybmsLayout;
	private LinearLayout localXyjdLayout;
	private LinearLayout localYjLayout;
	private RelativeLayout localChooseYjLayout;
	private EditText localYjtxt;
	private RelativeLayout localChooseXyjdLayout;
	private RelativeLayout localChooseSybmsLayout;
	private RelativeLayout localChooseNpsLayout;
	
	private TextView localNpstxt;
	private TextView localXyjdtxt;
	private TextView localSybmstxt;
	private ImageView localRY;
	private TextView localHintMsg;
	private TextView localErrorMsg;
	private TextView localWc;
	
	private String liuchengAll;
	private String flowDeptsAll;
	/**
	 * Endpoint of the first request, whose reply decides in forward() whether a department must be
	 * chosen; SONGYUE_DEPT is used with a urldept parameter once a department is known, and
	 * SONGYUE_ when none is needed.
	 */
	protected final String SONGYUE_IS_DEPT="http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/songyueIsBumen.jsp";
	protected final String SONGYUE_DEPT="http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/songyueDept.jsp";
	protected final String SONGYUE_="http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/songyue.jsp";
	
	
	/**
	 * Request codes for the four pickers, 1111 to 1114; onActivityResult matches YJ, XYJD and
	 * SYBMS and handles every other code, NPS included, in its last branch.
	 */
	private final int YJ = 1111;
	private final int XYJD = YJ+1;
	private final int SYBMS = XYJD+1;
	private final int NPS = SYBMS+1;;
	
	
	/**
	 * Step codes posted to localHandler; they must differ from the reply codes 4100 to 4102
	 * handled in the same switch.
	 */
	private static final int INIT = 101;
	private static final int INIT2 = INIT+1;
	private static final int INIT3 = INIT2+1;
	/**
	 * URL for the next INIT2 or INIT3 request; forward, the picker results, the group toggle and
	 * yueOK set it just before posting the step message.
	 */
	private String param;
	/**
	 * Parameters collected for the final submission; refreshDetail and the pickers fill it, and
	 * yueOK sends it.
	 */
	OrderHashMap map=new OrderHashMap();
	/**
	 * Parameters of the next request, starting as a copy of the intent's map; after a next-node
	 * pick or yueOK it is the same object as map, so a put to one shows in the other.
	 */
	HashMap<String,Object>  paramMaps=new HashMap<String,Object>();
	private String cLiu;
	String allTels;
	private HashMap<String, String> depts=new HashMap<String, String>();
	private  String c_depts;
	private String yj_tt;
	int type;
	/**
	 * Latest detail reply, stored by refreshDetail; it stays null until the first detail reply
	 * arrives, and yueOK treats null as no department chosen.
	 */
	WanChengRes o;
	/**
	 * Passed with the next request; INIT2 clears it right after building its request, so a true
	 * value covers only that one request.
	 */
	private boolean isBase64=false;
	/** 下一审批人 */
	String NextPersonsV="";
	/**
	 * The intent's parameter map as received, kept unchanged so that values such as DbPath,
	 * DbTitle and DisplayUser can be Base64-decoded from the originals each time.
	 */
	HashMap<String, String> paramMapsPre;
	/**
	 * Mirrors the group toggle: true shows the on image and goes with c_group "0", false with "1".
	 */
	private boolean isXzry=false;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sy);
		// initHandler must run before init, because init posts INIT through localHandler.
		initHandler();
		init();
	}
	private void initHandler(){
		// Created on the thread running onCreate, so handleMessage runs on the UI thread and can
		// touch the views.
		localHandler=new Handler(){
			@Override
			public void handleMessage(Message msg){
				// Step messages carry no obj and skip this check; a reply with a network error or
				// a not-OK status hides the progress bar, shows its error text and stops the chain
				// without reaching the switch.
				if(msg.obj instanceof ResponseMsg){
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if(rm.isNetWorkError()){
						ProgressBarComm.hideProgressBar(localProgressBar);
						// The dialog is skipped while the activity is finishing, so it is not
						// attached to a window that is going away.
						if(!isFinishing()) {
							new AlertDialog.Builder(context
									).setTitle("提示")
				             .setMessage(rm.getErrInfo())
				             .setPositiveButton("确定",new DialogInterface.OnClickListener()
				                {
				                    public void onClick(   DialogInterface dialog,   int  whichButton)
				                    {
				                    }
				                }
				             ).show();
						}
						return ;
					}
					else if(!rm.isOK()){
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(!isFinishing()) {
							new AlertDialog.Builder(context
									).setTitle("提示")
							   .setMessage(rm.getErrInfo())
							     .setPositiveButton("确定",new DialogInterface.OnClickListener()
							        {
							            public void onClick(   DialogInterface dialog,   int  whichButton)
							            {
							            }
							        }
							     ).show();
						}
						return ;
					}
				}
				// Each reply case hides the progress bar and acts only when obj has the reply type
				// checked inside it.
				switch(msg.what){
				case 4100:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// A detail reply from INIT2 refreshes the screen and the submission map.
					if(msg.obj instanceof WanChengRes) {
						WanChengRes o= (WanChengRes)msg.obj;
						refreshDetail(o);
					}
					break;
					case 4101:
						ProgressBarComm.hideProgressBar(localProgressBar);
						// The reply to INIT decides which URL INIT2 uses next.
						if(msg.obj instanceof IsBuMenSongYueRes) {
							IsBuMenSongYueRes o= (IsBuMenSongYueRes)msg.obj;
							forward(o);
						}
						break;
					case 4102:
						ProgressBarComm.hideProgressBar(localProgressBar);
						if(msg.obj instanceof SongYueSubmitRes) {
							SongYueSubmitRes o= (SongYueSubmitRes)msg.obj;
							// Only a successful submission shows this dialog; its button sets
							// RESULT_OK so the caller can see the outcome, then closes the screen.
							if(o.isOK()){
								if(!isFinishing()) {//弹框提示
									new AlertDialog.Builder(SYActivity.this
											).setTitle("提示")
					                .setMessage("提交成功")
					                .setPositiveButton("确定",new DialogInterface.OnClickListener()
					                   {
					                       public void onClick(   DialogInterface dialog,   int  whichButton)
					                       {
					            			   SYActivity.this.setResult(Activity.RESULT_OK);
					            	           finish();
					                       }
					                   }
					                ).show();
								}
							}
						}
						break;
					case INIT:
						INIT();
						break;
					case INIT2:
						INIT2();
						break;
					case INIT3:
						INIT3();
						break;
				}
			}
		};
	}
	/**
	 * Sends the submission built by yueOK, using param, paramMaps and isBase64 as yueOK left them;
	 * the reply returns to localHandler for the success dialog.
	 */
	private void INIT3(){
		ProgressBarComm.showProgressBar(localProgressBar);
		SongYueSubmitReq req1=new SongYueSubmitReq(param,paramMaps,isBase64);
		SongYueSubmitRes res1=new SongYueSubmitRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler,res1,req1,localHandler,context);
		
	}
	/**
	 * Binds the views, copies the intent's parameter map and type, and starts the request chain;
	 * the click handlers set up here open the pickers, whose results arrive in onActivityResult.
	 */
	private void init(){
		context=this;
		defMsgHandler=new DefMsgHandler(context);
		localTitle=(TextView)findViewById(R.id.title_content);
		localTitle.setText("送阅");
		localBack=(RelativeLayout)findViewById(R.id.title_back_layout);
		localProgressBar=(RelativeLayout)findViewById(R.id.sy_progress_layout);
		
		
		localNpsLayout=(LinearLayout)findViewById(R.id.nps_layout);
		localSybmsLayout=(LinearLayout)findViewById(R.id.clbms_layout);
		localXyjdLayout=(LinearLayout)findViewById(R.id.xyjd_layout);
		localYjLayout=(LinearLayout)findViewById(R.id.yj_layout);
		localChooseYjLayout=(RelativeLayout)findViewById(R.id.sy_yj_layout);
		localYjtxt=(EditText)findViewById(R.id.sy_yj_txt);
		localXyjdtxt=(TextView)findViewById(R.id.sy_xyjd_txt);
		localSybmstxt=(TextView)findViewById(R.id.sy_clbms_txt);
		localChooseXyjdLayout=(RelativeLayout)findViewById(R.id.sy_xyjd_layout);
		localChooseSybmsLayout=(RelativeLayout)findViewById(R.id.sy_clbms_layout);
		localChooseNpsLayout=(RelativeLayout)findViewById(R.id.sy_nps_layout);
		localNpstxt=(TextView)findViewById(R.id.sy_nps_txt);
		localRY=(ImageView)findViewById(R.id.sy_renyuan);
		
		localHintMsg =(TextView)findViewById(R.id.msg_hint_txt);
		localErrorMsg =(TextView)findViewById(R.id.msg_txt);
		localWc =(TextView)findViewById(R.id.title_submit);
		localWc.setVisibility(View.VISIBLE);
		
		// Expects both the paramMaps and type extras; without paramMaps, putAll is given null and
		// throws.
		paramMapsPre = (HashMap<String, String>) this.getIntent().getSerializableExtra("paramMaps");
		type= this.getIntent().getExtras().getInt("type");
		paramMaps.putAll(paramMapsPre);
		
		// The first request is posted rather than called, so it starts only after onCreate has
		// returned.
		localHandler.sendEmptyMessage(INIT);
		
		localBack.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				SYActivity.this.finish();
			}
		});
		
	
		
		// The opinion picker gets the yj_tt text from the last detail reply, and its choice comes
		// back with request code YJ.
		localChooseYjLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				Intent intent = new Intent();
				intent.setClass(SYActivity.this, YjPopActivity.class);
				intent.putExtra("yj", yj_tt);
				startActivityForResult(intent, YJ);
			}
		});
		// The node picker gets the current node text and the option list liuchengAll; a choice
		// re-runs INIT2 from onActivityResult.
		localChooseXyjdLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				Intent intent = new Intent();
				intent.setClass(SYActivity.this, DepartPopActivity.class);
				intent.putExtra("depart", localXyjdtxt.getText());
				intent.putExtra("departs", liuchengAll);
				startActivityForResult(intent, XYJD);
			}
		});
		// The department picker reuses the opinion picker with the pipe-joined department names;
		// the chosen name is looked up in depts on return.
		localChooseSybmsLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				Intent intent = new Intent();
				intent.setClass(SYActivity.this, YjPopActivity.class);
				intent.putExtra("yj", flowDeptsAll);
				startActivityForResult(intent, SYBMS);
			}
		});
		// The reader picker gets the phone list, the current selection and the reader field value
		// from the last detail reply.
		localChooseNpsLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				Intent intent = new Intent();
				intent.setClass(SYActivity.this, NpsMulPopActivity.class);
				intent.putExtra("depart", allTels);
				intent.putExtra("nps", localNpstxt.getText());
				intent.putExtra("departs", NextPersonsV);
				startActivityForResult(intent, NPS);
			}
		});
		
		// Flips the group toggle and reloads the detail with it, so o must already hold a detail
		// reply. The next node and chosen departments are kept and the person fields are cleared.
		// When the department view still shows its prompt, FlowDepts is sent empty and no request
		// follows.
		localRY.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				if(isXzry){
					localRY.setBackgroundResource(R.drawable.off);
					isXzry=false;
					o.getpMap().put("c_group", "1");
				}else{
					localRY.setBackgroundResource(R.drawable.on);
					isXzry=true;
					o.getpMap().put("c_group", "0");
				}
				o.getpMap().put("NextNode", localXyjdtxt.getText().toString());
				if(localSybmstxt.getText().equals("请选择送阅部门"))
					o.getpMap().put("FlowDepts", "");
				else
					o.getpMap().put("FlowDepts", localSybmstxt.getText().toString());
				o.getpMap().put("NextPersonSingle", "");
				o.getpMap().put("NextPersons", "");
				o.getpMap().put("NextPerson", "");
				o.getpMap().put("SerialPersons", "");
				// This reload goes to the detail reply's url_post with the Base64 flag on, and
				// INIT2 turns the flag off again.
				isBase64=true;
				param=o.getpMap().get("url_post");
				// Each value is Base64-decoded in place, from paramMapsPre when the intent gave the
				// key, so a later tap decodes the original again; it is kept as is when decode
				// returns null.
				// Every value must be a String or the cast throws. Decoding runs before the putAll
				// below, so only the values from the intent are decoded, not the detail response's
				// pMap.
				Set<String> keySet = paramMaps.keySet();
				for (String key : keySet) {
					String value = (String) (paramMapsPre.containsKey(key) ? paramMapsPre.get(key) : paramMaps.get(key));
					byte[] decode = Base64.decode(value);
					if (decode != null) {
						paramMaps.put(key, new String(decode));
					}
				}
				// Values from the detail reply overwrite intent values under the same key, so the
				// new toggle and selections take effect.
				paramMaps.putAll(o.getpMap());
				if(!localSybmstxt.getText().equals("请选择送阅部门")){
					localHandler.sendEmptyMessage(INIT2);
				}
			}
		});
	
		// The submit button in the title bar runs the checks in yueOK.
		localWc.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0){
				yueOK();
			}
		});
	
	}
	/**
	 * 办理和提交 
	 */
	protected void yueOK() {
		// Types 0 and 1 send songyue as zb, and any other type sends zy.
		if(type==0||type==1){
			map.put("songyue", "zb");
		}else{
			map.put("songyue", "zy");
		}
		// With no detail reply nothing has been loaded, so submission stops with a prompt to
		// choose a department.
		if(o==null){
			//没有到达部门
			Toast.makeText(SYActivity.this, "请选择部门!", Toast.LENGTH_SHORT).show();
		}else{
			//有到达部门
			//判断下一步节点
			String liuchenAll=o.getpMap().get("liuchenAll");
			String NextNode=o.getpMap().get("NextNode");
			// A node list in the last detail reply makes a next node required; without a list,
			// both the node check and the opinion rebuild are skipped.
			if(StringUtils.isNotEmpty(liuchenAll)){
				if(StringUtils.isEmpty(NextNode)){
					Toast.makeText(SYActivity.this, "请选择下一节点!", Toast.LENGTH_SHORT).show();
					return ;
				}else{
					// The opinion line joins the decoded DisplayUser from the intent, the current
					// time as yyyy-MM-dd HH:mm:ss and the typed opinion with single spaces,
					// replacing what refreshDetail stored.
					map.put("v_clyj_edit_temp",new String(Base64.decode(paramMapsPre.get("DisplayUser")))+" "+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+" "+localYjtxt.getText());
				}
			}
			//判断送阅人员
			if(StringUtils.isNotEmpty(NextPersonsV)){
				// Readers are required only when the detail reply offered a reader field; a view
				// still showing its prompt counts as no choice.
				String msg=localNpstxt.getText().toString();
				if(StringUtils.isEmpty(msg)||msg.equals("请选择送阅人员")){
					//送阅人为空
					Toast.makeText(SYActivity.this, "请选择送阅人员!", Toast.LENGTH_SHORT).show();
					return ;
				}else{
					map.put("NextPersons", msg);
				}
			}
			// From here paramMaps is map itself, and the values are sent without the Base64 flag.
			param = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/songyueSubmit.jsp";
			paramMaps=map;
			isBase64 = false;
			localHandler.sendEmptyMessage(INIT3);
		}
	}
	
	/**
	 * First request: it asks SONGYUE_IS_DEPT with the intent's parameters and no Base64 flag, and
	 * forward() handles the reply.
	 */
	private void INIT(){
		ProgressBarComm.showProgressBar(localProgressBar);
		WanChengReq req1=new WanChengReq(SONGYUE_IS_DEPT,paramMaps,false);
		IsBuMenSongYueRes res1=new IsBuMenSongYueRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler,res1,req1,localHandler,context);
		
	}
	/**
	 * Loads the detail from param with the current paramMaps. The flag is cleared after the
	 * request object is built, so the next request starts with it off unless a caller sets it
	 * again.
	 */
	private void INIT2(){
			ProgressBarComm.showProgressBar(localProgressBar);
			WanChengReq req2=new WanChengReq(param,paramMaps,isBase64);
			WanChengRes res2=new WanChengRes();
			isBase64 = false;
			new HttpSendThread().sendHttpMsg(defMsgHandler,res2,req2,localHandler,context);
	}
	
	/**
	 * Chooses the detail URL. isXuanzheBumen "no" goes straight to SONGYUE_. Otherwise a single
	 * department is used at once, with its URL Base64-encoded as urldept for SONGYUE_DEPT, and
	 * several departments become a picker list such as "A|B". An empty department map ends here
	 * with no request and no picker.
	 */
	private void forward(IsBuMenSongYueRes res){
		HashMap<String, String> datas2 = res.getDatas();
		String xuanzheBumen=datas2.get("isXuanzheBumen");
		if("no".equals(xuanzheBumen)){
			param=SONGYUE_;
			localHandler.sendEmptyMessage(INIT2);
		}else{
			// depts keeps name to URL so the SYBMS result can find the chosen department's URL.
			depts=res.getDepts();
			if(res.getDepts().keySet().size()==1){
				String url=res.getDepts().values().iterator().next();
				paramMaps.put("urldept",Base64.encode(url.getBytes()));
				param=SONGYUE_DEPT;
				localHandler.sendEmptyMessage(INIT2);
			}else if(res.getDepts().keySet().size()>1){
				// 多个部门时由用户选择
				String tmpDepts="";
				for(String d:res.getDepts().keySet()){
					tmpDepts=tmpDepts+d+"|";
				}
				// Drops the trailing separator.
				if(tmpDepts.length()!=0)
					tmpDepts=tmpDepts.substring(0,tmpDepts.length()-1);
				if(!StringUtils.isEmpty(tmpDepts)){
					flowDeptsAll=tmpDepts;
					
					localSybmstxt.setText("请选择送阅部门");
					localSybmsLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Stores the reply as o, then decides which sections are visible and copies routing values
	 * into map for submission; pMap holds plain values, and the field map holds routing fields
	 * whose values default to empty when a field is absent.
	 */
	private void refreshDetail(WanChengRes o2) {
		this.o=o2;
		HashMap<String,String> pMap=o2.getpMap();
		HashMap<String,Field> fMap = o2.getFieldMap();
		yj_tt=pMap.get("yj_tt");
		map.put("yj_tt", yj_tt);
		
		// The opinion section shows only when the reply has yj_tt text.
		if(StringUtils.isNotEmpty(yj_tt)){
			localYjLayout.setVisibility(View.VISIBLE);
		}else{
			localYjLayout.setVisibility(View.GONE);
		}
		
		///审核意见  初始化
		String is_v_clyj_edit=pMap.get("isv_clyj_edit");
		// isv_clyj_edit "0" fills the opinion with v_clyj_edit and any other value uses
		// v_clyj_edit_temp; map gets the matching key.
		if("0".equals(is_v_clyj_edit)){
			String str=pMap.get("v_clyj_edit");
			localYjtxt.setText(str);
			map.put("v_clyj_edit",str);
		}else{
			String v_clyj_edit_temp=pMap.get("v_clyj_edit_temp");
			localYjtxt.setText(v_clyj_edit_temp);
			map.put("v_clyj_edit_temp",v_clyj_edit_temp);
		}
		
		
		
		
		// 取所有手机号
		this.map.put("allTels", pMap.get("allTels"));
		// 下一节点
		Field nextNodeField = fMap.get("NextNode");
		String NextNodeV ="";
		if(nextNodeField!=null){
			NextNodeV = nextNodeField.getV();
		}
		// 流程部门
		String FlowDeptsV = "";
		Field flowDeptsField = fMap.get("FlowDepts");
		if(flowDeptsField != null){
			FlowDeptsV = flowDeptsField.getV();
		}
		// 下一审批人
		Field nextPersonsField = fMap.get("NextPersons");
		// NextPersonsV is a field and is not reset here, so a reply without this field keeps the
		// earlier value, and readers stay required in yueOK.
		if(nextPersonsField != null){
			NextPersonsV = nextPersonsField.getV();
		}
		// 提示信息
		String HintMsgV = "";
		Field hintMsgField = fMap.get("HintMsg");
		if(hintMsgField != null){
			HintMsgV = hintMsgField.getV();
		}
		// 错误信息
		String ErrorMessageV = "";
		Field errorMessageField = fMap.get("ErrorMessage");
		if(errorMessageField != null){
			ErrorMessageV = errorMessageField.getV();
		}
		String detailTo = pMap.get("isDetailto");
		final boolean isLast = "yes".equals(detailTo);
		String isliuchenAll = pMap.get("isliuchenAll");
		// isliuchenAll "0" takes the choices and the current node from pMap; otherwise the
		// NextNode field value becomes the choice list and the view shows the prompt.
		if ("0".equals(isliuchenAll)) {
			cLiu = pMap.get("NextNode");
			liuchengAll = pMap.get("liuchenAll");
			if (StringUtils.isEmpty(liuchengAll)) {
				this.map.put("liuchenAll", "");
				localXyjdLayout.setVisibility(View.GONE);
			} else {
				localXyjdLayout.setVisibility(View.VISIBLE);

				map.put("liuchenAll", liuchengAll);
				if (StringUtils.isNotEmpty(cLiu)) {
					localXyjdtxt.setText(cLiu);
				} else {
					localXyjdtxt.setText("请选择处理流程");
				}
				
			}
		
		}else{
			if (StringUtils.isNotEmpty(NextNodeV)) {
				localXyjdLayout.setVisibility(View.VISIBLE);
				liuchengAll=NextNodeV;
				map.put("liuchenAll", liuchengAll);
				localXyjdtxt.setText("请选择处理流程");
			}else{
				localXyjdLayout.setVisibility(View.GONE);
				map.put("liuchenAll", "");
			}
		}
		
		// The department section shows only when the reply has a FlowDepts field; isFlowDeptsAll
		// "0" takes the list and the current choice from pMap, otherwise the field value becomes
		// the list and the prompt shows.
		if (StringUtils.isNotEmpty(FlowDeptsV)) {
			String isFlowDeptsAll = pMap.get("isFlowDeptsAll");
			if ("0".equals(isFlowDeptsAll)) {
				c_depts = pMap.get("FlowDepts");
				flowDeptsAll = pMap.get("FlowDeptsAll");
				if (StringUtils.isNotEmpty(flowDeptsAll)) {
					localSybmsLayout.setVisibility(View.VISIBLE);
					(pMap).put("FlowDeptsAll", flowDeptsAll);
					map.put("FlowDeptsAll", flowDeptsAll);
					if (StringUtils.isEmpty(c_depts)) {
						localSybmstxt.setText("请选择送阅部门");
					} else {
						localSybmstxt.setText(c_depts);
					}
				} else {
					localSybmsLayout.setVisibility(View.GONE);
				}
			} else {
				(pMap).put("FlowDeptsAll", FlowDeptsV);
				map.put("FlowDeptsAll", FlowDeptsV);
				if (StringUtils.isNotEmpty(FlowDeptsV)) {
					flowDeptsAll = FlowDeptsV;
					localSybmstxt.setText("请选择送阅部门");
					localSybmsLayout.setVisibility(View.VISIBLE);
				
				} else {
					localSybmsLayout.setVisibility(View.GONE);
				}
			}
			
			// c_group "0" turns the toggle on and "1" turns it off; any other value leaves the
			// toggle as it was.
			String c_groupV = pMap.get("c_group");
			if("0".equals(c_groupV)){
			//有选任的
				localRY.setBackgroundResource(R.drawable.on);
				isXzry=true;
			}
			if("1".equals(c_groupV)){
			//无选任的
				isXzry=false;
				localRY.setBackgroundResource(R.drawable.off);
			}
		}else{
			localSybmsLayout.setVisibility(View.GONE);
		}
		
		
		// The reader choice goes back to the prompt on every detail reply, so yueOK asks for
		// readers again.
		if (StringUtils.isNotEmpty(NextPersonsV)) {
			allTels = pMap.get("allTels");
			localNpstxt.setText("请选择送阅人员");
			localNpsLayout.setVisibility(View.VISIBLE);
		} else {
			localNpsLayout.setVisibility(View.GONE);
		}
		
		if (StringUtils.isNotEmpty(HintMsgV)) {
			localHintMsg.setText(HintMsgV);
			localHintMsg.setVisibility(View.VISIBLE);
		}else{
			localHintMsg.setVisibility(View.GONE);
		}
		
		if (StringUtils.isNotEmpty(ErrorMessageV)) {
			localErrorMsg.setText(ErrorMessageV);
			localErrorMsg.setVisibility(View.VISIBLE);
		}else{
			localErrorMsg.setVisibility(View.GONE);
		}
		map.put("TemplateID", pMap.get("TemplateID"));
		map.put("docid", pMap.get("docid"));
		map.put("tmpDocNodeID", pMap.get("tmpDocNodeID"));
		// DbPath and DbTitle are decoded from the intent's original values each time.
		map.put("DbPath", new String(Base64.decode(paramMapsPre.get("DbPath"))));
		map.put("DbTitle", new String(Base64.decode(paramMapsPre.get("DbTitle"))));
		
		
		// map keeps the field values rather than the pMap values used for display; the node picker
		// overwrites these and yueOK sends them.
		map.put("NextNode", NextNodeV);
		map.put("FlowDepts", FlowDeptsV);
		map.put("c_group", pMap.get("c_group"));
		map.put("NextPersons", NextPersonsV);
		map.put("url_post", pMap.get("url_post"));
	}
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// A cancelled picker changes nothing.
		if (resultCode == RESULT_OK){
			if(requestCode==YJ){
				Bundle bundle=data.getExtras();
				localYjtxt.setText(bundle.getString("text"));
				map.put("v_clyj_edit",bundle.getString("text"));
			}else if(requestCode==XYJD){
				String text=data.getExtras().getString("text");
				if(StringUtils.isEmpty(text)){
					map.put("NextNode", "");
				}else{
					map.put("NextNode", text);
				}
				map.put("FlowDepts", "");
				map.put("NextPersonSingle", "");
				map.put("NextPersons", "");
				map.put("NextPerson", "");
				map.put("SerialPersons", "");
				setNULLVaule(map);
				isBase64=true;
				param=o.getpMap().get("url_post");
				paramMaps=map;
				localHandler.sendEmptyMessage(INIT2);
			}else if(requestCode==SYBMS){
				String text=data.getExtras().getString("text");
				// The chosen name is looked up in depts as filled by forward, and its URL goes
				// Base64-encoded as urldept to SONGYUE_DEPT.
				paramMaps.put("urldept",Base64.encode(depts.get(text).getBytes()));
				param=SONGYUE_DEPT;
				localHandler.sendEmptyMessage(INIT2);
			}else{
				// Any other request code, NPS included, is handled as the reader pick; an empty
				// result puts the prompt back.
				String text=data.getExtras().getString("text");
				if(StringUtils.isNotEmpty(text)){
					localNpstxt.setText(text);
				}else{
					localNpstxt.setText("请选择送阅人员");
				}
			}
		}
	}
	/**
	 * Puts an empty string under each selection flag and choice key, so the next detail request
	 * carries none of the earlier choices.
	 */
	private void setNULLVaule(HashMap<String, Object> map) {
		map.put("IsNeedSelectNextOper", "");
		map.put("IsNeedSelectNextNode", "");
		map.put("IsNeedSelectReviewType", "");
		map.put("IsNeedSelectFlowUnit", "");
		map.put("IsNeedSelectFlowDept", "");
		map.put("IsNeedSelectFlowDepts", "");
		map.put("IsNeedSelectFlowDeptSerial", "");
		map.put("IsShowGroup", "");
		map.put("IsNeedSelectPerson", "");
		map.put("IsNeedSelectPersons", "");
		map.put("IsNeedSelectPersonSingle", "");
		map.put("IsNeedSelectPersonSerial", "");
		map.put("IsNeedSelectDeleagte", "");
		map.put("NextOper", "");
		map.put("ReviewType", "");
		map.put("FlowUnit", "");
		map.put("FlowDept", "");
		map.put("d_getfrom", "");
		map.put("NextPerson", "");
		map.put("NextPersons", "");
		map.put("p_getfrom", "");
		map.put("SerialPersons", "");
		map.put("SerialDepts", "");
		map.put("sms", "");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume with this activity as the context.
		ActivityUtil.HHCS(context);
	}
	@Override
	protected void onDestroy() {
		// Sets the shared ActivityUtil.isActive flag before the activity is torn down.
		ActivityUtil.isActive=true;
		super.onDestroy();
	}
}
