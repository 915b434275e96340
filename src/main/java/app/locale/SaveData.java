package app.locale;

/**
 * The requests that the settings make of the saved game data.
 */
public final class SaveData {

	static boolean resetScores;
	static boolean resetReplays;
	static boolean resetProgress;
	static boolean compatible = true;

	public static void setResetScores( boolean value ) {
		resetScores = value;
	}

	public static void setResetReplays( boolean value ) {
		resetReplays = value;
	}

	public static void setResetProgress( boolean value ) {
		resetProgress = value;
	}

	public static void setCompatible( boolean value ) {
		compatible = value;
	}
}
