/*
 * XStream maps the SportsRes element here: the catalogue version v, and each repeated sp element
 * collected without a wrapper into a list that starts empty rather than null.
 */
package cn.obtelio.app.android.sports.vo;

import cn.obtelio.app.android.base.vo.BaseRes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础运动响应
 * 
 */
@XStreamAlias(value="SportsRes")
public class SportsRes extends BaseRes{

	/**
	 * 版本
	 */
	private String v;
	/**
	 * 基础运动
	 */
	@XStreamImplicit(itemFieldName="sp")
	private List<SportsItem> sp = new ArrayList<SportsItem>();
	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public List<SportsItem> getSp() {
		return sp;
	}

	public void setSp(List<SportsItem> sp) {
		this.sp = sp;
	}

}
