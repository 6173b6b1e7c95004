// Stand-in for the operator's menu server, which is not to be had: serves the files of a folder
// for any method (the MIDlet's requests arrive as POST), 404 for a missing file, the query string
// ignored for the lookup, and prints every request (method + full URI) so callbacks can be seen.
// Run: java -cp stubs/target/classes menuserver.MenuServer [port [folder]]
package menuserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuServer {
    private final File root;
    private final HttpServer server;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Integer> statuses = Collections.synchronizedMap(new HashMap<String, Integer>());

    /** port 0 picks any free port. */
    public MenuServer(int port, File folder) throws IOException {
        root = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
        System.out.println("MenuServer: serving " + root + " on http://localhost:" + getPort() + "/");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** "METHOD URI" lines of the requests received so far, oldest first. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** Makes the path (no query) answer with this status and an empty body; code 0 undoes it. */
    public void setStatus(String path, int code) {
        if (code <= 0) {
            statuses.remove(path);
        } else {
            statuses.put(path, code);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String line = ex.getRequestMethod() + " " + ex.getRequestURI();
            requests.add(line);
            System.out.println("MenuServer: " + line);
            InputStream in = ex.getRequestBody();
            while (in.read() != -1) {
                // drain what a POST sends
            }
            String path = ex.getRequestURI().getPath();
            boolean head = "HEAD".equals(ex.getRequestMethod());
            Integer code = statuses.get(path);
            if (code != null) {
                ex.sendResponseHeaders(code, -1);
                return;
            }
            File file = new File(root, path).getCanonicalFile();
            if (file.isDirectory()) {
                file = new File(file, "index.html");
            }
            if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile()) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file.toPath());
            ex.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            ex.sendResponseHeaders(200, head ? -1 : body.length);
            if (!head) {
                OutputStream out = ex.getResponseBody();
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("xml")) return "text/xml";
        if (ext.equals("png")) return "image/png";
        if (ext.equals("jad")) return "text/vnd.sun.j2me.app-descriptor";
        if (ext.equals("jar")) return "application/java-archive";
        if (ext.equals("html")) return "text/html";
        return "text/plain";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "stubs/menu-server");
        new MenuServer(port, folder).start();
    }
}
