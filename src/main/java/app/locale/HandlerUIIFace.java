/*
 * Declares one no-argument entry hook, startPoint, that every implementor must provide.
 */
package app.locale;

public interface HandlerUIIFace
{
	public void startPoint ();
}
