/*
 * Holds a questionnaire and its questions in insertion order; the list is created with the object,
 * has no setter, and AddmQuestion appends to it.
 */
package com.zenrolix.data.quesstion;

import java.util.ArrayList;

/**
 * 问卷：编号、名称和问题列表（QAnswer.next为下一题在列表中的位置）
 */
public class Questionnaire {

	private String id;
	private String name;
	private ArrayList<Question> mQuestionList = new ArrayList<Question>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the field itself, not a copy.
	 */
	public ArrayList<Question> getmQuestionList() {
		return mQuestionList;
	}

	public void AddmQuestion(Question mQuestion) {
		this.mQuestionList.add(mQuestion);
	}
}
