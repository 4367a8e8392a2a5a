/*
 * Part of the stand-in server (see StubServer): a multipart/form-data request's fields and file.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Form {

	public final Map<String, String> fields = new HashMap<String, String>();
	/** The uploaded file's bytes, or null. */
	public byte[] file;
	public String fileName;

	public static Form parse(byte[] body, String contentType) {
		Form form = new Form();
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
		byte[] sep = boundary.getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length + 2;
			int next = indexOf(body, sep, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] value = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = between(head, "name=\"", "\"");
			if (head.contains("filename=\"")) {
				form.file = value;
				form.fileName = between(head, "filename=\"", "\"");
			} else {
				form.fields.put(name, new String(value, StandardCharsets.UTF_8));
			}
			pos = next;
		}
		return form;
	}

	private static String between(String s, String from, String to) {
		int a = s.indexOf(from) + from.length();
		return s.substring(a, s.indexOf(to, a));
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

}
