/*
 * Response bean that adds to BaseRes an inline list of WeightItem entries, each read from a
 * repeated wl element with no wrapper.
 */
package cn.obtelio.app.android.weight.vo;

import cn.obtelio.app.android.base.vo.BaseRes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * 体重同步响应：上传时为已保存的体重及其创建时间，下载时为用户的全部体重；没有wl时为null
 */
@XStreamAlias("WeightSynchRes")
public class WeightSynchRes extends BaseRes {

	@XStreamImplicit(itemFieldName = "wl")
	private List<WeightItem> wl = new ArrayList<WeightItem>();

	public List<WeightItem> getWl() {
		return wl;
	}

	public void setWl(List<WeightItem> wl) {
		this.wl = wl;
	}

}
