/*
 * Feedback screen. The user types text and presses send, and the trimmed text goes to
 * KYControl.GetFeedBackResult with the inherited listener. The reply comes back through
 * LoadSuccess or LoadErro and is shown in mAnswer. onClick checks the input before calling
 * LoadData, so blank or whitespace-only text never reaches the request. The back view closes the
 * activity.
 */
package com.zenrolix.ui.activity.more;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.ui.activity.main.LoadingActivity;
import com.zenrolix.utility.UUToast;

/**
 * 意见反馈：提交文字，显示服务器的答复；空内容不提交
 */
public class FeedBackActivity extends LoadingActivity implements View.OnClickListener {

	private TextView title;
	private View back;
	private EditText mContent;
	private Button mSend;
	private TextView mAnswer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_activity);
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		title.setText("意见反馈");
		mContent = (EditText) findViewById(R.id.feedback_content);
		mSend = (Button) findViewById(R.id.feedback_send);
		mAnswer = (TextView) findViewById(R.id.feedback_answer);
		back.setOnClickListener(this);
		mSend.setOnClickListener(this);
	}

	@Override
	protected void LoadData() {
		super.LoadData();
		// The text is trimmed again here, so what is sent matches what onClick checked.
		KYControl.GetFeedBackResult(this, mContent.getText().toString().trim(), listener);
	}

	@Override
	protected void LoadSuccess(Object data) {
		// Clearing the input after a success means a second tap on send hits the empty check
		// instead of resending the same text.
		mContent.setText("");
		mAnswer.setText((String) data);
		super.LoadSuccess(data);
	}

	@Override
	protected void LoadErro(Object erro) {
		super.LoadErro(erro);
		// A non-null erro is cast to String, as data is in LoadSuccess. A null erro keeps the
		// previous answer on screen.
		if (erro != null) {
			mAnswer.setText((String) erro);
		}
	}

	@Override
	public void onClick(View v) {
		if (back == v) {
			finish();
		} else if (mSend == v) {
			// Because of trim, whitespace-only input counts as empty.
			if ("".equals(mContent.getText().toString().trim())) {
				UUToast.showUUToast(this, "请输入您的意见");
				return;
			}
			LoadData();
		}
	}
}
