package app.locale;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

import app.Displays;

public final class AlertDialog {

	// Shows the message until it is dismissed, then the next screen. The three style codes of the
	// callers are not used by this dialog.
	public static void show( String title, String text, int style, int flags, int extra, Displayable next ) {
		Alert alert = new Alert( title, text, null, AlertType.ERROR );
		alert.setTimeout( Alert.FOREVER );
		Displays.getDisplay( THJava.getMidlet() ).setCurrent( alert, next );
	}

	public static void $bckh_a_AlertDialog$cleanup() {
	}
}
