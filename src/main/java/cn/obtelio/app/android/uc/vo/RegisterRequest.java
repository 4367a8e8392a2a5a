/*
 * XStream request for registration, with every value sent as a String: sex and labour intensity as
 * digit codes, the birthday as y-m-d, and the medical histories as ";"-joined codes such as "3;7".
 */
package cn.obtelio.app.android.uc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 注册请求
 * 
 */
@XStreamAlias("RegisterRequest")
public class RegisterRequest implements Serializable {

	/**
	 * Only needed because the class is Serializable; XStream does not use it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 注册方式：1手机号和密码，2无
	 */
	private String f;
	/**
	 * 手机号
	 */
	private String m;
	/**
	 * 密码（PasswordCoder.encodeMD5ForLogin）
	 */
	private String p;
	/**
	 * 性别 1男 0女
	 */
	private String s;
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
	private String g;
	/**
	 * 既往病史编号，以;分隔
	 */
	private String i;
	/**
	 * 家族病史编号，以;分隔
	 */
	private String ih;

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getM() {
		return m;
	}

	public void setM(String m) {
		this.m = m;
	}

	public String getP() {
		return p;
	}

	/**
	 * Expects the 32-character lowercase hex digest from PasswordCoder.encodeMD5ForLogin, not the
	 * plain password.
	 */
	public void setP(String p) {
		this.p = p;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getB() {
		return b;
	}

	/**
	 * Must use the y-m-d form that OtherUtils.getAgeByBirthday splits on "-"; any other form makes
	 * that method return 0.
	 */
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

	public String getG() {
		return g;
	}

	public void setG(String g) {
		this.g = g;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

	public String getIh() {
		return ih;
	}

	public void setIh(String ih) {
		this.ih = ih;
	}

}
