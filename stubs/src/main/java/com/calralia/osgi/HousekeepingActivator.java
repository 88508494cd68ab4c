// Stand-in for the server's HousekeepingActivator.
package com.calralia.osgi;

import com.calralia.server.ServiceLookup;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.ServiceReference;

public abstract class HousekeepingActivator implements BundleActivator, ServiceLookup {

    private BundleContext context;

    protected abstract Class<?>[] getNeededServices();

    protected abstract void startBundle() throws Exception;

    @Override
    public void start(final BundleContext context) throws Exception {
        for (final Class<?> needed : getNeededServices()) {
            if (context.getServiceReference(needed.getName()) == null) {
                throw new BundleException("Needed service is not registered: " + needed.getName());
            }
        }
        this.context = context;
        startBundle();
    }

    @Override
    public void stop(final BundleContext context) {
        // The framework unregisters what the bundle registered.
    }

    protected <S> void registerService(final Class<S> clazz, final S service) {
        context.registerService(clazz, service, null);
    }

    @Override
    public <S> S getService(final Class<? extends S> clazz) {
        final ServiceReference<? extends S> reference = context.getServiceReference(clazz);
        if (reference == null) {
            throw new IllegalStateException("Service is not registered: " + clazz.getName());
        }
        return context.getService(reference);
    }
}
