/*
 * Starts the emulator and checks the canvas, the English strings and three pixels of a painted
 * frame. It then exits and checks the saved record and the reset statics.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {

	@Test
	public void startShowsTheCanvasInEnglishAndExitSavesTheSettings() throws Exception {
		HandlerUI midlet = Emulator.start( true );
		BaseView canvas = THJava.getInstance().getCanvas();
		assertTrue( Emulator.current() == canvas );
		assertEquals( "BOLT", Strings.getString( 58 ) );
		assertEquals( "Exit", Strings.getString( 18 ) );

		// the title bar: UiUtil's gradient from its first colour, with rounded corners, over white
		Image image = Image.createImage( canvas.getWidth(), canvas.getHeight() );
		canvas.paint( image.getGraphics() );
		int[] pixels = new int[3];
		// Samples pixels (1, 0), (10, 0) and (10, height - 2), one into each slot of pixels; the
		// alpha is masked off below.
		image.getRGB( pixels, 0, 1, 1, 0, 1, 1 );
		image.getRGB( pixels, 1, 1, 10, 0, 1, 1 );
		image.getRGB( pixels, 2, 1, 10, canvas.getHeight() - 2, 1, 1 );
		assertEquals( 0xffffff, pixels[0] & 0xffffff );
		assertEquals( 0x4070c0, pixels[1] & 0xffffff );
		assertEquals( 0xffffff, pixels[2] & 0xffffff );

		Emulator.exit();
		// Exit clears the midlet that THJava holds.
		assertNull( THJava.getMidlet() );
		RecordStore store = RecordStore.openRecordStore( "propertiesus", false );
		// Exit saved the settings as exactly one record.
		assertEquals( 1, store.getNumRecords() );
		store.closeRecordStore();
		// the runtime reset each class that set up its statics, so a new start begins afresh
		assertEquals( 0, Strings.initState );
		assertEquals( 0, ActionHandler.initState );
		assertEquals( 0, SettingsStore.initState );
		assertEquals( 0, UiUtil.initState );
		// The midlet still refers to the same canvas after exit.
		assertTrue( midlet.getCurrentScreen() == canvas );
	}
}
