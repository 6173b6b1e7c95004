// Stand-in for the phone's Sony Ericsson AMS API (com.sonyericsson.ams), which no registry
// serves; written from its callers in the suite. Thrown when the JAD can not be had or lacks MIDlet-Name / MIDlet-Vendor.
package com.sonyericsson.ams;

public class InvalidDescriptorException extends Exception {
    public InvalidDescriptorException(String message) {
        super(message);
    }
}
