/*
 * Parses a reply that holds a status and an id. The f and i text fill a BaseResponseInfo returned
 * by getListReturn, and the h text is kept in Id and read afterwards through getId.
 */
package com.zenrolix.protocolstack.usercenter;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.BaseResponseInfo;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

/**
 * Initial Health ID
 */
public class HealthInIDXmlSAXParser extends BaseXmlSAXParser {
	private BaseResponseInfo mBaseResponseInfo;
	/**
	 * parsers() never clears this, so after a failed parse or a reply without h it still holds an
	 * earlier value.
	 */
	private String Id;

	public String getId() {
		return Id;
	}

	public BaseResponseInfo getListReturn(String address, Context mContext, String content) {
		connect(address, mContext, content);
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
		sb.append(ch, start, length);
		String str = sb.toString();
		if (tagName == null || ch == null) {
			return;
		}
		if (tagName.equals("f")) {
			mBaseResponseInfo.setFlag(str);
		} else if (tagName.equals("i")) {
			mBaseResponseInfo.setInfo(str);
		}else if (tagName.equals("h")) {
			Id = str;
		}
	}
}
