/*
 * Builds one selectable widget per menu item for the menu of a MenuCanvas, sizing it by the
 * canvas's item width and drawing its border in the menu background colour so the border does not
 * show.
 */
package uk.co.valsaro.tmm;

import unnamed.ComponentFactory;
import unnamed.Container;
import unnamed.DualWidget;
import unnamed.ImageTextItem;
import unnamed.Item;

/**
 * Creates the item widgets shown in the menu of a MenuCanvas.
 */
final class MenuItemRenderer extends ComponentFactory {

	private MenuCanvas menuCanvas;

	MenuItemRenderer(MenuCanvas menuCanvas, int width) {
		super(width);
		this.menuCanvas = menuCanvas;
	}

	public final Container createView(Item item) {
		// Each item must be an ImageTextItem or the cast throws; the width is read from the canvas
		// on every call.
		DualWidget dw = new DualWidget((ImageTextItem) item, menuCanvas
				.getItemWidth());
		dw.setLayout(58);
		dw.setSelectable(true);
		dw.setHighlightedTextColor(menuCanvas.getResources().getColor(
				"menuHighlightedTextColor"));
		dw.setBackgroundColor(menuCanvas.getResources()
				.getColor("menuBackgroundColor"));
		dw.setBorderColor(menuCanvas.getResources().getColor(
				"menuBackgroundColor"));
		dw.update();
		return dw;
	}

}
