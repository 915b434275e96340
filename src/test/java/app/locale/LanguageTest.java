/*
 * Builds language packs by hand, saves one through Strings.saveLanguage and reads it back both at
 * once and after a restart. It also writes a version 3 header straight into the Languages store to
 * see the next start keep the English strings. Last, it feeds ChunkReader a stream that blocks on
 * every byte and checks that its reads wait for late bytes.
 */
package app.locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

public class LanguageTest {

	/**
	 * The Ä takes more than one byte. The first test checks that the encoded length needs two
	 * seven-bit groups, which means 129 to 256 bytes.
	 */
	private static final String LONG = "Ä long label that takes more than one hundred and twenty-seven bytes, "
			+ "so that its length is stored in two groups of seven bits each.";

	@After
	public void exit() throws Exception {
		Emulator.exit();
	}

	// a pack: the count, then each string, every length in 7-bit groups ending with the high bit
	private static byte[] pack( String[] strings ) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeLength( out, strings.length );
		for ( int i = 0; i < strings.length; i++ ) {
			// Null slots become empty strings, whose length is the single byte 0x80.
			byte[] data = ByteEncoder.encode( strings[i] == null ? "" : strings[i] );
			writeLength( out, data.length );
			out.write( data );
		}
		return out.toByteArray();
	}

	/**
	 * For 300, the count in the first test, this writes 2 (300 >> 7) and then 44 | 0x80 = 0xAC.
	 * Lengths up to 127 take just the second byte.
	 */
	private static void writeLength( ByteArrayOutputStream out, int length ) {
		if ( length > 127 )
			out.write( length >> 7 );
		out.write( ( length & 0x7F ) | 0x80 );
	}

	@Test
	public void packIsSavedReadAndReadAgainAtTheNextStart() throws Exception {
		Emulator.start( true );
		assertEquals( "Cancel", Strings.getString( 20 ) );
		assertEquals( "", Strings.getString( 117 ) );
		assertEquals( "", Strings.getString( 5000 ) );
		String[] strings = new String[300];
		strings[20] = "Abbrechen";
		strings[58] = "Größe";
		strings[104] = LONG;
		assertEquals( 2, ( ByteEncoder.encode( LONG ).length + 127 ) >> 7 );

		// Slot 18, left null in the pack, now gives "" instead of the English "Exit".
		Strings.saveLanguage( pack( strings ), 7, (byte) 3 );
		assertEquals( "Abbrechen", Strings.getString( 20 ) );
		assertEquals( "Größe", Strings.getString( 58 ) );
		assertEquals( LONG, Strings.getString( 104 ) );
		assertEquals( "", Strings.getString( 18 ) );
		assertEquals( 4, SettingsStore.getFlags() & 4 );

		Emulator.exit();
		Emulator.start( false );
		// The version, language id 7 and flags 3 come back from the stored header after the
		// restart.
		assertEquals( 4, Strings.getVersion() );
		assertEquals( 7, Strings.getLanguageId() );
		assertEquals( 3, Strings.getFlags() );
		assertEquals( "Größe", Strings.getString( 58 ) );
		assertEquals( LONG, Strings.getString( 104 ) );
	}

	@Test
	public void headerOfAnotherVersionFallsBackToEnglish() throws Exception {
		Emulator.start( true );
		SettingsStore.setFlags( (byte) 4 );
		Emulator.exit();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( header );
		// The header record holds the version int 3, the language id int 7 and the flags byte 0.
		// The pack goes in as the second record.
		out.writeInt( 3 );
		out.writeInt( 7 );
		out.writeByte( 0 );
		byte[] pack = pack( new String[] { "Alt" } );
		RecordStore store = RecordStore.openRecordStore( "Languages", true );
		store.addRecord( header.toByteArray(), 0, header.size() );
		store.addRecord( pack, 0, pack.length );
		store.closeRecordStore();

		Emulator.start( false );
		assertEquals( 3, Strings.getVersion() );
		// The pack fills only slot 0, so "BOLT" at 58 shows the English table was kept.
		assertEquals( "BOLT", Strings.getString( 58 ) );
		assertEquals( 0, SettingsStore.getFlags() & 4 );
	}

	@Test
	public void chunkReaderWaitsForTheBytesItIsBehindOn() throws Exception {
		final LinkedBlockingQueue<Integer> bytes = new LinkedBlockingQueue<Integer>();
		ChunkReader reader = new ChunkReader( new InputStream() {
			public int read() {
				try {
					return bytes.take();
				}
				catch ( InterruptedException e ) {
					return -1;
				}
			}

			// one byte a call, as a slow stream gives them
			public int read( byte[] into, int offset, int length ) {
				into[offset] = (byte) read();
				return 1;
			}
		} );
		reader.open();
		// Four bytes in all; after them readByte gives -1.
		reader.length = 4;
		new Thread( reader ).start();
		bytes.put( 0x81 );
		assertEquals( 0x81, reader.readByte() );
		new Thread( () -> {
			try {
				Thread.sleep( 200 );
				for ( int b = 2; b <= 4; b++ )
					bytes.put( b );
			}
			catch ( InterruptedException e ) {
			}
		} ).start();
		byte[] rest = new byte[3];
		// read waits for all three late bytes rather than returning a short count.
		assertEquals( 3, reader.read( rest ) );
		assertArrayEquals( new byte[] { 2, 3, 4 }, rest );
		assertEquals( -1, reader.readByte() );
		reader.finish();
	}
}
