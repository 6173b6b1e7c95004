package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A compound component that shows its children through a viewport of a fixed size, the preferred
 * size given to the constructor. The bounds (getBounds()) cover the viewport and all children,
 * that is the whole content; the content bounds (getMeasureBounds()) are the viewport, the visible
 * part. Children are placed relative to the viewport and are clipped to it when painted;
 * scrolling moves the children under the viewport.
 */
public class ScrollCompoundComponent extends CompoundComponent implements UiEventListener
{
	/* The number of pixels one scroll action moves the content.
	*/
	private static final int SCROLL_STEP = 20;

	/* With transparent set, the viewport is filled with the background color
	** blended by alpha (0 fully transparent, 255 opaque) before the children.
	*/
	private boolean transparent = false;
	private int alpha = 255;

	private boolean scrollbarVisible = false;
	private boolean highlightVisible = false;

	public ScrollCompoundComponent(int width, int height)
	{
		super(width, height);
	}

	/*
	* Paint the content clipped to the viewport.
	*/
	public void paint(Graphics g)
	{
		if( isVisible() == false )
			return;

		// The caller's clip is saved because clipRect only narrows it, and it must be restored
		// below.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();

		Rect view = getMeasureBounds();
		// clipRect intersects with the current clip, so children draw neither outside the viewport
		// nor outside the caller's clip.
		g.clipRect(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());

		if( transparent && g.getClipWidth() > 0 && g.getClipHeight() > 0 )
		{
			// One row of the blended color, drawn for every row of the clip
			int w = g.getClipWidth();
			// Graphics fills ignore alpha, so the blend goes through an RGB image created with
			// processAlpha true.
			int[] row = new int[w];
			// The mask drops any alpha bits of the background, e.g. alpha 128 and 0x336699 give
			// 0x80336699.
			int argb = (alpha << 24) | (getBackgroundColor() & 0x00FFFFFF);
			for( int i = 0; i < w; i++ )
				row[i] = argb;
			Image line = Image.createRGBImage(row, w, 1, true);

			int top = g.getClipY();
			int bottom = top + g.getClipHeight();
			// One drawImage per clip row, so the cost grows with the clip height.
			for( int j = top; j < bottom; j++ )
				g.drawImage(line, g.getClipX(), j, Graphics.TOP | Graphics.LEFT);
		}

		super.paint(g);

		// Restored so that siblings painted after this one are not clipped to this viewport.
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/*
	* Scroll the content by one step: 1 up, 2 down, 3 right, 4 left. The content
	* is not moved past its ends, so the viewport always stays covered.
	*/
	public void dispatchAction(int action)
	{
		Rect view = getMeasureBounds();
		Rect content = getBounds();
		int dx = 0;
		int dy = 0;

		// Positive dy moves the content down. With the view top at 0 and the content top at -15,
		// dy is min(20, 15) = 15, so the content stops flush.
		if( action == 1 )
			dy = Math.min(SCROLL_STEP, view.getTop() - content.getTop());
		else if( action == 2 )
			dy = -Math.min(SCROLL_STEP, content.getBottom() - view.getBottom());
		else if( action == 3 )
			dx = -Math.min(SCROLL_STEP, content.getRight() - view.getRight());
		else if( action == 4 )
			dx = Math.min(SCROLL_STEP, view.getLeft() - content.getLeft());

		// Other action codes, and content already at its end, do nothing.
		if( dx != 0 || dy != 0 )
			scrollContent(dx, dy);
	}

	public final void setScrollbarVisible(boolean visible)
	{
		scrollbarVisible = visible;
	}

	public final void setHighlightVisible(boolean visible)
	{
		highlightVisible = visible;
	}

	public final void setAlpha(int alpha)
	{
		this.alpha = alpha;
		notifyChanged();
	}

	public final void setTransparent(boolean transparent)
	{
		this.transparent = transparent;
		notifyChanged();
	}

	/*
	** UiEventListener: TextScreen scrolls when an arrow key is released.
	*/
	public void keyPressed(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
	}

	public void pointerPressed(int x, int y)
	{
	}

	public void pointerDragged(int x, int y)
	{
	}

	public void pointerReleased(int x, int y)
	{
	}

	public void showNotify()
	{
	}

	public void hideNotify()
	{
	}

	/*
	* Children are placed relative to the viewport.
	*/
	Rect getLayoutBounds()
	{
		// Laying out against the viewport keeps children from shifting as the bounds grow to
		// include them.
		return getMeasureBounds();
	}

	/*
	* The viewport is the preferred size placed at the anchor point (see
	* Component); the bounds then grow to cover all children.
	*/
	protected void updateBounds()
	{
		super.updateBounds();

		// During construction (Component.init) there are no children yet
		if( components == null )
			return;

		Rect bounds = getBounds();
		// includeRect only ever grows the rectangle, so the result covers the children as well as
		// the viewport.
		for( int i = 0; i < components.size(); i++ )
			bounds.includeRect(((Component) components.elementAt(i)).getBounds());
	}
}
