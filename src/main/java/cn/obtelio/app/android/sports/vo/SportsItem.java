/*
 * XStream mapping for one catalog entry (alias Sp) as it comes from the server. Every field is a
 * String, including g, which holds "0" or "1" and must be parsed before it can fill Sports.isGps.
 */
package cn.obtelio.app.android.sports.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 基础运动：c编码，n名称，cc类别编码，cn类别名称，s检索码，g是否GPS运动(0/1)
 */
@XStreamAlias(value = "Sp")
public class SportsItem {

	private String c;
	private String n;
	private String cc;
	private String cn;
	private String s;
	private String g;

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getCn() {
		return cn;
	}

	public void setCn(String cn) {
		this.cn = cn;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getG() {
		return g;
	}

	public void setG(String g) {
		this.g = g;
	}

}
