/*
 * Wraps a vertical scale inflated from vrule_lay: a VSView rule that maps its scroll position to
 * an integer value, plus an image view. Setup and value setting are forwarded to the VSView.
 */
package com.zenrolix.ui.rule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrolix.R;

public class VerticalRuleView extends RelativeLayout{

	private VSView mScrollView;// 上下滑动刻度尺监听视图
	private View mImg; //滑动监听模拟滑动滚轴数值
	
	public VerticalRuleView(Context context) {
		super(context);
	}
	/**
	 * Only this constructor inflates the layout, so init, setKD and setImg all depend on it.
	 */
	public VerticalRuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.vrule_lay, this, true);
		mScrollView = (VSView) findViewById(R.id.vrule_lay_scroll);
		mImg = findViewById(R.id.vrule_lay_img);
	}
	public void init(VSView.onVSViewChanged l , int _startKg , int _endKg){//初始化
		mScrollView.init(l, _startKg, _endKg);
	}
	
	public void setKD(int _kg){//设置值
		mScrollView.setKD(_kg);
	}
	public void setImg(int img){//设置滚轴图像 
		mImg.setBackgroundResource(img);
	}
}
