/*
 * Local record for one image attached to a meal, holding a large and a thumbnail location. Each
 * value is a file path for a local image and an address for a server image.
 */
package cn.obtelio.app.android.diet.po;

import cn.obtelio.app.android.base.po.BasePO;

/**
 * 饮食配图：本地图片为文件路径，服务器图片为地址
 */
public class MonitorDietImage extends BasePO {

	private static final long serialVersionUID = 1L;

	/**
	 * 膳食标识
	 */
	private Long monitorDietId;

	/**
	 * 大图
	 */
	private String path;

	/**
	 * 缩略图
	 */
	private String thumPath;

	/**
	 * There is only a setter; the value ties the row to its MonitorDiet through that meal's id.
	 */
	public void setMonitorDietId(Long monitorDietId) {
		this.monitorDietId = monitorDietId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getThumPath() {
		return thumPath;
	}

	public void setThumPath(String thumPath) {
		this.thumPath = thumPath;
	}

}
