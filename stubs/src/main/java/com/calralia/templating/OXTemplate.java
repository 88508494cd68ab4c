// Stand-in for the server's OXTemplate: a FreeMarker template.
package com.calralia.templating;

import com.calralia.exception.OXException;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import freemarker.template.Template;
import freemarker.template.TemplateException;

public class OXTemplate {

    private final Template template;

    OXTemplate(final Template template) {
        this.template = template;
    }

    public void process(final Map<String, Object> values, final Writer out) throws OXException {
        try {
            template.process(values, out);
        } catch (TemplateException | IOException e) {
            // Report the root failure, such as a value's own exception.
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            throw new OXException(cause);
        }
    }
}
