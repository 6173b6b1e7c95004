// Stand-in for the phone's Sony Ericsson AMS API (com.sonyericsson.ams), which no registry
// serves; written from its callers in the suite. Thrown when the JAR can not be fetched or its size does not match the JAD.
package com.sonyericsson.ams;

public class InvalidResourceException extends Exception {
    public InvalidResourceException(String message) {
        super(message);
    }
}
