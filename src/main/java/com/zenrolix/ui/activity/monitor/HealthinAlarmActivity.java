/*
 * Shows the health reminder hub, where four switches turn the water, medicine, diet and exercise
 * reminder categories on or off and five rows open the screens that edit each category or custom
 * alerts. Each switch change is written to KYPreference first and then passed to
 * HealthinAlarmManager.updateAlarms with the category code, so the stored flag and the alarms
 * change together. widget() binds the views, loads the stored flags into the switches and attaches
 * the listeners. It runs from onCreate and again from onPostResume, so the switch states are
 * reread from preferences every time the activity resumes.
 */
package com.zenrolix.ui.activity.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obtelio.app.android.alarm.service.HealthinAlarmManager;

import com.zenrolix.R;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.monitor.aaa.WiperSwitch;

public class HealthinAlarmActivity extends Activity implements View.OnClickListener
{

	private TextView title;
	private View back;
	private LinearLayout medication_reminder_Layout;
	private LinearLayout water_to_remind_Layout;
	private LinearLayout custom_alerts_Layout;

	private WiperSwitch water_to_remind;
	private WiperSwitch medication_reminder;

	private WiperSwitch yinshi_reminder;
	private WiperSwitch yundong_reminder;

	/**
	 * Cached switch states of the water and medicine reminders. They are set from preferences on
	 * each refresh and updated by the listeners.
	 */
	private boolean waterOpen = false;
	private boolean medicineOpen = false;

	private boolean yinshiopen = false;
	private boolean yundongopen = false;

	private LinearLayout yundong_tx_Layout;
	private LinearLayout yinshi_tx_Layout;

	/**
	 * Obtained once in onCreate; every switch listener calls it with a category code and the new
	 * on/off state.
	 */
	private HealthinAlarmManager healthinAlarmManager;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView; the screen draws its own title bar from the
		// layout, and widget() binds its text and back button.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.health_reminder);
		healthinAlarmManager = HealthinAlarmManager.get(this);
		widget();
	}

	/**
	 * Because this runs on each resume as well as on creation, the cached booleans and the
	 * switches always start from what KYPreference holds at that moment, not from the previous
	 * visit.
	 */
	private void widget()
	{
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		back.setOnClickListener(this);
		title.setText("健康提醒");

		medication_reminder = (WiperSwitch) findViewById(R.id.medication_reminder);
		water_to_remind = (WiperSwitch) findViewById(R.id.water_to_remind);
		yinshi_reminder = (WiperSwitch) findViewById(R.id.yinshi_reminder);
		yundong_reminder = (WiperSwitch) findViewById(R.id.yundong_remind);

		medication_reminder_Layout = (LinearLayout) findViewById(R.id.medication_reminder_Layout);
		water_to_remind_Layout = (LinearLayout) findViewById(R.id.water_to_remind_Layout);
		custom_alerts_Layout = (LinearLayout) findViewById(R.id.custom_alerts_Layout);
		yundong_tx_Layout = (LinearLayout) findViewById(R.id.yundong_tx_Layout);
		yinshi_tx_Layout = (LinearLayout) findViewById(R.id.yinshi_tx_Layout);

		yundong_tx_Layout.setOnClickListener(this);
		yinshi_tx_Layout.setOnClickListener(this);
		medication_reminder_Layout.setOnClickListener(this);
		water_to_remind_Layout.setOnClickListener(this);
		custom_alerts_Layout.setOnClickListener(this);

		// The cached field and the switch both take the stored value; for example, if water
		// reminders were saved as off, waterOpen becomes false and the switch shows unchecked.
		waterOpen = KYPreference.GetWaterOpne();
		water_to_remind.setChecked(waterOpen);

		medicineOpen = KYPreference.GetMedicineOpne();
		medication_reminder.setChecked(medicineOpen);

		yinshiopen = KYPreference.GetYinshiOpne();
		yinshi_reminder.setChecked(yinshiopen);
		
		yundongopen = KYPreference.GetYundongOpne();
		yundong_reminder.setChecked(yundongopen);

		// alarm types: 1 water, 2 medicine, 4 diet, 5 exercise
		medication_reminder.setOnChangedListener(new WiperSwitch.OnChangedListener()
		{
			@Override
			public void OnChanged(WiperSwitch medication_reminder, boolean checkState)
			{
				if (checkState)
				{
					KYPreference.SetMedicineOpne(true);
					
					// Category 2 reaches the alarm manager only after the preference is written,
					// so the stored flag already matches when updateAlarms runs.
					healthinAlarmManager.updateAlarms(2, true);
					medicineOpen = true;
					// Logs the cached flag next to a fresh read of the preference to confirm that
					// the write took effect.
					Log.e("log", medicineOpen + "" + KYPreference.GetMedicineOpne() + "opens");
				} else
				{
					KYPreference.SetMedicineOpne(false);
					healthinAlarmManager.updateAlarms(2, false);
					medicineOpen = false;
				}
			}
		});

		water_to_remind.setOnChangedListener(new WiperSwitch.OnChangedListener()
		{
			@Override
			public void OnChanged(WiperSwitch water_to_remind, boolean checkState)
			{
				if (checkState)
				{
					KYPreference.SetWaterOpne(true);
					// Same order as the medicine switch, preference first and then alarms, with
					// category 1.
					healthinAlarmManager.updateAlarms(1, true);
					waterOpen = true;
				} else
				{
					KYPreference.SetWaterOpne(false);
					healthinAlarmManager.updateAlarms(1, false);
					waterOpen = false;
				}
			}
		});

		yinshi_reminder.setOnChangedListener(new WiperSwitch.OnChangedListener()
		{

			@Override
			public void OnChanged(WiperSwitch yinshi_reminder, boolean checkState)
			{
				if (checkState)
				{
					KYPreference.SetYinshiOpne(true);
					// Category 4 for diet reminders, in the same preference-then-alarm order.
					healthinAlarmManager.updateAlarms(4, true);
					yinshiopen = true;
				} else
				{
					KYPreference.SetYinshiOpne(false);
					healthinAlarmManager.updateAlarms(4, false);
					yinshiopen = false;
				}
			}

		});

		yundong_reminder.setOnChangedListener(new WiperSwitch.OnChangedListener()
		{

			@Override
			public void OnChanged(WiperSwitch yundong_reminder, boolean checkState)
			{
				if (checkState)
				{
					KYPreference.SetYundongOpne(true);
					// Category 5 for exercise reminders, in the same preference-then-alarm order.
					healthinAlarmManager.updateAlarms(5, true);
					yundongopen = true;
				} else
				{
					KYPreference.SetYundongOpne(false);
					healthinAlarmManager.updateAlarms(5, false);
					yundongopen = false;
				}
			}

		});

	}

	@Override
	public void onClick(View v)
	{
		if (back == v)
		{
			this.finish();
		}

		if (medication_reminder_Layout == v)
		{
			Intent i3 = new Intent(HealthinAlarmActivity.this, MedicineMonitor.class);
			startActivity(i3);
		}

		if (water_to_remind_Layout == v)
		{
			Intent mIntent4 = new Intent(HealthinAlarmActivity.this, WaterAlarmSetMonitor.class);
			startActivity(mIntent4);
		}

		if (custom_alerts_Layout == v)
		{
			Intent mIntent5 = new Intent(HealthinAlarmActivity.this, CustomAlerts.class);
			startActivity(mIntent5);
		}

		if (yinshi_tx_Layout == v)
		{
			Intent mIntent6 = new Intent(HealthinAlarmActivity.this, YinshiMonitor.class);
			startActivity(mIntent6);
		}

		if (yundong_tx_Layout == v)
		{
			Intent mIntent5 = new Intent(HealthinAlarmActivity.this, YundongMonitor.class);
			startActivity(mIntent5);
		}
	}

	@Override
	protected void onPostResume()
	{
		// Calls widget() before the superclass so the switches are refreshed from preferences
		// whenever the activity returns to the foreground, including after an editor screen opened
		// from here finishes.
		widget();
		super.onPostResume();
	}

}
