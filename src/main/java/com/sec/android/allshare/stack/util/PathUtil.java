/*
 * Creates and empties directories after normalizing paths. Cache operations are limited to one
 * fixed directory prefix. formatPath turns backslashes into slashes, forces a leading slash and
 * strips a leading "/mnt". Directories are then created one component at a time, or their contents
 * are deleted recursively. The public methods are synchronized on the class, so create and clear
 * calls never interleave.
 */
package com.sec.android.allshare.stack.util;

import java.io.File;

public class PathUtil {
    private static final String PREFIX = "/sdcard/Android/data/com.sec.android.allshare";
    private static final String MTAG = "PathUtil";

    /**
     * Succeeds if the directory is created or already exists as a directory. An existing regular
     * file at that path gives false.
     */
    private static boolean createPath(String entry) {
        File path = new File(entry);
        return (!path.exists()) ? path.mkdir() : path.isDirectory();
    }

    /**
     * "/a//b" splits into "", "a", "", "b". The empty parts are skipped, so "/a" is made and then
     * "/a/b". The build stops at the first failure and leaves any directories already created.
     */
    private static boolean createPathRecursively(String path) {
        String[] pathArray = path.split("\\/");
        StringBuilder sb = new StringBuilder();

        for (String entry : pathArray) {
            if (entry.length() == 0)
                continue;

            sb.append("/");
            sb.append(entry);

            if (!createPath(sb.toString()))
                return false;
        }

        return true;
    }

    /**
     * Goes depth-first because File.delete only removes empty directories. The starting directory
     * is kept and only its contents go. A path that cannot be listed yields null, so nothing
     * happens, and delete results are ignored.
     */
    private static void clearPathRecursively(String entry) {
        File path = new File(entry);
        File[] filelist = path.listFiles();
        if (filelist != null && filelist.length > 0) {
            for (File file : filelist) {
                if (file.isDirectory()) {
                    clearPathRecursively(file.toString());
                }
                file.delete();
            }
        }
    }

    /**
     * PREFIX + "/cache/../x" passes the prefix test but has a ".." component, so it returns false.
     * PREFIX + "cache", with no slash, fails the prefix test.
     */
    private static boolean isUnderPrefix(String normalized) {
        if (!normalized.equals(PREFIX) && !normalized.startsWith(PREFIX + "/")) {
            return false;
        }
        for (String entry : normalized.split("/")) {
            if (entry.equals("..")) {
                return false;
            }
        }
        return true;
    }

    private static String formatPath(String path) {
        String normalized = path.replace('\\', '/');
        if (!normalized.startsWith("/")) {
            normalized = "/" + normalized;
        }
        // "mnt\\sdcard\\x" becomes "/mnt/sdcard/x" and then "/sdcard/x".
        return (normalized.startsWith("/mnt")) ? normalized.substring(4) : normalized;
    }

    public synchronized static boolean createCachePath(String path) {
        if (path == null || path.trim().length() == 0) {
            return false;
        }
        String normalized = formatPath(path.trim());

        // Only a prefix test is made here, with no ".." check, before creating every component
        // from the root down.
        if (!normalized.startsWith(PREFIX)) {
            DLog.d_stack(MTAG, "Cache location prefix mismatch.");
            return false;
        }

        return createPathRecursively(normalized);
    }

    public synchronized static void clearCachePath(String path) {
        if (path == null || path.trim().length() == 0) {
            return;
        }

        String normalized = formatPath(path.trim());

        if (!isUnderPrefix(normalized)) {
            DLog.d_stack(MTAG, "Cache location prefix mismatch.");
            return;
        }

        clearPathRecursively(normalized);
    }

    /**
     * Uses the same normalization with no prefix test. Returns true only if every component ends
     * up as a directory.
     */
    public synchronized static boolean mkdir(String path) {
        if (path == null || path.trim().length() == 0) {
            return false;
        }

        String normalized = formatPath(path.trim());

        return createPathRecursively(normalized);
    }
}
