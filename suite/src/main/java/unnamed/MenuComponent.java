/*
 * Shows a list model as a vertical stack of views built by a TextStyle, one view per item, and
 * keeps one of them focused as the selection. Up and down keys and pointer presses or drags move
 * the selection locally. The select key, the soft key when closable, or a pointer release on an
 * item reports the choice back to the model. Integer.MIN_VALUE in m_selectedIndex means nothing is
 * selected, and tick rebuilds all views from the model.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MenuComponent extends CompoundComponent implements UiEventListener, Tickable {
   /**
    * Starts as no selection, so nothing is focused until setSelectedIndex accepts an index.
    */
   private int m_selectedIndex = Integer.MIN_VALUE;
   private ItemList m_model = null;
   private Vector m_items = null;
   private Vector m_visibleItems = null;
   private TextStyle m_factory = null;
   private boolean m_pointerPressed = false;
   private boolean m_closable = false;
   private boolean m_isVisible = false;
   private boolean m_isPointerDragged = false;
   private boolean m_hideItems = false;

   /**
    * width and height are not used; the component starts with size 0, 0.
    */
   public MenuComponent(int width, int height, TextStyle textStyle) {
      super(0, 0);
      m_factory = textStyle;
      m_items = new Vector();
      m_visibleItems = new Vector();
   }

   /**
    * Each tick rebuilds every view from the current model, keeping the selection. It throws if no
    * model has been set.
    */
   public final void tick() {
      this.setModel(m_model);
   }

   public final void setModel(ItemList model) {
      if (model != null && m_factory != null) {
         // Layout is locked during the rebuild and afterwards restored to its earlier state rather
         // than simply unlocked.
         boolean isLayoutSuspended = this.isLocked();
         this.setLocked(true);
         m_items.removeAllElements();
         m_visibleItems.removeAllElements();
         this.removeAllComponents();
         m_model = model;
         m_model.setListener(this);
         Component view = null;

         // Views are built by index until there is one per model item, so after the loop view n
         // belongs to item n.
         while(m_items.size() < m_model.size()) {
            view = m_factory.createView(m_model.getItem(m_items.size()));
            view.setVisible(true);
            m_items.addElement(view);
            // Clears the vertical anchor bits from the view's own value; the view is then
            // anchored at the top and placed at the bottom.
            int layout = view.getAlignment() & ~(Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM | Graphics.BASELINE);
            view.setAnchor(layout | Graphics.TOP);
            this.addComponent(view, layout | Graphics.BOTTOM, 0, 0);
         }
         this.setLocked(isLayoutSuspended);
         // The selection moves to the new view of its item, or is cleared when the item is gone
         int selected = m_selectedIndex;
         m_selectedIndex = Integer.MIN_VALUE;
         // For example, with item 4 selected and a model shrunk to 3 items, setSelectedIndex(4) is
         // out of range and the selection stays cleared.
         this.setSelectedIndex(selected);
      } else {
         throw new NullPointerException("Menu model or factory may not be null in MenuComponent");
      }

   }

   public final int getSelectedIndex() {
      return m_selectedIndex;
   }

   /**
    * Out-of-range indexes are ignored with no wrap-around: pressing up at index 0 asks for -1 and
    * the selection stays on 0. The old view loses focus before the new one gains it and is
    * scrolled into view. Views are cast to Container, so the factory must build Containers.
    */
   public final void setSelectedIndex(int index) {
      Container cont = null;
      if (index >= 0 && index < m_items.size()) {
         if (m_selectedIndex >= 0 && m_selectedIndex < m_items.size()) {
            cont = (Container)m_items.elementAt(m_selectedIndex);
            cont.setFocused(false);
         }

         m_selectedIndex = index;
         if (m_selectedIndex >= 0 && m_selectedIndex < m_items.size()) {
            cont = (Container)m_items.elementAt(m_selectedIndex);
            cont.setFocused(true);
            this.ensureChildVisible(cont);
         }
      }

   }

   public void keyPressed(int keyCode) {
      // -1 up, -2 down, -5 select, -6 soft key (only when closable)
      if (keyCode == -1) {
         // Navigation does nothing until some item has been selected.
         if (m_selectedIndex != Integer.MIN_VALUE) {
            this.setSelectedIndex(m_selectedIndex - 1);
         }
      } else if (keyCode == -2) {
         if (m_selectedIndex != Integer.MIN_VALUE) {
            this.setSelectedIndex(m_selectedIndex + 1);
         }
      } else if ((keyCode == -5 || m_closable && keyCode == -6) && m_selectedIndex != Integer.MIN_VALUE) {
         // Reports the current selection to the model without changing it.
         m_model.setSelectedIndex(m_selectedIndex);
      }

   }

   public final void keyReleased(int keyCode) {
   }

   /**
    * Selects the first item under the point and ends the loop by moving index past the end;
    * dragging across items moves the selection with the pointer.
    */
   public final void pointerDragged(int x, int y) {
      if (this.contains(x, y) && m_items.size() != 0) {
         Component component = null;

         for(int index = 0; index < m_items.size(); ++index) {
            component = (Component)m_items.elementAt(index);
            if (component.contains(x, y)) {
               m_pointerPressed = true;
               this.setSelectedIndex(index);
               index = m_items.size();
            }
         }

      }
   }

   public final void pointerPressed(int x, int y) {
      if (this.contains(x, y) && m_items.size() != 0) {
         Component component = null;

         for(int index = 0; index < m_items.size(); ++index) {
            component = (Component)m_items.elementAt(index);
            if (component.contains(x, y)) {
               m_pointerPressed = true;
               this.setSelectedIndex(index);
               index = m_items.size();
            }
         }

      }
   }

   public final void pointerReleased(int x, int y) {
      // Confirms only a press that started on an item, and reports the selection as set by the
      // press or the last drag.
      if (m_pointerPressed && this.contains(x, y) && m_items.size() != 0) {
         Component component = null;

         for(int index = 0; index < m_items.size(); ++index) {
            component = (Component)m_items.elementAt(index);
            if (component.contains(x, y)) {
               m_model.setSelectedIndex(m_selectedIndex);
               index = m_items.size();
            }
         }
      }

      // The flag is cleared on every release, whether or not it confirmed anything.
      m_pointerPressed = false;
   }

   public final void showNotify() {
   }

   public final void hideNotify() {
   }

   public final void setVisible(boolean visible) {
      // A change in visibility drops any press in progress, so that a later release cannot confirm
      // it.
      if (this.isVisible() != visible) {
         m_pointerPressed = false;
      }

      super.setVisible(visible);
   }

   public final void resetClosable(boolean closable) {
      m_closable = closable;
   }

   public final void resetVisible(boolean visible) {
      m_isVisible = visible;
   }

   /**
    * Returns the live list, so changes made by the caller change what the menu treats as its
    * items.
    */
   public final Vector getItems() {
      return m_items;
   }
}
