package com.calralia.updater.drive.impl;

import com.calralia.server.ServiceLookup;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Static holder for the bundle's ServiceLookup, shared by the implementation classes.
 */
public class Services {

    private Services() {
        // Usage prevented
    }

    private static final AtomicReference<ServiceLookup> REF = new AtomicReference<ServiceLookup>();

    /**
     * Sets the service lookup instance.
     *
     * @param serviceLookup The service lookup instance; may be <code>null</code>
     */
    public static void setServiceLookup(final ServiceLookup serviceLookup) {
        // Passing null makes later getService calls throw and optService return null.
        REF.set(serviceLookup);
    }

    /**
     * Gets the service lookup instance.
     *
     * @return The service lookup instance or <code>null</code>
     */
    public static ServiceLookup getServiceLookup() {
        return REF.get();
    }

    /**
     * Gets the service of specified type.
     *
     * @param clazz The service's class
     * @return The service
     * @throws IllegalStateException If the service lookup instance is absent
     */
    public static <S> S getService(final Class<? extends S> clazz) {
        final ServiceLookup serviceLookup = REF.get();
        if (null == serviceLookup) {
            throw new IllegalStateException("Missing ServiceLookup instance. Bundle \"com.calralia.updater.drive\" not started?");
        }
        return serviceLookup.getService(clazz);
    }

    /**
     * Gets the optional service of specified type.
     *
     * @param clazz The service's class
     * @return The service or <code>null</code>
     */
    public static <S> S optService(final Class<? extends S> clazz) {
        // Any IllegalStateException, including one raised by the lookup itself, becomes null here.
        // Other exceptions still propagate.
        try {
            return getService(clazz);
        } catch (final IllegalStateException e) {
            return null;
        }
    }
}
