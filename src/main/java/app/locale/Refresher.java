/*
 * Runnable that makes the MIDlet's current screen the display's current displayable again.
 */
package app.locale;

import app.Displays;

public final class Refresher
        implements Runnable {

    Refresher() {
        super();
    }

    public final void run() {
        Displays.getDisplay( THJava.getMidlet() ).setCurrent( THJava.getMidlet().getCurrentScreen() );
    } // :run()
}
