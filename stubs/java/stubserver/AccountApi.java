/*
 * Part of the stand-in server (see StubServer): the paths for accounts, SMS codes, login, registration, profile, illnesses, password, phone.
 */
package stubserver;

public class AccountApi {

	static void register(final StubServer s) {
	}

}
