/*
 * JSON-mapped sports session sent to or received from the server. It names the sport by code and
 * name and records the start and end times, and GPS sessions also carry distance, paces and track
 * points. The location list starts empty and non-null. When a session is uploaded, the server's
 * reply in MonitorSportsResult returns createTime, calorie and evaluation, so these fields may be
 * empty on the way up.
 */
package cn.obtelio.app.android.sports.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传/下载的监测运动，GPS运动带距离、配速和轨迹点
 */
public class MonitorSports4JSON implements Serializable {

	private static final long serialVersionUID = 1L;

	private String healthinId;
	private Long createTime;
	private String description;
	private String sportsCode;
	private String sportsName;
	private Long startTime;
	private Long endTime;
	/**
	 * The JSON key follows this field's capitalization, isGPS, unlike the local Sports.isGps.
	 */
	private Integer isGPS;
	/**
	 * A whole-number Long, so any fractional distance is lost.
	 */
	private Long distance;
	/**
	 * averagePace, maxPace and minPace are boxed and stay null for sessions without GPS data.
	 */
	private Float averagePace;
	private Float maxPace;
	private Float minPace;
	private Float calorie;
	private String evaluation;
	/**
	 * Track points in list order; they carry no reference to this session, so their position in
	 * this list is what ties them to it.
	 */
	private List<MonitorSportsLocation4JSON> location = new ArrayList<MonitorSportsLocation4JSON>();

	public String getHealthinId() {
		return healthinId;
	}

	public void setHealthinId(String healthinId) {
		this.healthinId = healthinId;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSportsCode() {
		return sportsCode;
	}

	public void setSportsCode(String sportsCode) {
		this.sportsCode = sportsCode;
	}

	public String getSportsName() {
		return sportsName;
	}

	public void setSportsName(String sportsName) {
		this.sportsName = sportsName;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Integer getIsGPS() {
		return isGPS;
	}

	public void setIsGPS(Integer isGPS) {
		this.isGPS = isGPS;
	}

	public Long getDistance() {
		return distance;
	}

	public void setDistance(Long distance) {
		this.distance = distance;
	}

	public Float getAveragePace() {
		return averagePace;
	}

	public void setAveragePace(Float averagePace) {
		this.averagePace = averagePace;
	}

	public Float getMaxPace() {
		return maxPace;
	}

	public void setMaxPace(Float maxPace) {
		this.maxPace = maxPace;
	}

	public Float getMinPace() {
		return minPace;
	}

	public void setMinPace(Float minPace) {
		this.minPace = minPace;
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

	public List<MonitorSportsLocation4JSON> getLocation() {
		return location;
	}

	/**
	 * Passing null replaces the empty default list, so getLocation can then return null.
	 */
	public void setLocation(List<MonitorSportsLocation4JSON> location) {
		this.location = location;
	}

}
