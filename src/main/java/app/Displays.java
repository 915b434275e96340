/*
 * Returns a MIDlet's Display by passing it straight to Display.getDisplay.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Displays {

    public static Display getDisplay(MIDlet midlet) {
        return Display.getDisplay(midlet);
    }
}
