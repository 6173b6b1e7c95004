package unnamed;

import java.util.Vector;

public final class ItemList
{
	private Vector items = null;							// The items
	/**
	 * Integer.MIN_VALUE means nothing is selected.
	 */
	private int selectedIndex = Integer.MIN_VALUE;		// The active item
	private Tickable listener = null;				// Used to notify changes
	private MainEngine selectionListener = null;

	// Default constructor
	public ItemList()
	{
		items = new Vector();
	}

	// Add an item
	public final void addItem( Item item )
	{
		items.addElement( item );
		if( listener != null )
			listener.tick();				// notify
	}

	// Get an item
	public final Item getItem( int i )
	{
		if( (i >= 0) && (i < items.size()) )
			return (Item)items.elementAt(i);
		return null;
	}

	// Get the index of the selected item
	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	// Mark an item as selected; selecting an item with flag 1 set notifies the selection listener
	public final void setSelectedIndex( int index )
	{
		Item item = null;

		// The previously selected item is looked up but never used after that.
		if( (selectedIndex >= 0) && (selectedIndex < items.size()) )
			item = (Item)items.elementAt(selectedIndex);

		selectedIndex = index;

		if( (selectedIndex >= 0) && (selectedIndex < items.size()) )
		{
			item = (Item)items.elementAt(selectedIndex);
			// The listener is called only when the new index is in range and the item has flag bit
			// 1 set.
			if( (item.getFlags() & 1) != 0 )
			{
				// Notify the command
				if( selectionListener != null )
					selectionListener.menuOk( this );
			}
		}
	}

	// Get the id of the selected item
	public final int getSelectedId()
	{
		// Any index that is neither in range nor MIN_VALUE makes elementAt throw.
		if( selectedIndex == Integer.MIN_VALUE )
			return Integer.MIN_VALUE;
		return ((Item)items.elementAt(selectedIndex)).getId();
	}

	// How many items we have?
	public final int size()
	{
		return items.size();
	}

	// Set the listener
	public final void setListener( Tickable l )
	{
		listener = l;
	}

	public final void setSelectionListener( MainEngine l )
	{
		selectionListener = l;
	}
}
