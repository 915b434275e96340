/*
 * Holds the UI text as one encoded byte array per string id, read through getString. The table is
 * filled either from a language pack stored in the Languages record store or from EnglishStrings
 * defaults. saveLanguage stores a new pack and loads it at once, while loadFromStore reloads the
 * stored one. Both parse the pack with a ChunkReader running on its own thread, with readLength
 * and readChunk pulling bytes from it. The header fields, the table and the reader are static
 * state that ensureInit creates and staticCleanup resets.
 */
package app.locale;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

import app.AppRuntime;

public class Strings {

	// header of the stored language pack
	public static int version;
	/**
	 * -1 after staticInit until a pack header is read.
	 */
	public static int languageId;
	/**
	 * Non-null only while a pack is loading, because loadStrings sets it back to null at the end.
	 */
	private static ChunkReader reader; // stream parser for current
	                                   // language
	static byte[][] strings;

	Strings () {
		ensureInit();
	}

	/**
	 * Any lookup failure, such as an id outside the table, is swallowed and returned as the empty
	 * string.
	 */
	public static String getString( int id ) {
		ensureInit();
		String ret = null;
		try {
			if ( strings != null )
				ret = ByteEncoder.decode( strings[id] );
		}
		catch ( Exception e ) {
		}
		if ( ret == null )
			ret = ""; // never return null
		return ret;
	}

	private static byte[] readChunk() {
		// Each string is a length in readLength's format, followed by that many bytes.
		byte[] chunk = new byte[readLength()];
		reader.read( chunk );
		return chunk;
	}

	/**
	 * Pack layout: a string count, then each string as a length plus its bytes. The existing table
	 * is reused when the count equals its length and replaced otherwise, and slots are filled from
	 * index 0 in order. The reader thread starts before any byte is pulled.
	 */
	private static void loadStrings( int streamLength ) {
		reader.open();
		reader.length = streamLength;
		Thread t = new Thread( reader );
		t.start();
		int stringCount = readLength();
		if ( strings == null || stringCount != strings.length )
			strings = new byte[stringCount][];
		for ( int i = 0; i < stringCount; i++ )
			strings[i] = readChunk();
		reader.finish();
		reader = null;
	} // :loadStrings()

	// reads a length stored in 7-bit groups; the group with the high bit set is the last
	private static int readLength() {
		int ret = 0;
		int bits;
		do {
			bits = reader.readByte();
			// Groups come most significant first. Example: bytes 0x01 then 0x85 give 1, then (1 <<
			// 7) | 5 = 133. The single byte 0x83 gives 3.
			ret = ( ret << 7 ) | ( bits & 0x7F );
		} while ( ( bits & 0x80 ) == 0 );
		return ret;
	}

	/**
	 * Flags byte from the pack header, kept apart from SettingsStore's flags.
	 */
	public static byte flags;

	public static final byte getFlags() {
		Strings.ensureInit();
		return Strings.flags;
	} // getFlags

	public static final void setFlags( final byte flagsValue ) {
		Strings.ensureInit();
		Strings.flags = flagsValue;
	} // setFlags

	/**
	 * Record 1 holds the header (int version, int languageId, byte flags) and record 2 holds the
	 * pack. The pack is used only when both records exist and the version is 4. Otherwise, or on
	 * any exception, English defaults are filled and bit value 4 is cleared in SettingsStore
	 * flags.
	 */
	public static void loadFromStore() {
		ensureInit();
		RecordStore langs = null;
		try {
			langs = AppRuntime.openRecordStore( "Languages", true, -5, 0 );
			if ( langs.getNumRecords() > 1 ) {
				DataInputStream din;
				din = new DataInputStream( new ByteArrayInputStream(
						langs.getRecord( 1 ) ) );
				version = din.readInt();
				languageId = din.readInt();

				// load flags
				flags = din.readByte();
				din.close();

				// now load strings
				if ( version == 4 ) {
				
				byte[] data = langs.getRecord( 2 );
				reader = new ChunkReader( new ByteArrayInputStream( data ) );
				reader.prefetch = false;
				Strings.loadStrings( data.length );
				THJava.getMidlet().refreshUi();
				} else {
					EnglishStrings.fillDefaults();
					THJava.getMidlet().refreshUi();
					SettingsStore.setFlags((byte) (SettingsStore.getFlags() & ~4));
				}
			}
			else { // restore English 
				EnglishStrings.fillDefaults();
				THJava.getMidlet().refreshUi();
				SettingsStore.setFlags((byte) (SettingsStore.getFlags() & ~4));
			}
		}
		catch ( Exception ee ) {
			// This failure path fills defaults but, unlike the other two, does not refresh the UI.
			EnglishStrings.fillDefaults();
			SettingsStore.setFlags((byte) (SettingsStore.getFlags() & ~4));
		}
		try {
			if ( langs != null )
				langs.closeRecordStore();
		}
		catch ( Exception ee ) {
		}
	} // loadFromStore

	/**
	 * Deleting the store first means the two records added below get ids 1 and 2, which are the
	 * ids loadFromStore reads.
	 */
	public static void saveLanguage( byte[] newLanguagePack, int localeId,
			byte langFlags ) {
		ensureInit();
		// save new language as language record 2
		RecordStore langs = null;

		try {
			// Any exception here, such as the store not existing yet, is ignored.
			AppRuntime.deleteRecordStore("Languages", -5, 0);
		}
		catch ( Exception ee ) {
		}
		try {
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream( 32 );
			DataOutputStream dout = new DataOutputStream( bos );
			dout.writeInt( 4 );
			dout.writeInt( localeId );
			dout.writeByte( langFlags );
			dout.flush();
			langs = AppRuntime.openRecordStore( "Languages", true, -5, 0 );

			int space = langs.getSizeAvailable();
		    // Needs the pack size plus 100 bytes of slack, minus the free space. Example: a
		    // 5000-byte pack with 3000 bytes free asks ensureSpace for 2100.
		    int needSpace = newLanguagePack.length  + 100 - space;

		    if (needSpace > 0)
		    {
			    THJava.ensureSpace(needSpace);
		    }				
		    
		    try
		    {
		    	langs.addRecord( bos.toByteArray(), 0, bos.size() );
		    	langs.addRecord( newLanguagePack, 0, newLanguagePack.length );
		    }
		    catch (RecordStoreFullException e)
		    {
			    // If the store is full, twice the amount is requested, the store is recreated
			    // empty and both records are added again. A second failure goes to the outer
			    // catch.
			    THJava.ensureSpace(needSpace << 1);
	    		langs.closeRecordStore();
	    		AppRuntime.deleteRecordStore("Languages", -5, 0);
	    		langs = AppRuntime.openRecordStore( "Languages", true, -5, 0 );
				langs.addRecord( bos.toByteArray(), 0, bos.size() );
				langs.addRecord( newLanguagePack, 0, newLanguagePack.length );
		    }				    
			
			langs.closeRecordStore();
			// The in-memory header changes only after both records are stored, so a failed save
			// leaves the previous language active.
			languageId = localeId;
			flags = langFlags;
			version = 4;
			
			if (Strings.reader != null)
			{
				// Ends any load that still holds a reader before a new one replaces it.
				Strings.reader.finish();
			}
			Strings.reader = new ChunkReader( new ByteArrayInputStream( newLanguagePack ) );
			Strings.reader.prefetch = false;
			Strings.loadStrings( newLanguagePack.length );
			// Bit value 4 is set here and cleared by loadFromStore whenever English defaults are
			// used.
			SettingsStore.setFlags((byte) (SettingsStore.getFlags() | 4));
			THJava.getMidlet().refreshUi();
			dout.close();
		}
		catch ( Exception ee ) {
			// The failure is dropped after the store is closed, and no defaults are loaded.
			try {
				if ( langs != null )
					langs.closeRecordStore();
			}
			catch ( Exception e ) {
			}
		}			
	}

	public static final int getVersion() {
		Strings.ensureInit();
		return Strings.version;
	} // getVersion

	public static final void setVersion( final int i ) {
		Strings.ensureInit();
		Strings.version = i;
	} // setVersion

	public static final int getLanguageId() {
		Strings.ensureInit();
		return Strings.languageId;
	} // getLanguageId

	public static final void setLanguageId( final int i ) {
		Strings.ensureInit();
		Strings.languageId = i;
	} // setLanguageId

	public static final ChunkReader getReader() {
		Strings.ensureInit();
		return Strings.reader;
	} // getReader

	public static final void setReader( final ChunkReader r ) {
		Strings.ensureInit();
		Strings.reader = r;
	} // setReader

	public static final byte[][] getStrings() {
		Strings.ensureInit();
		return Strings.strings;
	} // getStrings

	public static final void setStrings( final byte[][] s ) {
		Strings.ensureInit();
		Strings.strings = s;
	} // setStrings

	public static int initState = 0;
	public static Thread initThread = null;

	/**
	 * -1 marks that no header has been read. The table starts with 299 empty slots, so a pack of
	 * 299 strings reuses it.
	 */
	public static void staticInit() {
		Strings.version = -1;
		Strings.languageId = -1;
		Strings.strings = new byte[299][];

		Strings.flags = 0;

	}

	/**
	 * Uses the same state machine as ActionHandler.ensureInit. In state 2 it returns at once, a
	 * re-entrant call from the initialising thread returns without waiting, other threads wait on
	 * the AppRuntime lock object, and state 3 makes every later call throw.
	 */
	public static void ensureInit() {
		try {
			if (Strings.initState == 2) {
				return;
			}

			if (Strings.initThread == Thread.currentThread()) {
				return;
			}

			Object c = AppRuntime.lookupClass("bckh.a.f", -5, 0);
			synchronized(c) {
				while (Strings.initState == 1) {
					try {
						c.wait();
					}
					catch (InterruptedException ie) {
					}
				}

				if (Strings.initState == 2) {
					return;
				} else if (Strings.initState == 3) {
					throw new Exception();
				}

				Strings.initState = 1;
				Strings.initThread = Thread.currentThread();
			}

			try {
				Strings.staticInit();
			}
			catch (Exception e) {
				Strings.initState = 3;
				e.printStackTrace();
			}

			if (Strings.initState == 3) {
				synchronized(c) {
					Strings.initThread = null;
					c.notifyAll();
				}
				throw new RuntimeException();
			}

			synchronized(c) {
				Strings.initState = 2;
				c.notifyAll();
			}
			// Reported to AppRuntime only after waiters have been released.
			AppRuntime.markInitialized( 23, -5, 0 );
			Strings.initThread = null;
		}
		catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Back to state 0: strings becomes null, but the next accessor call reruns staticInit and
	 * recreates the 299-slot table.
	 */
	public static void staticCleanup() {
		Strings.version = 0;
		Strings.languageId = 0;
		Strings.reader = null;
		Strings.strings = null;
		Strings.flags = 0;

		Strings.initState = 0;
		Strings.initThread = null;
	}

	// throws any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
		throw (T) thrown;
	}
}
