package unnamed;

import javax.microedition.lcdui.game.Sprite;

/**
 * Implement a rectangular area.
 */
public final class Rect
{
   // Fields
   private int left = 0;
   /**
    * Width and height are kept in sync with the edges: width equals right minus left, and height
    * equals bottom minus top.
    */
   private int right = 0;
   private int top = 0;
   private int bottom = 0;
   private int width = 0;
   private int height = 0;

   // Constructors
   public Rect()
   {
   }

   //! Construct a new rectangle using two points.
   private Rect(int l, int t, int r, int b)
   {
      // The width and height are derived from the corners, e.g. (10,20,50,80) gives a width of 40
      // and a height of 60.
      left = l;
      top = t;
      right = r;
      bottom = b;
      width = right - left;
      height = bottom - top;
   }

   public Rect(Rect other)
   {
      left = other.left;
      top = other.top;
      right = other.right;
      bottom = other.bottom;
      width = other.width;
      height = other.height;
   }

   //! Set the left coordinate of the rectangle.
   //! Will adjust the correct internal coordinates.
   public final void setLeft(final int l)
   {
      // Moves the rectangle horizontally and keeps its width, unlike setRight, which keeps left
      // and resizes.
      left = l;
      right = left + width;
   }

   //! Set the right coordinate of the rectangle.
   //! Will adjust the correct internal coordinates.
   private void setRight(final int r)
   {
      right = r;
      width = right - left;
   }

   //! Set the top coordinate of the rectangle.
   //! Will adjust the correct internal coordinates.
   public final void setTop(final int t)
   {
      // Moves the rectangle vertically and keeps its height, unlike setBottom, which keeps top and
      // resizes.
      top = t;
      bottom = top + height;
   }

   //! Set the bottom coordinate of the rectangle.
   //! Will adjust the correct internal coordinates.
   private void setBottom(final int b)
   {
      bottom = b;
      height = bottom - top;
   }

   //! Set the width coordinate of the rectangle.
   //! Will adjust the correct internal coordinates.
   public final void setWidth(final int w)
   {
      width = w;
      right = left + width;
   }

   //! Set the height coordinate of the rectangle.
   //! Will adjust the correct internal coordinates.
   public final void setHeight(final int h)
   {
      height = h;
      bottom = top + height;
   }

   // ! Offset the rectangle (I.e. translation)
   public final void offset(int x, int y)
   {
      // Width and height do not change under translation.
      left += x;
      right += x;
      top += y;
      bottom += y;
   }

   //! Return the left coordinate of the rectangle
   public final int getLeft() { return left; }

   //! Return the right coordinate of the rectangle
   public final int getRight() { return right; }

   //! Return the top coordinate of the rectangle
   public final int getTop() { return top; }

   //! Return the bottom coordinate of the rectangle
   public final int getBottom() { return bottom; }

   //! Return the width of the rectangle
   public final int getWidth() { return width; }

   //! Return the height of the rectangle
   public final int getHeight() { return height; }

   //! Return true if rectangle intersects with another rectangle
   public final boolean intersects(final Rect rect)
   {
      // Quick return
      if (rect == null)
         return false;

      // Apart if the x or the y projection lies outside the other one
      if (   (    ((left < rect.left) == (right <= rect.left))
               && ((right > rect.right) == (left >= rect.right))
               && ((left < rect.left) || (right > rect.right)))
          || (    ((top < rect.top) == (bottom <= rect.top))
               && ((bottom > rect.bottom) == (top >= rect.bottom))
               && ((top < rect.top) || (bottom > rect.bottom))))
         return false;
      return true;
   }

   //! Includes another rectangle by modifying this rectangle
   public final boolean includeRect(Rect rect)
   {
      // Quick return
      if (rect == null)
         return false;

      // Get the smallest left, top and the
      // greatest width and height
      int l = Math.min(left, rect.left);
      int t = Math.min(top, rect.top);
      int r = Math.max(right, rect.right);
      int b = Math.max(bottom, rect.bottom);

      // Check for changes
      boolean includeChanges = ((l != left) || (t != top) || (r != right) || (b != bottom));

      // Set the values
      this.setLeft(l);
      // Order matters: setLeft and setTop shift right and bottom by the old size, then setRight
      // and setBottom fix the far edges and recompute the size.
      this.setTop(t);
      this.setRight(r);
      this.setBottom(b);

      // Return changes flag
      return includeChanges;
   }

   // ! Create a new rectangle which is the intersection of two rectangles
   public final static Rect intersection(Rect a, Rect b)
   {
      // Quick return
      if ((a == null) || (b == null))
         return null;

      // Let's calculate it
      int l = Math.max(a.left, b.left);
      int t = Math.max(a.top, b.top);
      int r = Math.min(a.right, b.right);
      int bo = Math.min(a.bottom, b.bottom);

      // Is valid
      if ((l <= r) && (t <= bo))
      {
         // Return a new intersection rectangle
         return new Rect(l, t, r, bo);
      }
      // Is not valid
      else
      {
         return null;
      }
   }

   //! Compare two rectangles for equality.
   public final boolean equals(final Object obj)
   {
      // Quick return
      if (obj == null)
         return false;
      if (!(obj instanceof Rect))
         return false;

      // Compare both rectangles
      Rect rect = (Rect) obj;
      // Width and height need not be compared because they follow from the edges.
      return ((rect.left == left) && (rect.top == top) && (rect.right == right) && (rect.bottom == bottom));
   }

   //! Return true if another point is inside the rectangle
   public final boolean contains(int x, int y)
   {
      // The right edge is inclusive but the bottom edge is exclusive.
      return (x >= left && x <= right && y >= top && y < bottom);
   }

   //! Extend the rectangle with a certain factor
   public final void inflate(int a)
   {
      left -= a;
      right += a;
      top -= a;
      bottom += a;
      // A positive a grows each size by 2a, e.g. a width of 40 with a = 3 becomes 46.
      width = right - left;
      height = bottom - top;
   }

   public final String toString()
   {
      // The format is left, top, width, height, not right and bottom.
      return new StringBuffer().append(left).append(", ").append(top).append(", ")
         .append(width).append(", ").append(height).toString();
   }

   //! Transform the rectangle within the reference rectangle
   //! (a Sprite transform: none, half turn or quarter turns)
   public final void alignTo(final int transform, Rect reference)
   {
      int l = left, t = top, r = right, b = bottom;
      switch (transform)
      {
      // TRANS_ROT90 maps (x,y) to (refWidth - y, x), e.g. edges (0,0,10,20) with a reference width of
      // 100 become (80,0,100,10).
      case Sprite.TRANS_ROT90:
         left = (reference.width - b);
         top = (l);
         right = (reference.width - t);
         bottom = (r);
         width = (right - left);
         height = (bottom - top);
         break;

      case Sprite.TRANS_ROT270:
         left = (t);
         top = (reference.height - r);
         right = (b);
         bottom = (reference.height - l);
         width = (right - left);
         height = (bottom - top);
         break;

      case Sprite.TRANS_ROT180:
         left = (reference.width - r);
         top = (reference.height - b);
         right = (reference.width - l);
         bottom = (reference.height - t);
         width = (right - left);
         height = (bottom - top);
         break;

      // Other transforms leave the rectangle unchanged, the same as TRANS_NONE.
      default:
      case Sprite.TRANS_NONE:
         break;
      }
   }

};
