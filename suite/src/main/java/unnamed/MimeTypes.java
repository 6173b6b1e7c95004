/*
 * Maps file extensions to MIME type strings; only "wav" is mapped, so any other key, including
 * "WAV", returns null.
 */
package unnamed;

import java.util.Hashtable;

public final class MimeTypes{
    private static Hashtable mimeTypes = null;
    
    static{
        mimeTypes = new Hashtable();
        mimeTypes.put("wav", "audio/x-wav");
    }
    
    private MimeTypes(){
    }
    
    public static String getMimeType(String extension){
        return (String)mimeTypes.get(extension);
    }
}
