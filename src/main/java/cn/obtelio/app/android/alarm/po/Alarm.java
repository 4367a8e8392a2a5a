/*
 * Plain local-database record for one daily reminder, inheriting its primary key and
 * serializability from BasePO. All fields are stored without any checks, so the meaning of type,
 * time and isOn given in the class comment is kept only by whoever writes the values.
 */
package cn.obtelio.app.android.alarm.po;

import cn.obtelio.app.android.base.po.BasePO;

/**
 * 提醒：type 1喝水 2吃药 3自定义 4饮食 5运动；time为首次提醒的时刻（毫秒），此后每天同一时刻；isOn 1为开启
 */
public class Alarm extends BasePO {

	private static final long serialVersionUID = 1L;

	private String healthinId;
	private int type;
	private long time;
	private String title;
	private String description;
	/**
	 * Kept as an int flag rather than a boolean; setIsOn accepts any int, and only 1 means on.
	 */
	private int isOn;

	public String getHealthinId() {
		return healthinId;
	}

	public void setHealthinId(String healthinId) {
		this.healthinId = healthinId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIsOn() {
		return isOn;
	}

	public void setIsOn(int isOn) {
		this.isOn = isOn;
	}

}
