/*
 * Runs a workflow step screen that loads routing choices from a server, lets the user pick them,
 * and submits the step. All server traffic except the final submit goes through INIT(), which
 * builds a WanChengReq from param, paramMaps and isBase64 and has the reply posted back to
 * localHandler. The handler passes each WanChengRes to refreshDetail, or to submitOKDetail after a
 * submit click. Those methods show or hide sections and refill the shared OrderHashMap map. Every
 * picker result or toggle edits map and sends it again. On submit, isGoSecondInit and secondInit
 * copy the final choices into the decoded intent map paramMapsPre and post INIT3, which sends a
 * WanChengSubmitReq; its reply shows a dialog that finishes with RESULT_OK.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.WanChengReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.WanChengRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.WanChengSubmitReq;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.WanChengSubmitRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.Base64;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.DateUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.OrderHashMap;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Screen state is spread across the fields below, and the handler, the click listeners and
 * onActivityResult all read and write it on the main thread.
 */
public class WanChengActivity extends SwipeBackActivity {

	private Context context;
	private DefMsgHandler defMsgHandler;
	private TextView localTitle;
	private RelativeLayout localBack;
	private RelativeLayout localProgressBar;
	private LinearLayout localYjLayout;
	private LinearLayout localXyjdLayout;
	private LinearLayout localGwclrLayout;
	private LinearLayout localClbmsLayout;
	private LinearLayout localClbmLayout;
	private LinearLayout localNpsLayout;
	private LinearLayout localNpLayout;
	private LinearLayout localGfLayout;

	private LinearLayout localSmsLayout;
	private LinearLayout localWtLayout;

	private RelativeLayout localChooseYjLayout;
	private RelativeLayout localChooseXyjdLayout;
	private RelativeLayout localChooseGwclrLayout;
	private RelativeLayout localChooseClbmsLayout;
	private RelativeLayout localChooseClbmLayout;
	private RelativeLayout localChooseNpsLayout;
	private RelativeLayout localChooseNpLayout;
	private RelativeLayout localChooseGfLayout;

	private ImageView localRy;
	private ImageView localSms;
	private TextView localSubmit;
	private EditText localYj;
	private TextView localXyjd_txt;
	private TextView localGwclrtxt;
	private TextView localClbmstxt;
	private TextView localClbmtxt;
	private TextView localNpstxt;
	private TextView localNptxt;
	private TextView localGftxt;
	private TextView localHintMsg;
	private TextView localMsg;

	private TextView localSmstxt;

	private Handler localHandler;
	/**
	 * Last WanChengRes handled by refreshDetail or submitOKDetail. The 4100 branch of the handler
	 * declares a local of the same name, so this field changes only through those two methods.
	 */
	WanChengRes response;

	/**
	 * Target passed to WanChengReq. It starts as the intent extra "param", and the first request
	 * is sent only if that extra is non-null. Every choice change and the submit click replace it
	 * with the fixed flow endpoint.
	 */
	String param;

	/**
	 * Hint text taken from the HintMsg field. Delegation rows rewrite it in place, so it holds the
	 * user's toggles between replies. It starts empty so that the indexOf test in refreshDetail
	 * has a string to search.
	 */
	String HintMsgV = "";

	private String jdContent;

	/**
	 * INIT and INIT3 are handler message codes. YJ through GF are request codes for the pickers,
	 * and onActivityResult matches on them to tell which picker answered.
	 */
	private final int INIT = 101;
	private final int INIT2 = 102;
	private final int INIT3 = 103;
	private final int YJ = 110;
	private final int XYJD = 111;
	private final int GWCLR = 112;
	private final int CLBMS = 113;
	private final int CLBM = 114;
	private final int NPS = 115;
	private final int NP = 116;
	private final int GF = 117;

	/**
	 * Body of the next WanChengReq. It first holds a copy of the intent map taken before decoding,
	 * so the first request carries the encoded values with isBase64 false. Later it is pointed at
	 * map itself.
	 */
	HashMap<String, Object> paramMaps = new HashMap<String, Object>();

	/**
	 * Intent map, decoded in place by init. secondInit writes the final choices into it, and INIT3
	 * sends it as the submit request.
	 */
	HashMap<String, String> paramMapsPre;

	/**
	 * Passed to WanChengReq. It is false only for the first request and is set to true wherever
	 * map becomes the payload.
	 */
	boolean isBase64 = false;

	/**
	 * Maps from the latest response: pMap holds plain strings, and fMap holds Field objects whose
	 * values are read through getV.
	 */
	HashMap<String, String> pMap;
	HashMap<String, Field> fMap;

	String yj_tt;
	String liuchenAll;
	String PersonSingleAll;

	String NextPersonV;
	String NextPersonsV;
	String NextPersonsAll;
	String FlowDeptV;
	String FlowDeptsV;
	String FlowDeptsAll;
	String p_getfromV;

	private String AllDept;
	private String AllDepts;

	/**
	 * Each flag is set by refreshDetail when its section is shown. The submit click validates and
	 * sends a section's value only while its flag is true, and otherwise sends an empty string.
	 */
	boolean isYJFlag = false;
	boolean isFlowDeptsFlag = false;
	boolean isFlowDeptFlag = false;
	boolean isNextPersonFlag = false;
	boolean isNextPersonsFlag = false;
	boolean isNextPersonSingleFlag = false;
	boolean isSerialPersonsFlag = false;
	boolean isXzry = false;
	boolean isShowSms = false;

	/**
	 * While true, setNULLVaule blanks NextPersonSingle. refreshDetail sets it to true when the
	 * server preselects a handler (is_PersonSingleAll "0") and to false otherwise.
	 */
	boolean isNextPersonSingleFirstIn = true;
	/**
	 * Limits the capture of SendTo into checkSendTo and saveSendTo to the first reply that carries
	 * a non-empty value.
	 */
	boolean isWtFirstIn = true;

	String NextPersonSingle = null;
	String FlowDept = null;
	/**
	 * Set to 3 by the submit click and to 1 when submitOKDetail finds a changed SendTo. While it
	 * is 3, refreshDetail leaves the hint view as it is, and isGoSecondInit may go on to
	 * secondInit.
	 */
	int flag = 0;

	/**
	 * On the first reply with a FlowDept value, the full list is kept in AllDept and the prompt is
	 * shown. On later replies the value itself is shown, until a reply without FlowDept resets
	 * this flag.
	 */
	private boolean isFirstIn = true;
	/**
	 * True shows the NextPersons prompt and records the list. False, set after a changed
	 * delegation, shows the value and restores the recorded list.
	 */
	private boolean isFirstSubmit = true;

	/**
	 * Shared request body built across replies and user actions. The handler clears it on every
	 * WanChengRes reply before the refill, so each key must be put again after each reply.
	 */
	OrderHashMap map = new OrderHashMap();

	/**
	 * Routes the next WanChengRes to submitOKDetail instead of refreshDetail. Error replies reset
	 * it, so a failed submit does not send the following reply down the submit path.
	 */
	private boolean isWanChengSubmit = false;

	/**
	 * checkSendTo holds the recipients last compared against the server's SendTo. saveSendTo is
	 * the copy that delegation toggles edit and that secondInit sends as SendToCopy.
	 */
	private String checkSendTo = "";
	private String saveSendTo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wancheng);
		// The handler must exist before init, because init may post INIT to it straight away.
		initHandler();
		init();
	}

	private void initHandler() {
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Network errors and non-OK replies share the same handling. They hide the
				// progress bar, clear the submit routing and show the error text, and the dialog
				// is skipped if the activity is finishing, because a dialog needs a live window.
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg rm = (ResponseMsg) msg.obj;
					if (rm.isNetWorkError()) {
						isWanChengSubmit = false;
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!WanChengActivity.this.isFinishing()) {
							new AlertDialog.Builder(context).setTitle("提示")
									.setMessage(rm.getErrInfo())
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {

										}
									}).show();
						}
						return;
					} else if (!rm.isOK()) {
						isWanChengSubmit = false;
						ProgressBarComm.hideProgressBar(localProgressBar);
						if (!WanChengActivity.this.isFinishing()) {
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
				case INIT:
					INIT();
					break;

				// Final submit: paramMapsPre was already filled by secondInit, so this branch only
				// sends it.
				case INIT3:
					ProgressBarComm.showProgressBar(localProgressBar);
					WanChengSubmitReq req3 = new WanChengSubmitReq(paramMapsPre);
					WanChengSubmitRes res3 = new WanChengSubmitRes();
					new HttpSendThread().sendHttpMsg(defMsgHandler, res3, req3, localHandler, WanChengActivity.this.context);
					break;
				case 4100:
					ProgressBarComm.hideProgressBar(localProgressBar);
					// Cleared before the reply is read, so the keys set by refreshDetail or
					// submitOKDetail are all that map holds afterwards.
					map.clear();
					if (msg.obj instanceof WanChengRes) {
						WanChengRes response = (WanChengRes) msg.obj;
						if (response.isOK()) {
							// The flag is cleared only after submitOKDetail returns, so any
							// refreshDetail call made inside it still runs in submit mode.
							if (isWanChengSubmit) {
								submitOKDetail(response);
								isWanChengSubmit = false;
							} else {
								refreshDetail(response);
							}
						}
					}
					break;
				case 8194:
					ProgressBarComm.hideProgressBar(localProgressBar);
					if (msg.obj instanceof WanChengSubmitRes) {
						WanChengSubmitRes wsr = (WanChengSubmitRes) msg.obj;
						if (!WanChengActivity.this.isFinishing()) {
							new AlertDialog.Builder(WanChengActivity.this).setTitle("提交成功")
									.setMessage(wsr.getMessage())
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											// The caller sees RESULT_OK only once the user
											// confirms the success dialog.
											setResult(RESULT_OK);
											WanChengActivity.this.finish();
										}
									}).show();
						}
					}
					break;
				}

			}

		};
	}

	private void init() {
		context = WanChengActivity.this;
		defMsgHandler = new DefMsgHandler(WanChengActivity.this.context);
		localTitle = (TextView) findViewById(R.id.title_content);
		localTitle.setText("流程");
		localBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		localProgressBar = (RelativeLayout) findViewById(R.id.wancheng_progress_layout);
		localYjLayout = (LinearLayout) findViewById(R.id.yj_layout);
		localXyjdLayout = (LinearLayout) findViewById(R.id.xyjd_layout);
		localGwclrLayout = (LinearLayout) findViewById(R.id.gwclr_layout);
		localClbmsLayout = (LinearLayout) findViewById(R.id.clbms_layout);
		localClbmLayout = (LinearLayout) findViewById(R.id.clbm_layout);
		localNpsLayout = (LinearLayout) findViewById(R.id.nps_layout);
		localNpLayout = (LinearLayout) findViewById(R.id.np_layout);
		localGfLayout = (LinearLayout) findViewById(R.id.gf_layout);
		localSmsLayout = (LinearLayout) findViewById(R.id.sms_layout);
		localWtLayout = (LinearLayout) findViewById(R.id.wt_layout);
		localYj = (EditText) findViewById(R.id.wancheng_yj_txt);
		localXyjd_txt = (TextView) findViewById(R.id.xyjd_txt);
		localGwclrtxt = (TextView) findViewById(R.id.gwclr_txt);
		localClbmstxt = (TextView) findViewById(R.id.clbms_txt);
		localClbmtxt = (TextView) findViewById(R.id.clbm_txt);
		localNpstxt = (TextView) findViewById(R.id.nps_txt);
		localNptxt = (TextView) findViewById(R.id.np_txt);
		localGftxt = (TextView) findViewById(R.id.gf_txt);
		localHintMsg = (TextView) findViewById(R.id.msg_hint_txt);
		localMsg = (TextView) findViewById(R.id.msg_txt);
		localSmstxt = (TextView) findViewById(R.id.sms_txt);
		localRy = (ImageView) findViewById(R.id.wancheng_renyuan);
		localSms = (ImageView) findViewById(R.id.wancheng_sms_img);
		localSubmit = (TextView) findViewById(R.id.title_submit);
		localSubmit.setVisibility(View.VISIBLE);
		// Assumes the launching intent carries extras. The cast assumes that "paramMaps" is a
		// HashMap of strings.
		param = WanChengActivity.this.getIntent().getExtras().getString("param");
		paramMapsPre = (HashMap<String, String>) WanChengActivity.this.getIntent().getExtras().getSerializable("paramMaps");

		// Copied before the decoding loop below, so paramMaps keeps the encoded values for the
		// first request.
		paramMaps.putAll(paramMapsPre);
		localChooseYjLayout = (RelativeLayout) findViewById(R.id.wancheng_yj_layout);
		localChooseXyjdLayout = (RelativeLayout) findViewById(R.id.wancheng_xyjd_layout);
		localChooseGwclrLayout = (RelativeLayout) findViewById(R.id.wancheng_gwclr_layout);
		localChooseClbmsLayout = (RelativeLayout) findViewById(R.id.wancheng_clbms_layout);
		localChooseClbmLayout = (RelativeLayout) findViewById(R.id.wancheng_clbm_layout);
		localChooseNpsLayout = (RelativeLayout) findViewById(R.id.wancheng_nps_layout);
		localChooseNpLayout = (RelativeLayout) findViewById(R.id.wancheng_np_layout);
		localChooseGfLayout = (RelativeLayout) findViewById(R.id.wancheng_gf_layout);

		// The incoming parameters are Base64-encoded; replace each with its decoded text
		if (paramMapsPre != null) {
			Set<String> keySet = paramMapsPre.keySet();
			for (String key : keySet) {
				String value = paramMapsPre.get(key);

				// A value that fails to decode becomes an empty string. Putting a new value under
				// an existing key does not change the key set, so the loop over keySet stays
				// valid.
				byte[] decodeBase64 = Base64.decode(value);
				if (decodeBase64 != null) {

					paramMapsPre.put(key, new String(decodeBase64));
				} else {
					paramMapsPre.put(key, "");
				}
			}
		}
		if (param != null) {
			localHandler.sendEmptyMessage(INIT);
		}
		localChooseYjLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WanChengActivity.this, YjPopActivity.class);

				// The picker receives the opinion template yj_tt that refreshDetail stores.
				intent.putExtra("yj", yj_tt);
				startActivityForResult(intent, YJ);
			}
		});

		localChooseXyjdLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WanChengActivity.this, XyjdPopActivity.class);

				// Passes the full node list with the current node. The result returns to
				// onActivityResult under XYJD, which re-requests with the new node.
				intent.putExtra("xyjd", liuchenAll);
				intent.putExtra("currentJd", localXyjd_txt.getText().toString().trim());
				intent.putExtra("jd", localXyjd_txt.getText());
				startActivityForResult(intent, XYJD);
			}
		});

		localChooseClbmsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WanChengActivity.this, DepartPopActivity.class);

				// Multi-select of departments from AllDepts, which refreshDetail fills. The
				// current text is passed so the picker can mark it.
				intent.putExtra("depart", localClbmstxt.getText());
				intent.putExtra("departs", AllDepts);
				startActivityForResult(intent, CLBMS);
			}
		});

		localChooseGwclrLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WanChengActivity.this, XyjdPopActivity.class);

				// Reuses the single-choice picker over the handler list NextPersonSingle, so the
				// user can choose one entry.
				intent.putExtra("xyjd", NextPersonSingle);
				intent.putExtra("jd", localGwclrtxt.getText());
				startActivityForResult(intent, GWCLR);
			}
		});

		localBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		localRy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored code is the inverse of the switch: on sends c_group "0" and off sends
				// "1". refreshDetail reads it back the same way, where "0" shows the switch as on.
				if (isXzry) {
					localRy.setImageResource(R.drawable.off);
					isXzry = false;
					map.put("c_group", "1");
				} else {
					localRy.setImageResource(R.drawable.on);
					isXzry = true;
					map.put("c_group", "0");
				}
				map.put("NextNode", localXyjd_txt.getText());

				// The department text is sent only when it differs from the prompt string.
				// Otherwise an empty FlowDepts is sent.
				if (localClbmstxt.getText().equals("请选择处理部门")) {
					map.put("FlowDepts", "");
				} else {
					map.put("FlowDepts", localClbmstxt.getText());
				}
				map.put("NextPersonSingle", "");
				map.put("NextPersons", "");
				map.put("NextPerson", "");
				map.put("SerialPersons", "");
				map.put("flag", "1");
				param = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/jsoaLc.jsp";
				if (isYJFlag) {
					map.put("v_clyj_edit_temp", localYj.getText().toString());
				}
				getLiuc(map);
				getNPerson(map);
				getPersonSingleAll(map);
				setNULLVaule(map);
				isBase64 = true;

				paramMaps = map;
				// The new grouping is sent to the server only once a department is chosen. Without
				// one, the toggle only changes map, which the next request carries.
				if (!localClbmstxt.getText().equals("请选择处理部门")) {
					localHandler.sendEmptyMessage(INIT);
				}

			}
		});

		localChooseClbmLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WanChengActivity.this, XyjdPopActivity.class);

				// Single-choice department picker over AllDept, which holds the full list stored
				// on the first FlowDept reply.
				intent.putExtra("xyjd", AllDept);
				startActivityForResult(intent, CLBM);
			}
		});

		localChooseNpsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WanChengActivity.this, DepartPopActivity.class);

				intent.putExtra("depart", localNpstxt.getText());
				intent.putExtra("departs", NextPersonsV);
				startActivityForResult(intent, NPS);
			}
		});

		localChooseNpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WanChengActivity.this, DepartPopActivity.class);

				intent.putExtra("depart", localNptxt.getText());
				intent.putExtra("departs", NextPersonV);
				startActivityForResult(intent, NP);
			}
		});

		localChooseGfLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WanChengActivity.this, DepartPopActivity.class);

				intent.putExtra("depart", localGftxt.getText());
				intent.putExtra("departs", p_getfromV);
				startActivityForResult(intent, GF);
			}
		});

		localSms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The switch only stores sendSMS. The message text is read from the visible view
				// at submit time.
				if (isShowSms) {
					localSms.setImageResource(R.drawable.off);
					isShowSms = false;
					localSmstxt.setVisibility(View.GONE);
					map.put("sendSMS", "0");
				} else {
					localSms.setImageResource(R.drawable.on);
					isShowSms = true;
					localSmstxt.setVisibility(View.VISIBLE);
					map.put("sendSMS", "1");
				}

			}
		});

		localSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in the order shown and return at the first failure. Values already
				// put into map stay there, but nothing is sent.
				if (isYJFlag) {
					Editable yjtext = localYj.getText();
					if (TextUtils.isEmpty(yjtext)) {
						Toast.makeText(WanChengActivity.this, "意见不能为空！", Toast.LENGTH_SHORT).show();
						return;
					} else {
						map.put("v_clyj_edit_temp", yjtext.toString());
					}
				} else {
					map.put("v_clyj_edit_temp", "");
				}
				if (isFlowDeptsFlag) {
					// The department is required only when the server offered a list. For example,
					// with FlowDeptsAll "A;B" and the prompt still shown, FlowDepts becomes "" and
					// the toast stops the submit.
					String FlowDeptsAll = pMap.get("FlowDeptsAll");
					String FlowDepts = "";
					if (!localClbmstxt.getText().equals("请选择处理部门")) {
						FlowDepts = localClbmstxt.getText().toString();
					}

					if (StringUtils.isNotEmpty(FlowDeptsAll) && StringUtils.isEmpty(FlowDepts)) {
						Toast.makeText(WanChengActivity.this, "请选择部门！", Toast.LENGTH_SHORT).show();
						return;
					} else {
						map.put("FlowDepts", FlowDepts);
					}
				} else {
					map.put("FlowDepts", "");
				}

				if (isFlowDeptFlag) {
					if (localClbmtxt.getText().equals("请选择处理部门")) {
						Toast.makeText(WanChengActivity.this, "请选择部门！", Toast.LENGTH_SHORT).show();
						return;
					} else {
						map.put("FlowDept", localClbmtxt.getText().toString().trim());
					}
				} else {
					map.put("FlowDept", "");
				}

				if (isNextPersonFlag) {
					String text1 = "";
					if (!localNptxt.getText().equals("请选择公文处理人")) {
						text1 = localNptxt.getText().toString();
					}
					// Same rule as departments: a person must be picked only when NextPersonAll is
					// non-empty, and the prompt text counts as nothing picked.
					String NextPersonAll = pMap.get("NextPersonAll");

					if (StringUtils.isNotEmpty(NextPersonAll) && 0 == text1.length()) {
						Toast.makeText(WanChengActivity.this, "请选择公文处理人！", Toast.LENGTH_SHORT).show();
						return;
					} else {
						map.put("NextPerson", text1);
					}
				} else {
					map.put("NextPerson", "");
				}

				if (isNextPersonsFlag) {
					String text1 = "";
					if (!localNpstxt.getText().equals("请选择公文处理人")) {
						text1 = localNpstxt.getText().toString();
					}

					String NextPersonsAll = pMap.get("NextPersonsAll");
					if (StringUtils.isNotEmpty(NextPersonsAll) && 0 == text1.length()) {
						Toast.makeText(WanChengActivity.this, "请选择公文处理人！", Toast.LENGTH_SHORT).show();
						return;
					} else {
						map.put("NextPersons", text1);
					}
				} else {
					map.put("NextPersons", "");
				}

				if (isNextPersonSingleFlag) {
					// The displayed handler name is sent only when the server gave a non-empty
					// handler list. Otherwise the key is blanked.
					if (StringUtils.isNotEmpty(NextPersonSingle)) {
						map.put("NextPersonSingle", localGwclrtxt.getText());
					} else {
						map.put("NextPersonSingle", "");
					}
				} else {
					map.put("NextPersonSingle", "");
				}

				if (isSerialPersonsFlag) {
					String NextPersonsAll = pMap.get("SerialPersonsAll");
					String text1 = "";
					if (!localGftxt.getText().equals("请选择公文处理人")) {
						text1 = localGftxt.getText().toString();
					}
					if (StringUtils.isNotEmpty(NextPersonsAll) && 0 == text1.length()) {
						Toast.makeText(WanChengActivity.this, "请选择公文处理人！", Toast.LENGTH_SHORT).show();
						return;
					} else {
						map.put("SerialPersons", text1);
					}
				} else {
					map.put("SerialPersons", "");
				}
				
				
				map.put("flag", 3);
				param = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/jsoaLc.jsp";
				isBase64 = true;

				getLiuc(map);
				getNPerson(map);
				getPersonSingleAll(map);
				setNULLVaule(map);

				// The SMS text is sent only when the SMS row is shown and switched on.
				// setNULLVaule has just blanked "sms", so both other cases send an empty value.
				int visValue = localSmsLayout.getVisibility();
				if (visValue == View.VISIBLE) {
					if (isShowSms) {
						map.put("sms", localSmstxt.getText().toString());
					} else {
						map.put("sms", "");
					}

				}
				paramMaps = map;
				// flag 3 together with isWanChengSubmit makes the reply go through submitOKDetail
				// and possibly on to secondInit.
				flag = 3;
				isWanChengSubmit = true;
				localHandler.sendEmptyMessage(INIT);

			}
		});

	}

	/**
	 * Shows the spinner and sends the current param, paramMaps and isBase64. The handler hides the
	 * spinner again on every reply branch.
	 */
	private void INIT() {
		ProgressBarComm.showProgressBar(localProgressBar);
		WanChengReq req = new WanChengReq(param, paramMaps, isBase64);
		WanChengRes res = new WanChengRes();
		new HttpSendThread().sendHttpMsg(defMsgHandler, res, req, localHandler, context);
	}

	/**
	 * Rebuilds the whole form from one WanChengRes. Each section is shown when its field value is
	 * non-empty, gets a flag in pMap and map ("1" shown, "0" hidden), and sets the matching
	 * boolean that the submit click checks. The method ends by copying routing values into map for
	 * the next request.
	 */
	private void refreshDetail(WanChengRes response) {
		this.response = response;
		pMap = response.getpMap();
		fMap = response.getFieldMap();
		String isYJ = pMap.get("isYJ");
		pMap.put("url_post", pMap.get("liucUrl"));
		// The value "0" means an opinion is required. In that case the editor is shown and
		// clyjFlag is sent as 1.
		if ("0".equals(isYJ)) {
			localYjLayout.setVisibility(View.VISIBLE);
			isYJFlag = true;
			pMap.put("clyjFlag", "1");
			map.put("clyjFlag", 1);
			yj_tt = pMap.get("yj_tt");
			map.put("yj_tt", yj_tt);
			String is_v_clyj_edit_temp = pMap.get("is_v_clyj_edit_temp");
			// The server can prefill the opinion text, signalled by is_v_clyj_edit_temp "0".
			if ("0".equals(is_v_clyj_edit_temp)) {
				String v_clyj_edit_temp = pMap.get("v_clyj_edit_temp");
				localYj.setText(v_clyj_edit_temp);
				map.put("v_clyj_edit_temp", v_clyj_edit_temp);
			}
			String Title = pMap.get("Title");
			// indexOf >= 0 matches 访客 anywhere in the title, including at the start. A null title
			// would throw here.
			if(Title.indexOf("访客") >= 0){
				localYj.setText("同意");
				map.put("v_clyj_edit_temp", "同意");
				map.put("Title", "Title");
			}

		} else {
			isYJFlag = false;
			map.put("clyjFlag", "0");
			pMap.put("clyjFlag", "0");
			localYjLayout.setVisibility(View.GONE);
		}

		// NextNode and NextPersonSingle default to empty when their fields are absent.
		Field nextNodeField = fMap.get("NextNode");
		String  NextNodeV  = "";
		if(nextNodeField != null){
			 NextNodeV = nextNodeField.getV();
		}
		
		String NextPersonSingleV = "";
		Field nextPersonSingleField = fMap.get("NextPersonSingle");
		if(nextPersonSingleField != null){
			NextPersonSingleV =  nextPersonSingleField.getV();
		}
		
		// The department, person and hint fields are assigned only when present, so a reply
		// without them keeps the values from the previous reply.
		Field flowDeptsField = fMap.get("FlowDepts");
		if(flowDeptsField != null){
			
			 FlowDeptsV =  flowDeptsField.getV();
		}
		Log.e("tim", "flowDeptsV =->" + FlowDeptsV);
		Field flowDeptField = fMap.get("FlowDept");
		if(flowDeptField != null){
			
			 FlowDeptV =  flowDeptField.getV();
		}
		Log.e("tim", "flowDeptV =->" + FlowDeptV);

		String c_groupV = pMap.get("c_group");
		Field nextPersonsField = fMap.get("NextPersons");
		if(nextPersonsField != null){
			
			 NextPersonsV = nextPersonsField.getV();
		}
		Field nextPersonField = fMap.get("NextPerson");
		if(nextPersonField != null){
			
			 NextPersonV = nextPersonField.getV();
		}

		Field pGetfromField = fMap.get("p_getfrom");
		if(pGetfromField != null){
			
			 p_getfromV = pGetfromField.getV();
		}
		Field hintMsgField = fMap.get("HintMsg");
		if(hintMsgField != null){
			
			 HintMsgV = hintMsgField.getV();
		}
		
		String ErrorMessageV = "";
		Field errorMessageField = fMap.get("ErrorMessage");
		if(errorMessageField != null){
			
			 ErrorMessageV = errorMessageField.getV();
		}
		
		String DeleagteListV = null;
		Field deleagteListField = fMap.get("DeleagteList");
		if(deleagteListField != null){
			
			 DeleagteListV = deleagteListField.getV();
		}
		
		Field sendToField = fMap.get("SendTo");
		// A non-empty SendTo is captured only once, through isWtFirstIn. A missing or empty one
		// blanks both keys in map.
		if(sendToField != null && StringUtils.isNotEmpty(sendToField.getV())){
			if (isWtFirstIn) {
				checkSendTo = sendToField.getV();
				isWtFirstIn = false;
				saveSendTo = sendToField.getV();
			}
		}else{
			map.put("saveSendTo", "");
			map.put("checkSendTo", "");
		}
		
		if (StringUtils.isNotEmpty(NextNodeV)) {
			localXyjdLayout.setVisibility(View.VISIBLE);
			liuchenAll = pMap.get("liuchenAll");
			map.put("liuchenAll", liuchenAll);
			localXyjd_txt.setText(pMap.get("liuc"));
		} else {
			map.put("liuchenAll", "");
			localXyjdLayout.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(NextPersonSingleV)) {
			localGwclrLayout.setVisibility(View.VISIBLE);
			pMap.put("NextPersonSingleFlag", "1");
			map.put("NextPersonSingleFlag", "1");
			isNextPersonSingleFlag = true;
			String is_PersonSingleAll = pMap.get("is_PersonSingleAll");
			PersonSingleAll = pMap.get("PersonSingleAll");
			// A "0" flag preselects the first handler. For example, PersonSingleAll "a;b" shows
			// "a".
			if ("0".equals(is_PersonSingleAll)) {
				pMap.put("PersonSingleAll", PersonSingleAll);
				map.put("PersonSingleAll", PersonSingleAll);
				localGwclrtxt.setText(PersonSingleAll.split(";")[0]);
				isNextPersonSingleFirstIn = true;
			} else {
				isNextPersonSingleFirstIn = false;
				localGwclrtxt.setText("请选择公文处理人");
			}
		}
		if (StringUtils.isNotEmpty(FlowDeptsV)) {
			Log.e("tim", "flowdepts =----> " + FlowDeptsV);
			localClbmsLayout.setVisibility(View.VISIBLE);
			pMap.put("FlowDeptsFlag", "1");
			map.put("FlowDeptsFlag", "1");
			isFlowDeptsFlag = true;
			String is_FlowDeptsAll = pMap.get("is_FlowDeptsAll");
			FlowDeptsAll = pMap.get("FlowDeptsAll");
			// A "0" flag shows FlowDeptsV as already chosen and offers the full list. Otherwise
			// the prompt is shown and FlowDeptsV itself becomes the list offered.
			if ("0".equals(is_FlowDeptsAll)) {
				pMap.put("FlowDeptsAll", FlowDeptsAll);
				map.put("FlowDeptsAll", FlowDeptsAll);
				localClbmstxt.setText(FlowDeptsV);
				AllDepts = FlowDeptsAll;
			} else {
				pMap.put("FlowDeptsAll", FlowDeptsV);
				map.put("FlowDeptsAll", FlowDeptsV);
				localClbmstxt.setText("请选择处理部门");
				AllDepts = FlowDeptsV;
			}
			// Restores the grouping switch from c_group, where "0" means on.
			if ("0".equals(c_groupV)) {
				localRy.setImageResource(R.drawable.on);
				isXzry = true;
			} else {
				localRy.setImageResource(R.drawable.off);
				isXzry = false;
			}

		} else {
			pMap.put("FlowDeptsFlag", "0");
			map.put("FlowDeptsFlag", "0");
			isFlowDeptsFlag = false;
			localClbmsLayout.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(FlowDeptV)) {
			localClbmLayout.setVisibility(View.VISIBLE);
			pMap.put("FlowDeptFlag", "1");
			map.put("FlowDeptFlag", "1");
			map.put("FlowDept", FlowDeptV);
			localClbmtxt.setText("请选择处理部门");
			isFlowDeptFlag = true;
			if (isFirstIn) {
				AllDept = FlowDeptV;
				isFirstIn = false;
			} else {
				localClbmtxt.setText(FlowDeptV);
			}
		} else {
			pMap.put("FlowDeptFlag", "0");
			map.put("FlowDeptFlag", "0");
			isFlowDeptFlag = false;
			isFirstIn = true;
			localClbmLayout.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(NextPersonsV) ) {
			localNpsLayout.setVisibility(View.VISIBLE); 
			pMap.put("NextPersonsFlag", "1");
			map.put("NextPersonsFlag", "1");
			isNextPersonsFlag = true;
			// On a normal reply the prompt is shown and the list is recorded in NextPersonsAll.
			// After a changed delegation (isFirstSubmit false), the value is shown and
			// NextPersonsV and NextPersonSingle are reset to the recorded list.
			if(isFirstSubmit){
				localNpstxt.setText("请选择公文处理人");
				NextPersonsAll = NextPersonsV;
			}else{
				localNpstxt.setText(NextPersonsV);
				NextPersonsV = NextPersonsAll;
				NextPersonSingle = NextPersonsAll;
			}

			pMap.put("NextPersonsAll", NextPersonsV);
			map.put("NextPersonsAll", NextPersonsV);
		} else {
			pMap.put("NextPersonsFlag", "0");
			pMap.put("NextPersonsAll", "");
			isNextPersonsFlag = false;
			map.put("NextPersonsFlag", "0");
			map.put("NextPersonsAll", "");
			localNpsLayout.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(NextPersonV) ) {
			localNpLayout.setVisibility(View.VISIBLE);
			pMap.put("NextPersonFlag", "1");
			map.put("NextPersonFlag", "1");
			localNptxt.setText("请选择公文处理人");
			isNextPersonFlag = true;
			pMap.put("NextPersonAll", NextPersonV);
			map.put("NextPersonAll", NextPersonV);
		} else {
			pMap.put("NextPersonFlag", "0");
			map.put("NextPersonAll", "");
			isNextPersonFlag = false;
			localNpLayout.setVisibility(View.GONE);
		}

		if (StringUtils.isNotEmpty(p_getfromV) ) {
			localGfLayout.setVisibility(View.VISIBLE);
			pMap.put("SerialPersonsFlag", "1");
			map.put("SerialPersonsFlag", "1");
			localGftxt.setText("请选择公文处理人");
			isSerialPersonsFlag = true;
			pMap.put("SerialPersonsAll", p_getfromV);
			map.put("SerialPersonsAll", p_getfromV);
		} else {
			pMap.put("SerialPersonsFlag", "0");
			map.put("SerialPersonsFlag", "0");
			isSerialPersonsFlag = false;
			pMap.put("SerialPersonsAll", "");
			map.put("SerialPersonsAll", "");
			localGfLayout.setVisibility(View.GONE);
		}
		map.put("SerialPersons", pMap.get("SerialPersons"));
		// While flag is 3 the hint view keeps its state, so the hint that delegation toggles
		// changed is not hidden.
		if (StringUtils.isNotEmpty(HintMsgV) && flag != 3) {
			localHintMsg.setVisibility(View.VISIBLE);
			localHintMsg.setText(HintMsgV);
		} else if(flag != 3){
			localHintMsg.setVisibility(View.GONE);
		}
		if (StringUtils.isNotEmpty(ErrorMessageV)) {
			localMsg.setVisibility(View.VISIBLE);
			pMap.put("errorinfo", "1");
			map.put("errorinfo", "1");
			localMsg.setText(ErrorMessageV);
		} else {
			localMsg.setVisibility(View.GONE);
			pMap.put("errorinfo", "");
			map.put("errorinfo", "");
		}

		// DeleagteList entries are separated by ";" and their parts by "##". Only entries whose
		// first part is "A" get a row. For example, "A##o##n##L" adds a row with text "L", newStr
		// "n" and oldStr "o". Each such entry must have at least four parts.
		if (StringUtils.isNotEmpty(DeleagteListV) && DeleagteListV.indexOf("A##")>-1) {
			localWtLayout.setVisibility(View.VISIBLE);
			localWtLayout.removeAllViews();
			String[] arr = DeleagteListV.split(";");
			for (int i = 0; i < arr.length; i++) {
				String[] arrSon = arr[i].split("##");
				if(arrSon[0].equals("A")){
					localWtLayout.addView(addView(arrSon[3], arrSon[2], arrSon[1]));
				}
			}
			paramMapsPre.put("tempSendTo", "+");
		} else {
			localWtLayout.setVisibility(View.GONE);
		}

		String nextjdmsV  = pMap.get("nextjdms");

		// && binds tighter than ||, so the three nextjdms tests form one term. The SMS row shows
		// if nextjdms is non-empty and contains neither fixed word, or if any person or department
		// list is non-empty, or if the hint contains the recipient label.
		if (StringUtils.isNotEmpty(nextjdmsV) && nextjdmsV.indexOf("删除") ==-1 && nextjdmsV.indexOf("办结") ==-1 || StringUtils.isNotEmpty(NextPersonV) || StringUtils.isNotEmpty(NextPersonsV) || StringUtils.isNotEmpty(FlowDeptV) || StringUtils.isNotEmpty(FlowDeptsV) || HintMsgV.indexOf("接收人： ") != -1) {
			localSmsLayout.setVisibility(View.VISIBLE);
			// The message names NextNodeV when there is one and falls back to nextjdms otherwise.
			if (StringUtils.isNotEmpty(NextNodeV)) {
				localSmstxt.setText(pMap.get("degree") + "OA新任务_(" + NextNodeV + ")" + (pMap.get("Title"))
						+ ",发件人：" + pMap.get("theusercn"));
			} else {
				localSmstxt.setText(pMap.get("degree") + "OA新任务_(" + nextjdmsV + ")" + (pMap.get("Title"))
						+ ",发件人：" + pMap.get("theusercn"));
			}
			// Every reply that shows the SMS row resets sendSMS to "0", even if the switch on
			// screen was left on.
			map.put("sendSMS", "0");
		} else {
			localSmsLayout.setVisibility(View.GONE);
		}
		map.put("Title", pMap.get("Title"));
		map.put("theusercn", pMap.get("theusercn"));
		map.put("degree", pMap.get("degree"));
		NextPersonSingle = NextPersonSingleV;
		map.put("TemplateID", pMap.get("TemplateID"));
		map.put("docid", pMap.get("docid"));
		map.put("tmpDocNodeID", pMap.get("tmpDocNodeID"));
		map.put("dbpath", pMap.get("dbpath"));
		map.put("NextNode", NextNodeV);
		map.put("FlowDepts", FlowDeptsV);
		map.put("c_group", c_groupV);
		map.put("NextPerson", NextPersonV);
		map.put("NextPersons", NextPersonsV);
		map.put("NextPersonSingle", NextPersonSingleV);
		map.put("url_post", pMap.get("liucUrl"));
	}

	/**
	 * Turns the "|"-separated node list into a list under "liuc". The "|" is escaped because split
	 * takes a regular expression, so "a|b" gives [a, b]. An empty liuchenAll leaves any earlier
	 * "liuc" in map as it was.
	 */
	private void getLiuc(HashMap<String, Object> map) {
		if (!StringUtils.isEmpty(liuchenAll)) {
			String[] nextDeptArr = liuchenAll.split("\\|");
			if (nextDeptArr != null) {
				ArrayList<String> d = new ArrayList<String>();
				for (int i = 0; i < nextDeptArr.length; i++) {
					String string = nextDeptArr[i];
					d.add(string);
				}
				map.put("liuc", d);
			}
		}
	}

	/**
	 * Splits NextPersonsV on ";" into the list "nPerson". For example, "x;y" gives [x, y]. An
	 * empty value leaves the key as it was.
	 */
	private void getNPerson(HashMap<String, Object> map) {
		if (StringUtils.isNotEmpty(NextPersonsV)) {
			String[] NextPersonsArray = NextPersonsV.split(";");
			if (NextPersonsArray != null) {
				ArrayList<String> d = new ArrayList<String>();
				for (int i = 0; i < NextPersonsArray.length; i++) {
					String string = NextPersonsArray[i];
					d.add(string);
				}
				map.put("nPerson", d);
			}
		}
	}

	/**
	 * Splits PersonSingleAll on ";" into the list "PersonSingle". The array stays null, and no key
	 * is put, when the source is empty.
	 */
	private void getPersonSingleAll(HashMap<String, Object> map) {
		String[] gwclrArr = null;
		if (StringUtils.isNotEmpty(PersonSingleAll)) {
			gwclrArr = PersonSingleAll.split(";");
		}
		if (gwclrArr != null) {
			ArrayList<String> d = new ArrayList<String>();
			for (int i = 0; i < gwclrArr.length; i++) {
				String string = gwclrArr[i];
				d.add(string);
			}
			map.put("PersonSingle", d);
		}
	}

	/**
	 * Blanks the selection keys before a re-request. It runs after the action has set its own
	 * values, so any of those keys it shares are overwritten here. NextPersonSingle is kept only
	 * when isNextPersonSingleFirstIn is false.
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
		map.put("d_getfrom", "");
		if (isNextPersonSingleFirstIn) {
			map.put("NextPersonSingle", "");
		}

		map.put("p_getfrom", "");
		map.put("SerialDepts", "");
		map.put("sms", "");
	}

	/**
	 * Cancelled pickers change nothing. Each request code either only updates a view (YJ, GWCLR,
	 * NPS, NP, GF) or also resets the later choices in map and re-requests (XYJD, CLBMS, CLBM).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			if (requestCode == YJ) {
				Bundle bundle = data.getExtras();
				localYj.setText(bundle.getString("text"));
			} else if (requestCode == XYJD) {
				Bundle bundle = data.getExtras();
				map.put("NextNode", bundle.getString("text"));
				// The node picked last is kept in jdContent. isGoSecondInit compares it with a
				// fixed string to allow submitting even when the server reports an error.
				jdContent = bundle.getString("text");
				map.put("FlowDepts", "");
				map.put("FlowDept", "");
				map.put("NextPersonSingle", "");
				map.put("NextPersons", "");
				map.put("NextPerson", "");
				map.put("SerialPersons", "");
				map.put("flag", "1");
				param = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/jsoaLc.jsp";
				if (isYJFlag) {
					map.put("v_clyj_edit_temp", localYj.getText().toString());
				}
				// A new node makes earlier person choices stale, so their views go back to the
				// prompt.
				localNpstxt.setText("请选择公文处理人");
				localNptxt.setText("请选择公文处理人");
				localGftxt.setText("请选择公文处理人");
				getLiuc(map);
				getNPerson(map);
				getPersonSingleAll(map);
				setNULLVaule(map);
				isBase64 = true;
				paramMaps = map;
				localHandler.sendEmptyMessage(INIT);
			} else if (requestCode == GWCLR) {
				Bundle bundle = data.getExtras();
				localGwclrtxt.setText(bundle.getString("text"));
			} else if (requestCode == CLBMS) {
				Bundle bundle = data.getExtras();

				if(StringUtils.isNotEmpty(bundle.getString("text"))){
					map.put("FlowDepts", bundle.getString("text"));
				}else{
					map.put("FlowDepts", "");
					// An empty department choice also removes FlowDeptsAll, so the next request
					// sends no department list.
					map.remove("FlowDeptsAll");
				}
				Log.e("tim", map.get("FlowDepts") + "   ====");
				map.put("NextNode", localXyjd_txt.getText());
				map.put("NextPersonSingle", "");
				map.put("NextPersons", "");
				map.put("NextPerson", "");
				map.put("SerialPersons", "");
				map.put("flag", "1");
				param = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/jsoaLc.jsp";
				if (isYJFlag) {
					map.put("v_clyj_edit_temp", localYj.getText().toString());
				}
				getLiuc(map);
				getNPerson(map);
				getPersonSingleAll(map);
				setNULLVaule(map);
				isBase64 = true;
				paramMaps = map;
				localHandler.sendEmptyMessage(INIT);
			} else if (requestCode == CLBM) {
				Bundle bundle = data.getExtras();
				localClbmtxt.setText(bundle.getString("text"));
				map.put("FlowDept", bundle.getString("text"));
				map.put("NextNode", localXyjd_txt.getText());
				map.put("NextPersonSingle", "");
				map.put("NextPersons", "");
				map.put("NextPerson", "");
				map.put("SerialPersons", "");
				map.put("flag", "1");
				param = "http://jsoaPhone/process/apps/jsctoaPhone/server/jsp/gw/jsoaLc.jsp";
				if (isYJFlag) {
					map.put("v_clyj_edit_temp", localYj.getText().toString());
				}
				getLiuc(map);
				getNPerson(map);
				getPersonSingleAll(map);
				setNULLVaule(map);
				isBase64 = true;
				paramMaps = map;
				localHandler.sendEmptyMessage(INIT);
			} else if (requestCode == NPS) {
				// The three person pickers exclude one another: a result from one resets the other
				// two to the prompt. The submit click then sends only the picked one.
				Bundle bundle = data.getExtras();
				if(StringUtils.isNotEmpty(bundle.getString("text"))){
					localNpstxt.setText(bundle.getString("text"));
				}else{
					localNpstxt.setText("请选择公文处理人");
				}
				localNptxt.setText("请选择公文处理人");
				localGftxt.setText("请选择公文处理人");
			} else if (requestCode == NP) {
				Bundle bundle = data.getExtras();
				if(StringUtils.isNotEmpty(bundle.getString("text"))){
					localNptxt.setText(bundle.getString("text"));
				}else{
					localNptxt.setText("请选择公文处理人");
				}
				localNpstxt.setText("请选择公文处理人");
				localGftxt.setText("请选择公文处理人");
			} else if (requestCode == GF) {
				Bundle bundle = data.getExtras();
				if(StringUtils.isNotEmpty(bundle.getString("text"))){
					localGftxt.setText(bundle.getString("text"));
				}else{
					localGftxt.setText("请选择公文处理人");
				}
				localNpstxt.setText("请选择公文处理人");
				localNptxt.setText("请选择公文处理人");
			}
		}
	}

	/**
	 * Handles the reply to a submit click. It finds the recipients (SendTo, or those built from
	 * the delegation list) and then decides between showing the form again and continuing to the
	 * final submit.
	 */
	private void submitOKDetail(WanChengRes response) {
		this.response = response;
		pMap = response.getpMap();
		fMap = response.getFieldMap();
		Field hintMsgField = fMap.get("HintMsg");
		if(hintMsgField != null){
			
			 HintMsgV = hintMsgField.getV();
		}
		
		String DeleagteListV = null;
		Field deleagteListField = fMap.get("DeleagteList");
		if(deleagteListField != null){
			
			DeleagteListV = deleagteListField.getV();
		}
		String SendToV = "";
		Field sendToField = fMap.get("SendTo");
		if(sendToField != null){
			
			SendToV = sendToField.getV();
		}else{
			// Without a SendTo field, recipients are the third "##" part of each delegation entry,
			// joined with ",". For example, "A##o##n##L;B##p##q##M" gives "n,q". Entries with
			// fewer than three parts are skipped.
			if(DeleagteListV != null){
				String[] deleagtes = DeleagteListV.split(";");
				StringBuffer sb = new StringBuffer();
				for (String s : deleagtes) {
					String[] persons = s.split("##");
					if(persons.length > 2){
						sb.append(persons[2] + ",");
					}
				}
				if(sb.length() > 0){
					SendToV = sb.toString().substring(0, sb.length() - 1);
				}
			}
		}
		
		if (StringUtils.isNotEmpty(DeleagteListV) && DeleagteListV.indexOf("A##")>-1) {
			// When recipients differ from the last capture, the form is redrawn with flag 1 so
			// that the user can review the new delegations before submitting again. When they
			// match, or when there are no "A" rows, the flow goes on.
			if(!checkSendTo.equals(SendToV)){
				saveSendTo = SendToV;
				checkSendTo = SendToV;
				flag = 1;
				isFirstSubmit = false;
				refreshDetail(response);
			}else{
				isFirstSubmit = true;
				isGoSecondInit();
			}
		}else{
			isFirstSubmit = true;
			isGoSecondInit();
		}
	}

	/**
	 * Blanks the routing keys in map and redraws the form from the same response. refreshDetail
	 * puts most of these keys again, so the blanks remain only for keys it does not set.
	 */
	private void isGoSecondInit(){
		map.put("liuchenAll", "");
		map.put("Title", "");
		map.put("clyjFlag", "0");
		map.put("NextPersonSingleFlag", "0");
		map.put("FlowDeptsFlag", "0");
		map.put("FlowDeptFlag", "0");
		map.put("NextPersonsFlag", "0");
		map.put("NextPersonFlag", "0");
		map.put("SerialPersonsFlag", "0");
		map.put("errorinfo", "0");
		map.put("TemplateID", "");
		map.put("docid", "");
		map.put("tmpDocNodeID", "");
		map.put("dbpath", "");
		map.put("NextOper", "");
		map.put("NextNode", "");
		map.put("ReviewType", "");
		map.put("FlowUnit", "");
		map.put("FlowDepts", "");
		map.put("d_getfrom", "");
		map.put("c_group", "");
		map.put("NextPerson", "");
		map.put("NextPersons", "");
		map.put("NextPersonSingle", "");
		map.put("p_getfrom", "");
		map.put("SerialPersons", "");
		map.put("SerialDepts", "");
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
		map.put("sms", "");
		map.put("ErrorMessage", "");
		map.put("url_post", "");
		map.put("theusercn", "");
		map.put("degree", "");
		refreshDetail(response);
		if (flag == 3) {
			String errorinfo = "";
			Object errorinfoObj = map.get("errorinfo");
			if(errorinfoObj != null){
				errorinfo = (String) errorinfoObj;
			}
			// The final submit goes ahead only for a submit click, and only when the reply
			// reported no error or the chosen node was the fixed delete-node value.
			if (!errorinfo.equals("1") || "删除".equals(jdContent)) {
				secondInit();
			}
		}
	}
	/**
	 * Builds the final submit body. Each choice is read from map, with a missing value treated as
	 * "", and written into paramMapsPre with ";" replaced by ",", so "a;b" becomes "a,b". The
	 * method then posts INIT3.
	 */
	private void secondInit() {
		String clyj = null;
		if (isYJFlag) {
			Object clyjObj = map.get("v_clyj_edit_temp");
			if(clyjObj != null){
				clyj = (String) clyjObj;
			}
		}
		String c_group = "";
		Object c_groupObj = map.get("c_group");
		if(c_groupObj != null){
			c_group = (String) c_groupObj;
		}
		paramMapsPre.put("c_group", c_group);

		String NextPersons = "";
		Object NextPersonsObj = map.get("NextPersons");
		if(NextPersonsObj != null){
			NextPersons = (String) NextPersonsObj;
		}
		// The casts assume that these keys hold strings in map.
		paramMapsPre.put("NextPersons", NextPersons.replaceAll(";", ","));

		String NextPersonSingle = "";
		Object NextPersonSingleObj = map.get("NextPersonSingle");
		if(NextPersonSingleObj != null){
			NextPersonSingle = (String) NextPersonSingleObj;
		}
		paramMapsPre.put("NextPersonSingle", NextPersonSingle.replaceAll(";", ","));

		String NextPerson = "";
		Object NextPersonObj = map.get("NextPerson");
		if(NextPersonObj != null){
			NextPerson = (String) NextPersonObj;
		}
		paramMapsPre.put("NextPerson", NextPerson.replaceAll(";", ","));

		String SerialPersons = "";
		Object SerialPersonsObj = map.get("SerialPersons");
		if(SerialPersonsObj != null){
			SerialPersons = (String) SerialPersonsObj;
		}
		paramMapsPre.put("SerialPersons", SerialPersons.replaceAll(";", ","));

		String FlowDepts = "";
		Object FlowDeptsObj = map.get("FlowDepts");
		if(FlowDeptsObj != null){
			FlowDepts = (String) FlowDeptsObj;
		}
		paramMapsPre.put("FlowDepts", FlowDepts.replaceAll(";", ","));

		String FlowDept = "";
		Object FlowDeptObj = map.get("FlowDept");
		if(FlowDeptObj != null){
			FlowDept = (String) FlowDeptObj;
		}
		paramMapsPre.put("FlowDept", FlowDept.replaceAll(";", ","));
		
		String NextNode = "";
		Object NextNodeObj = map.get("NextNode");
		if(NextNodeObj != null){
			NextNode = (String) NextNodeObj;
		}
		paramMapsPre.put("NextNode", NextNode.replaceAll(";", ","));
		
		paramMapsPre.put("SendToCopy", saveSendTo.replaceAll(";", ","));
		Log.e("tim", saveSendTo);
		
		String btnFinished = "";
		// The value the intent supplied under btnFinished is sent as __Click.
		Object btnFinishedObj = paramMapsPre.get("btnFinished");
		if(btnFinishedObj != null){
			btnFinished = (String) btnFinishedObj;
		}
		paramMapsPre.put("__Click", btnFinished);
		// When an opinion is required, it is sent as the user name, three spaces, the current time
		// as yyyy-MM-dd HH:mm:ss, a space and the opinion text, and c_yjsr records the choice.
		if (isYJFlag) {
			String user = paramMapsPre.get("theusercn");
			String dateStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
			String yj = user + "   " + dateStr + " " + clyj;
			paramMapsPre.put("v_clyj_edit_temp", yj);
			paramMapsPre.put("c_yjsr", "是");
		} else {
			paramMapsPre.put("c_yjsr", "否");
		}
		paramMapsPre.put("bmld", "");
		localHandler.sendEmptyMessage(INIT3);
	}
	
	/**
	 * Builds one delegation row showing text, with a switch that starts on. The row's listener
	 * moves between newStr and oldStr in both the hint and saveSendTo, so saveSendTo, which
	 * secondInit sends as SendToCopy, follows the user's choice.
	 */
	private View addView(String text, final String newStr, final String oldStr){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		View view = LayoutInflater.from(context).inflate(R.layout.wancheng_wt, null);
		final ImageView img = (ImageView) view.findViewById(R.id.wancheng_wt_check);
		TextView txt = (TextView) view.findViewById(R.id.wancheng_wt_txt);
		txt.setText(text);
		final boolean[] rowOn = { true };
		
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each row keeps its own on/off state in rowOn. replaceFirst treats the names as
				// regular expressions. The hint swaps only the part before "/", while saveSendTo
				// swaps the whole string. For
				// example, with newStr "n/2" and oldStr "o/1", turning off changes the first "n"
				// in the hint to "o" and "n/2" in saveSendTo to "o/1".
				if (rowOn[0]) {
					img.setImageResource(R.drawable.off);
					HintMsgV = HintMsgV.replaceFirst(newStr.split ("/")[0], oldStr.split("/")[0]);
					localHintMsg.setText(HintMsgV);
					String str = saveSendTo.toString().replaceFirst(newStr, oldStr);
					map.put("saveSendTo", str);
					saveSendTo = str;
					rowOn[0] = false;
				} else {
					img.setImageResource(R.drawable.on);
					HintMsgV = HintMsgV.replaceFirst(oldStr.split("/")[0], newStr.split ("/")[0]);
					localHintMsg.setText(HintMsgV);
					String str = saveSendTo.toString().replaceFirst(oldStr, newStr);
					map.put("saveSendTo", str);
					saveSendTo = str;
					rowOn[0] = true;
				}
			}
		});
		
		view.setLayoutParams(lp);
		return view;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityUtil.HHCS(context);
	}
}
