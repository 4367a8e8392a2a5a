/*
 * Holds one feedback submission: the content text, a device name, a version string and an id, each
 * read and written through its own getter and setter with no checks.
 */
package com.zenrolix.data;

public class FeedBackInfo {

	private String Content;
	private String DeviceName;
	private String Ver;
	private String HealthInId;

	public String getVer() {
		return Ver;
	}

	public void setVer(String ver) {
		Ver = ver;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public String getHealthInId() {
		return HealthInId;
	}

	public void setHealthInId(String healthInId) {
		HealthInId = healthInId;
	}

}
