/*
 * Shows the stored sport records from MonitorSportsManager in pages of ten. Each page is fetched
 * by an AsyncTask whose onPostExecute updates the shared recordList and the list adapter on the UI
 * thread. Every resume runs SportTask to load the first page. Scrolling to the end while at rest
 * appends the next page, keyed by the last record's start time. The refresh button reloads the
 * first page unless a recording is in progress. A long press deletes a record after confirmation
 * and then reloads; a tap opens a map or track screen depending on the record's GPS flag; the add
 * button offers GPS tracking or manual entry.
 */
package com.zenrolix.ui.activity.sport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.obtelio.app.android.sports.po.MonitorSports;
import cn.obtelio.app.android.sports.service.MonitorSportsManager;

import com.zenrolix.R;
import com.zenrolix.ui.activity.sport.gps.XingZouGuiJiGPS;
import com.zenrolix.ui.activity.sport.runtracker.FxRunMapActivity;
import com.zenrolix.ui.activity.sport.runtracker.MonitorSportsTrackerActivity;
import com.zenrolix.utility.utility;

import java.util.List;

/**
 * 历史运动记录
 *
 */
public class SportShowRecord extends Activity implements View.OnClickListener {

    private ListView mList;
    private View back;
    ImageView refresh;
    private TextView title;
    private SportTask sportTask;
    /**
     * Replaced with a new instance each time a task delivers data, rather than updated in place.
     */
    AdapterSportShowRecord adapter;
    MonitorSportsManager monitorSportsManager;
    LinearLayout add_sport;

    /**
     * Footer row with a loading label and spinner. It is added to the list on the first paging
     * attempt and is then only shown or hidden.
     */
    private View loadMoreView;
    private TextView loadingText;
    private ProgressBar loadingBar;


    /**
     * 运动记录集合（倒序）
     **/
    List<MonitorSports> recordList;
    /**
     * 最后可见条目的索引
     **/


    private int visibleLastIndex = 0;

    /**
     * 可见数量
     **/
    private int visibleItemCount;

    /**
     * 列表滚动监听
     **/
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Pages hold 10 records, so a size that divides evenly by 10 suggests more may
                // remain. A size that does not divide evenly means the last page was short and
                // loading stops. More are fetched only when the last record is shown. The footer
                // is added once; while it shows a load under way, no second load starts.
                if (recordList.size() % 10 == 0 && visibleLastIndex >= recordList.size() - 1) {
                    // 显示“正在加载”视图
                    if (mList.getFooterViewsCount() == 0)
                        mList.addFooterView(loadMoreView);
                    else if (loadMoreView.getVisibility() == View.VISIBLE)
                        return;
                    GetMore();
                } else
                    loadMoreView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Kept for SportMoreTask, which uses it to restore the scroll position after swapping
            // adapters.
            SportShowRecord.this.visibleItemCount = visibleItemCount;
            // Index of the last visible row: first row 5 with 6 rows visible gives 5 + 6 - 1 = 10.
            visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_show_record);
        // Shared by all tasks and by the refresh and item click handlers.
        monitorSportsManager = MonitorSportsManager.get(this);
        init();
    }

    /**
     * 初始化
     **/
    private void init() {
        // Inflated with no parent; it joins the list only when the scroll listener adds it as a
        // footer.
        loadMoreView = LayoutInflater.from(this).inflate(R.layout.message_load_more, null);
        loadingText = (TextView) loadMoreView.findViewById(R.id.message_load_more_loading_text);
        loadingBar = (ProgressBar) loadMoreView.findViewById(R.id.message_load_more_loading_bar);

        title = (TextView) findViewById(R.id.title_second2_text);
        back = findViewById(R.id.title_second2_back);
        refresh = (ImageView) findViewById(R.id.title_second2_btn);
        refresh.setImageResource(R.drawable._refurbish);
        back.setOnClickListener(this);
        title.setText("运动记录");

        add_sport = (LinearLayout) findViewById(R.id.add_sport);

        add_sport.setOnClickListener(this);
        refresh.setOnClickListener(this);
        // The footer also gets this listener, but onClick has no case for its id, so tapping it
        // has no effect.
        loadMoreView.setOnClickListener(this);

        mList = (ListView) findViewById(R.id.sport_show_record_list1);
        mList.setOnScrollListener(scrollListener);
        // Positions index recordList directly; the list has no header rows, so position 0 is
        // recordList index 0.
        mList.setOnItemClickListener(new ItemClickListener());
        mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The record's id, not its position, is what DeleteDialog passes on to DeleteTask.
                Long sportid = recordList.get(arg2).getId();
                DeleteDialog(sportid);
                // 长按已处理，不再打开详情
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_sport:
                // Taps for which utility.isFastDoubleClick returns true are ignored.
                if (!utility.isFastDoubleClick())
                    /** 运动检测选项 **/
                    doPickSportAction();
                break;
            case R.id.title_second2_back:
                finish();
                break;
            case R.id.title_second2_btn:
                if (!utility.isFastDoubleClick()) {
                    // An id other than -1 means a recording is in progress. A toast is shown, and
                    // break leaves the switch without starting the task.
                    if (monitorSportsManager.getCurrentMonitorSportsId() != -1) {
                        Toast.makeText(SportShowRecord.this, "正在记录您的轨迹，不能刷新，请先完成运动监测。",
                                Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Runs refreshTop10MonitorSports on a worker thread; its result replaces
                    // recordList only when it is non-empty.
                    SportRefurbishTask RefurbishTask = new SportRefurbishTask();
                    RefurbishTask.execute();
                }
                break;
        }

    }

    /**
     * 删除记录对话框
     *
     * @param sportid
     ***/
    private void DeleteDialog(final Long sportid) {

        // Deletion starts only from the confirm button; the cancel button just dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(SportShowRecord.this);
        builder.setTitle("提示");
        builder.setMessage("您确定删除该条运动记录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteTask requestTask = new DeleteTask(sportid);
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

    /**
     * 删除事件
     **/
    final class DeleteTask extends AsyncTask<Void, Void, String> {
        Long sportid;

        public DeleteTask(Long sportid) {
            this.sportid = sportid;
        }

        @Override
        protected void onPostExecute(String rest) {
            // Reloads the first page after a delete, started here on the UI thread.
            SportTask sportTask = new SportTask();
            sportTask.execute();
            super.onPostExecute(rest);
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.e("sportid", "sportid  list---->" + sportid);
            // Runs in doInBackground, so the delete stays off the UI thread. The null it returns
            // is ignored by onPostExecute.
            monitorSportsManager.delete(sportid);
            return null;
        }
    }

    @Override
    protected void onPostResume() {
        // Runs on every resume, including returns from the add, tracking and detail screens, so
        // records changed there appear. The task calls updateNoComitMonitorSports before it reads
        // the first ten records.
        sportTask = new SportTask();
        sportTask.execute();
        super.onPostResume();
    }

    /**
     * 加载更多
     **/
    private void GetMore() {
        loadMoreView.setVisibility(View.VISIBLE);
        loadingText.setText("正在加载...");
        loadingBar.setVisibility(View.VISIBLE);
        // The last record's start time is the cursor for the next page of ten.
        SportMoreTask task = new SportMoreTask(recordList.get(recordList.size() - 1).getStartTime());

        task.execute();
    }

    /**
     * 加载更多事件
     **/
    final class SportMoreTask extends AsyncTask<Void, Void, List<MonitorSports>> {

        Long time;

        public SportMoreTask(Long time) {
            this.time = time;
        }

        @Override
        protected List<MonitorSports> doInBackground(Void... params) {
            return monitorSportsManager.get10MonitorSportsAfterTime(time);
        }

        @Override
        protected void onPostExecute(List<MonitorSports> Refurbishlist) {
            // An empty page only hides the footer and leaves recordList unchanged. Its size
            // therefore stays a multiple of ten, and the next idle scroll at the end asks again.
            if (Refurbishlist.isEmpty()) {
                loadMoreView.setVisibility(View.GONE);
            } else {
                mList.setVisibility(View.VISIBLE);
                recordList.addAll(Refurbishlist);
                // A new adapter over the extended list is set, rather than notifying the old one.
                adapter = new AdapterSportShowRecord(SportShowRecord.this, recordList);
                mList.setAdapter(adapter);
                // Setting the adapter resets the scroll, so this restores the first row that was
                // visible: last index 9 with 7 rows visible gives 9 - 7 + 1 = 3.
                mList.setSelection(visibleLastIndex - visibleItemCount + 1);
                adapter.notifyDataSetChanged();
                loadMoreView.setVisibility(View.GONE);
            }
            super.onPostExecute(recordList);
        }
    }

    /**
     * 运动记录刷新
     **/
    final class SportRefurbishTask extends AsyncTask<Void, Void, List<MonitorSports>> {

        @Override
        protected List<MonitorSports> doInBackground(Void... params) {
            // The arguments 0L and 10 go to the manager as given; 10 matches the page size that
            // the scroll listener's modulo check expects.
            return monitorSportsManager.refreshTop10MonitorSports(0L, 10);
        }

        @Override
        protected void onPostExecute(List<MonitorSports> recordLists) {
            // An empty result leaves the current list and adapter in place, unlike SportTask,
            // which hides the list.
            if (!recordLists.isEmpty()) {
                mList.setVisibility(View.VISIBLE);
                recordList = recordLists;
                adapter = new AdapterSportShowRecord(SportShowRecord.this, recordList);
                mList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(recordList);
        }
    }

    /**
     * 运动记录获取
     **/
    final class SportTask extends AsyncTask<Void, Void, List<MonitorSports>> {

        @Override
        protected List<MonitorSports> doInBackground(Void... params) {
            // updateNoComitMonitorSports runs first, so the page read afterwards reflects whatever
            // that call changed.
            monitorSportsManager.updateNoComitMonitorSports();
            return monitorSportsManager.getTop10MonitorSports();
        }

        @Override
        protected void onPostExecute(List<MonitorSports> recordList) {
            // The field is replaced here on the UI thread, which also reads it.
            SportShowRecord.this.recordList = recordList;
            // With no records the list is hidden entirely.
            if (recordList.isEmpty()) {
                mList.setVisibility(View.GONE);
            } else {
                mList.setVisibility(View.VISIBLE);
                adapter = new AdapterSportShowRecord(SportShowRecord.this, recordList);
                mList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(recordList);
        }
    }

    /**
     * 条目点击事件
     **/
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // An isGPS value of 1 opens FxRunMapActivity with the long id under RUN_ID, unless
            // that run is still being tracked, in which case a toast asks the user to wait. Any
            // other value opens XingZouGuiJiGPS with the id passed as a string under "id".
            if (recordList.get(arg2).getIsGPS() == 1) {
                MonitorSports monitorSports = recordList.get(arg2);
                if (monitorSportsManager.isTrackingRun(monitorSports))
                    Toast.makeText(SportShowRecord.this, "正在监测中，请结束后查看结果。", Toast.LENGTH_SHORT).show();
                else {
                    Intent i = new Intent(SportShowRecord.this, FxRunMapActivity.class);
                    i.putExtra("RUN_ID", monitorSports.getId());

                    startActivity(i);
                }
            } else {
                Intent mIntent = new Intent(SportShowRecord.this, XingZouGuiJiGPS.class);
                // If an XingZouGuiJiGPS instance already exists in the task, CLEAR_TOP closes the
                // activities above it instead of stacking another.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("id", "" + recordList.get(arg2).getId());
                startActivity(mIntent);
            }

        }
    }

    /**
     * 运动检测弹窗
     **/
    private void doPickSportAction() {
        /** 运动项目 **/
        Context dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
        String cancel = "取消";
        String[] choices;
        choices = new String[2];
        choices[0] = "GPS";
        choices[1] = "手动";
        // Both the dialog and its row adapter use the light-themed wrapper context, so their look
        // does not follow this activity's theme.
        final ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);

        final AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle("运动监测");

        // An index of -1 leaves no row preselected. Picking a row dismisses the dialog and acts on
        // its index: 0 for GPS, 1 for manual entry.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    // The GPS tracker opens only while external storage is mounted; otherwise the
                    // choice just closes the dialog.
                    case 0:
                        /** GPS搜索状态 **/
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            Intent mIntent2 = new Intent(SportShowRecord.this, MonitorSportsTrackerActivity.class);
                            startActivity(mIntent2);
                        }
                        break;
                    case 1:
                        /** 运动检测录入 **/
                        Intent mIntent2 = new Intent(SportShowRecord.this, SportAddRecord.class);
                        startActivity(mIntent2);
                        break;
                }
            }
        });

        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

}
