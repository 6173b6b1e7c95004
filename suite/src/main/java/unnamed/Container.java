package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The view of one menu item. It holds the Item it shows and the style its subclasses build their
 * children from, and it runs the selection hook setFocused() when a menu moves the selection.
 */
public class Container extends CompoundComponent
{
	private Item item = null;			// The item shown by this view

	/* The style of the view: fonts and colors for the unselected and the
	** selected state.
	*/
	private Font font = null;
	private Font selectedFont = null;
	/**
	 * Colors are 0xRRGGBB values, as Graphics.setColor takes them. The defaults are a mid grey
	 * when unselected and a darker grey on white when selected.
	 */
	private int foreground = 0x808080;
	private int selectedForeground = 0x404040;
	private int selectedBackground = 0xFFFFFF;

	/* Text shadow and the anchors taken in the unselected and the selected
	** state.
	*/
	private boolean shadow = false;
	private int shadowColor = 0xC0C0C0;
	private int secondaryShadowColor = 0xC0C0C0;
	/**
	 * Anchors are Graphics bit masks: one horizontal and one vertical constant ORed together.
	 */
	private int unselectedAnchor = Graphics.TOP | Graphics.LEFT;
	private int selectedAnchor = Graphics.TOP | Graphics.LEFT;

	private int modelIndex = 0;
	private boolean highlightEnabled = false;
	private boolean checked = false;

	public Container(int preferredWidth, int preferredHeight)
	{
		super(preferredWidth, preferredHeight);
	}

	/* Set the item shown by this view.
	*/
	public void setItem(Item item)
	{
		// This only stores the item. A subclass builds its children from it in its own method,
		// such as DualWidget.update().
		this.item = item;
	}

	/* Get the item shown by this view.
	*/
	public final Item getItem()
	{
		return item;
	}

	/*
	* The selection hook: called by the menus when this view gets or loses the
	* selection. Stores the selected state and asks for a repaint; subclasses
	* change their look here.
	*/
	public void setFocused(boolean focused)
	{
		// The state is stored before the change is announced, so anything that repaints on
		// notifyChanged reads the new state.
		setSelected(focused);
		notifyChanged();
	}

	/*
	** STYLE
	*/

	public final void setFont(Font font)
	{
		this.font = font;
	}

	public final void setSelectedFont(Font font)
	{
		selectedFont = font;
	}

	public final void setForeground(int rgb)
	{
		foreground = rgb;
	}

	/**
	 * This is overloaded with setHighlight(boolean). An int argument sets the selected text color,
	 * and a boolean turns highlighting on or off.
	 */
	public final void setHighlight(int rgb)
	{
		selectedForeground = rgb;
	}

	public final void setHighlightBackground(int rgb)
	{
		selectedBackground = rgb;
	}

	public final void setHighlight(boolean enabled)
	{
		highlightEnabled = enabled;
	}

	public final void setModelIndex(int index)
	{
		modelIndex = index;
	}

	public final void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	/* With no font set, the default font is returned.
	*/
	protected final Font getUnselectedFont()
	{
		return font == null ? Font.getDefaultFont() : font;
	}

	/* With no selected font set, the unselected font is returned.
	*/
	protected final Font getSelectedFont()
	{
		return selectedFont == null ? getUnselectedFont() : selectedFont;
	}

	protected final int getUnselectedForeground()
	{
		return foreground;
	}

	protected final int getSelectedForeground()
	{
		return selectedForeground;
	}

	protected final int getSelectedBackgroundColor()
	{
		return selectedBackground;
	}

	protected final boolean isShadow()
	{
		return shadow;
	}

	protected final int getShadowColor()
	{
		return shadowColor;
	}

	protected final int getSecondaryShadowColor()
	{
		return secondaryShadowColor;
	}

	protected final int getUnselectedAnchor()
	{
		return unselectedAnchor;
	}

	protected final int getSelectedAnchor()
	{
		return selectedAnchor;
	}
}
