// Stand-in for the server's UpdaterExceptionCodes.
package com.calralia.outlook.updater.external;

import com.calralia.exception.OXException;

public enum UpdaterExceptionCodes {

    NO_FILES_AVAILABLE("No installer files are available."),
    SERVICE_NOT_RESPONSIBLE("The service is not responsible for %1$s.");

    private final String message;

    UpdaterExceptionCodes(final String message) {
        this.message = message;
    }

    public OXException create(final Object... args) {
        return new OXException(name() + ": " + String.format(message, args));
    }
}
