// Stand-in for the server's ServiceLookup.
package com.calralia.server;

public interface ServiceLookup {

    <S> S getService(Class<? extends S> clazz);
}
