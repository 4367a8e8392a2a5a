/*
 * Parses a questionnaire-result XML reply. getListReturn calls connect(...) and returns the
 * QuestionnaireResult built by parsers(), whose flag, info and url come from the f, i and u text;
 * other tags are ignored.
 */
package com.zenrolix.protocolstack.quesstion;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.quesstion.QuestionnaireResult;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

public class QuesstionResultXmlSAXParser extends BaseXmlSAXParser{

	private QuestionnaireResult mResult;
	
	public QuestionnaireResult getListReturn(String address, Context mContext,
			String content) {
		connect(address, mContext, content);
		return mResult;
	}
	
	@Override
	public void parsers() {
		try{
			mResult = new QuestionnaireResult();
			Xml.parse(mData, this);
		}catch(Exception e){
			// Any parse exception gives null, not a partly filled result.
			mResult = null;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
		String str = sb.toString();
		if (tagName == null || ch == null) {
			return;
		}
		if(tagName.equals("f")){
			mResult.setFlag(str);
		}else if(tagName.equals("i")){
			mResult.setInfo(str);
		}else if(tagName.equals("u")){
			mResult.setUrl(str);
		}
	}
}
