/*
 * Collects a registration profile of sex, birthday, height, current and goal weight and labour
 * level, then fetches the illness lists and moves on to RegisterIllnessActivity. Text fields take
 * no keyboard input. Tapping one shows its picker panel (height rule, weight wheels or goal
 * wheels) or a date dialog, and each panel's OK button writes the picked value into both the
 * visible text and a string field. Choosing a sex resets height and weights to that sex's
 * defaults. On submit, fillUserInfo packs the string fields into a RegisterRequest and KYControl
 * fetches the illness lists. illnessListCallback then passes the result to mHandler, which
 * forwards everything in the next intent.
 */
package com.zenrolix.ui.activity.usercenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.obtelio.app.android.common.PasswordCoder;
import cn.obtelio.app.android.uc.vo.RegisterRequest;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.KYPreference;
import com.zenrolix.protocolstack.usercenter.IllnessInfo;
import com.zenrolix.ui.activity.usercenter.gjview.NumericWheelAdapter;
import com.zenrolix.ui.activity.usercenter.gjview.WheelView;
import com.zenrolix.ui.pop.PopBoxCreat;
import com.zenrolix.ui.rule.HSView;
import com.zenrolix.ui.rule.HorizontalRuleView;
import com.zenrolix.utility.UUToast;

import java.util.ArrayList;
import java.util.Calendar;

public class RegisterSexDataActivity extends Activity {
    private static final String TAG = "RegisterSexDataActivity";
    private HorizontalRuleView mHrule;
    private ImageView img_man;
    private ImageView img_woman;
    private Button goal_weight_ok;
    private RelativeLayout showchick_height;
    private RelativeLayout showchick_weight;
    private RelativeLayout showchick_goalweight;
    private EditText edate;
    private EditText eheight;
    private EditText eweight;
    private RegisterRequest mUserInfo;
    private EditText goalweight;
    /**
     * 0 selects the smaller defaults and 1 the larger ones in showHeight and showWeight; it is
     * sent as the string "0" or "1".
     */
    int sex = 0;
    private Button netbuttion;
    private ImageButton img_mild;
    private ImageButton img_moderate;
    private ImageButton img_serious;
    private LinearLayout mild_Liny;
    private LinearLayout moderate_Liny;
    private LinearLayout serious_Liny;
    private WheelView wv1;
    private WheelView wv2;
    private Button _height_ok;
    private Button _weight_ok;
    private WheelView goalwv1;
    private WheelView goalwv2;
    /**
     * Filled by illnessListCallback and passed on under "MIL" and "FIL".
     */
    private ArrayList<IllnessInfo> mIllnessHistroyList1;
    private ArrayList<IllnessInfo> mFamilyIllnessHistroyList1;

    /**
     * String values that fillUserInfo copies into the request; they hold bare numbers, while the
     * visible fields also carry units.
     */
    private String Weight_1;
    private String goalWeight_1;
    private String height;
    private String birthDay;
    /**
     * One of "1", "2" or "3", set by the three labour-level rows.
     */
    private String labourLevel = "1";

    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_info1);
        KYPreference.GetId();
        initWidgets();
        initLabourLevel();

    }

    private void initWidgets() {

        img_man = (ImageView) findViewById(R.id.personal_info1_img1);
        img_woman = (ImageView) findViewById(R.id.personal_info1_img2);
        edate = (EditText) findViewById(R.id.creat_date);
        eheight = (EditText) findViewById(R.id.height);
        eweight = (EditText) findViewById(R.id.weight);
        goalweight = (EditText) findViewById(R.id.goalweight);
        // TYPE_NULL keeps the soft keyboard from editing these fields, so their values come from
        // the pickers and the date dialog.
        edate.setInputType(InputType.TYPE_NULL);
        eheight.setInputType(InputType.TYPE_NULL);
        eweight.setInputType(InputType.TYPE_NULL);
        goalweight.setInputType(InputType.TYPE_NULL);

        showchick_height = (RelativeLayout) findViewById(R.id.showchick_height);
        showchick_weight = (RelativeLayout) findViewById(R.id.showchick_weight);
        showchick_goalweight = (RelativeLayout) findViewById(R.id.showchick_goalweight);

        netbuttion = (Button) findViewById(R.id.netbuttion);

        _height_ok = (Button) findViewById(R.id._height_ok);

        _weight_ok = (Button) findViewById(R.id._weight_ok);

        goal_weight_ok = (Button) findViewById(R.id.goal_weight_ok);

        _height_ok.setOnClickListener(lister);

        _weight_ok.setOnClickListener(lister);

        goal_weight_ok.setOnClickListener(lister);

        mHrule = (HorizontalRuleView) findViewById(R.id.personal_info2_chick_hrule1);

        mHrule.setImg(R.drawable.gjc2);
        // The height rule spans 60 to 250 and reports moves through heightListener.
        mHrule.init(heightListener, 60, 250 );

        wv1 = (WheelView) findViewById(R.id.personal_info2_hrule1_chick_wv1);
        // The whole-kilogram wheel starts at 30, so its value is index + 30: index 20 is 50 kg and
        // index 30 is 60 kg. wv2 supplies the single decimal digit 0 to 9.
        wv1.setAdapter(new NumericWheelAdapter(30, 200));
        wv1.TEXT_SIZE = (int) getResources().getDimension(R.dimen.data_picker_text_size);
        wv2 = (WheelView) findViewById(R.id.personal_info2_hrule1_chick_wv2);
        wv2.setAdapter(new NumericWheelAdapter(0, 9, "."));
        wv2.TEXT_SIZE = (int) getResources().getDimension(R.dimen.data_picker_text_size);
        wv2.setCurrentItem(0);
        // The goal wheels use the same 30-based whole part and 0 to 9 decimal digit as the weight
        // wheels.
        goalwv1 = (WheelView) findViewById(R.id.personal_info2_hrule1_chick_goalwv1);
        goalwv1.setAdapter(new NumericWheelAdapter(30, 200));
        goalwv1.TEXT_SIZE = (int) getResources().getDimension(R.dimen.data_picker_text_size);
        goalwv2 = (WheelView) findViewById(R.id.personal_info2_hrule1_chick_goalwv2);
        goalwv2.setAdapter(new NumericWheelAdapter(0, 9, "."));
        goalwv2.TEXT_SIZE = (int) getResources().getDimension(R.dimen.data_picker_text_size);
        goalwv2.setCurrentItem(0);

        netbuttion.setOnClickListener(lister);
        img_man.setOnClickListener(lister);
        img_woman.setOnClickListener(lister);
        edate.setOnClickListener(lister);
        eheight.setOnClickListener(lister);
        eweight.setOnClickListener(lister);
        goalweight.setOnClickListener(lister);
        goal_weight_ok.setOnClickListener(lister);

        // Defaults are applied while sex is still 0, so the form starts at 160 cm, 50 kg and
        // birthday 1985-1-1.
        labourLevel = "1";
        showWeight();
        showHeight();
    }

    /**
     * Sets the rule and height to 170 for sex 1 or 160 otherwise, discarding any height picked
     * earlier. The birthday default is filled only while none has been chosen, so a picked date
     * survives a sex change.
     */
    private void showHeight() {
        if (sex == 1) {
            Log.e("sex", "sex" + sex);
            mHrule.setKD(170.0);
            height = "170";
            if (birthDay == null) {
                birthDay = "1985-1-1";
                edate.setText(birthDay);
            }
            eheight.setText("170" + "CM");
        } else {
            Log.e("sex", "nv" + sex);
            mHrule.setKD(160.0);
            height = "160";
            if (birthDay == null) {
                birthDay = "1985-1-1";
                edate.setText(birthDay);
            }
            eheight.setText("160" + "CM");
        }
    }

    /**
     * Sets current and goal weight to the same default, 60 kg for sex 1 or 50 kg otherwise, with
     * wheel index equal to kg minus 30 (30 or 20). The decimal wheels are left where they are.
     */
    private void showWeight() {
        if (sex == 1) {
            wv1.setCurrentItem(30);
            eweight.setText("60kg");
            Weight_1 = "60";
            goalWeight_1 = Weight_1;
            goalwv1.setCurrentItem(30);
            goalweight.setText(goalWeight_1 + "kg");
        } else {
            wv1.setCurrentItem(20);
            eweight.setText("50kg");
            Weight_1 = "50";
            goalWeight_1 = Weight_1;
            goalwv1.setCurrentItem(20);
            goalweight.setText(goalWeight_1 + "kg");
        }
    }

    private void initLabourLevel() {
        img_mild = (ImageButton) findViewById(R.id.qing);
        img_moderate = (ImageButton) findViewById(R.id.zhong);
        img_serious = (ImageButton) findViewById(R.id.zhong1);

        mild_Liny = (LinearLayout) findViewById(R.id.qing_liny);
        moderate_Liny = (LinearLayout) findViewById(R.id.zhong_liny);
        serious_Liny = (LinearLayout) findViewById(R.id.zhong1_liny);

        mild_Liny.setOnClickListener(lister);
        moderate_Liny.setOnClickListener(lister);
        serious_Liny.setOnClickListener(lister);

    }

    /**
     * Builds a fresh RegisterRequest on each submit from the launching intent's phoneNum and
     * passWord extras plus the current string fields. The password goes through
     * PasswordCoder.encodeMD5ForLogin before it is set.
     */
    private void fillUserInfo() {
        mUserInfo = new RegisterRequest();
        mUserInfo.setM(getIntent().getStringExtra("phoneNum"));
        mUserInfo.setP(PasswordCoder.encodeMD5ForLogin(getIntent().getStringExtra("passWord")));
        mUserInfo.setS(sex + "");
        mUserInfo.setH(height);

        mUserInfo.setB(birthDay);

        mUserInfo.setW(Weight_1);

        mUserInfo.setTw(goalWeight_1);

        mUserInfo.setG(labourLevel);

    }

    private HSView.onHSViewChanged heightListener = new HSView.onHSViewChanged() {

        @Override
        public void onChanged(double i) {

            // The rule value is rounded to whole centimetres, so 172.6 gives "173".
            eheight.setText((String.format("%.0f", i)) + "cm");
            height = String.format("%.0f", i);
        }
    };

    private View.OnClickListener lister = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Selecting a sex swaps the two images and reapplies that sex's defaults,
                // overwriting any height and weights already chosen.
                case R.id.personal_info1_img1:

                    sex = 1;
                    img_man.setImageResource(R.drawable.nant_2);
                    img_woman.setImageResource(R.drawable.nvt_1);
                    showWeight();
                    showHeight();
                    break;

                case R.id.personal_info1_img2:
                    sex = 0;
                    img_man.setImageResource(R.drawable.nant_1);
                    img_woman.setImageResource(R.drawable.nvt_2);
                    showWeight();
                    showHeight();
                    break;
                case R.id.creat_date:
                            // The dialog always opens on 1 January 1985, not on an earlier choice.
                            Calendar c = Calendar.getInstance();
                            c.set(1985, 0, 1);
                            new DatePickerDialog(RegisterSexDataActivity.this,
                                    new DatePickerDialog.OnDateSetListener() {
                                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                            // monthOfYear is zero-based, so it is incremented
                                            // first. birthDay keeps the parts unpadded, so year
                                            // 1990, month index 4 and day 7 give "1990-5-7". The
                                            // field shows the same date with year, month and day
                                            // characters.
                                            birthDay = (year + "-" + (++monthOfYear) + "-" + dayOfMonth);
                                            String birth = (year + "年" + (monthOfYear) + "月" + dayOfMonth + "日");
                                            edate.setText(birth);
                                        }
                                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                    break;
                case R.id.height:
                    // The three panels are exclusive: opening one hides the other two.
                    showchick_height.setVisibility(View.VISIBLE);

                    showchick_weight.setVisibility(View.GONE);
                    showchick_goalweight.setVisibility(View.GONE);
                    break;

                case R.id.weight:
                    showchick_height.setVisibility(View.GONE);

                    showchick_weight.setVisibility(View.VISIBLE);
                    showchick_goalweight.setVisibility(View.GONE);
                    break;
                case R.id.goalweight:
                    showchick_height.setVisibility(View.GONE);

                    showchick_weight.setVisibility(View.GONE);
                    showchick_goalweight.setVisibility(View.VISIBLE);
                    break;

                case R.id.qing_liny:
                    // The selected row's button gets anniu_1 and the other two get anniu_2.
                    img_mild.setBackgroundResource(R.drawable.anniu_1);
                    img_moderate.setBackgroundResource(R.drawable.anniu_2);
                    img_serious.setBackgroundResource(R.drawable.anniu_2);
                    labourLevel = "1";
                    break;
                case R.id.zhong_liny:
                    img_mild.setBackgroundResource(R.drawable.anniu_2);
                    img_moderate.setBackgroundResource(R.drawable.anniu_1);
                    img_serious.setBackgroundResource(R.drawable.anniu_2);
                    labourLevel = "2";
                    break;
                case R.id.zhong1_liny:
                    img_mild.setBackgroundResource(R.drawable.anniu_2);
                    img_moderate.setBackgroundResource(R.drawable.anniu_2);
                    img_serious.setBackgroundResource(R.drawable.anniu_1);
                    labourLevel = "3";
                    break;
                case R.id.netbuttion:

                    // Only the weight, date and height texts are checked for being non-empty, not
                    // the goal weight; initWidgets fills all of them with defaults.
                    if (eweight.getText().toString().length() > 0 && edate.getText().toString().length() > 0 && eheight.getText().toString().length() > 0) {

                        // fillUserInfo runs before the canSubmit test, so a repeat tap rebuilds
                        // mUserInfo even while a fetch is pending.
                        fillUserInfo();

                        if (canSubmit) {
                            canSubmit = false;
                            // The dialog is created after the request starts, and mHandler
                            // dismisses it on either outcome.
                            KYControl.GetIllnessListResult(RegisterSexDataActivity.this, illnessListCallback);
                            progressDialog = PopBoxCreat.createDialogWithProgress(RegisterSexDataActivity.this, "请稍后...");
                        }

                    } else {
                        Toast.makeText(RegisterSexDataActivity.this, "请录入以上信息", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id._height_ok:
                    // Height needs no read-back here, because heightListener already updated the
                    // field and value while the rule moved.
                    showchick_height.setVisibility(View.GONE);

                    showchick_weight.setVisibility(View.GONE);
                    showchick_goalweight.setVisibility(View.GONE);
                    break;
                case R.id._weight_ok:
                    showchick_height.setVisibility(View.GONE);

                    showchick_weight.setVisibility(View.GONE);
                    showchick_goalweight.setVisibility(View.GONE);
                    // Weight is the whole-part index + 30 plus the decimal digit, so indices 25
                    // and 3 give "55.3". The goal weight is set to the same string and its text
                    // copied, while goalwv1 is moved to index 30 (60 kg).
                    eweight.setText((wv1.getCurrentItem() + 30) + "." + wv2.getCurrentItem() + "kg");
                    Weight_1 = (wv1.getCurrentItem() + 30) + "." + wv2.getCurrentItem();
                    goalWeight_1 = Weight_1;
                    goalwv1.setCurrentItem(30);
                    goalweight.setText((wv1.getCurrentItem() + 30) + "." + wv2.getCurrentItem() + "kg");
                    break;

                case R.id.goal_weight_ok:
                    showchick_height.setVisibility(View.GONE);

                    showchick_weight.setVisibility(View.GONE);
                    showchick_goalweight.setVisibility(View.GONE);
                    // The goal weight is read from the goal wheels the same way, replacing the
                    // copy made by the weight OK button.
                    goalweight.setText((goalwv1.getCurrentItem() + 30) + "." + goalwv2.getCurrentItem() + "kg");
                    goalWeight_1 = (goalwv1.getCurrentItem() + 30) + "." + goalwv2.getCurrentItem();
                    break;

            }
        }
    };

    /**
     * False from the submit tap until illnessListCallback reports either result.
     */
    private boolean canSubmit = true;

    private KYControl.GetIllnessListCallback illnessListCallback = new KYControl.GetIllnessListCallback() {

        @Override
        public void onFinished(ArrayList<IllnessInfo> mIllnessHistroyList, ArrayList<IllnessInfo> mFamilyIllnessHistroyList) {
            // Stores both lists for mHandler and resets the flag before forwarding.
            canSubmit = true;
            RegisterSexDataActivity.this.mIllnessHistroyList1 = mIllnessHistroyList;
            RegisterSexDataActivity.this.mFamilyIllnessHistroyList1 = mFamilyIllnessHistroyList;
            mHandler.sendEmptyMessage(0);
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
                    progressDialog.dismiss();
                    Intent i = new Intent();
                    // Weight is written again from Weight_1, the field's latest value.
                    mUserInfo.setW(Weight_1);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("userInfo", mUserInfo);
                    mBundle.putParcelableArrayList("MIL", mIllnessHistroyList1);
                    mBundle.putParcelableArrayList("FIL", mFamilyIllnessHistroyList1);

                    i.setClass(RegisterSexDataActivity.this, RegisterIllnessActivity.class);
                    // The launching intent's extras, including phoneNum and passWord, are copied
                    // first and mBundle after them. The userInfo, MIL and FIL entries from this
                    // screen therefore replace any entries with the same keys.
                    i.putExtras(getIntent());
                    i.putExtras(mBundle);
                    startActivity(i);
                    finish();
                    break;

                // On failure the dialog closes and an error toast is shown; the user stays on the
                // form and can submit again.
                case 1:
                    progressDialog.dismiss();
                    UUToast.showUUToast(RegisterSexDataActivity.this, "联网失败");
                    break;
            }
        }
    };
}
