// Stand-in for the server's updater Utils.
package com.calralia.outlook.updater;

import com.calralia.tools.session.ServerSession;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

public class Utils {

    public static String getUserName(final ServerSession session) {
        return session.getUser().getLoginInfo();
    }

    /** The updater's file servlet under the server URL, ending in a slash. */
    public static String getFileServletUrl(final String serverUrl) {
        return serverUrl.replaceAll("/+$", "") + "/updater/files/";
    }

    public static String convertToBase64(final File file) throws IOException {
        return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
    }
}
