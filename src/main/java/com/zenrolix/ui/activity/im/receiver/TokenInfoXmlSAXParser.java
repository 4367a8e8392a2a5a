/*
 * Sends a request through the base connect and parses the XML reply. Text of f elements becomes
 * the flag and text of i elements becomes the info of a BaseResponseInfo.
 */
package com.zenrolix.ui.activity.im.receiver;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.BaseResponseInfo;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

/**
 * 上传移动设备信息（推送用的设备token）
 */
public class TokenInfoXmlSAXParser extends BaseXmlSAXParser {

	private BaseResponseInfo mBaseResponseInfo;

	/**
	 * Returns whatever parsers left in mBaseResponseInfo, which is null after a parse error.
	 */
	public BaseResponseInfo getListReturn(String ip, Context mContext, String mMethodName) {
		connect(ip, mContext, mMethodName);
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
		// Appends to the shared buffer before the checks, so each setter receives all text
		// collected so far, not just this chunk.
		sb.append(ch, start, length);
		String str = sb.toString();
		if (tagName == null || ch == null) {
			return;
		}
		if (tagName.equals("f")) {
			mBaseResponseInfo.setFlag(str);
		} else if (tagName.equals("i")) {
			mBaseResponseInfo.setInfo(str);
		}
	}

}
