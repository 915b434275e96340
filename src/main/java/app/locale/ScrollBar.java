package app.locale;

/**
 * A part of the whole application that this part does not hold; it has no static state to reset.
 */
public final class ScrollBar {

	public static void $bckh_a_ScrollBar$cleanup() {
	}
}
