// Stand-in for the phone's Sony Ericsson AMS API (com.sonyericsson.ams), which no registry
// serves; written from its callers in the suite. Thrown when no application of that name and vendor is recorded.
package com.sonyericsson.ams;

public class NoSuchApplicationException extends Exception {
    public NoSuchApplicationException(String message) {
        super(message);
    }
}
