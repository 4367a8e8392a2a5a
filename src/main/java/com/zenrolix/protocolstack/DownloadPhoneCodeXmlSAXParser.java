/*
 * Sends a request through connect() and maps the f and i elements of the reply onto the flag and
 * info of a BaseResponseInfo.
 */
package com.zenrolix.protocolstack;

import android.content.Context;
import android.util.Xml;

import com.zenrolix.data.BaseResponseInfo;

import org.xml.sax.SAXException;

public class DownloadPhoneCodeXmlSAXParser extends BaseXmlSAXParser {

    private BaseResponseInfo mBaseResponseInfo;

    /**
     * 链接数据
     *
     * @param address 链接地址
     * @param context 上下文
     * @param content 内容
     * @return 返回结果，失败时为null
     */
    public BaseResponseInfo getBaseResponseInfo(String address, Context context, String content) {
        connect(address, context, content);
        // Null if parsing threw; if connect() never reached parsers(), this is whatever an earlier
        // call left.
        return mBaseResponseInfo;
    }

    @Override
    public void parsers() {
        try {
            // A new object for each reply, so values from an earlier reply are not carried over.
            mBaseResponseInfo = new BaseResponseInfo();
            Xml.parse(mData, this);
        } catch (Exception e) {
            mBaseResponseInfo = null;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text node into chunks, and sb collects them; each call stores the
        // whole text so far, so "ok" sent as "o" then "k" ends as "ok".
        sb.append(ch, start, length);
        String nodeValue = sb.toString();
        if (tagName != null && ch != null) {

            if (tagName.equals("f")) {
                mBaseResponseInfo.setFlag(nodeValue);

            } else if (tagName.equals("i")) {
                mBaseResponseInfo.setInfo(nodeValue);
            }
        }
    }
}
