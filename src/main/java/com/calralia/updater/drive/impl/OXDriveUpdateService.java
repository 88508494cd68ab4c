/*
 * Serves OXDrive installer executables found in a configured directory as an updater product, and
 * supplies the values an update template needs to offer them. init() must run before any other
 * method: it builds the loader and captures the set of matching file names. The responsibility,
 * download and size methods all check names against that set. Template values bundle the quoted
 * server URL and user name, a per-session OXDriveFileTool for locale-specific links and checksums,
 * and the drive icon as Base64.
 */
package com.calralia.updater.drive.impl;

import com.calralia.config.ConfigurationService;
import com.calralia.exception.OXException;
import com.calralia.java.Strings;
import com.calralia.outlook.updater.Utils;
import com.calralia.outlook.updater.external.FileSystemResourceLoader;
import com.calralia.outlook.updater.external.ProductUpdateService;
import com.calralia.outlook.updater.external.UpdaterExceptionCodes;
import com.calralia.templating.OXTemplate;
import com.calralia.templating.TemplateService;
import com.calralia.tools.session.ServerSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OXDriveUpdateService implements ProductUpdateService {

    private static final String DRIVE_ICON = "drive.ico";

    private static final Logger LOG = LoggerFactory.getLogger(OXDriveUpdateService.class);

    private static final String OXDRIVE_UPDATE_TMPL = "oxdrive_update.tmpl";

    private FileSystemResourceLoader loader;

    /**
     * Names matched when init() ran; null until then.
     */
    private Set<String> files;

    /**
     * Initializes the service.
     * @throws OXException If no files are available
     */
    public void init() throws OXException {
        final ConfigurationService config = Services.getService(ConfigurationService.class);

        final String path = config.getProperty("com.calralia.outlook.updater.path", "/opt/open-xchange/files");

        // Only names like "OXDrive_x86_de-de.exe" match: bitness x86 or x64, then exactly five
        // lowercase letters or hyphens, then ".exe".
        this.loader = new FileSystemResourceLoader(path, Pattern.compile("OXDrive_(x86|x64)_[a-z-]{5}\\.exe"));
        this.files = loader.getAvailableFiles();
        // With no matching installer, init() throws instead of leaving an empty set.
        if(files.isEmpty()) {
            throw UpdaterExceptionCodes.NO_FILES_AVAILABLE.create();
        }
    }

    @Override
    public String getProductName() {
        return "com.calralia.updater.drive";
    }

    @Override
    public OXTemplate getOxtenderSpecificTemplate() throws OXException {
        final TemplateService templateService = Services.getService(TemplateService.class);

        return templateService.loadTemplate(OXDRIVE_UPDATE_TMPL);
    }

    public Map<String, Object> getTemplateValues(final String serverUrl, final ServerSession session) throws OXException {
        final Map<String, Object> vals = new HashMap<String, Object>();

        vals.put("OX_SERVERURL", Strings.quote(serverUrl));
        vals.put("OX_USERNAME", Strings.quote(Utils.getUserName(session)));
        // The tool is built per call because it resolves file names from this session's user
        // locales.
        vals.put("FILETOOL", new OXDriveFileTool(loader, session, Utils.getFileServletUrl(serverUrl)));
        vals.put("ICON", loadIcon());

        return vals;
    }

    @Override
    public String[] getNecessaryPermission() {
        return new String[] {"drive"};
    }

    @Override
    public boolean isResponsibleFor(final String fileName) {
        return files.contains(fileName);
    }

    @Override
    public InputStream getFile(final String fileName) throws OXException {
        // Requests for names outside the init-time set are refused before the loader is touched.
        if(!files.contains(fileName)) {
            throw UpdaterExceptionCodes.SERVICE_NOT_RESPONSIBLE.create(fileName);
        }
        try {
            return loader.get(fileName);
        } catch (IOException e) {
            throw new OXException(e);
        }
    }

    @Override
    public long getFileSize(final String fileName) throws OXException {
        if(!files.contains(fileName)) {
            throw UpdaterExceptionCodes.SERVICE_NOT_RESPONSIBLE.create(fileName);
        }
        try {
            return loader.getSize(fileName);
        } catch (IOException e) {
            throw new OXException(e);
        }
    }

    /**
     * Each failure path logs a warning and returns an empty string, so missing configuration or an
     * unreadable icon yields an empty ICON value instead of an exception.
     */
    private String loadIcon () {
        // optService is used so an absent service lookup gives null here rather than an
        // IllegalStateException.
        final ConfigurationService config = Services.optService(ConfigurationService.class);
        if (config == null){
            LOG.warn("Could not prepare drive icon. ConfigurationService was absent.");
            return "";
        }

        final String filesPath = config.getProperty("com.calralia.outlook.updater.path", "/opt/open-xchange/files");

        if (filesPath == null){
            LOG.warn("Could not prepare drive icon. Path to files was null.");
            return "";
        }

        // The icon is read from the same directory that holds the installers.
        final File icon = new File(filesPath, DRIVE_ICON);

        try {
            return Utils.convertToBase64(icon);
        } catch (IOException e) {
            LOG.warn("Could not prepare drive icon.", e);
            return "";
        }
    }
}
