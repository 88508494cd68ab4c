// Stand-in for the server's TemplateService: loads templates from one folder with FreeMarker.
package com.calralia.templating;

import com.calralia.exception.OXException;

import java.io.File;
import java.io.IOException;

import freemarker.template.Configuration;
import freemarker.template.TemplateExceptionHandler;

public class TemplateService {

    private final Configuration configuration = new Configuration(Configuration.VERSION_2_3_32);

    public TemplateService(final File folder) throws IOException {
        configuration.setDirectoryForTemplateLoading(folder);
        configuration.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        configuration.setLogTemplateExceptions(false);
    }

    public OXTemplate loadTemplate(final String name) throws OXException {
        try {
            return new OXTemplate(configuration.getTemplate(name));
        } catch (IOException e) {
            throw new OXException(e);
        }
    }
}
