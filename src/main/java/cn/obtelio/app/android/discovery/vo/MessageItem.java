/*
 * XStream mapping for one message entry. Within MessageResponse the entries are read from m
 * elements through the implicit list annotation, and the alias M applies when this class is mapped
 * on its own.
 */
package cn.obtelio.app.android.discovery.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 一条消息：p图片地址，t标题，s描述，u消息页面地址
 */
@XStreamAlias("M")
public class MessageItem {

	private String p;
	private String t;
	private String s;
	private String u;

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getU() {
		return u;
	}

	public void setU(String u) {
		this.u = u;
	}

}
