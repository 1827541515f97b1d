/*
 * Shows the gesture-lock settings screen and offers actions based on whether a pattern is stored
 * under LOCK_KEY. With no stored pattern only the set-up row shows. With one stored, the modify
 * row shows plus either the forget row (when opened with fromValid) or the close row. Set-up,
 * modify and close open LockSetupActivity for a result, and onActivityResult re-reads the
 * preference to rebuild the rows; the forget row clears login state and returns result code 4 to
 * the caller.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.SwipeBackActivity;

public class LockManageActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private static final String TAG = "LockManageActivity";
	public static final String LOCK_KEY = "lock_key";

	RelativeLayout titleBackLayout,lockModifyLayout,lockForgetLayout,lockCloseLayout,lockInitLayout;

	TextView titleContent;
	
	/**
	 * Read once in onCreate from the launching intent and reused in onActivityResult, so the
	 * forget-versus-close choice stays fixed while this screen lives.
	 */
	boolean fromValid=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_setting);

		titleContent = (TextView) findViewById(R.id.title_content);
		titleContent.setText("手势密码");

		lockModifyLayout = (RelativeLayout) findViewById(R.id.lock_modify_layout);
		lockForgetLayout= (RelativeLayout) findViewById(R.id.lock_forget_layout);
		lockCloseLayout= (RelativeLayout) findViewById(R.id.lock_close_layout);
		lockInitLayout= (RelativeLayout) findViewById(R.id.lock_init_layout);
		titleBackLayout = (RelativeLayout) findViewById(R.id.title_back_layout);
		
		String lockPattenString = ActivityUtil.getPreference(this, LOCK_KEY,
				null);
		
		fromValid = getIntent().getBooleanExtra("fromValid", false);
		
		if (lockPattenString==null){
			lockInitLayout.setVisibility(View.VISIBLE);
		}else{
			lockModifyLayout.setVisibility(View.VISIBLE);
			
			if(fromValid){
				lockForgetLayout.setVisibility(View.VISIBLE);
			}else{
				lockCloseLayout.setVisibility(View.VISIBLE);
			}
		}
		

		// Listeners go on every row, hidden ones included, so a row made visible later by
		// onActivityResult responds without rebinding.
		lockModifyLayout.setOnClickListener(this);
		lockForgetLayout.setOnClickListener(this);
		lockCloseLayout.setOnClickListener(this);
		lockInitLayout.setOnClickListener(this);
		titleBackLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lock_init_layout:
			toLockModify();
			
			break;
		case R.id.lock_modify_layout:
			toLockModify();

			break;
		case R.id.lock_forget_layout:
			reloginConfirm();

			break;
		case R.id.lock_close_layout:
			// isClose makes LockSetupActivity verify the current pattern and then delete it
			// instead of recording a new one.
			Intent toLockSetup = new Intent(this, LockSetupActivity.class);
			toLockSetup.putExtra("isClose", true);
			startActivityForResult(toLockSetup, 0);

			break;
		case R.id.title_back_layout:
			finish();
			break;
		}

	}

	/**
	 * 重新录入手势
	 */
	private void toLockModify() {
		
		// No fromValid extra is passed, so when no pattern exists the setup screen shows its back
		// row and hides its skip option.
		Intent toLockSetup = new Intent(LockManageActivity.this, LockSetupActivity.class);
		startActivityForResult(toLockSetup, 0);
		
	}


	/**
	 * 重新登录
	 */
	private void reloginConfirm(){
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("忘记手势密码,需要重新登录")
				.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						})
				.setNegativeButton("重新登录",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								
								// Before returning code 4, onLoginUnlock is set to "0" and
								// autoLogin is removed; LockValidActivity maps result code 4 to
								// its login path.
								ActivityUtil.savePreference(LockManageActivity.this,
										"onLoginUnlock", "0");
								ActivityUtil.removePreference(LockManageActivity.this,
										"autoLogin");
								setResult(4);

								finish();

							}

						}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String lockPattenString = ActivityUtil.getPreference(this, LOCK_KEY,
				null);
		
		
		// All four rows are hidden first because onCreate or an earlier result may have left any
		// of them visible. The onCreate rules then pick rows for the new stored state; for
		// example, after a close removed the pattern, only the set-up row remains.
		lockModifyLayout.setVisibility(View.GONE);
		lockForgetLayout.setVisibility(View.GONE);
		lockInitLayout.setVisibility(View.GONE);
		lockCloseLayout.setVisibility(View.GONE);
		
		
		if (lockPattenString==null){
			lockInitLayout.setVisibility(View.VISIBLE);
		}else{
			lockModifyLayout.setVisibility(View.VISIBLE);
			
			if(fromValid){
				lockForgetLayout.setVisibility(View.VISIBLE);
			}else{
				lockCloseLayout.setVisibility(View.VISIBLE);
			}
		}

	}

}
