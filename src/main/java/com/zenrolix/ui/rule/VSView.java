package com.zenrolix.ui.rule;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ScrollView;

/***
 * 纵向刻度尺滑动监听器
 */
public class VSView extends ScrollView{

	/**
	 * Defaults run from high to low, so ticks decrease as the view scrolls down.
	 */
	private int endKD = 60;// 结束刻度数
	private int startKD = 250;// 起始刻度数
	public interface onVSViewChanged{//定义滑动滚轴移动数据变化接口
		public void onChanged(int kd);
	}
	private onVSViewChanged mListener;//滑动滚轴移动数据变化事件
	
	public VSView(Context context) {
		super(context);
	}
	public VSView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public VSView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void init(onVSViewChanged l , int _startKD , int _endKD){//初始化参数
		startKD = _startKD;
		endKD = _endKD;
		this.mListener = l;
	}
	
	private int ruleHeight;
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {//如果滚轴移动了
		if(mListener != null){
			// The travel height is cached on the first scroll event and never recomputed
			// afterward.
			if(ruleHeight == 0) ruleHeight = (getChildAt(0).getHeight() - getHeight());//设置高
			// Integer arithmetic with a descending scale: start 250, end 60, travel 950 px, t=475
			// gives 250 - 190*475/950 = 155.
			mListener.onChanged(startKD - (startKD-endKD)*t/ruleHeight);//得到参数
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	private int kd;//目标刻度值
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Integer division truncates before Math.round, so the result is already whole;
			// applied as an absolute scrollTo, so it lands on kd from any offset.
			scrollTo(0, Math.round((kd-startKD)*ruleHeight/(endKD-startKD)));
		}
	};
	public void setKD(int _kd){//设置滚轴
		kd = _kd;
		// Checks every 10 ms until the child and the view both report a height, then hands the
		// scroll to the handler.
		new Thread(){
			@Override
			public void run() {
				boolean flag = true;
				while(flag){
					if(getChildAt(0).getHeight() > 0 && getHeight()>0){
						flag = false;
						ruleHeight = getChildAt(0).getHeight() - getHeight();
						mHandler.sendEmptyMessage(0);
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}.start();
	}

}
