/*
 * Draws a list of track points as a polyline scaled to fit the view inside a 40 px margin, without
 * a map. setTrack stores the list and invalidates. onDraw finds the points' bounding box, shrinks
 * longitude by the cosine of the middle latitude, picks one scale that fits both spans and centres
 * the result. It then draws the path with a green dot on the first point and a red dot on the
 * last; an empty list shows a placeholder text instead.
 */
package com.zenrolix.ui.activity.sport.runtracker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.obtelio.app.android.sports.po.MonitorSportsLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动轨迹图（不用地图库）：把轨迹点按经纬度等比缩放画成折线，绿点为起点，红点为终点（当前位置）
 */
public class TrackView extends View {

	private List<MonitorSportsLocation> mTrack = new ArrayList<MonitorSportsLocation>();
	private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(Color.parseColor("#2e9e5b"));
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setStrokeWidth(6);
		mTextPaint.setColor(Color.parseColor("#666666"));
		mTextPaint.setTextSize(36);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 设置轨迹点（按时间先后）
	 */
	public void setTrack(List<MonitorSportsLocation> track) {
		// null becomes an empty list; a given list is kept by reference, so later changes to it
		// show on the next draw.
		mTrack = track == null ? new ArrayList<MonitorSportsLocation>() : track;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.parseColor("#eef5f0"));
		if (mTrack.isEmpty()) {
			canvas.drawText("暂无轨迹数据", getWidth() / 2, getHeight() / 2, mTextPaint);
			return;
		}
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (MonitorSportsLocation l : mTrack) {
			minLat = Math.min(minLat, l.getLatitude());
			maxLat = Math.max(maxLat, l.getLatitude());
			minLng = Math.min(minLng, l.getLongitude());
			maxLng = Math.max(maxLng, l.getLongitude());
		}
		// 经度按纬度余弦折算，使东西、南北方向比例一致
		double cos = Math.cos(Math.toRadians((minLat + maxLat) / 2));
		double spanX = (maxLng - minLng) * cos;
		double spanY = maxLat - minLat;
		float pad = 40;
		double w = getWidth() - 2 * pad;
		double h = getHeight() - 2 * pad;
		// Takes the larger degrees-per-pixel ratio so the longer side fills the box: spanX 0.01
		// and spanY 0.005 on a 400 by 400 area give 0.000025 and a scale of 40000 px per degree,
		// so the track is 400 px wide, 200 px tall and starts 140 px from the top.
		double span = Math.max(spanX / w, spanY / h);
		// One point, or all points equal, gives span 0; scale 0 then puts every point at the
		// centre rather than dividing by zero.
		double scale = span == 0 ? 0 : 1 / span;
		float offX = (float) (pad + (w - spanX * scale) / 2);
		float offY = (float) (pad + (h - spanY * scale) / 2);

		Path path = new Path();
		float x = 0, y = 0;
		for (int i = 0; i < mTrack.size(); i++) {
			MonitorSportsLocation l = mTrack.get(i);
			x = offX + (float) ((l.getLongitude() - minLng) * cos * scale);
			// Latitude is flipped because screen y grows downward, so maxLat lands on the top edge
			// of the box.
			y = offY + (float) ((maxLat - l.getLatitude()) * scale);
			if (i == 0) {
				path.moveTo(x, y);
				mPointPaint.setColor(Color.parseColor("#2e9e5b"));
				canvas.drawCircle(x, y, 12, mPointPaint);
			} else {
				path.lineTo(x, y);
			}
		}
		canvas.drawPath(path, mLinePaint);
		// x and y still hold the last point after the loop, so the red end dot lands there; with a
		// single point it covers the green start dot.
		mPointPaint.setColor(Color.parseColor("#e53935"));
		canvas.drawCircle(x, y, 12, mPointPaint);
	}

}
