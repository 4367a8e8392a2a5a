/*
 * XStream response for diet sync: the inherited return code and message, plus zero or more
 * repeated diet elements.
 */
package cn.obtelio.app.android.diet.vo;

import cn.obtelio.app.android.base.vo.BaseRes;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 饮食同步响应：上传时为服务器接收的一条饮食，下载时为一页饮食
 */
@XStreamAlias("DietsSynchResV2")
public class DietsSynchResV2 extends BaseRes {

	/**
	 * 饮食，没有时为null
	 */
	@XStreamImplicit(itemFieldName = "diet")
	private List<Diet> diet;

	/**
	 * Null rather than an empty list when the reply carries no diet element.
	 */
	public List<Diet> getDiet() {
		return diet;
	}

}
