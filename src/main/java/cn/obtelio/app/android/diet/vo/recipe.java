/*
 * Serializable holder of four string fields, each reached through a getter and setter pair with no
 * checks or defaults, so a field that is never set stays null.
 */
package cn.obtelio.app.android.diet.vo;

import java.io.Serializable;

public class recipe implements Serializable{

	private static final long serialVersionUID = 1L;
	public String getRc() {
		return rc;
	}
	public void setRc(String rc) {
		this.rc = rc;
	}
	public String getRn() {
		return rn;
	}
	public void setRn(String rn) {
		this.rn = rn;
	}
	public String getRs() {
		return rs;
	}
	public void setRs(String rs) {
		this.rs = rs;
	}
	public String getRu() {
		return ru;
	}
	public void setRu(String ru) {
		this.ru = ru;
	}
	private String rc;
	private String rn;
	private String rs;
	private String ru;
}
