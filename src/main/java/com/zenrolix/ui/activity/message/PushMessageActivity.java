/*
 * Detail screen for one pushed message. It reads the title, image address and page URL from the
 * launching intent, then shows the title, loads the image with a fallback drawable and opens the
 * URL in an embedded WebView.
 */
package com.zenrolix.ui.activity.message;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.ui.activity.main.KYActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 消息详情：标题、图片和消息页面（extras: URL, title, image）
 */
public class PushMessageActivity extends KYActivity {

	private TextView title;
	private View back;
	private TextView mTitle;
	private ImageView mImage;
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_message_activity);
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		title.setText("消息详情");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTitle = (TextView) findViewById(R.id.push_message_title);
		mImage = (ImageView) findViewById(R.id.push_message_image);
		mWebView = (WebView) findViewById(R.id.push_message_web);

		// A missing title extra leaves the text view empty.
		mTitle.setText(getIntent().getStringExtra("title"));
		// One drawable covers the loading, empty and failed states, and images are cached in
		// memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.maxshibai)
				.showImageForEmptyUri(R.drawable.maxshibai).showImageOnFail(R.drawable.maxshibai)
				.cacheInMemory(true).cacheOnDisc(true).build();
		// A missing image extra gives a null URI, which shows the empty-URI drawable.
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("image"), mImage, options);
		// 链接在本页内打开
		mWebView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("URL");
		// Without a URL extra the web view stays blank, while the title and image still show.
		if (url != null) {
			mWebView.loadUrl(url);
		}
	}
}
