/*
 * Plain bean with no XStream annotations for a recipe search: the user's healthinId and the
 * keyword.
 */
package cn.obtelio.app.android.diet.vo;

/**
 * 搜索食谱请求
 */
public class RecipeSearchRequest {

	private String healthinId;
	/**
	 * 食谱名称（关键字）
	 */
	private String recipe;

	public String getHealthinId() {
		return healthinId;
	}

	public void setHealthinId(String healthinId) {
		this.healthinId = healthinId;
	}

	public String getRecipe() {
		return recipe;
	}

	public void setRecipe(String recipe) {
		this.recipe = recipe;
	}
}
