// Stand-in for the server's FileSystemResourceLoader: the files in one folder whose names match a pattern.
package com.calralia.outlook.updater.external;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Set;
import java.util.regex.Pattern;

public class FileSystemResourceLoader implements ResourceLoader {

    private final File folder;

    private final Pattern pattern;

    public FileSystemResourceLoader(final String path, final Pattern pattern) {
        this.folder = new File(path);
        this.pattern = pattern;
    }

    public Set<String> getAvailableFiles() {
        final Set<String> names = new HashSet<String>();
        final String[] all = folder.list();
        for (final String name : all == null ? new String[0] : all) {
            if (exists(name)) {
                names.add(name);
            }
        }
        return names;
    }

    @Override
    public boolean exists(final String name) {
        return pattern.matcher(name).matches() && new File(folder, name).isFile();
    }

    @Override
    public String getMD5(final String name) throws IOException {
        try {
            final MessageDigest md5 = MessageDigest.getInstance("MD5");
            return HexFormat.of().formatHex(md5.digest(Files.readAllBytes(new File(folder, name).toPath())));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public InputStream get(final String name) throws IOException {
        return new FileInputStream(new File(folder, name));
    }

    public long getSize(final String name) throws IOException {
        return Files.size(new File(folder, name).toPath());
    }
}
