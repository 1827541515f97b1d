/*
 * Gates entry to the app behind the stored gesture pattern and routes the user to login or back to
 * the caller. onCreate takes one of three paths: on the first launch with no pattern it records
 * LOCK_FIRST and opens LockSetupActivity; with a saved pattern it waits for a drawing; otherwise
 * it goes straight to login. A correct drawing finishes this screen when launched with fromMain,
 * or else moves on to login. The manage link opens LockManageActivity, and its results are handled
 * in onActivityResult together with those of the setup screen.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.application.Session;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.CustomManagerTools;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.LockPatternView;

import java.util.List;

public class LockValidActivity extends Activity implements LockPatternView.OnPatternListener, View.OnClickListener{

	private static final String TAG = "LockValidActivity";
	
	public static final String LOCK_KEY="lock_key";
	public static final String LOCK_FIRST="lock_first";
	
	/**
	 * True only when onCreate launched the first-time setup; it lets a cancelled setup close this
	 * screen.
	 */
	private boolean firstScreen=false;
	private boolean fromMain = false;
	
	private LockPatternView lockPatternView;
	private TextView lockMessage;
	
	private List<LockPatternView.Cell> lockPattern;
	private TextView manageLock;
	private TextView loginOther;
	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long exitTime = 0;
	
	
	
	/**
	 * Releases session data through Session.exit, opens InputLoginActivity with an empty bundle
	 * and finishes, so this screen is not left beneath the login screen.
	 */
	private void goLogin(){
		// 释放全局数据
		Session.getInstance().exit();
		
		CustomManagerTools.getInstance().startActivity(LockValidActivity.this,
				com.welmerex.exmobi.engineer.client.jsctoaex.ui.InputLoginActivity.class,new Bundle());
		finish();
	}
	
	private void goManage(){
	
		Intent toLockManageIntent = new Intent();
		toLockManageIntent.setClass(LockValidActivity.this,LockManageActivity.class);
		toLockManageIntent.putExtra("fromValid",true);
		// Request code 4 is never examined; onActivityResult reacts to result code 4 from the
		// forget-pattern dialog.
		startActivityForResult(toLockManageIntent, 4);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_valid);

		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockPatternView.setOnPatternListener(this);
		
		lockMessage = (TextView) findViewById(R.id.lock_message);
		manageLock=(TextView)findViewById(R.id.manage_lock_textview);
		loginOther=(TextView) findViewById(R.id.login_other_textview);
		
		
		manageLock.setOnClickListener(this);
		loginOther.setOnClickListener(this);	
		
		
		this.fromMain = getIntent().getBooleanExtra("fromMain", false);
		
		String lockPattenString = ActivityUtil.getPreference(this,
				LOCK_KEY, null);
		String firstLock = ActivityUtil.getPreference(this,
				LOCK_FIRST, null);
		
		// LOCK_FIRST is written before setup starts, so first-time setup is offered only once. If
		// the user skips or leaves without saving, the next launch finds LOCK_FIRST set and no
		// pattern, and takes the login branch.
		if(lockPattenString==null && firstLock==null){
			ActivityUtil.savePreference(this, LOCK_FIRST, "1");
			//  手势未设置,直接去设置手势
			firstScreen = true;
			Intent toLockSetup = new Intent();
			toLockSetup.setClass(LockValidActivity.this,LockSetupActivity.class);
			toLockSetup.putExtra("fromValid",true);
			startActivityForResult(toLockSetup, 1);
			
		}else if(lockPattenString!=null){
			this.lockPattern = LockPatternView.stringToPattern(lockPattenString);
			
		}else{
			goLogin();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.manage_lock_textview:
			  goManage();
			  
			  break;
		  case R.id.login_other_textview:
			  
			  // autoLogin is removed only on this path; a correct pattern reaches goLogin with it
			  // kept.
			  ActivityUtil.removePreference(LockValidActivity.this,
						"autoLogin");
			  
			  goLogin();
			  
			  break;	
		 
		}
	}

	@Override
	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");
		
		lockMessage.setVisibility(View.GONE);
		
		
	}

	@Override
	public void onPatternCleared() {
		Log.d(TAG, "onPatternCleared");
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		Log.d(TAG, "onPatternCellAdded");
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		Log.d(TAG, "onPatternDetected");
		
		
		// The preference is read again for each drawing because LockManageActivity may have
		// changed or removed the pattern since onCreate. If the pattern is gone, the user is sent
		// to login.
		String lockPattenString = ActivityUtil.getPreference(this, LOCK_KEY,
				null);
		if(lockPattenString==null){
			goLogin();
			return;
		}
		this.lockPattern = LockPatternView.stringToPattern(lockPattenString);
		
		lockMessage.setVisibility(View.VISIBLE);
	
		boolean flag = pattern.equals(lockPattern);
		if(flag){
			lockMessage.setText(R.string.lock_pattern_success);
			lockPatternView.disableInput();

			// 延时后进入下一步
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					
					if(fromMain){
						finish();
					}else{
						goLogin();
					}
				}
			}, 1000);
		}else{
			
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
			lockMessage.setText(R.string.lock_pattern_error);
			lockPatternView.disableInput();

			// 延时后清除错误提示并恢复输入
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lockMessage.setText("");
					lockPatternView.clearPattern();
					lockPatternView.enableInput();
				}
			}, 800);
			
		}
		
		
		
	}
	

	
	
	/**
	 * Exiting needs a second back press within 2000 ms. With exitTime at 0, the first press always
	 * shows the toast. A second press 1500 ms later calls Session.exit and ends the process, while
	 * one 2500 ms later only shows the toast again. Returning true for back keeps the default
	 * handling from finishing the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag=false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {

				// 应用退出，必须清空数据及相关Activity
				Session.getInstance().exit();

				System.exit(0);

			}
			
			flag=true;
		} else {
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	 * Switches on resultCode, not requestCode. RESULT_CANCELED closes the app only if this was
	 * the first-launch setup. 1 and 4 go to login. Other codes do nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (resultCode) {
		
		case RESULT_CANCELED:
			if(firstScreen){
				Session.getInstance().exit();
				finish();
			}
			break;
			
		case 1:	
			goLogin();
	    	break;
		case 4:	
			goLogin();
	    	break;
		    
	}

	}

}
