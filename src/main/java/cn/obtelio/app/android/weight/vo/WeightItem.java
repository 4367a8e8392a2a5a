/*
 * One weight entry as three strings. Inside the lists of WeightSynchReq and WeightSynchRes its
 * element name comes from their itemFieldName wl; the Wl alias names it only when it is serialized
 * on its own.
 */
package cn.obtelio.app.android.weight.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 一条体重：t称重时间，w体重，ct服务器生成的创建时间（毫秒）
 */
@XStreamAlias("Wl")
public class WeightItem {

	private String t;
	private String w;
	private String ct;

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public String getCt() {
		return ct;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

}
