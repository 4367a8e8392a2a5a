/*
 * Bottom popup for recording sleep: two wheels pick hours and minutes, and three text labels pick
 * a quality. The chosen label is drawn in a highlight colour and the other two in a neutral one.
 * Constructor defaults set the starting wheel positions and which label is highlighted. Saving
 * passes the raw wheel positions and the current quality string to onSave, while cancelling, MENU
 * or BACK only close the popup. The view is inflated before the UUPopupWindow wraps it, and the
 * exit animation is loaded before initAni receives it.
 */
package com.zenrolix.ui.activity.monitor.aaa;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.ui.activity.food.ada.UUPopupWindow;
import com.zenrolix.ui.activity.usercenter.gjview.NumericWheelAdapter;
import com.zenrolix.ui.activity.usercenter.gjview.WheelView;

public class MenuSleep {
	private onSave monSave;
	// Main View
	private View menuView_main;
	// Button
	private TextView btn1, btn2;
	private WheelView hourWheel,minuteWheel;
	private TextView excellentText,mediumText,poorText;
	// Animation
	private Animation enterAnimation, exitAnimation;
	// Context
	private Context mContext;
	private LayoutInflater inflater;
	private UUPopupWindow menuPop;
	/**
	 * Current quality label. It starts at the first option and changes only through
	 * qualityClickListener or a matching defaut_s.
	 */
	private String quality="优";
	/**
	 * The defaults are stored before initComponent runs, because initComponent reads them to place
	 * the wheels and the highlight.
	 */
	private int defaut_h;
	private int defaut_m;
	private String defaut_s;
	/**
	 * Each case sets quality and recolours all three labels, so exactly one label is highlighted
	 * after any tap.
	 */
	private View.OnClickListener qualityClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.menu_sleep_text1:
					quality="优";
					excellentText.setTextColor(Color.parseColor("#009933"));
					mediumText.setTextColor(Color.parseColor("#333333"));
					poorText.setTextColor(Color.parseColor("#333333"));
					break;
				case R.id.menu_sleep_text2:
					quality="中";
					mediumText.setTextColor(Color.parseColor("#009933"));
					excellentText.setTextColor(Color.parseColor("#333333"));
					poorText.setTextColor(Color.parseColor("#333333"));
					break;
				case R.id.menu_sleep_text3:
					quality="差";
					poorText.setTextColor(Color.parseColor("#009933"));
					mediumText.setTextColor(Color.parseColor("#333333"));
					excellentText.setTextColor(Color.parseColor("#333333"));
					break;
			}
		}
	};
	public void SetOnDismissListener(UUPopupWindow.OnDismissListener mOnDismissListener) {
		menuPop.setOnDismissListener(mOnDismissListener);
	}
	public MenuSleep(Context mContext,onSave monSave,int defaut_h,int defaut_m,String defaut_s) {
		this.defaut_h=defaut_h;
		this.defaut_m=defaut_m;
		this.defaut_s=defaut_s;
		this.monSave = monSave;
		this.mContext = mContext;
		// Must run before the popup is created, since it inflates menuView_main.
		initComponent();
		menuPop = new UUPopupWindow(menuView_main, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Animation
		initAnimation();
		menuView_main.setFocusableInTouchMode(true);
		menuView_main.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU && menuPop.isShowing()
						&& event.getAction() == KeyEvent.ACTION_UP) {
					menuPop.dismiss();
				} else if (keyCode == KeyEvent.KEYCODE_BACK
						&& menuPop.isShowing()
						&& event.getAction() == KeyEvent.ACTION_UP) {
					menuPop.dismiss();
				}
				// Consuming every key keeps MENU and BACK from reaching the activity while the
				// popup has focus.
				return true;
			}
		});
		menuPop.setBackgroundDrawable(new BitmapDrawable());
		menuPop.initAni(menuView_main, exitAnimation);
		menuPop.setFocusable(true);
		menuPop.update();
		menuPop.setOutsideTouchable(false);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.menu_sleep_quxiao:
					dismiss();
					break;
				case R.id.menu_sleep_baocun:
					if (monSave != null) {
						// Wheel positions are passed on unchanged. Both wheels start at 0, so
						// position 7 on the hour wheel stands for hour 7.
						monSave.onsuccess(hourWheel.getCurrentItem(),minuteWheel.getCurrentItem(),quality);
					}
					dismiss();
					break;
			}
		}
	};
	private void initComponent() {
		inflater = LayoutInflater.from(mContext);
		menuView_main = inflater.inflate(R.layout.menu_sleep, null);
		btn1 = (TextView) menuView_main.findViewById(R.id.menu_sleep_quxiao);
		btn2 = (TextView) menuView_main.findViewById(R.id.menu_sleep_baocun);
		excellentText = (TextView) menuView_main.findViewById(R.id.menu_sleep_text1);
		mediumText = (TextView) menuView_main.findViewById(R.id.menu_sleep_text2);
		poorText = (TextView) menuView_main.findViewById(R.id.menu_sleep_text3);
		excellentText.setOnClickListener(qualityClickListener);
		mediumText.setOnClickListener(qualityClickListener);
		poorText.setOnClickListener(qualityClickListener);
		btn1.setOnClickListener(clickListener);
		btn2.setOnClickListener(clickListener);
		hourWheel = (WheelView) menuView_main.findViewById(R.id.menu_sleep_wv1);
		minuteWheel = (WheelView) menuView_main.findViewById(R.id.menu_sleep_wv2);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 24));
		hourWheel.TEXT_SIZE = (int) mContext.getResources().getDimension(
				R.dimen.data_picker_text_size);
		// An hour of 0 is treated as unset and replaced by 8, so hour 0 is never preselected.
		if(defaut_h==0){
			defaut_h=8;
		}
		hourWheel.setCurrentItem(defaut_h);

		minuteWheel.setAdapter(new NumericWheelAdapter(0, 60));
		minuteWheel.TEXT_SIZE = (int) mContext.getResources().getDimension(
				R.dimen.data_picker_text_size);
		// The minute default is used directly as the wheel position. If defaut_s below matches
		// none of the three labels, no label is recoloured and quality keeps its initial value.
		minuteWheel.setCurrentItem(defaut_m);
		// The highlight colours here must stay in step with qualityClickListener, so that reopening
		// the menu shows the same selection state.
		if(defaut_s.equals("优")){
			quality="优";
			excellentText.setTextColor(Color.parseColor("#009933"));
			mediumText.setTextColor(Color.parseColor("#333333"));
			poorText.setTextColor(Color.parseColor("#333333"));
		}else if(defaut_s.equals("中")){
			quality="中";
			mediumText.setTextColor(Color.parseColor("#009933"));
			excellentText.setTextColor(Color.parseColor("#333333"));
			poorText.setTextColor(Color.parseColor("#333333"));
		} else if(defaut_s.equals("差")){
			quality="差";
			poorText.setTextColor(Color.parseColor("#009933"));
			mediumText.setTextColor(Color.parseColor("#333333"));
			excellentText.setTextColor(Color.parseColor("#333333"));
		}
	}

	private void initAnimation() {
		enterAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.enter_menu_main);
		exitAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.exit_menu_main);

	}

	/**
	 * Anchors the popup to the bottom of the window with pb as the vertical offset, then plays the
	 * enter animation on the content.
	 */
	public void showMenu(int pb) {
		menuPop.showAtLocation(menuView_main, Gravity.BOTTOM, 0, pb);
		menuView_main.startAnimation(enterAnimation);
	}
	/**
	 * Receives the hour and minute wheel positions and the chosen quality label.
	 */
	public interface onSave {
		public void onsuccess(int hour,int minute,String quality);
	}
	public void dismiss() {
		menuPop.dismiss();
	}
}
