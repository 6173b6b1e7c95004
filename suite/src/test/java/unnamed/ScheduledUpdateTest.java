package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.sonyericsson.ams.ApplicationManager;
import com.sonyericsson.ams.NoSuchApplicationException;

/**
 * Scheduled update: started by the TTL alarm at its time, TMobileMenu starts
 * minimized and updates in 30 s; the update checks the suite's JAD (same version: nothing),
 * fetches the new menu, rebuilds the grid and schedules the next update from the menu's ttl
 * offset. While roaming the next update is skipped and retried after the default TTL. An icon
 * whose cache file is gone is fetched again when the grid is built, and cached whole.
 */
public class ScheduledUpdateTest {

    @Test
    public void theTimerUpdatesTheMenuAndSchedulesFromItsTtl() throws Exception {
        Phone.serve();
        Phone.startBefore();
        File menu = new File(Phone.site, "tmm/menu.xml");
        // Renames one game and sets an 8000 ms ttl offset, so both the rebuilt grid and the new
        // schedule can be seen.
        Files.write(menu.toPath(), Phone.read(menu).replace(">Chess<", ">Checkers<")
                .replace("<ttl></ttl>", "<ttl>8000</ttl>").getBytes());
        // A stored time already 5 s past makes the start schedule the update 30 s away.
        Phone.storeNextUpdate(System.currentTimeMillis() - 5000);
        File cache = new File(Phone.HOME, ".microemulator/filesystem/c:/other/tmmcache");
        String registry = Phone.read(new File(cache, "cacheregistry.txt"));
        // The registry maps "sudoku.png" to its cache file. Deleting that file forces a fetch when
        // the grid is built.
        assertTrue(new File(cache, registry.split("sudoku.png ")[1].split(" ")[0]).delete());
        Phone.start();
        MainEngine engine = Phone.waitForGrid();
        assertNotNull(CacheUtils.getImage("sudoku.png"));
        Object grid = Phone.field(engine, "menuItems");

        assertEquals(1, Phone.printed("MainEngine.stateMinimize()"));
        long update = ((UpdateTask) Phone.field(engine, "ttlTask")).scheduledExecutionTime();
        // Allows 3 s for the time taken by the start.
        assertEquals(System.currentTimeMillis() + 30000, update, 3000);
        assertTrue(Phone.PUSH.contains("alarm " + Phone.MIDLET + " " + update));

        int before = Phone.server.getRequests().size();
        Thread.sleep(update - System.currentTimeMillis());
        // Compared by identity: the grid must be a new object, built by the update.
        Phone.waitFor(() -> Phone.field(engine, "menuItems") != grid && engine.getState() == 50);
        long updated = System.currentTimeMillis();
        List<String> requests = Phone.server.getRequests();
        // The JAD is checked before the menu is fetched.
        assertEquals("[POST /tmm/TMobileMenu.jad, POST /tmm/menu.xml]", requests.subList(before, before + 2).toString());
        String names = "";
        for (Object entry : (Iterable<?>) Phone.field(engine, "menuEntries")) {
            names += ((MenuItem) entry).getMenuName() + " ";
        }
        assertEquals("Sudoku Checkers News Chat ", names);
        // The offset counts from the update's end: about updated + 8000 ms.
        assertEquals(updated + 8000, Phone.nextUpdate(), 2000);
        // The server's JAD has the same version, so nothing may be installed.
        try {
            ApplicationManager.getApplicationManager().getApplication("TMobileMenu", "Valsaro");
            throw new AssertionError("the same version was installed");
        } catch (NoSuchApplicationException expected) {
        }

        // Roaming from here on, so the update after the ttl offset is skipped.
        System.setProperty("com.sonyericsson.net.cmcc", "240");
        System.setProperty("com.sonyericsson.net.mcc", "238");
        int after = Phone.server.getRequests().size();
        // the store is read once the skipped update has written it and scheduled its timer task
        Phone.waitFor(() -> ((UpdateTask) Phone.field(engine, "ttlTask")).scheduledExecutionTime() > updated + 60000);
        // The skipped update stores now plus the default TTL of 11 h.
        assertEquals(System.currentTimeMillis() + 11 * 3600000, Phone.nextUpdate(), 2000);
        List<String> skipped = Phone.server.getRequests().subList(after, Phone.server.getRequests().size());
        assertFalse(skipped.contains("POST /tmm/TMobileMenu.jad") || skipped.contains("POST /tmm/menu.xml"));
    }
}
