// Stand-in for the phone's Sony Ericsson AMS API (com.sonyericsson.ams), which no registry
// serves; written from its callers in the suite. An application recorded by
// ApplicationManager.installApplication; the suite only tests it for null.
package com.sonyericsson.ams;

public class Application {
    final String name;
    final String vendor;

    Application(String name, String vendor) {
        this.name = name;
        this.vendor = vendor;
    }

    public String toString() {
        return name + " / " + vendor;
    }
}
