/*
 * A fixed-size scrolling screen holding one centred text component, which each setText replaces.
 * Arrow keys are turned into numeric actions.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextScreen extends ScrollCompoundComponent
{

	private TextComponent textItem;
	private int textWidth;

	public TextScreen(int width, int height)
	{
		// The width and height arguments are ignored; size is fixed at 210x240.
		super(210, 240);
		textItem = null;
		textWidth = 0;
		setFixedWidth(true);
		setFixedHeight(true);
		textWidth = 210;
	}

	public final void setText(String s)
	{
		if (textItem != null)
		{
			textItem.setVisible(false);
			textItem = null;
		}
		// Clearing first keeps a single text component on screen however many times setText is
		// called.
		removeAllComponents();
		textItem = new TextComponent(s);
		textItem.setAlignment(Graphics.HCENTER);
		textItem.setFont(ResourceManager.getInstance().getFont("textFont"));
		textItem.setForeground(ResourceManager.getInstance().getColor("textColor"));
		textItem.setPadding(0);
		// 210 - 4 - 20 gives a preferred text width of 186.
		textItem.setPrefWidth((textWidth - 4) - 20);
		textItem.setAnchor(Graphics.HCENTER | Graphics.TOP);
		addComponent(textItem, Graphics.HCENTER | Graphics.TOP, 0, 5);
		setVisible(true);
	}

	public final void keyReleased(int keyCode)
	{
		// Either the raw codes -1 to -4 or the Canvas constants pick the action: up gives 1, down
		// 2, left 4 and right 3; other keys do nothing.
		if (keyCode == -1 || keyCode == Canvas.UP)
			dispatchAction(1);
		else
		if (keyCode == -2 || keyCode == Canvas.DOWN)
			dispatchAction(2);
		else
		if (keyCode == -3 || keyCode == Canvas.LEFT)
			dispatchAction(4);
		else
		if (keyCode == -4 || keyCode == Canvas.RIGHT)
			dispatchAction(3);
	}
}
