/*
 * Wraps a media Player for a classpath sound, creating and prefetching it on load and closing it
 * on unload; state 2 marks a ready player and state 0 marks none.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundResource extends Resource{
    
    private Player player = null;
    private String path = null;
    
    public SoundResource(String path, boolean immediate){
        setState(0);
        this.path = path;
        if (immediate){
            onLoad();
        }        
    }
    
    public final synchronized void onLoad(){
        // A player loaded before is released first
        onUnload();
        try{
            // The MIME type comes from the text after the last dot, e.g. "beep.wav" gives "wav"; a
            // path without a dot sets state 0 and creates no player.
            int idx = this.path.lastIndexOf('.');
            if (idx != -1){
                String extension = this.path.substring(idx+1);
                this.player = Manager.createPlayer(this.getClass().getResourceAsStream(this.path), MimeTypes.getMimeType(extension));
                this.player.prefetch();
                setState(2);
            }
            else{
                setState(0);
            }
        }
        catch(IOException ioe){
            setState(0);
        }
        catch(MediaException me){
            setState(0);
        }        
    }
    
    public final synchronized void onUnload(){
        // In state 1 nothing is closed.
        if (getState() != 1){
            if (getState() == 2){
                setState(0);
                this.player.close();
                this.player = null;
            }
        }
    }
    
}
