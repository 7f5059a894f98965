/*
 * Static file-system helpers used by the fetch code. They check existence, join path strings with
 * one slash, and delete recursively or flat. They also create directories and throw on failure,
 * extract names and extensions, read a whole text file, and list entries, optionally filtered by
 * prefix. The methods keep no state and take plain path strings or File objects.
 */
package com.elnefen.backend.backgroundServices.courseFetching.components.io;

import com.elnefen.appComponents.util.Txt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;

public final class Path {
    /**
     * An empty path, as judged by Txt.isEmpty, returns false without touching the file system.
     */
    public static boolean exists(String path) {
        if (Txt.isEmpty(path))
            return false;
        return new File(path).exists();
    }

    /**
     * Joins two segments with a slash unless path1 already ends with one, and returns the other
     * side unchanged when one side is empty. For example, "a" and "b" give "a/b", and "a/" and "b"
     * also give "a/b". Both arguments must be non-null.
     */
    public static String combine(String path1, String path2) {
        if (path1.length() == 0) {
            return path2;
        }
        if (path2.length() == 0) {
            return path1;
        }
        final String format = path1.endsWith("/") ? "%s%s" : "%s/%s";
        return String.format(format, path1, path2);
    }

    /**
     * Deletes depth-first, removing children before their directory, because File.delete removes
     * only empty directories. It stops at the first child that cannot be deleted and returns
     * false, leaving the rest in place. A null or missing file also returns false.
     */
    public static boolean delete(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    if (!delete(child))
                        return false;
                }
            }
            return file.delete();
        }
        return false;
    }

    /**
     * Returns quietly if anything already exists at the path. Otherwise it creates all missing
     * parents and throws IOException when mkdirs reports failure.
     */
    public static void createDirectory(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            return;
        }
        boolean created = file.mkdirs();
        if (!created) {
            throw new IOException("Failed to create directory");
        }
    }

    public static String getName(String path) {
        return new File(path).getName();
    }

    /**
     * Returns the extension from the last dot, including the dot. "a.tar.gz" gives ".gz", and a
     * name with no dot gives an empty string.
     */
    public static String getExtension(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index != -1) {
            return fileName.substring(index);
        }
        return "";
    }

    /**
     * Reads the whole file in 1024-character chunks through FileReader, which uses the platform
     * default charset.
     */
    public static String loadFileAsString(final String fileName) throws IOException {
        final StringBuffer stringBuffer = new StringBuffer(1000);
        final BufferedReader reader = new BufferedReader(new FileReader(fileName));
        final char[] data = new char[1024];
        int numRead;
        while ((numRead = reader.read(data)) != -1) {
            final String readData = String.valueOf(data, 0, numRead);
            stringBuffer.append(readData);
        }
        reader.close();

        return stringBuffer.toString();
    }

    public static boolean delete(String path) {
        return delete(new File(path));
    }

    public static String[] getFiles(String path) {
        return new File(path).list();
    }

    /**
     * Lists names in path that start with prefix. A single trailing asterisk is stripped first, so
     * "log*" and "log" match the same names; subdirectory names are included.
     */
    public static String[] getFiles(String path, String prefix) {
        class MyFilter implements FilenameFilter {
            String prefix;

            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(prefix);
            }
        }
        MyFilter filter = new MyFilter();
        if (prefix.endsWith("*")) {
            prefix = prefix.substring(0, prefix.length() - 1);
        }
        filter.prefix = prefix;
        return new File(path).list(filter);
    }

    /**
     * Deletes only the regular files directly inside path, leaving subdirectories and their
     * contents. Returns false if path is not an existing directory, or if a deletion fails,
     * stopping at that file.
     */
    public static boolean deleteFiles(String path) {
        File directory = new File(path);
        if (directory.exists() && directory.isDirectory()) {
            for (File file : directory.listFiles()) {
                if (!file.isDirectory()) {
                    if (!file.delete())
                        return false;
                }
            }
            return true;
        }
        return false;
    }
}
