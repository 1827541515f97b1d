/*
 * A vertical picker that draws the current adapter item in black on a tinted band. Up to two
 * neighbours above and below are drawn in grey, and none are drawn past either end of the list.
 * Dragging builds up an offset. Each half item of travel moves currentItem by one and calls the
 * listeners added with addChangingListener. Lifting or cancelling snaps the offset back to zero.
 * setCurrentItem, setAdapter and drags all read the adapter, so one must be set before any of them
 * is used.
 */
package com.welmerex.exmobi.engineer.client.jsctoaex.widget.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：显示当前项和上下各两项，上下拖动切换当前项。
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private float lastY, offset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		// Rows are twice the text size: 18sp at scaledDensity 2 gives 36px text in 72px rows.
		// onMeasure asks for five rows.
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Re-applying the current index clamps it to the new adapter's size and notifies listeners
		// if it had to move.
		setCurrentItem(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		// Listeners fire only when the clamped index differs from the old one. The view is redrawn
		// either way.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * 5, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		paint.setColor(0xFFD6E8F8);
		canvas.drawRect(0, cy - itemHeight / 2f, getWidth(), cy + itemHeight / 2f, paint);
		for (int i = -2; i <= 2; i++) {
			int index = currentItem + i;
			if (adapter != null && index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? 0xFF000000 : 0xFF808080);
				// The row's centre plus the drag offset, plus a third of the text size, places the
				// text's baseline so the glyphs sit roughly centred in the row.
				canvas.drawText(adapter.getItem(index), getWidth() / 2f, cy + i * itemHeight + offset + paint.getTextSize() / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 向下拖动显示前面的项，拖过半项即切换
			offset += ev.getY() - lastY;
			lastY = ev.getY();
			// With 72px rows, dragging down 40px makes the offset 40. That is more than 36, so the
			// offset becomes -32 and the previous item becomes current, drawn 32px above centre.
			// At either end of the list the loops stop and the text simply follows the finger.
			while (offset > itemHeight / 2f && currentItem > 0) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		default:
			// Covers lifting, cancelling and any other action: the offset resets so the current
			// item is drawn centred again.
			offset = 0;
			invalidate();
			break;
		}
		// Returning true keeps the view receiving the moves of the same gesture.
		return true;
	}
}
