/*
 * JSON-mapped reply from the sports monitoring endpoints. errcode "0" means success and errmsg is
 * the message. After an upload, createTime, calorie and evaluation are filled; after a download,
 * monitorSportsList holds the sessions.
 */
package cn.obtelio.app.android.sports.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 监测运动接口响应：errcode为"0"时成功；上传时带创建时间、热量和评价，下载时带运动列表
 */
public class MonitorSportsResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String errcode;
	private String errmsg;
	/**
	 * Creation time of an uploaded session; it is null in download replies, where each session
	 * carries its own.
	 */
	private Long createTime;
	private Float calorie;
	private String evaluation;
	/**
	 * Starts empty and non-null, so an upload reply that omits the list can still be iterated.
	 */
	private List<MonitorSports4JSON> monitorSportsList = new ArrayList<MonitorSports4JSON>();

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Float getCalorie() {
		return calorie;
	}

	public void setCalorie(Float calorie) {
		this.calorie = calorie;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public List<MonitorSports4JSON> getMonitorSportsList() {
		return monitorSportsList;
	}

	public void setMonitorSportsList(List<MonitorSports4JSON> monitorSportsList) {
		this.monitorSportsList = monitorSportsList;
	}

}
