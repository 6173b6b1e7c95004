package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.Implementation;
import org.microemu.microedition.io.PushRegistryDelegate;

import menuserver.MenuServer;
import uk.co.valsaro.tmm.MenuCanvas;

/**
 * Test helper for part 1: a phone with an empty home, the menu server stand-in on localhost
 * serving a copy of the sample menu, and TMobileMenu started from the suite's JAD with its host
 * pointed at that server. One phone a JVM.
 */
final class Phone {
    static final String MIDLET = "uk.co.valsaro.tmm.TMobileMenu";
    /**
     * phone.home lets the second JVM of startBefore use this same home; without it each JVM gets
     * its own folder under target.
     */
    static final File HOME = new File(System.getProperty("phone.home", "target/phone-" + System.nanoTime()));
    static MenuServer server;
    static File site;
    /** What the phone's push registry was asked: "alarm MIDLET TIME", "connection URL MIDLET FILTER". */
    static final List<String> PUSH = new Vector<>();
    /** The connections the push registry lists (MicroEmulator's own lists none and takes no alarm). */
    static String[] connections = {};
    /** Everything printed on System.out in this JVM. */
    static final StringBuffer OUT = new StringBuffer();

    static {
        // Registered in the static block so it is in place before any MIDlet asks for the push
        // registry.
        ImplFactory.register(PushRegistryDelegate.class, new Push());
        PrintStream out = System.out;
        // Every byte printed also goes to OUT, so printed and browsed can search it. Each byte is
        // cast to a char, so only single-byte text reads back as printed.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                OUT.append((char) b);
                out.write(b);
            }
        }, true));
    }

    private Phone() { }

    /** A push registry that records what it is asked. */
    static final class Push implements PushRegistryDelegate, Implementation {
        public void registerConnection(String url, String midlet, String filter) {
            PUSH.add("connection " + url + " " + midlet + " " + filter);
        }
        public boolean unregisterConnection(String url) { return false; }
        public String[] listConnections(boolean available) { return connections; }
        public String getMIDlet(String url) { return null; }
        public String getFilter(String url) { return null; }
        public long registerAlarm(String midlet, long time) {
            PUSH.add("alarm " + midlet + " " + time);
            // Zero stands for no earlier alarm.
            return 0;
        }
    }

    /** Stores the next update time in record 1 of the record store "tmm", as the emulator keeps it. */
    static void storeNextUpdate(long time) throws Exception {
        File file = new File(HOME, ".microemulator/suite-null/tmm.rs");
        file.getParentFile().mkdirs();
        // The record's value is the time as decimal text, which nextUpdate parses back.
        byte[] value = Long.toString(time).getBytes();
        // The layout must match the emulator's record store file, or the program reads no stored
        // time.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF("tmm");
            out.writeInt(1);
            out.writeLong(time);
            out.writeInt(2);
            out.writeInt(1);
            out.writeInt(value.length);
            out.write(value);
        }
    }

    /** How many times the text was printed so far. */
    static int printed(String text) {
        // The limit -1 keeps trailing empty parts, so a match at the very end still counts. For
        // example, "xAyA" split on "A" gives "x", "y", "" and 3 - 1 = 2 matches.
        return output().split(Pattern.quote(text), -1).length - 1;
    }

    /** The next update time in record 1. */
    static long nextUpdate() {
        return Long.parseLong(new String(new RecordStorage("tmm").readRecord(1)));
    }

    /** Copies the sample site, replacing texts of its menu in pairs (old, new), and serves it. */
    static MenuServer serve(String... menuChanges) throws Exception {
        site = Files.createTempDirectory("site").toFile();
        Path from = new File("../stubs/menu-server").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // walk lists a directory before its contents, so folders exist before files are copied
            // into them.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = site.toPath().resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to);
                }
            }
        }
        // The port is read back with getPort, and the localhost:8080 URLs in the menu and the JAD
        // are rewritten to it.
        server = new MenuServer(0, site);
        server.start();
        String menu = read(new File(site, "tmm/menu.xml"))
                .replace("http://localhost:8080", "http://localhost:" + server.getPort());
        // Changes apply in order after the port rewrite. An odd count fails on its last element.
        for (int i = 0; i < menuChanges.length; i += 2) {
            menu = menu.replace(menuChanges[i], menuChanges[i + 1]);
        }
        Files.write(new File(site, "tmm/menu.xml").toPath(), menu.getBytes(StandardCharsets.UTF_8));
        return server;
    }

    /** The suite's JAD with host pointed at the server; extra lines (key: value) replace or add. */
    static File jad(String... lines) throws Exception {
        String jad = read(new File("target/TMobileMenu.jad"))
                .replace("http://localhost:8080", "http://localhost:" + server.getPort());
        for (String line : lines) {
            // The key, up to and including its colon, is used in the regex unquoted. Any line with
            // that key is dropped and the new line is appended at the end. Every extra line must
            // contain a colon.
            jad = jad.replaceAll("(?m)^" + line.substring(0, line.indexOf(':') + 1) + ".*\n", "") + line + "\n";
        }
        File file = new File(HOME, "TMobileMenu.jad");
        Files.write(file.toPath(), jad.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Makes the phone's home, with the folder the cache lives in. */
    static void makeHome(String... systemProperties) {
        // The cache folder must exist before the program starts.
        new File(HOME, ".microemulator/filesystem/c:/other").mkdirs();
        // Set before the emulator starts, so the emulator keeps its files under HOME.
        System.setProperty("user.home", HOME.getAbsolutePath());
        for (int i = 0; i < systemProperties.length; i += 2) {
            System.setProperty(systemProperties[i], systemProperties[i + 1]);
        }
    }

    /** Starts TMobileMenu against the server, with the JAD's extra lines; returns its canvas. */
    static MenuCanvas start(String... jadLines) throws Exception {
        makeHome();
        return (MenuCanvas) Emulator.start(MIDLET, "--propertiesjad", jad(jadLines).getPath());
    }

    /**
     * Runs TMobileMenu once in another JVM on the same home (see main), until its grid shows: by
     * then it has written all that a second start reads. Then that JVM ends.
     */
    static void startBefore() throws Exception {
        makeHome();
        // Same classpath and home, so the second JVM writes where this JVM's start then reads.
        Process process = new ProcessBuilder("java", "-Duser.home=" + HOME.getAbsolutePath(),
                "-Dphone.home=" + HOME.getAbsolutePath(), "-cp", System.getProperty("java.class.path"),
                Phone.class.getName(), jad().getPath()).redirectErrorStream(true)
                .redirectOutput(new File(HOME, "before.log")).start();
        try {
            // Only main's normal end, after the grid showed, gives exit 0. A timeout or exit 1
            // fails the test.
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new AssertionError("the first run showed no grid: " + new File(HOME, "before.log"));
            }
        } finally {
            // In finally so that a hung first run never outlives the test. The second waitFor lets
            // it end before the home is used.
            process.destroy();
            process.waitFor();
        }
    }

    /** The first run of startBefore: starts TMobileMenu with the JAD, waits for its grid, then ends. */
    public static void main(String[] arguments) throws Exception {
        try {
            makeHome();
            Emulator.start(MIDLET, "--propertiesjad", arguments[0]);
            waitForGrid();
        } catch (Throwable failure) {
            failure.printStackTrace();
            System.exit(1);
        }
        // Ends the JVM explicitly with status 0 for startBefore to read.
        System.exit(0);
    }

    /** What the program and the emulator printed since the start. */
    static String output() {
        return OUT.toString();
    }

    /** The URLs the program asked the phone's browser to open, in order (lines printed whole). */
    static String browsed() {
        String urls = "";
        String output = output();
        // Only whole lines count: text after the last newline may still be being printed.
        for (String line : output.substring(0, output.lastIndexOf('\n') + 1).split("\n")) {
            if (line.contains("handle the following URL: ")) {
                // Five skips the "URL: " prefix.
                urls += line.substring(line.indexOf("URL: ") + 5).trim() + " ";
            }
        }
        return urls;
    }

    /** The URL on the test server for a path. */
    static String url(String path) {
        return "http://localhost:" + server.getPort() + path;
    }

    /** The running MainEngine. */
    static MainEngine engine() throws Exception {
        return (MainEngine) field(Class.forName(MIDLET), null, "m_engine");
    }

    /** A private field of an object of the program (a static one when object is null). */
    static Object field(Class<?> type, Object object, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static Object field(Object object, String name) throws Exception {
        return field(object.getClass(), object, name);
    }

    /** Waits up to 20 s for the condition. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 tries of 100 ms give the 20 s.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the engine has run the state and waits for the next. */
    static MainEngine waitForState(int state) throws Exception {
        // A state counts as run once it is current, no change is pending and the engine's thread
        // rests in its loop. Otherwise a key could reach the state being left.
        waitFor(() -> engine() != null && engine().getState() == state
                && !(Boolean) field(Engine.class, engine(), "stateChanged")
                && resting((Thread) field(Engine.class, engine(), "thread")));
        return engine();
    }

    /** Whether the engine's thread waits in its run loop for the next state (not on a lock). */
    private static boolean resting(Thread thread) {
        // Only WAITING counts. A thread that is running, blocked or in a timed wait is not
        // resting.
        if (thread == null || thread.getState() != Thread.State.WAITING) {
            return false;
        }
        // The first frame outside java.* is where the thread waits. It must be Engine.run, not a
        // lock elsewhere.
        for (StackTraceElement frame : thread.getStackTrace()) {
            if (!frame.getClassName().startsWith("java.")) {
                return frame.getClassName().equals("unnamed.Engine") && frame.getMethodName().equals("run");
            }
        }
        return false;
    }

    /** Waits until the grid shows: the engine rests in STATE_SHOW_MENU with menu items. */
    static MainEngine waitForGrid() throws Exception {
        waitForState(50);
        // Keys reach the engine only once it is among the canvas' input listeners.
        waitFor(() -> field(engine(), "menuItems") != null && isInput(engine()));
        return engine();
    }

    /** Whether the listener gets the canvas' keys now. */
    static boolean isInput(Object listener) throws Exception {
        return ((java.util.Vector<?>) field(ComponentCanvas.class, Emulator.current(), "m_inputListeners"))
                .contains(listener);
    }

    /** The text a TextComponent of the canvas shows. */
    static String text(String canvasField) throws Exception {
        return text(field(Emulator.current(), canvasField));
    }

    static String text(Object textComponent) throws Exception {
        return (String) field(TextComponent.class, textComponent, "text");
    }

    /** The message of the prompt the canvas shows, or null when it shows none. */
    static String prompt() throws Exception {
        MenuCanvas canvas = (MenuCanvas) Emulator.current();
        return canvas.isPromptShown() ? text(field(AdultContentDialog.class, field(canvas, "promptBar"), "messageLabel")) : null;
    }

    static String read(File file) throws Exception {
        // A missing file reads as an empty string.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }
}
