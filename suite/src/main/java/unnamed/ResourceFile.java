package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A file of "key: value" lines, such as resources.properties, a strings bundle
 * or a JAD, read from the jar or from a stream.
 */
public final class ResourceFile
{
	private Hashtable properties = new Hashtable();
	// Tried when the file is not found at the path given to load
	private String fallbackPath = null;

	public final void setFallbackPath(String path)
	{
		fallbackPath = path;
	}

	// Loads the file at the given jar path; false when it can't be read.
	public final boolean load(String path)
	{
		InputStream input = getClass().getResourceAsStream(path);
		// The fallback is tried only when the given path is not found, not when reading it fails.
		if (input == null && fallbackPath != null)
			input = getClass().getResourceAsStream(fallbackPath);
		if (input == null)
			return false;
		boolean loaded = load(input);
		try
		{
			// A close failure is ignored; the result depends only on the read.
			input.close();
		}
		catch (IOException e)
		{
		}
		return loaded;
	}

	// Reads the lines of the stream; false when it can't be read.
	public final boolean load(InputStream input)
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		String text;
		try
		{
			StreamUtil.copy(input, data);
			text = new String(data.toByteArray(), "UTF-8");
		}
		catch (IOException e)
		{
			Log.logWithLevel("IOException in ResourceFile.load(): " + e.getMessage(), (byte) 2);
			return false;
		}
		// The file is split on '\n' only; the trim below also removes a trailing '\r' from CRLF
		// lines.
		Vector lines = StringUtil.split(text, '\n');
		for (int i = 0; i < lines.size(); i++)
		{
			String line = (String) lines.elementAt(i);
			int colon = line.indexOf(':');
			// Lines without a colon, or with an empty key before it, are skipped. Only the first
			// colon splits, so "time: 12:30" gives the value "12:30".
			if (colon > 0)
			{
				String key = line.substring(0, colon).trim();
				// A repeated key keeps the value of its last line.
				properties.put(key, new Property(key, line.substring(colon + 1).trim()));
			}
		}
		return true;
	}

	public final Property getProperty(String key)
	{
		return (Property) properties.get(key);
	}

	public final void close()
	{
		properties.clear();
	}
}
