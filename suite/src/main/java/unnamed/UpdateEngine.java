/*
 * Runs an update sequence as a state machine: state 0 checks roaming, state 1 checks for and
 * installs a newer application version, state 2 reloads the menu XML from the server, and state 3
 * stops the engine. Each handler moves on with setState. UpdateMonitor is marked active at the
 * start and inactive when the sequence ends. The host and paths come from application properties
 * read in the constructor.
 */
package unnamed;

import com.sonyericsson.ams.ApplicationManager;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import uk.co.valsaro.tmm.AppState;
import uk.co.valsaro.tmm.TMobileMenu;

public final class UpdateEngine extends Engine {
  
  private ApplicationManager applicationManager = null;
  private String host = "";
  private String tmmPath = "";
  private String menuPath = "";
  private boolean silent = false;
  
  public UpdateEngine(MenuListener ml, MIDlet midlet, ApplicationManager am, boolean silent){
	super(ml, midlet);
	this.applicationManager = am;
    this.host = this.getMidlet().getAppProperty("host");
	this.menuPath = this.getMidlet().getAppProperty("menuPath");
	this.tmmPath = this.getMidlet().getAppProperty("tmmPath");
    this.silent = silent;
  }

  protected final void handleState(int state) {
    switch (state) {
    case 0:
      stateDefault();
      break;
    case 1:
      stateUpdateApplication();
      break;
    case 2:
      stateUpdateXML();
      break;
    case 3:
      stateExit();
      break;
    default:
      Log.logWithLevel("handleState unknown state: " + state, (byte) 2);
    }
  }

  private void stateDefault(){
    Log.logWithLevel("UpdateEngine.stateDefault()", (byte) 5);
    UpdateMonitor.getInstance().setActive(true);
    UpdateMonitor.getInstance().setUpdated(false);
    // AppState's ttl is set to 0 here and again after a failed menu load.
    AppState.getInstance().setTtl(0L);
    int roamingStatus = NetworkUtils.getInstance().roamingCheck();
    // 3: roaming
    if (roamingStatus == 3) {
        // While roaming, the engine stops without an update check or a menu load.
        UpdateMonitor.getInstance().setActive(false);
        stop();
    } 
    else {
        setState(1);
    }
  }
  
  private void stateUpdateApplication(){
	Log.logWithLevel("UpdateEngine.stateUpdateApplication()", (byte) 5);
	  
	final UpdateChecker tmmUpdater = new UpdateChecker(getMidlet());
	String tmmTestURL = tmmUpdater.getJadUrl();
	
	if(tmmTestURL == null){
		// Falls back to a JAD URL built from host plus tmmPath when the JAR URL is not absolute.
		tmmTestURL = tmmUpdater.getJadUrl(this.host + this.tmmPath);
	}
	final int updateStatus = tmmUpdater.checkForUpdate(tmmTestURL);
	switch (updateStatus) {
	case 0:
		Log.info("Updater failed " + tmmTestURL);
		break;
	case 1:
		Log.info("No new version available " + tmmTestURL);
		break;
	case 2:
		Log.info("Phone version:" + tmmUpdater.getPhoneVersion() + " Net version:" + tmmUpdater.getNetVersion());

		// Installs only when the network version is numerically newer, so a server version that
		// differs but is older is ignored.
		if(compareVersions(tmmUpdater.getNetVersion(), tmmUpdater.getPhoneVersion()) > 0){
			// Turns the JAD URL back into a JAR URL by swapping its last character for 'r'.
			final String tmmURL = tmmTestURL.substring(0, tmmTestURL.length()-1) + 'r';
			Log.info("Loading new midlet version from [" + tmmTestURL + "] [" + tmmURL + "]");
			// Install, restart and destroy are skipped on the SDK platform; any Throwable is
			// logged and the sequence continues.
			if (! TMobileMenu.isSdkPlatform()){
				try {
	              	applicationManager.installApplication(tmmTestURL, tmmURL, false);
	              	Log.info("application installed - restarting");
	              	applicationManager.startApplication(getMidlet().getAppProperty("MIDlet-Name"), getMidlet().getAppProperty("MIDlet-Vendor"));
					getMidlet().notifyDestroyed();
	            } catch (Throwable e) {
	            	Log.info(e.getClass().getName() + " " + e.getMessage());
	            }
			}
		}
		break;
	default:
      Log.logWithLevel("Updater, unknown result: " + updateStatus, (byte) 2);	
	}
	
    // Reached after every update outcome, so the menu load always runs next.
    setState(2);
  }
  
  private void stateUpdateXML(){
	  
	Log.logWithLevel("UpdateEngine.stateUpdateXML()", (byte) 5);
    // A silent run leaves UpdateMonitor unreset.
    if(!this.silent){
        UpdateMonitor.getInstance().reset();
    }

    if (MenuItemsList.getInstance().loadFromServer(this.host + this.menuPath, this.getMidlet())) {
      UpdateMonitor.getInstance().setUpdated(true);
      MenuItemsList.getInstance().setLoading(true);
      
      if (AppState.getInstance().getCallbackUrl() != null && !AppState.getInstance().getCallbackUrl().equals("")) {
        // After a successful load, the callback URL gets the query "?type=menu" and is requested
        // once, but only when it is set and not empty.
        String urlRoot = AppState.getInstance().getCallbackUrl()+"?type=menu";
        NetworkUtils.getInstance().callBack(urlRoot);
      }
      
      Log.logWithLevel("Update was successful..", (byte) 5);
    } else {
      UpdateMonitor.getInstance().setUpdated(false);
      MenuItemsList.getInstance().setLoading(false);
      AppState.getInstance().setTtl(0L);
      Log.logWithLevel("Update was unsuccessful!!", (byte) 5);
    }
    // State 3 follows whether or not the load succeeded.
    setState(3);
  }
  
  /**
   * Compares two versions such as 1.10 and 1.9 part by part as numbers, a missing part counting as
   * 0; positive when the first is newer.
   */
  private static int compareVersions(String first, String second){
	// A part that isn't an integer makes Integer.parseInt throw NumberFormatException, which this
	// method doesn't catch.
	Vector firstParts = StringUtil.split(first, '.');
	Vector secondParts = StringUtil.split(second, '.');
	for (int i = 0; i < firstParts.size() || i < secondParts.size(); i++) {
		// For example, "1.10" against "1.9": the first parts 1 and 1 match, then 10 minus 9
		// returns 1.
		int difference = (i < firstParts.size() ? Integer.parseInt((String) firstParts.elementAt(i)) : 0)
			- (i < secondParts.size() ? Integer.parseInt((String) secondParts.elementAt(i)) : 0);
		if (difference != 0) {
			return difference;
		}
	}
	return 0;
  }

  private void stateExit(){
    Log.logWithLevel("UpdateEngine.stateExit()", (byte) 5);
    UpdateMonitor.getInstance().setActive(false);
    stop();
  }

}
