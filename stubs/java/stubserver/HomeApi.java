/*
 * Part of the stand-in server (see StubServer): the paths for messages, questionnaires, feedback.
 */
package stubserver;

public class HomeApi {

	static void register(final StubServer s) {
	}

}
