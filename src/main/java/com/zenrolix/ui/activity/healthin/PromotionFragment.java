/*
 * Shows a promotion screen with four LinearLayout areas that open, in order, MessageListActivity,
 * HealthinAlarmActivity, QuestionnaireListActivity and ChatActivity. The fragment registers itself
 * as the one click listener for every area, and onClick chooses the activity by the clicked view's
 * id. Intents are built from the activity context stored in onCreate.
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

import com.zenrolix.R;
import com.zenrolix.ui.activity.im.ChatActivity;
import com.zenrolix.ui.activity.message.MessageListActivity;
import com.zenrolix.ui.activity.monitor.HealthinAlarmActivity;
import com.zenrolix.ui.activity.question.QuestionnaireListActivity;

public class PromotionFragment extends Fragment implements View.OnClickListener {
	private Context context;
	private LinearLayout k_main_lay1;
	private LinearLayout k_main_lay2;
	private LinearLayout k_main_lay3;
	private LinearLayout k_main_lay4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.promotion_fragment, container, false);
		// Each lookup expects promotion_fragment to hold a view with this id; a missing one makes
		// the matching setOnClickListener call fail on null.
		k_main_lay1 = (LinearLayout) v.findViewById(R.id.k_main_lay1);
		k_main_lay2 = (LinearLayout) v.findViewById(R.id.k_main_lay2);
		k_main_lay3 = (LinearLayout) v.findViewById(R.id.k_main_lay3);
		k_main_lay4 = (LinearLayout) v.findViewById(R.id.k_main_lay4);
		
		// All four areas route to the same onClick below, so a new area needs both a registration
		// here and a matching case.
		k_main_lay1.setOnClickListener(this);
		k_main_lay2.setOnClickListener(this);
		k_main_lay3.setOnClickListener(this);
		k_main_lay4.setOnClickListener(this);
		return v;
	}
	@Override
	public void onClick(View arg0) {
		// A view id without a case reaches default and starts nothing.
		switch (arg0.getId()) {
		case R.id.k_main_lay1: {
			Intent mIntent1 = new Intent(context,MessageListActivity.class);
			startActivity(mIntent1);
		}
			break;
		case R.id.k_main_lay2: {
			Intent mIntent1 = new Intent(context,HealthinAlarmActivity.class);
			startActivity(mIntent1);
		}
			break;
		case R.id.k_main_lay3: {
			Intent mIntent1 = new Intent(context,QuestionnaireListActivity.class);
			startActivity(mIntent1);
		}
			break;
		// The fourth area starts ChatActivity with no extras, so that activity must be able to
		// open without any intent data.
		case R.id.k_main_lay4: {
			Intent mIntent1 = new Intent(context,ChatActivity.class);
			startActivity(mIntent1);
		}
		    
			break;
		default:
			break;
		}
	}
}
