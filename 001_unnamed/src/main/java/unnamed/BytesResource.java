package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BytesResource extends Resource {
	
	private String path = null;
	private byte[] data = null;
	
	public BytesResource(String path, boolean aimmediate) {
		if ((path == null) || (path.equals(""))) {
			throw new NullPointerException("Path may not be null or empty for a BytesResource");
		}
		setId(0);
		this.path = path;
		if (aimmediate) {
			onLoad();
		}
	}
	
	public final synchronized void onLoad() {
		InputStream input = null;
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int data;
			input = this.getClass().getResourceAsStream(path);
			while ((data = input.read()) != -1) {
				output.write(data);
			} 
			this.data = output.toByteArray();
			setId(2);
		} catch (IOException ioe) {
			setId(0);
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
		if (getId() != 1) {
			if (getId() == 2) {
				setId(0);
				this.data = null;
			}
		}
	}

}
