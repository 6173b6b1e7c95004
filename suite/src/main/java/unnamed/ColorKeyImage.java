package unnamed;

import javax.microedition.lcdui.Image;

public final class ColorKeyImage extends ImageComponent
{
	private int width = 0;
	private int height = 0;
	/**
	 * The sizes are captured once in the constructor and are not updated when setImage replaces
	 * the image; makeTransparent reads the size of the current image.
	 */
	private int pixelCount = 0;

	// Creates the component from the given image
	public ColorKeyImage(Image image)
	{
		super( image );
		this.width = this.image.getWidth();
		this.height = this.image.getHeight();
		this.pixelCount = this.width * this.height;
	}

	/*
	** Make all pixels found in the bitmap that have the given RGB value
	** (0xRRGGBB) totally transparent.  The second argument is not used.
	*/
	public final void makeTransparent( int rgb, int reserved )
	{
		// Initialize the array and fill it
		int[] imageData = null;
		imageData = new int [image.getWidth() * image.getHeight()];
		image.getRGB( imageData, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight() );

		// Replace all pixels that have the defined RGB value (RRGGBB) with 0 (transparent color)
		for( int i = 0; i < imageData.length; i++ )
		{
			// Don't take the alpha channel into account
			if( (imageData[i] & 0x00FFFFFF) == rgb)
			{
				// Make pixel totally transparent
				imageData[i] &= 0x00000000;
			}
		}

		// Replace the image with the color keyed copy
		this.setImage( Image.createRGBImage( imageData, image.getWidth(), image.getHeight(), true ));

		System.gc();	// call GC
	}
}
