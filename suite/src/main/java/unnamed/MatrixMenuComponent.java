package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A grid menu is a menu with multiple columns, in case of 2,
 * this is a matrix menu.
 */
public class MatrixMenuComponent extends ScrollCompoundComponent implements
   UiEventListener, Tickable
{
   // Fields
   private int highlighted = Integer.MIN_VALUE;		// Index of the current highlighted item
   private ItemList model = null;		// The menu model of the item
   private Vector items = null;			// The menu items in the current model
   private TextStyle factory = null;		// The menu items creator
   private boolean pressed = false;		// Whether left key is pressed or not
   private int columns = 2;			// Number of columns in the grid
   private int rows = 0;				// The number of rows in the grid
   private boolean digitKeys = false;		// Whether to use Numeric keys for direct access to grid items
   private boolean wrapAround = false;		// Whether > and < key should wrap around

   /**
    *	Constructor of the MatrixMenuComponent class
    */
   public MatrixMenuComponent(int width, int height, int noOfColumns, TextStyle menuFactory)
   {
      // Initialize the superclass
      super(width, height);

      // Take the grid dimensions
      columns = noOfColumns;
      setFixedHeight(true);

      // Make sure to set the factory
      this.factory = menuFactory;

      // Initialize the MenuVector
      items = new Vector();
   }

   public final void tick()
   {
      setModel(model);
   }

   public final void setModel(ItemList menuModel)
   {
      // Check objects before creating menu
      if ((menuModel == null) || (factory == null))
      {
         throw new NullPointerException("Menu model or factory may not be null in MenuComponent");
      }

      // Lock current frame
      boolean isLocked = isLocked();
      // The frame is locked during rebuilding so that a partly built grid is not drawn.
      setLocked(true);

      // Remove old menu items
      items.removeAllElements();
      removeAllComponents();

      // Set the new menu model
      model = menuModel;
      model.setListener(this);

      // Create the base container
      CompoundComponent container = new CompoundComponent();
      container.setAnchor(Graphics.HCENTER | Graphics.VCENTER);

      // Create new menu items
      Component widget = null;
      int row = 0;
      int col = 0;
      int height = 0;
      // Each column gets an equal share of the preferred width, e.g. 240 wide with 2 columns gives
      // 120 per cell.
      int width = getPrefWidth() / columns;
      for (int i = 0; i < model.size(); i++)
      {
         widget = factory.createView(model.getItem(i));
         if (height == 0)
         {
            // The first item's height is used for every row, so all items are assumed to be
            // equally tall.
            height = widget.getPrefHeight();
         }
         widget.setAnchor(Graphics.LEFT | Graphics.TOP);
         widget.setVisible(true);

         row = i / columns;
         // This is i modulo columns, e.g. i = 5 with 3 columns gives row 1, col 2.
         col = i - (row * columns);
         container.addComponent(widget, Graphics.LEFT | Graphics.TOP, (col * width), (row * height));

         items.addElement(widget);
      }
      addComponent(container, Graphics.HCENTER | Graphics.VCENTER, 0, 0);

      // Restore frame lock
      setLocked(isLocked);

      // Calculate number of rows
      rows = items.size() / columns;
      if (rows * columns < items.size())
      {
         rows++;
      }

      // The highlight moves to the new view of its item, or is cleared when the item is gone
      if (highlighted >= items.size())
         highlighted = Integer.MIN_VALUE;
      else if (highlighted >= 0)
         setHighlighted(highlighted);
   }

   // ! Get current highlighted index
   public final int getHighlighted()
   {
      return highlighted;
   }

   // ! Set the highlighted index
   public void setHighlighted(int index)
   {
      Log.info("MatrixMenuComponent.setHighlighted(" + index + ")");
      Container widget = null;
      // With wrapping, moving up from the top row goes to the same column in the last row, or the
      // row above it if that cell is empty; e.g. 5 items, 2 columns, index -1 becomes 5, then 3.
      if (index < 0 && wrapAround)
      {
         index += (rows * columns);
         if (index >= items.size())
            index -= columns;
      }
      // With wrapping, moving down past the end goes to the same column in the first row.
      if (index >= items.size() && wrapAround)
      {
         index -= (rows * columns);
         if (index < 0)
            index += columns;
      }
      // Indexes still out of range are ignored and the highlight stays where it was.
      if (index >= 0 && index < items.size())
      {
         if ((highlighted >= 0) && (highlighted < items.size()))
         {
            widget = (Container) items.elementAt(highlighted);
            widget.setFocused(false);
         }
         highlighted = index;
         if ((highlighted >= 0) && (highlighted < items.size()))
         {
            widget = (Container) items.elementAt(highlighted);
            widget.setFocused(true);
            ensureChildVisible(widget);
         }
      }
   }

   // ! Configure the menu to wrap around
   public final void setWrapAround(boolean wrap)
   {
      wrapAround = wrap;
   }

   // ! Key event handler
   public final void keyPressed(int keyCode)
   {
      // Negative key codes: -1 up, -2 down, -3 left, -4 right, -5 select.
      if (keyCode == -3)
      {
         // Left: check if leftmost postion, put in rightmost instead.
         if (highlighted == 0)
         {
            // Left from the first item wraps to the last item even when wrapAround is off.
            setHighlighted(items.size() - 1);
            return;
         }

         // Are we on the grid?
         if (highlighted != Integer.MIN_VALUE)
         {
            setHighlighted(highlighted - 1);
         }
      }
      else if (keyCode == -4)
      {
         // Right: check if rightmost postion, put in leftmost instead.
         if (highlighted == items.size() - 1)
         {
            setHighlighted(0);
            return;
         }

         // Are we on the grid?
         if (highlighted != Integer.MIN_VALUE)
         {
            setHighlighted(highlighted + 1);
         }
      }
      else if (keyCode == -1)
      {
         // Up: are we on the grid?
         if (highlighted != Integer.MIN_VALUE)
         {
            setHighlighted(highlighted - columns);
         }
      }
      else if (keyCode == -2)
      {
         // Down: are we on the grid?
         if (highlighted != Integer.MIN_VALUE)
         {
            setHighlighted(highlighted + columns);
         }
      }
      else if (keyCode == -5)
      {
         // Simulate that the user has made a selection of the current item.
         if (highlighted != Integer.MIN_VALUE)
         {
            model.setSelectedIndex(highlighted);
         }
      }
      else if (keyCode == -11)
      {
      }
      else if (digitKeys)
      {
         // Get the numeric entry
         int selection = -1;
         switch (keyCode)
         {
         // The keypad maps in reading order: 1-9 give indexes 0-8, then * gives 9, 0 gives 10 and
         // # gives 11.
         case Canvas.KEY_NUM0:
            selection = 10;
            break;
         case Canvas.KEY_NUM1:
            selection = 0;
            break;
         case Canvas.KEY_NUM2:
            selection = 1;
            break;
         case Canvas.KEY_NUM3:
            selection = 2;
            break;
         case Canvas.KEY_NUM4:
            selection = 3;
            break;
         case Canvas.KEY_NUM5:
            selection = 4;
            break;
         case Canvas.KEY_NUM6:
            selection = 5;
            break;
         case Canvas.KEY_NUM7:
            selection = 6;
            break;
         case Canvas.KEY_NUM8:
            selection = 7;
            break;
         case Canvas.KEY_NUM9:
            selection = 8;
            break;
         case Canvas.KEY_STAR:
            selection = 9;
            break;
         case Canvas.KEY_POUND:
            selection = 11;
            break;
         }

         // A digit key beyond the item count does nothing; a valid one highlights the item and
         // selects it at once.
         if ((selection > -1) && (selection < items.size()))
         {
            setHighlighted(selection);
            model.setSelectedIndex(highlighted);
         }
      }
   }

   // ! Key event handler
   public final void keyReleased(int keyCode)
   {
   }

   // ! Pointer event handler
   public final void pointerDragged(int x, int y)
   {
      if (contains(x, y) && (items.size() != 0))
      {
         Component widget = null;
         for (int i = 0; i < items.size(); i++)
         {
            widget = (Component) items.elementAt(i);
            if (widget.contains(x, y))
            {
               // The pressed flag ties the later release to a press inside this menu.
               pressed = true;
               setHighlighted(i);
               i = items.size();
            }
         }
      }
   }

   // ! Pointer event handler
   public final void pointerPressed(int x, int y)
   {
      if (contains(x, y) && (items.size() != 0))
      {
         Component widget = null;
         for (int i = 0; i < items.size(); i++)
         {
            widget = (Component) items.elementAt(i);
            if (widget.contains(x, y))
            {
               pressed = true;
               setHighlighted(i);
               i = items.size();
            }
         }
      }
   }

   // ! Pointer event handler
   public final void pointerReleased(int x, int y)
   {
      // A release selects only after a press or drag inside this menu, and only when it lands on
      // an item.
      if (pressed && contains(x, y) && items.size() != 0)
      {
         Component widget = null;
         for (int i = 0; i < items.size(); i++)
         {
            widget = (Component) items.elementAt(i);
            if (widget.contains(x, y))
            {
               // Simulate model item is selected.
               model.setSelectedIndex(highlighted);
               i = items.size();
            }
         }
      }
      pressed = false;
   }

   // ! Show notify handler
   public final void showNotify()
   {
   }

   // ! Hide notify handler
   public final void hideNotify()
   {
   }

   // ! Set visible handler
   public final void setVisible(boolean visible)
   {
      // Is visibility changed?
      if (isVisible() != visible)
      {
         // A visibility change drops any pending press, so a release after reshowing does not
         // select.
         pressed = false;
      }

      // Set the new visiblity
      super.setVisible(visible);
   }

   // ! Turns the handler for Numeric entries for hotkey functionality on or off.
   public final void enableDigitKeys(boolean digits)
   {
      digitKeys = digits;
   }

};
