// Stand-in for the server's ProductUpdateService: what the updater asks of each product.
package com.calralia.outlook.updater.external;

import com.calralia.exception.OXException;
import com.calralia.templating.OXTemplate;
import com.calralia.tools.session.ServerSession;

import java.io.InputStream;
import java.util.Map;

public interface ProductUpdateService {

    String getProductName();

    OXTemplate getOxtenderSpecificTemplate() throws OXException;

    Map<String, Object> getTemplateValues(String serverUrl, ServerSession session) throws OXException;

    String[] getNecessaryPermission();

    boolean isResponsibleFor(String fileName);

    InputStream getFile(String fileName) throws OXException;

    long getFileSize(String fileName) throws OXException;
}
