/*
 * Declares the key, pointer and show or hide callbacks that an implementing component receives for
 * user-interface events.
 */
package unnamed;

public interface UiEventListener{
 
    public void keyPressed(int keyCode);
        
    public void keyReleased(int keyCode);
        
    public void pointerPressed(int x, int y);
    
    public void pointerDragged(int x, int y);
        
    public void pointerReleased(int x, int y);
    
    public void showNotify();
    
    public void hideNotify();
    
}
