/*
 * Local database row for one entry of the sports catalog, with a code, a name, a category and a
 * retrieval code. Its fields match those of SportsItem (c, n, cc, cn, s, g), with g's "0"/"1" kept
 * here as the Integer isGps.
 */
package cn.obtelio.app.android.sports.po;

import cn.obtelio.app.android.base.po.BasePO;

/**
 * 运动项目（运动目录中的一项），isGps为1时只能由GPS监测记录
 */
public class Sports extends BasePO {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String categoryCode;
	private String categoryName;
	/**
	 * Filled from SportsItem's s.
	 */
	private String retrievalCode;
	/**
	 * Boxed, so null is possible besides 0 and 1; 1 marks a sport that is recorded only by GPS
	 * monitoring.
	 */
	private Integer isGps;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getRetrievalCode() {
		return retrievalCode;
	}

	public void setRetrievalCode(String retrievalCode) {
		this.retrievalCode = retrievalCode;
	}

	public Integer getIsGps() {
		return isGps;
	}

	public void setIsGps(Integer isGps) {
		this.isGps = isGps;
	}

}
