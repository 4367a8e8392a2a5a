package com.zenrolix.data;

/**
 * Fields start as empty strings rather than null, so callers can compare them without a null check
 * until a setter passes null.
 */
public class UpdateInfo {

	/**
	 * 更新标志
	 */
	private String updataFlag = "";
	/**
	 * APK的网络地址
	 */
	private String updataAddress = "";
	/**
	 * 对当前最新版本的描述
	 */
	private String remark = "";

	public String getUpdataAddress() {
		return updataAddress;
	}

	public void setUpdataAddress(String updataAddress) {
		this.updataAddress = updataAddress;
	}



	public String getUpdataFlag() {
		return updataFlag;
	}

	public void setUpdataFlag(String updataFlag) {
		this.updataFlag = updataFlag;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
