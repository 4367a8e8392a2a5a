/*
 * Holds one food entry tied to a diet record by monitorDietId, with its code and name, as plain
 * fields with getters and setters on top of BasePO. MonitorDietManager builds its upload food
 * string from MonitorDietRecipe, not from this class.
 */
package cn.obtelio.app.android.diet.po;

import cn.obtelio.app.android.base.po.BasePO;

/**
 * 食物植入表
 */
public class MonitorDietFoodBase  extends BasePO{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 膳食标识
	 */
	private Long monitorDietId;
	
	/**
	 * 食物编码
	 */
	private String foodBaseCode;
	
	/**
	 * 食物名称
	 */
	private String foodBaseName;


	public Long getMonitorDietId() {
		return monitorDietId;
	}

	public void setMonitorDietId(Long monitorDietId) {
		this.monitorDietId = monitorDietId;
	}

	public String getFoodBaseCode() {
		return foodBaseCode;
	}

	public void setFoodBaseCode(String foodBaseCode) {
		this.foodBaseCode = foodBaseCode;
	}

	public String getFoodBaseName() {
		return foodBaseName;
	}

	public void setFoodBaseName(String foodBaseName) {
		this.foodBaseName = foodBaseName;
	}

}
