package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.kxml2.io.KXmlParser;

/**
 * The menu's ttl rules, as an update's end schedules them with the suite's JAD
 * (defaultTTL 11 h, maxTTL 30 days): a date, an offset, and the default for an empty ttl, a
 * past date and a date beyond the maximum.
 */
public class TtlRulesTest {
    private static final long HOUR = 3600000;

    @Test
    public void theMenusTtlSetsTheNextUpdate() throws Exception {
        Phone.serve();
        Phone.startBefore();
        Phone.start();
        MainEngine engine = Phone.waitForGrid();
        long now = System.currentTimeMillis();
        // The date format keeps minutes only, so the expected time is the parsed date, not now +
        // 48 h.
        SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy HH:mm");
        String date = format.format(new Date(now + 48 * HOUR));

        assertEquals(format.parse(date).getTime(), next(engine, date), 1000);
        assertEquals(now + HOUR, next(engine, "3600000"), 2000);
        assertEquals(now + 11 * HOUR, next(engine, ""), 2000);
        // A past date falls back to the default.
        assertEquals(now + 11 * HOUR, next(engine, "1/1/2000 00:00"), 2000);
        // Forty days lies beyond the 30-day maximum, so the default applies.
        assertEquals(now + 11 * HOUR, next(engine, format.format(new Date(now + 40 * 24 * HOUR))), 2000);
    }

    /** Parses a menu with this ttl as an update does, ends the update and gives the stored time. */
    private static long next(MainEngine engine, String ttl) throws Exception {
        KXmlParser parser = new KXmlParser();
        parser.setInput(new ByteArrayInputStream(("<menu><settings><ttl>" + ttl + "</ttl></settings></menu>")
                .getBytes()), "UTF-8");
        XmlMenuParser.parseXml(parser);
        // A new UpdateEngine passed to engineStopped ends an update as after a fetch, which stores
        // the next time from the parsed ttl.
        engine.engineStopped(new UpdateEngine(engine, (MIDlet) Phone.field(Engine.class, engine, "midlet"), null, true));
        return Phone.nextUpdate();
    }
}
