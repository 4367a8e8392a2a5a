/*
 * JSON-mapped track point for a sports session, with the same readings as MonitorSportsLocation.
 * It has no owner id, and its timestamp is called time.
 */
package cn.obtelio.app.android.sports.vo;

import java.io.Serializable;

/**
 * 上传/下载的运动轨迹点
 */
public class MonitorSportsLocation4JSON implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double latitude;
	private Double longitude;
	private Double altitude;
	private Float accuracy;
	private Float bearing;
	private Float speed;
	/**
	 * Same value as MonitorSportsLocation.timestamp under a different JSON key.
	 */
	private Long time;
	private String provider;

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getAltitude() {
		return altitude;
	}

	public void setAltitude(Double altitude) {
		this.altitude = altitude;
	}

	public Float getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(Float accuracy) {
		this.accuracy = accuracy;
	}

	public Float getBearing() {
		return bearing;
	}

	public void setBearing(Float bearing) {
		this.bearing = bearing;
	}

	public Float getSpeed() {
		return speed;
	}

	public void setSpeed(Float speed) {
		this.speed = speed;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

}
