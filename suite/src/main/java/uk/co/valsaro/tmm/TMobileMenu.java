package uk.co.valsaro.tmm;

import javax.microedition.io.PushRegistry;
import javax.microedition.midlet.MIDlet;

import unnamed.Engine;
import unnamed.Log;
import unnamed.MainEngine;
import unnamed.MenuListener;

/**
 * Menu main class.
 *  
 */
public class TMobileMenu extends MIDlet implements MenuListener {

    private static byte logLevel = 4;
	
	private static Engine m_engine = null;
	
	/**
	 * True when the MIDlet was started through an autostart push connection.
	 */
	private static boolean autoStart = false;

	
    /**
     * Sets the logging level.
     */
    public TMobileMenu() {
        Log.setLevel(TMobileMenu.logLevel);
    }

    /**
     * Starts the MIDlet: checks for an autostart push connection and starts
     * the engine, or resumes it if it already exists.
     */
    protected final void startApp() {
		Log.info("TMobileMenu.startApp() v. " + getAppProperty("MIDlet-Version"));
		String[] connections = PushRegistry.listConnections(true);
		// The returned array is dereferenced here before the null check on the next line, so that
		// check only guards the loop.
		Log.info("connections.length(): " + connections.length);
		if (connections != null && connections.length > 0) {
			for (int i = 0; i < connections.length; i++) {
				// Any single connection whose name starts with "autostart" sets the flag; the loop
				// does not stop at the first match.
				if (connections[i].startsWith("autostart")) {
					autoStart = true;
				}
			}
		} else {
			autoStart = false;
		}
        // The engine is kept in a static field, so a second startApp call, for example after a
        // pause, resumes the existing engine instead of building a new one.
        if (m_engine == null) {
			m_engine = new MainEngine(this, this);
			m_engine.start();
        } else {
            m_engine.setState(100);
        }
    }

    /**
     * Called when the MIDlet is paused; only logs.
     */
    protected final void pauseApp() {
        Log.info("*********");
        Log.info("TMobileMenu.pauseApp()");
        Log.info("*********");
    }

    /**
     * Registers the autostart push connection if none exists and notifies
     * that the MIDlet is destroyed.
     */
    protected final void destroyApp(boolean unconditional) {
        Log.info("TMobileMenu.destroyApp()");

		// register the autostart push connection if none is registered yet
		String[] connections = PushRegistry.listConnections(false);

		// The push registry is checked only for connections with no pending input, so the
		// autostart connection is registered at most once per install.
		if (connections.length == 0) {
			try {
				PushRegistry.registerConnection("autostart://:", "uk.co.valsaro.tmm.TMobileMenu", "*");
				Log.info("MIDlet is registered");
			}
			catch (Exception e) {
				Log.info("Error while PushRegistry.registerConnection(): " + e);
			}
		} else {
			Log.info("MIDlet allready registered!");
		}
        // This always runs, whether or not registration succeeded, so an exception from the push
        // registry never keeps the MIDlet alive.
        notifyDestroyed();
    }

    /**
     * Called by the engine when it has started up.
     */
    public final void engineStarted() {
        Log.info("TMobileMenu.engineStarted()");
    }

    /**
     * Called by the engine when it has shutdown.
     */
    public final void engineStopped(Engine engine) {
        Log.info("TMobileMenu.engineStopped()");
        // Stopping the engine ends the whole MIDlet, because exit calls destroyApp directly.
        exit();
    }

    /**
     * Exit the application.
     */
    private void exit() {
        Log.info("TMobileMenu.exit()");
        destroyApp(true);
    }
    
    /**
     * @return whether the MIDlet was started through an autostart push connection
     */
    public static boolean isAutoStart() {
    	return autoStart;
    }
    
	/**
	 * Marks the MIDlet as auto-started; the argument is not used.
	 */
	public static void markAutoStart(boolean b) {
		// Once set, the flag stays true for the rest of the run, since no other path here resets
		// it besides startApp.
		autoStart = true;
	}

	public static final boolean isSdkPlatform() {
		// The platform property is dereferenced directly, so a device that does not report it
		// makes this method throw.
		return System.getProperty("microedition.platform").endsWith("SDK");
	}
}
