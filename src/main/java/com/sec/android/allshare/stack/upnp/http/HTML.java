/*
 * Holds the HTML content type header value, declaring UTF-8 charset.
 */
package com.sec.android.allshare.stack.upnp.http;

public class HTML {
    public static final String CONTENT_TYPE = "text/html; charset=\"utf-8\"";

}
