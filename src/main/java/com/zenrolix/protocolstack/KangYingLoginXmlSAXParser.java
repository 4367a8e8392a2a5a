/*
 * Handles a login request: connect() sends it, and the f, i and h elements of the reply become the
 * flag, the info and Id.
 */
package com.zenrolix.protocolstack;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.BaseResponseInfo;

import org.xml.sax.SAXException;

public class KangYingLoginXmlSAXParser extends BaseXmlSAXParser {
	private BaseResponseInfo mBaseResponseInfo;
	/**
	 * Not cleared between replies, so it keeps an earlier value when a reply has no h element.
	 */
	private String Id;

	public String getId() {
		return Id;
	}

	/**
	 * 链接数据
	 * 
	 * @param address
	 *            链接地址
	 * @param context
	 *            上下文
	 * @param content
	 *            内容
	 * @return 返回结果，失败时为null
	 */
	public BaseResponseInfo getListReturn(String address, Context context, String content) {
		connect(address, context, content);
		// Null if parsing threw; parsers() creates a new BaseResponseInfo before each parse.
		return mBaseResponseInfo;
	}

	@Override
	public void parsers() {
		try {
			mBaseResponseInfo = new BaseResponseInfo();
			Xml.parse(mData, this);
		} catch (Exception e) {
			mBaseResponseInfo = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Chunks of one element's text build up in sb, so each field ends up with that element's
		// full text.
		sb.append(ch, start, length);
		String nodeValue = sb.toString();
		if (tagName != null && ch != null) {
			if (tagName.equals("f")) {// 标志
				mBaseResponseInfo.setFlag(nodeValue);
			} else if (tagName.equals("i")) {// 描述
				mBaseResponseInfo.setInfo(nodeValue);
			} else if (tagName.equals("h")) {// ID
				Id = nodeValue;
			}
		}
	}
}
