package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.sonyericsson.ams.ApplicationManager;

/**
 * Applications from the grid: a missing one is installed from its JAD and JAR and started, one
 * the phone has is started; a failed install prompts "service not available", or "out of memory"
 * when the JAR is larger than the free space.
 */
public class ApplicationTest {

    /**
     * The menu lists Sudoku first and Chess second, and the phone starts with neither installed.
     */
    @Test
    public void missingApplicationIsInstalledThenStarted() throws Exception {
        Phone.serve();
        Phone.start();
        Phone.waitForGrid();

        // Sudoku (first) is installed, started, and the server is told
        Emulator.key(-5);
        // The callback POST comes after the install, so waiting for it means the install has
        // finished.
        Phone.waitFor(() -> Phone.server.getRequests().contains("POST /tmm/callback?type=application&name=Sudoku"));
        assertNotNull(ApplicationManager.getApplicationManager().getApplication("Sudoku", "Example Games"));
        assertTrue(Phone.server.getRequests().contains("GET /tmm/apps/Sudoku.jar"));
        Phone.waitForGrid();
        Emulator.key(-5);
        // The count reaches 2: once after the install, and again on this press now that Sudoku is
        // installed.
        Phone.waitFor(() -> Phone.printed("AMS: start Sudoku") == 2);
        Phone.waitForGrid();

        // Chess (second) has no JAD on the server
        Emulator.key(-4);
        Emulator.key(-5);
        Phone.waitFor(() -> Phone.prompt() != null);
        assertEquals(ResourceManager.getInstance().getString("service_not_available"), Phone.prompt());
        // -5 dismisses the prompt and returns to the grid.
        Emulator.key(-5);
        Phone.waitForGrid();

        // now its JAD names a JAR larger than the phone's free space
        Files.write(new File(Phone.site, "tmm/apps/Chess.jad").toPath(), ("MIDlet-Name: Chess\n"
                + "MIDlet-Vendor: Example Games\nMIDlet-Jar-URL: Chess.jar\nMIDlet-Jar-Size: 999999999999999\n").getBytes());
        Emulator.key(-5);
        Phone.waitFor(() -> Phone.prompt() != null);
        assertEquals(ResourceManager.getInstance().getString("out_of_memory"), Phone.prompt());
    }
}
