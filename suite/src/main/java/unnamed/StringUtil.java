package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * String helpers.
 */
public final class StringUtil
{
	private StringUtil()
	{
	}

	// Splits the text at each separator; empty fields are kept.
	public static Vector split(String text, char separator)
	{
		Vector fields = new Vector();
		int start = 0;
		int end;
		// "a,,b" gives "a", "", "b". A trailing separator adds a final empty field. An empty text
		// gives one empty field.
		while ((end = text.indexOf(separator, start)) != -1)
		{
			fields.addElement(text.substring(start, end));
			start = end + 1;
		}
		fields.addElement(text.substring(start));
		return fields;
	}

	// Replaces every occurrence of from in text with to.
	public static String replace(String text, String from, String to)
	{
		StringBuffer result = new StringBuffer();
		int start = 0;
		int end;
		// Matches do not overlap: replacing "aa" with "b" in "aaa" gives "ba".
		while ((end = text.indexOf(from, start)) != -1)
		{
			result.append(text.substring(start, end)).append(to);
			start = end + from.length();
		}
		return result.append(text.substring(start)).toString();
	}

	// URL-encodes a query value: unreserved characters stay, all else becomes %XX of its UTF-8 bytes.
	public static String encode(String text)
	{
		byte[] bytes;
		try
		{
			bytes = text.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Falls back to the platform default encoding if UTF-8 is not supported.
			bytes = text.getBytes();
		}
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < bytes.length; i++)
		{
			// The mask turns the signed byte into 0..255, so c >> 4 and c & 15 both index the 16
			// hex digits. A space becomes "%20".
			int c = bytes[i] & 0xFF;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) != -1)
				result.append((char) c);
			else
				result.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
		}
		return result.toString();
	}
}
