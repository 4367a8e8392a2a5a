/*
 * XStream mapping for one diet image's two read-only addresses, the large image and the thumbnail.
 */
package cn.obtelio.app.android.diet.vo;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 饮食配图的地址
 */
@XStreamAlias("Pic")
public class Pic {

	/**
	 * 大图地址
	 */
	private String url;
	/**
	 * 缩略图地址
	 */
	private String surl;

	public String getUrl() {
		return url;
	}

	public String getSurl() {
		return surl;
	}

}
