/*
 * Starts the OXDrive updater once its template and configuration services are available. It
 * publishes itself as the service lookup, initializes the update service, then registers it as a
 * ProductUpdateService.
 */
package com.calralia.updater.drive.osgi;

import com.calralia.config.ConfigurationService;
import com.calralia.osgi.HousekeepingActivator;
import com.calralia.outlook.updater.external.ProductUpdateService;
import com.calralia.templating.TemplateService;
import com.calralia.updater.drive.impl.OXDriveUpdateService;
import com.calralia.updater.drive.impl.Services;

public class Activator extends HousekeepingActivator {

    @Override
    protected Class<?>[] getNeededServices() {
        return new Class[] {TemplateService.class, ConfigurationService.class};
    }

    @Override
    protected void startBundle() throws Exception {
        // Must precede init(), which fetches ConfigurationService through Services.
        Services.setServiceLookup(this);
        final OXDriveUpdateService service = new OXDriveUpdateService();
        service.init();
        registerService(ProductUpdateService.class, service);

    }

}
