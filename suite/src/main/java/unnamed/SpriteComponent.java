/*
 * Shows a six-frame horizontal strip image as an animated Sprite, placed so that the component's
 * (x, y) is the point chosen by the Graphics anchor flags. Bounds are the sprite size plus padding
 * on each side. move and setPosition refresh the bounds and content bounds under a temporary lock,
 * then restore the caller's lock state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteComponent extends Component
{

    private Sprite sprite;

    public SpriteComponent(Image image, int anchor)
    {
        sprite = null;
        if(image == null)
        {
            throw new NullPointerException("Image may not be null in SpriteComponent");
        } else
        {
            int noOfFrames = 6;
            // Each frame is a sixth of the image width, so a 120x20 strip gives six 20x20 frames;
            // Sprite throws IllegalArgumentException when the image width is not a multiple of the
            // frame width.
            sprite = new Sprite(image, image.getWidth() / noOfFrames, image.getHeight());
            this.anchor = anchor;
            // updateBounds writes into getBounds(), so a Rect must exist before it runs.
            setBounds(new Rect());
            updateBounds();
            updateContentBounds();
            return;
        }
    }

    public final void paint(Graphics g)
    {
        if(isVisible())
        {
            Rect bounds = getBounds();
            if(isOpaque())
            {
                g.setColor(getBackgroundColor());
                g.fillRect(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
            }
            sprite.paint(g);
            if(isBorderVisible())
            {
                g.setColor(getBorderColor());
                g.drawRect(bounds.getLeft(), bounds.getTop(), bounds.getWidth() - 1, bounds.getHeight() - 1);
            }
        }
    }

    protected final void updateBounds()
    {
        Rect bounds = getBounds();
        // On an axis with no anchor flag set, the reference pixel stays 0, so the sprite starts at
        // that coordinate and the bounds start padding before it.
        int refPixelX = 0;
        int refPixelY = 0;
        int padding = getPadding();
        if(sprite != null)
        {
            if ((anchor & Graphics.LEFT) != 0)
            {
                // A reference pixel of minus padding puts the sprite padding in from x; with x 10
                // and padding 2, the sprite starts at 12 and the bounds at 10.
                refPixelX = 0 - padding;
            }
            else if ((anchor & Graphics.HCENTER) != 0)
            {
                refPixelX = sprite.getWidth() / 2;
            }
            else if ((anchor & Graphics.RIGHT) != 0)
            {
                // With x 100, sprite width 20 and padding 2, the reference pixel is 22, the sprite
                // spans 78 to 98 and the bounds span 76 to 100.
                refPixelX = sprite.getWidth() + padding;
            }

            if ((anchor & Graphics.TOP) != 0)
            {
                refPixelY = 0 - padding;
            }
            else if ((anchor & Graphics.VCENTER) != 0)
            {
                // Centring adds no padding: the bounds grow by it on both sides.
                refPixelY = sprite.getHeight() / 2;
            }
            else if ((anchor & Graphics.BOTTOM) != 0)
            {
                refPixelY = sprite.getHeight() + padding;
            }

            sprite.defineReferencePixel(refPixelX, refPixelY);
            sprite.setRefPixelPosition(x, y);
            bounds.setLeft(x - refPixelX - padding);
            bounds.setTop(y - refPixelY - padding);
            bounds.setWidth(sprite.getWidth() + padding + padding);
            bounds.setHeight(sprite.getHeight() + padding + padding);
        }
    }

    public final void animate()
    {
        sprite.nextFrame();
        notifyChanged();
    }

    public final void move(int dx, int dy)
    {
        boolean wasLocked = isLocked();
        setLocked(true);
        super.move(dx, dy);
        updateBounds();
        updateContentBounds();
        setLocked(wasLocked);
    }

    public final void setPosition(int x, int y)
    {
        boolean wasLocked = isLocked();
        setLocked(true);
        super.setPosition(x, y);
        updateBounds();
        updateContentBounds();
        setLocked(wasLocked);
    }
}
