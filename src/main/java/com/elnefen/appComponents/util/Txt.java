/*
 * Stateless static checks on file names; getExtension relies on isEmpty to reject null and empty
 * input before searching for separators.
 */
package com.elnefen.appComponents.util;

/**
 * String helpers for file names and paths.
 */
public final class Txt {
    private Txt() {
    }

    /**
     * Called once at start-up; the helpers keep no state, so there is nothing to prepare.
     */
    public static void init() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * The text after the last dot of the file name, e.g. "png" for "dir/a.b.png"; null when the
     * name has no extension (no dot in its last path segment, or a trailing dot).
     */
    public static String getExtension(String fileName) {
        if (isEmpty(fileName)) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        // "a.b/c" has dot 1 before slash 3, so it gives null. "a." ends in its dot, so it gives
        // null. ".hidden" has dot 0 after slash -1, so it gives "hidden".
        if (dot <= slash || dot == fileName.length() - 1) {
            return null;
        }
        return fileName.substring(dot + 1);
    }
}
