/*
 * A res that points at content elsewhere: it has no local stream, so getInputStream always returns
 * null and deleteContent does nothing.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object.item;

import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ResourceProperty;

import java.io.InputStream;

public class RemoteResourceProperty extends ResourceProperty {

    public RemoteResourceProperty(String uri, String protocol) {
        super(uri, protocol);
    }

    @Override
    public void deleteContent() {
    }

    @Override
    public InputStream getInputStream() {
        return null;
    }

}
