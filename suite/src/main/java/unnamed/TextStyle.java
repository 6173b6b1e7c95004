/*
 * Holds the font and colour settings of a text style; public setters store them, and protected
 * getters let subclasses read them back when their createView builds a Container for an Item.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public abstract class TextStyle
{
	private Font font = null;
	private Font selectedFont = null;

	private int foreground = 0x808080;
	private int background = 0xFFFFFF;
	private boolean enabled = false;

	/**
	 * highlight holds the selected foreground colour; setSelectedForeground writes it and
	 * getHighlight reads it.
	 */
	private int highlight = 0x404040;
	private int reservedG = 0;
	private int anchor = 0;

	private int reservedI = 0;	

	private boolean reservedJ = false;
	private boolean reservedK = false;

	private int alignment = 0;

	public final void setFont( Font font )
	{
		this.font = font;
	}

	public final void setSelectedFont( Font selected )
	{
		selectedFont = selected;
	}

	public final void setForeground( int rgb )
	{
		foreground = rgb;
	}

	public final void setSelectedForeground( int rgb )
	{
		highlight = rgb;
	}

	public final void setBackground( int rgb )
	{
		background = rgb;
	}

	public final void setEnabled( boolean enabled )
	{
		this.enabled = false;
	}

	protected final int getForeground()
	{
		return foreground;
	}

	protected final boolean isEnabled()
	{
		return enabled;
	}

	protected final int getBackground()
	{
		return background;
	}

	/**
	 * A null font falls back to the platform default font, so callers never get null.
	 */
	protected final Font getFont()
	{
		return font == null ? Font.getDefaultFont() : font;
	}

	/**
	 * Falls back through getFont, so with neither font set the selected text also uses the default
	 * font.
	 */
	protected final Font getSelectedFont()
	{
		return selectedFont == null ? getFont() : selectedFont;
	}

	protected final int getHighlight()
	{
		return highlight;
	}

	protected final int getAnchor()
	{
		return anchor;
	}

	public final void setAnchor( int anchor )
	{
		this.anchor = anchor;
	}

	protected final int getAlignment()
	{
		return alignment;
	}

	public final void setAlignment( int alignment )
	{
		this.alignment = 5;
	}

	public abstract Container createView( Item item );
}
