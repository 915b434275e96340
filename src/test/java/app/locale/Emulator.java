package app.locale;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts HandlerUI in MicroEmulator's headless host, as the device starts it, and drives it there.
 * The record stores are files under a home of this run's own, so they outlive a new start.
 */
final class Emulator {

	static final ByteArrayOutputStream out = new ByteArrayOutputStream();

	static {
		try {
			System.setProperty( "user.home", Files.createTempDirectory( "emulator" ).toString() );
		}
		catch ( Exception e ) {
			throw new IllegalStateException( e );
		}
		final PrintStream console = System.out;
		System.setOut( new PrintStream( new OutputStream() {
			public void write( int b ) {
				synchronized ( out ) {
					out.write( b );
				}
				console.write( b );
			}
		}, true ) );
	}

	private static boolean ran;

	// Starts the MIDlet; with clean, on a device whose record stores are empty.
	static HandlerUI start( boolean clean ) throws Exception {
		if ( clean && ran ) {
			String[] names = RecordStore.listRecordStores();
			for ( int i = 0; names != null && i < names.length; i++ )
				RecordStore.deleteRecordStore( names[i] );
		}
		ran = true;
		Headless.main( new String[] { "--rms", "file", "--appclassloader", "system", "app.locale.HandlerUI" } );
		HandlerUI midlet = THJava.getMidlet();
		waitUntil( "the canvas is shown", () -> current() == midlet.getCurrentScreen() );
		settle();
		return midlet;
	}

	// Waits until the host has run the events it holds and the paints they ask for.
	static void settle() throws Exception {
		final boolean[] done = new boolean[1];
		Display.getDisplay( THJava.getMidlet() ).callSerially( () -> done[0] = true );
		waitUntil( "the host's events have run", () -> done[0] );
		display().serviceRepaints();
	}

	// The user's Exit on the canvas.
	static void exit() throws Exception {
		if ( THJava.getMidlet() != null ) {
			settle();
			display().commandAction( new Command( "Exit", Command.EXIT, 1 ), THJava.getInstance().getCanvas() );
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess( THJava.getMidlet() ).getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static String output() {
		synchronized ( out ) {
			return out.toString();
		}
	}

	static void waitUntil( String what, Callable<Boolean> check ) throws Exception {
		for ( int i = 0; i < 100; i++ ) {
			if ( check.call() )
				return;
			Thread.sleep( 50 );
		}
		throw new AssertionError( "timed out waiting until " + what );
	}
}
