/*
 * Shows the stored weight records as a line chart. The activity copies WeightManager's records,
 * reverses them and passes them to ChartView. ChartView maps time to the x axis and weight to the
 * y axis inside a fixed padding, then draws the axes, points, connecting lines and spaced-out
 * labels. The same records are also written into the view's content description as a text list.
 */
package com.zenrolix.ui.activity.monitor.aaa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obtelio.app.android.weight.po.Weight;
import cn.obtelio.app.android.weight.service.WeightManager;

import com.zenrolix.R;
import com.zenrolix.ui.activity.main.KYActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 体重曲线：记录过的体重按称重时间从左到右连成折线
 */
public class WeightChart extends KYActivity implements View.OnClickListener {

	private View back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.monitor_weight_chart);
		TextView title = (TextView) findViewById(R.id.title_second1_text);
		title.setText("体重曲线");
		back = findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);

		// getALL按时间倒序，曲线从最早的一条画起
		List<Weight> list = new ArrayList<Weight>(WeightManager.get(this).getALL());
		Collections.reverse(list);
		FrameLayout frame = (FrameLayout) findViewById(R.id.weight_chart_frame);
		frame.addView(new ChartView(this, list));
	}

	@Override
	public void onClick(View v) {
		if (back == v) {
			finish();
		}
	}

	/**
	 * 折线图：横轴为时间，纵轴为体重；没有记录时显示提示
	 */
	static class ChartView extends View {
		/**
		 * Margin in pixels on every side of the plot area, leaving room for the labels.
		 */
		private static final int PADDING = 60;
		private List<Weight> list;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final SimpleDateFormat sdf = new SimpleDateFormat("M/d");

		ChartView(Context context, List<Weight> list) {
			super(context);
			this.list = list;
			StringBuffer sb = new StringBuffer();
			for (Weight weight : list) {
				sb.append(sdf.format(new Date(weight.getTime()))).append(" ").append(weight.getWeight()).append("KG\n");
			}
			// The accessibility text lists one record per line as month/day, weight and KG.
			setContentDescription(list.isEmpty() ? "没有您的体重记录" : sb.toString());
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			if (list.isEmpty()) {
				paint.setColor(Color.parseColor("#666666"));
				canvas.drawText("没有您的体重记录", getWidth() / 2, getHeight() / 2, paint);
				return;
			}
			float minW = Float.MAX_VALUE, maxW = 0;
			for (Weight weight : list) {
				minW = Math.min(minW, weight.getWeight());
				maxW = Math.max(maxW, weight.getWeight());
			}
			// One unit of margin above and below keeps points off the plot edges and avoids a zero
			// range when all weights are equal. For example, weights 60 and 62 map onto 59 to 63.
			minW -= 1;
			maxW += 1;
			// The x range depends on the list being in ascending time order.
			long minT = list.get(0).getTime();
			long maxT = list.get(list.size() - 1).getTime();
			float left = PADDING, right = getWidth() - PADDING;
			float top = PADDING, bottom = getHeight() - PADDING;

			// 坐标轴
			paint.setColor(Color.parseColor("#999999"));
			paint.setStrokeWidth(2);
			canvas.drawLine(left, bottom, right, bottom, paint);
			canvas.drawLine(left, top, left, bottom, paint);

			// 点多时隔几个点才写文字，免得重叠
			int step = Math.max(1, list.size() / 6);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < list.size(); i++) {
				Weight weight = list.get(i);
				// When the first and last times are equal, as with a single record, points go to
				// the horizontal centre instead of being divided by a zero span.
				float x = maxT == minT ? (left + right) / 2 : left + (right - left) * (weight.getTime() - minT) / (maxT - minT);
				// Heavier weights get a smaller y, because screen y grows downwards.
				float y = bottom - (bottom - top) * (weight.getWeight() - minW) / (maxW - minW);
				paint.setColor(Color.parseColor("#2e9e5b"));
				paint.setStrokeWidth(4);
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				canvas.drawCircle(x, y, 8, paint);
				if (i % step == 0 || i == list.size() - 1) {
					paint.setColor(Color.parseColor("#333333"));
					canvas.drawText(String.valueOf(weight.getWeight()), x, y - 16, paint);
					// Date labels sit one text height plus 8 px below the x axis.
					canvas.drawText(sdf.format(new Date(weight.getTime())), x, bottom + textSize + 8, paint);
				}
				lastX = x;
				lastY = y;
			}
		}
	}

}
