package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
     * Starts midletClass (once a JVM) on the phone's 240x320 screen, with any further emulator
     * arguments, and returns the screen it shows first, waiting up to 20 s.
     */
    static synchronized Displayable start(final String midletClass, final String... arguments)
            throws InterruptedException {
        // The emulator boots only once per JVM. Later calls only wait for a screen.
        if (MIDletBridge.getCurrentMIDlet() == null) {
            Thread boot = new Thread(new Runnable() {
                public void run() {
                    // The fixed options come first, then the caller's arguments, then the MIDlet
                    // class. With one argument, the array has 5 + 1 + 1 = 7 elements.
                    String[] options = { "--usesystemclassloader", "--rms", "file", "--device", "phone/device.xml" };
                    String[] all = new String[options.length + arguments.length + 1];
                    System.arraycopy(options, 0, all, 0, options.length);
                    System.arraycopy(arguments, 0, all, options.length, arguments.length);
                    all[all.length - 1] = midletClass;
                    Headless.main(all);
                }
            });
            // A daemon thread, so the emulator cannot keep the JVM alive after the tests.
            boot.setDaemon(true);
            boot.start();
        }
        // 400 polls of 50 ms give the 20 s limit.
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

    /** Presses and releases a key on the phone, as its keypad does, and waits until it is handled. */
    static void key(int keyCode) throws InterruptedException {
        // Assumes a MIDlet is already running, so start must come first.
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
        access.getDisplayAccess().keyPressed(keyCode);
        access.getDisplayAccess().keyReleased(keyCode);
        // callSerially runs after the key events already queued, so the countdown shows they were
        // handled. After 5 s it returns anyway, since the await result is not checked.
        final CountDownLatch handled = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                handled.countDown();
            }
        });
        handled.await(5, TimeUnit.SECONDS);
    }
}
