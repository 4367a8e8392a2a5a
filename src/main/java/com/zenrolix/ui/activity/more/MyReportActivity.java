/*
 * Shows the report page whose address is read from KYPreference.getReportwebview_url(). With no
 * address, the web view is hidden and the empty-state text is shown instead. Otherwise the page
 * loads inside the WebView.
 */
package com.zenrolix.ui.activity.more;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.data.KYPreference;
import com.zenrolix.ui.activity.main.KYActivity;

/**
 * 我的报告：问卷结果页面，地址由KYPreference保存；还没有报告时给出提示
 */
public class MyReportActivity extends KYActivity {

	private TextView title;
	private View back;
	private TextView mEmpty;
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_report_activity);
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		title.setText("我的报告");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEmpty = (TextView) findViewById(R.id.my_report_empty);
		mWebView = (WebView) findViewById(R.id.my_report_web);

		String url = KYPreference.getReportwebview_url();
		// Both null and the empty string count as no report yet.
		if (url == null || "".equals(url)) {
			mWebView.setVisibility(View.GONE);
			mEmpty.setVisibility(View.VISIBLE);
		} else {
			mEmpty.setVisibility(View.GONE);
			// A plain WebViewClient keeps links tapped in the page inside this WebView rather than
			// handing them to another app.
			mWebView.setWebViewClient(new WebViewClient());
			mWebView.loadUrl(url);
		}
	}
}
