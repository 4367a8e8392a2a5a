/*
 * A serializable record of one exercise session: start and end times, duration, sport code and
 * name, GPS flag, distance, pace and calorie figures, server evaluation, an upload flag and the
 * list of recorded location points. Two helpers compute and format elapsed time.
 */
package cn.obtelio.app.android.sports.po;

import cn.obtelio.app.android.base.po.BasePO;

import java.util.ArrayList;
import java.util.List;

public class MonitorSports extends BasePO {

	private static final long serialVersionUID = 1L;

	private String healthinId;
	private Long createTime;
	private String description;
	private String sportsCode;
	private String sportsName;
	private Long startTime;
	private Long endTime;
	private Long lastingTime;
	/**
	 * The manager compares this with 1 to decide whether distance, pace and location points apply.
	 */
	private Integer isGPS;
	private Long distance;
	private Float averagePace;
	private Float maxPace;
	private Float minPace;
	private Float calorie;
	private String evaluation;
	/**
	 * The manager sets this to 1 after a successful upload or download and to 0 otherwise.
	 */
	private Integer isComit;
	/**
	 * Starts as an empty list, so callers can add points without a null check, but the setter can
	 * replace it with anything, including null.
	 */
	private List<MonitorSportsLocation> locationList = new ArrayList<MonitorSportsLocation>();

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

	public Long getLastingTime() {
		return lastingTime;
	}

	public void setLastingTime(Long lastingTime) {
		this.lastingTime = lastingTime;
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

	public Integer getIsComit() {
		return isComit;
	}

	public void setIsComit(Integer isComit) {
		this.isComit = isComit;
	}

	public List<MonitorSportsLocation> getLocationList() {
		return locationList;
	}

	public void setLocationList(List<MonitorSportsLocation> locationList) {
		this.locationList = locationList;
	}

	/**
	 * Milliseconds from startTime to endMillis, truncated to whole seconds: start 1000, end 66500
	 * gives 65. startTime must be set, because unboxing a null Long throws NullPointerException.
	 */
	public int getDurationSeconds(long endMillis) {
		return (int) ((endMillis - getStartTime()) / 1000);
	}

	/**
	 * Splits seconds into hours, minutes and seconds. For 3725: seconds = 5, minutes =
	 * (3720/60)%60 = 2, hours = (3725-120-5)/3600 = 1, giving "01:02:05". Hours are not wrapped,
	 * so 100 hours or more prints three digits.
	 */
	public static String formatDuration(int durationSeconds) {

		int seconds = durationSeconds % 60;
		int minutes = ((durationSeconds - seconds) / 60) % 60;
		int hours = (durationSeconds - minutes * 60 - seconds) / 3600;

		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

}
