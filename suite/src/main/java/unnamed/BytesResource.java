/*
 * Loads a classpath resource fully into a byte array, setting state 2 after a successful read and
 * state 0 after an IOException or an unload.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BytesResource extends Resource {
	
	private String path = null;
	private byte[] data = null;
	
	public BytesResource(String path, boolean immediate) {
		// An empty path is rejected with the same NullPointerException as a null one.
		if ((path == null) || (path.equals(""))) {
			throw new NullPointerException("Path may not be null or empty for a BytesResource");
		}
		setState(0);
		this.path = path;
		if (immediate) {
			onLoad();
		}
	}
	
	public final synchronized void onLoad() {
		InputStream input = null;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int read;
			input = this.getClass().getResourceAsStream(path);
			// Copies one byte at a time until read returns -1 at the end of the stream.
			while ((read = input.read()) != -1) {
				output.write(read);
			} 
			this.data = output.toByteArray();
			setState(2);
		} catch (IOException ioe) {
			setState(0);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException ioe) {
			}
		}
	}
	
	public final synchronized void onUnload() {
		// State 1 leaves the data untouched; only state 2 clears it.
		if (getState() != 1) {
			if (getState() == 2) {
				setState(0);
				this.data = null;
			}
		}
	}

}
