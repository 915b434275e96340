/*
 * Paints the main canvas: a white background, a gradient title bar with string 58, and string 150
 * in the middle while Navigator.busy is set.
 */
package app.locale;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.GameCanvas;

/**
 * The main canvas: a title bar, and the loading text while Navigator is busy.
 */
public class BaseView extends GameCanvas {

	public int screenHeight;

	BaseView() {
		screenHeight = getHeight();
	}

	protected void paint( Graphics g ) {
		int width = getWidth();
		Font font = Font.getDefaultFont();
		// Font height plus 4 leaves 2 pixels above and below the title, which is drawn at y 2.
		int barHeight = font.getHeight() + 4;
		g.setColor( 0xffffff );
		g.fillRect( 0, 0, width, getHeight() );
		UiUtil.drawGradientBar( g, 0, 0, width, barHeight, 0x4070c0, 0x102850, 1, 1, 0 );
		g.setFont( font );
		g.setColor( 0xffffff );
		g.drawString( Strings.getString( 58 ), width / 2, 2, Graphics.TOP | Graphics.HCENTER );
		if ( Navigator.busy ) {
			g.setColor( 0 );
			g.drawString( Strings.getString( 150 ), width / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER );
		}
	}

	public static void $bckh_a_BaseView$cleanup() {
	}
}
