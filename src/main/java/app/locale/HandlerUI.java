package app.locale;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import app.AppRuntime;
import app.Displays;

/**
 * The MIDlet that the device starts.
 */
public class HandlerUI extends MIDlet implements HandlerUIIFace {

	// true from startPoint until destroyApp, so each runs once however often the device calls
	private boolean started;
	private Displayable currentScreen;

	protected void startApp() {
		if ( !started ) {
			started = true;
			startPoint();
		}
	}

	public void startPoint() {
		THJava.midlet = this;
		THJava.instance = new THJava();
		currentScreen = THJava.instance.canvas;
		// THJava's statics are reset with the others when the MIDlet is destroyed
		AppRuntime.markInitialized( 0x24, -5, 0 );
		Strings.loadFromStore();
		SettingsStore.load();
		THJava.cancelCommand = new Command( Strings.getString( 20 ), Command.CANCEL, 1 );
		THJava.clearCommand = new Command( Strings.getString( 99 ), Command.ITEM, 1 );
		currentScreen.addCommand( new Command( Strings.getString( 18 ), Command.EXIT, 1 ) );
		currentScreen.setCommandListener( ActionHandler.getInstance() );
		Navigator.show( currentScreen );
	}

	protected void pauseApp() {
	}

	public void destroyApp( boolean unconditional ) {
		if ( started ) {
			started = false;
			SettingsStore.save();
			AppRuntime.cleanup();
		}
	}

	public Displayable getCurrentScreen() {
		return currentScreen;
	}

	public void refreshUi() {
		if ( currentScreen instanceof Canvas )
			( (Canvas) currentScreen ).repaint();
		Displays.getDisplay( this ).callSerially( new Refresher() );
	}

	public static void $bckh_a_HandlerUI$cleanup() {
	}
}
