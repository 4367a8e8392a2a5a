/*
 * Parses a reply that describes a single push message into one PushMessageInfo, mapping each
 * one-letter element to a field setter. getListReturn runs connect and returns that object.
 * parsers creates the object anew before each parse and sets it to null if parsing throws, so
 * callers must handle a null result.
 */
package com.zenrolix.protocolstack.message;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.message.PushMessageInfo;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

public class PushMessageXmlSAXParser extends BaseXmlSAXParser{
	private PushMessageInfo mPushMessageInfo;
	@Override
	public void parsers() {
		try {
			mPushMessageInfo =new PushMessageInfo();//初始化 mPushMessageInfo
			Xml.parse(mData, this);
		} catch (Exception e) {
			mPushMessageInfo = null;
		}
	}
	public PushMessageInfo getListReturn(String str, Context context,String strxml){
		connect( str,context, strxml);
		return mPushMessageInfo;
	}
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		// Text is taken from the whole of sb, so a value delivered in several chunks ends with its
		// full text. Element names not listed below are ignored.
		sb.append(ch, start, length);
		String data = sb.toString();
		if (tagName != null && ch != null && !ch.equals("")) {
			if (tagName.equals("f")) {			
				mPushMessageInfo.setFlag(data);
			} else if (tagName.equals("i")) {
				mPushMessageInfo.setInfo(data);
			} else if (tagName.equals("p")) {
				mPushMessageInfo.setIconUrl(data);
			} else if (tagName.equals("d")) {
				mPushMessageInfo.setDate(data);
			} else if (tagName.equals("c")) {
				mPushMessageInfo.setCode(data);
			} else if (tagName.equals("t")) {
				mPushMessageInfo.setTitle(data);
			} else if (tagName.equals("s")) {
				mPushMessageInfo.setDescribe(data);
			} else if (tagName.equals("o")) {
				mPushMessageInfo.setOutLine(data);
			} else if (tagName.equals("u")) {
				mPushMessageInfo.setHtmlUrl(data);
			}
		}
	}
}
