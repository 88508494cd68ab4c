// Stand-in for the server's user, as a session returns it.
package com.calralia.user;

import java.util.Locale;

public class User {

    private final String loginInfo;

    private final Locale locale;

    public User(final String loginInfo, final Locale locale) {
        this.loginInfo = loginInfo;
        this.locale = locale;
    }

    public String getLoginInfo() {
        return loginInfo;
    }

    public Locale getLocale() {
        return locale;
    }
}
