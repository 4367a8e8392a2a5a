/*
 * Parses a reply that holds a status plus two lists of code/name pairs, one list from il elements
 * and one from if elements. startRule opens a fresh IllnessInfo and sets mode. characters sends c
 * and n text to the open entry by mode, and endRule adds the entry to its list when the element
 * closes. getListReturn returns only the status, and the lists are read afterwards through their
 * getters.
 */
package com.zenrolix.protocolstack.usercenter;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.BaseResponseInfo;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import java.util.ArrayList;

import org.xml.sax.SAXException;

public class GetIllnessXmlSAXParser extends BaseXmlSAXParser {
	private BaseResponseInfo mBaseResponseInfo;
	private ArrayList<IllnessInfo> mIllnessHistroyList;
	private ArrayList<IllnessInfo> mFamilyIllnessHistroyList;
    IllnessInfo illnessInfo ;
    IllnessInfo familyIllnessInfo;
    /**
     * Set to 1 from an il onward and to 2 from an if onward, and never reset. It is 0 before
     * either tag, and while it is 0, c and n text is ignored.
     */
    int mode;
	public BaseResponseInfo getListReturn(String address, Context mContext, String content) {
		connect(address, mContext, content);
		return mBaseResponseInfo;
	}

	
	
	/**
	 * Null before the first parse or after a failed one.
	 */
	public ArrayList<IllnessInfo> getmIllnessHistroyList() {
		return mIllnessHistroyList;
	}
	public void setmIllnessHistroyList(ArrayList<IllnessInfo> mIllnessHistroyList) {
		this.mIllnessHistroyList = mIllnessHistroyList;
	}
	public ArrayList<IllnessInfo> getmFamilyIllnessHistroyList() {
		return mFamilyIllnessHistroyList;
	}
	public void setmFamilyIllnessHistroyList(ArrayList<IllnessInfo> mFamilyIllnessHistroyList) {
		this.mFamilyIllnessHistroyList = mFamilyIllnessHistroyList;
	}
	@Override
	public void parsers() {
		try {
			mBaseResponseInfo = new BaseResponseInfo();
			mIllnessHistroyList = new ArrayList<IllnessInfo>();
			mFamilyIllnessHistroyList = new ArrayList<IllnessInfo>();
			Xml.parse(mData, this);
		} catch (Exception e) {
			// All three results are cleared together, so a null status means the lists are null
			// too.
			mBaseResponseInfo = null;
			mIllnessHistroyList = null;
			mFamilyIllnessHistroyList = null;
		}

	}

	@Override
	protected void startRule() {
		if (tagName.equals("il")) {
			illnessInfo = new IllnessInfo();
			mode = 1;
		}else if (tagName.equals("if")) {
			familyIllnessInfo = new IllnessInfo();
			mode = 2;
		}
		super.startRule();
	}

	@Override
	protected void endRule(String localName) {
		// Adding on close, after all of the entry's c and n text has been set, means each entry is
		// complete when it joins its list.
		if (localName.equals("il")) {
			mIllnessHistroyList.add(illnessInfo);
		}else if(localName.equals("if")){
			mFamilyIllnessHistroyList.add(familyIllnessInfo);
		}
		super.endRule(localName);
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
		}else if(tagName.equals("i")){
			mBaseResponseInfo.setInfo(str);
		}else if(tagName.equals("c")){
			if (mode == 1) {
				illnessInfo.setCode(str);
			}else if(mode == 2){
				familyIllnessInfo.setCode(str);
			}
		}else if (tagName.equals("n")) {
			if (mode == 1) {
				illnessInfo.setName(str);
			}else if(mode == 2){
				familyIllnessInfo.setName(str);
			}
		}
	}

}
