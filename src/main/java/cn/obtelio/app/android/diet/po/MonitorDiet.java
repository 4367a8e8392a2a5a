/*
 * Local database record for one meal, keyed by the id inherited from BasePO. Its images and
 * recipes live in other tables, and they are attached here through two lists that always exist and
 * can only be filled in place. isComit tells whether the meal has been synced, and after a sync
 * createTime holds the server's creation time, which identifies the record on the server, as
 * MonitorDietDelReq's ct field does.
 */
package cn.obtelio.app.android.diet.po;

import cn.obtelio.app.android.base.po.BasePO;

import java.util.ArrayList;
import java.util.List;

/**
 * 监测饮食：一餐的记录，配图和菜谱在各自的表中
 */
public class MonitorDiet extends BasePO {

	private static final long serialVersionUID = 1L;

	/**
	 * 健康云标识
	 */
	private String healthinId;

	/**
	 * 创建时间（服务器接收后为服务器的创建时间，作为记录在服务器上的标识）
	 */
	private Long createTime;

	/**
	 * 描述
	 */
	private String description;

	/**
	 * 进餐时间
	 */
	private Long time;

	/**
	 * 膳食类型（早餐、午餐、晚餐、加餐）
	 */
	private String mealType;

	/**
	 * 评价
	 */
	private String evaluation;

	/**
	 * 热量
	 */
	private Float calorie;

	/**
	 * 位置
	 */
	private String position;

	/**
	 * Held apart from position; this class gives neither a format.
	 */
	private String location;

	/**
	 * 是否已同步到服务器：1已同步，0未同步
	 */
	private int isComit;

	/**
	 * 配图，不为null
	 */
	private List<MonitorDietImage> monitorDietImageList = new ArrayList<MonitorDietImage>();

	/**
	 * 菜谱，不为null
	 */
	private List<MonitorDietRecipe> monitorDietRecipeList = new ArrayList<MonitorDietRecipe>();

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

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getMealType() {
		return mealType;
	}

	public void setMealType(String mealType) {
		this.mealType = mealType;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	/**
	 * Boxed so a meal with no calorie value can hold null instead of 0.
	 */
	public Float getCalorie() {
		return calorie;
	}

	public void setCalorie(Float calorie) {
		this.calorie = calorie;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * A plain int, so any value is accepted; only 1 and 0 have the meanings given above.
	 */
	public int getIsComit() {
		return isComit;
	}

	public void setIsComit(int isComit) {
		this.isComit = isComit;
	}

	/**
	 * There is no setter; this returns the live list, so callers add or remove images on it
	 * directly.
	 */
	public List<MonitorDietImage> getMonitorDietImageList() {
		return monitorDietImageList;
	}

	/**
	 * Like the image list, there is no setter and callers change this live list in place.
	 */
	public List<MonitorDietRecipe> getMonitorDietRecipeList() {
		return monitorDietRecipeList;
	}

}
