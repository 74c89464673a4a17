/*
 * Builds an empty DIDL-Lite root element that declares the default, dc, upnp, dlna and sec
 * namespaces, so child elements can use those prefixes.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object;

import com.sec.android.allshare.stack.upnp.xml.Node;

public class DIDLLiteNode extends Node {
    public DIDLLiteNode() {

        setName("DIDL-Lite");

        setAttribute("xmlns", "urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/");
        setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        setAttribute("xmlns:upnp", "urn:schemas-upnp-org:metadata-1-0/upnp/");
        setAttribute("xmlns:dlna", "urn:schemas-dlna-org:metadata-1-0/");
        setAttribute("xmlns:sec", "http://www.sec.co.kr/");
    }
}
