/*
 * Records, confirms, changes or removes the stored gesture pattern through a step counter advanced
 * in onPatternDetected. Step 1 checks a drawing against the saved pattern, step 2 captures a new
 * one, and step 3 requires the same drawing again before it is saved under LOCK_KEY via
 * LockPatternView.patternToString. The result code tells the caller what happened: 1 after a
 * first-time setup, 2 after changing or closing an existing lock, 3 for skip and RESULT_OK for the
 * back row. Drawings shorter than four cells are rejected at every step.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;
import com.welmerex.exmobi.engineer.client.jsctoaex.util.ActivityUtil;
import com.welmerex.exmobi.engineer.client.jsctoaex.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;

public class LockSetupActivity extends Activity implements
		LockPatternView.OnPatternListener, View.OnClickListener {
	private static final String TAG = "LockSetupActivity";
	public static final String LOCK_KEY = "lock_key";

	private LockPatternView lockPatternView;
	private List<LockPatternView.Cell> lockPattern;

	private TextView lockTitle;
	private TextView manageLockSkip;
	private TextView lockMessage;
	private RelativeLayout titleBack;
	private TextView titleContent;
	private TextView titleReset;
	/**
	 * 1 means verify the existing pattern, 2 means first drawing of a new one, and 3 means confirm
	 * drawing; onCreate picks 1 or 2 from whether a pattern is stored.
	 */
	private int step = 1;
	/**
	 * Set to 1 when no pattern existed on entry and 2 when one did; passed to setResult on
	 * success.
	 */
	private int result;// 返回结果标识
	
	/**
	 * When true, a correct step-1 match removes the saved pattern instead of moving on to record a
	 * new one.
	 */
	boolean isClose = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_setup);

		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockPatternView.setOnPatternListener(this);

		titleContent = (TextView) findViewById(R.id.title_content);
		lockTitle = (TextView) findViewById(R.id.lock_title);
		manageLockSkip=(TextView)findViewById(R.id.manage_lock_skip_textview);	
		manageLockSkip.setOnClickListener(this);
		lockMessage = (TextView) findViewById(R.id.lock_message);
		titleBack = (RelativeLayout) findViewById(R.id.title_back_layout);
		titleBack.setOnClickListener(this);
		titleReset = (TextView) findViewById(R.id.title_reset);
		titleReset.setOnClickListener(this);
		
		String lockPattenString = ActivityUtil.getPreference(this, LOCK_KEY,
				null);
		
		this.isClose  = getIntent().getBooleanExtra("isClose", false);
	
		if (lockPattenString!=null){
			// 如果原来的有，需要先比较是否相同
			this.result = 2;
			this.step = 1;
			this.lockPattern = LockPatternView.stringToPattern(lockPattenString);
			lockTitle.setText(R.string.lock_raw);
			manageLockSkip.setVisibility(View.GONE);
			
			titleContent.setText(R.string.lock_valid);
		}else if (lockPattenString==null){
			// 如果原来的没有，则直接绘制
			titleContent.setText(R.string.lock_setup);
			this.result = 1;
			step = 2;
			
			// fromValid marks the first-launch path from LockValidActivity, where the back row is
			// hidden and a skip option is offered instead.
			boolean fromValid = getIntent().getBooleanExtra("fromValid", false);
			if(fromValid){
				titleBack.setVisibility(View.GONE);
				manageLockSkip.setVisibility(View.VISIBLE);
			}else{
				titleBack.setVisibility(View.VISIBLE);
				manageLockSkip.setVisibility(View.GONE);
			}
			
			lockTitle.setText(R.string.lock_draw);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_back_layout:
			// LockValidActivity's onActivityResult has no case for RESULT_OK.
			setResult(RESULT_OK);
			finish();

			break;
		case R.id.title_reset:

			// Reset only returns to step 2 and discards the unconfirmed first drawing; it never
			// goes back to step 1, so an already verified old pattern is not asked for again.
			titleReset.setVisibility(View.GONE);
						
			// 重置第二次手势
			titleContent.setText(R.string.lock_setup);
			step = 2;
			lockPatternView.clearPattern();
			lockTitle.setText(R.string.lock_draw);
			
			break;
		case R.id.manage_lock_skip_textview:
			goLogin();
			break;
		
		}

	}
	
	
	private void goLogin(){
		setResult(3);
		finish();
	}

	@Override
	public void onPatternStart() {
		Log.d(TAG, "onPatternStart");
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
		
		// Example: a three-cell drawing shows the too-short error at any step, and the step stays
		// the same.
		if(pattern.size()<4){
			displayError(R.string.lock_pattern_toshort_invalid);
		}else if (step == 1) {
			// 原有的手势密码
			boolean flag = pattern.equals(lockPattern);
			if (flag) {
				
				// 判断如果是关闭操作
				if(isClose){
					// 图案清空
					Toast.makeText(this, "关闭成功", Toast.LENGTH_LONG).show();
					
					lockPatternView.clearPattern();
					ActivityUtil.removePreference(this, LOCK_KEY);
					setResult(result);
					
					finish();
				}
				
				
				step = 2;
				// 图案清空
				lockPatternView.clearPattern();
				lockTitle.setText(R.string.lock_draw);
				titleContent.setText(R.string.lock_setup);
				
			} else {
				// 显示类型
				displayError(R.string.lock_pattern_error);
				
			}

		} else if (step == 2) {
			// 首次绘制手势密码
			lockPattern = new ArrayList<LockPatternView.Cell>(pattern);
			lockTitle.setText(R.string.lock_draw_again);
			step = 3;
			lockPatternView.clearPattern();
			
			titleReset.setVisibility(View.VISIBLE);

		} else if (step == 3) {
			// 二次绘制手势密码比较匹配
			boolean flag = pattern.equals(lockPattern);
			if (flag) {
				
				Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
				
				lockPatternView.clearPattern();
				
				ActivityUtil.savePreference(this, LOCK_KEY,
						LockPatternView.patternToString(lockPattern));
				setResult(result);
				finish();
			} else {
				displayError(R.string.lock_draw_error);
			}

		}

	}

	/**
	 * Marks the drawing wrong, shows msg and blocks input. After 1000 ms it clears the message and
	 * the view and re-enables input. The step is unchanged, so the next drawing is judged by the
	 * same step.
	 */
	public void displayError(int msg) {

		lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		lockMessage.setText(msg);
		lockPatternView.disableInput();

		// 延时后清除错误提示并恢复输入
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				lockMessage.setText("");
				lockPatternView.clearPattern();
				lockPatternView.enableInput();
			}
		}, 1000);
	}

}
