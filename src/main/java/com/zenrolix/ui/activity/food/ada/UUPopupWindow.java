/*
 * A popup window whose dismiss first plays an exit animation on a chosen view and closes only
 * after the animation's duration has passed. Without initAni it closes at once like a plain
 * PopupWindow.
 */
package com.zenrolix.ui.activity.food.ada;

import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * 弹出菜单：initAni给出的退出动画在关闭时先在内容上播放，播完才关闭
 */
public class UUPopupWindow extends PopupWindow {

	private View mAniView;
	private Animation mExitAnimation;
	private boolean mDismissing = false;

	public UUPopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	/**
	 * 设置关闭时播放退出动画的view和动画
	 */
	public void initAni(View aniView, Animation exitAnimation) {
		mAniView = aniView;
		mExitAnimation = exitAnimation;
	}

	@Override
	public void dismiss() {
		// Closes at once when no animation was set or the popup is not showing.
		if (mAniView == null || mExitAnimation == null || !isShowing()) {
			super.dismiss();
			return;
		}
		// 动画播放中再次关闭不重复处理
		if (mDismissing) {
			return;
		}
		// Cleared inside the delayed task just before the real dismiss runs.
		mDismissing = true;
		mAniView.startAnimation(mExitAnimation);
		// The real dismiss is posted with a delay equal to the animation's duration, not tied to
		// an animation-end callback.
		mAniView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mDismissing = false;
				// 界面已关闭时弹窗已随窗口移除
				if (mAniView.getWindowToken() != null) {
					UUPopupWindow.super.dismiss();
				}
			}
		}, mExitAnimation.getDuration());
	}

}
