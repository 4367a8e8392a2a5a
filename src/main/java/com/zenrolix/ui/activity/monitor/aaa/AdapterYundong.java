/*
 * Binds a list of Alarm objects to rows of the monitor_medicine_item layout, each showing the
 * alarm's time, its description and a switch for its on/off state. Tapping the row layout hands
 * the alarm to AdapterYundongListener.onEdit. Flipping the switch writes the new state through
 * HealthinAlarmManager, then copies the manager's isYundongAlarmOpen result into KYPreference. The
 * list is kept by reference, so changes the caller makes to it appear once the adapter is
 * notified.
 */
package com.zenrolix.ui.activity.monitor.aaa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obtelio.app.android.alarm.po.Alarm;
import cn.obtelio.app.android.alarm.service.HealthinAlarmManager;

import com.zenrolix.R;
import com.zenrolix.data.KYPreference;

import java.util.Calendar;
import java.util.List;

public class AdapterYundong extends BaseAdapter {
	private static final String TAG = "AdapterYundong";
	private LayoutInflater inflater;
	private AdapterYundongListener listener;
	private List<Alarm> alarmList;
	private HealthinAlarmManager healthinAlarmManager;
	/**
	 * Callbacks to the owning screen; this adapter only ever calls onEdit.
	 */
	public interface AdapterYundongListener {
		public void onEdit(Alarm alarm);
		public void onDelete(Alarm alarm);
	}

	public AdapterYundong(Context context, List<Alarm> list,AdapterYundongListener listener) {
		inflater = LayoutInflater.from(context);
		this.listener = listener;
		alarmList = list;
		healthinAlarmManager = HealthinAlarmManager.get(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return alarmList != null ? alarmList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return alarmList != null ? alarmList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the alarm ids, so an id stays tied to its alarm when rows shift.
		return alarmList != null ? alarmList.get(position).getId() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only when
		// no convertView is offered.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.monitor_medicine_item, null);
			holder.lay = (LinearLayout) convertView.findViewById(R.id.monitor_medicine_item_lay);
			holder.tv1 = (TextView) convertView.findViewById(R.id.monitor_medicine_item_text1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.monitor_medicine_item_text2);
			holder.wiperSwitch = (WiperSwitch) convertView.findViewById(R.id.WiperSwitch);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.wiperSwitch.setChecked(KYPreference.GetYundongOpne());
		final Alarm alarm = alarmList.get(position);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(alarm.getTime());
		// Minutes below 10 get a leading zero, so 7:05 does not read as "7:5". The hour is not
		// padded, so 7 in the morning shows as "7:05".
		String min="";
		if(cal.get(Calendar.MINUTE)<10){
			min=min+"0"+cal.get(Calendar.MINUTE);
		}else{
			min=min+cal.get(Calendar.MINUTE);
		}
		holder.tv1.setText(new StringBuffer().append(cal.get(Calendar.HOUR_OF_DAY)).append(":").append(min));
		holder.tv2.setText(alarm.getDescription());
		// Handlers are attached again on every bind so a recycled row acts on the alarm it now
		// shows, not the one it was first built for.
		holder.lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEdit(alarm);
			}
		});
		holder.wiperSwitch.setChecked(alarm.getIsOn() == 1);

		final ViewHolder finalHolder = holder;
		// Toggling the switch turns the alarm on or off and stores the overall state
		holder.wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				finalHolder.wiperSwitch.setChecked(checkState);
				alarm.setIsOn(checkState ? 1 : 0);
				healthinAlarmManager.updateAlarm(alarm);
				KYPreference.SetYundongOpne(healthinAlarmManager.isYundongAlarmOpen());
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's views so recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		LinearLayout lay;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		WiperSwitch wiperSwitch;
	}
}
