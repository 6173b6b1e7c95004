package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import uk.co.valsaro.tmm.MenuCanvas;

/**
 * First start with the server down: the "service not available" prompt shows, the
 * failed first update is retried after firstTimeTTL, OK minimizes, and on exit the autostart
 * connection is registered for the MIDlet.
 */
public class ServerDownTest {

    @Test
    public void serverDownPromptsServiceNotAvailableAndOkMinimizes() throws Exception {
        Phone.serve();
        Phone.server.stop();
        MenuCanvas canvas = Phone.start();
        MainEngine engine = Phone.engine();
        Phone.waitFor(() -> engine.getState() == 120 && canvas.isPromptShown()
                && Phone.printed("Scheduled new update at") == 1);
        assertEquals("Service not available. Please try again later.", Phone.prompt());
        // firstTimeTTL here is five minutes.
        assertEquals(System.currentTimeMillis() + 5 * 60000, Phone.nextUpdate(), 3000);

        Emulator.key(-5);
        Phone.waitFor(() -> Phone.printed("MainEngine.stateMinimize()") == 1);
        assertEquals(90, engine.getState());

        MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).destroyApp(true);
        // Registered for this MIDlet with the filter "*".
        assertTrue(Phone.PUSH.contains("connection autostart://: " + Phone.MIDLET + " *"));
    }
}
