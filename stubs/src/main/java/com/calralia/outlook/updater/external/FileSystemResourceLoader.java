// Stand-in for the server's FileSystemResourceLoader: the files in one folder whose names match a pattern.
package com.calralia.outlook.updater.external;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Set;
import java.util.regex.Pattern;

public class FileSystemResourceLoader implements ResourceLoader {

    private final Path folder;

    private final Pattern pattern;

    public FileSystemResourceLoader(final String path, final Pattern pattern) {
        this.folder = Path.of(path);
        this.pattern = pattern;
    }

    public Set<String> getAvailableFiles() {
        final Set<String> names = new HashSet<String>();
        final String[] all = folder.toFile().list();
        for (final String name : all == null ? new String[0] : all) {
            if (exists(name)) {
                names.add(name);
            }
        }
        return names;
    }

    @Override
    public boolean exists(final String name) {
        return pattern.matcher(name).matches() && Files.isRegularFile(folder.resolve(name));
    }

    @Override
    public String getMD5(final String name) throws IOException {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(folder.resolve(name))));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    public InputStream get(final String name) throws IOException {
        return Files.newInputStream(folder.resolve(name));
    }

    public long getSize(final String name) throws IOException {
        return Files.size(folder.resolve(name));
    }
}
