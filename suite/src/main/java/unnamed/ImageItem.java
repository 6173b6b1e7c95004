package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageItem extends Item
{
	// The image and the text
	private Image image = null;
	private String text = null;

	public ImageItem(Image image, String text, int flags)
	{
		// The text is passed on to Item along with the fixed value 1 and the given flags.
		super(text, 1, flags);
		this.text = text;
		this.image = image;
	}

	// Get the image
	public final Image getImage()
	{
		return image;
	}

	// Get the text
	public final String getText()
	{
		return text;
	}
}
