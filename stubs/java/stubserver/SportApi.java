/*
 * Part of the stand-in server (see StubServer): the paths for sports catalogue, sport records, preface.
 */
package stubserver;

public class SportApi {

	static void register(final StubServer s) {
	}

}
