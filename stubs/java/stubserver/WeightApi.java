/*
 * Part of the stand-in server (see StubServer): the paths for weights.
 */
package stubserver;

public class WeightApi {

	static void register(final StubServer s) {
	}

}
