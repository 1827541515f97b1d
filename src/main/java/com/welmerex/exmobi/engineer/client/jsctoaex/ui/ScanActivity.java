/*
 * Confirms a QR-code login for the scan identified by the intent's "uuid" extra. Tapping confirm
 * builds a form-encoded parameter string and posts INIT to localHandler. The handler shows the
 * progress overlay and sends a CommReq2 to BIND_URL through HttpSendThread, replying to the same
 * handler. The 4104 reply carries a BindScanRes whose message is shown in a dialog. Pressing that
 * dialog's OK closes the screen on both success and failure. Cancel and the title back button
 * simply finish.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.comm.ProgressBarComm;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.handle.DefMsgHandler;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.BindScanRes;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.message.CommReq2;
import com.welmerex.exmobi.engineer.client.jsctoaex.protocol.thread.HttpSendThread;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ScanActivity extends SwipeBackActivity implements View.OnClickListener {
	TextView titleContent;
	private static final String TAG = "ScanActivity";
	RelativeLayout titleBackLayout,localProgressBarLayout,scanSureLayout,scanCanceLayout;;
	private final String BIND_URL = "http://portal.example/process/apps/mobile/server/jsp/QRCodeLogin.jsp";
	private Handler localHandler;
	private DefMsgHandler defMsgHandler;
	/**
	 * Set by the confirm listener just before INIT is posted, and read when INIT is handled.
	 */
	private String param;
	private final int INIT = 1;  
	String uuid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_sure);
		
		titleContent = (TextView) findViewById(R.id.title_content);
		titleContent.setText("确认登录");
		titleBackLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
		titleBackLayout.setOnClickListener(this);
		localProgressBarLayout = (RelativeLayout)findViewById(R.id.login_progress_layout);
		
		scanSureLayout = (RelativeLayout) findViewById(R.id.scan_sure_submit);
		scanCanceLayout = (RelativeLayout) findViewById(R.id.scan_cancel_submit);
		uuid = getIntent().getStringExtra("uuid");
		defMsgHandler = new DefMsgHandler(this);
		initHandler();

		scanSureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A visible overlay means a request is in flight, so further taps are ignored
				// until the reply hides it.
				if(!ProgressBarComm.isShowProgressBar(localProgressBarLayout)){
					// For example, a name "li si" and uuid "a&b" become
					// "username=li+si&uuid=a%26b". A missing preference gives "username=", and a
					// null uuid is encoded as the text "null".
					param = "username="+  encodeParam(ActivityUtil.getPreference(ScanActivity.this, "autoLoginName", "")) + "&uuid=" + encodeParam(uuid);
					localHandler.sendEmptyMessage(INIT);
				}
			}
		});
		
		scanCanceLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is rethrown
	 * unchecked instead of being declared.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	private void initHandler(){
		localHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Reply for the bind request. The overlay is hidden before the payload type is
				// checked, so it closes even if the payload is unexpected.
				case 4104:
					ProgressBarComm.hideProgressBar(localProgressBarLayout);
					if (msg.obj instanceof BindScanRes) {
						BindScanRes br = (BindScanRes) msg.obj;
						if(br.isOK()){
							new AlertDialog.Builder(ScanActivity.this)
							.setTitle("提示").setMessage(br.getMsg())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int whichButton) {
									ScanActivity.this.finish();
								}
							}).show();
						}else{
							if (!isFinishing()) {
								new AlertDialog.Builder(ScanActivity.this)
										.setTitle("提示").setMessage(br.getMsg())
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int whichButton) {
												ScanActivity.this.finish();
											}
										}).show();
							}
						}
						
					}
					break;

				// Runs on the handler's thread and reads param, which the confirm listener wrote
				// before posting this message.
				case INIT:
					ProgressBarComm.showProgressBar(localProgressBarLayout);
					CommReq2 vReq2 = new CommReq2(BIND_URL, param);
					BindScanRes vRes = new BindScanRes();
					new HttpSendThread().sendHttpMsg(defMsgHandler, vRes, vReq2, localHandler, ScanActivity.this);
					break;
				default:
					break;
				}
			}
		};
	}
	
			
	/**
	 * Handles only the title back button; confirm and cancel have their own listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;

		default:
			break;
		}
		
	}
}
