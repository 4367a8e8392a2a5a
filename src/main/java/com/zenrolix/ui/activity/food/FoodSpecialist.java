/*
 * Shows a specialist's picture and description, taken from a FoodPrefaceInfo passed in the
 * starting intent. LoadData reads it and at once reports success with no data. LoadSuccess calls
 * init before handing on to LoadingActivity, so the views are filled from mFoodPrefaceInfo before
 * the parent's success handling runs.
 */
package com.zenrolix.ui.activity.food;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.data.food.FoodPrefaceInfo;
import com.zenrolix.ui.activity.main.LoadingActivity;
import com.zenrolix.utility.AsyncImageLoader;

public class FoodSpecialist extends LoadingActivity {

	private String TITLE = "专家详情";
	private TextView title;
	private View back;
	private ImageView mIcon;
	private TextView mDescribe;
	private FoodPrefaceInfo mFoodPrefaceInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views are set up only after LoadData reports success.
		setContentView(R.layout.food_specialist);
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

		mIcon = (ImageView) findViewById(R.id.food_specialist_icon);
		mDescribe = (TextView) findViewById(R.id.food_specialist_describe);

		AsyncImageLoader mLoader = AsyncImageLoader.getInstance();
		AsyncImageLoader.ImageCallback call = new AsyncImageLoader.ImageCallback() {

			@Override
			public void imageFinished(String imageUrl, Bitmap image) {
				// A failed or empty image load leaves the icon as it was.
				if (image != null) {
					mIcon.setImageBitmap(image);
				}
				
			}
		};
		mLoader.loadDrawable(mFoodPrefaceInfo.getSpecialistImgUrl(),call);
		// Synopsis and full description are joined with a single newline.
		mDescribe.setText(mFoodPrefaceInfo.getSpecialistSynopsis()+
				"\n"+
				mFoodPrefaceInfo.getSpecialistDescribe());
	}

	
	
	@Override
	protected void LoadData() {
		// The starting intent must carry extras with a FoodPrefaceInfo under "info"; without any
		// extras, getExtras returns null and this line throws.
		mFoodPrefaceInfo=(FoodPrefaceInfo)this.getIntent().getExtras().getSerializable("info");
		LoadSuccess(null);
		
	}

	@Override
	protected void LoadSuccess(Object data) {
		init();
		// init runs first so the fields it reads are set before the parent handles success.
		super.LoadSuccess(data);
	}

	@Override
	protected void LoadErro(Object erro) {
		super.LoadErro(erro);
	}
}
