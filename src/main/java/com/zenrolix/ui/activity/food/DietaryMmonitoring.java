/*
 * Shows the user's diet monitoring records in a list and loads them through MonitorDietManager on
 * background AsyncTasks, whose onPostExecute replaces or extends the shared list field on the main
 * thread. Each resume syncs uncommitted records and reloads the first ten. The refresh button
 * fetches the top ten. An idle scroll to the last row of a full page, or a tap on the footer,
 * appends ten more after the last row's creation time. Tapping a row opens Foodfx with that
 * record; a confirmed long-press deletes the record and its image paths, then reloads the first
 * ten.
 */
package com.zenrolix.ui.activity.food;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obtelio.app.android.diet.po.MonitorDiet;
import cn.obtelio.app.android.diet.service.MonitorDietManager;

import com.zenrolix.R;
import com.zenrolix.ui.activity.food.ada.YinshiAdapter;

import java.util.ArrayList;
import java.util.List;

public class DietaryMmonitoring extends Activity implements View.OnClickListener {
	private View back;// 返回键
	private TextView title; // 标题
	ImageView refresh;
	LinearLayout add_diet;// 添加
	YinshiAdapter adapter;
	MonitorDietManager monitorDietManager;
	public List<MonitorDiet> list;
	private ListView listview; // 列表
	Intent intent;
	private View loadMoreView; // 加载更多
	private TextView loadingText; // 加载文本
	private ProgressBar loadingBar; // 加载进度条
	/**
	 * Set by onScroll as firstVisibleItem + visibleItemCount - 1; for example, first row 3 with 5
	 * visible gives 7. It decides paging and restores the scroll position after an append.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数 ;
	/**
	 * Paging is checked only when scrolling stops, not on every onScroll callback.
	 */
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// A size that is a multiple of 10 means every fetch so far returned a full page of
				// ten, so more rows may exist; more are fetched only when the last row is shown, and
				// an empty or not yet loaded list has nothing to page from. While the footer shows a
				// load under way, no second load starts.
				if (list != null && !list.isEmpty() && (list.size() % 10) == 0
						&& visibleLastIndex >= list.size() - 1) {
					// The footer is attached the first time paging is needed. After that, a
					// visible footer means a load is already running.
					if (listview.getFooterViewsCount() == 0) {
						listview.addFooterView(loadMoreView);
					} else if (loadMoreView.getVisibility() == View.VISIBLE) {
						return;
					}
					GetMore();
				} else {
					// A short last page or a position before the end keeps the footer hidden.
					loadMoreView.setVisibility(View.GONE);
				}

			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			DietaryMmonitoring.this.visibleItemCount = visibleItemCount;
			visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dietarymmonitoring);
		// The manager is obtained here, before onPostResume starts the first FoodTask that uses
		// it.
		monitorDietManager = MonitorDietManager.get(this);
		widget();
	}

	private void widget() {
		listview = (ListView) findViewById(R.id.food_list);
		// The footer is inflated with no parent and kept detached until the scroll listener first
		// adds it.
		loadMoreView = LayoutInflater.from(this).inflate(
				R.layout.message_load_more, null);
		loadingText = (TextView) loadMoreView
				.findViewById(R.id.message_load_more_loading_text);
		loadingBar = (ProgressBar) loadMoreView
				.findViewById(R.id.message_load_more_loading_bar);
		title = (TextView) findViewById(R.id.title_second2_text);
		back = findViewById(R.id.title_second2_back);
		refresh = (ImageView) findViewById(R.id.title_second2_btn);
		refresh.setImageResource(R.drawable._refurbish);
		add_diet = (LinearLayout) findViewById(R.id.addfoods);
		refresh.setOnClickListener(this);
		back.setOnClickListener(this);
		title.setText("饮食监测");
		loadMoreView.setOnClickListener(this);
		add_diet.setOnClickListener(this);
		listview.setOnScrollListener(scrollListener);
		// The loading text and bar stay hidden until GetMore shows them.
		loadingText.setVisibility(View.GONE);
		loadingBar.setVisibility(View.GONE);
		listview.setOnItemClickListener(new ItemClickListener());
		// 长按删除
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// A delete path is chosen: the first image's local path, or a fixed default path
				// when the record has no images or the image is remote. DeleteTask also derives a
				// second path from it by replacing "IMG" with "min".
				if (list.get(position).getMonitorDietImageList() != null
						&& list.get(position).getMonitorDietImageList().size() > 0) {
					String path = list.get(position).getMonitorDietImageList()
							.get(0).getPath();
					int result = path.indexOf("http://");
					if (result >= 0) {
						// 远程图片，使用默认本地路径
						DeleteDialog(list.get(position).getId(),
								"/mnt/sdcard/upload/IMG_00000.jpg");
					} else {
						Log.e("长按删除*****》》》", "长按删除----->" + list.get(position).getId()
								+ "大图" + path + "小图" + path.replaceAll("IMG", "min"));
						DeleteDialog(list.get(position).getId(), path);
					}
				} else {

					DeleteDialog(list.get(position).getId(),
							"/mnt/sdcard/upload/IMG_00000.jpg");
				}
				// 长按已处理，不再打开详情
				return true;
			}
		});
	}

	/* 删除界面 */
	private void DeleteDialog(final Long id, final String path) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定删除该条饮食记录？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DeleteTask requestTask = new DeleteTask(id, path);
				requestTask.execute();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 页面跳转的单击事件
	@Override
	public void onClick(View v) {
		// Views are matched by identity, so each listener target must be the same object that was
		// stored in these fields.
		if (refresh == v) {
			FoodRefurbishTask FoodRefurbishTask1 = new FoodRefurbishTask();
			FoodRefurbishTask1.execute();
		} else if (back == v) {
			finish();
		} else if (add_diet == v) {
			Intent intent = new Intent(DietaryMmonitoring.this,
					FoodMaterials.class);
			startActivity(intent);
		} else if (loadMoreView == v) {
			GetMore();
		}
	}

	@Override
	protected void onPostResume() {
		// This runs on every resume, including the first, so the initial load happens here.
		// Returning from FoodMaterials or Foodfx reloads the list.
		FoodTask foodTask = new FoodTask();
		foodTask.execute();
		super.onPostResume();
	}

	final class FoodTask extends AsyncTask<Void, Void, List<MonitorDiet>> {

		@Override
		protected List<MonitorDiet> doInBackground(Void... params) {
			// Uncommitted records are updated before the first page is read, so the page reflects
			// them.
			monitorDietManager.updateNoComitMonitorDiet();
			return monitorDietManager.get10MonitorDiets();
		}

		@Override
		protected void onPostExecute(List<MonitorDiet> list) {
			// Assigned here on the main thread, where the scroll, click and paging code read this
			// field.
			DietaryMmonitoring.this.list = list;
			// An empty result hides the list and gives it an empty adapter, so no deleted row is
			// left in it for a later refresh to show.
			if (list.isEmpty()) {
				listview.setVisibility(View.GONE);
				listview.setAdapter(adapter = new YinshiAdapter(DietaryMmonitoring.this, list));
			} else {
				listview.setVisibility(View.VISIBLE);
				adapter = new YinshiAdapter(DietaryMmonitoring.this, list);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			super.onPostExecute(list);
		}
	}

	// 加载更多
	private void GetMore() {
		// This reads the last element, so the list must be non-empty; the scroll path checks this
		// before calling.
		loadMoreView.setVisibility(View.VISIBLE);
		loadingText.setText("正在加载...");
		loadingBar.setVisibility(View.VISIBLE);
		Log.e("最后一条时间", "最后一条加创建时间" + list.get(list.size() - 1).getCreateTime());
		// The last row's creation time is the paging cursor. For example, a list of 10 passes the
		// time of element 9.
		FoodMoreTask task = new FoodMoreTask(list.get(list.size() - 1)
				.getCreateTime());
		task.execute();
	}

	// 加载更多
	final class FoodMoreTask extends AsyncTask<Void, Void, List<MonitorDiet>> {
		Long time;

		public FoodMoreTask(Long time) {
			this.time = time;
		}

		@Override
		protected List<MonitorDiet> doInBackground(Void... params) {
			return monitorDietManager.get10MonitorDietsAfterTime(time);
		}

		@Override
		protected void onPostExecute(List<MonitorDiet> Refurbishlist) {
			// An empty page only hides the footer. The size stays a multiple of ten, so a later
			// idle scroll at the end asks again.
			if (Refurbishlist.isEmpty()) {
				loadMoreView.setVisibility(View.GONE);
			} else {
				// New rows are appended to the same list. Setting a new adapter resets the scroll,
				// and setSelection restores it: a last index of 9 with 6 visible selects row 4,
				// the first row that was showing.
				list.addAll(Refurbishlist);
				listview.setVisibility(View.VISIBLE);
				adapter = new YinshiAdapter(DietaryMmonitoring.this, list);
				listview.setAdapter(adapter);
				listview.setSelection(visibleLastIndex - visibleItemCount + 1); // 设置选中项
				adapter.notifyDataSetChanged();
				loadMoreView.setVisibility(View.GONE);
			}
			super.onPostExecute(list);
		}
	}

	// 刷新
	final class FoodRefurbishTask extends
			AsyncTask<Void, Void, List<MonitorDiet>> {
		@Override
		protected List<MonitorDiet> doInBackground(Void... params) {
			// Unlike FoodTask, refresh does not update uncommitted records first.
			return monitorDietManager.getTop10MonitorDiets();
		}

		@Override
		protected void onPostExecute(List<MonitorDiet> lists) {
			// An empty refresh keeps the current list and adapter but still shows the list view.
			if (!lists.isEmpty()) {
				listview.setVisibility(View.VISIBLE);
				list = lists;
				adapter = new YinshiAdapter(DietaryMmonitoring.this, list);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			listview.setVisibility(View.VISIBLE);
			super.onPostExecute(list);
		}
	}

	// 跳转到饮食分析(监测)
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent inte = new Intent(DietaryMmonitoring.this, Foodfx.class);
			Bundle bundle = new Bundle();
			// The record goes to Foodfx as a Serializable extra under "monitorDiet". Position
			// indexes the list field, from which each adapter is built.
			bundle.putSerializable("monitorDiet", list.get(position));
			inte.putExtras(bundle);
			startActivity(inte);
		}
	}

	// 长按删除
	final class DeleteTask extends AsyncTask<Void, Void, String> {
		Long getid;
		String imgpath;

		public DeleteTask(Long getid, String imgpath) {
			this.getid = getid;
			this.imgpath = imgpath;
		}

		@Override
		protected void onPostExecute(String rest) {
			// After deletion the first ten rows are reloaded, so any appended pages are dropped
			// and paging starts over.
			FoodTask foodTask = new FoodTask();
			foodTask.execute();
			super.onPostExecute(rest);
		}

		@Override
		protected String doInBackground(Void... params) {
			// 这里调用删除数据库信息
			ArrayList<String> strlist = new ArrayList<String>();
			strlist.add(imgpath);
			// The main path and its "min" variant are both handed to delete along with the id.
			strlist.add(imgpath.replaceAll("IMG", "min"));
			monitorDietManager.delete(getid, strlist);
			return null;
		}
	}
}
