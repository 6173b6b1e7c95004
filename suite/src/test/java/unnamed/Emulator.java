package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: runs one MIDlet in MicroEmulator in this JVM, with no window, on a 240x320 screen.
 * One emulator a JVM (surefire forks one a test class).
 */
final class Emulator {
    private Emulator() { }

    /**
     * Starts midletClass (once a JVM) and returns the screen it shows first, waiting up to 20 s.
     */
    static synchronized Displayable start(final String midletClass) throws InterruptedException {
        if (MIDletBridge.getCurrentMIDlet() == null) {
            Thread boot = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", 
                                                 "240", "320", midletClass });
                }
            });
            boot.setDaemon(true);
            boot.start();
        }
        for (int i = 0; i < 400; i++) {
            Displayable current = current();
            if (current != null) {
                return current;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(midletClass + " showed no screen");
    }

    /**
     * The screen the running MIDlet shows now, or null. Display.getDisplay is called only once the
     * MIDlet has made its Display: getDisplay is not thread-safe, and a first call here racing the
     * MIDlet's own would leave the MIDlet's screen on a Display that getDisplay no longer returns.
     */
    static Displayable current() {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        MIDletAccess access = midlet == null ? null : MIDletBridge.getMIDletAccess(midlet);
        if (access == null || access.getDisplayAccess() == null) {
            return null;
        }
        return Display.getDisplay(midlet).getCurrent();
    }
}
