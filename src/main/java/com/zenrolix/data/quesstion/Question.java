/*
 * Holds one question and its answers; the answer list is created with the object, has no setter,
 * and addAnswer appends in call order.
 */
package com.zenrolix.data.quesstion;

import java.util.ArrayList;

/**
 * 问卷中的一个问题：编号、题目、标志和可选答案
 */
public class Question {

	private String id;
	private String name;
	private int flag;
	private ArrayList<QAnswer> mAnswerList = new ArrayList<QAnswer>();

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

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * Returns the live list, so changes made through it change this question.
	 */
	public ArrayList<QAnswer> getAnswerList() {
		return mAnswerList;
	}

	public void addAnswer(QAnswer mQAnswer) {
		this.mAnswerList.add(mQAnswer);
	}
}
