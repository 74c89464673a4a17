package com.sec.android.allshare.stack.dlna.upnp.media.server;

import android.net.Uri;

import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.ItemNode;
import com.sec.android.allshare.stack.upnp.http.HTTPRequest;
import com.sec.android.allshare.stack.upnp.http.HTTPResponse;
import com.sec.android.allshare.stack.upnp.http.HTTPServer;
import com.sec.android.allshare.stack.upnp.http.IHTTPRequestListener;
import com.sec.android.allshare.stack.util.DLog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Random;

/**
 * The actual class for simple media server implementation.
 * It can provide functionalities related to be Simple Media Server.
 */
public class SimpleMediaServer implements IHTTPRequestListener {
    /** tag */
    private final String mTag = getClass().getSimpleName();

    /** The default port of media server */
    public static final int DEFAULT_HTTP_PORT = 23574;

    private HTTPServer mServer = new HTTPServer();
    private int mHttpPort = DEFAULT_HTTP_PORT;

    /**
     *  key : content id string
     *  value : ItemNode
     */
    private HashMap<String, ItemNode> mItemHash = new HashMap<String, ItemNode>();

    /** Array for Key values **/
    private ArrayList<String> mArrayKey = new ArrayList<String>();

    private Object mItemHashMutext = new Object();

    private Random mRandom = new SecureRandom();

    /**
     * This method start the simple media server.
     * 
     * @return true if the server is started, false otherwise.
     */
    public boolean startServer() {
        if (mServer.isOpened() == false) {
            do {
                if (mServer.open(mHttpPort)) {
                    DLog.i_stack(mTag, "Simple media server starts!!! - Port: " + mHttpPort);
                    mServer.addRequestListener(this);
                    mServer.start();
                    return true;
                }
                mHttpPort++;
            } while ((mHttpPort - DEFAULT_HTTP_PORT) <= 100); // port range :
                                                              // 23574~23674.

            DLog.w_stack(mTag, "fail to start a simple media server");
            return false;
        }

        return true;
    }

    /**
     * This method stop the simple media server.
     */
    public void stopServer() {
        mServer.stop();
        mServer.close();
    }

    /**
     * This method tells whether the simple media server is running or not.
     * 
     * @return true if the server is running, false otherwise.
     */
    public boolean isServerStarted() {
        return (mServer == null) ? false : mServer.isOpened();
    }

    /**
     * This method assigns a new id to the item node and registers it.
     * 
     * @param item The item node to be registered.
     * @return true if the item node is registered, false otherwise.
     */
    public boolean registerContent(ItemNode item) {
        boolean result = false;
        if (item != null && item.getTitle() != null) {
            // The id is a random non-negative int followed by the current milliseconds. For
            // example, 42 and 1700000000000 give "421700000000000".
            String idString = String.valueOf(mRandom.nextInt(Integer.MAX_VALUE)) + String.valueOf(System.currentTimeMillis());

            item.setID(idString);
            // Resource and subtitle URIs are rebuilt around the placeholder host "@@##$$!!%%^^"
            // plus the new id.
            item.updateResourceUri(getResourceUrlWithId("@@##$$!!%%^^", idString));
            item.updateSubtitleUri(getResourceUrlWithId("@@##$$!!%%^^", idString));

            synchronized (mItemHashMutext) {
                // At most 1000 items are kept. Adding one more evicts the oldest registration
                // first, using mArrayKey as insertion order.
                if (mItemHash.size() > 999) {
                    mItemHash.remove(mArrayKey.get(0));
                    mArrayKey.remove(0);
                }

                mArrayKey.add(idString);
                mItemHash.put(idString, item);
                result = true;
            }
        }
        return result;
    }

    /**
     * This method removes item node registered earlier.
     * 
     * @param item The item node to be removed.
     */
    public void unregisterContent(ItemNode item) {
        synchronized (mItemHashMutext) {
            // A null item removes the null key from both collections, which is a no-op.
            String id = (item != null) ? item.getID() : null;
            mItemHash.remove(id);
            mArrayKey.remove(id);
        }
    }

    /**
     * This method removes all item nodes registered.
     */
    public void unregisterAllContent() {
        synchronized (mItemHashMutext) {
            mItemHash.clear();
            mArrayKey.clear();
        }
    }

    /**
     * This method returns all item nodes registered.
     */
    public Collection<ItemNode> getRegisteredContents() {
        // Returns the live map view without holding the lock. Later registrations are visible
        // through it.
        return mItemHash.values();
    }

    /**
     * This method gives a response for the http request received
     * 
     * @param httpReq The http request received
     */
    @Override
    public void httpRequestRecieved(HTTPRequest httpReq) {
        String uri = httpReq.getURI();
        String id = parseId(uri);

        // Read under the lock. An unknown id yields null, and the response builder turns that
        // into 404.
        ItemNode item;
        synchronized (mItemHashMutext) {
            item = mItemHash.get(id);
        }

        HTTPResponse httpRes = CDSResponseBuilder.buildResponse(httpReq, item);

        httpReq.post(httpRes);
    }

    public String getResourceUrlWithId(String address, String id) {
        return getBaseServerUrl(address) + id;
    }

    public String getThumbnailUrlWithId(String address, String id) {
        return getBaseThumbnailUrl(address) + id;
    }

    public String getBaseServerUrl(String address) {
        return "http://" + address + ":" + mHttpPort + "/";
    }

    public String getBaseSubtitleUrl(String address) {
        return "http://" + address + ":" + mHttpPort + "/" + "subtitle/";
    }

    public String getBaseThumbnailUrl(String address) {
        return "http://" + address + ":" + mHttpPort + "/" + "thumbnail/";
    }

    /**
     * This method delivers id value for item given.
     * itemNode can be retrieved corresponding to ID
     * 
     * @param uriStr The uri for item
     * @return The ID value
     */
    private String parseId(String uriStr) {
        // The id is the last path segment with its final extension dropped, so "/123.mp4" becomes
        // "123". A leading dot, as in ".x", is kept as is.
        Uri uri = Uri.parse(uriStr);
        String id = uri.getLastPathSegment();
        if (id == null) {
            return null;
        }
        int lastPos = id.lastIndexOf(".");

        if (lastPos > 0) {
            id = id.substring(0, lastPos);
        }

        return id;
    }
}
