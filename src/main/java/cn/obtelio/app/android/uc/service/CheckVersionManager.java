/*
 * Asks the server whether a newer app build exists and returns its download address. The single
 * shared instance keeps the Context it was first created with; checkUpdate sends the installed
 * version code as XML and reads the reply's flag to choose between an address and an empty string.
 */
package cn.obtelio.app.android.uc.service;

import android.content.Context;
import android.util.Log;

import cn.obtelio.app.android.common.HTTPClientUtils;
import cn.obtelio.app.android.common.OtherUtils;
import cn.obtelio.app.android.common.XMLUtils;
import cn.obtelio.app.android.uc.vo.VerRequest;
import cn.obtelio.app.android.uc.vo.VerResponse;

public class CheckVersionManager {
	
	private static final String TAG = "CheckVersionManager";

	// 本类实例
	private static CheckVersionManager checkVersionManager;
	
	// 上下文
	private Context ctx;

	// 单例
	private CheckVersionManager(Context ctx) {
		this.ctx = ctx;
	}
	
	// get 方法,创建本类的实例
	public static CheckVersionManager get(Context ctx) {
		if (checkVersionManager == null)
			checkVersionManager = new CheckVersionManager(ctx);
		return checkVersionManager;
	}
	
	/**
	 * 检查更新
	 * @return 新版本下载路径
	 */
	public String checkUpdate() {
		String url = "";
		VerRequest req = new VerRequest();
		req.setO("1");
		req.setC(String.valueOf(OtherUtils.getAppVersionCode(ctx)));
		//请求xml
		String reqContent = XMLUtils.toXml(req);
		Log.d(TAG, "检查版本请求：" + reqContent);
		//返回xml
		String resContent = HTTPClientUtils.requestNoEncode("https://api.service.example/webservice/version/checkAppVersion.xhtml", reqContent);
		Log.d(TAG, "检查版本响应：" + resContent);
		//判断
		if(!"".equals(resContent)) {
			VerResponse res = XMLUtils.toBean(resContent, VerResponse.class);
			// An empty reply or a flag of "0" leaves url empty, and any other flag takes the
			// address from the reply, so callers read an empty result as no update.
			if(!"0".equals(res.getF())) url = res.getA();
		}
		//返回新版本下载地址
		return url;
	}
}
