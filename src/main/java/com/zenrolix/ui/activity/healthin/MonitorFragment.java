/*
 * Shows a monitoring screen whose three LinearLayout areas each open an activity: k_main_lay1
 * opens WeightMonitor, k_main_lay2 opens SportShowRecord and k_main_lay3 opens DietaryMmonitoring.
 * The fragment itself is the single click listener for all three areas, and onClick picks the
 * target from the clicked view's id. The intents use the context captured in onCreate, which runs
 * before the view exists and can be clicked.
 */
package com.zenrolix.ui.activity.healthin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.ui.activity.food.DietaryMmonitoring;
import com.zenrolix.ui.activity.monitor.WeightMonitor;
import com.zenrolix.ui.activity.sport.SportShowRecord;

import java.util.List;
import java.util.Map;

public class MonitorFragment extends Fragment implements View.OnClickListener{
	private List<Map<String, Object>> parameters;
	private static final String[] TITLES = {"体重", "运动"};
	private static final int[] IMAGES = {R.drawable.monitor_weight, R.drawable.monitor_sports};
	Context context;
	LinearLayout k_main_lay1;
	LinearLayout k_main_lay2;
    LinearLayout k_main_lay3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}
	TextView tizhong;
	TextView yinshi;
	TextView yundong;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.monitor_fragment, container, false);
		// These lookups assume monitor_fragment contains views with these ids; if one is missing,
		// the setOnClickListener calls below fail on null.
		k_main_lay1 = (LinearLayout) v.findViewById(R.id.k_main_lay1);
		k_main_lay2 = (LinearLayout) v.findViewById(R.id.k_main_lay2);
		k_main_lay3 = (LinearLayout) v.findViewById(R.id.k_main_lay3);
		tizhong = (TextView) v.findViewById(R.id.tizhong);
		yinshi = (TextView) v.findViewById(R.id.yinshi);
		yundong = (TextView) v.findViewById(R.id.yundong);
		// All three areas share this fragment as listener, so adding an area requires both a
		// registration here and a case in onClick.
		k_main_lay1.setOnClickListener(this);
		k_main_lay2.setOnClickListener(this);
		k_main_lay3.setOnClickListener(this);
		return v;
	}
	
	@Override
	public void onClick(View arg0) {
		// Dispatch is by view id; a view without a matching case falls to default and does
		// nothing.
		switch (arg0.getId()) {
		case R.id.k_main_lay1: {
			Intent mIntent1 = new Intent(context,WeightMonitor.class);
			startActivity(mIntent1);
		}
			break;
		case R.id.k_main_lay2:{
			Intent mIntent = new Intent(context,SportShowRecord.class);
			startActivity(mIntent);
		}
			break;
		// The third area opens the diet activity even though its TextView, yinshi, is looked up
		// third and its title is not among TITLES.
		case R.id.k_main_lay3:{
			Intent mIntent = new Intent(context,DietaryMmonitoring.class);
			startActivity(mIntent);
		}
			break;
		default:
			break;
		}
	}
}
