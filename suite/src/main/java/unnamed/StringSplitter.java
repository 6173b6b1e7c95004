/*
 * Splits a string into a Vector of lines at a separator character, at widths measured with a Font,
 * or both. Both public methods delegate to one private split routine, and neither reads maxRows.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class StringSplitter
{
	private StringSplitter() {
	}
	
	public static Vector splitByChar(final String text, final int maxRows)
	{
		// Splits on ';' with no width measuring: "a;b;" gives "a" and "b", with no empty last
		// part.
		return split(text, ';', null, 0);
	}

	public static Vector wrapText(final String text, final int maxRows, final Font font, final int maxWidth)
	{
		return split(text, '\n', font, maxWidth);
	}

	private static Vector split(String s, int separator, Font font, int textWidth)
	{
		final Vector result = new Vector();
		// A null string gives an empty Vector, while an empty string gives a Vector with one empty
		// element.
		if (s == null)
		{
			return result;
		}
		final int stringLength = s.length();
		if (stringLength == 0)
		{
			result.addElement("");
			return result;
		}

		boolean measureWidth = font != null && textWidth > 0;
		boolean splitOnSeparator = separator != -1;
		int nextSpace = -1;
		int nextSeparator = -1;
		int singleWordLength = 0;
		int end = 0;

		if ( measureWidth || splitOnSeparator )
		{
			int start = 0;
			// each part ends before a separator or space, which is skipped by the loop increment
			for (; start < stringLength; start++)
			{
				if (splitOnSeparator && nextSeparator < start)
				{
					nextSeparator = s.indexOf(separator, start);
					if (nextSeparator == -1)
					{
						splitOnSeparator = false;
					}
				}

				if (measureWidth)
				{
					nextSpace = s.indexOf(' ', start);
					if (nextSpace != -1)
					{
						singleWordLength = font.substringWidth(s, start, nextSpace - start);
					}
				}

				if ((nextSeparator == -1) && (nextSpace == -1))
				{
					result.addElement(s.substring(start));
					start = stringLength;
				}
				else if (splitOnSeparator && ((nextSpace == -1) || nextSeparator < nextSpace))
				{
					result.addElement(s.substring(start, nextSeparator));
					start = nextSeparator;
				}
				else if (measureWidth && singleWordLength > textWidth)
				{
					// A first word wider than the limit gets a line of its own instead of being
					// broken.
					result.addElement(s.substring(start, nextSpace));
					start = nextSpace;
				}
				else if (measureWidth)
				{
					// Greedily extends the line word by word until the next word would pass the
					// limit or a separator is reached, e.g. "aa bb cc", where "aa bb" fits but all
					// three don't, gives "aa bb" and then "cc".
					boolean done = false;
					while (!done)
					{
						end = nextSpace;
						nextSpace = s.indexOf(' ', nextSpace + 1);
						if (nextSpace == -1)
						{
							nextSpace = stringLength;
							done = true;
						}
						if (splitOnSeparator && nextSeparator < nextSpace)
						{
							nextSpace = nextSeparator;
							done = true;
						}
						singleWordLength = font.substringWidth(s, start, nextSpace - start);

						if (singleWordLength > textWidth)
						{
							done = true;
						}
						else
						{
							end = nextSpace;
						}
					}
					result.addElement(s.substring(start, end));
					start = end;
				}
				else 
				{
					start = stringLength;
				}
			}
		}
		else
		{
			result.addElement(s);
		}
		return result;
	}

}
