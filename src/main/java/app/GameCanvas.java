/*
 * Forwards the platform's key press, repeat and release callbacks, with the canvas itself, to
 * static AppRuntime dispatchers; the three KeyHandler hooks do nothing unless a subclass overrides
 * them.
 */
package app;

import javax.microedition.lcdui.Canvas;

public abstract class GameCanvas extends Canvas implements KeyHandler {

    public void keyPressed(int keyCode) {
        AppRuntime.dispatchKeyPressed(this, keyCode);
    }

    protected void keyRepeated(int keyCode) {
        AppRuntime.dispatchKeyRepeated(this, keyCode);
    }

    protected void keyReleased(int keyCode) {
        AppRuntime.dispatchKeyReleased(this, keyCode);
    }

    public void onKeyAction(int keyCode) {
    }

    public void onKeyHold(int keyCode) {
    }

    public void onKeyAux(int keyCode) {
    }
}
