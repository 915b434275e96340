package app.locale;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads length bytes of a stream on its own thread into a buffer; readByte and read take them in
 * order, waiting while the thread is behind.
 */
public final class ChunkReader implements Runnable {

	private static final int CHUNK = 256;

	// true: readers wait until all length bytes are in; false: they take each byte once it is in
	public boolean prefetch;
	public int length;

	private final InputStream in;
	private byte[] buffer;
	private int filled;
	private int position;
	private boolean running;

	public ChunkReader( InputStream in ) {
		this.in = in;
	}

	public synchronized void open() {
		buffer = null;
		filled = 0;
		position = 0;
		running = true;
	}

	public void run() {
		byte[] data = new byte[length];
		synchronized ( this ) {
			buffer = data;
		}
		try {
			while ( isRunning() && filled < length ) {
				int count = in.read( data, filled, Math.min( CHUNK, length - filled ) );
				if ( count < 0 )
					break;
				synchronized ( this ) {
					filled += count;
					notifyAll();
				}
			}
		}
		catch ( IOException e ) {
		}
		finish();
	}

	// the next byte, 0 to 255, or -1 once the stream has no more
	public synchronized int readByte() {
		waitFor( 1 );
		return position < filled ? buffer[position++] & 0xFF : -1;
	}

	// fills the array as far as the stream goes; returns the count taken
	public synchronized int read( byte[] into ) {
		waitFor( into.length );
		int count = Math.min( into.length, filled - position );
		if ( count <= 0 )
			return 0;
		System.arraycopy( buffer, position, into, 0, count );
		position += count;
		return count;
	}

	public synchronized void finish() {
		running = false;
		notifyAll();
	}

	private synchronized boolean isRunning() {
		return running;
	}

	private void waitFor( int count ) {
		while ( running && ( prefetch ? filled < length : filled - position < count ) ) {
			try {
				wait();
			}
			catch ( InterruptedException e ) {
			}
		}
	}

	public static void $bckh_a_ChunkReader$cleanup() {
	}
}
