/*
 * A vertical picker that draws the adapter's items around currentItem and moves the selection as
 * the user drags. onMeasure sizes it for VISIBLE_ITEMS rows of 2 * TEXT_SIZE pixels and the
 * adapter's widest item. onDraw shades the centre row and draws the neighbouring rows shifted by
 * the current drag. onTouchEvent turns each full row of drag into a step through setCurrentItem,
 * which notifies the listener.
 */
package com.zenrolix.ui.activity.usercenter.gjview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮：上下拖动选择adapter中的一项，当前项居中加粗显示
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	/** 文字大小（像素） */
	public int TEXT_SIZE = 24;

	private WheelAdapter adapter;
	private int currentItem;
	private onCurrentItemChange changeListener;
	private float lastY;
	/**
	 * Drag in pixels not yet turned into a whole row step; positive when the finger moves down.
	 */
	private float dragOffset;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public interface onCurrentItemChange {
		public void onChange(int index);
	}

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Clamps a selection that the new adapter is too short for, to 0 for an empty one; the
		// listener is not called for this change.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		// requestLayout is needed because the measured width depends on the adapter's maximum
		// length.
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 选中一项，超出范围时不变；选中项改变时通知监听
	 */
	public void setCurrentItem(int index) {
		// An equal index returns early, so the listener fires only on a real change.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		currentItem = index;
		invalidate();
		if (changeListener != null) {
			changeListener.onChange(index);
		}
	}

	public void setOnCurrentItemChange(onCurrentItemChange listener) {
		changeListener = listener;
	}

	private int itemHeight() {
		return TEXT_SIZE * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		int length = adapter == null ? 2 : adapter.getMaximumLength();
		// Room for the widest item plus two characters, using the width of "0"; without an adapter
		// 2 characters are assumed.
		int width = (int) (paint.measureText("0") * (length + 2));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int h = itemHeight();
		int centerY = getHeight() / 2;
		paint.setTextSize(TEXT_SIZE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0x2200AA88);
		canvas.drawRect(0, centerY - h / 2, getWidth(), centerY + h / 2, paint);
		// Draws one extra row past each edge, i from -3 to 3 for 5 visible rows, so rows sliding
		// in during a drag are already painted; indexes outside the adapter give null and are
		// skipped.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			paint.setFakeBoldText(i == 0);
			// Subtracting half of descent plus ascent centres the text on the row's middle.
			float y = centerY + i * h + dragOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragOffset = 0;
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// The cast truncates toward zero, so a step needs a full row: with TEXT_SIZE 24 (rows
			// of 48) a 100 px drag down gives 2 steps, moves the selection 2 items toward the
			// start and leaves 4 px of offset.
			int steps = (int) (dragOffset / itemHeight());
			if (steps != 0) {
				// Clamped to the adapter's range, so dragging past either end stays on the first
				// or last item.
				int next = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps));
				dragOffset -= steps * itemHeight();
				setCurrentItem(next);
			}
			invalidate();
			break;
		default:
			// On up, cancel or any other action the leftover offset is dropped, snapping the rows
			// back onto the centre.
			dragOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

}
