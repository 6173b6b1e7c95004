package unnamed;

import uk.co.valsaro.tmm.MenuCanvas;

public final class ChoiceForm extends MatrixMenuComponent
{
	private ItemList choices;
	private MenuCanvas handler;

	public ChoiceForm(int x, int y, int freeSpaceAround, TextStyle textStyle, MenuCanvas canvas)
	{
		super(x, y, 3, textStyle);
		choices = null;
		handler = null;
		handler = canvas;
	}

	public final void setChoices(ItemList itemList)
	{
		// itemList must not be null; size() is read straight after.
		choices = itemList;
		setModel(itemList);
		Log.info((new StringBuffer("Number of chices: ")).append(choices.size()).toString());
	}

	/**
	 * Also pushes the label of the highlighted item to the canvas title, so every item must be an
	 * ImageTextItem.
	 */
	public final void setHighlighted(int index)
	{
		super.setHighlighted(index);
		ImageTextItem imagetextitem = (ImageTextItem)choices.getItem(super.getHighlighted());
		handler.setTitleText(imagetextitem.getLabel());
	}

}
