/*
 * Flattens taboo entries into display rows of up to three values each. The constructor splits each
 * entry's value on "、" and adds ceil(n/3) rows, putting the entry's name only on the first row.
 * getView shows the name and the three values, and shows a divider on rows that have a name.
 */
package com.zenrolix.ui.activity.food.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.data.food.FoodTabooInfo;

import java.util.ArrayList;

public class FoodTabooAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<AdapterInfo> infos;

	public FoodTabooAdapter(Context context, ArrayList<FoodTabooInfo.Info> arry) {
		inflater = LayoutInflater.from(context);
		infos = new ArrayList<AdapterInfo>();
		for (int i = 0; i < arry.size(); i++) {
			FoodTabooInfo.Info mInfo = arry.get(i);
			String[] s1 = mInfo.getValue().split("、");
			// E.g. "a、b、c、d" gives 4 values and ceil(4/3.0) = 2 rows: (name, a, b, c) and (null,
			// d, null, null). An empty value still splits into one "" and makes one row.
			int size = (int) Math.ceil(s1.length / 3.0);

			for (int j = 0; j < size; j++) {
				AdapterInfo mAdapterInfo = new AdapterInfo();
				if (j == 0) {
					mAdapterInfo.lx = mInfo.getName();
				}
				// the last row may hold fewer than three values
				try {
					mAdapterInfo.v1 = s1[j * 3 + 0];
					mAdapterInfo.v2 = s1[j * 3 + 1];
					mAdapterInfo.v3 = s1[j * 3 + 2];
				} catch (Exception e) {
				}

				infos.add(mAdapterInfo);
			}
		}
	}

	public int getCount() {
		return infos.size();
	}

	public Object getItem(int position) {
		return 0;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.food_taboo_adapter, null);
			holder.t0 = (TextView) convertView
					.findViewById(R.id.food_taboo_adapter_name);
			holder.t1 = (TextView) convertView
					.findViewById(R.id.food_taboo_adapter_value1);
			holder.t2 = (TextView) convertView
					.findViewById(R.id.food_taboo_adapter_value2);
			holder.t3 = (TextView) convertView
					.findViewById(R.id.food_taboo_adapter_value3);
			holder.div = (TextView) convertView
					.findViewById(R.id.food_taboo_adapter_name_div);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AdapterInfo info = infos.get(position);
		// Every field is set on each call, so a recycled row keeps nothing from its previous
		// position.
		holder.t0.setText(info.lx);
		holder.t1.setText(info.v1);
		holder.t2.setText(info.v2);
		holder.t3.setText(info.v3);
		if (info.lx != null && !info.lx.equals("")) {
			holder.div.setVisibility(View.VISIBLE);
		} else {
			holder.div.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView t0, t1, t2, t3;
		View div;
	}

	class AdapterInfo {
		String lx, v1, v2, v3;
	}
}
