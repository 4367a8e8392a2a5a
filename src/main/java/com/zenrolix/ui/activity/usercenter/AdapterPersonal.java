/*
 * Shows a list of IllnessInfo entries as rows, each with the entry's name and one of two images
 * chosen by its checked flag. getView inflates a row only when no recycled view is passed in, and
 * caches the row's child views in a ViewHolder stored as the view's tag.
 */
package com.zenrolix.ui.activity.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.protocolstack.usercenter.IllnessInfo;

import java.util.ArrayList;

public class AdapterPersonal extends BaseAdapter {
	private LayoutInflater inflater;

	private ArrayList<IllnessInfo> mIllnessInfoList;

	public AdapterPersonal(Context mContext, ArrayList<IllnessInfo> mIllnessInfoList) {
		this.mIllnessInfoList = mIllnessInfoList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mIllnessInfoList != null ? mIllnessInfoList.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// No item object is exposed here; getView reads entries straight from the list by
		// position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_personal_info3, null);
			holder.lay = (RelativeLayout) convertView.findViewById(R.id.item_personal_info3_lay);
			holder.tv1 = (TextView) convertView.findViewById(R.id.item_personal_info3_text);
			holder.img = (ImageView) convertView.findViewById(R.id.item_personal_info3_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IllnessInfo info = mIllnessInfoList.get(position);
		holder.tv1.setText(info.getName());
		// Both branches set an image, so a recycled row never keeps the previous entry's checked
		// state.
		if (info.isChecked()) {
			holder.img.setImageResource(R.drawable.xzk_2);
		} else {
			holder.img.setImageResource(R.drawable.xzk_1);
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout lay;
		TextView tv1;
		ImageView img;
	}
}
