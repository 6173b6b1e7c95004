package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Links from the grid: the data costs notice (cancel, proceed, unticked box) and an adult entry
 * that the litmus URL allows (200). Chess has no icon on the server, so the grid leaves it out.
 */
public class LinkTest {

    @Test
    public void linkOpensTheBrowserAfterTheDataCostsNotice() throws Exception {
        // Chess's icon is renamed to one the server lacks, so the grid drops Chess and News
        // becomes second.
        Phone.serve("chess.png", "missing.png");
        Phone.start();
        MainEngine engine = Phone.waitForGrid();
        // The litmus URL is queried at start. Its default answer opens the content lock that Chat
        // needs later.
        assertTrue(Phone.server.getRequests().contains("POST /tmm/litmus.html"));

        // News (second in the grid, third in the menu) has costsNotice: right soft key returns to the grid
        Emulator.key(-4);
        Emulator.key(-5);
        Phone.waitForState(30);
        assertNotNull(Phone.field(engine, "noticePanel"));
        // -7, the right soft key, cancels the notice without opening anything.
        Emulator.key(-7);
        Phone.waitForGrid();
        assertEquals(null, Phone.field(engine, "noticePanel"));
        assertEquals("", Phone.browsed());

        // again, untick "show again" and proceed: the browser opens and the server is told
        Emulator.key(-5);
        Phone.waitForState(30);
        assertNotNull(Phone.field(engine, "noticePanel"));
        // -5 unticks "show again", and -6 proceeds.
        Emulator.key(-5);
        Emulator.key(-6);
        Phone.waitFor(() -> Phone.browsed().length() > 0);
        assertEquals(Phone.url("/tmm/pages/news.html") + " ", Phone.browsed());
        Phone.waitFor(() -> Phone.server.getRequests().contains("POST /tmm/callback?type=link&name=News"));
        // The unticked box is stored, so the notice does not show for News again.
        assertFalse(CacheUtils.getDataCosts());

        // the notice stays away now, and Chat's content lock is open: both open at once
        Phone.waitForGrid();
        // The highlight is still on News, which now opens without a notice.
        Emulator.key(-5);
        // Opened URLs are counted by splitting the record on its trailing spaces.
        Phone.waitFor(() -> Phone.browsed().split(" ").length == 2);
        Phone.waitForGrid();
        // -4 moves to Chat, which opens at once because the content lock is open.
        Emulator.key(-4);
        Emulator.key(-5);
        Phone.waitFor(() -> Phone.browsed().split(" ").length == 3);
        assertEquals(Phone.url("/tmm/pages/news.html") + " " + Phone.url("/tmm/pages/news.html") + " "
                + Phone.url("/tmm/pages/chat.html") + " ", Phone.browsed());
    }
}
