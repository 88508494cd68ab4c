// Stand-in for the server's LocaleLoader.
package com.calralia.outlook.updater.external;

import com.calralia.user.User;

import java.util.Locale;

public class LocaleLoader {

    public static Locale[] getLocaleObjects(final User user) {
        return user.getLocale() == null ? new Locale[0] : new Locale[] {user.getLocale()};
    }
}
