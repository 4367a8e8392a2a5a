/*
 * A toggle drawn entirely in code as a rounded track with a white knob. A click flips the state,
 * redraws the view and reports the new state to the listener. setChecked only redraws, so changes
 * made from code never call back.
 */
package com.zenrolix.ui.activity.monitor.aaa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换开/关并通知监听；setChecked只改变显示，不通知监听
 */
public class WiperSwitch extends View {

	private boolean checked = false;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public interface OnChangedListener {
		public void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

	public WiperSwitch(Context context) {
		super(context);
		// Made clickable so that taps reach performClick.
		setClickable(true);
	}

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		checked = !checked;
		invalidate();
		if (listener != null) {
			listener.OnChanged(this, checked);
		}
		// Calling super keeps the standard click handling, such as any OnClickListener and the
		// accessibility event.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Requests 52 by 28 dp, adjusted by the parent's measure specs; at density 2 that is 104
		// by 56 px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		// 开为绿色底、滑块在右；关为灰色底、滑块在左
		paint.setColor(checked ? Color.parseColor("#2e9e5b") : Color.parseColor("#bbbbbb"));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob radius leaves a 3 px inset inside the track, and its centre sits half a height
		// from the active end.
		float r = h / 2 - 3;
		canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
	}

}
