/*
 * Sport menu screen: a title bar with a fixed caption and a back button, plus two visible entries
 * that open manual record entry and the record history. The first entry is hidden in init, and its
 * click case does nothing.
 */
package com.zenrolix.ui.activity.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.ui.activity.main.KYActivity;

public class SportMain extends KYActivity implements View.OnClickListener {

    private View lay1, lay2, lay3, back;
    private TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sport_main);
        init();
    }

    private void init() {
        lay1 = findViewById(R.id.sport_main_lay1);
        lay2 = findViewById(R.id.sport_main_lay2);
        lay3 = findViewById(R.id.sport_main_lay3);
        lay1.setVisibility(View.GONE);
        lay1.setOnClickListener(this);
        lay2.setOnClickListener(this);
        lay3.setOnClickListener(this);

        title = (TextView) findViewById(R.id.title_second1_text);
        back = findViewById(R.id.title_second1_back);
        back.setOnClickListener(this);

        title.setText("运动监测");
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        // One listener serves every clickable view and dispatches on the view id; back closes this
        // screen.
        switch (arg0.getId()) {
            case R.id.sport_main_lay1:
                break;
            case R.id.sport_main_lay2:
                Intent mIntent2 = new Intent(this, SportAddRecord.class);
                startActivity(mIntent2);
                break;
            case R.id.sport_main_lay3:
                Intent mIntent3 = new Intent(this, SportShowRecord.class);
                startActivity(mIntent3);
                break;
            case R.id.title_second1_back:
                finish();
                break;
        }

    }

}
