/*
 * Request object with five string fields, each exposed through a plain getter and setter with no
 * checks, so any field left unset stays null.
 */
package cn.obtelio.app.android.diet.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The alias makes XStream use this short element name for the root, instead of the fully qualified
 * class name, when it writes or reads the object.
 */
@XStreamAlias("DietsSynchReqV2")
public class DietsSynchReqV2 {

	private String h;
	private String f;
	private String ud;
	private String lct;
	
	public String getH() {
		return h;
	}

	public void setH(String h) {
		this.h = h;
	}


	public String getF() {
		return f;
	}

	public void setF(String f) {
		this.f = f;
	}

	public String getUd() {
		return ud;
	}
	
	public void setUd(String ud) {
		this.ud = ud;
	}
    
	public String getLct() {
		return lct;
	}

	public void setLct(String lct) {
		this.lct = lct;
	}
	private String s;
	public String getS()
	{
		return s;
	}
	public void setS(String s)
	{
		this.s = s;
	}
}
