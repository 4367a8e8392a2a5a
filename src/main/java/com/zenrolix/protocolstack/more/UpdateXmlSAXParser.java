/*
 * Parses an update-check reply into an UpdateInfo holding an update flag, an address and a remark.
 * It overrides connect to POST the request with at most two attempts. A reply is parsed only after
 * a successful attempt; if both attempts fail, mUpdate is never assigned and a new instance
 * returns null.
 */
package com.zenrolix.protocolstack.more;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.UpdateInfo;
import com.zenrolix.httphelp.HttpConnector;
import com.zenrolix.protocolstack.BaseXmlSAXParser;

import org.xml.sax.SAXException;

public class UpdateXmlSAXParser extends BaseXmlSAXParser{

	private UpdateInfo mUpdate;
	public UpdateInfo getListReturn(String str, Context context,String strxml){
		connect( str,context, strxml);
		return mUpdate;
	}
	@Override
	public void parsers() {
		try {
			mUpdate =new UpdateInfo();
			Xml.parse(mData, this);
		} catch (Exception e) {
			mUpdate = null;
		}
	}
	@Override
	public void characters(char[] ch, int start, int length)throws SAXException {
		sb.append(ch, start, length);
		String data = sb.toString();
		if (tagName != null && ch != null) {
			if (tagName.equals("f")) {			
				mUpdate.setUpdateFlag(data);
			} else if (tagName.equals("a")) {
				mUpdate.setUpdateAddress(data);
			} else if(tagName.equals("r")){
				mUpdate.setRemark(data);
			}
		}
	}
	@Override
	//重写连接网络函数连续请求两次
	protected void connect(String str, Context context,String strxml) {
		HttpConnector hc = new HttpConnector();		
		hc.setProxy(HttpConnector.getProxy(context));

		hc.setRequestMethod("POST");
		//设置连接超时时间为10秒
		hc.setTimeout(10000);
		//连接失败时每1秒重新连接，最多两次
		//读取成功后退出循环，
		for(int i = 0;i<2;i++){
			//当读取成功后退出
			if(hc.connect(str, strxml.getBytes()) != 0){
				// Each failed attempt waits one second before the next; the wait also follows the
				// second failure, just before giving up.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else {
				// hc.connect returned 0, which is taken as success. The body is parsed only if
				// ToString produced text, parse errors are dropped here, and the loop stops.
				mData = ToString(hc.getInputStream());
				if (mData !=null) {
					try {
						parsers();
					} catch (Exception e) {
						
					}
				}
				break;
			}	
		}
		// The connection is closed whether or not any attempt succeeded.
		hc.disconnect();
	}
}
