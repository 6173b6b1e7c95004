package unnamed;

/**
 * Receives menu item events and change notices.
 */
public interface MenuListener {
   void onItemEvent(Engine engine);

   void onChanged();
}
