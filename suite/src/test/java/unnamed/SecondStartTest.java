package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import uk.co.valsaro.tmm.MenuCanvas;

/**
 * Second start: started through the autostart push connection, TMobileMenu starts
 * minimized, shows the cached menu with the server down and schedules the update at the time in
 * the record store (timer task and push alarm). The right soft key minimizes, a key brings the grid
 * back; the autostart connection, already registered, is not registered again on exit.
 */
public class SecondStartTest {

    @Test
    public void secondStartShowsTheCacheAndSchedulesTheStoredTime() throws Exception {
        Phone.serve();
        Phone.startBefore();
        // With the server down, only the cache can fill the grid.
        Phone.server.stop();
        long next = System.currentTimeMillis() + 3600000;
        Phone.storeNextUpdate(next);
        // The autostart connection is already listed, so none is registered again on exit.
        Phone.connections = new String[] { "autostart://:" };
        MenuCanvas canvas = Phone.start();
        MainEngine engine = Phone.waitForGrid();

        assertEquals(4, ((ItemList) Phone.field(engine, "menuItems")).size());
        assertEquals(1, Phone.printed("MainEngine.stateMinimize()"));
        assertEquals(next, ((UpdateTask) Phone.field(engine, "ttlTask")).scheduledExecutionTime());
        // The stored time is used as it is, for both the timer task and the push alarm.
        assertEquals("[alarm " + Phone.MIDLET + " " + next + "]", Phone.PUSH.toString());

        // MicroEmulator ignores Display.setCurrent(null): the state and the print show the minimize
        Emulator.key(-7);
        Phone.waitFor(() -> Phone.printed("MainEngine.stateMinimize()") == 2);
        assertEquals(90, engine.getState());
        Emulator.key(-4);
        // Selected index 1 shows that the key reached the grid after the minimize.
        Phone.waitFor(() -> canvas.getSelectedIndex() == 1);
        assertTrue((Boolean) Phone.field(engine, "canvasRepainted"));

        MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).destroyApp(true);
        // Still only the alarm: no connection was added on exit.
        assertEquals(1, Phone.PUSH.size());
    }
}
