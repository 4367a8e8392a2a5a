/*
 * Reads a status-only XML reply into a BaseResponseInfo, where f gives the flag and i gives the
 * info and other tags are skipped. getListReturn returns it after calling connect(...).
 */
package com.zenrolix.protocolstack.usercenter;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.BaseResponseInfo;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

/**
 * modify password
 */
public class EditPassXmlSAXParser extends BaseXmlSAXParser{

	private BaseResponseInfo mBaseResponseInfo;
	
	public BaseResponseInfo getListReturn(String address, Context mContext,
			String content) {
		connect(address, mContext, content);
		return mBaseResponseInfo;
	}
	
	@Override
	public void parsers() {
		try{
			mBaseResponseInfo = new BaseResponseInfo();
			Xml.parse(mData, this);
		}catch(Exception e){
			// Null means parsing threw; a partly set response is never returned.
			mBaseResponseInfo = null;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
		String str = sb.toString();
		// The append runs before this check, so sb grows even when tagName is null.
		if (tagName == null || ch == null) {
			return;
		}
		if(tagName.equals("f")){
			mBaseResponseInfo.setFlag(str);
		}else if(tagName.equals("i")){
			mBaseResponseInfo.setInfo(str);
		}
	}

}
