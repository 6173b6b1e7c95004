package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 *	A list menu component built from a vector of image items
 */
public final class ListMenuComponent extends MenuComponent
{
	// Fields
	private MainEngine navigator = null;	// The engine handling the selections
	private ItemList model = null;				// The ItemList to display as a list menu
	private boolean interactive = false;		// Whether this menu takes input

	/** Constructor of the ListMenuComponent class */
	public ListMenuComponent(MainEngine engine, TextStyle factory)
	{
		// The component starts at a size of 0 by 0.
		super(0, 0, factory);
		navigator = engine;

		// Set this component interactive
		setInteractive(true);

		// Fill the background of this component
		setOpaque(true);

		// This menu should not be closable
		resetClosable(false);

		// This menu should reset visible attribute by default
		resetVisible(false);
	}

	public final void setInteractive(boolean interactive)
	{
		this.interactive = interactive;
	}

	public final void setItems(Vector imageItems)
	{
		// Create the item list
		model = new ItemList();
		// An empty vector gives an empty model; a null one throws.
		if (imageItems.size() > 0)
		{
			Enumeration en = imageItems.elements();
			while (en.hasMoreElements())
			{
				model.addItem((ImageItem)en.nextElement());
			}
		}

		// Make sure the model handler will take care of selections
		model.setSelectionListener(navigator);

		// Set the model of this ListMenuComponent
		setPadding(5);
		setModel(model);
		setSelectedIndex(0);

		// Set the border color
		setBorderColor(0x00E20074);
	}

	/**
	 *	Get the id of the currently selected item, or -1 if there is none.
	 */
	public final int getSelectedId()
	{
		int id = -1;

		// Get the selected model index
		int index = getSelectedIndex();

		// Fetch the item based on the selection index
		Item item = model.getItem(index);
		// A null item leaves the id at -1.
		if (item != null)
		{
			id = item.getId();
		}

		// Return id of the selected item
		return id;
	}

	/**
	 * This method will handle key strokes. Up and down move the
	 * selection and wrap around at the ends, select passes the
	 * selected index on to the model.
	 */
	public final void keyPressed(int key)
	{
		if (key == -1)
		{
			if (getSelectedIndex() != Integer.MIN_VALUE)
			{
				// Moving up from the first item wraps to the last one, and moving down from the
				// last wraps to the first.
				if (getSelectedIndex() == 0)
				{
					setSelectedIndex(getItems().size() - 1);
					return;
				}
				setSelectedIndex(getSelectedIndex() - 1);
			}
		}
		else if (key == -2)
		{
			if (getSelectedIndex() != Integer.MIN_VALUE)
			{
				if (getSelectedIndex() == getItems().size() - 1)
				{
					setSelectedIndex(0);
					return;
				}
				setSelectedIndex(getSelectedIndex() + 1);
			}
		}
		else if (key == -5)
		{
			if (getSelectedIndex() != Integer.MIN_VALUE)
			{
				model.setSelectedIndex(getSelectedIndex());
			}
		}
	}

}
