package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageComponent extends Component
{
	protected Image image = null;	// Image to paint

	public ImageComponent( Image image )
	{
		this.image = image;

		// Automatically determine the size based on
		// the image size and the padding
		setBounds( new Rect () );
		// The constructor replaces the Rect from Component.init with a new one, so the bounds get
		// sized from the image and padding instead of the preferred size.
		updateBounds();
		updateContentBounds ();
	}

	public final void paint( Graphics g )
	{
		// A null image paints nothing, not even the background or the border.
		if( isVisible () && image != null )
		{
			// Draw the background and border
			super.paint(g);

			Rect rcBase = getBounds ();

			// Paint the image at the top left corner, inside the padding
			g.drawImage( image, rcBase.getLeft () + getPadding (),
				rcBase.getTop () + getPadding (), Graphics.LEFT | Graphics.TOP );
		}
	}

	/*
	** This method is used to assign a new image to this component.
	** It will update the width and height to match the size of the
	** new image (if needed)
	*/
	public final void setImage( Image image )
	{
		// The old bounds are copied before the resize so listeners get the area the component
		// covered before the change.
		this.image = image;

		// Backup the old bounds
		Rect rcOld = new Rect (getBounds ());

		// Automatically update size based on the image size and the padding
		this.updateBounds();
		this.updateContentBounds ();

		// Notify the listeners
		this.notifyDetachedAndChanged( rcOld );
	}

	/**
	 * With an image set, the size is always the image plus the padding on both sides and
	 * prefWidth/prefHeight are ignored. With no image, the base sizing is used.
	 */
	protected final void updateBounds()
	{
		if( this.image == null )
		{
			super.updateBounds();
			return;
		}

		Rect rcBase = this.getBounds();
		int diffX = 0, diffY = 0;

		int a = anchor;
		int p = getPadding();

		// Worked example: a 40 px wide image with padding 5 and an HCENTER anchor gives diffX = 20
		// + 5 = 25, so the left edge lands 25 px left of x.
		if( (a & Graphics.LEFT) != 0 )
			diffX = 0;
		else if( (a & Graphics.HCENTER) != 0 )
			diffX = image.getWidth() / 2 + p;
		else if( (a & Graphics.RIGHT) != 0 )
			diffX = image.getWidth() + p + p;

		if( (a & Graphics.TOP) != 0 )
			diffY = 0;
		else if( (a & Graphics.VCENTER) != 0 )
			diffY = image.getHeight() / 2 + p;
		else if( (a & Graphics.BOTTOM) != 0 )
			diffY = image.getHeight() + p + p;

		// Set the bounds
		rcBase.setLeft(x - diffX);
		rcBase.setTop(y - diffY);

		// Set the size of the image
		rcBase.setWidth( image.getWidth() + p + p );
		rcBase.setHeight( image.getHeight() + p + p );
	}
}
