/*
 * Shows a sport screen as one list: a header row, then rows of up to four square icons, then one
 * text row for each content entry. The constructor splits the info object into its item list and
 * its content list, fixes the row counts, and starts one load for each distinct icon URL. Each
 * loaded bitmap is stored in a map keyed by URL through the callback, which then asks the list to
 * redraw. Until its bitmap arrives, an icon row shows blank images, and the next redraw fills them
 * in.
 */
package com.zenrolix.ui.activity.sport;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrolix.KYApplication;
import com.zenrolix.R;
import com.zenrolix.data.sport.SportContentInfo;
import com.zenrolix.utility.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class SportContentAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private ArrayList<SportContentInfo.SportItem> mSportItemList;
    private ArrayList<SportContentInfo.SportContent> mSportContentList;

    /**
     * Icon cache keyed by URL. Only the image callback fills it, and getView reads it, where a
     * missing key gives null and so a blank image.
     */
    private HashMap<String, Bitmap> mBitmapList1 = new HashMap<String, Bitmap>();

    /**
     * Row counts and cell size are computed once in the constructor and are not recomputed
     * afterwards.
     */
    private int SportItemLine, SportContentLine, imgLayWith;

    public SportContentAdapter(Context context, SportContentInfo mSportContentInfo) {
        inflater = LayoutInflater.from(context);
        mSportItemList = mSportContentInfo.getmSportItemList();
        mSportContentList = mSportContentInfo.getmSportContentList();
        // Four icons per row, rounded up: 10 items give ceil(2.5) = 3 icon rows, and the last of
        // these holds two.
        SportItemLine = (int) Math.ceil(mSportItemList.size() / (double) 4);
        SportContentLine = mSportContentList.size();
        // A quarter of the screen width, so four square cells fill one row.
        imgLayWith = KYApplication.ScreenWidth / 4;
        ArrayList<String> imageurl = new ArrayList<String>();
        // Duplicate URLs are skipped, so each image is requested once and the cache serves every
        // item that shares it.
        for (int i = 0; i < mSportItemList.size(); i++) {
            if (!imageurl.contains(mSportItemList.get(i).getIconUrl())) {
                imageurl.add(mSportItemList.get(i).getIconUrl());
            }
        }
        AsyncImageLoader mLoader = AsyncImageLoader.getInstance();
        mLoader.startLoadImage(imageurl, call);
    }

    @Override
    public int getCount() {
        // One header row plus the icon rows plus the content rows: 10 items and 5 contents give 1
        // + 3 + 5 = 9 rows.
        return 1 + SportItemLine + SportContentLine;
    }

    @Override
    public Object getItem(int arg0) {
        return 0;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // A fresh row view is inflated on every call, and the recycled view passed in is never
        // reused.
        LinearLayout lay1, lay2, lay3, lay4;
        ImageView img1, img2, img3, img4;
        if (arg0 == 0) {
            arg1 = inflater.inflate(R.layout.sport_content_adapter0, null);
        } else if (arg0 < SportItemLine + 1) {
            arg1 = inflater.inflate(R.layout.sport_content_adapter1, null);
            lay1 = (LinearLayout) arg1.findViewById(R.id.sport_content_adapter1_lay1);
            lay2 = (LinearLayout) arg1.findViewById(R.id.sport_content_adapter1_lay2);
            lay3 = (LinearLayout) arg1.findViewById(R.id.sport_content_adapter1_lay3);
            lay4 = (LinearLayout) arg1.findViewById(R.id.sport_content_adapter1_lay4);
            android.view.ViewGroup.LayoutParams mParams;
            mParams = lay1.getLayoutParams();
            mParams.width = imgLayWith;
            mParams.height = imgLayWith;
            lay1.setLayoutParams(mParams);
            mParams = lay2.getLayoutParams();
            mParams.width = imgLayWith;
            mParams.height = imgLayWith;
            lay2.setLayoutParams(mParams);
            mParams = lay3.getLayoutParams();
            mParams.width = imgLayWith;
            mParams.height = imgLayWith;
            lay3.setLayoutParams(mParams);
            mParams = lay4.getLayoutParams();
            mParams.width = imgLayWith;
            mParams.height = imgLayWith;
            lay4.setLayoutParams(mParams);
            img1 = (ImageView) arg1.findViewById(R.id.sport_content_adapter1_img1);
            img2 = (ImageView) arg1.findViewById(R.id.sport_content_adapter1_img2);
            img3 = (ImageView) arg1.findViewById(R.id.sport_content_adapter1_img3);
            img4 = (ImageView) arg1.findViewById(R.id.sport_content_adapter1_img4);
            // The first slot always has an item, because only rows within SportItemLine reach this
            // branch. Each later slot is filled only when its index is in range. With 10 items,
            // row 3 starts at index 8, fills slots one and two, and leaves slots three and four
            // unset.
            img1.setImageBitmap(mBitmapList1.get(mSportItemList.get((arg0 - 1) * 4).getIconUrl()));
            if ((arg0 - 1) * 4 + 1 < mSportItemList.size()) {
                img2.setImageBitmap(mBitmapList1.get(mSportItemList.get((arg0 - 1) * 4 + 1).getIconUrl()));
                if ((arg0 - 1) * 4 + 2 < mSportItemList.size()) {
                    img3.setImageBitmap(mBitmapList1.get(mSportItemList.get((arg0 - 1) * 4 + 2).getIconUrl()));
                    if ((arg0 - 1) * 4 + 3 < mSportItemList.size()) {
                        img4.setImageBitmap(mBitmapList1.get(mSportItemList.get((arg0 - 1) * 4 + 3).getIconUrl()));
                    }
                }
            }
        } else {
            arg1 = inflater.inflate(R.layout.sport_content_adapter2, null);
            TextView t1, t2;
            t1 = (TextView) arg1.findViewById(R.id.sport_content_adapter2_name);
            t2 = (TextView) arg1.findViewById(R.id.sport_content_adapter2_content);
            // Content rows come after the header and the icon rows, so with 3 icon rows, row 4
            // maps to content index 0.
            SportContentInfo.SportContent mSportContent = mSportContentList.get(arg0 - 1 - SportItemLine);
            t1.setText(mSportContent.getName());
            t2.setText(mSportContent.getContent());
        }
        return arg1;
    }

    private AsyncImageLoader.ImageCallback call = new AsyncImageLoader.ImageCallback() {

        @Override
        public void imageFinished(String imageUrl, Bitmap image) {
            // Stores the bitmap under its URL and redraws the list; this is the only way icon rows
            // pick up loaded images.
            mBitmapList1.put(imageUrl, image);
            notifyDataSetChanged();
        }
    };

}
