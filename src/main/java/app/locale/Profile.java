package app.locale;

/**
 * The player profile in use, null while none is.
 */
public final class Profile {

	static Profile active;

	public static Profile getActive() {
		return active;
	}
}
