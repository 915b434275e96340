/*
 * Starts a phone call or text message for a number. When sending is allowed it shows a form with a
 * number field and a free-text field, and OK on that form hands both texts to a UrlFetcher thread.
 * Otherwise it passes a tel: or sms: URI to the MIDlet's platformRequest. One shared instance,
 * created during static initialization, listens to both the form and its fields. callState keeps
 * platformRequest calls from overlapping, and each getter, each setter and dialOrMessage first run
 * ensureInit, which builds the static state once across threads; staticCleanup undoes it.
 */
package app.locale;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;

import app.AppRuntime;

public final
class 
ActionHandler
implements
        Runnable,
        CommandListener,
        ItemCommandListener {

    /**
     * Set by staticInit from the platform string. When true, the number field takes DECIMAL input
     * instead of PHONENUMBER.
     */
    private static boolean isNokia;

	/**
	 * 1 means no platformRequest is running. dialOrMessage holds it at 2 during a request and puts
	 * it back to 1 afterwards or on an exception. staticCleanup leaves it at 0, and the next
	 * ensureInit restores 1.
	 */
	private static int callState;
	
	/**
	 * Shared listener registered on the message form and its fields. ensureInit makes it non-null
	 * before dialOrMessage uses it.
	 */
	private static ActionHandler instance;
	
    ActionHandler() {
		super();
    	ensureInit();
    }

    // javax.microedition.lcdui.CommandListener methods

    public final void commandAction( Command c, Displayable s ) {
		
		// AppRuntime sees the command first. A true result means the command was consumed, and
		// nothing below runs.
		if ( AppRuntime.handleCommand( this, c, s ) == true )
			return;
  		// Only OK on the form built by dialOrMessage, recognised by its title, sends. Cancel and
  		// any other command fall through and only restore the current screen.
  		if ( s instanceof Form && c.getCommandType() == Command.OK && s.getTitle().equals( Strings.getString( 117 ) ) ) { // sendSms
  			Navigator.show( THJava.getMidlet().getCurrentScreen() );
			Navigator.setBusy( false );
			try {
				// Item 0 is the number field and item 1 the message field, in the order
				// dialOrMessage appended them. Their texts go to a new thread rather than being
				// handled inside this callback.
				new Thread( new UrlFetcher( ( (TextField) ( (Form) s ).get( 0 ) ).getString(), ( (TextField) ( (Form) s ).get( 1 ) ).getString() ) ).start();
				
			} catch (Error e) {
				// An Error from building or starting the thread is shown as an alert that returns
				// to THJava's return screen. The screen is still restored below.
				AlertDialog.show( Strings.getString( 217 ),
				e.toString(), 1, 0, 0, THJava.getReturnScreen() );
			}

  		}
  		// Runs for every command not consumed by AppRuntime, including after a send, so the busy
  		// flag is always cleared.
  		Navigator.show( THJava.getMidlet().getCurrentScreen() );
		Navigator.setBusy( false );
    }

    /**
     * Example: number 12345 with sendSms false and callState 1 requests tel:12345. If sendSms is
     * true but sending is not allowed, the sms: URI is requested instead of showing the form.
     */
    public static void dialOrMessage( String toPhoneNumber, boolean sendSms ) {
    	// Makes sure instance exists before it is registered as a listener below.
    	ensureInit();
		try {
			if ( sendSms && THJava.isSmsAllowed() ) {
				Form form = new Form( Strings.getString( 117 ) ); // sendSms
				int constraints = TextField.PHONENUMBER;
				if ( isNokia() )
					constraints = TextField.DECIMAL;
				// Number field is prefilled with toPhoneNumber and holds at most 64 characters.
				// The message field holds up to 512.
				form.append( new TextField( Strings.getString( 184 ), toPhoneNumber, 64, constraints ) );
				form.append( new TextField( Strings.getString( 251 ) + ":", "", 512, TextField.ANY ) );
				// Clear empties either field through this class's ItemCommandListener.
				for ( int i = 0; i < 2; i++ ) {
					form.get( i ).addCommand( THJava.getClearCommand() );
					form.get( i ).setItemCommandListener( ActionHandler.instance );
				}
				form.addCommand( new Command( Strings.getString( 128 ), Command.OK, 1 ) );
				form.addCommand( THJava.getCancelCommand() );
				form.setCommandListener( ActionHandler.instance );
				Navigator.show( form );
				Navigator.setBusy( false );
				return;
			}
			else if ( callState == 1 ) { // no platform request in progress
                callState++;
               	String scheme = sendSms ? "sms:" : "tel:";
				THJava.getMidlet().platformRequest( scheme + toPhoneNumber );
				// Resetting after the request lets the next call through.
				callState = 1;
			}
		}
		catch ( Exception ex ) {
			// A failed request still releases the guard so later calls are not blocked. The
			// exception is dropped.
			callState = 1;
			return;
		}
    }

    // Runnable methods

    public final void run() {
        // Waits 500 ms before calling Navigator.show with null.
        UiUtil.sleepMillis( 500 );
        Navigator.show( null );
    }

    // javax.microedition.lcdui.ItemCommandListener methods

    public final void commandAction( Command c, Item i ) {
        // Only the Clear command acts. The cast relies on the item being a TextField, which holds
        // for the fields dialOrMessage attached this listener to.
        if ( c == THJava.getClearCommand() )
            ( (TextField) i ).setString( "" );
    }

    public static final boolean isNokia() {
        ensureInit();
		return isNokia;
    } // isNokia

    public static final void setNokia(final boolean i) {
		ensureInit();
        ActionHandler.isNokia = i;
    } // setNokia

    public static final int getCallState() {
		ensureInit();
        return ActionHandler.callState;
    } // getCallState

    public static final void setCallState(final int i) {
		ensureInit();
        ActionHandler.callState = i;
    } // setCallState

    public static final ActionHandler getInstance() {
		ensureInit();
        return ActionHandler.instance;
    } // getInstance

    public static final void setInstance(final ActionHandler a) {
		ensureInit();
        ActionHandler.instance = a;
    } // setInstance

    public static int initState = 0;

    public static void staticInit() {
        // True only when the platform string from UiUtil contains one of the three model
        // names.
        ActionHandler.isNokia = (UiUtil.getPlatform() != null) && 
                (UiUtil.getPlatform().indexOf("Nokia6600") >= 0 ||
                UiUtil.getPlatform().indexOf("Nokia6630") >= 0||
                UiUtil.getPlatform().indexOf("Nokia6260") >= 0);
        ActionHandler.callState = 1;
        // new ActionHandler() calls ensureInit again; the initThread check returns at once instead
        // of waiting on itself.
        ActionHandler.instance = new ActionHandler();
    }

    /**
     * Thread currently running staticInit, or null. Calls from that thread return early instead of
     * waiting.
     */
    public static Thread initThread = null;

    /**
     * Same state machine as Strings.ensureInit: 0 not started, 1 running, 2 done, 3 failed for
     * good.
     */
    public static void ensureInit() {
        try {
            // Once done, returns without locking.
            if (ActionHandler.initState == 2) {
                return;
            }

            if (ActionHandler.initThread == Thread.currentThread()) {
                return;
            }

            // The object from AppRuntime.lookupClass is the lock and wait/notify monitor shared by
            // all threads initialising this class.
            Object c = AppRuntime.lookupClass("bckh.a.p", -5, 0);
            synchronized(c) {
                // Other threads wait here until the running initialisation ends in state 2 or 3.
                // An interrupt is ignored, and the loop checks again.
                while (ActionHandler.initState == 1) {
                    try {
                        c.wait();
                    }
                    catch (InterruptedException ie) {
                    }
                }

                if (ActionHandler.initState == 2) {
                    return;
                } else if (ActionHandler.initState == 3) {
                    // A permanent failure: the outer catch rethrows this checked Exception
                    // unchanged.
                    throw new Exception();
                }

                ActionHandler.initState = 1;
                ActionHandler.initThread = Thread.currentThread();
            }

            try {
                // Runs outside the lock while other threads block in the wait loop. An Exception
                // moves the state to 3.
                ActionHandler.staticInit();
            }
            catch (Exception e) {
                ActionHandler.initState = 3;
                e.printStackTrace();
            }

            // On failure, waiters are woken, see state 3 and throw as well.
            if (ActionHandler.initState == 3) {
                synchronized(c) {
                    ActionHandler.initThread = null;
                    c.notifyAll();
                }
                throw new RuntimeException();
            }

            synchronized(c) {
                ActionHandler.initState = 2;
                c.notifyAll();
            }
            // Reported to AppRuntime only after waiters have been released.
            AppRuntime.markInitialized( 25, -5, 0 );
            ActionHandler.initThread = null;
        }
        catch (Throwable t) {
            // Passes any Throwable on unchanged, checked or not.
            throw rethrow(t);
        }
    }

    /**
     * Returns to state 0, so the next accessor call reruns staticInit and restores callState 1 and
     * a new instance.
     */
    public static void staticCleanup() {
        ActionHandler.isNokia = false;
        ActionHandler.callState = 0;
        ActionHandler.instance = null;

        ActionHandler.initState = 0;
        ActionHandler.initThread = null;
    }

    // throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
        throw (T) thrown;
    }
}
