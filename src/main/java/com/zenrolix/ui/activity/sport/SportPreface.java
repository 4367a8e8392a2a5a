/*
 * Shows an expert's picture, name and description along with a sport principle, all taken from a
 * SportPrefaceInfo fetched when the screen opens. onCreate sets the layout and calls LoadData,
 * which starts the request through KYControl with the inherited listener. LoadSuccess stores the
 * result and only then calls init to bind the views. Tapping the expert panel opens
 * SportSpecialist and passes the same info object as the extra "info".
 */
package com.zenrolix.ui.activity.sport;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.sport.SportPrefaceInfo;
import com.zenrolix.ui.activity.main.LoadingActivity;
import com.zenrolix.utility.AsyncImageLoader;

public class SportPreface extends LoadingActivity implements View.OnClickListener {

    private ImageView mIcon;
    private TextView mName, mDescribe, mPrinciple;
    private View mLay1;

    private SportPrefaceInfo mSportPrefaceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sport_preface);
        LoadData();
    }

    /**
     * Reads mSportPrefaceInfo, so it must run after LoadSuccess has set it. The panel's click
     * listener is also attached here, so onClick cannot run before the data is stored.
     */
    private void init() {
        mIcon = (ImageView) findViewById(R.id.sport_preface_icon);
        mName = (TextView) findViewById(R.id.sport_preface_name);
        mDescribe = (TextView) findViewById(R.id.sport_preface_describe);
        mPrinciple = (TextView) findViewById(R.id.sport_preface_principle);
        mLay1 = findViewById(R.id.sport_preface_lay1);
        mLay1.setOnClickListener(this);

        AsyncImageLoader mLoader = AsyncImageLoader.getInstance();
        AsyncImageLoader.ImageCallback call = new AsyncImageLoader.ImageCallback() {

            @Override
            public void imageFinished(String imageUrl, Bitmap image) {
                // A failed or null image leaves the layout's default icon in place.
                if (image != null) {
                    mIcon.setImageBitmap(image);
                }
            }
        };
        mLoader.loadDrawable(mSportPrefaceInfo.getSpecialistImgUrl(), call);
        mName.setText(mSportPrefaceInfo.getSpecialistName());
        mDescribe.setText(mSportPrefaceInfo.getSpecialistDescribe());
        mPrinciple.setText(mSportPrefaceInfo.getSportPrinciple());
    }

    @Override
    protected void LoadData() {
        super.LoadData();
        KYControl.GetHealthInSportPreface(SportPreface.this, listener);
    }

    @Override
    protected void LoadSuccess(Object data) {
        // Stored before init is called, because init and onClick both read this field.
        mSportPrefaceInfo = (SportPrefaceInfo) data;
        init();
        super.LoadSuccess(data);
    }

    @Override
    protected void LoadErro(Object erro) {
        super.LoadErro(erro);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.sport_preface_lay1:
                Intent mIntent = new Intent(SportPreface.this, SportSpecialist.class);
                mIntent.putExtra("info", mSportPrefaceInfo);
                startActivity(mIntent);
                break;
        }

    }

}
