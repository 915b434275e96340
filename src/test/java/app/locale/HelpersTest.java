/*
 * Checks UiUtil's formatting, wrapping, truncation, cipher and drawing helpers inside the emulated
 * MIDlet, which start launches on empty record stores and exit closes. Drawing tests paint onto a
 * 20 by 20 image prefilled with 0x808080 and read single pixels back, so a pixel still gray was
 * not drawn.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * UiUtil's text, time, cipher and drawing helpers.
 */
public class HelpersTest {

	@BeforeClass
	public static void start() throws Exception {
		Emulator.start( true );
	}

	@AfterClass
	public static void exit() throws Exception {
		Emulator.exit();
	}

	@Test
	public void formatTimeStyles() {
		Calendar calendar = Calendar.getInstance();
		// Uses local calendar fields, so styles 0 and 1 show hour 14 as 14 and as 2 PM in any
		// zone. Style 3 counts from now: 90 minutes gives one hour and 30 minutes, with no space
		// between them.
		calendar.set( 2026, Calendar.MARCH, 5, 14, 7, 9 );
		long time = calendar.getTime().getTime();
		assertEquals( "20260305140709", UiUtil.formatTime( time, 0 ) );
		assertEquals( "2026-3-5 at 2:7:9 PM", UiUtil.formatTime( time, 1 ) );
		long now = System.currentTimeMillis();
		assertEquals( "1 hr30 mins", UiUtil.formatTime( now - 90 * 60000L, 3 ) );
		assertEquals( "5 mins", UiUtil.formatTime( now - 5 * 60000L, 3 ) );
		assertEquals( "1 min", UiUtil.formatTime( now - 60000L, 3 ) );
	}

	@Test
	public void wrapTextWithAFontAndWithAByteEncoder() {
		Font font = Font.getDefaultFont();
		ByteEncoder encoder = new ByteEncoder();
		String text = "alpha beta gamma\ndelta " + "abcdefghijklmnopqrstuvwxyz0123456789";
		// The width is just under "alpha beta gamma", so gamma wraps. Lines are measured with the
		// font even in encoder mode, and stripping whitespace from both sides shows that no
		// character was lost or duplicated.
		int width = font.stringWidth( "alpha beta gam" );
		for ( Object measurer : new Object[] { font, encoder } ) {
			Vector lines = UiUtil.wrapText( text, width, measurer, null );
			String joined = "";
			for ( int i = 0; i < lines.size(); i++ ) {
				String line = (String) lines.elementAt( i );
				assertTrue( line + " is too wide", font.stringWidth( line ) <= width );
				joined += line + "|";
			}
			assertTrue( joined, joined.startsWith( "alpha beta |gamma|delta " ) );
			assertTrue( lines.size() >= 5 ); // the long word split over at least two lines
			assertEquals( text.replaceAll( "\\s", "" ), joined.replaceAll( "[\\s|]", "" ) );
		}
	}

	@Test
	public void truncateToWidth() {
		Font font = Font.getDefaultFont();
		ByteEncoder encoder = new ByteEncoder();
		String text = "a title far too long for the line";
		// Both truncations must keep a prefix of text, end in the ellipsis and fit the width; a
		// string that fits comes back unchanged.
		int width = font.stringWidth( "a title far" );
		String cut = UiUtil.truncateToWidth( text, width, font, -1 );
		String cutBytes = UiUtil.truncateToWidthBytes( text, width, encoder, -1 );
		for ( String result : new String[] { cut, cutBytes } ) {
			assertTrue( result, result.endsWith( "..." ) && result.length() > 3 );
			assertTrue( text.startsWith( result.substring( 0, result.length() - 3 ) ) );
			assertTrue( font.stringWidth( result ) <= width );
		}
		assertEquals( "short", UiUtil.truncateToWidth( "short", width, font, -1 ) );
		assertEquals( "short", UiUtil.truncateToWidthBytes( "short", width, encoder, -1 ) );
	}

	@Test
	public void byteCountLabelAndFormatSize() {
		// Expects 7 encoded bytes for the five characters. formatSize gives null until verbose is
		// set, and finally clears the flag so later tests see the default.
		assertEquals( "7 Größe ", UiUtil.byteCountLabel( "Größe" ) );
		assertEquals( "0 ", UiUtil.byteCountLabel( "" ) );
		assertNull( UiUtil.formatSize( 2048 ) );
		THJava.verbose = true;
		try {
			assertEquals( "511 Bytes", UiUtil.formatSize( 511 ) );
			assertEquals( "1 KB", UiUtil.formatSize( 512 ) );
			assertEquals( "3 KB", UiUtil.formatSize( 2560 ) );
		}
		finally {
			THJava.verbose = false;
		}
	}

	@Test
	public void teaCipherRoundTrip() {
		// Sixteen bytes make two whole blocks, which are encrypted and then decrypted in place.
		byte[] plain = "sixteen bytes!!!".getBytes();
		byte[] data = plain.clone();
		assertEquals( 16, UiUtil.teaCipher( data, 0, 16, data, 0, true ) );
		assertFalse( Arrays.equals( plain, data ) );
		UiUtil.teaCipher( data, 0, 16, data, 0, false );
		assertTrue( Arrays.equals( plain, data ) );
	}

	private static int pixel( Image image, int x, int y ) {
		int[] rgb = new int[1];
		image.getRGB( rgb, 0, 1, x, y, 1, 1 );
		return rgb[0] & 0xffffff;
	}

	private static Image blank() {
		Image image = Image.createImage( 20, 20 );
		Graphics g = image.getGraphics();
		g.setColor( 0x808080 );
		g.fillRect( 0, 0, 20, 20 );
		return image;
	}

	@Test
	public void drawGradientBarInBothOrientations() {
		Image image = blank();
		// The bar goes from red to blue over 20 rows, with red falling and blue rising by 816 in
		// fixed point per row. Row 19 is therefore 12 red and 242 blue, 0x0c00f2, and column 3 of
		// row 0 lies inside the 4-pixel inset.
		UiUtil.drawGradientBar( image.getGraphics(), 0, 0, 20, 20, 0xff0000, 0x0000ff, 1, 1, 0 );
		assertEquals( 0x808080, pixel( image, 3, 0 ) ); // rounded corner
		assertEquals( 0xff0000, pixel( image, 4, 0 ) );
		assertEquals( 0x0c00f2, pixel( image, 10, 19 ) );
		image = blank();
		UiUtil.drawGradientBar( image.getGraphics(), 0, 0, 20, 20, 0xff0000, 0x0000ff, 1, 1, 1 );
		// Vertical bars round only their top corners, so column 0 and column 19 both leave their
		// top 4 pixels gray.
		assertEquals( 0x808080, pixel( image, 0, 3 ) );
		assertEquals( 0xff0000, pixel( image, 0, 4 ) );
		assertEquals( 0x808080, pixel( image, 19, 3 ) );
		assertEquals( 0x0c00f2, pixel( image, 19, 4 ) );
	}

	@Test
	public void drawBevelAndArrow() {
		Image image = blank();
		UiUtil.drawBevel( image.getGraphics(), 2, 2, 10, 10 );
		// The bevel's black edge is at x + width = 12, with the shadow lines at 13 and 14; the
		// inside at 8 stays gray.
		assertEquals( 0x000000, pixel( image, 12, 8 ) );
		assertEquals( 0x555555, pixel( image, 13, 8 ) );
		assertEquals( 0xaaaaaa, pixel( image, 14, 8 ) );
		assertEquals( 0x808080, pixel( image, 8, 8 ) );
		image = blank();
		// An 11-pixel box places black rows 5 to 8 from x 2 and white rows 3 to 6. The white
		// covers the middle of rows 5 and 6, leaving (2,5) black, and row 9 lies below the tip.
		UiUtil.drawArrow( image.getGraphics(), 0, 0, 11, 11 );
		assertEquals( 0xffffff, pixel( image, 5, 3 ) );
		assertEquals( 0x000000, pixel( image, 2, 5 ) );
		assertEquals( 0xffffff, pixel( image, 5, 5 ) );
		assertEquals( 0x000000, pixel( image, 5, 8 ) );
		assertEquals( 0x808080, pixel( image, 5, 9 ) );
	}
}
