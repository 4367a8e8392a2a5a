/*
 * Local database row for one GPS fix on a sports track, linked to its sports record through
 * monitorSportsId. The fields use double for longitude, latitude and altitude and float for
 * accuracy, bearing and speed, the same types android.location.Location returns. Every field is
 * boxed, so any of them can be null when a fix lacks it.
 */
package cn.obtelio.app.android.sports.po;

import cn.obtelio.app.android.base.po.BasePO;

/**
 * GPS运动轨迹中的一个定位点，属于monitorSportsId所指的运动
 */
public class MonitorSportsLocation extends BasePO {

	private static final long serialVersionUID = 1L;

	/**
	 * Id of the owning sports row; all points of one track share this value.
	 */
	private Long monitorSportsId;
	/**
	 * Time of the fix; MonitorSportsLocation4JSON carries the same value as time.
	 */
	private Long timestamp;
	private Double longitude;
	private Double latitude;
	private Double altitude;
	private Float accuracy;
	private Float bearing;
	private Float speed;
	/**
	 * Name of the source that produced the fix.
	 */
	private String provider;

	public Long getMonitorSportsId() {
		return monitorSportsId;
	}

	public void setMonitorSportsId(Long monitorSportsId) {
		this.monitorSportsId = monitorSportsId;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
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

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

}
