// Stand-in for the server's ResourceLoader.
package com.calralia.outlook.updater.external;

import java.io.IOException;

public interface ResourceLoader {

    boolean exists(String name) throws IOException;

    String getMD5(String name) throws IOException;
}
