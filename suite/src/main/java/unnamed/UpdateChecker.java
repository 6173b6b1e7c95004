/*
 * Compares this MIDlet's MIDlet-Version property with the one in a JAD fetched over HTTP, and
 * derives the JAD URL from the MIDlet-Jar-URL property. checkForUpdate stores the fetched version,
 * so getNetVersion reflects the last check.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public final class UpdateChecker {
  
  private String netVersion = null;
  private String phoneVersion = null;
  private MIDlet midlet = null;



  private UpdateChecker() {
    
  }

  public UpdateChecker(MIDlet midlet) {
    if (null == midlet) {
      throw new NullPointerException("MIDlet reference may not be null when updating.");
    }
    this.midlet = midlet;
    phoneVersion = this.midlet.getAppProperty("MIDlet-Version");
  }

  /**
   * Returns the JAD URL derived from an absolute JAR URL, or null.
   */
  
public final String getJadUrl () {
       String returnValue =  null;
       String jarUrl = midlet.getAppProperty("MIDlet-Jar-URL");
       if (jarUrl != null && jarUrl.indexOf(".jar") != -1 &&
            (jarUrl.indexOf("http://") == 0 || jarUrl.indexOf("https://") == 0)) {

            // Swaps the last character of the JAR URL for 'd', so "app.jar" becomes "app.jad";
            // only absolute http or https URLs qualify.
            returnValue = jarUrl.substring(0, jarUrl.length()-1) + 'd';
       
       }
       return returnValue;
  }

public final String getJadUrl (String urlRoot) {
       String returnValue =  null;
       String jarUrl = midlet.getAppProperty("MIDlet-Jar-URL");
       if (jarUrl != null && jarUrl.indexOf(".jar") != -1) {

            // The given root is prefixed, so root plus "app.jar" becomes root plus "app.jad".
            returnValue = urlRoot + jarUrl.substring(0, jarUrl.length()-1) + 'd';
       
       }
       return returnValue;
  }

  /**
   * Returns 0 if the check failed, 1 if the versions are equal, 2 if they differ.
   */
  public final int checkForUpdate(String url) {
    int result = 0;

    if (null == phoneVersion || phoneVersion.equals("")) {
      result = 0;
    } else {
      
      // Cleared first, so a failed check leaves no version from an earlier call.
      netVersion = null;

      InputStream is;
      
      
      Fetcher fetcher = new HttpFetcher(null, url, false, false);
      if ((is = fetcher.openStream()) != null) {

        ResourceFile rf = new ResourceFile();
        if (rf.load(is)) {
          Property p = rf.getProperty("MIDlet-Version");
          netVersion = (p != null ? p.getValue() : null);
          if (null != netVersion) {
            // Versions are compared as plain strings, so "1.0" and "1.00" count as different.
            if (netVersion.equals(phoneVersion)) {
              result = 1;
            } else {
              result = 2;
            }
          }

        }
      }
      // The fetcher is aborted whether or not the stream opened or parsed.
      fetcher.abort();

    }
    return result;
  }


  public final String getPhoneVersion() {
    return phoneVersion;
      
  }

  public final String getNetVersion() {
    return netVersion;
  }

}
