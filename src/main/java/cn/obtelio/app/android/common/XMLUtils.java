/*
 * Converts objects to XML strings and files and back again, using XStream. toXml and toBean build
 * an XStream whose mapper passes on a member name only when the declaring class itself declares
 * that field. toBeanFromFile uses a plain DOM-driven XStream instead. Both reading paths apply the
 * target class's annotations and then the allowBeanTypes whitelist before calling fromXML. The
 * file methods build a path by joining the directory and the file name as plain strings.
 */
package cn.obtelio.app.android.common;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.MapperWrapper;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class XMLUtils {

	/**
	 * Deny-by-default type whitelist. NONE clears every permission first. Then nulls, primitives,
	 * arrays, collections, maps, four value types, every class under cn.obtelio.app and the
	 * target class hierarchy are allowed. XML naming any other type fails to deserialize.
	 */
	private static void allowBeanTypes(XStream xstream, Class<?> clazz) {
		xstream.addPermission(NoTypePermission.NONE);
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.addPermission(ArrayTypePermission.ARRAYS);
		xstream.allowTypeHierarchy(Collection.class);
		xstream.allowTypeHierarchy(Map.class);
		xstream.allowTypes(new Class[] { String.class, Date.class,
				BigDecimal.class, BigInteger.class });
		xstream.allowTypesByWildcard(new String[] { "cn.obtelio.app.**" });
		// Allowing the hierarchy of clazz also admits subclasses of the requested type, even when
		// they live outside cn.obtelio.app.
		xstream.allowTypeHierarchy(clazz);
	}

	public static String toXml(Object obj) {
		/**
		 * 实例化一个XStream对象，只处理类中自身声明的字段
		 * 
		 */
		XStream xstream = new XStream() {
			protected MapperWrapper wrapMapper(MapperWrapper next) {
				return new MapperWrapper(next) {
					public boolean shouldSerializeMember(Class definedIn,
							String fieldName) {
						// The name is checked against fields declared directly on definedIn. Any
						// other name is reported as not serializable, so the wrapped mapper
						// decides only for that class's own fields.
						Field[] field = definedIn.getDeclaredFields();
						for (int i = 0; i < field.length; i++) {
							if (field[i].getName().equals(fieldName)) {
								return super.shouldSerializeMember(definedIn,
										fieldName);
							}
						}
						return false;
					}
				};
			}
		};

		// Only the runtime class of obj is scanned for annotations. No whitelist is set here,
		// because XStream type permissions govern reading, not writing.
		xstream.processAnnotations(obj.getClass());

		return xstream.toXML(obj);
	}

	public static <T> T toBean(String xmlContent, Class<T> clazz) {
		/**
		 * 实例化一个XStream对象，只处理类中自身声明的字段
		 * 
		 */
		XStream xstream = new XStream() {
			protected MapperWrapper wrapMapper(MapperWrapper next) {
				return new MapperWrapper(next) {
					public boolean shouldSerializeMember(Class definedIn,
							String fieldName) {
						Field[] field = definedIn.getDeclaredFields();
						for (int i = 0; i < field.length; i++) {
							if (field[i].getName().equals(fieldName)) {
								return super.shouldSerializeMember(definedIn,
										fieldName);
							}
						}
						return false;
					}
				};
			}
		};
		xstream.processAnnotations(clazz);
		allowBeanTypes(xstream, clazz);
		// The cast is unchecked. If the root element maps to another allowed type, the
		// ClassCastException appears at the caller's assignment. Parse and permission errors
		// propagate as exceptions.
		return (T) xstream.fromXML(xmlContent);
	}

	/**
	 * 将对象保存至xml文件
	 * 
	 * @param obj
	 * @param absPath
	 * @param fileName
	 */
	public static boolean toXMLFile(Object obj, String absPath, String fileName) {
		String content = XMLUtils.toXml(obj);
		// absPath needs a trailing separator: "data/" + "diet.xml" gives "data/diet.xml", while
		// "data" gives "datadiet.xml".
		String filePath = absPath + fileName;
		File f = new File(filePath);

		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				return false;
			}
		}

		OutputStream ous = null;
		try {
			// FileOutputStream truncates any existing content, so the file holds only the new XML.
			// getBytes encodes with the platform default charset.
			ous = new FileOutputStream(f);
			ous.write(content.getBytes());
			ous.flush();
		} catch (Exception e) {
			// Any failure while writing reports false. A failure in close is ignored, so a
			// completed write still reports true.
			return false;
		} finally {
			if (ous != null) {
				try {
					ous.close();
				} catch (IOException e) {
				}
			}
		}

		return true;
	}

	public static <T> T toBeanFromFile(String absPath, String fileName,
			Class<T> clazz) {
		String filePath = absPath + fileName;
		InputStream ins = null;
		try {
			ins = new FileInputStream(new File(filePath));
		} catch (Exception e) {
		}

		// Unlike toBean, this instance uses DomDriver and has no declared-field filter on its
		// mapper.
		XStream xstream = new XStream(new DomDriver());
		xstream.processAnnotations(clazz);
		allowBeanTypes(xstream, clazz);

		Object o = null;
		// Parse and permission failures are swallowed, so the caller gets null for bad XML and for
		// a rejected type alike.
		try {
			o = xstream.fromXML(ins);
		} catch (Exception e) {
		}
		
		// The stream is closed only here, after parsing. It stays null when opening the file
		// threw.
		if (ins != null) {
			try {
				ins.close();
			} catch (IOException e) {
			}
		}
		
		return (T) o;
	}

}
