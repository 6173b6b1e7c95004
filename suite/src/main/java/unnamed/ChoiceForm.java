/*
 * A grid menu over an ItemList that shows the highlighted choice's label as the canvas title.
 * setChoices must come before setHighlighted, which casts the highlighted entry to ImageTextItem.
 */
package unnamed;

import uk.co.valsaro.tmm.MenuCanvas;

public final class ChoiceForm extends MatrixMenuComponent
{
	private ItemList choices;
	private MenuCanvas canvas;

	public ChoiceForm(int width, int height, int columns, TextStyle textStyle, MenuCanvas canvas)
	{
		// The grid always gets 3 columns; the columns argument is not used.
		super(width, height, 3, textStyle);
		choices = null;
		this.canvas = canvas;
	}

	public final void setChoices(ItemList itemList)
	{
		choices = itemList;
		setModel(itemList);
		Log.info("Number of chices: " + choices.size());
	}

	public final void setHighlighted(int index)
	{
		super.setHighlighted(index);
		ImageTextItem imagetextitem = (ImageTextItem)choices.getItem(super.getHighlighted());
		canvas.setTitleText(imagetextitem.getLabel());
	}

}
