package com.zenrolix.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectIO {

	/**
	 * save object to file.
     *
     * @param absFileName abs file name. File will be overwritten if it exists
     * @param object object should implement {@link java.io.Serializable} or {@link java.io.Externalizable}.
     * @return {@code true} success, {@code false} fail.
	 */
	public static boolean saveObject(Object object, String absFileName){
		boolean result = false;
		if(object != null && absFileName != null && absFileName.length() > 0){
			// Both streams are closed also when writing fails.
			try (FileOutputStream os = new FileOutputStream(absFileName);
					ObjectOutputStream oos = new ObjectOutputStream(os)) {
				oos.writeObject(object);
				oos.close();
				os.close();
				result = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}
		}
		return result;
	}
	
	/**
	 * read object from store file.
     *
     * @param absFileName abs file name.
     * @return Object, {@code null} no exist or read fail.
	 */
	public static Object readObject(String absFileName){
		Object obj = null;
		File f = new File(absFileName);
		if(!f.exists()){
			return obj;
		}
		
			try {
				FileInputStream is = new FileInputStream(absFileName);
				ObjectInputStream ois = new ObjectInputStream(is);
				obj = ois.readObject();
				ois.close();
				is.close();
			}catch (Exception e) {
				obj = null;
				e.printStackTrace();
			}
		return obj;
	}
	
}
