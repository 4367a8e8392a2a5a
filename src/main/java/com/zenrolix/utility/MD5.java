/*
 * Returns the password digest from PasswordCoder.encodeMD5ForLogin, the same form used when
 * signing in.
 */
package com.zenrolix.utility;

import cn.obtelio.app.android.common.PasswordCoder;

public class MD5 {

	/**
	 * 密码摘要，与登录时的摘要一致
	 */
	public String encodePassword(String passWord) {
		return PasswordCoder.encodeMD5ForLogin(passWord);
	}

}
