/*
 * Shows a list of illness entries, each row a name and a tick image, backed by the caller's
 * IllnessInfo list. The checked flag lives on each IllnessInfo, so tapping the image changes the
 * caller's list objects directly. On an item's first bind, the illness codes saved in UserStorage
 * tick the matching entries. The marked set stops that from running again, so later unticks stick.
 * At the end of getView the image is set from isChecked.
 */
package com.zenrolix.ui.activity.usercenter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obtelio.app.android.uc.po.UserStorage;

import com.zenrolix.R;
import com.zenrolix.protocolstack.usercenter.IllnessInfo;

import java.util.ArrayList;
import java.util.HashSet;

public class IllsAdapterPersonal extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<IllnessInfo> mIllnessInfoList;
	Context context;
	public IllsAdapterPersonal(Context context, ArrayList<IllnessInfo> mIllnessInfoList) {
		this.context = context;
		this.mIllnessInfoList = mIllnessInfoList;
		inflater = LayoutInflater.from(context);
	}

	UserStorage mPersonalInfo; 
	// Items the stored codes have already been applied to.
	private HashSet<IllnessInfo> marked = new HashSet<IllnessInfo>();
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return mIllnessInfoList != null ? mIllnessInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_personal_info3,null);
			viewHolder.layout = ((RelativeLayout) convertView.findViewById(R.id.item_personal_info3_lay));
			viewHolder.name = ((TextView) convertView.findViewById(R.id.item_personal_info3_text));
			viewHolder.image = ((ImageView) convertView.findViewById(R.id.item_personal_info3_img));
			// The holder is stored as the view's tag, so a recycled row skips the findViewById
			// lookups in the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final IllnessInfo info = mIllnessInfoList.get(position);
		// Final copy so the click listener below can update this row's image.
		final ViewHolder holder = viewHolder;
		viewHolder.name.setText(info.getName());
		viewHolder.name.setText(info.getName());
		// The listener is replaced on every bind, so a recycled row toggles the item it shows now,
		// not the one it was first built for.
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info.isChecked()) {
					info.setChecked(false);
					holder.image.setImageResource(R.drawable.xzk_1);
					Log.e("选择执行------》", "---执行----->"+info.isChecked());
				} else {
					info.setChecked(true);
					holder.image.setImageResource(R.drawable.xzk_2);
				}
			}
		});
		mPersonalInfo = UserStorage.getInstance(context);
		// 根据已保存的病史编号确定选中状态
		// Saved codes are joined with ";", e.g. "03;07" marks items whose code is "03" or "07" as
		// checked.
		String id_str = mPersonalInfo.getIllness();
		// HashSet.add returns false for an item already in marked, so the split and match run only
		// once per item.
		if (id_str != null && marked.add(info)) {
			String[] chrstr = id_str.split(";");
			for (int k = 0; k < chrstr.length; k++) {
				// Applied on an item's first bind only, so the user can untick a stored item.
				if (info.getCode().equals(chrstr[k])) {
					info.setChecked(true);
				} 
			}
		}
		// Set on every bind because a recycled view may still show another item's tick state.
		if (info.isChecked()) {
			viewHolder.image.setImageResource(R.drawable.xzk_2);
		} else {
			viewHolder.image.setImageResource(R.drawable.xzk_1);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
		RelativeLayout layout;
		TextView name;
	}
}
