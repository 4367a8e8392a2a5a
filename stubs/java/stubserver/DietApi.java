/*
 * Part of the stand-in server (see StubServer): the paths for meals and recipes.
 */
package stubserver;

public class DietApi {

	static void register(final StubServer s) {
	}

}
