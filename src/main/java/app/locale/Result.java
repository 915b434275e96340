package app.locale;

/**
 * The result that a Callback receives.
 */
public class Result {
}
