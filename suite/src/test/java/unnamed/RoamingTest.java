package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import uk.co.valsaro.tmm.MenuCanvas;

/** First start while roaming: no update is tried and "no home network" shows. */
public class RoamingTest {

    @Test
    public void roamingFirstStartSaysNoHomeNetwork() throws Exception {
        Phone.serve();
        // The two country codes differ, which the program treats as roaming, so no request may
        // reach the server.
        Phone.makeHome("com.sonyericsson.net.cmcc", "240", "com.sonyericsson.net.mcc", "238");
        MenuCanvas canvas = Phone.start();
        Phone.waitFor(() -> canvas.isPromptShown());
        assertEquals("No home network. The menu is only available in your home network.", Phone.prompt());
        assertEquals("[]", Phone.server.getRequests().toString());
    }
}
