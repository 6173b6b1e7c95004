package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Component
{
	/* Anchor point according to the MIDP graphics anchor definitions
	** (used in drawString(), drawImage(), etc. calls).
	*/
	int anchor = Graphics.TOP | Graphics.LEFT;

	/* The coordinates of the anchor point of this component
	*/
	int x = 0;
	int y = 0;

	/* The preferred width and height of this component
	*/
	private int prefWidth = 0;
	private int prefHeight = 0;

	/* False if the component is hidden and must not be painted.
	*/
	private boolean visible = true;

	/* Component events listeners.
	*/
	private Vector listeners = null;

	/* While true, change notifications are collected in pendingBounds
	** instead of being sent to the listeners.
	*/
	private boolean layoutSuspended = false;
	private boolean selected = false;

	/* The alignment of the content (text, child views) by anchor bits.
	*/
	private int alignment = Graphics.TOP | Graphics.LEFT;

	/* The outer bounds of this component, and the area of the changes
	** collected while the layout is suspended.
	*/
	private Rect bounds = null;
	private Rect pendingBounds = null;

	/* Content bounds, aligned inside the bounds according to the anchor point.
	** Use the getMeasureBounds() method to obtain this value.
	*/
	private Rect contentBounds = null;

	/* A fixed width or height limits the content size to the preferred size;
	** a resizable width or height lets the bounds grow to the preferred size.
	*/
	private boolean fixedWidth = false;
	private boolean fixedHeight = false;
	private boolean resizableWidth = true;
	private boolean resizableHeight = true;

	/* The margin of this component on the x and y axes.
	*/
	private Point margin = null;

	/* If set, the background is filled with the background color when painted.
	 */
	private boolean opaque = false;
	private int backgroundColor = 0xffffff;

	/* True if borders must be drawn for this component.
	 * The border color.
	 */
	private boolean borderVisible = false;
	private int borderColor = 0;

	/* The amount of padding at each side of the content.
	*/
	private int padding = 0;

	// Default constructor
	public Component()
	{
		init(0, 0, null);
	}

	public Component(int preferredWidth, int preferredHeight)
	{
		init(preferredWidth, preferredHeight, null);
	}

	private final void init( int preferredWidth, int preferredHeight, ComponentListener l )
	{
		prefWidth = preferredWidth;
		prefHeight = preferredHeight;

		contentBounds = new Rect ();
		contentBounds.setWidth( prefWidth );
		contentBounds.setHeight( prefHeight );

		margin = new Point(0, 0);

		listeners = new Vector();
		bounds = new Rect();

		// This runs during construction, so an overriding updateBounds sees subclass fields before
		// their initializers have run.
		this.updateBounds();
	}

	public void paint( Graphics g )
	{
		if( this.visible == false )
			return;

		// Fill the background
		if( this.opaque == true )
		{
			g.setColor(this.backgroundColor);
			g.fillRect( this.bounds.getLeft(), this.bounds.getTop(),
				this.bounds.getWidth(), this.bounds.getHeight() );
		}

		// Draw the border
		if( this.borderVisible == true )
		{
			g.setColor(this.borderColor);
			g.drawRect( this.bounds.getLeft(), this.bounds.getTop(),
				this.bounds.getWidth() - 1, this.bounds.getHeight() - 1 );
		}
	}

	/* Gets the X position of the component.
	*/
	public final int getX()
	{
		return x;
	}

	/* Gets the Y position of the component.
	*/
	public final int getY()
	{
		return y;
	}

	/* Return the preferred width of the component.
	*/
	public final int getPrefWidth()
	{
		return prefWidth;
	}

	/*
	* Return the preferred height of the component.
	*/
	public final int getPrefHeight()
	{
		return prefHeight;
	}

	/*
	* Set the new preferred width for this component.
	*/
	public final void setPrefWidth( int prefWidth )
	{
		// The previous suspension state is saved and restored, so nested calls don't resume layout
		// too early.
		boolean susp = layoutSuspended;
		setLocked(true);
		Rect rcOld = new Rect(bounds);

		this.prefWidth = prefWidth;
		updateBounds();
		updateContentBounds();

		// The union of the old and new bounds covers both the vacated area and the newly covered
		// area.
		rcOld.includeRect(bounds);

		notifyDetachedAndChanged( rcOld );

		setLocked(susp);
	}

	/*
	 * Set the new preferred height for this component.
	 */
	public final void setPrefHeight(int prefHeight)
	{
		boolean susp = layoutSuspended;
		setLocked(true);
		Rect rcOld = new Rect(bounds);

		this.prefHeight = prefHeight;
		updateBounds();
		updateContentBounds();

		rcOld.includeRect(bounds);

		notifyDetachedAndChanged( rcOld );

		setLocked(susp);
	}

	// Move the component to the given x/y position
	public void setPosition(int newX, int newY)
	{
		boolean susp = layoutSuspended;
		setLocked(true);
		Rect rcOld = new Rect(bounds);

		// Both rects are offset by the delta before x and y are reassigned. The order matters
		// because the delta uses the old x and y.
		contentBounds.offset(newX - x, newY - y);
		bounds.offset(newX - x, newY - y);
		x = newX;
		y = newY;

		rcOld.includeRect(bounds);

		notifyDetachedAndChanged( rcOld );
		notifyBoundsChanged( rcOld );

		setLocked(susp);
	}

	/* Set the new anchor point for this component and realign the bounds to it.
	*/
	public final void setAnchor(int anchor)
	{
		boolean susp = layoutSuspended;
		setLocked(true);
		Rect prevBounds = new Rect(bounds);

		this.anchor = anchor;
		alignToAnchor();

		prevBounds.includeRect(bounds);

		notifyDetachedAndChanged( prevBounds );
		notifyBoundsChanged( prevBounds );

		setLocked(susp);
	}

	/*
	* Move this component by the given offset.
	*/
	public void move(int offsetX, int offsetY)
	{
		boolean susp = layoutSuspended;
		setLocked(true);
		Rect backup = new Rect(bounds);

		contentBounds.offset(offsetX, offsetY);
		bounds.offset(offsetX, offsetY);
		x += offsetX;
		y += offsetY;

		backup.includeRect(bounds);

		notifyDetachedAndChanged( backup );

		setLocked(susp);
	}

	/* Return true if this component is visible; false if hidden.
	*/
	public final boolean isVisible()
	{
		return visible;
	}

	/* Set this component's visibility and notify the listeners about the change.
	*/
	public void setVisible(boolean visible)
	{
		this.visible = visible;
		notifyChanged();
	}

	/*
	** ADD/REMOVE LISTENERS...
	*/

	/*
	 * Register the supplied component listener to be notified
	 * of any changes to this component.
	 */
	public final void addListener(ComponentListener l)
	{
		if (l == null)
			throw new NullPointerException("Component listener may not be set to null; use RemoveComponentListener()");

		else if (!listeners.contains(l))
			listeners.addElement(l);
	}

	/*
	 * Remove the given listener and stop notifying it of changes.
	 */
	public final void removeListener(ComponentListener l)
	{
		listeners.removeElement(l);
	}

	/*
	** COMPONENT BOUNDS...
	*/

	/*
	 * Notify all attached listeners about the current bounds, or collect
	 * them while the layout is suspended.
	 */
	final void notifyChanged()
	{
		Rect b = null;
		// While suspended, the current bounds are accumulated into pendingBounds and no listener
		// is called.
		if( layoutSuspended == true )
		{
			if( pendingBounds == null )
			{
				// Backup the bounds
				pendingBounds = new Rect ( bounds );
			} else {
				// Append the new bounds to the existing ones
				pendingBounds.includeRect (bounds);
			}
		}
		else
		{
			b = new Rect (bounds);
			if( pendingBounds != null )
			{
				b.includeRect( pendingBounds );
				pendingBounds = null;
			}

			Enumeration e = null;
			for( e = listeners.elements (); e.hasMoreElements (); )
			{
				ComponentListener l = (ComponentListener) e.nextElement ();
				l.onChanged (this, b);
			}
		}
	}

	/*
	 * Notify all attached component listeners about changed bounds, or collect
	 * them while the layout is suspended.
	 */
	protected final void notifyBoundsChanged(Rect rect)
	{
		if( layoutSuspended == true )
		{
			if( pendingBounds == null )
			{
				// Backup the bounds
				pendingBounds = new Rect ( rect );
			} else {
				// Append the new bounds to the existing ones
				pendingBounds.includeRect (rect);
			}
		}
		else
		{
			Enumeration e = null;
			if( pendingBounds != null )
			{
				pendingBounds.includeRect( rect );
				rect = pendingBounds;
				pendingBounds = null;
			}

			for( e = listeners.elements (); e.hasMoreElements (); )
			{
				ComponentListener l = (ComponentListener) e.nextElement ();
				l.onChanged (this, rect);
			}
		}
	}

	/*
	 * Call onDetached and then onChanged with the given bounds on all
	 * attached component listeners.
	 */
	protected final void notifyDetachedAndChanged(Rect rect)
	{
		// This ignores the suspended state and always notifies immediately.
		Enumeration e = null;

		for( e = listeners.elements (); e.hasMoreElements (); )
		{
			ComponentListener l = (ComponentListener) e.nextElement ();
			l.onDetached(this);
			l.onChanged(this, rect);
		}
	}

	/*
	 * Updates the size of the bounds from the preferred size and the padding,
	 * and positions them according to the anchor point and x/y values.
	 */
	protected void updateBounds()
	{
		int a = anchor;

		// The size is the padding on both sides, grown to the preferred size only when resizable.
		// Without the resizable flag, the preferred size is ignored.
		int width = padding + padding;

		width = resizableWidth ? Math.max ( width, prefWidth ) : width;
		int height = padding + padding;
		height = resizableHeight ? Math.max ( height, prefHeight ) : height;

		// Set the bounds
		bounds.setWidth( width );
		bounds.setHeight( height );

		// Horizontal component position
		if( (a & Graphics.LEFT) != 0 )
		{
			bounds.setLeft( x );
		}
		else if( (a & Graphics.HCENTER) != 0 )
		{
			// Worked example: width 60 with an HCENTER anchor at x = 100 puts the left edge at 70.
			bounds.setLeft( x - (bounds.getWidth() / 2) );
		}
		else if( (a & Graphics.RIGHT) != 0 )
		{
			bounds.setLeft( x - bounds.getWidth() );
		}

		// Vertical component position
		if( (a & Graphics.TOP) != 0 )
		{
			bounds.setTop( y );
		}
		else if( (a & Graphics.VCENTER) != 0 )
		{
			bounds.setTop( y - (bounds.getHeight() / 2) );
		}
		else if( (a & Graphics.BOTTOM) != 0 )
		{
			bounds.setTop( y - bounds.getHeight() );
		}
	}

	/*
	* Set the content bounds according to the calculated bounds and actual content size.
	*/
	protected final void updateContentBounds()
	{
		int a = anchor;

		contentBounds.setWidth( bounds.getWidth() );
		contentBounds.setHeight( bounds.getHeight() );

		// Reduce the size of the contents if this is fixed
		if( fixedWidth )
			contentBounds.setWidth( Math.min (contentBounds.getWidth(), prefWidth) );

		if( fixedHeight )
			contentBounds.setHeight( Math.min (contentBounds.getHeight(), prefHeight) );

		// Horizontal component content position
		if( (a & Graphics.LEFT) != 0 )
		{
			contentBounds.setLeft( bounds.getLeft() );
		}
		else if( (a & Graphics.HCENTER) != 0 )
		{
			contentBounds.setLeft( bounds.getLeft() + (bounds.getWidth() / 2)
				- (contentBounds.getWidth() / 2) );
		}
		else if( (a & Graphics.RIGHT) != 0 )
		{
			contentBounds.setLeft( bounds.getRight() - contentBounds.getWidth() );
		}

		// Vertical component content position
		if( (a & Graphics.TOP) != 0 )
		{
			contentBounds.setTop( bounds.getTop() );
		}
		else if( (a & Graphics.VCENTER) != 0 )
		{
			contentBounds.setTop( bounds.getTop() + (bounds.getHeight() / 2)
				- (contentBounds.getHeight() / 2) );
		}
		else if( (a & Graphics.BOTTOM) != 0 )
		{
			contentBounds.setTop( bounds.getBottom() - contentBounds.getHeight() );
		}
	}

	/*
	* Move the bounds so that the anchor point given by the current anchor
	* lies at x/y; x and y themselves stay unchanged.
	*/
	protected final void alignToAnchor()
	{
		// Try to figure a new x/y based on the current anchor and the
		// currently calculated bounds
		int prevX = x;
		int prevY = y;

		// diff starts as minus the current left edge, so it becomes the target left minus the
		// current left.
		int diffX = 0 - bounds.getLeft ();
		int diffY = 0 - bounds.getTop ();

		int a = anchor;

		if ((a & Graphics.LEFT) != 0)
			{diffX += x;}

		else if ((a & Graphics.HCENTER) != 0)
			{diffX += (x - (bounds.getWidth () / 2));}

		else if ((a & Graphics.RIGHT) != 0)
			{diffX += (x - bounds.getWidth ());}

		if ((a & Graphics.TOP) != 0)
			{diffY += y;}

		else if ((a & Graphics.VCENTER) != 0)
			{diffY += (y - (bounds.getHeight () / 2));}

		else if ((a & Graphics.BOTTOM) != 0)
			{diffY += (y - bounds.getHeight ());}

		if (diffX != 0 || diffY != 0)
		{
			// move() also shifts x and y, so they are restored afterwards to keep the anchor point
			// where it was.
			this.move (diffX, diffY);

			x = prevX;
			y = prevY;
		}

		updateContentBounds ();
	}

	/*
	 * Replace the component bounds.
	 */
	final void setBounds(Rect r)
	{
		// The Rect is stored as given, not copied, so later changes to r move the component.
		bounds = r;
	}

	/* Get the bounds of this component.
	*/
	public final Rect getBounds()
	{
		return bounds;
	}

	/*
	* BORDER
	*/
	public final void showBorder( boolean border )
	{
		borderVisible = border;
		notifyChanged();
	}

	/*
	** OPAQUE BACKGROUND
	*/
	public final boolean isOpaque()
	{
		return opaque;
	}

	/*
	* Set whether the background is filled
	* & notify listeners the bounds have changed
	*/
	public final void setOpaque(boolean opaque)
	{
		this.opaque = opaque;
		notifyChanged();
	}

	/*
	** PADDING
	*/

	/* Get this component's padding.
	*/
	public final int getPadding()
	{
		return padding;
	}

	/*
	* Set padding around the component and adjust the component's bounds accordingly.
	*/
	public final void setPadding(int padding)
	{
		// Backup the old bounds
		Rect rcOld = new Rect (bounds);

		this.padding = padding;
		updateBounds();
		updateContentBounds();

		rcOld.includeRect (bounds);

		// Notify listeners
		notifyBoundsChanged( rcOld );
	}

	/*
	** BACKGROUND COLOR
	*/
	public final void setBackgroundColor( int color )
	{
		backgroundColor = color;
		notifyChanged();
	}

	public final int getBackgroundColor()
	{
		return backgroundColor;
	}

	/*
	** BORDER COLOR
	*/
	public final int getBorderColor()
	{
		return borderColor;
	}

	/*
	* Return true if the border is drawn.
	*/
	public final boolean isBorderVisible()
	{
		return borderVisible;
	}

	public final void setBorderColor( int color )
	{
		borderColor = color;
		notifyChanged();
	}

	public final boolean isLocked()
	{
		return layoutSuspended;
	}

	public final void setLocked( boolean locked )
	{
		layoutSuspended = locked;

		// Send notify message if we resume layout and have some changed bounds
		if( (layoutSuspended == false) && (pendingBounds != null) )
			notifyBoundsChanged (pendingBounds);
	}

	/*
	** ALIGNMENT
	*/

	public final int getAlignment()
	{
		return alignment;
	}

	public final void setAlignment(int alignment)
	{
		this.alignment = alignment;
		notifyChanged();
	}

	/*
	* Test whether the pair of coordinates x/y falls within the component bounds.
	*/
	public final boolean contains( int x, int y )
	{
		return bounds.contains(x, y);
	}

	/* Get the content bounds of this component.
	*/
	public final Rect getMeasureBounds()
	{
		return contentBounds;
	}

	/*
	* Get the specified margin of the component.
	*
	* @return the point specifying the amount of margin pixels on x and y axes.
	*/
	public final Point getMargin()
	{
		return margin;
	}

	/*
	* LAYOUT METHODS
	*/
	public final boolean isFixedWidth()
	{
		return fixedWidth;
	}

	public final void setFixedWidth(boolean fixed)
	{
		fixedWidth = fixed;
		updateBounds();
		updateContentBounds ();
	}

	public final boolean isFixedHeight()
	{
		return fixedHeight;
	}

	public final void setFixedHeight(boolean fixed)
	{
		fixedHeight = fixed;
		updateBounds();
		updateContentBounds ();
	}

	public final boolean isResizableWidth()
	{
		return resizableWidth;
	}

	public final boolean isResizableHeight()
	{
		return resizableHeight;
	}

	public final void setResizableHeight(boolean resizable)
	{
		resizableHeight = resizable;
		updateBounds();
		updateContentBounds ();
	}

	/**
	* tells whether or not this component is currently selected
	*
	* @return true if and only if this component is selected
	*/
	public final boolean isSelected()
	{
		return selected;
	}

	/**
	* can be used to set selected state
	*
	* @param selected
	* @see #isSelected()
	*/
	public final void setSelected(boolean selected)
	{
		this.selected = selected;
	}
}
