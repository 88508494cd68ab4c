/*
 * Resolves which OXDrive installer executable a user should get, picking the first file the
 * resource loader has for the user's locales. It exposes that file's download URL and MD5 checksum
 * for the 32-bit and 64-bit builds. Every public accessor runs the same lookup, so each call
 * repeats the locale search and can throw FileNotFoundException when no locale has a file.
 */
package com.calralia.updater.drive.impl;

import com.calralia.exception.OXException;
import com.calralia.outlook.updater.external.LocaleLoader;
import com.calralia.outlook.updater.external.ResourceLoader;
import com.calralia.tools.session.ServerSession;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class OXDriveFileTool {

    private ResourceLoader loader;

    private ServerSession session;

    private String fileServletUrl;

    public OXDriveFileTool(final ResourceLoader loader, final ServerSession session, final String fileServletUrl) throws OXException {
        this.loader = loader;
        this.session = session;
        this.fileServletUrl = fileServletUrl;

    }

    public String url() throws IOException{
        // The file name is appended directly, so any path separator must already end
        // fileServletUrl.
        return fileServletUrl + getLocalizedFileName(false);
    }

    public String md5() throws IOException {
        return loader.getMD5(getLocalizedFileName(false));
    }

    public String urlx64() throws IOException{
        return fileServletUrl + getLocalizedFileName(true);
    }

    public String md5x64()  throws IOException {
        return loader.getMD5(getLocalizedFileName(true));
    }

    /**
     * Locales are tried in the order returned, and the first existing file wins. For example,
     * language "de" and country "CH" with x64 gives "OXDrive_x64_de-ch.exe".
     */
    private String getLocalizedFileName(boolean x64) throws IOException {
        final String bitness = x64 ? "x64" : "x86";
        final Locale[] locales = LocaleLoader.getLocaleObjects(session.getUser());

        for (final Locale locale : locales) {
            // format: e.g. "de-de", "de-be", "de-ch"
            final String localeName = locale.getLanguage() + '-' + locale.getCountry().toLowerCase();
            final String file = "OXDrive_" + bitness + "_" + localeName + ".exe";

            if (loader.exists(file)) {
                return file;
            }
        }
        final StringBuilder sb = new StringBuilder("Did not find oxdrive file with base name ");
        sb.append("OXDrive").append(" and Bitness ").append(bitness).append(" for locales ");
        for (final Locale locale : locales) {
            sb.append(locale.toString()).append(" ");
        }

        throw new FileNotFoundException(sb.toString());
    }
}
