/*
 * A message screen that loads push messages page by page. Each LoadData asks KYControl for the
 * page after lastCode. LoadSuccess appends that page and stores the next lastCode, then either
 * relabels the footer as load-more or removes it when no page follows. Tapping the footer requests
 * the next page, and an error restores the footer label so the user can retry.
 */
package com.zenrolix.ui.activity.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.message.MessageListInfo;
import com.zenrolix.data.message.PushMessageInfo;
import com.zenrolix.protocolstack.message.MessageListAdapter;
import com.zenrolix.ui.activity.main.LoadingActivity;
import com.zenrolix.utility.UUToast;

import java.util.ArrayList;

/**
 * 消息中心：按页取消息列表，lc为下一页的起点，n为1时还有下一页
 */
public class MessageListActivity extends LoadingActivity implements View.OnClickListener {

	private static final String TYPE_PUSH = "1";// 信息推送
	private TextView title;
	private View back;
	private ListView mListView;
	private View loadMoreView; // 加载更多
	private TextView loadingText;
	private ProgressBar loadingBar;
	private ArrayList<PushMessageInfo> mMessageList = new ArrayList<PushMessageInfo>();
	private MessageListAdapter mAdapter;
	/**
	 * Paging cursor sent with each request. It starts at 0 and is replaced by the server's last
	 * code after every page.
	 */
	private String lastCode = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_list_activity);
		init();
		LoadData();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		title.setText("消息中心");
		back.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.message_list);
		loadMoreView = LayoutInflater.from(this).inflate(R.layout.message_load_more, null);
		loadingText = (TextView) loadMoreView.findViewById(R.id.message_load_more_loading_text);
		loadingBar = (ProgressBar) loadMoreView.findViewById(R.id.message_load_more_loading_bar);
		loadMoreView.setOnClickListener(this);
		// Added before setAdapter, which older Android versions require for footer views.
		mListView.addFooterView(loadMoreView);
		mAdapter = new MessageListAdapter(this, mMessageList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void LoadData() {
		super.LoadData();
		loadingText.setText("正在加载...");
		loadingBar.setVisibility(View.VISIBLE);
		KYControl.GetMessageListResult(this, lastCode, TYPE_PUSH, listener);
	}

	@Override
	protected void LoadSuccess(Object data) {
		MessageListInfo info = (MessageListInfo) data;
		// Appends rather than replaces, so earlier pages stay in the list.
		mMessageList.addAll(info.getmMessageList());
		lastCode = info.getLastCode();
		loadingBar.setVisibility(View.GONE);
		if (info.getHasNext() == 1) {
			loadingText.setText("加载更多");
		} else {
			// 没有下一页，去掉"加载更多"
			mListView.removeFooterView(loadMoreView);
		}
		mAdapter.notifyDataSetChanged();
		super.LoadSuccess(data);
		// Checks the whole list, so the toast appears only while no page has returned any message.
		if (mMessageList.isEmpty()) {
			UUToast.showUUToast(this, "暂无消息");
		}
	}

	@Override
	protected void LoadErro(Object erro) {
		loadingBar.setVisibility(View.GONE);
		// The label is restored so that tapping the footer retries the same page.
		loadingText.setText("加载更多");
		super.LoadErro(erro);
	}

	@Override
	public void onClick(View v) {
		if (back == v) {
			finish();
		} else if (loadMoreView == v) {
			LoadData();
		}
	}
}
