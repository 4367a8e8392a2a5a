/*
 * Parses a message-list XML reply into a MessageListInfo with a flag, info, last code, a has-next
 * marker and a list of PushMessageInfo entries. getListReturn runs connect and returns the field
 * that parsers rebuilds, which is null if parsing threw. Within each message the p element must
 * come first, because it creates the PushMessageInfo that d, c, t, s and o fill. The u element
 * comes last, because it appends that message to the list.
 */
package com.zenrolix.protocolstack.message;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.message.MessageListInfo;
import com.zenrolix.data.message.PushMessageInfo;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

public class MessageListXmlSAXParser extends BaseXmlSAXParser{
	private MessageListInfo mMessageListInfo;
	private PushMessageInfo mPushMessageInfo;
	@Override
	public void parsers() {
		try {
			mMessageListInfo =new MessageListInfo();//初始化 mMessageListInfo
			Xml.parse(mData, this);
		} catch (Exception e) {
			mMessageListInfo = null;
		}
	}
	public MessageListInfo getListReturn(String str, Context context,String strxml){
		connect( str,context, strxml);
		return mMessageListInfo;
	}
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		// data is all the text held in sb, not only this chunk, so a value split over several
		// callbacks is set again with the longer text each time.
		sb.append(ch, start, length);
		String data = sb.toString();
		if (tagName != null && ch != null && !ch.equals("")) {
			if (tagName.equals("f")) {			
				mMessageListInfo.setFlag(data);
			} else if (tagName.equals("i")) {
				mMessageListInfo.setInfo(data);
			} else if(tagName.equals("lc")){
				mMessageListInfo.setLastCode(data);
			}else if (tagName.equals("n")){
				mMessageListInfo.setHasNext(data);
			}else if (tagName.equals("p")){
				// A d to u element that arrives before any p meets a null mPushMessageInfo. The
				// resulting exception ends parsing, and parsers turns it into a null result.
				mPushMessageInfo = new PushMessageInfo();
				mPushMessageInfo.setIconUrl(data);
			}else if (tagName.equals("d")){
				mPushMessageInfo.setDate(data);
			}else if (tagName.equals("c")){
				mPushMessageInfo.setCode(data);
			} else if (tagName.equals("t")){
				mPushMessageInfo.setTitle(data);
			} else if (tagName.equals("s")){
				mPushMessageInfo.setDescribe(data);
			} else if (tagName.equals("o")){
				mPushMessageInfo.setOutLine(data);
			} else if (tagName.equals("u")){
				mPushMessageInfo.setHtmlUrl(data);
				// u may arrive in several chunks (at each entity such as &amp;): the message is added once
				if (!mMessageListInfo.getmMessageList().contains(mPushMessageInfo)) {
					mMessageListInfo.addmMessageList(mPushMessageInfo);
				}
			}
		}
	}
}
