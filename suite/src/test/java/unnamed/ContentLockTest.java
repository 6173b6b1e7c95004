package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The content lock: the litmus URL answers 302, so an adult entry shows the adult notice, whose
 * proceed opens the litmus URL; while roaming the "no home network" prompt shows instead.
 */
public class ContentLockTest {

    @Test
    public void lockedEntryShowsTheAdultNoticeAndTheNoHomeNetworkPromptWhileRoaming() throws Exception {
        Phone.serve();
        // The 302 answer from the litmus URL keeps the content lock closed, so Chat shows the
        // adult notice.
        Phone.server.setStatus("/tmm/litmus.html", 302);
        Phone.start();
        MainEngine engine = Phone.waitForGrid();
        // A fresh cache has no passed adult check.
        assertFalse(CacheUtils.getAdultContentCheck());

        // Chat (fourth) is adult content
        Emulator.key(-3);
        Emulator.key(-5);
        Phone.waitForState(30);
        assertNotNull(Phone.field(engine, "adultNotice"));
        assertEquals("", Phone.browsed());
        Emulator.key(-6);
        Phone.waitFor(() -> Phone.browsed().length() > 0);
        // Phone.browsed lists each opened URL followed by a space.
        assertEquals(Phone.url("/tmm/litmus.html") + " ", Phone.browsed());

        Phone.waitForGrid();
        // Differing cmcc and mcc values make the phone count as roaming.
        System.setProperty("com.sonyericsson.net.cmcc", "234");
        System.setProperty("com.sonyericsson.net.mcc", "262");
        Emulator.key(-5);
        Phone.waitFor(() -> Phone.prompt() != null);
        assertEquals(ResourceManager.getInstance().getString("no_home_network"), Phone.prompt());
        // While roaming, the prompt shows instead of the notice, so no notice is created.
        assertEquals(null, Phone.field(engine, "adultNotice"));
        Emulator.key(-5);
        Phone.waitForGrid();
        assertEquals(null, Phone.prompt());
    }
}
