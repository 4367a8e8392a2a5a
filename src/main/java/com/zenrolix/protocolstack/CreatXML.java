package com.zenrolix.protocolstack;

import android.util.Xml;

import com.zenrolix.KYApplication;
import com.zenrolix.control.KYControl;
import com.zenrolix.data.FeedBackInfo;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * Builds request bodies as one root element with one child element per map entry; HashMap order
 * makes child order unspecified.
 */
public class CreatXML {

	/**
	 * 构造更新XML
	 *
	 * @param code
	 *            当前版本号
	 * @param vendor
	 *            x68 Android
	 * @return 返回构造好的XML
	 */
	public static String createUpdateInfoXMLData(String code, String vendor) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("o", vendor);
		mMap.put("c", code);
		return CreatXML("VerRequest", mMap);
	}

	/**
	 * 构造登录信息XML
	 *
	 * @param username
	 *            登录名
	 * @param password
	 *            密码
	 * @param type
	 *            类型: 1为用户名，2为手机号
	 * @return 返回构造好的XML
	 */
	public static String createKangYingLoginXMLData(String username, String password, String type) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("f", type);
		// Only type "1" or "2" adds the name; any other type sends the request without a name
		// field.
		if (type.equals(KYControl.DL_ID)) {
			mMap.put("u", username);
		} else if (type.equals(KYControl.DL_SJ)) {
			mMap.put("m", username);
		}
		mMap.put("p", password);
		return CreatXML("LoginReq", mMap);
	}

	/**
	 * 构造状态修改XML
	 *
	 * @param huserid
	 *            用户id
	 * @param key
	 *            到修改的地址(Weight)
	 * @param state
	 *            改为的值?
	 * @return 返回构造好的XML
	 */
	public static String createHealthInillnessXMLData(String huserid, String key, String state) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		// Always sends type "1" here, unlike createPersonalInfoUpdateXMLData, where the caller
		// picks the type.
		mMap.put("t", "1");
		mMap.put("c", key);
		mMap.put("v", state);
		return CreatXML("UserInfoRequest", mMap);
	}

	/**
	 * 构造干预方针信息XML
	 *
	 * @param huserid
	 *            用户id
	 * @return 返回构造好的XML
	 */
	public static String createHealthInFoodPrefaceXMLData(String huserid) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		// Sends the client screen resolution so the server can size returned content.
		mMap.put("r", KYApplication.PostResolution);
		return CreatXML("DietPrincipleRequest", mMap);
	}

	/**
	 * 构造干预治疗信息XML
	 *
	 * @param huserid
	 *            用户id
	 * @return 返回构造好的XML
	 */
	public static String createHealthInFoodTherapyXMLData(String huserid) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		return CreatXML("DietHealthPrescriptionRequest", mMap);
	}

	/**
	 * 构造推荐食材
	 *
	 * @param huserid
	 *            用户id
	 * @return 返回构造好的XML
	 */
	public static String createFoodInfoXMLData(String huserid) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		return CreatXML("DietResults", mMap);
	}

	/**
	 * 构食物改变列表
	 *
	 * @param huserid
	 *            用户id
	 * @param type
	 *            1:主食 4：叶菜
	 * @return 返回构造好的XML
	 */
	public static String createFoodChangeListXMLData(String huserid, String type) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		mMap.put("f", type);
		return CreatXML("FoodChangeListRequest", mMap);
	}

	/**
	 * 构食物列表改变结果数据
	 *
	 * @param type
	 *            0:获得菜的热能信息
	 *            1：获得主食的热能信息
	 * @param oldfoodcode
	 *            食物编号
	 * @param newfoodcode
	 *            别的选择菜或主食的编号
	 * @return 返回构造好的XML
	 */
	public static String createFoodChangeResultXMLData(String type, String oldfoodcode, String newfoodcode) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("g", type);
		mMap.put("oc", oldfoodcode);
		mMap.put("nc", newfoodcode);
		return CreatXML("FoodChangeResultRequest", mMap);
	}

	/**
	 * 构造干预方针信息XML
	 *
	 * @param huserid 用户id
	 * @return 返回构造好的XML
	 */
	public static String createHealthInSportPrefaceXMLData(String huserid) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		mMap.put("r", KYApplication.PostResolution);
		return CreatXML("SportPrincipleRequest", mMap);
	}

	/**
	 * 构造运动内容信息XML
	 *
	 * @param huserid 用户id
	 * @return 返回构造好的XML
	 */
	public static String createSportContentXMLData(String huserid) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		mMap.put("r", KYApplication.PostResolution);
		return CreatXML("SportRequest", mMap);
	}

	/**
	 * 构造问卷列表XML数据
	 *
	 * @param healthuser
	 *            用户名
	 * @return 返回构造好的XML
	 */
	public static String createQuestionnaireListXMLData(String healthuser) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		// "all" asks for the full list, while createQuestionnaireInfoXMLData sends a questionnaire
		// ID in the same "t" field.
		mMap.put("t", "all");
		mMap.put("h", healthuser);
		mMap.put("r", KYApplication.PostResolution);
		return CreatXML("QuestionnaireListRequest", mMap);
	}

	/**
	 * 构造问卷内容XML数据
	 *
	 * @param qesid
	 *            问卷ID
	 * @param healthuser
	 *            老用户登录名
	 * @return 返回构造好的XML
	 */
	public static String createQuestionnaireInfoXMLData(String qesid, String healthuser) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("t", qesid);
		mMap.put("h", healthuser);
		return CreatXML("QuestionnaireRequest", mMap);
	}

	/**
	 * 构造问卷结果数据
	 *
	 * @param qesid
	 *            问卷ID
	 * @param number
	 *            问卷编号,初始为0
	 * @param answers
	 *            答案序列 (阅读问卷须设置为 e)
	 * @param healthuser
	 *            老用户登录名
	 * @return 返回构造好的XML
	 */
	public static String createQuestionnaireResultXMLData(String qesid, String number, String answers,
			String healthuser) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("t", qesid);
		mMap.put("h", healthuser);
		mMap.put("i", number);
		mMap.put("a", answers);
		return CreatXML("QuestionnaireResultRequest", mMap);
	}

	/**
	 * 构造XML
	 *
	 * @param root
	 *            根目录
	 * @param mMap
	 *            根目录子目录
	 * @return XML
	 */
	private static String CreatXML(String root, HashMap<String, String> mMap) {
		// Returns whatever was written before an IOException, which may be an incomplete document.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, root);
			Iterator<Map.Entry<String, String>> iter = mMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				// A null value throws NullPointerException here, so every parameter put into the
				// map must be non-null.
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				serializer.startTag(null, key);
				// The serializer escapes special characters, so values are sent as text, not
				// markup.
				serializer.text(value);
				serializer.endTag(null, key);
			}
			serializer.endTag(null, root);
			serializer.endDocument();
		} catch (IOException e) {
		}
		return writer.toString();
	}

	/**
	 * 构造XML
	 *
	 * @param root
	 *            根目录
	 * @param mMap
	 *            子目录
	 * @param minRoot
	 *            列表项节点名
	 * @param mList
	 *            子目录
	 * @return XML
	 */
	private static String CreatXML(String root, HashMap<String, String> mMap, String minRoot,
			ArrayList<HashMap<String, String>> mList) {
		// Writes the map fields first, then one minRoot element per list entry, in list order; an
		// empty list gives only the map fields.
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, root);
			Iterator<Map.Entry<String, String>> iter = mMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				serializer.startTag(null, key.toString());
				serializer.text(value);
				serializer.endTag(null, key.toString());
			}
			for (int i = 0; i < mList.size(); i++) {
				serializer.startTag(null, minRoot);
				Iterator<Map.Entry<String, String>> iter1 = mList.get(i).entrySet().iterator();
				while (iter1.hasNext()) {
					Map.Entry<String, String> entry = iter1.next();
					String key = entry.getKey().toString();
					String value = entry.getValue().toString();
					serializer.startTag(null, key);
					serializer.text(value);
					serializer.endTag(null, key);
				}
				serializer.endTag(null, minRoot);
			}
			serializer.endTag(null, root);
			serializer.endDocument();
		} catch (IOException e) {
		}
		return writer.toString();
	}

	/**
	 * 构造数据同步XML
	 *
	 * @param huserid
	 *            用户id
	 * @param code
	 *            上一次申请到的pushmsgid
	 * @return 返回构造好的XML
	 */
	public static String PushMessageXMLData(String huserid, String code) {
		// Sends the last pushmsgid received, so the server can return only newer messages.
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		mMap.put("c", code);
		return CreatXML("MessageRequest", mMap);
	}

	/**
	 * 构造数据同步XML
	 *
	 * @param huserid
	 *            用户id
	 * @return 返回构造好的XML
	 */
	public static String LastNewMessageXMLData(String huserid) {
		// Same root as PushMessageXMLData but without "c", so the server receives no last-seen ID.
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		return CreatXML("MessageRequest", mMap);
	}

	public static String MessageListXMLData(String huserid, String code, String type) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		mMap.put("c", code);
		mMap.put("t", type);
		return CreatXML("MessageListRequest", mMap);
	}

	/**
	 * 构造下载报告XML
	 *
	 * @param msgid
	 *            消息唯一ID
	 * @param mobile
	 *            手机号
	 * @param verificationcode
	 *            验证码
	 * @return 返回构造好的XML
	 */
	public static String createDownloadXMLData(String msgid, String mobile, String verificationcode) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("r", KYApplication.PostResolution);
		// The message ID goes in the "h" field, which other requests use for the user ID.
		mMap.put("h", msgid);
		mMap.put("m", mobile);
		mMap.put("c", verificationcode);
		return CreatXML("ReportRequest", mMap);
	}

	/**
	 * 构造申请下载报告验证码XML
	 *
	 * @param mobile
	 *            手机号
	 * @param msgid
	 *            消息唯一ID
	 * @return 返回构造好的XML
	 */
	public static String DownloadPhoneCodeXMLData(String mobile, String msgid) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("m", mobile);
		// The message ID goes in "c" here, while createDownloadXMLData sends it in "h".
		mMap.put("c", msgid);
		return CreatXML("VerificationCodeRequest", mMap);
	}

	/**
	 * 构造意见反馈XML
	 *
	 * @param feedbackinfo
	 *            反馈信息
	 * @return 返回构造好的XML
	 */
	public static String createFeedBackXMLData(FeedBackInfo feedbackinfo) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", feedbackinfo.getHealthInId());
		mMap.put("f", feedbackinfo.getContent());
		mMap.put("d", feedbackinfo.getDeviceName());
		mMap.put("v", feedbackinfo.getVer());
		return CreatXML("FeedbackRequest", mMap);
	}

	/**
	 * 构造个人信息更新XML
	 *
	 * @param huserid
	 *            用户id
	 * @param key
	 *            要修改的地址(Weight)
	 * @param value
	 *            值
	 * @param type
	 *            修改类型 1、客户端（android/ios/wp8)/短消息 2、网页 3、医生 4、系统自动
	 * @return 返回构造好的XML
	 */
	public static String createPersonalInfoUpdateXMLData(String huserid, String key, String value, String type) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		mMap.put("c", key);
		mMap.put("t", type);
		mMap.put("v", value);
		return CreatXML("UserInfoRequest", mMap);
	}

	/**
	 * 构造修改密码XML
	 *
	 * @param huserid
	 *            用户id
	 * @param oldpassword
	 *            原密码
	 * @param newpassword
	 *            新密码
	 * @return 返回构造好的XML
	 */
	public static String createEditPassXMLData(String huserid, String oldpassword, String newpassword) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		mMap.put("po", oldpassword);
		mMap.put("pn", newpassword);
		return CreatXML("ActPwdReq", mMap);
	}

	/**
	 * 构造修改绑定手机号XML
	 *
	 * @param huserid
	 *            用户id
	 * @param securitynumber
	 *            手机号
	 * @param securitypassword
	 *            密码
	 * @param securitytype
	 *            密码类型 当密码类型为2时secretpassword不需要填
	 * @return 返回构造好的XML
	 */
	public static String createBindPhoneXMLData(String huserid, String securitynumber, String securitypassword,
			String securitytype) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		mMap.put("f", securitytype);
		mMap.put("s", securitynumber);
		// Always put into the map, so a null password throws even for type 2.
		mMap.put("c", securitypassword);
		return CreatXML("ActSecReq", mMap);
	}

	/**
	 * 构造上传设备号XML
	 *
	 * @param huserid
	 *            用户id
	 * @param DeviceId
	 *            设备号
	 * @param DeviceName
	 *            设备名称
	 * @return 返回构造好的XML
	 */
	public static String UploadDeviceInformationXMLData(String huserid, String DeviceId, String DeviceName) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("f", "1");
		mMap.put("h", huserid);
		mMap.put("n", DeviceId);
		mMap.put("c", DeviceName);
		mMap.put("o", "Android");
		return CreatXML("DeviceTokenRequest", mMap);
	}

	/**
	 * 构造从服务器下载体重信息XML
	 *
	 * @param huserid
	 *            用户id
	 * @param datetype
	 *            日期类别（0由初始至当前；1由最后一天至当前）int
	 * @return 返回构造好的XML
	 */
	public static String createDownloadWeightInfoXMLData(String huserid, String datetype) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		mMap.put("f", datetype);
		return CreatXML("WeightSynchReq", mMap);
	}

	/**
	 * 构造从服务器下载运动项目信息XML
	 *
	 * @param huserid
	 *            用户id
	 * @param ver
	 *            版本号
	 * @return 返回构造好的XML
	 */
	public static String createSportProjectInfoXMLData(String huserid, int ver) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		// Converted to decimal text; for example, 3 becomes "3".
		mMap.put("v", ver + "");
		return CreatXML("SportsReq", mMap);
	}

	/**
	 * 构造从服务器下载运动记录信息XML
	 *
	 * @param huserid
	 *            用户id
	 * @param datetype
	 *            日期类别（0由初始至当前；1由最后一天至当前）int
	 * @return 返回构造好的XML
	 */
	public static String createSportRecordInfoXMLData(String huserid, String datetype) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("f", datetype);
		mMap.put("h", huserid);
		return CreatXML("SportsSynchReq", mMap);
	}

	/**
	 * 构造从服务器下载菜普信息XML
	 *
	 * @param huserid
	 *            用户id
	 * @param ver
	 *            版本号
	 * @return 返回构造好的XML
	 */
	public static String createFoodListXMLData(String huserid, int ver) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("h", huserid);
		mMap.put("v", ver + "");
		return CreatXML("FoodsReq", mMap);
	}

	/**
	 * 构造從服务器下载菜普信息XML
	 *
	 * @param huserid
	 *            用户id
	 * @param datetype
	 *            日期类别（0由初始至当前；1由最后一天至当前）int
	 * @return 返回构造好的XML
	 */
	public static String createFoodDietXMLData(String huserid, String datetype) {
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("f", datetype);
		mMap.put("h", huserid);
		return CreatXML("DietsSynchReqV2", mMap);
	}
}
