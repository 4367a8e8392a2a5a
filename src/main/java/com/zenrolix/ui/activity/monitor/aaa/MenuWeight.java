/*
 * Bottom popup with two number wheels for choosing a weight to one decimal place: the whole part
 * runs from 30 to 200 and the tenth from 0 to 9. It preselects from the first record returned by
 * WeightManager.getALL, or from the constructor default when there are no records. On save it
 * joins the wheel positions back into a double for onSave. The constructor inflates the view,
 * wraps it in a UUPopupWindow and loads the animations, in that order; showMenu displays the
 * popup, and cancel, MENU or BACK close it.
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

import cn.obtelio.app.android.weight.po.Weight;
import cn.obtelio.app.android.weight.service.WeightManager;

import com.zenrolix.R;
import com.zenrolix.ui.activity.food.ada.UUPopupWindow;
import com.zenrolix.ui.activity.usercenter.gjview.NumericWheelAdapter;
import com.zenrolix.ui.activity.usercenter.gjview.WheelView;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.List;

public class MenuWeight {
	private onSave monSave;
	// Main View
	private View menuView_main;
	// Button
	private TextView btn1, btn2;
	private WheelView integerWheel,decimalWheel;
	/**
	 * Starting wheel positions filled in by initToday; the integer position is the weight less 30.
	 */
	int integerIndex,decimalIndex;
	// Animation
	private Animation enterAnimation, exitAnimation;
	// Context
	private Context mContext;
	private WeightManager weightManager;
	private LayoutInflater inflater;
	private UUPopupWindow menuPop;
	/**
	 * Weight records loaded in initToday; only the first entry is read.
	 */
	private List<Weight> mWeightList;
	private double defaut;
	public void SetOnDismissListener(UUPopupWindow.OnDismissListener mOnDismissListener) {
		menuPop.setOnDismissListener(mOnDismissListener);
	}
	public MenuWeight(Context mContext,onSave monSave,double defaut) {
		this.defaut=defaut;
		this.monSave = monSave;
		this.mContext = mContext;
		weightManager=WeightManager.get(mContext);
		// Creates menuView_main, so it must run before the popup wraps that view.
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
				// Every key is consumed, so MENU and BACK never pass to the activity while the
				// popup has focus.
				return true;
			}
		});
		menuPop.setBackgroundDrawable(new BitmapDrawable());
		// exitAnimation is set by initAnimation just above, so that call must come first.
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
					Log.e("目标体重"," 目标体重  ---》");
					dismiss();
					break;
				case R.id.menu_weight_baocun:
					Log.e("目标体重"," 目标体重  ---》");
					if (monSave != null) {
						// The integer addition runs before the join: position 40 with tenth 8
						// gives "70.8", which is passed on as 70.8.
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
		mWeightList=weightManager.getALL();
		// With no records the constructor default is used: 58.6 splits into "58" and "6", giving
		// positions 28 and 6.
		if(mWeightList.isEmpty()){
			String[] sarry = (defaut+"").split("\\.");
			if(sarry.length>0){
				integerIndex= Integer.parseInt(sarry[0]);
				// The shift applies only to values of 30 or more, because the wheel's first item
				// is 30.
				if(integerIndex>=30){
					integerIndex=integerIndex-30;
				}
			}
			if(sarry.length>1)
				decimalIndex= Integer.parseInt(sarry[1]);
		}else{
			// The record's weight is turned into text and split on the dot, so 70.0 yields
			// positions 40 and 0.
			String[] sarry = (mWeightList.get(0).getWeight()+"").split("\\.");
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
