package app.locale;

/**
 * One named pair of values kept with the settings.
 */
public final class SettingEntry {

	public final String name;
	public final String secret;

	public SettingEntry( String name, String secret, byte kind ) {
		this.name = name;
		this.secret = secret;
	}
}
