/*
 * Plain request bean that XStream writes and reads as a UserInfoRequest element, because of the
 * alias; its four fields are all strings, so every code or value goes over the wire as text and
 * nothing here checks or converts it.
 */
package cn.obtelio.app.android.uc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 个人信息同步请求
 * 
 */
@XStreamAlias("UserInfoRequest")
public class UserInfoRequest {

	/**
	 * 健康档案ID
	 */
	private String h;
	/**
	 * 类型 1更新 2下载
	 */
	private String t;
	/**
	 * 更新的字段名
	 */
	private String c;
	/**
	 * 更新的值
	 */
	private String v;

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

}
