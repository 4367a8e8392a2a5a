/*
 * Binds Alarm objects to rows inflated from the monitor_medicine_item layout, showing each alarm's
 * time, its description and an on/off WiperSwitch, and recycles row views through a ViewHolder. A
 * row tap passes its alarm to the AdapterWaterListener's onEdit. Flipping a switch saves the
 * alarm's on flag through HealthinAlarmManager. It then writes the result of isWaterAlarmOpen into
 * KYPreference through SetWaterOpne, the same value getView reads with GetWaterOpne.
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

public class AdapterWater extends BaseAdapter{		
	private static final String TAG = "AdapterWater";
	private LayoutInflater inflater;
	private AdapterWaterListener listener;
	private HealthinAlarmManager healthinAlarmManager;
	private List<Alarm> alarmList;

    public AdapterWater(Context context, List<Alarm> alarmList, AdapterWaterListener listener) {
        inflater = LayoutInflater.from(context);

        this.listener = listener;
        this.alarmList = alarmList;
        healthinAlarmManager = HealthinAlarmManager.get(context);
    }

	@Override
	public int getCount() {
		// A null list reads as empty, so getView is never asked for a row.
		return alarmList != null ? alarmList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return alarmList != null ? alarmList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the alarm's id, or 0 without a list.
		return alarmList != null ? alarmList.get(position).getId() : 0;
	}

	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Inflation and the findViewById lookups happen only for a new row; recycled rows take
		// their holder from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.monitor_medicine_item, null);
		
			holder.lay = (LinearLayout) convertView.findViewById(R.id.monitor_medicine_item_lay);
			holder.tv1 = (TextView) convertView.findViewById(R.id.monitor_medicine_item_text1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.monitor_medicine_item_text2);
			holder.wiperSwitch = (WiperSwitch) convertView.findViewById(R.id.WiperSwitch);
			convertView.setTag(holder);
		
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The switch starts from the preference value. The alarm's own flag, set further down,
		// decides what is finally displayed.
		holder.wiperSwitch.setChecked(KYPreference.GetWaterOpne());
		
		final Alarm info = alarmList.get(position);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(info.getTime());
		
		String min = "";
		// Minutes are padded and hours are not, so 7:05 renders as "7:05" and 18:40 as "18:40".
		if(cal.get(Calendar.MINUTE) < 10){
			min = min + "0" + cal.get(Calendar.MINUTE);
		}else{
			min = min + cal.get(Calendar.MINUTE);
		}

		holder.tv1.setText(new StringBuffer().append(cal.get(Calendar.HOUR_OF_DAY)).append(":").append(min).toString());
		holder.tv2.setText(info.getDescription());
		
		// The row layout receives the tap, and listener must not be null or the tap throws.
		holder.lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onEdit(info);
			}
		});

		// The switch is checked only when the on flag equals 1.
		holder.wiperSwitch.setChecked(info.getIsOn() == 1 ? true : false);

		final ViewHolder finalHolder = holder;
		// Setting the listener again on each bind ties a recycled switch to the alarm currently
		// shown in its row.
		holder.wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				// The alarm is stored through the manager first, so isWaterAlarmOpen is asked only
				// after this change has been saved.
				finalHolder.wiperSwitch.setChecked(checkState);
				info.setIsOn(checkState ? 1 : 0);
				healthinAlarmManager.updateAlarm(info);

				KYPreference.SetWaterOpne(healthinAlarmManager.isWaterAlarmOpen());
			}
		});

		return convertView;
	}

	public interface AdapterWaterListener{
		public void onEdit(Alarm info);
		public void onDelete(Alarm info);
	}
	
	/**
	 * Holds a row's child views so that rebinding skips the lookups.
	 */
	class ViewHolder{	
		LinearLayout lay;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		WiperSwitch wiperSwitch;
	}
}
