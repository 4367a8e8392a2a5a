/*
 * Holds a parsed JSON reply: an error code, an error message and a list of recipe items, each read
 * and written through a plain getter and setter pair.
 */
package cn.obtelio.app.android.diet.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CookedFood4JSON implements Serializable{

	private static final long serialVersionUID = 1L;
	private String errcode;
	private String errmsg;
	public String getErrcode() {
		return errcode;
	}
	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}
	public List<CookedFoodItem4JSON> getRecipes() {
		return recipes;
	}
	public void setRecipes(List<CookedFoodItem4JSON> recipes) {
		this.recipes = recipes;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	/**
	 * Starts as an empty list, so getRecipes returns a non-null list until setRecipes replaces it,
	 * perhaps with null.
	 */
	private List<CookedFoodItem4JSON> recipes = new ArrayList<CookedFoodItem4JSON>();
}
