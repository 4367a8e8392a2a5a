/*
 * Keeps the signed-in user's profile in UserStorage in step with the server. downloadUserInfo and
 * update each post an XML UserInfoRequest to the same synchronize endpoint, tagged with the id
 * from KYPreference and a request type. They write to local storage only when the reply's flag is
 * "0".
 */
package cn.obtelio.app.android.uc.service;

import android.content.Context;
import android.util.Log;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.common.OtherUtils;
import cn.obtelio.app.android.common.XMLUtils;
import cn.obtelio.app.android.uc.po.UserStorage;
import cn.obtelio.app.android.uc.vo.UserInfoRequest;
import cn.obtelio.app.android.uc.vo.UserInfoResponse;

import com.zenrolix.data.KYPreference;

public class UserManager {
	/**
	 * Request types put in the T field: UPDATE sends one changed attribute, DOWNLOAD fetches the
	 * whole profile.
	 */
	private static final String UPDATE = "1";
	private static final String DOWNLOAD = "2";

	private static final String TAG = "UserManager";

	// 本类实例
	private static UserManager userManager;

	private UserStorage mUserStorage;

	private Context appContext;

	private UserManager(Context appContext) {
		this.appContext = appContext;
		mUserStorage = UserStorage.getInstance(appContext);
	}

	/**
	 * Lazily creates the one instance; the Context of the first call fixes the storage, and later
	 * Contexts are ignored.
	 */
	public static UserManager get(Context c) {
		if (userManager == null) {
			userManager = new UserManager(c);
		}
		return userManager;
	}

	/**
	 * Returns true only when the server answers with flag "0"; an empty reply or any other flag
	 * returns false and leaves storage untouched.
	 */
	public Boolean downloadUserInfo() {
		Boolean b = false;

		UserInfoRequest req = new UserInfoRequest();
		req.setH(KYPreference.GetId());
		req.setT(DOWNLOAD);

		// 请求xml
		String reqContent = XMLUtils.toXml(req);
		Log.e(TAG + "请求: ", reqContent);
		// 返回xml
		String resContent = HTTPClientUtils.request("https://api.service.example/webservice/userInfo/synchronize.webservice",
				reqContent);

		if (!"".equals(resContent)) {
			UserInfoResponse res = XMLUtils.toBean(resContent,
					UserInfoResponse.class);
			if ("0".equals(res.getF())) {
				b = true;
				mUserStorage.setHealthinId(KYPreference.GetId());
				// The server sends no age, so it is derived here from the birthday string, which
				// is stored right after.
				mUserStorage.setAge(OtherUtils.getAgeByBirthday(res.getB()));
				mUserStorage.setBirthday(res.getB());
				mUserStorage.setCompany(res.getC());
				mUserStorage.setEmail(res.getE());
				mUserStorage.setFamilyIllness(res.getIllh());
				// Gender, height, physical activity, weight and target weight must arrive as
				// numeric strings, since Integer.valueOf and Float.valueOf throw on anything else.
				mUserStorage.setGender(Integer.valueOf(res.getG()));
				mUserStorage.setHeight(Float.valueOf(res.getH()));
				mUserStorage.setIllness(res.getIll());
				mUserStorage.setMobile(res.getM());
				mUserStorage.setNickName(res.getN());
				mUserStorage.setPhysicalActivity(Integer.valueOf(res.getP()));
				mUserStorage.setTrueName(res.getT());
				mUserStorage.setWeight(Float.valueOf(res.getW()));
				mUserStorage.setTargetWeight(Float.valueOf(res.getTw()));
			}
		}
		return b;
	}

	/**
	 * 更新id用户修改的属性值
	 */
	public Boolean update(String attrName, String value) {
		Boolean b = false;
		UserInfoRequest req = new UserInfoRequest();
		req.setH(KYPreference.GetId());
		req.setT(UPDATE);
		// Maps the local attribute name to the server column name. familyIllness becomes
		// family_illness, physicalActivity becomes uc_physical_activity_id and the rest pass
		// unchanged. Any other name leaves C unset.
		if (attrName.equals("birthday")) {
			req.setC("birthday");
		} else if (attrName.equals("gender")) {
			req.setC("gender");
		} else if (attrName.equals("height")) {
			req.setC("height");
		} else if (attrName.equals("familyIllness")) {
			req.setC("family_illness");
		} else if (attrName.equals("illness")) {
			req.setC("illness");
		} else if (attrName.equals("mobile")) {
			req.setC("mobile");
		} else if (attrName.equals("physicalActivity")) {
			req.setC("uc_physical_activity_id");
		} else if (attrName.equals("weight")) {
			req.setC("weight");
		} else if (attrName.equals("targetWeight")) {
			req.setC("targetWeight");
		}

		req.setV(value);

		String reqContent = XMLUtils.toXml(req);
		String resContent = HTTPClientUtils.request("https://api.service.example/webservice/userInfo/synchronize.webservice",
				reqContent);

		// Local storage changes only after the server accepts the change. Example:
		// update("weight", "62.5") sends C "weight" and V "62.5", and on flag "0" stores 62.5f.
		if (!"".equals(resContent)) {
			UserInfoResponse response = XMLUtils.toBean(resContent,
					UserInfoResponse.class);
			if ("0".equals(response.getF())) {
				b = true;
				if (attrName.equals("birthday")) {
					// A new birthday also recomputes the stored age.
					mUserStorage.setAge(OtherUtils.getAgeByBirthday(value));
					mUserStorage.setBirthday(value);
				} else if (attrName.equals("gender")) {
					mUserStorage.setGender(Integer.valueOf(value));
				} else if (attrName.equals("height")) {
					mUserStorage.setHeight(Float.valueOf(value));
				} else if (attrName.equals("familyIllness")) {
					mUserStorage.setFamilyIllness(value);
				} else if (attrName.equals("illness")) {
					mUserStorage.setIllness(value);
				} else if (attrName.equals("mobile")) {
					mUserStorage.setMobile(value);
				} else if (attrName.equals("physicalActivity")) {
					mUserStorage.setPhysicalActivity(Integer.valueOf(value));
				} else if (attrName.equals("weight")) {
					mUserStorage.setWeight(Float.valueOf(value));
				} else if (attrName.equals("targetWeight")) {
					mUserStorage.setTargetWeight(Float.valueOf(value));
				}
			}
		}
		return b;
	}
}
