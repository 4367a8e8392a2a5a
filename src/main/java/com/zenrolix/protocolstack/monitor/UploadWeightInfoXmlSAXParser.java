/*
 * Reads the f and i elements of a server reply into a BaseResponseInfo, which getListReturn
 * returns after connect. parsers starts each parse with a new object and leaves the field null if
 * parsing throws. Other element names are ignored.
 */
package com.zenrolix.protocolstack.monitor;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.BaseResponseInfo;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

public class UploadWeightInfoXmlSAXParser extends BaseXmlSAXParser{
	private BaseResponseInfo mBaseResponseInfo;
	public BaseResponseInfo getListReturn(String str, Context context,String strxml){
		connect( str,context, strxml);
		return mBaseResponseInfo;
	}
	@Override
	public void parsers() {
		try {
			mBaseResponseInfo =new BaseResponseInfo();//初始化 mBaseResponseInfo
			Xml.parse(mData, this);
		} catch (Exception e) {
			mBaseResponseInfo = null;
		}
	}
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		sb.append(ch, start, length);
		String data = sb.toString();
		if (tagName != null && ch != null) {
			if (tagName.equals("f")) {			
				mBaseResponseInfo.setFlag(data);
			} else if (tagName.equals("i")) {
				mBaseResponseInfo.setInfo(data);
			}
		}
	}
}
