/*
 * Common base for the XML server responses: DietsSynchResV2, MessageResponse and RegisterResponse
 * inherit the return code f and message i from it.
 */
package cn.obtelio.app.android.base.vo;

/**
 * 服务器响应基类，f为返回码（"0"为成功），i为返回信息
 */
public class BaseRes {

	private String f;
	private String i;

	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getI() {
		return i;
	}

	public void setI(String i) {
		this.i = i;
	}

}
