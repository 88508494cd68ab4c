/*
 * Tests the drive update bundle by starting a Felix framework through UpdaterHost, with the
 * temporary folder as the updater path, and checking the ProductUpdateService that the bundle
 * registers. Each test writes its installer files before calling start, and the download test
 * shows that a file written later is refused. The page tests render the template from the
 * "templates" folder for one user locale and look for the server URL, the login, the download
 * links, the MD5 sums and the Base64 icon. The framework is stopped after each test.
 */
package com.calralia.updater.drive;

import static org.junit.jupiter.api.Assertions.*;

import com.calralia.exception.OXException;
import com.calralia.outlook.updater.UpdaterHost;
import com.calralia.outlook.updater.Utils;
import com.calralia.outlook.updater.external.ProductUpdateService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.launch.Framework;

class DriveUpdaterTest {

    /**
     * Installer names carry the architecture and a language-region tag; a name with only "de" is
     * not accepted, as the first test asserts.
     */
    private static final String SERVER = "https://groupware.example.com", X86 = "OXDrive_x86_de-de.exe", X64 = "OXDrive_x64_de-de.exe";

    @TempDir
    Path dir;

    /**
     * Set by start before the bundle starts, so it is present even when the bundle fails to start.
     */
    private Framework framework;

    private ProductUpdateService start(final Path folder) throws Exception {
        final Properties config = new Properties();
        config.setProperty("com.calralia.outlook.updater.path", folder.toString());
        framework = UpdaterHost.startServer(config, new File("templates"));
        return UpdaterHost.startBundle(framework.getBundleContext());
    }

    /**
     * Each file's content is its own name, so every file has distinct bytes and a distinct MD5;
     * the bytes read back are returned for later comparison.
     */
    private byte[] write(final String name) throws Exception {
        return Files.readAllBytes(Files.writeString(dir.resolve(name), name));
    }

    @AfterEach
    void stop() throws Exception {
        // A timeout of 0 waits until the framework has fully stopped, so frameworks from different
        // tests never overlap.
        framework.stop();
        framework.waitForStop(0);
    }

    @Test
    void startRegistersTheServiceForTheInstallersFound() throws Exception {
        write(X86);
        write("OXDrive_x86_de.exe");
        final ProductUpdateService service = start(dir);
        assertTrue(service.isResponsibleFor(X86));
        assertFalse(service.isResponsibleFor("OXDrive_x86_de.exe"));
        assertEquals("com.calralia.updater.drive", service.getProductName());
        assertArrayEquals(new String[] {"drive"}, service.getNecessaryPermission());
    }

    @Test
    void startWithoutInstallersFailsAndRegistersNothing() {
        final OXException e = assertThrows(OXException.class, () -> start(dir));
        // UpdaterExceptionCodes.create puts the code name and ": " before the text, so the message
        // starts with the code.
        assertTrue(e.getMessage().startsWith("NO_FILES_AVAILABLE"));
        assertNull(framework.getBundleContext().getServiceReference(ProductUpdateService.class));
    }

    @Test
    void pageShowsTheInstallersForTheUsersLocale() throws Exception {
        final byte[] x86 = write(X86), x64 = write(X64), icon = write("drive.ico");
        write("OXDrive_x64_en-us.exe");
        final String page = UpdaterHost.render(start(dir), SERVER, "anton", Locale.GERMANY);
        final String url = Utils.getFileServletUrl(SERVER);
        for (final String part : List.of('"' + SERVER + '"', "\"anton\"", url + X86, md5(x86), url + X64, md5(x64),
                Base64.getEncoder().encodeToString(icon))) {
            assertTrue(page.contains(part), part);
        }
    }

    @Test
    void pageWithoutIconRendersAndPageForALocaleWithoutInstallerFails() throws Exception {
        write(X86);
        write(X64);
        final ProductUpdateService service = start(dir);
        // With no drive.ico in the folder, the page still renders and the icon value is empty.
        assertTrue(UpdaterHost.render(service, SERVER, "anton", Locale.GERMANY).endsWith("Icon: \n"));
        // There is no French installer, so rendering fails, and the message names the locale in
        // the "fr_FR" form.
        final OXException e = assertThrows(OXException.class, () -> UpdaterHost.render(service, SERVER, "anton", Locale.FRANCE));
        assertTrue(e.getMessage().contains("fr_FR"), e.getMessage());
    }

    @Test
    void downloadServesTheInstallerFoundAtStart() throws Exception {
        final byte[] bytes = write(X64);
        final ProductUpdateService service = start(dir);
        try (InputStream in = service.getFile(X64)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        assertEquals(bytes.length, service.getFileSize(X64));
        // Written after start, so the service must not serve it, even though the name matches the
        // pattern.
        write(X86);
        for (final OXException e : List.of(assertThrows(OXException.class, () -> service.getFile(X86)),
                assertThrows(OXException.class, () -> service.getFileSize(X86)))) {
            assertEquals("SERVICE_NOT_RESPONSIBLE: The service is not responsible for " + X86 + ".", e.getMessage());
        }
    }

    /**
     * Lower-case hex, which is the same form that FileSystemResourceLoader.getMD5 produces.
     */
    private static String md5(final byte[] bytes) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
    }
}
