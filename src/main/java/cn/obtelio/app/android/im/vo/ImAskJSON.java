/*
 * Serializable bean carrying a question's creation time as text and the asker's healthin id, both
 * set and read only through plain getters and setters.
 */
package cn.obtelio.app.android.im.vo;

import java.io.Serializable;

/**
 * 提问
 */
public class ImAskJSON implements Serializable {
	
	/**
	 * Fixed stream version, so serialized copies stay readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	// 创建时间
	private String createTime;				
    // 自己的唯一标ID
	private String healthinId;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getHealthinId() {
		return healthinId;
	}

	public void setHealthinId(String healthinId) {
		this.healthinId = healthinId;
	}
}
