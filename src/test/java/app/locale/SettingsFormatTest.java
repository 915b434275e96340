/*
 * Each test writes one hand-built record in an older layout into the propertiesus store and runs
 * SettingsStore.load on it. The stored format number and the layout are passed separately, so a
 * record laid out as format 0 can carry 7. From layout 2 on, an int hash precedes every string. A
 * hash that is not the string's hashCode leaves that field at its fallback.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Older settings records, and strings whose hash does not match, as load reads them.
 */
public class SettingsFormatTest {

	@Before
	public void start() throws Exception {
		Emulator.start( true );
		// Cleared so that each test sees only the resets that load asks for.
		SaveData.resetScores = SaveData.resetReplays = SaveData.resetProgress = false;
		// Zero, so a server time read from the record shows. Format 1 has none and leaves it at 0.
		ServerSession.setServerTime( 0 );
	}

	@After
	public void exit() throws Exception {
		Emulator.exit();
	}

	// A record as format `layout` wrote it, headed by `stored`; every string is `text` behind `hash`.
	private static void load( int stored, int layout, String text, int hash ) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( bytes );
		out.writeInt( stored );
		// Format 1 stores the mode as a boolean; the other layouts store it as a byte, here 4.
		if ( layout == 1 )
			out.writeBoolean( true ); // mode
		else
			out.writeByte( 4 );
		out.write( new byte[] { 1, 1, 1, 1, 0, 5, 6, 7 } ); // sound to vibrate, volume, brightness, speed
		if ( layout > 1 )
			out.writeByte( 8 ); // difficulty
		if ( layout > 2 )
			out.write( new byte[] { 9, 10 } ); // level, language
		out.writeByte( 11 ); // orientation
		out.writeLong( 1 );
		out.writeLong( 2 );
		out.writeLong( 3 );
		for ( int i = 0; i < ( layout > 1 ? 6 : 5 ); i++ )
			writeString( out, layout, text, hash );
		if ( layout > 1 )
			out.writeByte( 0 ); // options: the first value of an entry is a plain string
		if ( layout > 2 )
			out.writeLong( 4000L ); // server time
		out.write( new byte[] { 12, 13, 1 } ); // theme, quality, misc flags
		out.writeInt( 1 );
		writeString( out, layout, text, hash ); // the entry's key and first value
		writeString( out, layout, text, hash );
		// Eight bytes, "pw" padded with spaces, are enciphered in place by UiUtil.teaCipher and
		// written after their length. load gives back "pw" without the spaces.
		byte[] secret = "pw      ".getBytes();
		UiUtil.teaCipher( secret, 0, 8, secret, 0, true );
		out.writeInt( 8 );
		out.write( secret );
		writeString( out, layout, text, hash ); // extra data
		// Deleting the store first leaves the new record as its only one.
		RecordStore.deleteRecordStore( "propertiesus" );
		RecordStore store = RecordStore.openRecordStore( "propertiesus", true );
		store.addRecord( bytes.toByteArray(), 0, bytes.size() );
		store.closeRecordStore();
		// reset comes before load so that load runs again, on this record.
		SettingsStore.reset();
		SettingsStore.load();
	}

	private static void writeString( DataOutputStream out, int layout, String text, int hash ) throws Exception {
		if ( layout > 1 )
			out.writeInt( hash );
		out.writeUTF( text );
	}

	@Test
	public void format1ReadsModeAsABooleanAndStringsWithoutHashes() throws Exception {
		load( 1, 1, "ann", 0 );
		assertTrue( SettingsStore.getLoaded() );
		// The boolean true written for the mode reads back as mode 0.
		assertEquals( 0, SettingsStore.getMode() );
		assertEquals( 7, SettingsStore.getSpeed() );
		assertEquals( 2, SettingsStore.getDifficulty() ); // not in format 1: the default stays
		assertEquals( 11, SettingsStore.getOrientation() );
		assertEquals( "ann", SettingsStore.getPlayerName() );
		assertEquals( "ann", SettingsStore.getExtraData() );
		assertEquals( 0, SettingsStore.getOptions() );
		assertEquals( 0, ServerSession.getServerTime() );
		assertEquals( "ann", SettingsStore.getEntry( "ann" ).name );
		assertEquals( "pw", SettingsStore.getEntry( "ann" ).secret );
		assertEquals( 1, SettingsStore.getFlags() & 1 );
		assertTrue( SaveData.resetScores && SaveData.resetReplays && SaveData.resetProgress );
	}

	@Test
	public void format3AsksForResetsAndAStringWithAWrongHashKeepsItsFallback() throws Exception {
		load( 3, 3, "ann", "ann".hashCode() );
		assertTrue( SettingsStore.getLoaded() );
		assertEquals( 8, SettingsStore.getDifficulty() );
		assertEquals( 9, SettingsStore.getLevel() );
		assertEquals( "ann", SettingsStore.getBackupEmail() );
		assertEquals( 4000L, ServerSession.getServerTime() );
		assertTrue( SaveData.resetScores && SaveData.resetReplays && SaveData.resetProgress );

		// A hash of 1 does not match "ann". The name becomes "", the user key becomes string 104
		// and the entry's key becomes "", so the lookup uses "".
		load( 3, 3, "ann", 1 );
		assertEquals( "", SettingsStore.getPlayerName() );
		assertEquals( Strings.getString( 104 ), SettingsStore.getUserKey() );
		assertEquals( "", SettingsStore.getEntry( "" ).name );
	}

	@Test
	public void format4SetsFlag1AndAsksForNoReset() throws Exception {
		load( 4, 4, "ann", "ann".hashCode() );
		assertTrue( SettingsStore.getLoaded() );
		assertEquals( 1, SettingsStore.getFlags() & 1 );
		// Format 4, unlike formats 1 and 3, asks for none of the three resets.
		assertFalse( SaveData.resetScores || SaveData.resetReplays || SaveData.resetProgress );
		assertEquals( 0, SettingsStore.getLanguage() ); // below 5 on a touch build with pointer events
	}

	@Test
	public void formatAbove5IsReadAs0() throws Exception {
		load( 7, 0, "ann", 0 );
		assertTrue( SettingsStore.getLoaded() );
		// The stored 7 is read as format 0, with the mode byte 4 and flag 1 as checked below.
		assertEquals( 0, SettingsStore.getFormatVersion() );
		assertEquals( 1, SettingsStore.getFlags() & 1 );
		assertEquals( 4, SettingsStore.getMode() );
		assertEquals( "", SettingsStore.getPlayerName() ); // no hash stored: compared against 0
		assertEquals( 11, SettingsStore.getOrientation() );
	}
}
