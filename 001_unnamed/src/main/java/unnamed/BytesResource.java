package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BytesResource extends Resource {
	
	private String path = null;
	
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
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int data;
			InputStream input = this.getClass().getResourceAsStream(path);
			while ((data = input.read()) != -1) {
				output.write(data);
			} 
			output.toByteArray();
			setId(2);
		} catch (IOException ioe) {
			setId(0);
		}
	}
	
	public final synchronized void onUnload() {
		if (getId() != 1) {
			if (getId() == 2) {
				setId(0);
			}
		}
	}

}
