/*
 * Lets the user tick illnesses from a list passed in through the launching intent and save the
 * ticked ones. Tapping a row toggles that IllnessInfo and redraws the list. The save button joins
 * the codes of checked items with semicolons, stores the string through KYPreference and posts it
 * through KYControl. The network result comes back through resultCallback, which hands it to
 * mHandler so the toast and finish run on the handler's thread. canSubmit stays false from the
 * post until either callback, so repeat saves are ignored.
 */
package com.zenrolix.ui.activity.usercenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.KYPreference;
import com.zenrolix.protocolstack.usercenter.IllnessInfo;
import com.zenrolix.ui.activity.main.KYActivity;
import com.zenrolix.utility.UUToast;

import java.util.ArrayList;

public class RegisterIllnessPresentActivity extends KYActivity implements
        View.OnClickListener {

    ImageView _back;
    TextView _title;
    ImageView saveButton;
    private ListView mList;
    private IllsAdapterPersonal mAdapter;
    private IllsAdapterPersonal mAdapter2;
    private Intent mIntent;
    /**
     * The same list is read by the adapter, the row listener and the save loop, so a toggle made
     * here is what the save later sees.
     */
    private ArrayList<IllnessInfo> mIllnessHistroyList1;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.illnesspresent);
        init();
    }

    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The row position indexes straight into the list the adapter was built from, so rows
            // must map one to one with list entries.
            IllnessInfo item = mIllnessHistroyList1.get(position);
            item.click();
            mAdapter.notifyDataSetChanged();
        }
    };

    private void init() {
        _back = (ImageView) findViewById(R.id.title_second2_back);
        _title = (TextView) findViewById(R.id.title_second2_text);
        saveButton = (ImageView) findViewById(R.id.title_second2_btn);
        _title.setText(getResources().getString(R.string.personal_info_sickness_person));
        saveButton.setImageResource(R.drawable.servebut);
        _back.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        mIntent = getIntent();
        // The list arrives as a parcelable extra under the key "MIL", and this one reference is
        // given to the adapter and read again on save.
        mIllnessHistroyList1 = mIntent
                .getParcelableArrayListExtra("MIL");

        mList = (ListView) findViewById(R.id.personal_info_illnesspresentlist);
        mAdapter = new IllsAdapterPersonal(this, mIllnessHistroyList1);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_second2_back:
            finish();
            break;
        case R.id.title_second2_btn:
            // Cleared here and set back to true only in resultCallback, so taps while a post is in
            // flight do nothing.
            if (canSubmit) {
                canSubmit = false;
                // Each checked code is prefixed with ";" and the first character is dropped
                // afterwards. For example, checked codes 3 and 7 give ";3;7" and then "3;7". With
                // nothing checked, the empty string is stored and posted.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < mIllnessHistroyList1.size(); i++) {
                    IllnessInfo info = mIllnessHistroyList1.get(i);
                    if (info.isChecked()) {
                        sb.append(";");
                        sb.append(info.getCode());
                    }
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(0);
                }
                KYPreference.Setmyillness(sb.toString());
                KYControl.GetIllnessPost(this, "illness", sb.toString(),
                        resultCallback);
            }

        default:
            break;
        }
    }

    private boolean canSubmit = true;

    KYControl.GetResultListCallback resultCallback = new KYControl.GetResultListCallback() {

        @Override
        public void onFinished(Object obj) {
            canSubmit = true;
            Message msg = new Message();
            msg.what = 0;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onErro(Object erro) {
            canSubmit = true;
            mHandler.sendEmptyMessage(1);
        }
    };

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            case 0:

                Toast.makeText(RegisterIllnessPresentActivity.this, "提交成功", Toast.LENGTH_SHORT)
                        .show();
                finish();

                break;

            case 1:

                UUToast.showUUToast(RegisterIllnessPresentActivity.this, "联网失败");

                break;
            }
        }
    };

}
