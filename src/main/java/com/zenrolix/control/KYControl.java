/*
 * Client for the app's web service. Each request method starts its own worker thread, builds an
 * XML body, posts it to a fixed endpoint through a SAX parser, and reports to the listener from
 * that worker thread. The user id in KYPreference is the shared state: successful registration and
 * login write it, and most other requests read it as the user name, so one of those two must
 * succeed first. Most methods do nothing when the listener is null, but the verification-code and
 * device uploads send their request anyway.
 */
package com.zenrolix.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.common.PasswordCoder;
import cn.obtelio.app.android.common.XMLUtils;
import cn.obtelio.app.android.uc.vo.RegisterRequest;
import cn.obtelio.app.android.uc.vo.RegisterResponse;

import com.zenrolix.data.BaseResponseInfo;
import com.zenrolix.data.FeedBackInfo;
import com.zenrolix.data.KYPreference;
import com.zenrolix.data.message.MessageListInfo;
import com.zenrolix.data.message.PushMessageInfo;
import com.zenrolix.data.quesstion.Questionnaire;
import com.zenrolix.data.quesstion.QuestionnaireListInfo;
import com.zenrolix.data.sport.SportPrefaceInfo;
import com.zenrolix.data.quesstion.QuestionnaireResult;
import com.zenrolix.protocolstack.CreatXML;
import com.zenrolix.protocolstack.DownloadPhoneCodeXmlSAXParser;
import com.zenrolix.protocolstack.KangYingLoginXmlSAXParser;
import com.zenrolix.protocolstack.message.MessageListXmlSAXParser;
import com.zenrolix.protocolstack.message.PushMessageXmlSAXParser;
import com.zenrolix.protocolstack.more.FeedBackXmlSAXParser;
import com.zenrolix.protocolstack.quesstion.QuesstionInfoXmlSAXParser;
import com.zenrolix.protocolstack.quesstion.QuesstionListXmlSAXParser;
import com.zenrolix.protocolstack.sport.SportPrefaceXmlSAXParser;
import com.zenrolix.protocolstack.quesstion.QuesstionResultXmlSAXParser;
import com.zenrolix.protocolstack.usercenter.BindPhoneXmlSAXParser;
import com.zenrolix.protocolstack.usercenter.EditPassXmlSAXParser;
import com.zenrolix.protocolstack.usercenter.GetIllnessXmlSAXParser;
import com.zenrolix.protocolstack.usercenter.HealthInIDXmlSAXParser;
import com.zenrolix.protocolstack.usercenter.IllnessInfo;
import com.zenrolix.protocolstack.usercenter.PersonalInfoUpdateXmlSAXParser;
import com.zenrolix.ui.activity.im.receiver.TokenInfoXmlSAXParser;
import com.zenrolix.utility.MD5;
import com.zenrolix.utility.utility;

import java.io.File;
import java.util.ArrayList;

public class KYControl {

	public final static String YWM_REG="01";//注册接口
	public final static String YWM_DL="02";//登录接口
	public final static String YWM_BGXZ="04";//密码修改
	public final static String YWM_SJBD="05";//手机绑定

	/**
	 * GetKangYingLoginResult compares its type argument with these two codes to decide whether the
	 * password is hashed before sending.
	 */
	public final static String DL_ID="1";//登录ID
	public final static String DL_SJ="2";//手机登录
	
	public final static String SJBD_BD="1";//绑定
	public final static String SJBD_RZH="5";//密码修改认证后绑定
	public final static String SJBD_REG="6";//注册后绑定

	protected final static Context Context = null;
	
	/**
	 * 获取个人健康档案ID
	 */
	public static void GetHealthInIDResult(final Context mContext,
			final RegisterRequest mPersonalInfo,
			final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					// Here the result object is built by this method, because registration goes
					// through the generic XML helpers rather than a SAX parser.
					BaseResponseInfo mInfo = new BaseResponseInfo();
					// 注册请求
					String xml = XMLUtils.toXml(mPersonalInfo);
					String resContent = HTTPClientUtils.request(
							"https://api.vendor.example/webservice/register/register.xhtml",xml);
					// An empty body becomes a failure with flag "1", so the response is only
					// parsed when there is content.
					if ("".equals(resContent)) {// 处理空返回
						mInfo.setFlag("1");
						mInfo.setInfo("注册失败");
						listener.onErro(mInfo);
					} else {
						// 将返回内容转换为java对象
						RegisterResponse res = XMLUtils.toBean(resContent,
								RegisterResponse.class);
						if (!"0".equals(res.getF())) {
							// 注册失败
							mInfo.setFlag(res.getF());
							mInfo.setInfo(res.getI());
							listener.onErro(mInfo);
						} else {
							// On success H becomes the stored user id, which later requests read
							// back through KYPreference.GetId().
							KYPreference.SetId(res.getH());
							mInfo.setFlag(res.getF());
							mInfo.setInfo(res.getI());
							listener.onFinished(mInfo);
						}
					}

				}
			}.start();
		}
	}
	

	/**
	 * 自定义疾病史上传接口
	 */
	public static void GetIllnessPost(final Context mContext,
			final String key, final String value,
			final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String URL = "https://api.vendor.example/webservice/userInfo/synchronize.webservice";
					String userName = KYPreference.GetId();
					// Sends the key/value pair for the stored user id to the same endpoint that
					// GetPersonalInfoUpdateResult uses, but with a different XML builder and
					// parser.
					String xml = CreatXML.createHealthInillnessXMLData(userName,
							key, value);
					HealthInIDXmlSAXParser mParser = new HealthInIDXmlSAXParser();
					BaseResponseInfo mInfo = mParser.getListReturn(URL,
							mContext, xml);
					if (null != mInfo && BaseResponseInfo.SUCCESS == mInfo.getFlag()) {
						listener.onFinished(mInfo);
					} else {
						listener.onErro(mInfo);
					}
				}
			}.start();
		}

	}
	
	/**
	 * 疾病列表接口
	 */
	public static void GetIllnessListResult(final Context mContext,
			final GetIllnessListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String URL ="https://api.vendor.example/webservice/register/getIllness.xhtml";
					GetIllnessXmlSAXParser mParser = new GetIllnessXmlSAXParser();
					// This request has an empty body; the parser keeps the lists it reads, and
					// they are taken from it afterwards.
					BaseResponseInfo mInfo = mParser.getListReturn(URL,
							mContext, "");
					if (null != mInfo && BaseResponseInfo.SUCCESS == mInfo.getFlag()) {
						// On success the listener gets the parser's two collected lists rather
						// than mInfo.
						listener.onFinished(mParser.getmIllnessHistroyList(),
								mParser.getmFamilyIllnessHistroyList());
					} else {
						listener.onErro(mInfo);
					}
				}
			}.start();
		}

	}

	/**
	 * 康赢登录接口
	 */
	public static void GetKangYingLoginResult(final Context mContext,
			final GetResultListCallback listener, final String userName,
			final String passWord, final String type) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String pwd = "";
					// With DL_ID the password is MD5-encoded for login, with DL_SJ it is sent as
					// given, and any other type sends an empty password. type must not be null,
					// because equals is called on it.
					if (type.equals(DL_ID)) {
						pwd = PasswordCoder.encodeMD5ForLogin(passWord);
					} else if (type.equals(DL_SJ)) {
						pwd = passWord;
					}
					String loginURL ="https://api.vendor.example/webservice/login/auth.webservice";
					String xml = CreatXML.createKangYingLoginXMLData(userName,pwd, type);
					KangYingLoginXmlSAXParser mParser = new KangYingLoginXmlSAXParser();
					BaseResponseInfo mInfo = mParser.getListReturn(loginURL,
							mContext, xml);
					// The id is read even when the login fails but is stored only on success, so a
					// failed login leaves any earlier id in place.
					String id = mParser.getId();
					if (null != mInfo && BaseResponseInfo.SUCCESS == mInfo.getFlag()) {
						KYPreference.SetId(id);
						listener.onFinished(mInfo);
					} else {
						listener.onErro(mInfo);
					}
				}
			}.start();
		}

	}
	
	/**
	 * 首页消息内容接口
	 */
	public static void GetHomeMessageResult(final Context mContext,
			final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String URL = "https://api.vendor.example/discovery/getLastNewMessage.webservice";
					String userName = KYPreference.GetId();
					String xml = CreatXML.LastNewMessageXMLData(userName);
					PushMessageXmlSAXParser mParser = new PushMessageXmlSAXParser();
					PushMessageInfo mInfo = mParser.getListReturn(URL,
							mContext, xml);
					// There is no success check here: the listener always gets onFinished with
					// whatever the parser returned, null included.
					listener.onFinished(mInfo);
				}
			}.start();
		}
	}
	
	/**
	 * 获取消息列表接口---信息推送
	 */
	public static void GetMessageListResult(final Context mContext,
			final String code, final String title,
			final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String URL = "https://api.vendor.example/discovery/getMessageList.webservice";
					String userName = KYPreference.GetId();
					String xml = CreatXML.MessageListXMLData(userName, code,title);
					MessageListXmlSAXParser mParser = new MessageListXmlSAXParser();
					MessageListInfo mMessageListInfo = mParser.getListReturn(URL,mContext, xml);
					if (null != mMessageListInfo && BaseResponseInfo.SUCCESS == mMessageListInfo.getFlag()) {
						listener.onFinished(mMessageListInfo);
					} else {
						// On failure the listener gets null instead of the parsed object, so no
						// server message reaches the caller.
						listener.onErro(null);
					}
				}
			}.start();
		}
	}
	
	/**
	 * 获取手机验证码接口
	 */
	public static void GetDownLoadConfirmationResult(final Context mContext,
			final String phoneNum, final String type,
			final GetResultListCallback listener) {
		// The thread starts even with a null listener, so the code is requested either way and
		// only the reporting is skipped.
		new Thread() {
			public void run() {
				String URL = "https://api.vendor.example/webservice/sms/getVerificationCode.webservice";
				String xml = CreatXML
						.DownloadPhoneCodeXMLData(phoneNum, type);
				DownloadPhoneCodeXmlSAXParser mParser = new DownloadPhoneCodeXmlSAXParser();
				// This parser is entered through getBaseResponseInfo, not getListReturn.
				BaseResponseInfo mBaseResponseInfo = mParser
						.getBaseResponseInfo(URL, mContext, xml);
				if (null != listener) {
					if (null != mBaseResponseInfo
							&& BaseResponseInfo.SUCCESS == mBaseResponseInfo.getFlag()) {
						listener.onFinished(mBaseResponseInfo);
					} else {
						listener.onErro(mBaseResponseInfo);
					}
				}
			}
		}.start();
	}

	/**
	 * 获取反馈接口信息
	 */
	public static void GetFeedBackResult(final Context mContext,
			final String content, final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					FeedBackInfo mFeedBackInfo = new FeedBackInfo();
					mFeedBackInfo.setContent(content);
					int currentapiVersion = Build.VERSION.SDK_INT;
					// The device name joins a fixed prefix to the API level; for example, SDK_INT
					// 19 gives "android--19".
					mFeedBackInfo.setDeviceName("android--" + currentapiVersion);
					Log.e("info", "currentapiVersion==" + currentapiVersion);
					String userName = KYPreference.GetId();
					mFeedBackInfo.setHealthInId(userName);
					String versionName = "";
					try {
						// If no package named com.zenrolix is found, the version stays an empty
						// string and the feedback is still sent.
						versionName = mContext.getPackageManager()
								.getPackageInfo("com.zenrolix", 0).versionName;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					mFeedBackInfo.setVer(versionName);
					String URL ="https://api.vendor.example/webservice/feedback/feedback.webservice";
					String xml = CreatXML.createFeedBackXMLData(mFeedBackInfo);
					FeedBackXmlSAXParser mParser = new FeedBackXmlSAXParser();
					// This parser returns an int flag and keeps the message, and either callback
					// receives that message.
					int flag = mParser.getListReturn(URL, mContext, xml);
					if (BaseResponseInfo.SUCCESS == flag) {
						listener.onFinished(mParser.getInfo());
					} else {
						listener.onErro(mParser.getInfo());
					}
				}
			}.start();
		}
	}

	/**
	 * 个人信息上传
	 */
	public static void GetPersonalInfoUpdateResult(final Context mContext,
			final String key, final String newValue,
			final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String URL = "https://api.vendor.example/webservice/userInfo/synchronize.webservice";
					String userName = KYPreference.GetId();
					String xml = CreatXML.createPersonalInfoUpdateXMLData(
							userName, key, newValue, "1");
					PersonalInfoUpdateXmlSAXParser mParser = new PersonalInfoUpdateXmlSAXParser();
					BaseResponseInfo mInfo = mParser.getListReturn(URL,
							mContext, xml);
					if (null != mInfo && BaseResponseInfo.SUCCESS == mInfo.getFlag()) {
						listener.onFinished(mInfo);
					} else {
						listener.onErro(mInfo);
					}
				}
			}.start();
		}
	}

	/**
	 * 修改密码上传
	 */
	public static void GetEditPassWordResult(final Context mContext,
			final String oldPass, final String newPass,
			final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String URL = "https://api.vendor.example/webservice/actPwd/update.webservice";
					String userName = KYPreference.GetId();
					MD5 mMD5 = new MD5();
					// The new password is always hashed. An empty old password is sent as an empty
					// string rather than hashed, and oldPass must not be null.
					String newPassWordMD5 = mMD5.encodePassword(newPass);
					String oldPassWordMD5 = "";
					if (!oldPass.equals("")) {
						oldPassWordMD5 = mMD5.encodePassword(oldPass);
					}
					String xml = CreatXML.createEditPassXMLData(userName,
							oldPassWordMD5, newPassWordMD5);
					EditPassXmlSAXParser mParser = new EditPassXmlSAXParser();
					BaseResponseInfo mInfo = mParser.getListReturn(URL,
							mContext, xml);
					if (null != mInfo && BaseResponseInfo.SUCCESS == mInfo.getFlag()) {
						listener.onFinished(mInfo);
					} else {
						listener.onErro(mInfo);
					}
				}
			}.start();
		}
	}

	/**
	 * 手机绑定接口
	 */
	public static void GetBindPhoneResult(final Context mContext,
			final String phoneNum, final String code, final String type,
			final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String URL ="https://api.vendor.example/webservice/account/secure.webservice";
					String userName = KYPreference.GetId();
					// phoneNum, code and type go into the XML unchanged, next to the stored user
					// id.
					String xml = CreatXML.createBindPhoneXMLData(userName,
							phoneNum, code, type);
					BindPhoneXmlSAXParser mParser = new BindPhoneXmlSAXParser();
					BaseResponseInfo mInfo = mParser.getListReturn(URL,
							mContext, xml);
					if (null != mInfo && BaseResponseInfo.SUCCESS == mInfo.getFlag()) {
						listener.onFinished(mInfo);
					} else {
						listener.onErro(mInfo);
					}
				}
			}.start();
		}
	}

	/**
	 * 康赢运动模块前页接口
	 */
	public static void GetHealthInSportPreface(final Context mContext,
			final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String URL = "https://api.vendor.example/webservice/sport/getSportPrinciple.xhtml";
					String userName = KYPreference.GetId();
					String xml = CreatXML.createHealthInSportPrefaceXMLData(userName);
					SportPrefaceXmlSAXParser mParser = new SportPrefaceXmlSAXParser();
					SportPrefaceInfo mInfo = mParser.getListReturn(URL, mContext, xml);
					if (null != mInfo && BaseResponseInfo.SUCCESS == mInfo.getFlag()) {
						listener.onFinished(mInfo);
					} else {
						listener.onErro(mInfo);
					}
				}
			}.start();
		}
	}

	/**
	 * 获取康赢运动计划内容
	 */
	public static void GetHealthInSportContentResult(final Context mContext,
			final GetResultListCallback listener) {
	}

	/**
	 * 获取个人问卷接口
	 */
	public static void GetQuestionnaireList(final Context mContext, final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String URL = "https://api.vendor.example/webservice/questionnaire/getQuestionnaireList.xhtml";
					String userName = KYPreference.GetId();
					String xml = CreatXML.createQuestionnaireListXMLData(userName);
					QuesstionListXmlSAXParser mParser = new QuesstionListXmlSAXParser();
					QuestionnaireListInfo mQuestionnaireListInfo = mParser.getListReturn(URL, mContext, xml);
					// As with the message list, failure hands the listener null rather than the
					// parsed object.
					if (null != mQuestionnaireListInfo && BaseResponseInfo.SUCCESS == mQuestionnaireListInfo.getFlag()) {
						listener.onFinished(mQuestionnaireListInfo);
					} else {
						listener.onErro(null);
					}
				}
			}.start();
		}
	}

	/**
	 * 获取个人问卷内容接口
	 */
	public static void GetQuestionnaireInfoResult(final Context mContext,
			final String id, final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String URL = "https://api.vendor.example/webservice/questionnaire/getQuestionnaire.xhtml";
					String userName = KYPreference.GetId();
					String xml = CreatXML.createQuestionnaireInfoXMLData(id,userName);
					QuesstionInfoXmlSAXParser mParser = new QuesstionInfoXmlSAXParser();
					Questionnaire mInfo = mParser.getListReturn(URL, mContext, xml);
					// Success here depends only on a non-null result, and no flag is checked,
					// unlike the other requests.
					if (null != mInfo) {
						listener.onFinished(mInfo);
					} else {
						listener.onErro(null);
					}
				}
			}.start();
		}
	}
	/**
	 * 提交个人问卷结果接口，结果页面作为个人报告保存
	 */
	public static void GetQuestionnaireResult(final Context mContext,
			final String id, final String number, final String answers,
			final GetResultListCallback listener) {
		if (null != listener) {
			new Thread() {
				@Override
				public void run() {
					String URL = "https://api.vendor.example/webservice/questionnaire/getQuestionnaireResult.xhtml";
					String userName = KYPreference.GetId();
					String xml = CreatXML.createQuestionnaireResultXMLData(id, number, answers, userName);
					QuesstionResultXmlSAXParser mParser = new QuesstionResultXmlSAXParser();
					QuestionnaireResult mInfo = mParser.getListReturn(URL, mContext, xml);
					if (null != mInfo && BaseResponseInfo.SUCCESS == mInfo.getFlag()) {
						// The result URL is saved in KYPreference before the listener runs, so
						// code triggered by onFinished can already read it.
						KYPreference.setReportwebview_url(mInfo.getUrl());
						listener.onFinished(mInfo);
					} else {
						listener.onErro(mInfo);
					}
				}
			}.start();
		}
	}
	/**
	 * 移动设备信息上传
	 */
	public static void GetMobileEquipmentResult(final Context mContext,
			final String name, final String code,
			final GetResultListCallback listener) {
			// The listener is never checked or called and the parser's result is dropped, so this
			// upload reports nothing back.
			new Thread() {
				@Override
				public void run() {
					String URL = "https://api.vendor.example/webservice/device/getDeviceToken.xhtml";
					String userName = KYPreference.GetId();
					String xml = CreatXML.UploadDeviceInformationXMLData(userName, name,code);
					TokenInfoXmlSAXParser mParser = new TokenInfoXmlSAXParser();
					mParser.getListReturn(URL, mContext, xml);
				}
			}.start();
	}
	/**
	 * 在线科普打开PDF文件
	 */
	public static boolean openFile(Context context, final String localPath) {
		// Without an SD card nothing is opened, yet the method still returns true.
		if (utility.ExistSDCard()) {
			File mFile = new File(localPath);
			// isFile is false both for a missing path and for a directory; either case shows a
			// toast and returns false.
			if (!mFile.isFile()) {
				Toast.makeText(context, "打开失败,文件未找到", Toast.LENGTH_SHORT)
						.show();
				return false;
			}
			Intent intent = new Intent();
			// FLAG_ACTIVITY_NEW_TASK lets the viewer start from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + localPath),
					"application/pdf");
			// Setting an explicit component pins the intent to this one external viewer, so no
			// other PDF app is offered.
			ComponentName app = new ComponentName("com.adobe.reader",
					"com.adobe.reader.AdobeReader");
			intent.setComponent(app);
			try {
				// If that component is not installed, startActivity throws; the helper below is
				// then called and the method returns false.
				context.startActivity(intent);
			} catch (Exception e) {
				KYControl.DownLoadAdobeReader(context);
				return false;
			}
		}
		return true;
	}
	
	public static void DownLoadAdobeReader(Context context) {
	}
	
	/**
	 * Used by GetIllnessListResult. onErro receives the parser's BaseResponseInfo, which may be
	 * null, and both methods run on the worker thread.
	 */
	public interface GetIllnessListCallback {

		public void onFinished(ArrayList<IllnessInfo> IllnessList,
				ArrayList<IllnessInfo> mFamilyIllnessList);

		public void onErro(Object info);

	}

	/**
	 * Used by the other requests. info is the result object of each endpoint, onErro may receive
	 * null, and both methods run on the worker thread.
	 */
	public interface GetResultListCallback {
		public void onFinished(Object info);

		public void onErro(Object info);

	}
}
