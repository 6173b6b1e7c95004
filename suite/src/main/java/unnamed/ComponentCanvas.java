/*
 * Holds an ordered list of components on an LCDUI canvas, paints them in list order so that later
 * ones cover earlier ones, and passes key, pointer, show and hide events to a separate list of
 * input listeners. Each added component gets the canvas as its listener, so its onChanged calls
 * become full or partial repaints. One update lock is taken by the add, remove, background and
 * reorder methods and held for the whole of paint, so a paint never walks the component list while
 * it changes. The viewport rectangle follows the canvas size and is used to map pointer events and
 * repaint regions.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ComponentCanvas extends Canvas implements ComponentListener {
   private Rect m_clipBounds = null;
   private int m_background = 0;
   /**
    * This is the paint order: index 0 is drawn first and sits at the bottom.
    */
   private Vector m_components = null;
   /**
    * Receives key, pointer, show and hide events; addInputListener keeps nulls and duplicates out
    * of it.
    */
   private Vector m_inputListeners = null;
   private MonitorLock m_updateLock = null;
   private boolean m_repaintPending = false;
   private boolean s_suppressRepaint = false;
   private int m_lastKey = 0;
   private Image m_buffer = null;
   /**
    * Only its width and height are set, here and in sizeChanged.
    */
   private Rect m_viewport = null;

   public ComponentCanvas() {
      m_inputListeners = new Vector();
      addInputListener(null);
      m_clipBounds = new Rect();
      m_components = new Vector();
      m_updateLock = new MonitorLock();
      m_viewport = new Rect();
      m_viewport.setWidth(this.getWidth());
      m_viewport.setHeight(this.getHeight());
   }

   /**
    * Sets the component's own anchor to layout, then places it on the canvas with anchor through
    * addAnchored; the two values are independent.
    */
   public final void addWithLayout(Component component, int layout, int anchor, int x, int y) {
      if (component == null) {
         throw new NullPointerException("null may not be added to a ComponentCanvas.");
      } else {
         m_updateLock.lock();
         component.setAnchor(layout);
         this.addAnchored(component, anchor, x, y);
         m_updateLock.unlock();
      }
   }

   /**
    * Positions the component relative to the canvas edges by anchor bits. For example, with a
    * 240-pixel-wide canvas and anchor HCENTER, x = 10 becomes 130.
    */
   public final void addAnchored(Component component, int anchor, int x, int y) {
      if (component == null) {
         throw new NullPointerException("null may not be added to a ComponentCanvas.");
      } else {
         m_updateLock.lock();
         m_components.addElement(component);
         component.addListener(this);
         int posX = x;
         int posY = y;
         // A set LEFT bit keeps x as given even when HCENTER or RIGHT is also set; with no
         // horizontal bit at all, x is also used unchanged.
         if ((anchor & Graphics.LEFT) == 0) {
            if ((anchor & Graphics.HCENTER) != 0) {
               posX += this.getWidth() / 2;
            } else if ((anchor & Graphics.RIGHT) != 0) {
               posX += this.getWidth();
            }
         }

         // The same rule applies vertically: on a 320-pixel-tall canvas with BOTTOM and y = -20,
         // the component lands at 300.
         if ((anchor & Graphics.TOP) == 0) {
            if ((anchor & Graphics.VCENTER) != 0) {
               posY += this.getHeight() / 2;
            } else if ((anchor & Graphics.BOTTOM) != 0) {
               posY += this.getHeight();
            }
         }

         component.setPosition(posX, posY);
         m_updateLock.unlock();
      }
   }

   /**
    * A null component is ignored. The component also stops receiving input events, and its old
    * bounds are repainted after removal so the area is refilled with background.
    */
   public final void removeComponent(Component component) {
      m_updateLock.lock();
      if (component != null) {
         component.removeListener(this);
         m_components.removeElement(component);
         m_inputListeners.removeElement(component);
         this.repaintComponent(component);
      }

      m_updateLock.unlock();
   }

   public final void removeAllComponents() {
      m_updateLock.lock();
      Component component = null;

      // Each component is unregistered before the list is cleared, so its later changes no longer
      // reach this canvas; a full repaint follows.
      for(int index = 0; index < m_components.size(); ++index) {
         component = (Component)m_components.elementAt(index);
         component.removeListener(this);
      }

      m_components.removeAllElements();
      this.repaintComponent((Component)null);
      m_updateLock.unlock();
   }

   /**
    * The update lock is held for the whole paint, and a garbage collection runs after it is
    * released.
    */
   public final void paint(Graphics graphics) {
      m_updateLock.lock();
      m_clipBounds.setLeft(graphics.getClipX());
      m_clipBounds.setTop(graphics.getClipY());
      m_clipBounds.setWidth(graphics.getClipWidth());
      m_clipBounds.setHeight(graphics.getClipHeight());
      Component component = null;
      graphics.setColor(m_background);
      // A clip that covers the whole canvas takes the full path: clear everything, then call paint
      // on each component in list order.
      if (m_clipBounds.getLeft() == 0 && m_clipBounds.getRight() == this.getWidth() && m_clipBounds.getTop() == 0 && m_clipBounds.getBottom() == this.getHeight()) {
         graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

         for(int index = 0; index < m_components.size(); ++index) {
            component = (Component)m_components.elementAt(index);
            component.paint(graphics);
         }
      } else {
         // partial repaint: only components intersecting the clip
         graphics.fillRect(m_clipBounds.getLeft(), m_clipBounds.getTop(), m_clipBounds.getWidth(), m_clipBounds.getHeight());

         for(int index = 0; index < m_components.size(); ++index) {
            component = (Component)m_components.elementAt(index);
            Rect bounds = component.getBounds();
            // Only visible components whose bounds overlap the clip are painted, in list order,
            // over the cleared clip area.
            if (component.isVisible() && m_clipBounds.intersects(bounds)) {
               component.paint(graphics);
            }
         }
      }

      m_updateLock.unlock();
      System.gc();
   }

   /**
    * The new colour takes effect from the next paint; nothing is repainted here.
    */
   public final void setBackground(int color) {
      m_updateLock.lock();
      m_background = color;
      m_updateLock.unlock();
   }

   protected final void keyPressed(int keyCode) {
      // Key codes pass through Rotation, with no transform, before reaching the listeners.
      int key = Rotation.rotate(Sprite.TRANS_NONE, keyCode);
      UiEventListener listener = null;
      int index = 0;
      // The listeners at the time of the press get it, even when a listener changes the list.
      Object[] listeners = new Object[m_inputListeners.size()];
      m_inputListeners.copyInto(listeners);

      while(index < listeners.length) {
         listener = (UiEventListener)listeners[index];
         listener.keyPressed(key);
         ++index;
      }
   }

   /**
    * Uses the same key mapping as keyPressed but walks the live list, so a listener added or
    * removed during the loop changes who gets this event.
    */
   protected final void keyReleased(int keyCode) {
      int key = Rotation.rotate(Sprite.TRANS_NONE, keyCode);

      for(int index = 0; index < m_inputListeners.size(); ++index) {
         ((UiEventListener)m_inputListeners.elementAt(index)).keyReleased(key);
      }
   }

   /**
    * Repeats reach listeners as keyReleased calls with the mapped key.
    */
   protected final void keyRepeated(int keyCode) {
      int key = Rotation.rotate(Sprite.TRANS_NONE, keyCode);
      UiEventListener listener = null;
      int index = 0;

      while(index < m_inputListeners.size()) {
         listener = (UiEventListener)m_inputListeners.elementAt(index);
         listener.keyReleased(key);
         ++index;
      }
   }

   /**
    * Coordinates are mapped through Point.rotate with no transform and the current viewport, and
    * every listener gets the same mapped point.
    */
   protected void pointerPressed(int x, int y) {
      Point point = Point.rotate(x, y, Sprite.TRANS_NONE, m_viewport);
      UiEventListener listener = null;
      int index = 0;

      while(index < m_inputListeners.size()) {
         listener = (UiEventListener)m_inputListeners.elementAt(index);
         listener.pointerPressed(point.getPointX(), point.getPointY());
         ++index;
      }

   }

   protected void pointerDragged(int x, int y) {
      Point point = Point.rotate(x, y, Sprite.TRANS_NONE, m_viewport);
      UiEventListener listener = null;
      int index = 0;

      while(index < m_inputListeners.size()) {
         listener = (UiEventListener)m_inputListeners.elementAt(index);
         listener.pointerDragged(point.getPointX(), point.getPointY());
         ++index;
      }

   }

   protected void pointerReleased(int x, int y) {
      Point point = Point.rotate(x, y, Sprite.TRANS_NONE, m_viewport);
      UiEventListener listener = null;
      int index = 0;

      while(index < m_inputListeners.size()) {
         listener = (UiEventListener)m_inputListeners.elementAt(index);
         listener.pointerReleased(point.getPointX(), point.getPointY());
         ++index;
      }

   }

   /**
    * Visibility notices go to each input listener in list order.
    */
   protected final void showNotify() {
      UiEventListener listener = null;
      int index = 0;

      while(index < m_inputListeners.size()) {
         listener = (UiEventListener)m_inputListeners.elementAt(index);
         listener.showNotify();
         ++index;
      }

   }

   protected final void hideNotify() {
      UiEventListener listener = null;
      int index = 0;

      while(index < m_inputListeners.size()) {
         listener = (UiEventListener)m_inputListeners.elementAt(index);
         listener.hideNotify();
         ++index;
      }

   }

   /**
    * A null component means a full-canvas repaint; otherwise only the component's bounds are
    * repainted, through onChanged.
    */
   private void repaintComponent(Component component) {
      if (component == null) {
         this.repaint();
      } else {
         this.onChanged(component, component.getBounds());
      }

   }

   /**
    * Called by registered components. Null bounds repaint the whole canvas; otherwise the bounds
    * are aligned to the viewport with no transform and only that rectangle is queued for repaint.
    */
   public final void onChanged(Component component, Rect bounds) {
      if (bounds == null) {
         this.repaint();
      } else {
         bounds.alignTo(Sprite.TRANS_NONE, m_viewport);
         this.repaint(bounds.getLeft(), bounds.getTop(), bounds.getWidth(), bounds.getHeight());
      }

   }

   public final void onDetached(Component component) {
   }

   /**
    * Null and already-registered listeners are ignored, so each listener gets each event once.
    */
   public final void addInputListener(UiEventListener listener) {
      if (listener != null && !m_inputListeners.contains(listener)) {
         m_inputListeners.addElement(listener);
      }

   }

   public final void removeInputListener(UiEventListener listener) {
      m_inputListeners.removeElement(listener);
   }

   public final void clearInputListeners() {
      m_inputListeners.removeAllElements();
   }

   /**
    * Callers can hold this lock while making several changes, so that no paint sees them half
    * done.
    */
   public final MonitorLock getUpdateLock() {
      return m_updateLock;
   }

   /**
    * Keeps the viewport in step, so later pointer mapping and repaint alignment use the new size.
    */
   protected void sizeChanged(int width, int height) {
      m_viewport.setWidth(width);
      m_viewport.setHeight(height);
   }

   public final int getWidth() {
      return super.getWidth();
   }

   public final int getHeight() {
      return super.getHeight();
   }

   /**
    * Moving the component to the end of the list makes it paint last, on top. The update lock keeps
    * a paint from seeing the list while it shifts.
    */
   public final void bringToFront(Component component) {
      m_updateLock.lock();
      m_components.removeElement(component);
      m_components.addElement(component);
      m_updateLock.unlock();
      component.notifyChanged();
   }
}
