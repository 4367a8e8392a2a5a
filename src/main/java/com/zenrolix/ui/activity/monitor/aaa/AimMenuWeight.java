/*
 * Bottom popup with two number wheels for picking a weight to one decimal place: the whole part
 * runs from 30 to 200 and the tenth from 0 to 9. It preselects a value from UserStorage's target
 * weight, or from the constructor default when that text is empty. On save it rebuilds the value
 * from the wheel positions and passes it to onSave. The constructor inflates the view, wraps it in
 * a UUPopupWindow and loads the animations, in that order; showMenu then displays the popup and
 * dismiss closes it.
 */
package com.zenrolix.ui.activity.monitor.aaa;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.obtelio.app.android.uc.po.UserStorage;
import cn.obtelio.app.android.weight.service.WeightManager;

import com.zenrolix.R;
import com.zenrolix.ui.activity.food.ada.UUPopupWindow;
import com.zenrolix.ui.activity.usercenter.gjview.NumericWheelAdapter;
import com.zenrolix.ui.activity.usercenter.gjview.WheelView;

public class AimMenuWeight {
	/**
	 * Receiver of the saved weight; when null, saving just closes the popup.
	 */
	private onSave monSave;
	// Main View
	private View menuView_main;
	// Button
	private TextView btn1, btn2;
	private WheelView integerWheel,decimalWheel;
	/**
	 * Starting wheel positions, set by initToday before the wheels get their adapters. The integer
	 * position is the weight minus 30 because that wheel starts at 30.
	 */
	int integerIndex,decimalIndex;
	// Animation
	private Animation enterAnimation, exitAnimation;
	// Context
	private Context mContext;
	private WeightManager weightManager;
	private LayoutInflater inflater;
	private UUPopupWindow menuPop;
	UserStorage mPersonalInfo;
	/**
	 * Fallback weight that initToday uses when the stored target weight text is empty.
	 */
	private double defaut;
	/**
	 * Valid only once the constructor has run, since the constructor creates menuPop.
	 */
	public void SetOnDismissListener(UUPopupWindow.OnDismissListener mOnDismissListener) {
		menuPop.setOnDismissListener(mOnDismissListener);
	}
	public AimMenuWeight(Context mContext,onSave monSave,double defaut) {
		this.defaut=defaut;
		this.monSave = monSave;
		this.mContext = mContext;
		weightManager=WeightManager.get(mContext);
		// Must run first because it creates menuView_main, which the popup wraps.
		initComponent();
		menuPop = new UUPopupWindow(menuView_main, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Animation
		initAnimation();
		// Focus in touch mode lets the content view receive key events, so the key listener below
		// can close the popup.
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
				// Returning true consumes every key, including MENU and BACK on key-down, so none
				// reach the activity while this view has focus.
				return true;
			}
		});
		menuPop.setBackgroundDrawable(new BitmapDrawable());
		// exitAnimation is loaded by initAnimation just above, so that call must come before this
		// one.
		menuPop.initAni(menuView_main, exitAnimation);
		menuPop.setFocusable(true);
		menuPop.update();
		menuPop.setOutsideTouchable(false);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.menu_weight_quxiao:
					dismiss();
					break;
				case R.id.menu_weight_baocun:
					if (monSave != null) {
						// The integer addition runs before the string join: positions 42 and 5
						// give "72.5", which is passed on as 72.5.
						monSave.onsuccess(Double.parseDouble(integerWheel.getCurrentItem()+30+"."+decimalWheel.getCurrentItem()));
					}
					dismiss();
					break;
			}
		}
	};
	private void initComponent() {
		inflater = LayoutInflater.from(mContext);
		menuView_main = inflater.inflate(R.layout.menu_weight, null);
		btn1 = (TextView) menuView_main.findViewById(R.id.menu_weight_quxiao);
		btn2 = (TextView) menuView_main.findViewById(R.id.menu_weight_baocun);
		integerWheel = (WheelView) menuView_main
				.findViewById(R.id.menu_weight_wv1);
		decimalWheel = (WheelView) menuView_main
				.findViewById(R.id.menu_weight_wv2);
		initToday();
		integerWheel.setAdapter(new NumericWheelAdapter(30, 200));
		integerWheel.TEXT_SIZE = (int) mContext.getResources().getDimension(
				R.dimen.data_picker_text_size);
		integerWheel.setCurrentItem(integerIndex);

		decimalWheel.setAdapter(new NumericWheelAdapter(0, 9,"."));
		decimalWheel.TEXT_SIZE = (int) mContext.getResources().getDimension(
				R.dimen.data_picker_text_size);
		decimalWheel.setCurrentItem(decimalIndex);
		btn1.setOnClickListener(clickListener);
		btn2.setOnClickListener(clickListener);
	}

	private void initAnimation() {
		enterAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.enter_menu_main);
		exitAnimation = AnimationUtils.loadAnimation(mContext,
				R.anim.exit_menu_main);

	}
	protected void setResult(int i, Intent intt) {

	}

	public void showMenu(int pb) {
		menuPop.showAtLocation(menuView_main, Gravity.BOTTOM, 0, pb);
		menuView_main.startAnimation(enterAnimation);
	}
	public interface onSave {
		public void onsuccess(double dou);
	}
	public void dismiss() {
		menuPop.dismiss();
	}
	private void initToday(){
		mPersonalInfo=new UserStorage(mContext);
		// The target weight is turned into text first. Empty text counts as no target, and the
		// constructor default is used instead.
		if((mPersonalInfo.getTargetWeight()+"").isEmpty()){
			// The weight text is split on the dot: 65.3 gives "65" and "3", so integerIndex
			// becomes 35 and decimalIndex becomes 3. A value of 70.0 gives decimalIndex 0.
			String[] sarry = (defaut+"").split("\\.");
			if(sarry.length>0){
				integerIndex= Integer.parseInt(sarry[0]);
				// Only values of 30 or more are shifted, since the wheel's first item is 30.
				if(integerIndex>=30){
					integerIndex=integerIndex-30;
				}
			}
			if(sarry.length>1)
				decimalIndex= Integer.parseInt(sarry[1]);
		}else{
			String[] sarry = (mPersonalInfo.getTargetWeight()+"").split("\\.");
			if(sarry.length>0){
				integerIndex= Integer.parseInt(sarry[0]);
				if(integerIndex>=30){
					integerIndex=integerIndex-30;
				}
			}
			decimalIndex= Integer.parseInt(sarry[1]);
		}
	}
}
