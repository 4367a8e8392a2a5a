/*
 * Part of the stand-in server (see StubServer): reads a request's XML and writes a reply.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Xml {

	private final Element element;

	private Xml(Element element) {
		this.element = element;
	}

	/** Reads a request; an empty one (a request with no fields) reads as an empty element. */
	public static Xml parse(String xml) throws Exception {
		if (xml.trim().isEmpty()) {
			xml = "<Empty/>";
		}
		return new Xml(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement());
	}

	/** The element's name, for a request its type (LoginReq, UserInfoRequest...). */
	public String name() {
		return element.getTagName();
	}

	/** The text of the first element of that name below this one, "" when there is none. */
	public String get(String tag) {
		NodeList list = element.getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent();
	}

	/** The direct children of that name. */
	public List<Xml> list(String tag) {
		List<Xml> result = new ArrayList<Xml>();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
				result.add(new Xml((Element) n));
			}
		}
		return result;
	}

	/** Starts a reply with that root element. */
	public static Out out(String root) {
		return new Out(root);
	}

	/** A reply being written: fields and nested elements, closed by toString. */
	public static class Out {
		private final StringBuilder sb = new StringBuilder();
		private final List<String> open = new ArrayList<String>();

		Out(String root) {
			open(root);
		}

		/** Adds the fields given as name, value, name, value... */
		public Out add(Object... pairs) {
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				sb.append('<').append(pairs[i]).append('>').append(escape(String.valueOf(pairs[i + 1])))
						.append("</").append(pairs[i]).append('>');
			}
			return this;
		}

		public Out open(String tag) {
			sb.append('<').append(tag).append('>');
			open.add(tag);
			return this;
		}

		public Out close() {
			sb.append("</").append(open.remove(open.size() - 1)).append('>');
			return this;
		}

		@Override
		public String toString() {
			while (!open.isEmpty()) {
				close();
			}
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + sb;
		}
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
