/*
 * Request bean mapped to a WeightSynchReq element: two string fields plus a list of WeightItem
 * entries that XStream writes inline as repeated wl elements, with no wrapping list element.
 */
package cn.obtelio.app.android.weight.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重同步请求：f 1上传 2下载，h healthin的id，wl要上传的体重
 */
@XStreamAlias("WeightSynchReq")
public class WeightSynchReq {

	private String f;
	private String h;
	/**
	 * The list starts empty, so a new request can take getWl().add directly; setWl replaces it,
	 * null included.
	 */
	@XStreamImplicit(itemFieldName = "wl")
	private List<WeightItem> wl = new ArrayList<WeightItem>();

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

	public List<WeightItem> getWl() {
		return wl;
	}

	public void setWl(List<WeightItem> wl) {
		this.wl = wl;
	}

}
