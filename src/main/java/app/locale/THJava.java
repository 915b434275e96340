/*
 * Holds the application's shared static state: the running MIDlet, the one THJava instance with
 * its canvas, the cancel and clear commands, and the verbose and detailed flags that
 * UiUtil.formatSize reads. Build options are compile-time constants that are only exposed through
 * getters. The cleanup method resets every mutable static field to its default, so a later start
 * begins from empty state.
 */
package app.locale;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import app.AppRuntime;

/**
 * The running MIDlet, its canvas, shared commands and build constants.
 */
public final class THJava {

	// build constants: the settings record's layout depends on them
	private static final boolean TOUCH_OPTION = true;
	private static final boolean ONLINE_BUILD = true;

	static HandlerUI midlet;
	static THJava instance;
	static Command cancelCommand;
	static Command clearCommand;
	public static boolean verbose;
	public static boolean detailed;

	final BaseView canvas;

	THJava() {
		canvas = new BaseView();
	}

	public BaseView getCanvas() {
		return canvas;
	}

	public static HandlerUI getMidlet() {
		return midlet;
	}

	public static THJava getInstance() {
		return instance;
	}

	public static Displayable getReturnScreen() {
		return midlet.getCurrentScreen();
	}

	public static Command getCancelCommand() {
		return cancelCommand;
	}

	public static Command getClearCommand() {
		return clearCommand;
	}

	/**
	 * Probes for the messaging API class; any Throwable, such as a class that cannot be found,
	 * counts as no support.
	 */
	public static boolean isSmsAllowed() {
		try {
			Class.forName( "javax.wireless.messaging.MessageConnection" );
			return true;
		}
		catch ( Throwable t ) {
			return false;
		}
	}

	public static boolean hasTouchOption() {
		return TOUCH_OPTION;
	}

	public static boolean isOnlineBuild() {
		return ONLINE_BUILD;
	}

	public static boolean isVerbose() {
		return verbose;
	}

	public static boolean isDetailed() {
		return detailed;
	}

	// Deletes the suite's other record stores until at least the given number of bytes is freed.
	public static void ensureSpace( int bytes ) {
		// The two stores named below are skipped, and the loop stops once freed reaches bytes. A
		// store's size is added before it is deleted, and a store that fails to open or delete is
		// passed over. With bytes at 0 or less, nothing is deleted.
		String[] names = RecordStore.listRecordStores();
		int freed = 0;
		for ( int i = 0; names != null && i < names.length && freed < bytes; i++ ) {
			if ( names[i].equals( "Languages" ) || names[i].equals( "propertiesus" ) )
				continue;
			try {
				RecordStore store = AppRuntime.openRecordStore( names[i], false, -5, 0 );
				freed += store.getSize();
				store.closeRecordStore();
				AppRuntime.deleteRecordStore( names[i], -5, 0 );
			}
			catch ( Exception e ) {
			}
		}
	}

	public static void onSettingsUpgraded() {
		midlet.refreshUi();
	}

	public static void $bckh_a_THJava$cleanup() {
		midlet = null;
		instance = null;
		cancelCommand = null;
		clearCommand = null;
		verbose = false;
		detailed = false;
	}
}
