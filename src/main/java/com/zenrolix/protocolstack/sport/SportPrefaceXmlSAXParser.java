/*
 * Parses a sport-preface XML reply into one SportPrefaceInfo, mapping each known tag straight to
 * one field with no nesting or lists. getListReturn calls connect(...) and returns that object, or
 * null if parsing threw.
 */
package com.zenrolix.protocolstack.sport;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.sport.SportPrefaceInfo;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

public class SportPrefaceXmlSAXParser extends BaseXmlSAXParser{
	
	private SportPrefaceInfo mSportPrefaceInfo;

	public SportPrefaceInfo getListReturn(String address, Context mContext,
			String content) {
		connect(address, mContext, content);
		return mSportPrefaceInfo;
	}
	
	@Override
	public void parsers() {
		try{
			mSportPrefaceInfo = new SportPrefaceInfo();
			Xml.parse(mData, this);
		}catch(Exception e){
			// A failed parse drops any fields already set and leaves null.
			mSportPrefaceInfo = null;
		}
	}
	
	/**<root><f>1</f><i>登录成功</i><u>专家头像url</u><e>专家姓名</e><d>专家描述</d><s>专家简介</s><p>运动原则</p></root>**/
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		sb.append(ch, start, length);
		String str = sb.toString();
		if (tagName == null || ch == null) {
			return;
		}
		// Each of f, i, u, e, d, s and p sets exactly one field; any other tag, root included, is
		// ignored.
		if(tagName.equals("f")){
			mSportPrefaceInfo.setFlag(str);
		}else if(tagName.equals("i")){
			mSportPrefaceInfo.setInfo(str);
		}else if(tagName.equals("u")){
			mSportPrefaceInfo.setSpecialistImgUrl(str);
		}else if(tagName.equals("e")){
			mSportPrefaceInfo.setSpecialistName(str);
		}else if(tagName.equals("d")){
			mSportPrefaceInfo.setSpecialistDescribe(str);
		}else if(tagName.equals("s")){
			mSportPrefaceInfo.setSpecialistSynopsis(str);
		}else if(tagName.equals("p")){
			mSportPrefaceInfo.setSportPrinciple(str);
		}
		
	}
}
