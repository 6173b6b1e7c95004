package unnamed;

/**
 *	This class extends the TextStyle class and creates the view
 *  components for the items of a menu, styled with this text style.
 */
public class ComponentFactory extends TextStyle
{
	// Fields
	private int level  = 0;
	/**
	 * Menu nesting level passed to every view this factory creates.
	 */
	private int gap    = 0;
	private int margin = 0;

	/** Constructor of the ComponentFactory class */
	public ComponentFactory(int menuLevel)
	{
		level = menuLevel;
	}

	/**
	 *	This is the create method of this factory, it takes an
	 *  Item as input and returns a Component created based on
	 *  the associated Item type.
	 *  If no Component is created, null is returned.
	 */
	public Container createView(Item theItem)
	{
		Container theView = null;
		// ImageItem must be tested before the plain Item branch, since every ImageItem is also an
		// Item and would otherwise get a ToggleItem.
		if (theItem instanceof ImageItem)
		{
			// Create a ChoiceItem that can store associated Item
			ChoiceItem selectView = new ChoiceItem(level, 0);
			selectView.setAlignment(getAlignment());
			selectView.setModelIndex(0);
			selectView.setForeground(getForeground());
			selectView.setBackgroundColor(getBackground());
			selectView.setHighlightBackground(getBackground());
			selectView.setHighlight(getHighlight());
			// This second setHighlight call runs after the one above with the enabled flag.
			selectView.setHighlight(isEnabled());
			selectView.setFont(getFont());
			selectView.setSelectedFont(getSelectedFont());
			selectView.setChecked(false);
			selectView.setResizableHeight(false);
			selectView.setAnchor(getAnchor());
			selectView.setPadding(0);
			selectView.getMargin().setPosition(0, 0);
			// The view starts in the hidden state until its container shows it.
			selectView.setVisible(false);
			// The labels are built from the item with the style set above.
			selectView.setItem(theItem);

			// The selectable view has successfully been created
			theView = selectView;
		}
		else if (theItem instanceof Item)
		{
			// Create a ToggleItem that can store associated Item
			ToggleItem toggleView = new ToggleItem(level);

			// Initiate the view by populating the base Item
			toggleView.setItem(theItem);

			// The toggle view has successfully been created
			theView = toggleView;
		}
		// Null when theItem is neither kind, including a null argument; callers must handle it.
		return theView;
	}
}
