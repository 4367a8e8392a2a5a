/*
 * Shows a four-row account menu in a ListView. onCreate pairs the TITLES and IMAGES arrays into
 * maps keyed "title" and "image", and a SimpleAdapter binds them to each row. Tapping rows 0 to 2
 * starts an activity. Row 3 opens a logout confirmation; confirming clears the four managers'
 * tables, resets KYPreference values, finishes the host activity and starts LoginActivity. The
 * managers and context are fetched in onCreate, which runs before any click handler that uses
 * them.
 */
package com.zenrolix.ui.activity.healthin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.obtelio.app.android.diet.service.MonitorDietManager;
import cn.obtelio.app.android.im.service.ImDownloadManager;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;
import cn.obtelio.app.android.weight.service.WeightManager;

import com.zenrolix.R;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.LoginActivity;
import com.zenrolix.ui.activity.more.FeedBackActivity;
import com.zenrolix.ui.activity.more.MyReportActivity;
import com.zenrolix.ui.activity.more.UserCenterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeFragment extends Fragment{
	private Context context;
	private List<Map<String, Object>> parameters;
	/**
	 * TITLES and IMAGES are parallel: index i of each forms row i, and the loop runs over
	 * TITLES.length, so IMAGES must be at least as long.
	 */
	private static final String[] TITLES = {"用户中心", "意见反馈", "我的报告", "注销"};
	private static final int[] IMAGES = {R.drawable.user_icon, R.drawable.me_feedback, R.drawable.d_report, R.drawable.me_logout};
	    ProgressDialog progress;
	private WeightManager weightManager;
	private MonitorDietManager monitorDietManager;
	private MonitorSportsManager monitorSportsManager;
	private ImDownloadManager imDownloadManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Each manager is obtained once here and kept in a field, because the logout confirm
		// handler calls clearTable on all four.
		monitorDietManager=MonitorDietManager.get(context);
		monitorSportsManager=MonitorSportsManager.get(context);
		weightManager=WeightManager.get(context);
		imDownloadManager=ImDownloadManager.get(context);
		/**
		 * 生成List数据
		 */
		if (this.parameters == null) {
			this.parameters = new ArrayList<Map<String, Object>>();
			for (int i = 0; i < TITLES.length; i++) {
				Map<String, Object> listItem = new HashMap<String, Object>();
				listItem.put("title", TITLES[i]);
				listItem.put("image", IMAGES[i]);
				this.parameters.add(listItem);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.me_fragment, container, false);
		
		// The from and to arrays pair up by index: "title" fills the text view and "image" fills
		// the image view. SimpleAdapter sets an Integer value on an ImageView as an image
		// resource.
		SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),
				parameters, R.layout.list_item_view, 
				new String[]{"title", "image"}, 
				new int[]{R.id.list_item_view_text, R.id.list_item_view_image});
		ListView listView = (ListView) view.findViewById(R.id.list_view_id);
		listView.setAdapter(simpleAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position equals the index into TITLES, so tapping the fourth title (position
				// 3) opens the logout dialog.
				switch (position) {
				case 0:
					Intent mIntent3 = new Intent(context,UserCenterActivity.class);
					MeFragment.this.startActivity(mIntent3);
					break;
				case 1:
					Intent mIntent4 = new Intent(context,FeedBackActivity.class);
					MeFragment.this.startActivity(mIntent4);
					break;
				case 2:
					Intent mIntent5 = new Intent(context,MyReportActivity.class);
					MeFragment.this.startActivity(mIntent5);
					break;
				case 3:
					// A new dialog is built on every tap of the logout row.
					buildLogoutDialog(context).show();
					break;

				default:
					break;
				}
			}
		});
		return view;
	}
	/**
	 * The context parameter shadows the field of the same name; both the dialog and the
	 * LoginActivity intent use it.
	 */
	private Dialog buildLogoutDialog(final Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("您确定注销此账号？");
		// 按钮
		builder.setPositiveButton("注销", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// All local state is reset before any navigation: the stored id, the four
				// managers' tables, the three version preferences set to 0, and the first-login
				// flag set to true.
				KYPreference.SetId("");
				monitorDietManager.clearTable();
				monitorSportsManager.clearTable();
				weightManager.clearTable();
				imDownloadManager.clearTable();
				KYPreference.setVersion(0);
				KYPreference.setVersionDataFoodBase(0);
				KYPreference.setVersionDataSports(0);
				KYPreference.setFirstLogin(true);
				// The host activity is finished before LoginActivity starts, so pressing back from
				// the login screen does not return to it.
				getActivity().finish();
				Intent mIntent = new Intent(context,LoginActivity.class);
				context.startActivity(mIntent);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel only closes the dialog; no data or preference is changed.
				dialog.dismiss();
			}
		});
		return builder.create();
	}
}
