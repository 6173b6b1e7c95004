package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/**
 * The suite's own update: a newer MIDlet-Version in the server's JAD (1.10 against the
 * phone's 1.9: versions compare as numbers) is installed and started through the application
 * manager, and the running MIDlet ends.
 */
public class SelfUpdateTest {

    @Test
    public void aNewerSuiteIsInstalledAndStartedAndTheRunningOneEnds() throws Exception {
        Phone.serve();
        // Any JAR can serve as the new suite; Sudoku's is copied.
        byte[] jar = Files.readAllBytes(new File(Phone.site, "tmm/apps/Sudoku.jar").toPath());
        Files.write(new File(Phone.site, "tmm/TMobileMenu.jar").toPath(), jar);
        File jad = new File(Phone.site, "tmm/TMobileMenu.jad");
        // As strings "1.10" sorts before "1.9", so the install shows a numeric comparison.
        // Jar-Size must equal the copied bytes.
        Files.write(jad.toPath(), (Phone.read(jad).replace("1.0.0", "1.10")
                + "MIDlet-Jar-Size: " + jar.length + "\n").getBytes());
        Phone.start("MIDlet-Version: 1.9");
        Object midlet = Phone.field(Engine.class, Phone.engine(), "midlet");

        // The running MIDlet ending is seen through MIDlet's private destroyed flag.
        Phone.waitFor(() -> (Boolean) Phone.field(MIDlet.class, midlet, "destroyed"));
        assertTrue(Phone.server.getRequests().contains("GET /tmm/TMobileMenu.jar"));
        assertEquals(1, Phone.printed("AMS: start TMobileMenu / Valsaro"));
    }
}
