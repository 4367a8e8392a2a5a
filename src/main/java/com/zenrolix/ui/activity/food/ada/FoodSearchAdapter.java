/*
 * Lists food search results as rows, each with a name and a tick image. Tapping a row toggles its
 * position in isCheckMap, swaps the image between xzk_1 and xzk_2, and reports the item with "1"
 * or "0" to AdapterClickListener.onEdit. Only the three-argument constructor sets the inflater,
 * list and listener that getView uses.
 */
package com.zenrolix.ui.activity.food.ada;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obtelio.app.android.diet.vo.CookedFoodItem4JSON;

import com.zenrolix.R;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoodSearchAdapter extends BaseAdapter {
	private Context context;
	private List<CookedFoodItem4JSON> list;
	AdapterClickListener Listener;
	
	/**
	 * Result of the last toggle passed to onEdit: "1" after selecting, "0" after deselecting.
	 */
	String ck = "0";
	/**
	 * Keys are row positions, not items, so a selection stays with a position even if the item at
	 * that position changes.
	 */
	private final Map<Integer, Boolean> isCheckMap = new HashMap<Integer, Boolean>();
	public FoodSearchAdapter(Context c) {
		context = c;
	}
	public FoodSearchAdapter(Context context,List<CookedFoodItem4JSON> list, AdapterClickListener Listener) {
		this.Listener = Listener;
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list != null?list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private LayoutInflater mInflater;

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		GridHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.food_serch_item, null);
			holder = new GridHolder();
			holder.foodName = (TextView) convertView.findViewById(R.id.item_food_name);
			holder.chick = (ImageView) convertView.findViewById(R.id.item_chick_img);
			holder.lay = (LinearLayout) convertView.findViewById(R.id.item_lay);
			convertView.setTag(holder);
		} else {
			holder = (GridHolder) convertView.getTag();
		}
		final CookedFoodItem4JSON info = list.get(index); 
		if(info != null){
			// The map belongs to the adapter, so a row drawn again (recycled on scrolling) keeps
			// its selection.
			holder.foodName.setText(info.getName());
			if(isCheckMap != null && isCheckMap.containsKey(index)){
				holder.chick.setImageResource(R.drawable.xzk_2);
			}else{
				holder.chick.setImageResource(R.drawable.xzk_1);
			}
			final GridHolder holder1 = holder;
			// A new listener is bound on each getView with the current index and item, so a
			// recycled row reports the row it now shows.
			holder.lay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if (isCheckMap != null && isCheckMap.containsKey(index)) {
						ck = "0";
						isCheckMap.remove(index);
						Log.e("---->", "选中chick" + index + "false");
						holder1.chick.setImageResource(R.drawable.xzk_1);
					} else {
						ck="1";
						isCheckMap.put(index, true);
						holder1.chick.setImageResource(R.drawable.xzk_2);
						Log.e("---->", "选中chick" + index + "true");
					}
					// Listener is called on every tap, so it must be non-null.
					Listener.onEdit(info,ck);
				}
			});
			
			if(isCheckMap != null && isCheckMap.containsKey(index)){
				holder.chick.setImageResource(R.drawable.xzk_2);
			}else{
				holder.chick.setImageResource(R.drawable.xzk_1);
			}
			
			
		}
		
		return convertView;
	}
	public interface AdapterClickListener { 
			
         /**
          * type is "1" when the item was just selected and "0" when it was deselected.
          */
         public void onEdit(CookedFoodItem4JSON v,String type); 
		 
	} 
	private class GridHolder {
		ImageView chick;
		TextView foodName;
		Map<Integer, Boolean> isCheckMap;
		LinearLayout lay;
	}

}
