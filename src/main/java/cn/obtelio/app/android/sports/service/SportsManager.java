/*
 * Keeps the local sports catalogue in SQLite and refreshes it from a remote XML service. One
 * lazily created instance owns a SportsDatabaseHelper. downloadSports sends the stored user id and
 * catalogue version, and when the server flag is "0" it replaces every row and saves the returned
 * version. The query methods read that table by code, id, GPS flag or search text.
 */
package cn.obtelio.app.android.sports.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.common.XMLUtils;
import cn.obtelio.app.android.sports.dao.SportsDatabaseHelper;
import cn.obtelio.app.android.sports.po.Sports;
import cn.obtelio.app.android.sports.vo.SportsItem;
import cn.obtelio.app.android.sports.vo.SportsReq;
import cn.obtelio.app.android.sports.vo.SportsRes;

import com.zenrolix.data.KYPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动数据库管理
 * 
 */
public class SportsManager {
	private static final String TAG="SportsManager";
	/**
	 * 运动管理单例
	 */
	private static SportsManager sportsManager;
	
	/**
	 * 应用上下文
	 */
	private Context appContext;
	/**
	 * 运动数据信息句柄
	 */
	private SportsDatabaseHelper sportsDatabaseHelper;
	
	
	/**
	 * 运动数据信息管理
	 */
 	private SportsManager(Context appContext) {
		super();
		this.appContext = appContext;
		this.sportsDatabaseHelper = new SportsDatabaseHelper(this.appContext);
	}

 	/**
 	 * 获得运动实例
 	 * @param c
 	 * @return
 	 */
	public static SportsManager get(Context c){
		// Created once from the application context; later calls return that instance whatever
		// context they pass.
		if(sportsManager==null){
			sportsManager = new SportsManager(c.getApplicationContext());
		}
		return sportsManager;
 	}
 	
	public void clearTable(){
		// Deletes every row directly on the database named "healthin", then closes it; the
		// helper's own connection is not used for this.
		SQLiteDatabase db = this.appContext.openOrCreateDatabase("healthin", Context.MODE_PRIVATE, null);
		db.execSQL("delete from sports");
		db.close();
	}
 	
 	/**
 	 * 插入运动数据
 	 * @param sports
 	 */
	public Sports insertSports(Sports sports){
		long id = this.sportsDatabaseHelper.insertSports(sports);
		sports.setId(id);
		return sports;
	}
	/**
	 * 下载运动数据
	 * @return
	 */
	public Boolean downloadSports() {
		//请求
		Boolean f = false;
		SportsReq sportsReq = new SportsReq();
		sportsReq.setH(KYPreference.GetId());
		sportsReq.setV(String.valueOf(KYPreference.getVersionDataSports()));
		String requestXML = XMLUtils.toXml(sportsReq);
		Log.e("SportsManager请求: ",requestXML);
		//响应
		String result=HTTPClientUtils.request("https://api.fitness-app.example/webservice/sport/sportList.webservice", requestXML);
		Log.e("SportsManager响应: ",result);
		if("".equals(result)){
			return false;
		}
		SportsRes sportsRes = XMLUtils.toBean(result, SportsRes.class);
		if("0".equals(sportsRes.getF())){//修改数据
			f = true;
			
			List<SportsItem> sportsList = sportsRes.getSp();
			// f is already true here, but a missing item list still returns false and leaves the
			// old rows in place.
			if(sportsList == null){
				return false;
			}
			// Rows are deleted before the new list is inserted, so the catalogue is replaced
			// rather than merged.
			this.clearTable();//先清空表
			
			List<Sports> sports = new ArrayList<Sports>();
			for(int i=0;i<sportsList.size();i++){
				SportsItem sp = sportsList.get(i);
				Sports s = new Sports();
				s.setCode(sp.getC());
				s.setName(sp.getN());
				s.setCategoryCode(sp.getCc());
				s.setCategoryName(sp.getCn());
				s.setRetrievalCode(sp.getS());
				// The GPS flag arrives as text; a non-numeric value throws NumberFormatException
				// after the table was already cleared.
				s.setIsGps(Integer.valueOf(sp.getG()));
				sports.add(s);
			}
			
			this.sportsDatabaseHelper.insertSportsList(sports);
			
			// The version is saved only after the insert, so the next request reports the
			// catalogue now held.
			KYPreference.setVersionDataSports(Integer.parseInt(sportsRes.getV()));
		}
		return f;
	}
	
	/**
	 * 获取所有运动数据
	 * @return
	 */
	public List<Sports> getALL(){
		return this.sportsDatabaseHelper.findAll(null,null, "code asc", null);
	}
	
	/**
	 * 得到运动
	 * @param id
	 * @return
	 */
	public Sports getSports(long id){
		Sports sports = null;
		SportsDatabaseHelper.SportsCursor sportsCursor = this.sportsDatabaseHelper.getSports(id);
		sportsCursor.moveToFirst();
		// With no matching row, moveToFirst leaves the cursor after the last row and null is
		// returned.
		if(!sportsCursor.isAfterLast()){
			sports = sportsCursor.getSports();
		}
		sportsCursor.close();
		return sports;
	}
	
	/**
	 * 获取所有无GPS运动数据
	 * @return
	 */
	public List<Sports> getNoGPSALL(){
		return this.sportsDatabaseHelper.findAll("is_gps=?",new String[]{"0"}, "code asc", null);
	}
	
	
	/**
	 * 获取运动基本数据
	 * @param searchStr
	 * @return
	 */
	public List<Sports>	 getSportBaseBy(String searchStr) {
		Boolean isChinese=true;
		char[] chars=searchStr.toCharArray();  
	    for(int i=0;i<chars.length;i++){  
	          // Any ASCII letter (A–Z, a–z) switches the search to the retrieval code column; for
	          // example "5k" searches retrieval_code, while "123" has no letters and searches
	          // name.
	          if(chars[i]>=65&&chars[i]<=90||chars[i]>=97&&chars[i]<=122){  
	        	  isChinese=false;
	              break;   
	          }  
	     }
		String whereStr="name like ?";
		if(!isChinese){
			whereStr="retrieval_code like ?";
		}
		return this.sportsDatabaseHelper.findAll(whereStr,new String[]{"%"+searchStr+"%"}, "name asc", null);
	}
	
}
