/*
 * Shows a list of illnesses for choosing family illnesses, each row with its name and a checkbox
 * image. The checked state lives on each IllnessInfo, so getView redraws every recycled row from
 * its item. On an item's first bind, codes stored in UserStorage pre-check it. After that, only
 * the user's taps change it.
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

public class FillsAdapterPersonal extends BaseAdapter
{
	
    /**
     * Backing list; a null list shows as empty.
     */
    private ArrayList<IllnessInfo> mIllnessInfoList;
    private LayoutInflater inflater;
    
	Context context;

    public FillsAdapterPersonal(Context mContext, ArrayList<IllnessInfo> illnessInfoList)
    {
    	context = mContext;
    	mIllnessInfoList = illnessInfoList;
        inflater = LayoutInflater.from(mContext);
    }

    
	@Override
	public int getCount()
	{
		return mIllnessInfoList != null ? mIllnessInfoList.size() : 0;
	}


	@Override
	public Object getItem(int position)
	{
		return null;
	}


	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	
	/**
	 * Holds the row's views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder 
	{
        RelativeLayout lay;
        ImageView img;
        TextView tv1;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Inflated without a parent; each row view is created once and reused through
			// convertView.
			convertView = inflater.inflate(R.layout.item_personal_info3, null);
			holder.lay = (RelativeLayout) convertView.findViewById(R.id.item_personal_info3_lay);
            holder.tv1 = (TextView) convertView.findViewById(R.id.item_personal_info3_text);
            
            holder.img = (ImageView) convertView.findViewById(R.id.item_personal_info3_img);
            
            convertView.setTag(holder);
        }
        else 
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // info is final so the click listener below acts on this position's item even after the
        // row is reused.
        final IllnessInfo info = mIllnessInfoList.get(position);
        holder.tv1.setText(info.getName());
        //设置背景图片
        mPersonalInfo = UserStorage.getInstance(context);//获取数据
        // Stored family illnesses are a ";"-separated list of codes. A code found here checks the
        // item when its row first binds.
        String id_str=mPersonalInfo.getFamilyIllness();
        if (id_str!=null && marked.add(info)) 
        {
        	String[] chrstr =id_str.split(";");
		    for (int i = 0; i < chrstr.length; i++)
		    {
		    	// Applied on an item's first bind only, so a row the user unchecks stays unchecked.
		    	if(info.getCode().equals(chrstr[i]))
		    	{
		    		holder.img.setImageResource(R.drawable.xzk_2);
		    		info.setChecked(true);
		    	}
			 }
		}
		
        final ViewHolder holder1 = holder;
        // A new listener replaces the old one on every bind, so a recycled row toggles its current
        // item, not the one it showed before.
        holder.img.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if (info.isChecked())
				{
					info.setChecked(false);
					holder1.img.setImageResource(R.drawable.xzk_1);
					Log.e("选择执行------》", "---执行----->"+info.isChecked());
				}
				else
				{
					info.setChecked(true);
					holder1.img.setImageResource(R.drawable.xzk_2);
					

				}
			}
		});
        // A reused row may still show the previous item's image, so the image is always reset from
        // the item's own state.
        if (info.isChecked())
        {
        	holder.img.setImageResource(R.drawable.xzk_2);
		}
		else
		{
			holder.img.setImageResource(R.drawable.xzk_1);
		}
		return  convertView; 
	}
	
	UserStorage mPersonalInfo;
	// Items the stored codes have already been applied to.
	private HashSet<IllnessInfo> marked = new HashSet<IllnessInfo>();

}
