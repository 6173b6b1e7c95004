package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;

/**
 * The options menu over the grid: about the selected entry (scrolling), about the operator, and
 * the data costs choice, saved when the menu closes.
 */
public class OptionsTest {
    /**
     * Sixty copies make the description long enough that the info panel scrolls, so the bar offset
     * can leave zero below.
     */
    private static final String LONG = String.join(" ", Collections.nCopies(60, "A number puzzle."));

    @Test
    public void optionsShowTheInfoPanelsAndSaveTheDataCostsChoice() throws Exception {
        Phone.serve("A number puzzle", LONG);
        Phone.start();
        MainEngine engine = Phone.waitForGrid();

        // about the selected entry, scrolled down and up with the bar following
        Emulator.key(-6);
        // Each key waits for the engine to rest in the new state, so the next key is not taken by
        // the state being left.
        Phone.waitForState(70);
        Emulator.key(-5);
        Phone.waitForState(60);
        Object panel = Phone.field(engine, "infoPanel");
        assertEquals("Sudoku\n\n" + LONG, Phone.text(Phone.field(panel, "textItem")));
        Object bar = Phone.field(engine, "infoLabel");
        assertEquals(0, Phone.field(bar, "barOffset"));
        Emulator.key(-2);
        // The bar moves on the engine's thread, so the offset is polled rather than read at once.
        Phone.waitFor(() -> (Integer) Phone.field(bar, "barOffset") > 0);
        Emulator.key(-1);
        Phone.waitFor(() -> (Integer) Phone.field(bar, "barOffset") == 0);
        Emulator.key(-5);
        Phone.waitForGrid();
        // Closing the panel drops it, so a later opening builds a fresh one.
        assertNull(Phone.field(engine, "infoPanel"));

        // about the operator
        Emulator.key(-6);
        Phone.waitForState(70);
        Emulator.key(-2);
        Emulator.key(-5);
        Phone.waitForState(60);
        assertEquals("Operator Menu\nVersion: 1.0.0\n\n" + Phone.url("/"),
                Phone.text(Phone.field(Phone.field(engine, "infoPanel"), "textItem")));
        Emulator.key(-5);
        Phone.waitForGrid();

        // data costs: the tick is on "show prompt"; choose "hide prompt" and close the menu
        Emulator.key(-6);
        Phone.waitForState(70);
        // Two steps down from the first entry reach data costs; the operator entry is one step
        // down.
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-4);
        Phone.waitFor(() -> Phone.field(engine, "subOptionsMenu") != null);
        ItemList choices = (ItemList) Phone.field(Phone.field(engine, "subOptionsMenu"), "model");
        // The tick image marks the current choice, here item 0.
        assertNotNull(((ImageItem) choices.getItem(0)).getImage());
        assertNull(((ImageItem) choices.getItem(1)).getImage());
        Emulator.key(-2);
        Emulator.key(-5);
        Phone.waitFor(() -> Phone.field(engine, "subOptionsMenu") == null);
        // The choice changes in memory as soon as it is picked, before the menu closes.
        assertTrue(CacheUtils.getDataCosts());
        Emulator.key(-7);
        Phone.waitForGrid();

        // a new start reads the choice back from the phone's cache
        Field cache = CacheUtils.class.getDeclaredField("cache");
        // Clearing the static cache makes the next call read the stored value, as a new start
        // would.
        cache.setAccessible(true);
        cache.set(null, null);
        assertFalse(CacheUtils.getDataCosts());
    }
}
