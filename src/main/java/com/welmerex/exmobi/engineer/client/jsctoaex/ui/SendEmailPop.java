/*
 * Pop-up that offers send, send-and-save, or cancel for a new email. A send choice is passed back
 * by setting static state on NewEmailActivity and posting message 10001 to its static handler,
 * after which the pop-up closes. Cancel just closes without touching NewEmailActivity.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

public class SendEmailPop  extends Activity implements View.OnClickListener{
	private TextView localSendOnly;
	private TextView localSendSave;
	private TextView localCancel;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_save);
		init();
		setListener();
	}
	
	private void init(){
		this.localSendOnly=(TextView) this.findViewById(R.id.new_email_send);
		this.localSendSave=(TextView) this.findViewById(R.id.new_email_send_save);
		this.localCancel=(TextView) this.findViewById(R.id.new_email_cancel);
	}
	
	private void setListener(){
		this.localCancel.setOnClickListener(this);
		this.localSendOnly.setOnClickListener(this);
		this.localSendSave.setOnClickListener(this);	
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.new_email_send:
			// The two send buttons differ only in setValue's first argument: false here, true for
			// send-and-save. Both pass 0 and set isShowDialog before posting 10001.
			NewEmailActivity.setValue(false,0);
			NewEmailActivity.isShowDialog=true;
			NewEmailActivity.localHandler.sendEmptyMessage(10001);
			this.finish();
			break;
		case R.id.new_email_send_save:
			NewEmailActivity.setValue(true,0);
			NewEmailActivity.isShowDialog=true;
			NewEmailActivity.localHandler.sendEmptyMessage(10001);
			this.finish();
			break;
		case R.id.new_email_cancel:
			this.finish();
			break;	
		default:
			break;
		}
	}

}
