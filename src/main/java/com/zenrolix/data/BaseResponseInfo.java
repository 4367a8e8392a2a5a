package com.zenrolix.data;

import java.io.Serializable;

/**
 * Response base: flag defaults to ERRO, so a response whose flag is never set reads as failed
 * until setFlag is called with "0".
 */
public class BaseResponseInfo implements Serializable{

	public static final int ERRO = 1;
	public static final int SUCCESS = 0;
	
	private static final long serialVersionUID = 1L;
	private int flag = ERRO;
	private String info;
	/**
	 * 返回标志
	 * @return 0：返回成功，   1：返回失败
	 */
	public int getFlag() {
		return flag;
	}
	/**
	 * 返回标志
	 * @param flag 0：返回成功，   1：返回失败
	 */
	public void setFlag(String flag) {
		// Parses the flag from text; a null or non-numeric value throws NumberFormatException and
		// leaves the old flag in place.
		this.flag = Integer.parseInt(flag);
	}
	/**
	 * 返回描述
	 * @return
	 */
	public String getInfo() {
		return info;
	}
	/**
	 * 返回描述
	 * @param info
	 */
	public void setInfo(String info) {
		this.info = info;
	}
	
	
}
