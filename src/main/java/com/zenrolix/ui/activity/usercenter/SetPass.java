/*
 * Checks that a new password typed twice is non-empty and identical, then passes it with the
 * incoming phone number to RegisterSexDataActivity and closes; any failed check only shows a toast
 * and keeps this screen open.
 */
package com.zenrolix.ui.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.utility.UUToast;

public class SetPass extends Activity implements View.OnClickListener {


	private TextView button1;
	private EditText mEdit2;
	private EditText mEdit3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_pass);
		init();
	}

	private void init() {
		button1 = (TextView) findViewById(R.id.set_pass_sure);
		button1.setOnClickListener(this);
		mEdit2 = (EditText) this.findViewById(R.id.set_pass_new1);
		mEdit3 = (EditText) this.findViewById(R.id.set_pass_new2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_pass_sure:
			// Any null field, null text or empty string stops here before the comparison; input is
			// not trimmed, so a lone space counts as filled.
			if (mEdit2 == null || mEdit2.getText() == null || mEdit2.getText().toString().equals("") || mEdit3 == null || mEdit3.getText() == null || mEdit3.getText().toString().equals("")) {
				UUToast.showUUToast(this, "新密码不能为空");
				return;
			}
			String passNew1 = mEdit2.getText().toString();
			String passNew2 = mEdit3.getText().toString();
			// Exact, case-sensitive match: "abc" against "abc " fails and shows the mismatch
			// toast.
			if (passNew1.equals(passNew2)) {
				Intent intent = new Intent(this, RegisterSexDataActivity.class);
				// The phone number is relayed unchanged from the launching intent; if that extra
				// is absent, getStringExtra returns null and null is forwarded.
				intent.putExtra("phoneNum", getIntent().getStringExtra("phoneNum"));
				intent.putExtra("passWord", passNew1);
				startActivity(intent);
				overridePendingTransition(R.anim.alpha0_1, R.anim.alpha1_0);
				// Finishing after starting the next screen drops this one from the back stack.
				finish();
			} else
				UUToast.showUUToast(this, "俩次输入的新密码不一样");
			break;
		default:
			break;
		}
	}
}
