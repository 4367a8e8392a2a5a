/*
 * Stores the user's profile fields in the private "USER_STORAGE" preferences file, one key per
 * field. Every getter reads its key with a fixed default. Every setter writes one key through
 * commit, which blocks until saved and returns whether it succeeded. The preferences handle is
 * static and is set by the first constructor call, so later instances built with another context
 * share it; getInstance additionally caches one instance.
 */
package cn.obtelio.app.android.uc.po;

import android.content.Context;
import android.content.SharedPreferences;

public class UserStorage {

	/**
     * healthin的id
     */
	public static final String HEALTHIN_ID = "healthinId";
	
    /**
     * 用户名
     */
	public static final String USERNAME = "username";
	
    /**
     * 手机号码
     */
	public static final String MOBILE = "mobile";
	
    /**
     * email
     */
	public static final String EMAIL = "email";
	
    /**
     * 昵称
     */
	public static final String NICK_NAME = "nickName";
	
    /**
     * 性别
     */
	public static final String GENDER = "gender";
	
    /**
     * 生日
     */
	public static final String BIRTHDAY = "birthday";
	
    /**
     * 身高
     */
	public static final String HEIGHT = "height";
	
    /**
     * 体重
     */
	public static final String WEIGHT = "weight";
	
	/**
     * 目标体重
     */
	public static final String TargetWeight = "targetWeight";
	
    /**
     * 年龄
     */
	public static final String AGE = "age";
	
    /**
     * 真实姓名
     */
	public static final String TRUE_NAME = "trueName";
	
    /**
     * 公司
     */
	public static final String COMPANY = "company";
	
    /**
     * 体力活动
     */
	public static final String PHYSICAL_ACTIVITY = "physicalActivity";
	
    /**
     * 患病历史
     */
	public static final String ILLNESS = "illness";
	
    /**
     * 家庭患病历史
     */
	public static final String FAMILY_ILLNESS = "familyIllness";
	
	/**
	 * user单例
	 */
	private static UserStorage userStorage;
	
	/**SharedPreferences句柄*/
	private static SharedPreferences userStorageSharedPreferences;

	/**
	 * 获取healthin的id
	 * @return
	 */
	public String getHealthinId() {
		// Returns an empty string until an id has been stored.
		return this.userStorageSharedPreferences.getString(HEALTHIN_ID, "");
	}
	
	/**
	 * 设置healthin的id
	 * @param healthinId
	 * @return
	 */
	public boolean setHealthinId(String healthinId) {
		// Each setter opens a fresh editor; commit writes to disk synchronously and returns false
		// if the value was not saved.
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putString(HEALTHIN_ID, healthinId);
		return editor.commit();
	}
	
	/**
	 * 获取用户名
	 * @return
	 */
	public String getUsername() {
		return this.userStorageSharedPreferences.getString(USERNAME, "");
	}
	
	/**
	 * 设置用户名
	 * @param username
	 * @return
	 */
	public boolean setUsername(String username) {
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putString(USERNAME, username);
		return editor.commit();
	}
	
	/**
	 * 获取手机号
	 * @return
	 */
	public String getMobile() {
		return this.userStorageSharedPreferences.getString(MOBILE, "");
	}
	
	/**
	 * 设置手机号
	 * @param mobile
	 * @return
	 */
	public boolean setMobile(String mobile) {
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putString(MOBILE, mobile);
		return editor.commit();
	}
	
	/**
	 * 获取Email
	 * @return
	 */
	public String getEmail() {
		// Returns the stored email unchanged; no format is checked on read or write.
		return this.userStorageSharedPreferences.getString(EMAIL, "");
	}
	
	/**
	 * 设置Email
	 * @param email
	 * @return
	 */
	public boolean setEmail(String email) {
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putString(EMAIL, email);
		return editor.commit();
	}

	/**
	 * 获取昵称
	 * @return
	 */
	public String getNickName() {
		// Nickname and true name are separate keys; neither falls back to the other.
		return this.userStorageSharedPreferences.getString(NICK_NAME, "");
	}
	
	/**
	 * 设置昵称
	 * @param nickName
	 * @return
	 */
	public boolean setNickName(String nickName) {
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putString(NICK_NAME, nickName);
		return editor.commit();
	}
	
	/**
	 * 获取性别
	 * @return
	 */
	public Integer getGender() {
		// Defaults to 0 when no gender is stored, so 0 is also what a caller sees before any
		// profile is saved.
		return this.userStorageSharedPreferences.getInt(GENDER, 0);
	}
	
	/**
	 * 设置性别
	 * @param gender
	 * @return
	 */
	public boolean setGender(Integer gender) {
		// The Integer is unboxed for putInt, so a null gender throws NullPointerException.
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putInt(GENDER, gender);
		return editor.commit();
	}
	
	/**
	 * 获取生日
	 * @return
	 */
	public String getBirthday() {
		// Unlike the other string fields, a missing birthday returns a fixed date string instead
		// of empty.
		return this.userStorageSharedPreferences.getString(BIRTHDAY, "1985-01-01");
	}
	
	/**
	 * 设置生日
	 * @param birthday
	 * @return
	 */
	public boolean setBirthday(String birthday) {
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putString(BIRTHDAY, birthday);
		return editor.commit();
	}
	
	/**
	 * 获取身高
	 * @return
	 */
	public Float getHeight() {
		// A stored height of 0 and an absent height read the same.
		return this.userStorageSharedPreferences.getFloat(HEIGHT, 0);
	}
	
	/**
	 * 设置身高
	 * @param height
	 * @return
	 */
	public boolean setHeight(Float height) {
		// A null Float is unboxed for putFloat and throws NullPointerException.
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putFloat(HEIGHT, height);
		return editor.commit();
	}
	
	/**
	 * 获取体重
	 * @return
	 */
	public Float getWeight() {
		// Current weight is kept under its own key, separate from the target weight read below.
		return this.userStorageSharedPreferences.getFloat(WEIGHT, 0);
	}
	
	/**
	 * 设置体重
	 * @param weight
	 * @return
	 */
	public boolean setWeight(Float weight) {
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putFloat(WEIGHT, weight);
		return editor.commit();
	}
	
	/** 
	 * Description : 获取目标体重
	 * @return
	 */
	public Float getTargetWeight() {
		// Reads the key spelled targetWeight and defaults to 0 like the other float fields.
		return this.userStorageSharedPreferences.getFloat(TargetWeight, 0);
	}
	
	/**
	 * Description : 设置目标体重
	 * @param targetWeight
	 * @return
	 */
	public boolean setTargetWeight(Float targetWeight) {
		// Overwrites any previous target; only the latest value is kept.
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putFloat(TargetWeight, targetWeight);
		return editor.commit();
	}
		
	/**
	 * 获取age
	 * @return
	 */
	public Integer getAge() {
		// Age is stored separately from birthday; nothing here derives one from the other.
		return this.userStorageSharedPreferences.getInt(AGE, 0);
	}
	
	/**
	 * 设置age
	 * @param age
	 * @return
	 */
	public boolean setAge(Integer age) {
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putInt(AGE, age);
		return editor.commit();
	}
	
	/**
	 * 获取真实姓名
	 * @return
	 */
	public String getTrueName() {
		return this.userStorageSharedPreferences.getString(TRUE_NAME, "");
	}
	
	/**
	 * 设置真实姓名
	 * @param trueName
	 * @return
	 */
	public boolean setTrueName(String trueName) {
		// putString with null removes the key, so a later get returns the empty default rather
		// than null.
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putString(TRUE_NAME, trueName);
		return editor.commit();
	}
	
	/**
	 * 获取公司
	 * @return
	 */
	public String getCompany() {
		return this.userStorageSharedPreferences.getString(COMPANY, "");
	}
	
	/**
	 * 设置公司
	 * @param company
	 * @return
	 */
	public boolean setCompany(String company) {
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putString(COMPANY, company);
		return editor.commit();
	}
	
	/**
	 * 获取体力活动
	 * @return
	 */
	public Integer getPhysicalActivity() {
		// The only integer field whose default is 1 rather than 0.
		return this.userStorageSharedPreferences.getInt(PHYSICAL_ACTIVITY, 1);
	}
	
	/**
	 * 设置体力活动
	 * @param  physicalActivity
	 * @return
	 */
	public boolean setPhysicalActivity(Integer physicalActivity) {
		// A null value throws NullPointerException on unboxing.
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putInt(PHYSICAL_ACTIVITY, physicalActivity);
		return editor.commit();
	}
	
	/**
	 * 获取患病历史
	 * @return
	 */
	public String getIllness() {
		// Illness history is one free string; any structure inside it is left to the caller.
		return this.userStorageSharedPreferences.getString(ILLNESS, "");
	}
	
	/**
	 * 设置患病历史
	 * @param illness 
	 * @return
	 */
	public boolean setIllness(String illness) {
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putString(ILLNESS, illness);
		return editor.commit();
	}
	
	/**
	 * 获取家庭患病历史
	 * @return
	 */
	public String getFamilyIllness() {
		return this.userStorageSharedPreferences.getString(FAMILY_ILLNESS, "");
	}
	
	/**
	 * 设置家庭患病历史
	 * @param familyIllness
	 * @return
	 */
	public boolean setFamilyIllness(String familyIllness) {
		// Each call commits alone, so saving several fields means several separate writes, and one
		// can succeed while another fails.
		SharedPreferences.Editor editor = this.userStorageSharedPreferences.edit();
		editor.putString(FAMILY_ILLNESS, familyIllness);
		return editor.commit();
	}
	
	/**
	 * 构造函数
	 * @param context
	 */
	public UserStorage(Context context) {
		super();
		// The static handle is only assigned while null, so the first context passed decides the
		// preferences every later instance uses.
		if(this.userStorageSharedPreferences== null){
			this.userStorageSharedPreferences = context.getSharedPreferences("USER_STORAGE", Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * 构造单例
	 * @param context
	 * @return
	 */
	public static UserStorage getInstance(Context context) {
		// Lazily creates one cached instance; the constructor stays public, so direct construction
		// still works and shares the same static handle.
		if(userStorage == null) {
			UserStorage.userStorage = new UserStorage(context);  
        }
		return userStorage;  
	}

}
