package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A component made of child components. The children are placed relative to the bounds of this
 * component by anchor bits, painted in the order they were added (later ones on top) and moved
 * along with this component; this component listens to them and passes their changes on to its
 * own listeners.
 * A preferred width or height of 0 follows the children: the bounds then cover the children,
 * each grown by the padding, and are realigned so that their anchor point lies at x/y.
 */
public class CompoundComponent extends Component implements ComponentListener
{
	/* The child components, in painting order.
	*/
	Vector components = null;

	/* True while this component moves its own children, so that their
	** notifications do not start another layout.
	*/
	private boolean arranging = false;

	// Default constructor: the size follows the children
	public CompoundComponent()
	{
		super();
		components = new Vector();
	}

	public CompoundComponent(int preferredWidth, int preferredHeight)
	{
		super(preferredWidth, preferredHeight);
		components = new Vector();
	}

	/*
	* Add a child component and place it relative to this component's bounds,
	* the way ComponentCanvas.addAnchored places a component on the canvas:
	* the anchor bits pick the reference point (left, centre or right edge; top,
	* centre or bottom edge, inside the padding) and x/y are added to it. The
	* child's own anchor tells which point of the child lies there.
	*/
	public void addComponent(Component component, int anchor, int x, int y)
	{
		if( component == null )
			throw new NullPointerException("null may not be added to a CompoundComponent.");

		// The previous lock state is restored at the end rather than cleared, so a call made while
		// already locked leaves the component locked.
		boolean susp = isLocked();
		setLocked(true);
		Rect rcOld = new Rect(getBounds());

		Rect area = getLayoutBounds();
		int p = getPadding();
		int posX = x;
		int posY = y;

		// anchor bits as in Graphics: 4 left, 1 hcenter, 8 right, 16 top, 2 vcenter, 32 bottom
		if( (anchor & Graphics.LEFT) == 0 && (anchor & Graphics.HCENTER) != 0 )
			posX += area.getLeft() + (area.getWidth() / 2);
		else if( (anchor & Graphics.LEFT) == 0 && (anchor & Graphics.RIGHT) != 0 )
			posX += area.getRight() - p;
		else
			posX += area.getLeft() + p;

		// VCENTER ignores the padding, while TOP and BOTTOM step inside it. For example, with top
		// 10, height 40 and padding 2, y = 0 gives 12 for TOP and 48 for BOTTOM.
		if( (anchor & Graphics.TOP) == 0 && (anchor & Graphics.VCENTER) != 0 )
			posY += area.getTop() + (area.getHeight() / 2);
		else if( (anchor & Graphics.TOP) == 0 && (anchor & Graphics.BOTTOM) != 0 )
			posY += area.getBottom() - p;
		else
			posY += area.getTop() + p;

		components.addElement(component);
		component.addListener(this);

		// The previous value is restored rather than cleared, so a placement nested inside another
		// arrangement keeps the flag set.
		boolean wasArranging = arranging;
		arranging = true;
		component.setPosition(posX, posY);
		arranging = wasArranging;

		// The bounds may grow with the new child
		updateBounds();

		// The repaint area joins the old bounds, the new bounds and the child, so any area the
		// child or the grown bounds uncovered is redrawn.
		rcOld.includeRect(getBounds());
		rcOld.includeRect(component.getBounds());
		notifyBoundsChanged(rcOld);

		setLocked(susp);
	}

	/*
	* Remove the given child component; null and components that are not
	* children are ignored.
	*/
	public void removeComponent(Component component)
	{
		if( component == null || !components.contains(component) )
			return;

		// The child's area is taken before removal, since afterwards it may lie outside the
		// shrunken bounds and would not be redrawn.
		Rect rcOld = new Rect(getBounds());
		rcOld.includeRect(component.getBounds());

		component.removeListener(this);
		components.removeElement(component);
		updateBounds();

		rcOld.includeRect(getBounds());
		notifyBoundsChanged(rcOld);
	}

	/*
	* Remove all child components.
	*/
	public void removeAllComponents()
	{
		Rect rcOld = new Rect(getBounds());
		Component component = null;

		for( int i = 0; i < components.size(); i++ )
		{
			component = (Component) components.elementAt(i);
			component.removeListener(this);
		}
		components.removeAllElements();
		updateBounds();

		rcOld.includeRect(getBounds());
		notifyBoundsChanged(rcOld);
	}

	/*
	* Paint the background and border, then the visible children in the order
	* they were added.
	*/
	public void paint(Graphics g)
	{
		// An invisible compound paints neither itself nor any of its children.
		if( isVisible() == false )
			return;

		super.paint(g);

		Component component = null;
		for( int i = 0; i < components.size(); i++ )
		{
			component = (Component) components.elementAt(i);
			if( component.isVisible() )
				component.paint(g);
		}
	}

	/*
	* Move this component and its children to the given x/y position.
	*/
	public void setPosition(int newX, int newY)
	{
		boolean susp = isLocked();
		setLocked(true);

		// The offset must be computed before super.setPosition changes getX and getY; computed
		// afterwards, it would be zero.
		moveChildren(newX - getX(), newY - getY());
		super.setPosition(newX, newY);

		setLocked(susp);
	}

	/*
	* Move this component and its children by the given offset.
	*/
	public void move(int offsetX, int offsetY)
	{
		boolean susp = isLocked();
		setLocked(true);

		moveChildren(offsetX, offsetY);
		super.move(offsetX, offsetY);

		setLocked(susp);
	}

	/*
	* Move the children so that the given child lies inside the content bounds
	* (getMeasureBounds()); a child larger than them is aligned at their top/left.
	*/
	public void ensureChildVisible(Component child)
	{
		Rect view = getMeasureBounds();
		Rect r = child.getBounds();
		int dx = 0;
		int dy = 0;

		// The left and top checks run last, so they win: a child wider than the content lines up
		// with the left edge. For example, with content from 10 to 100 and a child from 0 to 150,
		// dx is first -50 and then 10.
		if( r.getRight() > view.getRight() )
			dx = view.getRight() - r.getRight();
		if( r.getLeft() + dx < view.getLeft() )
			dx = view.getLeft() - r.getLeft();

		if( r.getBottom() > view.getBottom() )
			dy = view.getBottom() - r.getBottom();
		if( r.getTop() + dy < view.getTop() )
			dy = view.getTop() - r.getTop();

		if( dx != 0 || dy != 0 )
			scrollContent(dx, dy);
	}

	/*
	** ComponentListener: the children report their changes here.
	*/

	/*
	* Pass the changed area of a child on to the listeners of this component.
	*/
	public void onChanged(Component changed, Rect bounds)
	{
		// A copy is passed on, so a listener that adjusts the rectangle cannot change the one the
		// child sent.
		if( bounds == null )
			notifyChanged();
		else
			notifyBoundsChanged(new Rect(bounds));
	}

	/*
	* A child has new bounds: update the bounds of this component (they may
	* follow the children) and tell the listeners when they have changed.
	*/
	public void onDetached(Component component)
	{
		// Child moves made by this component are ignored; without this check, each moved child
		// would start a new layout while the others are still moving.
		if( arranging )
			return;

		Rect rcOld = new Rect(getBounds());
		updateBounds();

		// Listeners hear nothing when the bounds came out the same.
		if( !rcOld.equals(getBounds()) )
		{
			rcOld.includeRect(getBounds());
			notifyDetachedAndChanged(rcOld);
		}
	}

	/*
	* The area the children are placed in by addComponent().
	*/
	Rect getLayoutBounds()
	{
		// Subclasses may override this to place children in a smaller area than the bounds.
		return getBounds();
	}

	/*
	* Move the children, but not this component, by the given offset and
	* update the bounds; used to bring hidden content into view.
	*/
	final void scrollContent(int offsetX, int offsetY)
	{
		boolean susp = isLocked();
		setLocked(true);
		Rect rcOld = new Rect(getBounds());

		moveChildren(offsetX, offsetY);
		updateBounds();

		rcOld.includeRect(getBounds());
		notifyBoundsChanged(rcOld);

		setLocked(susp);
	}

	/*
	* Sizes the bounds from the preferred size and the padding and places them
	* at the anchor point (see Component). A preferred width or height of 0
	* follows the children instead: the bounds then also cover every child grown
	* by the padding, and the children are moved with them so that the anchor
	* point of the bounds lies at x/y.
	*/
	protected void updateBounds()
	{
		// The base bounds come first from the preferred size and the padding; the loop below only
		// grows them to cover the children.
		super.updateBounds();

		// During construction (Component.init) there are no children yet
		if( components != null && components.size() > 0 )
		{
			boolean followWidth = (getPrefWidth() == 0);
			boolean followHeight = (getPrefHeight() == 0);

			if( followWidth || followHeight )
			{
				Rect bounds = getBounds();
				Rect area = new Rect(bounds);
				Rect r = null;
				int p = getPadding();
				int a = anchor;

				for( int i = 0; i < components.size(); i++ )
				{
					r = new Rect(((Component) components.elementAt(i)).getBounds());
					r.inflate(p);
					area.includeRect(r);
				}

				int diffX = 0;
				int diffY = 0;

				if( followWidth )
				{
					// Worked example: an area 240 wide with an HCENTER anchor at x = 0 is moved
					// so that its left edge lies at -120.
					if( (a & Graphics.LEFT) != 0 )
						diffX = x - area.getLeft();
					else if( (a & Graphics.HCENTER) != 0 )
						diffX = x - (area.getWidth() / 2) - area.getLeft();
					else if( (a & Graphics.RIGHT) != 0 )
						diffX = x - area.getWidth() - area.getLeft();

					bounds.setLeft( area.getLeft() + diffX );
					bounds.setWidth( area.getWidth() );
				}

				if( followHeight )
				{
					if( (a & Graphics.TOP) != 0 )
						diffY = y - area.getTop();
					else if( (a & Graphics.VCENTER) != 0 )
						diffY = y - (area.getHeight() / 2) - area.getTop();
					else if( (a & Graphics.BOTTOM) != 0 )
						diffY = y - area.getHeight() - area.getTop();

					bounds.setTop( area.getTop() + diffY );
					bounds.setHeight( area.getHeight() );
				}

				// The children shift by the same amount as the bounds, so they keep their places
				// relative to the anchor point. moveChildren sets arranging, so the moves do not
				// re-enter layout through onDetached.
				if( diffX != 0 || diffY != 0 )
					moveChildren(diffX, diffY);
			}
		}

		// Refreshed last, once the outer bounds are final.
		updateContentBounds();
	}

	/*
	* Move all children by the given offset.
	*/
	private void moveChildren(int offsetX, int offsetY)
	{
		// A zero offset returns early, so no child is moved or notified.
		if( offsetX == 0 && offsetY == 0 )
			return;

		boolean wasArranging = arranging;
		arranging = true;

		for( int i = 0; i < components.size(); i++ )
		{
			((Component) components.elementAt(i)).move(offsetX, offsetY);
		}

		arranging = wasArranging;
	}
}
