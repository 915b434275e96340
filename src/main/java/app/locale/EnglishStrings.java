/*
 * Supplies built-in English text for the shared string table. fillDefaults writes encoded phrases
 * into fixed slots, and Strings.loadFromStore calls it whenever no stored pack with version 4 can
 * be loaded.
 */
package app.locale;

public final class EnglishStrings extends Strings {
	
	/**
	 * super() runs the Strings constructor, which calls Strings.ensureInit.
	 */
	EnglishStrings () {
		super();
	}

	/**
	 * Overwrites only the listed indexes; every other slot keeps what it held before. It does not
	 * call ensureInit itself, so the table must already exist with at least 241 slots, as the
	 * 299-slot table from staticInit does. Each text is stored encoded, and getString decodes it
	 * again with ByteEncoder.decode.
	 */
	public static void fillDefaults() {
		strings[6] = ByteEncoder.encode( "Saved Pages.." );
		strings[18] = ByteEncoder.encode( "Exit" );
		strings[19] = ByteEncoder.encode( "Menu" );
		strings[20] = ByteEncoder.encode( "Cancel" );
		strings[26] = ByteEncoder.encode( "Back" );
		strings[27] = ByteEncoder.encode( "Stop" );
		strings[29] = ByteEncoder.encode( "Close" );
		strings[30] = ByteEncoder.encode( "Favorites" );
		strings[45] = ByteEncoder.encode( "Select" );
		strings[46] = ByteEncoder.encode( "Delete" );
		strings[47] = ByteEncoder.encode( "Delete All" );
		strings[48] = ByteEncoder.encode( "OK" );
		strings[51] = ByteEncoder.encode( "Save" );
		strings[52] = ByteEncoder.encode( "Error" );
		strings[53] = ByteEncoder.encode( "Internet not available. Check network services." );
		strings[54] = ByteEncoder.encode( "Network access is disabled. Check security settings." );
		strings[55] = ByteEncoder.encode( "BOLT is not connected. Select Ok to establish your BOLT session." );
		strings[56] = ByteEncoder.encode( "Sorry, due to connectivity problems, the last command could not be completed. " );
		strings[58] = ByteEncoder.encode( "BOLT" );
		strings[59] = ByteEncoder.encode( "Enter URL" );
		strings[62] = ByteEncoder.encode( "Edit " );
		strings[79] = ByteEncoder.encode( "Clear All" );
		strings[80] = ByteEncoder.encode( "History" );
		strings[99] = ByteEncoder.encode( "Clear" );
		strings[104] = ByteEncoder.encode( "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.8.0.5) Gecko/20060719" );
		strings[105] = ByteEncoder.encode( "Nokia3250/2.0 (3.21) SymbianOS/9.1 Series60/3.0 Profile/MIDP-2.0 Configuration/CLDC-1.1" );

		strings[110] = ByteEncoder.encode( "Feeds" );
		strings[115] = ByteEncoder.encode( "Search" );
		strings[116] = ByteEncoder.encode( "Tell a Friend" );

		strings[127] = ByteEncoder.encode( "Add Info" );
		// Slot 128 also labels the OK command of the message form that ActionHandler.dialOrMessage
		// builds.
		strings[128] = ByteEncoder.encode( "Send" );

		strings[136] = ByteEncoder.encode( "Find in Page" );

		strings[145] = ByteEncoder.encode( "Yes" );
		strings[146] = ByteEncoder.encode( "No" );

		strings[240] = ByteEncoder.encode( "Loading" );
		strings[150] = ByteEncoder.encode( "Loading..." );
		strings[158] = ByteEncoder.encode( "Accept" );
		
		strings[40] = ByteEncoder.encode("");
		strings[202] = ByteEncoder.encode("Today");
		strings[203] = ByteEncoder.encode("Older");		
	}

}
