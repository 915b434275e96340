package app.locale;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Font;

/**
 * Turns text into the encoded bytes the language pack holds, and measures it with the default font.
 */
public final class ByteEncoder {

	private final Font font = Font.getDefaultFont();

	public static byte[] encode( String text ) {
		try {
			return text.getBytes( "UTF-8" );
		}
		catch ( UnsupportedEncodingException e ) {
			return text.getBytes();
		}
	}

	public static String decode( byte[] data ) {
		if ( data == null )
			return null;
		try {
			return new String( data, "UTF-8" );
		}
		catch ( UnsupportedEncodingException e ) {
			return new String( data );
		}
	}

	// the platform encoding, the inverse of new String( bytes )
	public static byte[] toBytes( String text ) {
		return text.getBytes();
	}

	public int bytesWidth( byte[] data ) {
		return font.stringWidth( decode( data ) );
	}

	public int charWidth( char c ) {
		return font.charWidth( c );
	}

	public int stringWidth( String text ) {
		return font.stringWidth( text );
	}

	// how many leading characters of the text fit the width
	public int fitCount( String text, int width ) {
		int count = 0;
		int used = 0;
		while ( count < text.length() && ( used += font.charWidth( text.charAt( count ) ) ) <= width )
			count++;
		return count;
	}

	public static void $bckh_a_ByteEncoder$cleanup() {
	}
}
