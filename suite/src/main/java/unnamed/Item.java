package unnamed;

/**
 * A menu model entry: the text a view shows, flags that tell how a selection of it is handled
 * and the id that identifies it to the code handling the selection.
 */
public class Item
{
	private String text = null;	// The text of the item
	private int flags = 0;		// Bit 1 set: selecting this item notifies the selection listener
	private int id = 0;			// The id of the item

	/** Constructor of the Item class */
	public Item(String text, int flags, int id)
	{
		this.text = text;
		// ItemList reads only bit 1 of flags; other bits are kept but not read there.
		this.flags = flags;
		this.id = id;
	}

	// Get the text
	public String getText()
	{
		return text;
	}

	// Get the flags
	public final int getFlags()
	{
		return flags;
	}

	// Get the id
	public final int getId()
	{
		return id;
	}
}
