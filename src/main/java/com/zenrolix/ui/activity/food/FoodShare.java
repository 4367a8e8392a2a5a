/*
 * Shows the user's nutrition share page in a WebView and shares a snapshot of it as an image. The
 * page address is built from the id returned by KYPreference.GetId and the "creattime" extra from
 * the starting intent. The web view waits behind a progress bar until onPageFinished reveals it.
 * The share button draws the WebView's captured Picture onto a bitmap and hands it to
 * WeiXinShareControl.
 */
package com.zenrolix.ui.activity.food;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.control.WeiXinShareControl;
import com.zenrolix.data.KYPreference;
import com.zenrolix.utility.UUToast;
import com.zenrolix.utility.utility;

public class FoodShare extends Activity implements View.OnClickListener {

	private static final String TAG = "FoodShare";
	private TextView title;
	private View back;
	private ImageView fenxiang;
	private WebView mWebView;
	private LinearLayout reProgressBar;
	private ProgressBar progressBar;
	private String creattime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.foodshare);
		// A missing extra leaves creattime null, which string concatenation writes into the
		// address as the text null.
		creattime=this.getIntent().getStringExtra("creattime");
		init();
	}

	//初始化
	private void init(){
		back = findViewById(R.id.title_second2_back);
		title = (TextView) findViewById(R.id.title_second2_text);
		fenxiang = (ImageView) findViewById(R.id.title_second2_btn);
		fenxiang.setImageResource(R.drawable.fenxiang);
		title.setText("饮食监测");
		reProgressBar = (LinearLayout) findViewById(R.id.ReProgressBar);
		progressBar = (ProgressBar) findViewById(R.id.loadProgressBar);
	
		
		back.setOnClickListener(this);
		fenxiang.setOnClickListener(this);
		
		String url="https://expert.share-service.example/share/nutrition.xhtml?healthinId="+KYPreference.GetId()+"&createTime="+creattime+"&theme=lite";
		
		Log.e("test---->","Test---->"+url);
		
		mWebView = (WebView) findViewById(R.id.foodweb);

		// A wide viewport together with overview mode makes the page fit the screen width.
		mWebView.getSettings().setUseWideViewPort(true); 
		mWebView.getSettings().setLoadWithOverviewMode(true);

		mWebView.getSettings().setJavaScriptEnabled(true);// 设置支持js
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				// The page stays hidden behind the progress bar until its first load finishes;
				// sharing earlier is refused, as there is nothing to capture yet.
				mWebView.setVisibility(View.VISIBLE);
				reProgressBar.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		
		if (url != null&&!url.equals("")) {
			mWebView.loadUrl(url);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_second2_back:
			this.finish();
			break;
		case R.id.title_second2_btn:
			// Taps in quick succession are ignored, so one press produces one share.
			if (!utility.isFastDoubleClick()) {
			Picture snapShot = mWebView.capturePicture();
			// 页面加载完成前没有内容可画
			if (snapShot == null || snapShot.getWidth() == 0 || snapShot.getHeight() == 0) {
				UUToast.showUUToast(this, "页面加载完成后才能分享");
				// break leaves the switch, skipping bitmap creation and the share.
				break;
			}
			// The bitmap covers the whole page at four bytes per pixel, e.g. a 1080 × 3000 capture
			// takes about 13 MB.
			Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(), snapShot.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			snapShot.draw(canvas);
			WeiXinShareControl.getInstance().ShareImage(1, bmp, "饮食监测");
			}
			break;

		default:
			break;
		}
	}

}
