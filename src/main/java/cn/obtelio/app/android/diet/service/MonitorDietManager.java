/*
 * Keeps local diet records in step with the remote diet service. New records are uploaded with
 * their first photo as a multipart request, records whose is_comit flag is still 0 are retried,
 * and records are downloaded as XML and stored through MonitorDietDatabaseHelper. Records are also
 * deleted both locally and on the server. The is_comit column is the shared state: 1 marks a row
 * the server accepted and whose create time came from the server, and 0 marks a row still waiting
 * for upload. The clear step before a full or first-page download removes only rows marked 1.
 */
package cn.obtelio.app.android.diet.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.common.XMLUtils;
import cn.obtelio.app.android.diet.dao.MonitorDietDatabaseHelper;
import cn.obtelio.app.android.diet.po.MonitorDiet;
import cn.obtelio.app.android.diet.po.MonitorDietImage;
import cn.obtelio.app.android.diet.po.MonitorDietRecipe;
import cn.obtelio.app.android.diet.vo.Diet;
import cn.obtelio.app.android.diet.vo.DietsSynchReqV2;
import cn.obtelio.app.android.diet.vo.DietsSynchResV2;
import cn.obtelio.app.android.diet.vo.MonitorDietDelReq;
import cn.obtelio.app.android.diet.vo.MonitorDietDelRes;
import cn.obtelio.app.android.diet.vo.Pic;
import cn.obtelio.app.android.diet.vo.recipe;

import com.zenrolix.data.KYPreference;
import com.zenrolix.utility.UUToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonitorDietManager {
	
	private static final String TAG = "MonitorDietManager";
	
	private Context appContext;
	
	private MonitorDietDatabaseHelper monitorDietDatabaseHelper;
	
	/**
	 * Single shared instance, created lazily by get and holding the application context rather
	 * than the caller's context.
	 */
	private static MonitorDietManager monitorDietManager;
	
	/**
	 * Sent as the f form field of every upload request.
	 */
	private final static String UPLOAD = "1";
	
	/**
	 * Private, so instances come only from get; the database helper is created once here and
	 * reused by every method.
	 */
	private MonitorDietManager(Context appContext){
		this.appContext = appContext;
		monitorDietDatabaseHelper = new MonitorDietDatabaseHelper(this.appContext);
	}
	
	/**
	 * Creates the instance from c's application context on the first call; later calls return the
	 * same instance and ignore c.
	 */
	public static MonitorDietManager get(Context c){
		if(monitorDietManager==null){
			monitorDietManager = new MonitorDietManager(c.getApplicationContext());
		}
		return monitorDietManager;
	}
	
	/**
	 * Empties all three diet tables, committed or not, by opening the database named healthin
	 * directly rather than through the helper; child tables are emptied before monitor_diet.
	 */
	public void clearTable(){
		SQLiteDatabase db=appContext.openOrCreateDatabase("healthin", Context.MODE_PRIVATE, null);
		db.execSQL("delete from monitor_diet_recipe");
		db.execSQL("delete from monitor_diet_image");
		db.execSQL("delete from monitor_diet");
		db.close();
	}
	
	/**
	 * 清除已同步的饮食记录，未同步的留待上传
	 */
	private void clearComitTable(){
		SQLiteDatabase db=monitorDietDatabaseHelper.getWritableDatabase();
		// Child rows are matched through this subquery on monitor_diet, so they must be deleted
		// before the parent rows; deleting monitor_diet first would empty the subquery and leave
		// the recipe and image rows behind.
		String comit = "monitor_diet_id in (select id from monitor_diet where is_comit=?)";
		db.delete("monitor_diet_recipe", comit, new String[]{"1"});
		db.delete("monitor_diet_image", comit, new String[]{"1"});
		db.delete("monitor_diet", "is_comit=?", new String[]{"1"});
		db.close();
	}
	
	/**
	 * 添加数据到数据库
	 */
	public MonitorDiet insertMonitorDiet(MonitorDiet monitorDiet){
		// 插入数据库
		monitorDiet.setId(monitorDietDatabaseHelper.insertMonitorDiet(monitorDiet));
		// The row id returned by the helper was written onto the same object, so callers such as
		// getTop10MonitorDiets can collect the stored record directly.
		return monitorDiet;
	}
	/**
	 * 插入记录
	 * @param monitorDiet
	 */
	public void insertMonitorDietAndUploadToServer(MonitorDiet monitorDiet){
		// 上传服务器
		String requestURL = "https://api.diet-service.example/webservice/monitor/dietUpload/upload.webservice";
		// Form fields of the multipart upload; h carries the id from KYPreference and rt is the
		// meal time as a decimal string.
		Map<String, String> param = new HashMap<String, String>();
		param.put("h",KYPreference.GetId());  //健康云标识
		param.put("f",UPLOAD);  //状态
		param.put("mt", monitorDiet.getMealType());  //膳食类型
		param.put("rt",String.valueOf(monitorDiet.getTime()));  //进餐时间
		param.put("c", monitorDiet.getDescription());  //描述
		param.put("p", monitorDiet.getPosition());  //经度
		param.put("l", monitorDiet.getLocation());  //纬度
		List<MonitorDietRecipe> foodBaseList = monitorDiet.getMonitorDietRecipeList();
		// Each recipe becomes code#count#unit; so code R01, count 1.5 and unit 碗 give R01#1.5#碗;
		// and several recipes are simply concatenated; an empty recipe list sends an empty string.
		StringBuffer food =  new StringBuffer();
		for (MonitorDietRecipe foodBase : foodBaseList) {
			food.append(foodBase.getRecipeCode()).append("#").append(foodBase.getRecipeCount()).append("#").append(foodBase.getRecipeUnit()).append(";");
		} 
		param.put("recipe", food.toString());  //食谱编码
		// Only the first image file is uploaded, so the image list must hold at least one entry,
		// or get(0) throws before anything is stored.
		String resContent = HTTPClientUtils.uploadFile(requestURL, param, new File(monitorDiet.getMonitorDietImageList().get(0).getPath()));
		Log.e(TAG+"响应: ", resContent);
		// The record is stored either way, but it stays at 0 unless the server answers f 0, so an
		// empty or failed response leaves it for updateNoComitMonitorDiet to retry.
		monitorDiet.setIsComit(0);  // 暂时设置为不同步
		if(!"".equals(resContent)){
			DietsSynchResV2 res = XMLUtils.toBean(resContent, DietsSynchResV2.class);
			if("0".equals(res.getF())){
				// Only the first diet in the response is read; its create time, evaluation and
				// calorie overwrite the local values, and that create time is what delete later
				// sends to identify the record.
				monitorDiet.setCreateTime(Long.valueOf(res.getDiet().get(0).getCt()));
				monitorDiet.setEvaluation(res.getDiet().get(0).getT());
				monitorDiet.setCalorie(Float.valueOf(res.getDiet().get(0).getCa()));
				monitorDiet.setIsComit(1);  // 同步成功
				// Remote url and surl entries are added to the image list beside the local photo
				// entry that was uploaded.
				List<Pic> imageList = res.getDiet().get(0).getPic();
				if(imageList!=null){
					for (Pic image : imageList) {
						MonitorDietImage monitorDietImage = new MonitorDietImage();
						monitorDietImage.setPath(image.getUrl());
						monitorDietImage.setThumPath(image.getSurl());
						monitorDietImage.setMonitorDietId(monitorDiet.getId());
						monitorDiet.getMonitorDietImageList().add(monitorDietImage);
					}
				}
			}
		}
		// The insert runs last, so the row is written with whatever is_comit value and server
		// fields the response produced.
		insertMonitorDiet(monitorDiet);
	}
	
	/**
	 * 根据ID删除数据
	 */
	public void delete(Long id,List<String> filePathList){
		MonitorDiet monitorDiet = monitorDietDatabaseHelper.findById(id);
		if(monitorDiet!=null){
			// Only committed rows have a server copy; uncommitted rows skip the request and are
			// removed locally only.
			if(monitorDiet.getIsComit()==1){
				// 上服务器               
				String requestURL = "https://api.diet-service.example/webservice/monitor/diet/delete.webservice";
				MonitorDietDelReq monitorDietDelReq = new MonitorDietDelReq();
				monitorDietDelReq.setH(KYPreference.GetId());
				// The server record is located by its create time, which for committed rows was
				// taken from the server's ct field.
				monitorDietDelReq.setCt(String.valueOf(monitorDiet.getCreateTime()));
				String reqContent = XMLUtils.toXml(monitorDietDelReq);
				Log.d(TAG, reqContent);
				String resContent = HTTPClientUtils.request(requestURL, reqContent);
				Log.d(TAG, resContent);
				if(!"".equals(resContent)){
					MonitorDietDelRes monitorDietDelRes = XMLUtils.toBean(resContent, MonitorDietDelRes.class);
					// A non-zero f only shows the server's i message; the local deletion below
					// goes ahead whatever the server answered.
					if(!monitorDietDelRes.getF().equals("0")){
						// 在后台线程调用，UUToast交给主线程显示
						UUToast.showUUToast(appContext, monitorDietDelRes.getI());
					}
				}
			}
			// Image files are removed only when the database delete reports success, and a null
			// filePathList removes no files.
			if(monitorDietDatabaseHelper.delete(monitorDiet)){
				if(filePathList!=null){
					//删除图片
					for (String filePath : filePathList) {
						File file = new File(filePath);
						//判断文件是否存在
						if(file.exists()){
							//删除
							file.delete();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 断线后更新数据库后同步到服务端
	 */
	public void updateNoComitMonitorDiet(){
		// Rows still at 0 are retried newest meal first; each repeats the upload built by
		// insertMonitorDietAndUploadToServer but updates the existing row instead of inserting a
		// new one.
		List<MonitorDiet> list = monitorDietDatabaseHelper.findAll("is_comit=?", 
				new String[]{"0"}, "time desc", null);
		if(!list.isEmpty()){
			for(int i=0;i<list.size();i++){
				MonitorDiet monitorDiet = list.get(i);
				// 上传服务器
				String requestURL = "https://api.diet-service.example/webservice/monitor/dietUpload/upload.webservice";
				Map<String, String> param = new HashMap<String, String>();
				param.put("h",KYPreference.GetId());  //健康云标识
				param.put("f",UPLOAD);  //状态
				param.put("mt", monitorDiet.getMealType());  //膳食类型
				param.put("rt",String.valueOf(monitorDiet.getTime()));  //进餐时间
				param.put("c", monitorDiet.getDescription());  //描述
				param.put("p", monitorDiet.getPosition());  //经度
				param.put("l", monitorDiet.getLocation());  //纬度
				List<MonitorDietRecipe> foodBaseList = monitorDiet.getMonitorDietRecipeList();
				StringBuffer food =  new StringBuffer();
				for (MonitorDietRecipe foodBase : foodBaseList) {
					food.append(foodBase.getRecipeCode()).append("#").append(foodBase.getRecipeCount()).append("#").append(foodBase.getRecipeUnit()).append(";");
				} 
				param.put("recipe", food.toString());  //食谱编码
				String resContent = HTTPClientUtils.uploadFile(requestURL, param, new File(monitorDiet.getMonitorDietImageList().get(0).getPath()));
				Log.e(TAG+"响应: ", resContent);
				// This changes only the in-memory object; the stored row already holds 0, and only
				// the update below changes it.
				monitorDiet.setIsComit(0);  // 暂时设置为不同步
				if(!"".equals(resContent)){
					DietsSynchResV2 res = XMLUtils.toBean(resContent, DietsSynchResV2.class);
					if("0".equals(res.getF())){
						// Only the columns that come from the server change; calories stores the
						// raw ca string, while the object gets the parsed Float.
						ContentValues cv = new ContentValues();
						cv.put("is_comit", 1);
						// Long.valueOf throws on a missing or non-numeric ct, which ends the loop
						// and leaves the remaining rows at 0.
						cv.put("create_time", Long.valueOf(res.getDiet().get(0).getCt()));
						cv.put("evaluation", res.getDiet().get(0).getT());
						cv.put("calories", res.getDiet().get(0).getCa());
						monitorDiet.setCalorie(Float.valueOf(res.getDiet().get(0).getCa()));
						monitorDietDatabaseHelper.update(cv, "id=?", new String[]{String.valueOf(monitorDiet.getId())});
						//更新image表
						if(res.getDiet().get(0).getPic()!=null){
							ContentValues imageCv = new ContentValues();
							imageCv.put("path", res.getDiet().get(0).getPic().get(0).getUrl());
							imageCv.put("thumPath", res.getDiet().get(0).getPic().get(0).getSurl());
							monitorDietDatabaseHelper.updateImage(imageCv, "monitor_diet_id=?", new String[]{String.valueOf(monitorDiet.getId())});
						}
					}
				}
			}
		}
	}
	
	/**
	 *  加载服务器数据到数据库
	 */
	public Boolean downloadMonitorDiet(){
		// Returns true only when the server answers f 0, even when it sends no diet list; an empty
		// response or any other f returns false and leaves the tables untouched.
		boolean flag = false;
		String requestURL = "https://api.diet-service.example/webservice/monitor/diet/download.webservice";
		DietsSynchReqV2 req = new DietsSynchReqV2();
		// Only h is set on the request; the paging methods below also set f, ud, lct and s.
		req.setH(KYPreference.GetId());
		String reqContent = XMLUtils.toXml(req);
		Log.e(TAG+"请求: ", reqContent);
		String resContent = HTTPClientUtils.request(requestURL, reqContent);
		Log.e(TAG+"响应: ", resContent);
		if(!"".equals(resContent)){
			DietsSynchResV2 res = XMLUtils.toBean(resContent, DietsSynchResV2.class);
			if("0".equals(res.getF())){
				flag = true;
				// Committed rows are dropped before the server's set is reinserted, so uncommitted
				// local rows survive and committed ones are replaced rather than duplicated; this
				// happens even when the list turns out to be null.
				clearComitTable();
				List<Diet> list = res.getDiet();
				if(list==null){
					return true;
				}
				for(int i=0;i<list.size();i++){
					Diet diet = list.get(i);
					MonitorDiet monitorDiet = new MonitorDiet();
					monitorDiet.setHealthinId(KYPreference.GetId());
					// Numeric fields arrive as strings; Long.valueOf and Float.valueOf throw on
					// missing or malformed values, which stops the loop after the committed rows
					// were already cleared and only some were reinserted.
					monitorDiet.setCreateTime(Long.valueOf(diet.getCt()));
					monitorDiet.setDescription(diet.getD());
					monitorDiet.setMealType(diet.getMt());
					monitorDiet.setTime(Long.valueOf(diet.getRt()));
					monitorDiet.setEvaluation(diet.getT());
					monitorDiet.setCalorie(Float.valueOf(diet.getCa()));
					monitorDiet.setPosition(diet.getP());
					monitorDiet.setLocation(diet.getL());
					// Marked 1, so the next clear step replaces this row and delete also asks the
					// server to remove it.
					monitorDiet.setIsComit(1);
					List<recipe> recipeList = diet.getRecipe();
					if(recipeList!=null){
						for (recipe recipeBase : recipeList) {
							MonitorDietRecipe monitorDietRecipe = new MonitorDietRecipe();
							monitorDietRecipe.setRecipeCode(recipeBase.getRc());
							monitorDietRecipe.setRecipeName(recipeBase.getRn());
							monitorDietRecipe.setRecipeCount(Float.valueOf(recipeBase.getRs()));
							monitorDietRecipe.setRecipeUnit(recipeBase.getRu());
							monitorDiet.getMonitorDietRecipeList().add(monitorDietRecipe);
						}
					}
					// A missing pic list is treated as empty, so records without photos are still
					// inserted.
					List<Pic> imageList = diet.getPic()==null ? new ArrayList<Pic>() : diet.getPic();
					for (Pic image : imageList) {
						MonitorDietImage monitorDietImage = new MonitorDietImage();
						monitorDietImage.setPath(image.getUrl());
						monitorDietImage.setThumPath(image.getSurl());
						monitorDietImage.setMonitorDietId(monitorDiet.getId());
						monitorDiet.getMonitorDietImageList().add(monitorDietImage);
					}
					insertMonitorDiet(monitorDiet);
				}
			}
		}
		return flag;
	}
	
	/**
	 *  从本地数据库中获取全部数据
	 */
	public List<MonitorDiet> getALL(){
		// Every local row, committed or not, newest meal time first.
		return monitorDietDatabaseHelper.findAll(null, null, "time desc", null);
	}
	/**
	 *  从本地数据库中获取最新的一条数据
	 */
	public MonitorDiet getTheNewestMonitorDiet(){
		// The limit of one keeps only the newest row; returns null when the table is empty.
		List<MonitorDiet> list = monitorDietDatabaseHelper.findAll(null, null, "time desc", "1");
		if(!list.isEmpty()){
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 当本地数据不存在时从服务器获取前十条数据
	 */
	public List<MonitorDiet> getTop10MonitorDiets(){
		// The result holds only records built from the server response; an empty reply, any f
		// other than 0 or a null diet list gives an empty list.
		List<MonitorDiet> list = new ArrayList<MonitorDiet>();
		// The newest row is chosen by create time, not meal time, because its create time becomes
		// lct.
		List<MonitorDiet> localList = monitorDietDatabaseHelper.findAll(null, null, "create_time desc", "1");
		String lct = "0";
		//获取本地最新一条数据
		if(!localList.isEmpty()&&localList.get(0).getIsComit()==1){
			lct = localList.get(0).getCreateTime().toString();
		}
		// The local row was needed only for lct; results are collected in list instead.
		localList.clear();
			String requestURL = "https://api.diet-service.example/webservice/monitor/diet/download.webservice";
			DietsSynchReqV2 req = new DietsSynchReqV2();
			req.setH(KYPreference.GetId());
			req.setF("2");
			req.setUd("2");
			req.setLct(lct);
			req.setS("10");
			String reqContent = XMLUtils.toXml(req);
			Log.e(TAG+"请求: ", reqContent);
			String resContent = HTTPClientUtils.request(requestURL, reqContent);
			Log.e(TAG+"响应: ", resContent);
			if(!"".equals(resContent)){
				DietsSynchResV2 res = XMLUtils.toBean(resContent, DietsSynchResV2.class);
				if("0".equals(res.getF())){
					// As in downloadMonitorDiet, committed rows are cleared first, so afterwards
					// the table holds the uncommitted rows plus the returned page.
					clearComitTable();
					List<Diet> dietList = res.getDiet();
					if(dietList!=null){
						for (int i = 0; i < dietList.size(); i++) {
							Diet diet = dietList.get(i);
							MonitorDiet monitorDiet = new MonitorDiet();
							monitorDiet.setHealthinId(KYPreference.GetId());
							monitorDiet.setCreateTime(Long.valueOf(diet.getCt()));
							monitorDiet.setDescription(diet.getD());
							monitorDiet.setMealType(diet.getMt());
							monitorDiet.setTime(Long.valueOf(diet.getRt()));
							monitorDiet.setEvaluation(diet.getT());
							monitorDiet.setCalorie(Float.valueOf(diet.getCa()));
							monitorDiet.setPosition(diet.getP());
							monitorDiet.setLocation(diet.getL());
							monitorDiet.setIsComit(1);
							List<recipe> recipeList = diet.getRecipe();
							if(recipeList!=null){
								for (recipe recipeBase : recipeList) {
									MonitorDietRecipe monitorDietRecipe = new MonitorDietRecipe();
									monitorDietRecipe.setRecipeCode(recipeBase.getRc());
									monitorDietRecipe.setRecipeName(recipeBase.getRn());
									monitorDietRecipe.setRecipeCount(Float.valueOf(recipeBase.getRs()));
									monitorDietRecipe.setRecipeUnit(recipeBase.getRu());
									monitorDiet.getMonitorDietRecipeList().add(monitorDietRecipe);
								}
							}
							List<Pic> imageList = diet.getPic()==null ? new ArrayList<Pic>() : diet.getPic();
							for (Pic image : imageList) {
								MonitorDietImage monitorDietImage = new MonitorDietImage();
								monitorDietImage.setPath(image.getUrl());
								monitorDietImage.setThumPath(image.getSurl());
								monitorDietImage.setMonitorDietId(monitorDiet.getId());
								monitorDiet.getMonitorDietImageList().add(monitorDietImage);
							}
							// 插入数据库
							list.add(insertMonitorDiet(monitorDiet));
						}
					}
				}
			}
		return list;
	}
	
	/**
	 *  从本地数据库中获取10条数据,当本地数据不存在时从服务器获取10条数据
	 */
	public List<MonitorDiet> get10MonitorDiets(){
		// The server is asked only when the local table has no rows at all; a single local row is
		// enough to skip it.
		List<MonitorDiet> list = monitorDietDatabaseHelper.findAll(null, null, "time desc", "10");
		if(list.isEmpty()){
			list = getTop10MonitorDiets();
		}
		return list;
	}
	
	/**
	 *  分页查询
	 *  从本地数据库中获取10条数据,当本地数据不存在时从服务器获取10条数据
	 */
	public List<MonitorDiet> get10MonitorDietsAfterTime(long createTime){
		// Local page: at most ten rows created before createTime, ordered by meal time; for
		// createTime 1000, a row with create_time 999 qualifies and one with 1000 does not.
		List<MonitorDiet> list = monitorDietDatabaseHelper.findAll("create_time<?", new String[]{String.valueOf(createTime)}, "time desc", "10");
		// The server is asked only when no local row qualifies; unlike getTop10MonitorDiets this
		// path does not clear committed rows, so the returned page is added to what is already
		// stored.
		if(list.isEmpty()){
			String requestURL = "https://api.diet-service.example/webservice/monitor/diet/download.webservice";
			DietsSynchReqV2 req = new DietsSynchReqV2();
			req.setH(KYPreference.GetId());
			req.setF("2");
			req.setUd("1");
			req.setLct(String.valueOf(createTime));
			req.setS("10");
			String reqContent = XMLUtils.toXml(req);
			Log.e(TAG+"请求: ", reqContent);
			String resContent = HTTPClientUtils.request(requestURL, reqContent);
			Log.e(TAG+"响应: ", resContent);
			if(!"".equals(resContent)){
				DietsSynchResV2 res = XMLUtils.toBean(resContent, DietsSynchResV2.class);
				if("0".equals(res.getF())){
					List<Diet> dietList = res.getDiet();
					if(dietList!=null){
						for (int i = 0; i < dietList.size(); i++) {
							Diet diet = dietList.get(i);
							MonitorDiet monitorDiet = new MonitorDiet();
							monitorDiet.setHealthinId(KYPreference.GetId());
							monitorDiet.setCreateTime(Long.valueOf(diet.getCt()));
							monitorDiet.setDescription(diet.getD());
							monitorDiet.setMealType(diet.getMt());
							monitorDiet.setTime(Long.valueOf(diet.getRt()));
							monitorDiet.setEvaluation(diet.getT());
							monitorDiet.setCalorie(Float.valueOf(diet.getCa()));
							monitorDiet.setPosition(diet.getP());
							monitorDiet.setLocation(diet.getL());
							monitorDiet.setIsComit(1);
							Log.e("get10MonitorDietsAfterTime"+"MonitorDietrecipeList", " get10MonitorDietsAfterTimedownloadMonitorDietrecipeList-->"+monitorDiet.getDescription());
							List<recipe> recipeList = diet.getRecipe();
							if(recipeList!=null){
								for (recipe recipeBase : recipeList) {
									MonitorDietRecipe monitorDietRecipe = new MonitorDietRecipe();
									monitorDietRecipe.setRecipeCode(recipeBase.getRc());
									monitorDietRecipe.setRecipeName(recipeBase.getRn());
									monitorDietRecipe.setRecipeCount(Float.valueOf(recipeBase.getRs()));
									monitorDietRecipe.setRecipeUnit(recipeBase.getRu());
									monitorDiet.getMonitorDietRecipeList().add(monitorDietRecipe);
								}
							}
							// A null pic list is skipped by the check below instead of being
							// replaced with an empty list, with the same effect.
							List<Pic> imageList = diet.getPic();
							if(imageList!=null){
								for (Pic image : imageList) {
									MonitorDietImage monitorDietImage = new MonitorDietImage();
									monitorDietImage.setPath(image.getUrl());
									monitorDietImage.setThumPath(image.getSurl());
									monitorDietImage.setMonitorDietId(monitorDiet.getId());
									monitorDiet.getMonitorDietImageList().add(monitorDietImage);
								}
							}
							// 插入数据库
							list.add(insertMonitorDiet(monitorDiet));
						}
					}
				}
			}
		}
		// Returns the local page, or else the server page, or an empty list when neither source
		// has rows.
		return list;
	}

}
