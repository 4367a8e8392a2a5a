/*
 * Part of the stand-in server (see StubServer): the paths for chat with the doctor.
 */
package stubserver;

public class ChatApi {

	static void register(final StubServer s) {
	}

}
