/*
 * Lets the user pick device types and then compose a text message with matching content. Tapping
 * the choose row opens DepartPopActivity with the current choice and the fixed options Android,
 * iPhone and iPad. Its result fills the content box from LoginBindCheckRes texts in
 * onActivityResult. The send button checks that a type is chosen, then posts TO_SMS to the
 * handler, whose goSms builds an smsto address from the phone field and hands off to the system
 * messaging app with the content as sms_body.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.ResponseMsg;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.LoginBindCheckRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

/**
 * 短信分享
 *
 */
public class DXFXActivity extends SwipeBackActivity {
	private Context context;
	private Handler localHandler;
	private RelativeLayout localBack;
	private TextView localTitle;
	private DefMsgHandler defMsgHandler;
	private TextView localContentTxt,localTelTxt,localChooseTxt;
	private RelativeLayout localChooseLayout,localProgressBar;
	private TextView localSubmit;
	private final int INIT=101;
	/**
	 * SMS is the request code for the device picker and must match the check in onActivityResult;
	 * TO_SMS is the handler message that starts composing.
	 */
	private final int SMS=102;
	private final int TO_SMS=103;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dxfx);
		initHandler();
		init();
	}
	
	private void initHandler() {
		// Any ResponseMsg with a network error or a non-OK status hides the progress layout and
		// shows its error text in a dialog, then stops handling; the dialog is skipped when the
		// activity is already finishing.
		localHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.obj instanceof ResponseMsg) {
					ResponseMsg	responseMsg = (ResponseMsg) msg.obj;
					if (responseMsg.isNetWorkError()) {
						ProgressBarComm
						.hideProgressBar(localProgressBar);
						if (!DXFXActivity.this.isFinishing())
						{
							new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage(
									responseMsg.getErrInfo())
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
					if (!responseMsg.isOK()) {
						ProgressBarComm
						.hideProgressBar(localProgressBar);
						if (!DXFXActivity.this.isFinishing())
						{
							new AlertDialog.Builder(context)
							.setTitle("提示")
							.setMessage(
									responseMsg.getErrInfo())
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
				// Only TO_SMS is acted on; any other what value falls through with no effect.
				switch(msg.what) {
				case TO_SMS:
					goSms();
					break;
				}
			}
		};

	}

	private void init() {
		context=this;
		defMsgHandler=new DefMsgHandler(context);
		localContentTxt=(TextView) findViewById(R.id.dxfx_content_txt);
		localTelTxt=(TextView) findViewById(R.id.dxfx_tel_txt);
		localChooseTxt=(TextView) findViewById(R.id.dxfx_choose_txt);
		localTitle=(TextView) findViewById(R.id.title_content);
		localTitle.setText("短信分享");
		localBack=(RelativeLayout) findViewById(R.id.title_back_layout);
		localProgressBar=(RelativeLayout) findViewById(R.id.dxfx_progress_layout);
		localChooseLayout=(RelativeLayout) findViewById(R.id.dxfx_choose_layout);
		localSubmit=(TextView) findViewById(R.id.title_submit);
		localSubmit.setText("发送");
		localSubmit.setVisibility(View.VISIBLE);
		localChooseLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DXFXActivity.this, DepartPopActivity.class);
				// The current label is passed as depart so the picker can pre-mark matching
				// options; departs lists every option separated by semicolons.
				String device = localChooseTxt.getText().toString();
				intent.putExtra("depart", device);
				String all = "Android;iPhone;iPad";
				intent.putExtra("departs", all);
				startActivityForResult(intent, SMS);
			}
		});
		localBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		localSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A blank label, or the 请选择 placeholder that onActivityResult sets when nothing
				// was picked, counts as no device type, so sending is refused with a toast.
				if(TextUtils.isEmpty(localChooseTxt.getText().toString()) || localChooseTxt.getText().toString().equals("请选择")) {
					Toast.makeText(DXFXActivity.this, "请选择设备类型！", Toast.LENGTH_SHORT).show();
				} else {
				// Composing goes through the handler rather than calling goSms directly, so it
				// runs on a later pass of the main looper.
				localHandler.sendEmptyMessage(TO_SMS);
				}
			}
		});
		
	}
	/**
	 * Numbers may be separated by ASCII or full-width commas and are re-joined with semicolons;
	 * for "138,139，140" the first split gives "138" and "139，140", the second splits the latter,
	 * and telTo becomes "138;139;140;".
	 */
	private void goSms() {
		String tels=localTelTxt.getText().toString();
		StringBuffer telTo=new StringBuffer();
		if(!tels.equals("")){
			String[] telOne=tels.split(",");
			for (String one : telOne) {
				String[] telTwo = one.split("，");
				for (String two : telTwo) {
					telTo.append(two).append(";");
				}
			}
		}
		// The trailing semicolon is cut off; with an empty phone field the URI is just "smsto:".
		Uri smsUri = Uri.parse("smsto:"+(telTo.length()==0?"":telTo.substring(0, telTo.length()-1)));
		// Android自带短信应用
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
		// 短信内容
		intent.putExtra("sms_body", localContentTxt.getText().toString());
		// 调出短信
		startActivity(intent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with a non-OK code or another request code are ignored, leaving content and
		// selection unchanged.
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==SMS){
				
				Bundle bundle = data.getExtras();
				String device = bundle.getString("text"); //选中的设备类型（分号分隔）
				if(device.equals("")) {
					device="请选择";
				}
				String chooseDetail="";//选中设备详情
				
				// Each option is found by substring search, and its text is appended in the fixed
				// order Android, iPhone, iPad whatever the selection order; for "iPad;Android" the
				// content is smsAndroid, a newline, then smsiPad.
				if(device.indexOf("Android")!=-1){
					chooseDetail+=LoginBindCheckRes.smsAndroid+"\n";
				}
				
				if(device.indexOf("iPhone")!=-1){
					chooseDetail+=LoginBindCheckRes.smsiPhone+"\n";
				}
				if(device.indexOf("iPad")!=-1){
					chooseDetail+=LoginBindCheckRes.smsiPad;
				}
				localContentTxt.setText(chooseDetail);
				localChooseTxt.setText(device);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// context is set in init during onCreate, which always runs before onResume, so it is not
		// null here.
		ActivityUtil.HHCS(context);
	}
}
