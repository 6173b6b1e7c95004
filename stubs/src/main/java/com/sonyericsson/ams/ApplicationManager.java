// Stand-in for the phone's Sony Ericsson AMS API (com.sonyericsson.ams), which no registry
// serves; written from its callers in the suite. It runs on Java SE beside the emulator:
// install reads the JAD over HTTP and records MIDlet-Name / MIDlet-Vendor, start reports a
// recorded application on System.out; nothing is really installed or run.
package com.sonyericsson.ams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ApplicationManager {
    private static ApplicationManager instance;
    private final Map<String, Application> installed = new HashMap<String, Application>();

    public static synchronized ApplicationManager getApplicationManager() {
        if (instance == null) {
            instance = new ApplicationManager();
        }
        return instance;
    }

    public synchronized Application getApplication(String name, String vendor)
            throws NoSuchApplicationException {
        Application app = installed.get(name + "\n" + vendor);
        if (app == null) {
            throw new NoSuchApplicationException(name + " / " + vendor);
        }
        return app;
    }

    public void startApplication(String name, String vendor) throws NoSuchApplicationException {
        getApplication(name, vendor);
        System.out.println("AMS: start " + name + " / " + vendor);
    }

    /** The boolean is passed on by the callers (true from the menu, false for the self-update); unused here. */
    public void installApplication(String jadUrl, String jarUrl, boolean option)
            throws InvalidDescriptorException, InvalidResourceException, IOException {
        byte[] jad = fetch(jadUrl);
        if (jad == null) {
            throw new InvalidDescriptorException("JAD not available: " + jadUrl);
        }
        Map<String, String> props = new HashMap<String, String>();
        for (String line : new String(jad, "UTF-8").split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                props.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        String name = props.get("MIDlet-Name");
        String vendor = props.get("MIDlet-Vendor");
        if (name == null || name.length() == 0 || vendor == null || vendor.length() == 0) {
            throw new InvalidDescriptorException("MIDlet-Name or MIDlet-Vendor missing: " + jadUrl);
        }
        byte[] jar;
        try {
            jar = fetch(jarUrl);
        } catch (IOException e) {
            jar = null;
        }
        String size = props.get("MIDlet-Jar-Size");
        if (jar == null || (size != null && !size.equals(String.valueOf(jar.length)))) {
            throw new InvalidResourceException("JAR not available or of wrong size: " + jarUrl);
        }
        synchronized (this) {
            installed.put(name + "\n" + vendor, new Application(name, vendor));
        }
        System.out.println("AMS: installed " + name + " / " + vendor + " from " + jadUrl);
    }

    /** The body of a 200 answer, null for any other status. */
    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (c.getResponseCode() != 200) {
                return null;
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            c.disconnect();
        }
    }
}
