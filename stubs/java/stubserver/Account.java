/*
 * Part of the stand-in server (see StubServer): one user's account and profile.
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

public class Account {

	public String healthinId;
	public String mobile;
	/** The password digest the app sends (PasswordCoder.encodeMD5ForLogin). */
	public String password;
	/** Profile fields by the short names of the user-info protocol (g, b, h, w, tw, p, ill, illh...). */
	public final Map<String, String> profile = new HashMap<String, String>();

}
