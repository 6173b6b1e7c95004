/*
 * Shows an item's text as one of two stacked labels, one styled for the unselected state and one
 * for the selected state. Only one of them is visible at a time. Focus changes swap the
 * container's background, anchor and visible label according to isSelected.
 */
package unnamed;

public final class ToggleItem extends Container {
	private TextComponent unselectedLabel;
	private TextComponent selectedLabel;

	public ToggleItem(int i) {
		super(i, 0);
		unselectedLabel = null;
		selectedLabel = null;
	}

	public final void setItem(Item item) {
		super.setItem(item);
		removeAllComponents();
		// Both labels hold the same text and differ only in font and color, so switching state
		// needs no relayout.
		unselectedLabel = new TextComponent(item.getText());
		unselectedLabel.setAnchor(getAlignment());
		unselectedLabel.setFont(getUnselectedFont());
		unselectedLabel.setForeground(getUnselectedForeground());
		unselectedLabel.setShadowColor(getShadowColor());
		unselectedLabel.setShadow(isShadow());
		selectedLabel = new TextComponent(item.getText());
		selectedLabel.setVisible(false);
		selectedLabel.setAnchor(getAlignment());
		selectedLabel.setFont(getSelectedFont());
		selectedLabel.setForeground(getSelectedForeground());
		selectedLabel.setShadowColor(getShadowColor());
		selectedLabel.setShadow(isShadow());
		addComponent(unselectedLabel, getAlignment(), 0, 0);
		addComponent(selectedLabel, getAlignment(), 0, 0);
		// Applies the current selection to the new labels.
		setFocused(isSelected());
	}

	public final void setFocused(boolean flag) {
		super.setFocused(flag);
		if (isSelected()) {
			setBackgroundColor(getSelectedBackgroundColor());
			setAnchor(getSelectedAnchor());
			// setFocused can run before any item is set, while both labels are still null.
			if (unselectedLabel != null)
				unselectedLabel.setVisible(false);
			if (selectedLabel != null)
				selectedLabel.setVisible(true);
		} else {
			setBackgroundColor(getBackgroundColor());
			setAnchor(getUnselectedAnchor());
			if (unselectedLabel != null)
				unselectedLabel.setVisible(true);
			if (selectedLabel != null)
				selectedLabel.setVisible(false);
		}
	}
}
