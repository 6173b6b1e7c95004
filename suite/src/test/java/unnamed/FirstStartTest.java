package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

import uk.co.valsaro.tmm.MenuCanvas;

/**
 * The first start: TMobileMenu shows its MenuCanvas, takes the menu and icons from the server,
 * caches them and shows the grid in the menu's grid order; the arrows move the highlight. A
 * setting the program does not know is passed over.
 */
public class FirstStartTest {

    @Test
    public void firstStartShowsTheServersMenuAsAGrid() throws Exception {
        // Sudoku moves from the first place to the last; the next update is in 10 minutes
        Phone.serve("<gridOrder>1</gridOrder>", "<gridOrder>9</gridOrder>", "<ttl></ttl>", "<ttl>600000</ttl><theme>dark</theme>");
        long start = System.currentTimeMillis();
        MenuCanvas canvas = Phone.start();
        MainEngine engine = Phone.waitForGrid();

        Vector<?> entries = (Vector<?>) Phone.field(engine, "menuEntries");
        String names = "";
        for (Object entry : entries) {
            names += ((MenuItem) entry).getMenuName() + " ";
        }
        // Sorted by grid order, Sudoku's 9 puts it last.
        assertEquals("Chess News Chat Sudoku ", names);
        assertEquals(4, ((ItemList) Phone.field(engine, "menuItems")).size());
        assertTrue(Phone.server.getRequests().contains("POST /tmm/menu.xml"));
        for (String icon : new String[] { "sudoku.png", "chess.png", "news.png", "chat.png" }) {
            assertTrue(icon, CacheUtils.hasEntry(icon));
            assertNotNull(icon, CacheUtils.getImage(icon));
        }
        // Waits for exactly one schedule, so the first start schedules only one update.
        Phone.waitFor(() -> Phone.printed("Scheduled new update at") == 1);
        // 600000 ms is the served ttl. The 20 s tolerance covers the time from start until the
        // menu arrives.
        assertEquals(start + 600000, Phone.nextUpdate(), 20000);

        // the title names the highlighted entry and follows the arrows, wrapping
        assertEquals("Chess", Phone.text("titleLabel"));
        Emulator.key(-4);
        Phone.waitFor(() -> canvas.getSelectedIndex() == 1);
        assertEquals("News", Phone.text("titleLabel"));
        // From index 1, -3 goes to 0 and then wraps to 3.
        Emulator.key(-3);
        Emulator.key(-3);
        Phone.waitFor(() -> canvas.getSelectedIndex() == 3);
        assertEquals("Sudoku", Phone.text("titleLabel"));
    }
}
