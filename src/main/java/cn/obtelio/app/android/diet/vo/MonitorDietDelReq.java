/*
 * XStream request for deleting a diet on the server; the diet is named by its creation time ct
 * together with the user's h, so both setters must be called.
 */
package cn.obtelio.app.android.diet.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 删除监测饮食请求
 */
@XStreamAlias("MonitorDietDelReq")
public class MonitorDietDelReq {

	/**
	 * 健康云标识
	 */
	private String h;
	/**
	 * 饮食的创建时间
	 */
	private String ct;

	public void setH(String h) {
		this.h = h;
	}

	public void setCt(String ct) {
		this.ct = ct;
	}

}
