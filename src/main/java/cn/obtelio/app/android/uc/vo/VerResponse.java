/*
 * Response bean mapped to a VerResponse element that adds a single string field, a, to what
 * BaseRes carries.
 */
package cn.obtelio.app.android.uc.vo;

import cn.obtelio.app.android.base.vo.BaseRes;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 版本检查响应，f不为0时a为新版本下载地址
 * 
 */
@XStreamAlias("VerResponse")
public class VerResponse extends BaseRes {

	private String a;

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

}
