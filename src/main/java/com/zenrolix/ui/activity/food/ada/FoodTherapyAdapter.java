/*
 * Shows each therapy of a FoodTherapyInfo as a row with its name and content. The count and the
 * rows come straight from getmFoodTherapyInfo() on every call, so the info object and its list
 * must be non-null.
 */
package com.zenrolix.ui.activity.food.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.data.food.FoodTherapyInfo;

public class FoodTherapyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private FoodTherapyInfo mFoodTherapyInfo;

	public FoodTherapyAdapter(Context context, FoodTherapyInfo mFoodTherapyInfo) {
		inflater = LayoutInflater.from(context);
		this.mFoodTherapyInfo = mFoodTherapyInfo;
	}

	@Override
	public int getCount() {
		return mFoodTherapyInfo.getmFoodTherapyInfo().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the constant 0 rather than the therapy; rows are read only through
		// mFoodTherapyInfo.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.food_therapy_adapter, null);
			holder.t1 = (TextView) convertView
					.findViewById(R.id.food_therapy_adapter_name);
			holder.t2 = (TextView) convertView
					.findViewById(R.id.food_therapy_adapter_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions map one-to-one onto the therapy list, in list order.
		FoodTherapyInfo.Therapy info = mFoodTherapyInfo.getmFoodTherapyInfo().get(position);
		holder.t1.setText(info.getTherapyName());
		holder.t2.setText(info.getTherapyContent());
		return convertView;
	}

	class ViewHolder {
		TextView t1, t2;
	}

}
