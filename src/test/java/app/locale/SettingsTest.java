/*
 * Checks that SettingsStore keeps its fields across a restart. The first test sets each field,
 * exits so that the settings are written to the propertiesus store, and starts with false to load
 * them back. The other tests check that setUserKeyAndSave writes a record only for a new key, and
 * that a screen height of 177 changes the default orientation.
 */
package app.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

public class SettingsTest {

	@After
	public void exit() throws Exception {
		Emulator.exit();
	}

	@Test
	public void everyFieldComesBackAfterExitAndTheNextStart() throws Exception {
		Emulator.start( true );
		SettingsStore.setMode( (byte) 4 );
		SettingsStore.setSoundEnabled( true );
		SettingsStore.setMusicEnabled( true );
		SettingsStore.setTouchEnabled( false );
		SettingsStore.setFullscreen( true );
		SettingsStore.setVibrate( false );
		SettingsStore.setVolume( (byte) 5 );
		SettingsStore.setBrightness( (byte) 6 );
		SettingsStore.setSpeed( (byte) 7 );
		SettingsStore.setDifficulty( (byte) 8 );
		SettingsStore.setLevel( (byte) 9 );
		SettingsStore.setLanguage( (byte) 10 );
		SettingsStore.setOrientation( (byte) 11 );
		SettingsStore.setStartTime( 1000L );
		SettingsStore.setLastSyncTime( 2000L );
		SettingsStore.setTotalScore( 3000L );
		SettingsStore.setPlayerName( "Ann" );
		SettingsStore.setAccountName( "ann01" );
		SettingsStore.setUserKey( "key" );
		SettingsStore.setEmailAddress( "ann@example.org" );
		SettingsStore.setPhoneNumber( "5550123" );
		SettingsStore.setBackupEmail( "backup@example.org" );
		SettingsStore.setTheme( (byte) 12 );
		SettingsStore.setQuality( (byte) 13 );
		SettingsStore.setMiscFlags( (byte) 1 );
		SettingsStore.setExtraData( "extra" );
		ServerSession.setServerTime( 4000L );
		// One entry's secret holds a space and the other's is empty; both must survive the round
		// trip.
		SettingsStore.putEntry( "mail", "ann", "secret pw" );
		SettingsStore.putEntry( "bank", "12345678", "" );

		Emulator.exit();
		// Cleared between the runs so that the 4000 seen after the restart is the value load read.
		ServerSession.setServerTime( 0 );
		Emulator.start( false );
		assertTrue( SettingsStore.getLoaded() );
		assertEquals( 4, SettingsStore.getMode() );
		assertTrue( SettingsStore.getSoundEnabled() && SettingsStore.getMusicEnabled() && SettingsStore.getFullscreen() );
		assertFalse( SettingsStore.getTouchEnabled() || SettingsStore.getVibrate() );
		// Collected into one array so that a single assert compares all ten bytes with the values
		// set above.
		byte[] bytes = { SettingsStore.getVolume(), SettingsStore.getBrightness(), SettingsStore.getSpeed(),
				SettingsStore.getDifficulty(), SettingsStore.getLevel(), SettingsStore.getLanguage(),
				SettingsStore.getOrientation(), SettingsStore.getTheme(), SettingsStore.getQuality(), SettingsStore.getMiscFlags() };
		assertEquals( "[5, 6, 7, 8, 9, 10, 11, 12, 13, 1]", java.util.Arrays.toString( bytes ) );
		assertEquals( 1000L, SettingsStore.getStartTime() );
		assertEquals( 2000L, SettingsStore.getLastSyncTime() );
		assertEquals( 3000L, SettingsStore.getTotalScore() );
		assertEquals( 4000L, ServerSession.getServerTime() );
		// The strings are joined with spaces so that one assert covers all seven.
		assertEquals( "Ann ann01 key ann@example.org 5550123 backup@example.org extra",
				SettingsStore.getPlayerName() + " " + SettingsStore.getAccountName() + " " + SettingsStore.getUserKey() + " "
						+ SettingsStore.getEmailAddress() + " " + SettingsStore.getPhoneNumber() + " "
						+ SettingsStore.getBackupEmail() + " " + SettingsStore.getExtraData() );
		assertTrue( SettingsStore.hasEntry( "mail" ) );
		assertFalse( SettingsStore.hasEntry( "shop" ) );
		assertEquals( "ann", SettingsStore.getEntry( "mail" ).name );
		assertEquals( "secret pw", SettingsStore.getEntry( "mail" ).secret );
		assertEquals( "12345678", SettingsStore.getEntry( "bank" ).name );
		assertEquals( "", SettingsStore.getEntry( "bank" ).secret );
	}

	@Test
	public void userKeyIsSavedOnlyWhenItChanges() throws Exception {
		Emulator.start( true );
		// A fresh start's user key is string 104, so saving that value again changes nothing and
		// writes no record.
		assertEquals( Strings.getString( 104 ), SettingsStore.getUserKey() );
		SettingsStore.setUserKeyAndSave( Strings.getString( 104 ) );
		assertEquals( 0, records() );
		SettingsStore.setUserKeyAndSave( "other" );
		assertEquals( 1, records() );
	}

	private static int records() throws Exception {
		// The store is opened without create, so it must already exist. After a fresh start it
		// exists with no records.
		RecordStore store = RecordStore.openRecordStore( "propertiesus", false );
		int count = store.getNumRecords();
		store.closeRecordStore();
		return count;
	}

	@Test
	public void tallScreenDefaults() throws Exception {
		Emulator.start( true );
		assertEquals( 1, SettingsStore.getOrientation() );
		// With the screen height at 177, a reload picks orientation 3 instead of 1, while sound
		// stays enabled.
		THJava.getInstance().getCanvas().screenHeight = 177;
		SettingsStore.reset();
		SettingsStore.load();
		assertEquals( 3, SettingsStore.getOrientation() );
		assertTrue( SettingsStore.getSoundEnabled() );
	}
}
