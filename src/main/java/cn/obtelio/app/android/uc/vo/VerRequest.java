/*
 * Request bean that XStream maps to a VerRequest element; callers fill its two string fields, o
 * and c, through the setters before serialization.
 */
package cn.obtelio.app.android.uc.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 版本检查请求
 * 
 */
@XStreamAlias("VerRequest")
public class VerRequest {

	/**
	 * 系统 1 Android
	 */
	private String o;
	/**
	 * 当前版本号
	 */
	private String c;

	public String getO() {
		return o;
	}

	public void setO(String o) {
		this.o = o;
	}

	public String getC() {
		return c;
	}

	public void setC(String c) {
		this.c = c;
	}

}
