// Stand-in for the server's OXException.
package com.calralia.exception;

public class OXException extends Exception {

    public OXException(final Throwable cause) {
        super(cause);
    }

    public OXException(final String message) {
        super(message);
    }
}
