package com.zenrolix;

import android.util.Xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Robolectric lacks the native Expat parser behind android.util.Xml.parse, so under the tests and
 * the start command the app's SAX parsers read their replies through the JDK's SAX parser instead,
 * namespace-aware as Expat is. Registered in robolectric.properties.
 */
@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(new InputSource(new StringReader(xml)));
		} catch (SAXException e) {
			// Parse errors, including any the handler throws, pass through unwrapped.
			throw e;
		} catch (Exception e) {
			// Anything else, such as a parser configuration failure or an IOException, is wrapped
			// to fit the declared throws.
			throw new SAXException(e);
		}
	}

}
