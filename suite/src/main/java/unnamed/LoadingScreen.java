package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *	This is a loading screen component, showing a message label
 *  and a loading animation on a rounded background panel.
 */
public final class LoadingScreen extends CompoundComponent
{
	// Fields
	private SpriteComponent spinnerPanel     = null;	// The sprite used for the loading animation
	private SpriteAnimator  spinnerAnimator  = null;	// The loading animator for drawing loading animation
	private ResourceManager resources        = null;	// The resources
	private ImageComponent  icon             = null;	// The background panel image
	private TextComponent   messageLabel     = null;	// The loading message label
	private int             width            = 200;	// The width of the loading panel
	private int             height           = 130;	// The height of the loading panel

	/** Constructor of the LoadingScreen class */
	public LoadingScreen()
	{
		// Fetch the resources
		resources = ResourceManager.getInstance();

		// Create the loading icon component
		Image spinner = resources.getImage("loading");
		// The loading image is split into 6 sprite frames.
		spinnerPanel = new SpriteComponent(spinner, 6);
		spinnerPanel.setAnchor(Graphics.HCENTER | Graphics.BOTTOM);

		// Create the sprite animation effect
		spinnerAnimator = new SpriteAnimator(spinnerPanel, 400);

		// Create the message label
		messageLabel = new TextComponent("");
		messageLabel.setForeground(resources.getColor("loadingComponentTextColor"));
		messageLabel.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		messageLabel.setAlignment(Graphics.HCENTER);
		// The label is 20 pixels narrower than the 200-pixel panel, leaving 10 pixels on each
		// side.
		messageLabel.setPrefWidth(width - 20);
		messageLabel.setAnchor(Graphics.HCENTER | Graphics.TOP);

		// Create the rounded background panel
		Image img = Image.createImage(width, height);
		Graphics dc = img.getGraphics();
		// The corners are first painted white so they can be keyed out below; the panel body must
		// therefore never use pure white.
		dc.setColor(0x00FFFFFF);
		dc.fillRect(0, 0, width, height);
		dc.setColor(resources.getColor("menuHighlightedBorderColor"));
		// A rounded rectangle in the border colour, then a black one inset by 2 pixels, leaves a
		// 2-pixel rounded border, e.g. a 196x126 black body inside 200x130.
		dc.fillRoundRect(0, 0, width, height, 20, 20);
		dc.setColor(0x00000000);
		dc.fillRoundRect(2, 2, width - 4, height - 4, 20, 20);
		ColorKeyImage icon_img = new ColorKeyImage(img);
		// White pixels outside the rounded corners become transparent.
		icon_img.makeTransparent(0x00FFFFFF, 0);
		icon = icon_img;
		icon.setAnchor(Graphics.VCENTER | Graphics.HCENTER);

		// Add widgets
		addComponent(icon, Graphics.VCENTER | Graphics.HCENTER, 0, 0);
		addComponent(messageLabel, Graphics.HCENTER | Graphics.TOP, 0, 10);
		// The spinner sits 15 pixels above the bottom edge, while the label starts 10 pixels below
		// the top.
		addComponent(spinnerPanel, Graphics.HCENTER | Graphics.BOTTOM, 0, -15);

		// Loading panel should not be visible
		super.setVisible(false);
	}

	/** Set the message text to display above the loading animation */
	public final void setLoadingText(String msg)
	{
		messageLabel.setText(msg);
	}

	/**
	 *  Turn visibility of the loading screen on or off,
	 *  starting or stopping the loading animation.
	 */
	public final void setVisible(boolean setVisible)
	{
		// Start (or stop) the sprite animation
		if (setVisible)
		{
			// The animator starts before the component is shown and stops before it hides, so it
			// runs only while the screen is visible.
			spinnerAnimator.start();
		}
		else
		{
			spinnerAnimator.stop();
		}

		// Turn on/off by calling super'es method
		super.setVisible(setVisible);
	}
}
