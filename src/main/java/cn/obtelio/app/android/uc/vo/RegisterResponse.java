/*
 * XStream response for registration: the inherited return code and message, plus h, the health
 * record ID created for the new user.
 */
package cn.obtelio.app.android.uc.vo;

import cn.obtelio.app.android.base.vo.BaseRes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 注册响应，h为新的健康档案ID
 * 
 */
@XStreamAlias("RegisterResponse")
public class RegisterResponse extends BaseRes {

	private String h;

	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}

}
