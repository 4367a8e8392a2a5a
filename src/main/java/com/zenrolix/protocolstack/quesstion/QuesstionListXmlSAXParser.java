/*
 * Parses a questionnaire-list XML reply into a QuestionnaireListInfo. getListReturn calls
 * connect(...) and returns what parsers() built, or null if parsing threw. Text under f and i
 * fills the top-level fields. Each c starts a new item and sets its id, and n, d, aurl and apic
 * fill that item. An a sets the item's flag and adds the item to the list, so a must come last for
 * each item.
 */
package com.zenrolix.protocolstack.quesstion;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.quesstion.QuestionnaireListInfo;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

/**
 * 返回问卷列表
 */
public class QuesstionListXmlSAXParser extends BaseXmlSAXParser{

	private QuestionnaireListInfo mQuestionnaireListInfo;
	private QuestionnaireListInfo.QuestionnaireListInfoItem mQuestionnaireListInfoItem;
	
	public QuestionnaireListInfo getListReturn(String address, Context mContext,
			String content) {
		connect(address, mContext, content);
		return mQuestionnaireListInfo;
	}
	
	@Override
	public void parsers() {
		try{
			mQuestionnaireListInfo = new QuestionnaireListInfo();
			Xml.parse(mData, this);
		}catch(Exception e){
			mQuestionnaireListInfo = null;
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
			mQuestionnaireListInfo.setFlag(str);
		}else if(tagName.equals("i")){
			mQuestionnaireListInfo.setInfo(str);
		}else if(tagName.equals("c")){
			// The item is created here, not in startRule, so any n, d, aurl, apic or a text before
			// the first c hits a null item and the whole result becomes null.
			mQuestionnaireListInfoItem = mQuestionnaireListInfo.new QuestionnaireListInfoItem();
			mQuestionnaireListInfoItem.setId(str);
		}else if(tagName.equals("n")){
			mQuestionnaireListInfoItem.setName(str);
		}else if(tagName.equals("d")){
			mQuestionnaireListInfoItem.setDescribe(str);
		}else if(tagName.equals("aurl")){
			mQuestionnaireListInfoItem.setResultUrl(str);
		}else if(tagName.equals("apic")){
			mQuestionnaireListInfoItem.setIconUrl(str);
		}else if(tagName.equals("a")){
			mQuestionnaireListInfoItem.setFlag(str);
			mQuestionnaireListInfo.AddmQuestionnaireListInfo(mQuestionnaireListInfoItem);
		}
	}
}
