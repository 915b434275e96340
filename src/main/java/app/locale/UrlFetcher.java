/*
 * Sends one SMS text message to a number on a thread of its own, through the wireless messaging
 * API, and reports a failure in an alert.
 */
package app.locale;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends one text message on its own thread.
 */
public final class UrlFetcher implements Runnable {

	private final String number;
	private final String text;

	public UrlFetcher( String number, String text ) {
		this.number = number;
		this.text = text;
	}

	public void run() {
		MessageConnection connection = null;
		try {
			connection = (MessageConnection) Connector.open( "sms://" + number );
			TextMessage message = (TextMessage) connection.newMessage( MessageConnection.TEXT_MESSAGE );
			message.setPayloadText( text );
			connection.send( message );
		}
		catch ( Exception e ) {
			// A failure to open, build or send is shown over the current screen. The connection is
			// closed afterwards either way, and close errors are ignored.
			AlertDialog.show( Strings.getString( 52 ), e.toString(), 1, 0, 0, THJava.getReturnScreen() );
		}
		try {
			if ( connection != null )
				connection.close();
		}
		catch ( Exception e ) {
		}
	}
}
