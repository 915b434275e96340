package app.locale;

/**
 * The state of the online session that the settings record carries.
 */
public final class ServerSession {

	private static long serverTime;
	// set by the sign-in of the whole application
	static boolean loggedIn;

	public static void setServerTime( long time ) {
		serverTime = time;
	}

	public static long getServerTime() {
		return serverTime;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void $bckh_a_ServerSession$cleanup() {
		serverTime = 0;
		loggedIn = false;
	}
}
