/*
 * Closes the screen when the user flings to the right. Every touch reaches the gesture detector
 * first, through dispatchTouchEvent. A fling counts if it moves right by more than 100
 * density-independent pixels and more than twice as far sideways as up or down. It then finishes
 * the activity with a slide-to-the-right animation.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.welmerex.exmobi.engineer.client.jsctoaex.R;

/**
 * 右滑关闭的Activity基类：水平向右滑动足够远时关闭当前界面。
 */
public class SwipeBackActivity extends Activity {

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The threshold is converted to pixels: at density 2 a fling must travel more than 200px
		// to the right.
		final int minDistance = (int) (100 * getResources().getDisplayMetrics().density);
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A fling without its down event has no start point to measure from, so it is
				// ignored.
				if (e1 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				// 向右且以水平方向为主
				if (dx > minDistance && dx > 2 * Math.abs(e2.getY() - e1.getY())) {
					finish();
					// Set right after finish so that closing slides out to the right instead of
					// using the default transition.
					overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_right_out);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 已识别为右滑关闭时，界面内的控件只收到取消，不再触发点击
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
}
