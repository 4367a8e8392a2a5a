/*
 * Wraps a horizontal scale inflated from hrule_lay: an HSView rule that turns its scroll offset
 * into a value, plus an image view. Range setup and value setting go straight to the HSView.
 */
package com.zenrolix.ui.rule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenrolix.R;

public class HorizontalRuleView extends RelativeLayout{

	private HSView mScrollView;// 左右滑动刻度尺滚动监听视图
	private View mImg;// 滑动滚轴视图

	public HorizontalRuleView(Context context) {
		super(context);
	}
	/**
	 * Only this constructor inflates the layout, so init, setKD and setImg all depend on it.
	 */
	public HorizontalRuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.hrule_lay, this, true);
		mScrollView = (HSView) findViewById(R.id.hrule_lay_scroll);
		mImg = findViewById(R.id.hrule_lay_img);
	}
	public void init(HSView.onHSViewChanged l , int _startKD , int _endKD){//初始化
		mScrollView.init(l, _startKD, _endKD);
	}
	
	public void setKD(double _kd){//设置值
		mScrollView.setKD(_kd);
	}
	
	public void setImg(int img){//设置滚轴图像
		mImg.setBackgroundResource(img);
	}
}
