/*
 * Lists questionnaires, then walks the user through an unanswered one question by question and
 * submits the answers. Three kinds of result share one listener and are told apart by type in
 * LoadSuccess. A QuestionnaireListInfo fills the list. A Questionnaire starts answering at
 * question 1. A QuestionnaireResult opens MyReportActivity and reloads the list. Each tapped
 * answer appends "questionId:answerId" to mAnswers and jumps to that answer's next index. An index
 * outside the question list triggers submission.
 */
package com.zenrolix.ui.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenrolix.R;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.quesstion.QAnswer;
import com.zenrolix.data.quesstion.Question;
import com.zenrolix.data.quesstion.Questionnaire;
import com.zenrolix.data.quesstion.QuestionnaireListInfo;
import com.zenrolix.data.quesstion.QuestionnaireResult;
import com.zenrolix.ui.activity.main.LoadingActivity;
import com.zenrolix.ui.activity.message.PushMessageActivity;
import com.zenrolix.ui.activity.more.MyReportActivity;
import com.zenrolix.utility.UUToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问卷调查：已答的问卷打开结果页面；未答的逐题作答（答案的next为下一题，0为结束），
 * 答完提交，结果页面作为我的报告
 */
public class QuestionnaireListActivity extends LoadingActivity implements View.OnClickListener {

	private TextView title;
	private View back;
	private ListView mListView;
	private View mQuestionLay;
	private TextView mQuestionName;
	private TextView mQuestionText;
	private ListView mAnswerListView;
	/**
	 * Rows of mListView map to this list by position. showList replaces it on each list load.
	 */
	private ArrayList<QuestionnaireListInfo.QuestionnaireListInfoItem> mItems = new ArrayList<QuestionnaireListInfo.QuestionnaireListInfoItem>();
	private Questionnaire mQuestionnaire;
	private Question mQuestion;
	/**
	 * Created anew in LoadSuccess for each questionnaire loaded, so answers from an abandoned
	 * questionnaire do not carry over.
	 */
	private StringBuffer mAnswers;// 答案序列：题号:答案号，以逗号分隔

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.questionnaire_list_activity);
		title = (TextView) findViewById(R.id.title_second1_text);
		back = findViewById(R.id.title_second1_back);
		title.setText("问卷调查");
		back.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.questionnaire_list);
		mQuestionLay = findViewById(R.id.questionnaire_question_lay);
		mQuestionName = (TextView) findViewById(R.id.questionnaire_question_name);
		mQuestionText = (TextView) findViewById(R.id.questionnaire_question_text);
		mAnswerListView = (ListView) findViewById(R.id.questionnaire_answer_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				QuestionnaireListInfo.QuestionnaireListInfoItem item = mItems.get(position);
				// Flag "1" marks a finished questionnaire. Any other value, including null, starts
				// answering it.
				if ("1".equals(item.getFlag())) {
					// 已答：打开结果页面
					Intent mIntent = new Intent(QuestionnaireListActivity.this, PushMessageActivity.class);
					mIntent.putExtra("URL", item.getResultUrl());
					mIntent.putExtra("title", item.getName());
					mIntent.putExtra("image", item.getIconUrl());
					startActivity(mIntent);
				} else {
					loadQuestionnaire(item.getId());
				}
			}
		});
		mAnswerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the answer list of mQuestion, in the same order showQuestion
				// built the adapter from.
				QAnswer mQAnswer = mQuestion.getAnswerList().get(position);
				if (mAnswers.length() > 0) {
					mAnswers.append(",");
				}
				// Example: answering question 3 with answer 7 after "1:2" gives "1:2,3:7". The
				// comma is added only when something is already recorded.
				mAnswers.append(mQuestion.getId()).append(":").append(mQAnswer.getId());
				// showQuestion treats this value as the next index. 0, or any index past the end
				// of the list, makes it submit.
				showQuestion(mQAnswer.getNext());
			}
		});
		// The list is requested as soon as the views and listeners are in place.
		LoadData();
	}

	@Override
	protected void LoadData() {
		super.LoadData();
		KYControl.GetQuestionnaireList(this, listener);
	}

	@Override
	protected void LoadSuccess(Object data) {
		super.LoadSuccess(data);
		// All three requests use the same listener, so the runtime type of the result decides
		// which stage just finished.
		if (data instanceof QuestionnaireListInfo) {
			showList((QuestionnaireListInfo) data);
		} else if (data instanceof Questionnaire) {
			mQuestionnaire = (Questionnaire) data;
			mAnswers = new StringBuffer();
			// 第0项是解析前加入的空问题，问卷从第1题开始
			showQuestion(1);
		} else if (data instanceof QuestionnaireResult) {
			// After a successful submit, the question panel is hidden, the report screen is opened
			// and the list is requested again so the flags are refetched.
			mQuestionLay.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			UUToast.showUUToast(this, ((QuestionnaireResult) data).getInfo());
			startActivity(new Intent(this, MyReportActivity.class));
			LoadData();
		}
	}

	@Override
	protected void LoadErro(Object erro) {
		super.LoadErro(erro);
		// Only a failed submit gets handling here. Failed list or questionnaire loads get nothing
		// beyond super.LoadErro.
		if (erro instanceof QuestionnaireResult) {
			// 提交未成功：显示原因，回到问卷列表
			UUToast.showUUToast(this, ((QuestionnaireResult) erro).getInfo());
			mQuestionLay.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	private void loadQuestionnaire(String id) {
		// This calls the superclass LoadData directly, because this class's override would request
		// the list instead of the chosen questionnaire.
		super.LoadData();
		KYControl.GetQuestionnaireInfoResult(this, id, listener);
	}

	private void showList(QuestionnaireListInfo info) {
		// The returned list replaces mItems, which keeps click positions aligned with the rows
		// built below.
		mItems = info.getmQuestionnaireList();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < mItems.size(); i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			// Example: a finished questionnaire named A is listed as "A（已完成）".
			row.put("name", mItems.get(i).getName() + ("1".equals(mItems.get(i).getFlag()) ? "（已完成）" : ""));
			row.put("describe", mItems.get(i).getDescribe());
			rows.add(row);
		}
		mListView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "name", "describe" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		if (mItems.isEmpty()) {
			UUToast.showUUToast(this, "暂无问卷");
		}
	}

	/**
	 * 显示第index题；index不在问题列表中时问卷答完，提交答案
	 */
	private void showQuestion(int index) {
		List<Question> mQuestionList = mQuestionnaire.getmQuestionList();
		// With the placeholder at index 0, a questionnaire of N real questions has size N+1, so
		// valid indexes are 1..N. Example: with size 4, a next of 4 submits.
		if (index <= 0 || index >= mQuestionList.size()) {
			// As in loadQuestionnaire, super.LoadData is called directly so the list is not
			// requested again.
			super.LoadData();
			// 没有问题的阅读问卷答案序列为e
			KYControl.GetQuestionnaireResult(this, mQuestionnaire.getId(), "0",
					mAnswers.length() == 0 ? "e" : mAnswers.toString(), listener);
			return;
		}
		// Kept in a field because the answer click handler reads the answers of the question
		// currently shown.
		mQuestion = mQuestionList.get(index);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < mQuestion.getAnswerList().size(); i++) {
			names.add(mQuestion.getAnswerList().get(i).getName());
		}
		mListView.setVisibility(View.GONE);
		mQuestionLay.setVisibility(View.VISIBLE);
		mQuestionName.setText(mQuestionnaire.getName());
		mQuestionText.setText(mQuestion.getName());
		mAnswerListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onClick(View v) {
		if (back == v) {
			// A visible question panel means answering is in progress. Leaving it drops the
			// answers so far, since the next questionnaire load starts mAnswers afresh.
			if (mQuestionLay.getVisibility() == View.VISIBLE) {
				// 作答中返回问卷列表
				mQuestionLay.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				finish();
			}
		}
	}
}
