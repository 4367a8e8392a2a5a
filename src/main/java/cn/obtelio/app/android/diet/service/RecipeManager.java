/*
 * Searches recipes on the remote service: SearchCookedFood sends the id from KYPreference and the
 * search text as JSON, then converts the reply with fastjson. A shared instance comes from get,
 * though the public constructor also allows separate ones.
 */
package cn.obtelio.app.android.diet.service;

import android.content.Context;
import android.util.Log;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.diet.vo.CookedFood4JSON;
import cn.obtelio.app.android.diet.vo.CookedFoodItem4JSON;
import cn.obtelio.app.android.diet.vo.RecipeSearchRequest;

import com.alibaba.fastjson.JSON;
import com.zenrolix.data.KYPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 食谱接口
 *
 */
public class RecipeManager {
	
	private static final String TAG = "RecipeManager";
	
	private Context appContext;
	
	private static RecipeManager recipeManager;
	
	public RecipeManager(Context appContext){
		this.appContext = appContext;
	}
	
	/**
	 * Creates the shared instance from c's application context on the first call; later calls
	 * return it and ignore c.
	 */
	public static RecipeManager get(Context c){
		if(recipeManager==null){
			recipeManager = new RecipeManager(c.getApplicationContext());
		}
		return recipeManager;
	}
	
	/**
	 * 搜索食谱
	 */
	public List<CookedFoodItem4JSON> SearchCookedFood(String recipe){
		// Three outcomes: null when the reply cannot be parsed, the server's recipes when errcode
		// is 0, and an empty list for any other errcode.
		List<CookedFoodItem4JSON> itemList = new ArrayList<CookedFoodItem4JSON>();
		String healthinId = KYPreference.GetId();  //获取健康云标识
		RecipeSearchRequest request = new RecipeSearchRequest();
		request.setHealthinId(healthinId);
		request.setRecipe(recipe);
		String reqContent = JSON.toJSONString(request);
		Log.e(TAG+"请求: ", reqContent);
		String url = "https://api.diet-service.example/diet/recipe/getRecipeData.xhtml";
		String resContent = HTTPClientUtils.requestJSON(url, reqContent);
		Log.e(TAG+"响应: ", resContent);
		 CookedFood4JSON res = JSON.parseObject(resContent,CookedFood4JSON.class);
		if(res == null){
			return null;  // 请求失败时响应为""，无法读取，界面提示没有帮到您
		}
		if("0".equals(res.getErrcode())){
			itemList.addAll(res.getRecipes());
			
		}
		
		return itemList;
	}

}
