/*
 * Turns a list of MonitorSports records into rows showing name, start time and a detail line. The
 * list is stored by reference, so changes to it show up once the adapter is notified. A record
 * that MonitorSportsManager reports as being tracked shows a monitoring notice in place of its
 * figures.
 */
package com.zenrolix.ui.activity.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;

import com.zenrolix.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 运动记录列表：每行为运动名称、开始时间、时长和热量，GPS运动另有距离
 */
public class AdapterSportShowRecord extends BaseAdapter {

	/**
	 * Two decimal places, e.g. 123.456 shows as 123.46.
	 */
	private static final DecimalFormat df = new DecimalFormat("0.00");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private LayoutInflater inflater;
	private MonitorSportsManager monitorSportsManager;
	private List<MonitorSports> recordList;

	public AdapterSportShowRecord(Context context, List<MonitorSports> recordList) {
		inflater = LayoutInflater.from(context);
		monitorSportsManager = MonitorSportsManager.get(context);
		this.recordList = recordList;
	}

	@Override
	public int getCount() {
		return recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the record's own id, not its position.
		return recordList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled row views are reused and only a missing one is inflated. All three text fields
		// are set below, so no stale text remains.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sport_show_record_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.sport_show_record_item_name);
		TextView time = (TextView) convertView.findViewById(R.id.sport_show_record_item_time);
		TextView detail = (TextView) convertView.findViewById(R.id.sport_show_record_item_detail);

		MonitorSports monitorSports = recordList.get(position);
		name.setText(monitorSports.getIsGPS() == 1 ? monitorSports.getSportsName() + "（GPS）" : monitorSports
				.getSportsName());
		time.setText(dateFormat.format(new Date(monitorSports.getStartTime())));

		StringBuilder sb = new StringBuilder();
		// While a record is being tracked, the notice replaces duration, calories, distance and
		// sync state.
		if (monitorSportsManager.isTrackingRun(monitorSports)) {
			sb.append("正在监测中...");
		} else {
			// getLastingTime holds seconds, and integer division drops the remainder, e.g. 150 s
			// shows as 2 minutes.
			sb.append("时长 ").append(monitorSports.getLastingTime() / 60).append(" 分钟    热量 ")
					.append(df.format(monitorSports.getCalorie())).append(" kcal");
			if (monitorSports.getIsGPS() == 1) {
				// Distance is divided by 1000.0 to get km, e.g. 2500 shows as 2.50 km.
				sb.append("    距离 ").append(df.format(monitorSports.getDistance() / 1000.0)).append(" km");
			}
			// Any isComit value other than 1 marks the record as not yet synced.
			if (monitorSports.getIsComit() != 1) {
				sb.append("    （未同步）");
			}
		}
		detail.setText(sb.toString());
		return convertView;
	}

}
