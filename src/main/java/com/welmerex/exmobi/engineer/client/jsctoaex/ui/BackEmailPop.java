/*
 * Shows three text options and reacts to the chosen one by driving NewEmailActivity through its
 * static handler and fields, then closing. "Back only" posts message 100001, "back save" calls
 * setValue(true, 1), posts 104 and clears isShowDialog, and "cancel" only closes.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;

public class BackEmailPop extends Activity implements View.OnClickListener {
	private TextView localBackNotSave;
	private TextView localBackSave;
	private TextView localCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_save);
		// The views exist only after setContentView inflates the layout, so init must follow it,
		// and setListener must follow init.
		init();
		setListener();
	}

	private void init() {
		localBackNotSave = (TextView) findViewById(R.id.new_email_back_only);
		localBackSave = (TextView) findViewById(R.id.new_email_back_save);
		localCancel = (TextView) findViewById(R.id.new_email_back_cancel);
	}

	private void setListener() {
		localBackNotSave.setOnClickListener(this);
		localBackSave.setOnClickListener(this);
		localCancel.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_email_back_only:
			// NewEmailActivity.localHandler must be set before this is clicked, or this call
			// throws.
			NewEmailActivity.localHandler.sendEmptyMessage(100001);
			finish();
			break;

		case R.id.new_email_back_save:
			// setValue runs before message 104 is posted, so its values are already set when the
			// message is queued.
			NewEmailActivity.setValue(true, 1);
			NewEmailActivity.localHandler.sendEmptyMessage(104);
			NewEmailActivity.isShowDialog = false;
			finish();
			break;

		case R.id.new_email_back_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only on first creation.
		ActivityUtil.HHCS(BackEmailPop.this);//会话校验
	}

}
