package com.sec.android.allshare.stack.upnp.util;

import android.net.Uri;

public class UriBuilder {

    static final String PATH_DELIMETER = "/";

    /**
     * Resolves a description-relative path against baseUri. The path is appended encoded as-is, so
     * callers must pass it already encoded.
     */
    public static Uri buildUri(Uri baseUri, String path) {

        Uri tempUri = Uri.parse(path);
        // NOTE: If the relative URL specifies a query, the query
        // must be URL-encoded
        if (tempUri != null && tempUri.isAbsolute() && tempUri.isHierarchical()) {
            return tempUri;
        }
        //start from base path
        if (path.startsWith(PATH_DELIMETER)) {
            // An absolute path replaces the base's whole path and clears its query. Host and port
            // are kept.
            Uri.Builder builder = baseUri.buildUpon();
            builder.query("");//reset
            builder.encodedPath(path);
            tempUri = builder.build();
        } else {
            // start from last index
            // ex) base uri is http://host.example/last/last_and_with_option,
            // target path is abc.html
            // result uri is http://host.example/last/abc.html
            String originPath = baseUri.getPath();
            if (originPath != null && !originPath.endsWith(PATH_DELIMETER)) {
                String lastPath = baseUri.getLastPathSegment();
                int lastPathLeng = (lastPath != null ? lastPath.length() : 0);
                // Cuts the last segment but keeps its slash, so "/dev/desc.xml" becomes "/dev/"
                // before "scpd.xml" is appended.
                originPath = originPath.substring(0, (originPath.length() - lastPathLeng));

                Uri.Builder builder = baseUri.buildUpon();
                builder.path(originPath);
                builder.appendEncodedPath(path);
                tempUri = builder.build();
            } else {
                // ex) base uri is http://host.example/last/,
                // uri is http://host.example/last/abc.html
                Uri.Builder builder = baseUri.buildUpon();
                builder.appendEncodedPath(path);
                tempUri = builder.build();
            }

        }
        return tempUri;
    }
}
