package app;

/**
 * Receives the keys that AppRuntime forwards from a canvas.
 */
public interface KeyHandler {

    public void onKeyAction(int keyCode);

    public void onKeyHold(int keyCode);

    public void onKeyAux(int keyCode);
}
