/*
 * XStream mapping of one diet from the server XML. Every value, even times and calorie, arrives as
 * a String, so callers must parse it. The recipe and pic lists are implicit collections of
 * repeated recipe and pic elements, and they stay null when no such element appears.
 */
package cn.obtelio.app.android.diet.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 服务器上的一条饮食
 */
@XStreamAlias("Diet")
public class Diet {

	/**
	 * 创建时间
	 */
	private String ct;
	/**
	 * 描述
	 */
	private String d;
	/**
	 * 膳食类型
	 */
	private String mt;
	/**
	 * 进餐时间
	 */
	private String rt;
	/**
	 * 评价
	 */
	private String t;
	/**
	 * 热量
	 */
	private String ca;
	/**
	 * 位置
	 */
	private String p;
	private String l;
	/**
	 * 菜谱，没有时为null
	 */
	@XStreamImplicit(itemFieldName = "recipe")
	private List<recipe> recipe;
	/**
	 * 配图，没有时为null
	 */
	@XStreamImplicit(itemFieldName = "pic")
	private List<Pic> pic;

	public String getCt() {
		return ct;
	}

	public String getD() {
		return d;
	}

	public String getMt() {
		return mt;
	}

	public String getRt() {
		return rt;
	}

	public String getT() {
		return t;
	}

	public String getCa() {
		return ca;
	}

	public String getP() {
		return p;
	}

	public String getL() {
		return l;
	}

	/**
	 * Null, not empty, when the diet has no recipe elements.
	 */
	public List<recipe> getRecipe() {
		return recipe;
	}

	public List<Pic> getPic() {
		return pic;
	}

}
