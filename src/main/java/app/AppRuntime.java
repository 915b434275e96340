package app;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import app.locale.HandlerUI;
import app.locale.THJava;

/**
 * The runtime that the classes share: the locks and bookkeeping of their lazy static set-up, the
 * record stores, the shared command handler and the key forwarding of GameCanvas.
 */
public final class AppRuntime {

    private static final Hashtable locks = new Hashtable();
    // slots of CleanupDispatcher whose classes finished their static set-up
    private static final Vector initialized = new Vector();

    // One lock object per class name, the same object for the same name every time.
    public static Object lookupClass(String name, int group, int version) {
        synchronized (locks) {
            Object lock = locks.get(name);
            if (lock == null) {
                lock = new Object();
                locks.put(name, lock);
            }
            return lock;
        }
    }

    public static void markInitialized(int index, int group, int version) {
        synchronized (initialized) {
            Integer slot = new Integer(index);
            if (!initialized.contains(slot)) {
                initialized.addElement(slot);
            }
        }
    }

    // Resets the static state of every class that set it up, so a new start initialises afresh.
    public static void cleanup() {
        Vector slots;
        synchronized (initialized) {
            slots = (Vector) initialized.clone();
            initialized.removeAllElements();
        }
        for (int i = 0; i < slots.size(); i++) {
            CleanupDispatcher.dispatchCleanup(0x4afb, 0, ((Integer) slots.elementAt(i)).intValue());
        }
    }

    public static RecordStore openRecordStore(String name, boolean create, int group, int version)
            throws RecordStoreException {
        return RecordStore.openRecordStore(name, create);
    }

    public static void deleteRecordStore(String name, int group, int version) throws RecordStoreException {
        RecordStore.deleteRecordStore(name);
    }

    // Consumes an EXIT command by destroying the MIDlet; every other command is left to the caller.
    public static boolean handleCommand(CommandListener listener, Command command, Displayable screen) {
        if (command.getCommandType() != Command.EXIT) {
            return false;
        }
        HandlerUI midlet = THJava.getMidlet();
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
        return true;
    }

    public static void dispatchKeyPressed(KeyHandler handler, int keyCode) {
        handler.onKeyAction(keyCode);
    }

    public static void dispatchKeyRepeated(KeyHandler handler, int keyCode) {
        handler.onKeyHold(keyCode);
    }

    public static void dispatchKeyReleased(KeyHandler handler, int keyCode) {
        handler.onKeyAux(keyCode);
    }
}
