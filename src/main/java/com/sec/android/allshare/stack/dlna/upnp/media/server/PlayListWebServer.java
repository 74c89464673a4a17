/*
 * Serves DIDL-Lite playlists over its own HTTP server: addPlayList stores a list of content items
 * and returns a URL whose id parameter is the list's index, and GET or HEAD requests for that id
 * are answered with the items' raw nodes joined into one DIDL-Lite document. The MIME type given
 * at construction picks which vendor protocol markers go in the contentFeatures header. start must
 * run before addPlayList, because start resets the port to the default and moves it up until one
 * opens, and addPlayList writes the current port into the URL. The static checks test a renderer's
 * protocol info for those same markers.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server;

import com.sec.android.allshare.stack.dlna.content.ContentItem;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.DIDLLiteNode;
import com.sec.android.allshare.stack.upnp.http.HTTPRequest;
import com.sec.android.allshare.stack.upnp.http.HTTPResponse;
import com.sec.android.allshare.stack.upnp.http.HTTPServer;
import com.sec.android.allshare.stack.upnp.http.IHTTPRequestListener;
import com.sec.android.allshare.stack.upnp.http.ParameterList;
import com.sec.android.allshare.stack.upnp.util.NetworkUtils;
import com.sec.android.allshare.stack.util.DLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements Web server and manages playlist request http requests.
 */
public class PlayListWebServer implements IHTTPRequestListener {

    private final String mTag = this.getClass().getSimpleName();

    /**
     * Shared by start, which may raise it past the default, and addPlayList, which builds URLs
     * from it.
     */
    private int mHttpPort = DEFAULT_HTTP_PORT;
    private HTTPServer mServer = null;
    /**
     * Indexed by playlist id; entries are only appended, so an id handed out keeps pointing at the
     * same list.
     */
    private ArrayList<List<ContentItem>> mPlayLists = new ArrayList<List<ContentItem>>();

    public final static String PLAYLISTAPI = "/playlist";
    public final static String CONTENT_ID = "id";
    public static final int DEFAULT_HTTP_PORT = 23574;

    /**
     * Character length of the last document written by output.
     */
    int mPlayListLength = 0;
    private String mMimeType = "";

    // Protocol info markers of renderers that accept DIDL-Lite playlists
    private static final String[] SUPPORT_VIDEO_PROTOCOL_LIST = {
        "SEC.COM_PN=SEC_DIDL_S_VIDEO",
        "SEC.COM_DIDL_S_VIDEO=1",
        "SEC.COM_DIDLSVIDEO=1"
    };

    private static final String[] SUPPORT_AUDIO_PROTOCOL_LIST = {
        "SEC.COM_PN=SEC_DIDL_S_AUDIO",
        "SEC.COM_DIDL_S_AUDIO=1",
        "SEC.COM_DIDLSAUDIO=1"
    };
    
    private static final String[] SUPPORT_IMAGE_PROTOCOL_LIST = {
        "SEC.COM_PN=SEC_DIDL_S_IMAGE",
        "SEC.COM_DIDL_S_IMAGE=1",
        "SEC.COM_DIDLSIMAGE=1"
    };

    public PlayListWebServer(String mimeType) {
        mMimeType = mimeType;
    }

    /**
     * Matches by substring, so any one of the three video markers anywhere in the protocol string
     * is enough; null or empty input gives false. The audio and image checks below work the same
     * way over their own lists.
     */
    public static boolean isSupportVideoPlaylistPlayerProtocol(String protocol) {
        if (protocol == null || protocol.isEmpty()) {
            return false;
        }

        for (String supportProtocol : SUPPORT_VIDEO_PROTOCOL_LIST) {
            if (protocol.contains(supportProtocol)) {
                return true;
            }
        }

        return false;
    }
    
    public static boolean isSupportAudioPlaylistPlayerProtocol(String protocol) {
        if (protocol == null || protocol.isEmpty()) {
            return false;
        }

        for (String supportProtocol : SUPPORT_AUDIO_PROTOCOL_LIST) {
            if (protocol.contains(supportProtocol)) {
                return true;
            }
        }

        return false;
    }
    
    public static boolean isSupportImagePlaylistPlayerProtocol(String protocol) {
        if (protocol == null || protocol.isEmpty()) {
            return false;
        }

        for (String supportProtocol : SUPPORT_IMAGE_PROTOCOL_LIST) {
            if (protocol.contains(supportProtocol)) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * This method initializes web server with default port number.
     */
    private void initializeServer() {
        setHTTPPort(DEFAULT_HTTP_PORT);
    }

    /**
     * This method can set port number for web server.
     * 
     * @param port Port number for Web server
     */
    public void setHTTPPort(int port) {
        mHttpPort = port;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void httpRequestRecieved(HTTPRequest httpReq) {
        httpAddInResponse(httpReq);
    }
    
    private String getPlayWebServerFeaturesString() {
        String features = "";
        // Checked in this order, so a MIME type naming video wins; one naming none of the three
        // gives an empty header value.
        if (mMimeType.contains("video")) {
            features = createFeaturesString(SUPPORT_VIDEO_PROTOCOL_LIST);
        } else if (mMimeType.contains("audio")) {
            features = createFeaturesString(SUPPORT_AUDIO_PROTOCOL_LIST);
        } else if (mMimeType.contains("image")) {
            features = createFeaturesString(SUPPORT_IMAGE_PROTOCOL_LIST);
        }
        
        return features;
    }
    
    private String createFeaturesString(String[] protocolList) {
        StringBuilder builder = new StringBuilder("");
        for (String protocol : protocolList) {
            builder.append(protocol);
            builder.append(";");
        }
        
        // Drops the trailing semicolon, so three markers A, B, C give "A;B;C"; an empty list gives
        // "".
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        
        return builder.toString();
    }

    private void httpAddInResponse(HTTPRequest httpReq) {
        HTTPResponse httpRes;

        // A HEAD request is matched by its id parameter only, without checking the path, and gets
        // the 200 status, contentFeatures and content type, with a Content-Length equal to the
        // built document's byte count, but no body.
        if (httpReq.isHeadRequest()) {

            ParameterList plxList = httpReq.getParameterList();
            httpRes = HTTPResponse.buildHTTPResponse(httpReq);
            try {
                // The id keeps only the part before the first dot, so "3.xml" gives 3; a
                // non-numeric id or any other exception in this block falls to the catch and
                // answers 404.
                int id = Integer.parseInt((plxList.getValue(CONTENT_ID)).split("[.]")[0]);
                // Out-of-range ids are rejected here because output indexes the playlist list
                // directly.
                if (id >= 0 && id < mPlayLists.size()) {

                    httpRes.setStatusCode(200);
                    httpRes.setVersion("1.0");

                    String mData = getResponseString(id);
                    String wholeFeaturesString = getPlayWebServerFeaturesString();

                    httpRes.setHeader("contentFeatures.dlna.org", wholeFeaturesString);
                    httpRes.setContentType("text/xml; charset=\"utf-8\"");

                    httpRes.setContentLength(mData.getBytes().length);
                } else {
                    httpRes.setStatusCode(404);
                }
            } catch (Exception e) {
                DLog.w_stack(mTag, "httpAddInResponse Exception1", e);
                httpRes.setStatusCode(404);
            }

            httpReq.post(httpRes);
        }

        // GET requests must start with the playlist path; the document is built again for every
        // request and sent as the body in Streaming mode.
        if (httpReq.isGetRequest() && httpReq.getURI().startsWith(PLAYLISTAPI)) {
            ParameterList plxList = httpReq.getParameterList();

            httpRes = HTTPResponse.buildHTTPResponse(httpReq);
            try {
                int id = Integer.parseInt((plxList.getValue(CONTENT_ID)).split("[.]")[0]);
                if (id >= 0 && id < mPlayLists.size()) {

                    httpRes.setStatusCode(200);
                    httpRes.setVersion("1.0");

                    String mData = getResponseString(id);
                    String wholeFeaturesString = getPlayWebServerFeaturesString();
                    
                    httpRes.setHeader("contentFeatures.dlna.org", wholeFeaturesString);
                    httpRes.setContentType("text/xml; charset=\"utf-8\"");

                    httpRes.setHeader("transferMode.dlna.org", "Streaming"); 
                    
                    httpRes.setContent(mData.getBytes());
                } else {
                    httpRes.setStatusCode(404);
                }
            } catch (Exception e) {
                DLog.w_stack(mTag, "httpAddInResponse Exception2", e);
                httpRes.setStatusCode(404);
            }

            httpReq.post(httpRes);
        }
    }

    /**
     * This method starts Web server.
     * 
     * @return True if Web server starts, else returns False
     */
    public boolean start() {
        HTTPServer server = new HTTPServer();

        initializeServer();

        // Tries ports upward from the default until one opens; going above 65534 returns false
        // without recording the server.
        while (server.open(mHttpPort) == false) {
            mHttpPort++;
            if (mHttpPort > 0xFFFE) {
                return false;
            }
        }

        // The listener is added only after a port has opened, so requests reach httpAddInResponse
        // from then on.
        setHTTPServer(server);
        server.addRequestListener(this);
        server.start();

        return true;
    }

    /**
     * This method returns play list based on sent ID
     * 
     * @param id ID sent from request for DIDL-Lite node
     * @return Play list
     */
    public String getResponseString(int id) {
        String pxlString = "";
        try {
            // Writes the document through a UTF-8 writer into memory and decodes it back as UTF-8;
            // if that charset is unsupported the result is the empty string.
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            Writer writer = new OutputStreamWriter(byteOut, "UTF-8");
            PrintWriter pr = new PrintWriter(writer);

            output(pr, id);

            // Flushing before close pushes the PrintWriter's buffered text into the byte buffer
            // before it is read.
            pr.flush();

            try {
                writer.close();
            } catch (IOException e) {
                DLog.w_stack(mTag, "getResponseString IOException", e);
            } finally {
                if (pr != null) {
                    pr.close();
                    pr = null;
                }
            }

            pxlString = byteOut.toString("UTF-8");
        } catch (UnsupportedEncodingException e) {
            DLog.w_stack(mTag, "getResponseString UnsupportedEncodingException", e);
        }
        return pxlString;
    }

    /**
     * This method format play list as XML.
     * 
     * @param ps PrintWriter which wraps response output stream
     * @param id The index for play list
     */
    public void output(PrintWriter ps, int id) {
        int nNodes;

        // Each item's raw node is added to one DIDL-Lite root in list order; an id outside the
        // list throws from get, which is why callers check the range first.
        DIDLLiteNode didlNode = new DIDLLiteNode();
        nNodes = mPlayLists.get(id).size();
        for (int n = 0; n < nNodes; n++) {
            ContentItem item = mPlayLists.get(id).get(n);
            didlNode.addNode(item.getRawNode());
        }

        mPlayListLength = didlNode.toString().length();
        ps.print(didlNode.toString());
    }

    /**
     * This method stops running Web server.
     * 
     * @return True if Web server stops, else returns false.
     */
    public boolean stop() {
        boolean ret = false;

        // Returns false when no server has been set; otherwise the result of closing it.
        if (mServer != null) {
            mServer.stop();
            ret = mServer.close();
        }

        return ret;
    }

    /**
     * This method adds a play list.
     * 
     * @param playList The list to be added as new play list.
     * @param targetAddress Target address for binding
     * @return URL for new play list
     */
    public String addPlayList(List<ContentItem> playList, String targetAddress) {
        String url = "";
        InetAddress targeInetAddress;
        try {
            // An address string that cannot be turned into an InetAddress yields an empty URL and
            // adds no list.
            targeInetAddress = InetAddress.getByAddress(NetworkUtils.getIPAsByteArray(targetAddress));
        } catch (UnknownHostException e) {
            return url;
        }

        // The URL uses the local address bound toward the target; with no such address the list is
        // not stored and the result is empty.
        InetAddress bindeAddress = NetworkUtils.getBoundInetAddress(targeInetAddress);
        if (bindeAddress != null) {
            String httpAddress = "http://" + bindeAddress.getHostAddress() + ":" + mHttpPort;
            // The id is the list's index taken before adding, so the first list gets id 0 and the
            // path /playlist?id=0.xml.
            String id = mPlayLists.size() + "";
            mPlayLists.add(playList);
            url = httpAddress + PLAYLISTAPI + "?" + CONTENT_ID + "=" + id + ".xml";
        }

        return url;
    }

    /**
     * This method can set an object of HTTP server.
     * 
     * @param server An object of HTTP server
     */
    private void setHTTPServer(HTTPServer server) {
        mServer = server;
    }
}
