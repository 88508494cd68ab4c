// Stand-in for the server's ServerSession.
package com.calralia.tools.session;

import com.calralia.user.User;

public class ServerSession {

    private final User user;

    public ServerSession(final User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
