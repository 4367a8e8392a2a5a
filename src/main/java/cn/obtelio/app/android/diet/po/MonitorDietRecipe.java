/*
 * Holds one recipe entry of a diet record, tied to it by monitorDietId: code, name, count, unit
 * and calorie, as plain fields with getters and setters on top of BasePO. MonitorDietManager fills
 * it from the server's rc, rn, rs and ru fields on download, and joins code, count and unit into
 * the recipe upload string.
 */
package cn.obtelio.app.android.diet.po;

import cn.obtelio.app.android.base.po.BasePO;

/**
 * 食谱植入表
 */
public class MonitorDietRecipe  extends BasePO{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 膳食标识
	 */
	private Long monitorDietId;
	
	/**
	 * 食谱编码
	 */
	private String recipeCode;
	
	/**
	 * 食谱名称
	 */
	private String recipeName;
	
	/**
	 * 食谱数量
	 */
	private Float recipeCount;
	
	/**
	 * 食谱单位
	 */
	private String recipeUnit;

	/**
	 * 菜品热量
	 */
	private Float calorie;

	public Long getMonitorDietId() {
		return monitorDietId;
	}

	public void setMonitorDietId(Long monitorDietId) {
		this.monitorDietId = monitorDietId;
	}

	public String getRecipeCode() {
		return recipeCode;
	}

	public void setRecipeCode(String recipeCode) {
		this.recipeCode = recipeCode;
	}

	public String getRecipeName() {
		return recipeName;
	}

	public void setRecipeName(String recipeName) {
		this.recipeName = recipeName;
	}

	/**
	 * The count is appended as a Float in uploads, so a count of 2 is sent as 2.0.
	 */
	public Float getRecipeCount() {
		return recipeCount;
	}

	public void setRecipeCount(Float recipeCount) {
		this.recipeCount = recipeCount;
	}

	public String getRecipeUnit() {
		return recipeUnit;
	}

	public void setRecipeUnit(String recipeUnit) {
		this.recipeUnit = recipeUnit;
	}

	/**
	 * MonitorDietManager never sets this when it builds entries from downloaded diets, so those
	 * entries leave it null.
	 */
	public Float getCalorie() {
		return calorie;
	}

	public void setCalorie(Float calorie) {
		this.calorie = calorie;
	}

}
