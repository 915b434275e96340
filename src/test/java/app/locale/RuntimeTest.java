/*
 * Each test runs on an emulator started fresh before it and exited after it. Screens and keys
 * change later than the calls that cause them, so the tests poll with Emulator.waitUntil. Static
 * set-up is checked through the package-visible initState fields: 0 after a reset, 1 while a
 * set-up runs, 2 when it is done and 3 after it fails, as the last test's steps show.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.AppRuntime;
import app.CleanupDispatcher;
import app.GameCanvas;

/**
 * Key forwarding, the refresh, the static reset and the lazy set-up of statics.
 */
public class RuntimeTest {

	private HandlerUI midlet;

	@Before
	public void start() throws Exception {
		midlet = Emulator.start( true );
	}

	@After
	public void exit() throws Exception {
		Emulator.exit();
	}

	@Test
	public void keysOfTheCanvasReachItsHandlers() throws Exception {
		final Vector<String> keys = new Vector<String>();
		GameCanvas canvas = new GameCanvas() {
			protected void paint( Graphics g ) {
			}

			public void onKeyAction( int keyCode ) {
				keys.add( "action " + keyCode );
			}

			public void onKeyHold( int keyCode ) {
				keys.add( "hold " + keyCode );
			}

			public void onKeyAux( int keyCode ) {
				keys.add( "aux " + keyCode );
			}
		};
		Navigator.show( canvas );
		Emulator.waitUntil( "the canvas is shown", () -> Emulator.current() == canvas );
		// Pressed, repeated and released map to onKeyAction, onKeyHold and onKeyAux, in that
		// order. 53 is the code of KEY_NUM5.
		Emulator.display().keyPressed( Canvas.KEY_NUM5 );
		Emulator.display().keyRepeated( Canvas.KEY_NUM5 );
		Emulator.display().keyReleased( Canvas.KEY_NUM5 );
		Emulator.waitUntil( "three keys arrive", () -> keys.size() == 3 );
		assertEquals( "[action 53, hold 53, aux 53]", keys.toString() );
	}

	@Test
	public void refreshUiShowsTheMainScreenAgain() throws Exception {
		Form form = new Form( "other" );
		Navigator.show( form );
		Emulator.waitUntil( "the form is shown", () -> Emulator.current() == form );
		// refreshUi puts the midlet's current screen back in place of the form.
		midlet.refreshUi();
		Emulator.waitUntil( "the canvas is back", () -> Emulator.current() == midlet.getCurrentScreen() );
	}

	@Test
	public void dispatchCleanupResetsEachClassForItsNextUse() {
		ActionHandler instance = ActionHandler.getInstance();
		SettingsStore.setMode( (byte) 7 );
		// The four calls differ only in their last argument. Together they reset the fields
		// asserted below.
		CleanupDispatcher.dispatchCleanup( 0x4afb, 0, 0x0f );
		CleanupDispatcher.dispatchCleanup( 0x4afb, 0, 0x17 );
		CleanupDispatcher.dispatchCleanup( 0x4afb, 0, 0x19 );
		CleanupDispatcher.dispatchCleanup( 0x4afb, 0, 0x22 );
		assertEquals( 0, UiUtil.initState );
		assertNull( UiUtil.calendar );
		assertNull( Strings.strings );
		assertEquals( 0, ActionHandler.initState );
		assertEquals( 0, SettingsStore.mode );

		// The first use after the reset sets UiUtil up again, which takes its initState to 2.
		assertEquals( 14, UiUtil.formatTime( 0, 0 ).length() );
		assertEquals( 2, UiUtil.initState );
		// Strings sets itself up again with 299 slots but without the English text, so slot 58 is
		// empty.
		assertEquals( "", Strings.getString( 58 ) );
		assertEquals( 299, Strings.getStrings().length );
		assertNotSame( instance, ActionHandler.getInstance() );
		assertEquals( 1, SettingsStore.getMode() );
	}

	@Test
	public void lazySetUpWaitsForTheThreadRunningItAndFailsForGood() throws Exception {
		// The returned object is the monitor that Strings' waiting readers sleep on: the notifyAll
		// below wakes the reader.
		Object lock = AppRuntime.lookupClass( "bckh.a.f", -5, 0 );
		Strings.staticCleanup();
		Strings.initState = 1; // another thread is setting Strings up
		final String[] seen = new String[1];
		Thread reader = new Thread( () -> seen[0] = Strings.getString( 20 ) );
		reader.start();
		Thread.sleep( 200 );
		assertTrue( reader.isAlive() );
		// The test now plays the set-up thread. It fills the table, marks it done and wakes the
		// waiters, all while holding the monitor.
		synchronized ( lock ) {
			Strings.staticInit();
			EnglishStrings.fillDefaults();
			Strings.initState = 2;
			lock.notifyAll();
		}
		reader.join( 2000 );
		assertEquals( "Cancel", seen[0] );

		// SettingsStore's set-up reads string 104, so it fails while Strings has failed
		Strings.initState = 3;
		SettingsStore.reset();
		try {
			SettingsStore.getMode();
			fail( "set-up went on after a failure" );
		}
		catch ( RuntimeException expected ) {
			// The first call runs the set-up and fails with a plain RuntimeException. The second
			// finds initState at 3 and throws a plain Exception without running the set-up again.
			assertEquals( RuntimeException.class, expected.getClass() );
		}
		try {
			SettingsStore.getMode();
			fail( "set-up ran again after a failure" );
		}
		catch ( Exception expected ) {
			assertEquals( Exception.class, expected.getClass() );
		}
		assertEquals( 3, SettingsStore.initState );
		// Both classes are reset so that the state 3 set here does not reach the exit or later
		// tests.
		Strings.staticCleanup();
		SettingsStore.reset();
	}
}
