package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class StreamUtil
{
	private StreamUtil()
	{
	}

	// Copies what is left of the input to the output.
	public static void copy(InputStream input, OutputStream output) throws IOException
	{
		// Copies in 1024-byte chunks. Neither stream is closed here; the caller keeps ownership of
		// both.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = input.read(buffer)) != -1)
			output.write(buffer, 0, read);
		output.flush();
	}
}
