package app.locale;

import javax.microedition.lcdui.Displayable;

import app.Displays;

public final class Navigator {

	static boolean busy;

	// null asks the device to put the MIDlet in the background
	public static void show( Displayable next ) {
		Displays.getDisplay( THJava.getMidlet() ).setCurrent( next );
	}

	public static void setBusy( boolean value ) {
		busy = value;
		THJava.getInstance().getCanvas().repaint();
	}

	public static void $bckh_a_Navigator$cleanup() {
		busy = false;
	}
}
