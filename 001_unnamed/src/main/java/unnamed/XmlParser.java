package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The XML pull parser that XmlMenuParser drives, over kXML's KXmlParser.
 * Event types: 1 end of document, 2 start tag, 3 end tag; whitespace
 * between tags is skipped.
 */
public final class XmlParser
{
	private final KXmlParser parser = new KXmlParser();

	public final void parse(InputStream input, String encoding) throws XmlParseException
	{
		try
		{
			parser.setInput(input, encoding);
		}
		catch (XmlPullParserException e)
		{
			throw new XmlParseException("Cannot read the XML", this, e);
		}
	}

	// Moves to the next event, passing over whitespace between tags.
	public final int next() throws IOException, XmlParseException
	{
		try
		{
			int type = parser.next();
			while (type == KXmlParser.TEXT && parser.isWhitespace())
				type = parser.next();
			return type;
		}
		catch (XmlPullParserException e)
		{
			throw new XmlParseException(e.getMessage(), this, e);
		}
	}

	public final void require(int type, String namespace, String name) throws IOException, XmlParseException
	{
		try
		{
			parser.require(type, namespace, name);
		}
		catch (XmlPullParserException e)
		{
			throw new XmlParseException(e.getMessage(), this, e);
		}
	}

	public final String getName()
	{
		return parser.getName();
	}

	// Reads the text of the current element; the parser is then on its end tag.
	public final String nextText() throws IOException, XmlParseException
	{
		try
		{
			return parser.nextText();
		}
		catch (XmlPullParserException e)
		{
			throw new XmlParseException(e.getMessage(), this, e);
		}
	}

	// Moves past the current element (its whole subtree at a start tag) to the next event.
	public final void skip() throws IOException, XmlParseException
	{
		try
		{
			if (parser.getEventType() == KXmlParser.START_TAG)
				parser.skipSubTree();
		}
		catch (XmlPullParserException e)
		{
			throw new XmlParseException(e.getMessage(), this, e);
		}
		next();
	}

	public final String getPosition()
	{
		return parser.getPositionDescription();
	}
}
