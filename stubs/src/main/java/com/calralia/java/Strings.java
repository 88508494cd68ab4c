// Stand-in for the server's Strings.
package com.calralia.java;

public class Strings {

    public static String quote(final String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
