/*
 * JSON-mapped result for one searched recipe: a code, a name and the units it can be measured in,
 * each with its own energy value.
 */
package cn.obtelio.app.android.diet.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到的一个食谱及其单位
 */
public class CookedFoodItem4JSON implements Serializable {

	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private List<Unit4JSON> units = new ArrayList<Unit4JSON>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Unit4JSON> getUnits() {
		return units;
	}

	/**
	 * Replacing the list, including with null, drops the empty default list the field starts with.
	 */
	public void setUnits(List<Unit4JSON> units) {
		this.units = units;
	}
}
