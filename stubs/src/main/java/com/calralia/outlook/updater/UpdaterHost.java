// Host example: plays the server's updater, which can't be had here. Starts the bundle and drives its service.
package com.calralia.outlook.updater;

import com.calralia.config.ConfigurationService;
import com.calralia.outlook.updater.external.ProductUpdateService;
import com.calralia.templating.TemplateService;
import com.calralia.tools.session.ServerSession;
import com.calralia.updater.drive.osgi.Activator;
import com.calralia.user.User;

import java.io.File;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class UpdaterHost {

    /** Starts Felix, stored in a new temporary folder, with the services that the server gives the bundle. */
    public static Framework startServer(final Properties config, final File templates) throws Exception {
        final String storage = Files.createTempDirectory("felix").toString();
        // One resolver thread: no pool thread outlives the framework.
        final Framework framework = new FrameworkFactory().newFramework(
            Map.of(Constants.FRAMEWORK_STORAGE, storage, "felix.resolver.parallelism", "1"));
        framework.start();
        final BundleContext context = framework.getBundleContext();
        context.registerService(ConfigurationService.class, new ConfigurationService(config), null);
        context.registerService(TemplateService.class, new TemplateService(templates), null);
        return framework;
    }

    public static ProductUpdateService startBundle(final BundleContext context) throws Exception {
        new Activator().start(context);
        return context.getService(context.getServiceReference(ProductUpdateService.class));
    }

    public static String render(final ProductUpdateService service, final String serverUrl, final String login, final Locale locale) throws Exception {
        final StringWriter page = new StringWriter();
        final ServerSession session = new ServerSession(new User(login, locale));
        service.getOxtenderSpecificTemplate().process(service.getTemplateValues(serverUrl, session), page);
        return page.toString();
    }

    public static void main(final String[] args) throws Exception {
        final Framework framework = startServer(System.getProperties(), new File("templates"));
        int status = 0;
        try {
            final ProductUpdateService service = startBundle(framework.getBundleContext());
            if ("page".equals(args[0])) {
                final Locale locale = Locale.forLanguageTag(args[3].replace('_', '-'));
                System.out.println(service.getProductName() + " " + Arrays.toString(service.getNecessaryPermission()));
                System.out.print(render(service, args[1], args[2], locale));
            } else if ("download".equals(args[0])) {
                if (service.isResponsibleFor(args[1])) {
                    System.out.println(args[1] + " " + service.getFileSize(args[1]));
                }
                try (InputStream in = service.getFile(args[1])) {
                    Files.copy(in, Path.of(args[2]), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (Exception e) {
            System.err.println(e.getMessage());
            status = 1;
        } finally {
            framework.stop();
            framework.waitForStop(0);
        }
        if (status != 0) {
            System.exit(status);
        }
    }
}
