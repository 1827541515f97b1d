/*
 * Lets the user complete a workflow step by choosing the next decision, choosing one or more
 * handlers for it, writing an opinion and submitting. Decision options arrive as a JSON array in
 * the launching intent's "result" extra and are parsed into list. Choosing a decision posts its
 * node id and the process id, both Base64-encoded, to the handler-list URL; the first decision is
 * chosen automatically. The reply reaches localHandler, which fills listP and shows either the
 * single picker or the department picker, depending on the first candidate's type. Submit wraps
 * the decision, the escaped opinion and the matched users' XML between canshu1 and canshu2 from
 * paramMaps, then Base64-encodes and posts it; a "yes" reply returns RESULT_OK to the caller.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.Mss;
import com.welmerex.exmobi.engineer.client.jsctoaex.entity.MssPerson;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq2;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.MSSWanChengRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.MssPersonRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class MssWanChengActivity extends Activity {

	private Context context;
	
	private RelativeLayout localBack;
	private TextView localTitle;
	private TextView localSubmit;

	private RelativeLayout localJDLayout;
	private TextView localJdtxt;
	
	private RelativeLayout localProgressBar;
	private RelativeLayout localChooseNpLayout;
	private RelativeLayout localChooseNpsLayout;
	private TextView localNpstxt;
	private TextView localNptxt;
	private LinearLayout localNpLayout;
	private LinearLayout localNpsLayout;
	
	private EditText localYjtxt;
	
	private DefMsgHandler defMsgHandler;
	
	/**
	 * Endpoint for the handler-list request sent by INIT. Its reply is parsed into a MssPersonRes.
	 */
	private final String XUANREN = "http://mobile-office.example/mss/xuanren.jsp";
	
	/**
	 * Request codes for the three pickers. initFirst also uses JD to feed a selection into
	 * onActivityResult without launching a picker.
	 */
	private final int JD = 1001;
	private final int NP = 1002;
	private final int NPS = 1003;
	
	private String object;
	/**
	 * Decision options parsed from the intent's JSON, kept in array order.
	 */
	private ArrayList<Mss> list = new ArrayList<Mss>();
	/**
	 * Handler candidates from the latest handler-list reply, replaced wholesale by refreshUI.
	 * Submit looks up user details here by exact username.
	 */
	private ArrayList<MssPerson> listP = new ArrayList<MssPerson>();
	
	/**
	 * XML fragment for the chosen decision. It is rebuilt only when a selected name matches an
	 * entry of list; otherwise the earlier value stays and Submit sends it.
	 */
	String decisionXml = "";
	
	private Handler localHandler;
	
	/**
	 * Semicolon-joined usernames handed to the pickers. Each reply rebuilds only the one that
	 * belongs to the picker being shown.
	 */
	private String npAll;
	private String npsAll;
	/**
	 * Result code of the last handler-list reply. While it is empty, Submit insists that the
	 * visible picker has a choice; any non-empty value skips that check.
	 */
	String result;
	/**
	 * Map taken from the launching intent. A missing processid throws in onActivityResult, while a
	 * missing canshu1 or canshu2 is concatenated as the text null.
	 */
	HashMap<String, String> paramMapsPre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mss_wancheng);
		// initHandler must run before init. init calls initFirst, which sends the first request
		// with localHandler, so with the order reversed a null handler would be passed.
		initHandler();
		init();
	}

	private void initHandler() {
		localHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Transport failures and unsuccessful replies for both request kinds are handled
				// here and return before the switch, so the cases below only see successful
				// replies.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!isFinishing()) {
							// Showing a dialog on a finishing activity can fail, so every dialog
							// in this class is guarded by isFinishing.
							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton("确定",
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
						if (!isFinishing()) {
							new AlertDialog.Builder(context)
									.setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton("确定",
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
				// response to the handler list request
				case 16777221:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (msg.obj instanceof MssPersonRes) {
						MssPersonRes r = (MssPersonRes) msg.obj;
						result = r.getResult();
						if (StringUtils.isNotEmpty(result)) {
							// Code 100 drops the old candidate list. refreshUI below replaces
							// listP with the reply's list in either case.
							if (result.equals("100")) {
								listP.clear();
							} else if (result.equals("-1")) {
								if (!isFinishing()) {
									new AlertDialog.Builder(context)
											.setTitle("提示")
											.setMessage("此节点需在Pc上操作")
											.setPositiveButton("确定",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int whichButton) {
															listP.clear();
															localJdtxt
																	.setText("未选择");
														}
													}).show();
								}
							}
						}
						// Runs for every result code, including -1, so the pickers update before
						// the dialog is confirmed.
						refreshUI(r.getMssPerson());
					}
					break;
				// response to the submit request
				case 16777222:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (msg.obj instanceof MSSWanChengRes) {
						MSSWanChengRes r = (MSSWanChengRes)msg.obj;
						// Success values other than "no" and "yes" only hide the progress bar.
						if (r.getSuccess().equals("no")) {
							if (!isFinishing()) {
							new AlertDialog.Builder(context)
							.setTitle("提示").setMessage(r.getMessage())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).show();
						}
						} else if (r.getSuccess().equals("yes")) {
							if (!isFinishing()) {
								new AlertDialog.Builder(context)
										.setTitle("提示")
										.setMessage("提交成功")
										.setPositiveButton(
												"确定",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														// The calling activity receives RESULT_OK after a
														// successful submit.
														setResult(RESULT_OK);
														finish();
													}
												}).show();
							}
						}
					}
					break;
				}
			}
		};
	}
	/**
	 * Treats the first decision as if the user had picked it, which also starts the handler-list
	 * request. It needs localJdtxt bound, so init calls it after the findViewById calls.
	 */
	private void initFirst() {
		if (list != null && !list.isEmpty()) {
			Intent first = new Intent();
			first.putExtra("text", list.get(0).getDecisionname());
			onActivityResult(JD, Activity.RESULT_OK, first);
		}
	}
	@SuppressWarnings("unchecked")
	private void init() {
		context = this;
		defMsgHandler = new DefMsgHandler(context);
		Bundle bundle = getIntent().getExtras();
		// getExtras returns null when the intent carries no extras, so the caller must supply both
		// paramMaps and result.
		paramMapsPre = (HashMap<String, String>) bundle.getSerializable("paramMaps");
		object = bundle.getString("result");
		// Must run before initFirst, which reads list.
		parseJson(object);
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("完成");
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localSubmit = (TextView) findViewById(R.id.title_submit);
		localSubmit.setVisibility(View.VISIBLE);
		localJDLayout = (RelativeLayout) findViewById(R.id.mss_wancheng_xyjd_txt_layout);
		localJdtxt = (TextView) findViewById(R.id.mss_wancheng_xyjd_txt);
		localProgressBar = (RelativeLayout) findViewById(R.id.mss_wancheng_progress_layout);
		localChooseNpLayout = (RelativeLayout) findViewById(R.id.mss_wancheng_np_txt_layout);
		localChooseNpsLayout = (RelativeLayout) findViewById(R.id.mss_wancheng_nps_txt_layout);
		localNpstxt = (TextView) findViewById(R.id.mss_wancheng_nps_txt);
		localNptxt = (TextView) findViewById(R.id.mss_wancheng_np_txt);
		localNpLayout = (LinearLayout) findViewById(R.id.mss_wancheng_np_layout);
		localNpsLayout = (LinearLayout) findViewById(R.id.mss_wancheng_nps_layout);
		localYjtxt = (EditText) findViewById(R.id.mss_wancheng_yj_txt);
		
		initFirst();
		
		localBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MssWanChengActivity.this.finish();
			}
		});
		
		localSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Submit();
			}
		});
		
		localJDLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Joins decision names with ";" and no trailing separator; for example, names A, B
				// and C give "A;B;C".
				String str = "";
				for (int i = 0; i < list.size(); i++) {
					if (i == list.size() - 1) {
						str += list.get(i).getDecisionname();
					} else {
						str += list.get(i).getDecisionname() + ";";
					}
				}
				final Intent intent = new Intent();
				intent.setClass(MssWanChengActivity.this, XyjdPopActivity.class);
				intent.putExtra("xyjd", str);
				startActivityForResult(intent, JD);
			}
		});
		
		localNpLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent intent = new Intent();
				intent.setClass(MssWanChengActivity.this, XyjdPopActivity.class);
				intent.putExtra("xyjd", npAll);
				Log.e("MssWanCheng", "npAll ==-----> "+npAll);
				startActivityForResult(intent, NP);
			}
		});
		
		localNpsLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent intent = new Intent();
				intent.setClass(context, DepartPopActivity.class);
				// The current label is passed along with all candidate names, so the department
				// picker can start from the present choice.
				intent.putExtra("depart", localNpstxt.getText());
				intent.putExtra("departs", npsAll);
				startActivityForResult(intent, NPS);
			}
		});
	}
	
	private void parseJson(String result) {
		try {
			// Bad JSON or a top level that is not an array ends in the catch and shows 解析出错.
			// Entries that are not objects are skipped, and a missing key leaves that field null.
			Object object = JSONArray.parseArray(result);
			if (object instanceof JSONArray) {
				JSONArray array = (JSONArray) object;
				for (int i = 0; i < array.size(); i++) {
					Object ob = array.get(i);
					if (ob instanceof JSONObject) {
						JSONObject jo = (JSONObject) ob;
						Mss mss = new Mss();
						String decisionid = jo.getString("decisionid");
						mss.setDecisionid(decisionid);
						String decisionname = jo.getString("decisionname");
						mss.setDecisionname(decisionname);
						String nodeid = jo.getString("nodeid");
						mss.setNodeid(nodeid);
						list.add(mss);
					}
				}
			} else {
				Log.e("MssWanCheng", "object is not jsonarray");
			}
		} catch (Exception e) {
			if (!isFinishing()) {
				new AlertDialog.Builder(MssWanChengActivity.this)
				.setTitle("提示").setMessage("解析出错")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {

					}
				}).show();
			}
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == JD) {
				String text = data.getExtras().getString("text");
				
				String request = "";
				
				localJdtxt.setText(text);
				// Matching is by decision name, so the first of any duplicates wins. If nothing
				// matches, request stays empty and decisionXml keeps its earlier value, yet INIT
				// still sends the request.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getDecisionname().equals(text)) {
						// For example, nodeid n1 and processid p1 become "nodeid=" plus the Base64
						// of n1, then "&processid=" plus the Base64 of p1. getBytes uses the
						// platform default charset.
						request = "nodeid="+Base64.encode(list.get(i).getNodeid().getBytes())+"&processid="+Base64.encode(paramMapsPre.get("processid").getBytes());
						decisionXml = "<decision>"+list.get(i).getDecisionid()+"</decision><option></option><nextNode>"+list.get(i).getNodeid()+"</nextNode>";
						break;
					}
				}
				INIT(request);
				return;
			} else if (requestCode == NP) {
				Bundle bundle = data.getExtras();
				localNptxt.setText(bundle.getString("text"));
			} else if (requestCode == NPS) {
				Bundle bundle = data.getExtras();
				// An empty department choice restores the placeholder, which Submit treats as no
				// choice while result is empty.
				if (StringUtils.isNotEmpty(bundle.getString("text"))) {
					localNpstxt.setText(bundle.getString("text"));
				} else {
					localNpstxt.setText("请选择办理人");
				}
			}
		}
	}
	
	/**
	 * The progress bar shown here is hidden again by localHandler, in either the error branch or
	 * the handler-list case.
	 */
	private void INIT(String request) {
		ProgressBarComm.showProgressBar(localProgressBar);
		
		CommReq2 req = new CommReq2(XUANREN, request);
		MssPersonRes res = new MssPersonRes();
		HttpSendThread t = new HttpSendThread();
		t.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}
	
	private void initSecond() {
		// Preselects the first candidate in the picker its type selects. For example, a first
		// candidate of type 0 named u1 puts u1 on the single picker's label, replacing the
		// placeholder that refreshUI just set.
		if (listP != null && !listP.isEmpty()) {
			String txt = listP.get(0).getUsername();
			if (listP.get(0).getType().equals("0")) {
				localNptxt.setText(txt);
				localNpLayout.setVisibility(View.VISIBLE);
			} else {
				localNpstxt.setText(txt);
				localNpsLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * The type of the first entry decides which picker is shown for the whole list, and the other
	 * is hidden. Type "0" uses the single picker, anything else uses the department picker. An
	 * empty list hides both pickers and resets both labels to the placeholder.
	 */
	private void refreshUI(ArrayList<MssPerson> list) {
		listP = list;
		if (list.size() > 0) {
			if (list.get(0).getType().equals("0")) {
				localNpsLayout.setVisibility(View.GONE);
				npAll = "";
				// For example, usernames u1, u2 and u3 give "u1;u2;u3". The label and visibility
				// are set on every pass, with the same result as setting them once.
				for (int i = 0; i < list.size(); i++) {
					if (i == list.size()-1) {
						npAll +=list.get(i).getUsername();
					} else {
						npAll +=list.get(i).getUsername()+";";
					}
					localNptxt.setText("请选择办理人");
					localNpLayout.setVisibility(View.VISIBLE);
				}
			} else {
				localNpLayout.setVisibility(View.GONE);
				npsAll = "";
				for (int i = 0; i < list.size(); i++) {
					if (i == list.size()-1) {
						npsAll +=list.get(i).getUsername();
					} else {
						npsAll +=list.get(i).getUsername()+";";
					}
					localNpstxt.setText("请选择办理人");
					localNpsLayout.setVisibility(View.VISIBLE);
				}
			}
		} else {
			localNpstxt.setText("请选择办理人");
			localNptxt.setText("请选择办理人");
			localNpLayout.setVisibility(View.GONE);
			localNpsLayout.setVisibility(View.GONE);
		}
		
		// When the list is not empty, this overwrites the placeholder on the visible picker with
		// the first candidate's name.
		initSecond();
	}
	
	private void Submit() {
		// 未选择 is the decision label's unselected text. It is compared against whatever text the
		// label holds now.
		if (localJdtxt.getText().equals("未选择")) {
			Toast.makeText(context, "请选择节点!", Toast.LENGTH_SHORT).show();
		} else {
			if (!StringUtils.isEmpty(localYjtxt.getText().toString().trim())) {
				// The picker check applies only while the last handler-list result code is empty.
				if (StringUtils.isEmpty(result)) {
					if (localNpsLayout.getVisibility() == View.VISIBLE) {
						if (localNpstxt.getText().equals("请选择办理人")) {
							Toast.makeText(context, "请选择办理人", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					if (localNpLayout.getVisibility() == View.VISIBLE) {
						if (localNptxt.getText().equals("请选择办理人")) {
							Toast.makeText(context, "请选择办理人", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				
				String renyuan = "";
				// The department picker wins when both are visible. When neither is visible,
				// renyuan stays empty.
				if (localNpsLayout.getVisibility() == View.VISIBLE) {
					renyuan = localNpstxt.getText().toString();
				} else if (localNpLayout.getVisibility() == View.VISIBLE){
					renyuan = localNptxt.getText().toString();
				}
				String renyuanStr = "";
				
				// Names are matched against every candidate with the same exact username, so
				// duplicates in listP give duplicate UserInfo blocks and names with no match are
				// dropped. For example, label "u1;u3" with candidates u1, u2 and u3 gives blocks
				// for u1, then u3, in label order.
				String[] renyuanArray = renyuan.split(";");
				for (int i = 0; i < renyuanArray.length; i++) {
					for (int j = 0; j < listP.size(); j++) {
						if (renyuanArray[i].equals(listP.get(j).getUsername())) {
							renyuanStr += "<UserInfo>" +
									"<userId>"+listP.get(j).getUserid()+"</userId>" +
									"<userName>"+listP.get(j).getUsername()+"</userName>" +
									"<deptId>"+listP.get(j).getDeptid()+"</deptId>" +
									"<deptName>"+listP.get(j).getDeptname()+"</deptName>" +
									"<userRole>"+listP.get(j).getUserrole()+"</userRole>" +
									"</UserInfo>";
						}
					}
				}
				// The opinion goes through escapeXmlText so that characters such as < in user text
				// keep the XML well formed. The canshu parts, decisionXml and user fields are
				// inserted as they are.
				String canshu = paramMapsPre.get("canshu1")+decisionXml+"<notion>"+escapeXmlText(localYjtxt.getText().toString().trim())+"</notion><UserInfos>"+renyuanStr+"</UserInfos>"+paramMapsPre.get("canshu2");
				Log.e("MssWanCheng", "canshu "+canshu);
				ProgressBarComm.showProgressBar(localProgressBar);
				// The whole payload is Base64-encoded into a single canshu parameter. Its reply
				// reaches the submit case in localHandler.
				CommReq2 req = new CommReq2("http://mobile-office.example/mss/submit.jsp", "canshu="+Base64.encode(canshu.getBytes()));
				MSSWanChengRes res = new MSSWanChengRes();
				HttpSendThread t = new HttpSendThread();
				t.sendHttpMsg(defMsgHandler, res, req, localHandler, context);
			} else {
				Toast.makeText(context, "请填写意见", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Escapes the five XML special characters. For example, "a<b & c" becomes "a&lt;b &amp; c". A
	 * null argument throws, so callers pass the trimmed EditText text.
	 */
	private static String escapeXmlText(String s) {
		// The initial capacity equals the input length, and each escaped character grows the
		// buffer past it.
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate.
		ActivityUtil.HHCS(context);
	}
	protected void onDestroy() {
		// The shared flag is set before the superclass teardown runs.
		ActivityUtil.isActive = true;
		super.onDestroy();
	}
}
