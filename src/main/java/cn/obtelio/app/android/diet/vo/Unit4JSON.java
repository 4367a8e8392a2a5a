/*
 * JSON-mapped unit of a recipe; energy is a primitive double, so a missing value reads as 0.0
 * rather than null.
 */
package cn.obtelio.app.android.diet.vo;

import java.io.Serializable;

/**
 * 食谱的一个单位及其热量（千卡）
 */
public class Unit4JSON implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private double energy;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getEnergy() {
		return energy;
	}

	public void setEnergy(double energy) {
		this.energy = energy;
	}
}
