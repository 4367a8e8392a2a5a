/*
 * Plain bean for one answer; next is a primitive int, so a new answer points to 0 until setNext is
 * called.
 */
package com.zenrolix.data.quesstion;

/**
 * 问题的一个答案：编号、内容和选择后的下一题（0为问卷结束）
 */
public class QAnswer {

	private String id;
	private String name;
	private int next;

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

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}
}
