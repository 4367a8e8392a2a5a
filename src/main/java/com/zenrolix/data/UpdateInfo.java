/*
 * Holds the result of one update check: an update flag, the address of the APK to download and a
 * remark on the newest version. Each field starts as an empty string rather than null.
 */
package com.zenrolix.data;

public class UpdateInfo {

	/**
	 * 更新标志
	 */
	private String updateFlag = "";
	/**
	 * APK的网络地址
	 */
	private String updateAddress = "";
	/**
	 * 对当前最新版本的描述
	 */
	private String remark = "";

	public String getUpdateAddress() {
		return updateAddress;
	}

	public void setUpdateAddress(String updateAddress) {
		this.updateAddress = updateAddress;
	}



	public String getUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(String updateFlag) {
		this.updateFlag = updateFlag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
