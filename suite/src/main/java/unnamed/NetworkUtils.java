package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.io.HttpConnection;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class NetworkUtils {
  private static NetworkUtils instance = null;

  public static synchronized NetworkUtils getInstance() {
    // Messages at level 5 trace calls. Failures are logged at level 2.
    Log.logWithLevel("NetworkUtils.getInstance()", (byte) 5);
    if (instance == null) {
      instance = new NetworkUtils();
    }
    return instance;
  }

  private NetworkUtils() {
    Log.logWithLevel("NetworkUtils()", (byte) 5);
  }
  
  /*
    Sends a HEAD request to the given URL and returns the response code.
  */
  
   public static int verifyAdultContent(String urlRoot) {
        Log.logWithLevel("NetworkUtils.verifyAdultContent()", (byte) 5);
        Fetcher f = new HttpFetcher(urlRoot);
        f.setMethod("HEAD");
        int responseCode = f.getStatusCode();
            // Both 200 and 302 count as success for logging. Any code, including these, is
            // returned unchanged.
            if( responseCode != HttpConnection.HTTP_OK && responseCode != HttpConnection.HTTP_MOVED_TEMP){
                 Log.logWithLevel("Verifty Adult Content failed." + " (Response Code: " + responseCode + " )" ,(byte) 5);
            }
        return responseCode; 
    }


  /**
   * Compares the current MCC with the home MCC to detect roaming.
   *
   * @return 1 if no CMCC was found, 2 if no MCC was found, 3 on mismatch (roaming), 4 on match
   */
  public final synchronized int roamingCheck(){
     Log.logWithLevel("NetworkUtils.roamingCheck()", (byte) 5);
     // Every branch below overwrites this 0, so it is never returned.
     int result = 0;
     // Both values come from platform system properties, so a handset without them yields 1.
     String cmcc = System.getProperty("com.sonyericsson.net.cmcc");
     String mcc = System.getProperty("com.sonyericsson.net.mcc");
     Log.info( "MCC = " + mcc + ", CMCC = " + cmcc);
     if (cmcc == null) {
                         //No MCC found.
         result = 1;
      } else if (mcc == null) {
         //Could not resolve MCC.
         result = 2;
      } else if (cmcc.equals(mcc)){
         //MATCH
         result = 4;
      } else {
         //MISMATCH
         result = 3;
      }
      return result;
   }
  
  // Fetches and parses the menu XML
  public static XmlPullParser getTMMXml(String urlRoot) {
    Log.logWithLevel("NetworkUtils.getTMMXml()", (byte) 5);
    XmlPullParser parser = null;
    Fetcher f = new HttpFetcher(urlRoot);
    int responseCode = f.getStatusCode();
    byte[] menuXmlData = f.getResponse();
                
    // A parser is built only for a 200 response with a body; anything else returns null.
    if (responseCode == HttpConnection.HTTP_OK && menuXmlData != null) {
        parser = new KXmlParser();
        try
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(menuXmlData);
            // The menu bytes are always decoded as UTF-8, whatever the response says.
            parser.setInput( bais, "UTF-8" ); //$NON-NLS-1$
            // Closing a ByteArrayInputStream has no effect, so the parser can still read the bytes
            // after this.
            bais.close();
        }
        catch ( Exception ex )
        {
            Log.logWithLevel("Error when creating XML parser: " + ex.getMessage(), (byte) 2);
            // Null tells the caller that no menu could be read.
            parser = null;
        }
    }
    else {
        Log.logWithLevel("Get Acme XML failed..(Response Code: " + responseCode + " )" ,(byte) 2);
    }
    return parser;
  }
  
 /*
 *  Requests the given URL and logs a non-200 response.
 */
 public final synchronized void callBack(String urlRoot){
     Log.logWithLevel("NetworkUtils.callBack()", (byte) 5);
     Fetcher f = new HttpFetcher(urlRoot);
     int responseCode = f.getStatusCode();
        // Only the status is checked; the response body is not read.
        if( responseCode != HttpConnection.HTTP_OK){
             Log.logWithLevel("Callback failed.. " + responseCode, (byte) 5);
        }
 }
 
 
 
 /**
 * Return "application size" from server, by fetching the JAD data-stream.
 * @param urlRoot - The online address of the Application JAD.
 *
 * @return  -1 if failed, otherwise the size in bytes.
 */
 
 public static long getJARSize(String urlRoot){
        Log.logWithLevel("NetworkUtils.getJARSize()", (byte) 5);
        long result = -1;
        Fetcher f = new HttpFetcher(urlRoot);
        int responseCode = f.getStatusCode();
        byte[] appDescBytes = f.getResponse();
        if( responseCode == HttpConnection.HTTP_OK && appDescBytes != null){
               /* Parse the JAD data for the "MIDlet-Jar-Size" field. */
                    
			try {
                String appDescString = new String( appDescBytes );/* Convert to String for easy look-up. */
                
                // If the field is missing, beginIndex is -1 and the substring below throws, which
                // leads to -1.
                int beginIndex = appDescString.indexOf("MIDlet-Jar-Size:"); /* Look-up for "MIDlet-Jar-Size:" */
                // Only the first line that holds the field is examined.
                int endIndex = appDescString.indexOf("\n", beginIndex);
                if (endIndex == -1) endIndex = appDescString.length(); /* the last line has no newline */
                String midletJARSize = appDescString.substring(beginIndex, endIndex); /* Fetch the data on the line. */
                //Keeps only the digits
                String mjs = "";
                for(int i = 0; i < midletJARSize.length(); i++)
					{
						char c = midletJARSize.charAt(i);

						// Only digits are kept, so spaces and a trailing carriage return are
						// dropped; e.g. "MIDlet-Jar-Size: 12345\r" gives "12345".
						if (c >= '0' && c <= '9')
						{
							mjs += c;
						}
					}

					// Throws when the line has no digits, which also leads to -1.
					result = Long.parseLong(mjs);
                   
            }
            catch (Exception ex) {
                Log.logWithLevel("Exception: " +  ex.getMessage(), (byte) 5 );
                result = -1;
            }
        }
        return result;
    }
}
