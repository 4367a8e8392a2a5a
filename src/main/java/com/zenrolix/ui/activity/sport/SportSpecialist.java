/*
 * Shows one specialist's picture, name and text from the SportPrefaceInfo passed in the launching
 * intent under "info". LoadData reads the extra and calls LoadSuccess at once. LoadSuccess builds
 * the views with init, then passes control to the superclass.
 */
package com.zenrolix.ui.activity.sport;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.data.sport.SportPrefaceInfo;
import com.zenrolix.ui.activity.main.LoadingActivity;
import com.zenrolix.utility.AsyncImageLoader;

/**
 * 运动专家详情，extra "info" 为SportPreface载入的SportPrefaceInfo
 */
public class SportSpecialist extends LoadingActivity {

	private String TITLE = "专家详情";
	private TextView title;
	private View back;
	private ImageView mIcon;
	private TextView mName;
	private TextView mDescribe;
	private SportPrefaceInfo mSportPrefaceInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sport_specialist);
		// Called after setContentView, because init looks up views in this layout.
		LoadData();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		title.setText(TITLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mIcon = (ImageView) findViewById(R.id.sport_specialist_icon);
		mName = (TextView) findViewById(R.id.sport_specialist_name);
		mDescribe = (TextView) findViewById(R.id.sport_specialist_describe);

		AsyncImageLoader mLoader = AsyncImageLoader.getInstance();
		AsyncImageLoader.ImageCallback call = new AsyncImageLoader.ImageCallback() {

			@Override
			public void imageFinished(String imageUrl, Bitmap image) {
				if (image != null) {
					mIcon.setImageBitmap(image);
				}
			}
		};
		// The picture arrives later through the callback. A null bitmap leaves the ImageView as
		// the layout set it.
		mLoader.loadDrawable(mSportPrefaceInfo.getSpecialistImgUrl(), call);
		mName.setText(mSportPrefaceInfo.getSpecialistName());
		// Synopsis and description are joined by a line break. A null value prints as "null" under
		// Java string concatenation.
		mDescribe.setText(mSportPrefaceInfo.getSpecialistSynopsis() + "\n" + mSportPrefaceInfo.getSpecialistDescribe());
	}

	@Override
	protected void LoadData() {
		// 数据只来自启动它的intent，取到即算载入成功
		mSportPrefaceInfo = (SportPrefaceInfo) getIntent().getSerializableExtra("info");
		LoadSuccess(null);
	}

	@Override
	protected void LoadSuccess(Object data) {
		// init reads mSportPrefaceInfo, so that field must be set first, as LoadData does.
		init();
		super.LoadSuccess(data);
	}

}
