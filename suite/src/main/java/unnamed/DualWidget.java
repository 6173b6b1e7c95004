package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A grid cell for an ImageTextItem: shows the item's normal image, and its highlight image while
 * the cell is selected, centred in the cell. Every cell is as tall as the larger of its two
 * images, so cells made from images of the same sizes give rows of one height.
 */
public final class DualWidget extends Container
{
	private ImageComponent normalIcon = null;		// The image shown while not selected
	private ImageComponent highlightIcon = null;	// The image shown while selected
	private int layout = 0;
	private boolean selectable = false;
	private int highlightedTextColor = 0;

	/** Constructor of the DualWidget class */
	public DualWidget(ImageTextItem item, int width)
	{
		// The cell is as tall as the taller image, and a null image counts as 0. Images 40 and 48
		// pixels high give a 48-pixel cell.
		super(width, Math.max(imageHeight(item.getNormalImage()),
			imageHeight(item.getHighlightImage())));
		setItem(item);
	}

	public final void setLayout(int layout)
	{
		this.layout = layout;
	}

	public final void setSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}

	public final void setHighlightedTextColor(int rgb)
	{
		highlightedTextColor = rgb;
	}

	/*
	* (Re)build the cell from its item: both images centred in the cell, the
	* one matching the selected state visible.
	*/
	public final void update()
	{
		// The item must be an ImageTextItem, or this cast throws.
		ImageTextItem item = (ImageTextItem) getItem();

		// Cleared first so that repeated update() calls don't stack copies of the images.
		removeAllComponents();

		normalIcon = new ImageComponent(item.getNormalImage());
		normalIcon.setAnchor(Graphics.HCENTER | Graphics.VCENTER);
		highlightIcon = new ImageComponent(item.getHighlightImage());
		highlightIcon.setAnchor(Graphics.HCENTER | Graphics.VCENTER);

		addComponent(normalIcon, Graphics.HCENTER | Graphics.VCENTER, 0, 0);
		addComponent(highlightIcon, Graphics.HCENTER | Graphics.VCENTER, 0, 0);

		showImage();
	}

	/*
	* Swap the images when the selection changes.
	*/
	public final void setFocused(boolean focused)
	{
		// The super call runs first so that isSelected() already reports the new state when
		// showImage() reads it.
		super.setFocused(focused);
		showImage();
	}

	private void showImage()
	{
		// Null checks cover a selection change before update() has created the images.
		if( normalIcon != null )
			normalIcon.setVisible(!isSelected());
		if( highlightIcon != null )
			highlightIcon.setVisible(isSelected());
	}

	private static int imageHeight(Image image)
	{
		return image == null ? 0 : image.getHeight();
	}
}
