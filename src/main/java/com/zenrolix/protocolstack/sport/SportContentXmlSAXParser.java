/*
 * Parses a sport-content XML reply into a SportContentInfo that holds two lists. startRule opens
 * an item on p (mode 1) or a content entry on l (mode 2). characters then uses mode to decide
 * which open object gets the c, n and u text. An item is added when its u text arrives, and a
 * content entry is added when its c text arrives. The f and i tags set top-level fields whatever
 * the mode.
 */
package com.zenrolix.protocolstack.sport;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.sport.SportContentInfo;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

public class SportContentXmlSAXParser extends BaseXmlSAXParser{

	private SportContentInfo mSportBaseInfo;
	private SportContentInfo.SportItem mSportItem;
	private SportContentInfo.SportContent mSportContent;
	/**
	 * Stays 0 until the first p or l, so c, n and u text before then is ignored. It is not reset
	 * when an element closes.
	 */
	private int mode = 0;   // 1Item  2 Content
	
	public SportContentInfo getListReturn(String address, Context mContext,
			String content) {
		connect(address, mContext, content);
		return mSportBaseInfo;
	}
	
	@Override
	public void parsers() {
		try{
			mSportBaseInfo = new SportContentInfo();
			Xml.parse(mData, this);
		}catch(Exception e){
			mSportBaseInfo = null;
		}
	}
	
	@Override
	protected void startRule() {
		if(tagName!=null){
			if(tagName.equals("p")){
				mSportItem = mSportBaseInfo.new SportItem();
				mode = 1;
			}else if(tagName.equals("l")){
				mSportContent = mSportBaseInfo.new SportContent();
				mode = 2;
			}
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
			mSportBaseInfo.setFlag(str);
		}else if(tagName.equals("i")){
			mSportBaseInfo.setInfo(str);
		}else if(tagName.equals("c")){
			if(mode ==1){
				mSportItem.setCode(str);
			}else if(mode ==2){
				mSportContent.setContent(str);
				mSportBaseInfo.AddmSportContentList(mSportContent);
			}
		}else if(tagName.equals("n")){
			if(mode ==1){
				mSportItem.setName(str);
			}else if(mode ==2){
				mSportContent.setName(str);
			}
		}else if(tagName.equals("u")){
			if(mode ==1){
				mSportItem.setIconUrl(str);
				mSportBaseInfo.AddmSportItemList(mSportItem);
			}
		}
	}
	
}
