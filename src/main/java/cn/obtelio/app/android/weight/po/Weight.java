/*
 * Local record of one weight reading, as a BasePO subclass; every field is a boxed type, so any
 * value not yet set is null, not zero.
 */
package cn.obtelio.app.android.weight.po;

import cn.obtelio.app.android.base.po.BasePO;

/**
 * 体重记录：time为称重的时刻，createTime为服务器生成的创建时间，isComit 1为已提交服务器
 */
public class Weight extends BasePO {

	private static final long serialVersionUID = 1L;

	private String healthinId;
	private Long createTime;
	private Long time;
	private Float weight;
	/**
	 * Because isComit is an Integer, a record that was never marked holds null here, not 0; check
	 * for null before unboxing or comparing.
	 */
	private Integer isComit;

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

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public Float getWeight() {
		return weight;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	public Integer getIsComit() {
		return isComit;
	}

	public void setIsComit(Integer isComit) {
		this.isComit = isComit;
	}

}
