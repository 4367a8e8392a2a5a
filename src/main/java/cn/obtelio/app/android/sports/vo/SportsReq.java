/*
 * XStream request for the sports catalog. It sends the user's health ID in h and, in v, the
 * version of the catalog already stored locally.
 */
package cn.obtelio.app.android.sports.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 基础运动请求：h为健康ID，v为本地运动目录的版本
 */
@XStreamAlias(value = "SportsReq")
public class SportsReq {

	private String h;
	private String v;

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

}
