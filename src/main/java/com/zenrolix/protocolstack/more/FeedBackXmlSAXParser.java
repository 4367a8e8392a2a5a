/*
 * Reads a reply's f element as an integer flag and its i element as text; getListReturn returns
 * the flag after connect, and getInfo returns the text.
 */
package com.zenrolix.protocolstack.more;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

public class FeedBackXmlSAXParser extends BaseXmlSAXParser{
	/**
	 * 1 is both the starting value and the value after any parse error, including a non-numeric f,
	 * whose NumberFormatException ends parsing. The flag is not reset between calls on one
	 * instance.
	 */
	private int flag=1;
	private String info;
	public String getInfo(){
		return info;
	}
	public int getListReturn(String str, Context context,String strxml){
		connect(str, context, strxml);
		return flag;
	}
	@Override
	public void parsers() {
		try {
			Xml.parse(mData, this);
		} catch (Exception e) {
			flag = 1;
		}	
	}
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		sb.append(ch, start, length);
		String data = sb.toString();
		if (tagName != null && ch != null) {
			if (tagName.equals("f")) {			
				flag = Integer.parseInt(data);
			} else if (tagName.equals("i")) {
				info = data;
			}
		}
	}
}
