/*
 * Drives ActionHandler.dialOrMessage. With true it shows a form with a phone-number field and a
 * text field. Send hands the text to the SMS connection, whose "SMS to" line the test looks for in
 * Emulator.output, and Cancel returns to the canvas without sending. With false it asks the
 * platform for a tel: address, which the Message listener records.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.app.ui.Message;

public class SmsTest {

	private static final Vector<String> messages = new Vector<String>();

	static {
		// Registered once for the class, so the list keeps the texts from every test in it.
		Message.addListener( ( level, title, text, error ) -> messages.add( text ) );
	}

	@Before
	public void start() throws Exception {
		Emulator.start( true );
	}

	@After
	public void exit() throws Exception {
		Emulator.exit();
	}

	private static Form showForm( String number ) throws Exception {
		ActionHandler.dialOrMessage( number, true );
		Emulator.waitUntil( "the form is shown", () -> Emulator.current() instanceof Form );
		return (Form) Emulator.current();
	}

	@Test
	public void formIsFilledAndSent() throws Exception {
		Form form = showForm( "5550101" );
		assertEquals( Strings.getString( 117 ), form.getTitle() );
		TextField number = (TextField) form.get( 0 );
		assertEquals( "5550101", number.getString() );
		assertEquals( TextField.PHONENUMBER, number.getConstraints() );
		( (TextField) form.get( 1 ) ).setString( "see you at 8" );
		// A new Command with the label of string 128 and the OK type is enough for the form's
		// listener to send.
		Emulator.display().commandAction( new Command( Strings.getString( 128 ), Command.OK, 1 ), form );
		Emulator.waitUntil( "the message is sent", () -> Emulator.output().contains( "SMS to 5550101: see you at 8" ) );
		// After sending, the canvas is shown again.
		assertEquals( THJava.getInstance().getCanvas(), Emulator.current() );
	}

	// Run on this thread: from ActionHandler's Send, an instant failure races ActionHandler's own
	// return to the canvas.
	@Test
	public void failedSendIsShownInAnAlert() throws Exception {
		new UrlFetcher( "", "lost" ).run();
		Emulator.waitUntil( "the alert is shown", () -> Emulator.current() instanceof Alert );
		// An empty address fails at once, and the failure is shown as an alert titled "Error".
		assertEquals( "Error", Emulator.current().getTitle() );
	}

	@Test
	public void cancelSendsNothing() throws Exception {
		Form form = showForm( "5550102" );
		( (TextField) form.get( 1 ) ).setString( "never" );
		Emulator.display().commandAction( THJava.getCancelCommand(), form );
		Emulator.waitUntil( "the canvas is back", () -> Emulator.current() == THJava.getInstance().getCanvas() );
		// Gives a late send 300 ms to reach the output before checking that it is absent.
		Thread.sleep( 300 );
		assertFalse( Emulator.output().contains( "5550102" ) );
	}

	@Test
	public void clearEmptiesTheField() throws Exception {
		Form form = showForm( "5550103" );
		// the command the device shows for the focused item, as it wraps the item's own
		Method itemCommand = Command.class.getDeclaredMethod( "getItemCommand", Item.class );
		// Reflection reaches the emulator's getItemCommand. The loop then clears both fields with
		// it.
		itemCommand.setAccessible( true );
		for ( int i = 0; i < 2; i++ ) {
			TextField field = (TextField) form.get( i );
			field.setString( "123" );
			Emulator.display().commandAction( (Command) itemCommand.invoke( THJava.getClearCommand(), field ), form );
			assertEquals( "", field.getString() );
		}
	}

	@Test
	public void callAsksThePlatformForTel() throws Exception {
		ActionHandler.dialOrMessage( "5550104", false );
		Emulator.waitUntil( "the platform is asked", () -> messages.toString().contains( "tel:5550104" ) );
		// The call state reads 1 once the platform has been asked.
		assertEquals( 1, ActionHandler.getCallState() );
	}
}
