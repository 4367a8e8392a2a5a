/*
 * Response bean mapped by XStream to a UserInfoResponse element; it adds thirteen string fields to
 * whatever BaseRes carries, and each getter or setter reads or writes one field with no checks or
 * conversion.
 */
package cn.obtelio.app.android.uc.vo;

import cn.obtelio.app.android.base.vo.BaseRes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 个人信息同步响应
 * 
 */
@XStreamAlias("UserInfoResponse")
public class UserInfoResponse extends BaseRes {

	/**
	 * 性别 1男 0女
	 */
	private String g;
	/**
	 * 生日 y-m-d
	 */
	private String b;
	/**
	 * 身高
	 */
	private String h;
	/**
	 * 体重
	 */
	private String w;
	/**
	 * 目标体重
	 */
	private String tw;
	/**
	 * 劳动强度 1轻 2中 3重
	 */
	private String p;
	/**
	 * 既往病史编号，以;分隔
	 */
	private String ill;
	/**
	 * 家族病史编号，以;分隔
	 */
	private String illh;
	/**
	 * 手机号
	 */
	private String m;
	/**
	 * email
	 */
	private String e;
	/**
	 * 昵称
	 */
	private String n;
	/**
	 * 真实姓名
	 */
	private String t;
	/**
	 * 公司
	 */
	private String c;

	/**
	 * Every value, the numeric and date ones included, stays a String here, so callers parse it
	 * themselves and get null for any field the response left out.
	 */
	public String getG() {
		return g;
	}

	public void setG(String g) {
		this.g = g;
	}

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getTw() {
		return tw;
	}

	public void setTw(String tw) {
		this.tw = tw;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	/**
	 * ill and illh each pack several entries into one string; splitting them on the separator is
	 * left to the caller.
	 */
	public String getIll() {
		return ill;
	}

	public void setIll(String ill) {
		this.ill = ill;
	}

	public String getIllh() {
		return illh;
	}

	public void setIllh(String illh) {
		this.illh = illh;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getE() {
		return e;
	}

	public void setE(String e) {
		this.e = e;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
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

}
