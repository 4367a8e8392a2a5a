/*
 * Base for request handlers: connect() encodes a request body, POSTs it with up to two tries,
 * decodes the reply into mData and calls the subclass's parsers(). In the subclasses shown here,
 * parsers() runs Xml.parse over mData with this object as the handler. The SAX callbacks keep
 * tagName and sb set to the open element, so a subclass characters() method sees only that
 * element's text.
 */
package com.zenrolix.protocolstack;

import android.content.Context;

import cn.obtelio.app.android.common.PasswordCoder;

import com.zenrolix.httphelp.HttpConnector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @用途：SAX解析基类
 */
public abstract class BaseXmlSAXParser extends DefaultHandler {

	private final static String KEY = "webservice_key";
	protected StringBuffer sb = new StringBuffer();
	protected String tagName;
	protected String mData;

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		tagName = localName;
		// Clearing here keeps the text of an earlier element out of the next element's value.
		sb.delete(0, sb.length());
		startRule();
		super.startElement(uri, localName, name, attributes);
	}

	protected void startRule() {

	}

	protected void endRule(String localName) {

	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		endRule(localName);
		// Without this, text after a closing tag, such as whitespace, would be assigned to the
		// element that just closed.
		tagName = null;
		super.endElement(uri, localName, name);
	}

	protected void connect(String address, Context context, String content) {
		String headvalue = "";
		String xml = "";
		try {
			headvalue = PasswordCoder.encodeMD5(content);
			xml = PasswordCoder.encode(content);
		} catch (Exception e) {
			// If either encoding step throws, nothing is sent and parsers() never runs, so
			// subclass results keep their earlier values.
			return;
		}
		boolean connected;
		HttpConnector hc = new HttpConnector();
		hc.setProxy(HttpConnector.getProxy(context));
		hc.setRequestMethod("POST");
		hc.setTimeout(10000);
		hc.setRequestProperty(KEY, headvalue);

		// at most two attempts, one second apart
		for (int i = 0; i < 2; i++) {
			connected = true;
			hc.setRequestProperty(KEY, headvalue);
			// A non-zero return counts as a failure; a failed last attempt still waits one second
			// before the loop ends.
			if (hc.connect(address, xml.getBytes()) != 0) {
				connected = false;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// the thread is being stopped: no second attempt
					Thread.currentThread().interrupt();
					break;
				}
			} else {
				connected = true;
			}
			if (connected) {
				InputStream iStream = hc.getInputStream();
				mData = ToString(iStream);
				if (mData != null) {
					try {
						mData = PasswordCoder.decode(mData);
						parsers();
					} catch (Exception e) {
					}
				}
				// Stops after the first connection that succeeds, even if decoding or parsing then
				// threw.
				break;
			}
		}

		hc.disconnect();
	}

	protected abstract void parsers();

	public static String ToString(InputStream stream) {
		// Uses the platform default charset and joins lines without separators, so newlines are
		// dropped; on IOException it returns the text read so far.
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		StringBuffer buffer = new StringBuffer();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

}
