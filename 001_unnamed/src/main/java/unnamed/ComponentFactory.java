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
		// DefaultAttribute must be tested before the plain Item branch, since any DefaultAttribute
		// that is also an Item would otherwise get a ToggleItem.
		if (theItem instanceof DefaultAttribute)
		{
			// Create a SelectableItem that can store associated Item
			SelectableItem selectView = new SelectableItem((DefaultAttribute) theItem, level, 0);
			selectView.setSpacing(getSpacingValue());
			selectView.setModelIndex(0);
			selectView.setForeground(getForeground());
			selectView.setBackground(getBackground());
			selectView.setHighlightBackground(getBackground());
			selectView.setHighlight(getHighlight());
			// This second setHighlight call runs after the one above with the enabled flag.
			selectView.setHighlight(isEnabled());
			selectView.setFont(getFont());
			selectView.setSelectedFont(getSelectedFont());
			selectView.setChecked(false);
			selectView.setResizable(false);
			selectView.setAlignment(getAlignment());
			selectView.setPaddingValue(0);
			selectView.setMargin(0);
			// The view starts in the hidden state until its container shows it.
			selectView.hideNotify();

			// The selectable view has successfully been created
			theView = selectView;
		}
		else if (theItem instanceof Item)
		{
			// Create a ToggleItem that can store associated Item
			ToggleItem toggleView = new ToggleItem(level);

			// Initiate the view by populating the base Item
			toggleView.populate(theItem);

			// The toggle view has successfully been created
			theView = toggleView;
		}
		// Null when theItem is neither kind, including a null argument; callers must handle it.
		return theView;
	}
}
