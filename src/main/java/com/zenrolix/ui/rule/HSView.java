package com.zenrolix.ui.rule;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/***
 * 横向刻度尺滑动监听器
 */
public class HSView extends HorizontalScrollView{

	private double endKD = 200;// 结束刻度数
	private double startKD = 10;// 起始刻度数
	public interface onHSViewChanged{//定义滑动滚轴移动数据变化接口
		public void onChanged(double kd);
	}
	private onHSViewChanged mListener;//滑动滚轴移动数据变化
	
	public HSView(Context context) {
		super(context);
	}
	public HSView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HSView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Values replace the defaults of 10 and 200; the listener may be null, which disables
	 * callbacks.
	 */
	public void init(onHSViewChanged l , double _startKD , double _endKD){//初始化参数
		startKD = _startKD;
		endKD = _endKD;
		this.mListener = l;
	}
	
	private double ruleWidth;//定义尺的长度
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {//如果滚轴移动了
		if(mListener != null){
			// The travel width is cached on the first scroll event and never refreshed, so later
			// size changes keep the old value.
			if(ruleWidth == 0) ruleWidth = (getChildAt(0).getWidth() - getWidth());//设置宽
			// Maps scroll offset linearly onto the scale: offset 0 gives startKD, full travel
			// gives endKD. Example: start 10, end 200, travel 950 px, l=475 gives 105.
			mListener.onChanged(startKD + l*(endKD-startKD)/ruleWidth);//得到参数
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}
	private double kd;//目标刻度值
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Inverse of the scroll mapping, applied as an absolute scrollTo, so it lands on kd
			// from any offset.
			scrollTo((int) Math.round((kd - startKD) * ruleWidth / (endKD - startKD)), 0);
		}
	};
	public void setKD(double _kd){//设置滚轴
		kd = _kd;
		// Checks every 10 ms on a background thread until both widths are nonzero, then posts to
		// the handler so scrolling runs on the handler's thread.
		new Thread(){
			@Override
			public void run() {
				boolean flag = true;
				while(flag){
					if(getChildAt(0).getWidth() > 0 && getWidth()>0){
						flag = false;
						ruleWidth = getChildAt(0).getWidth() - getWidth();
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
