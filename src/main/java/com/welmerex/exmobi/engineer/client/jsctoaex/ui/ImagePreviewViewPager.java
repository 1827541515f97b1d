/*
 * ViewPager whose swiping can be switched off. When enableMove is false, both touch handlers
 * return false before the pager sees the event, so the current page stays put.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 预览翻页：页面加载时可禁止左右滑动。
 */
public class ImagePreviewViewPager extends ViewPager {

	private boolean enableMove = true;

	public ImagePreviewViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEnableMove(boolean enableMove) {
		this.enableMove = enableMove;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Short-circuit: when moving is disabled the parent handler is never called, so no drag
		// can start.
		return enableMove && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return enableMove && super.onTouchEvent(ev);
	}
}
