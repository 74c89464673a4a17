/*
 * Turns an HTTP request for a registered media item into a response: it looks up the resource
 * whose URL matches the request URI, applies the caption and DLNA request headers in a fixed
 * order, and attaches the resource's stream only if no check changed the status. Each failed check
 * sets an error status and returns at once, so later headers are not examined. The parser in the
 * static field is shared by every call for reading protocolInfo.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server;

import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ContentProperty;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ContentPropertyList;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.DLNAProfileParser;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ResourceProperty;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.ItemNode;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.sat.DOASubtitleProperty;
import com.sec.android.allshare.stack.upnp.http.HTTPHeader;
import com.sec.android.allshare.stack.upnp.http.HTTPRequest;
import com.sec.android.allshare.stack.upnp.http.HTTPResponse;
import com.sec.android.allshare.stack.upnp.util.NetworkUtils;

/**
 * This class can make response corresponding to a request.
 */
public class CDSResponseBuilder {

    /** HTTP Header Values **/
    public static final String TIME_SEEK = "TimeSeekRange.dlna.org";
    public static final String CAPTION_REQUEST = "getCaptionInfo.sec";
    public static final String CAPTION_RESPONSE = "CaptionInfo.sec";

    public static final String GET_CONTENTS_FEATURES = "getcontentFeatures.dlna.org";
    public static final String REAL_TIME_INFO = "realTimeInfo.dlna.org";
    public static final String CONTENT_FEATURE_VERSION = "1";

    public static final String TRANSFER_MODE = "transferMode.dlna.org";
    public static final String TRANSFER_MODE_STREAMING = "Streaming";
    public static final String TRANSFER_MODE_INTERACTIVE = "Interactive";
    public static final String TRANSFER_MODE_BACKGROUND = "Background";

    static DLNAProfileParser profileParser = DLNAProfileParser.getParser();

    /**
     * This method returns http response with only status code based on requested HTTP request.
     * 
     * @param httpReq The requested HTTP request
     * @param itemNode if request is for media, this value is valid.
     * @return The response for requested HTTP request.
     */
    public static HTTPResponse buildResponse(HTTPRequest httpReq, ItemNode itemNode) {
        HTTPHeader header;

        // A null from the response factory is passed straight back, so callers must handle a null
        // response.
        HTTPResponse httpRes = HTTPResponse.buildHTTPResponse(httpReq);
        if (httpRes == null) {
            return null;
        }

        // Starts at 200; each later check either leaves it or overwrites it and returns.
        httpRes.setStatusCode(200);

        // Both a missing item and an item with no resource for this URI give 404 before any header
        // is read.
        if (itemNode == null) {
            httpRes.setStatusCode(404);
            return httpRes;
        }

        ResourceProperty res = itemNode.findResPropertyByURL(httpReq.getURI());
        if (res == null) {
            httpRes.setStatusCode(404);
            return httpRes;
        }

        String profile = res.getAttributeValue("protocolInfo"); 

        // For every subtitle property among the item's resources, the caption response header is
        // set to its value passed through replaceWildCardIPAddress with the local address the
        // request arrived on.
        header = httpReq.getHeader(CAPTION_REQUEST);
        if (header != null) {
            ContentPropertyList cpList = itemNode.getResources();
            for (ContentProperty cp : cpList) {
                if (cp instanceof DOASubtitleProperty) {
                    DOASubtitleProperty subtitle = (DOASubtitleProperty) cp;
                    String subtitleUrl = NetworkUtils.replaceWildCardIPAddress(subtitle.getValue(),
                            httpReq.getLocalAddress());
                    httpRes.setHeader(CAPTION_RESPONSE, subtitleUrl);
                }
            }
        }

        header = httpReq.getHeader(GET_CONTENTS_FEATURES);
        if (header != null) {
            // Only version "1" is accepted; any other value answers 400 with no body. The
            // contentFeatures value is the fourth field of the resource's protocolInfo.
            if (header.getValue().equals(CONTENT_FEATURE_VERSION) == false) {
                httpRes.setStatusCode(400);
                return httpRes;
            }
            if (res != null) {
                httpRes.setHeader("contentFeatures.dlna.org", profileParser.get4thField(profile));
            }
        }

        header = httpReq.getHeader(TIME_SEEK);
        if (header != null) {
            // Any time-seek request is refused with 406, whatever range it asks for.
            httpRes.setStatusCode(406);
            return httpRes;
        }

        header = httpReq.getHeader(TRANSFER_MODE);
        if (header != null) {
            // The value is compared case-sensitively as sent, so "streaming" falls to the
            // unknown-mode branch and gets 400.
            String tmLowerCase = (header.getValue());
            if (tmLowerCase.equals(TRANSFER_MODE_STREAMING)) {
                // Images cannot be streamed
                if (res.getMimeType().contains("image")) {
                    // For example, Streaming for a resource whose MIME type is image/jpeg ends
                    // here with 406.
                    httpRes.setStatusCode(406);
                    return httpRes;
                } else {
                    httpRes.setHeader(TRANSFER_MODE, TRANSFER_MODE_STREAMING);
                }
            } else if (tmLowerCase.equals(TRANSFER_MODE_INTERACTIVE)) {
                // Interactive mode is only for images
                if (res.getMimeType().contains("image") == false) {
                    httpRes.setStatusCode(406);
                    return httpRes;
                }

                // Interactive image requests whose header text contains realTimeInfo anywhere are
                // answered 400.
                if (httpReq.getHeader().contains(REAL_TIME_INFO)) {
                    httpRes.setStatusCode(400);
                    return httpRes;
                } else {
                    httpRes.setHeader(TRANSFER_MODE, TRANSFER_MODE_INTERACTIVE);
                }
            } else if (tmLowerCase.equals(TRANSFER_MODE_BACKGROUND)) {
                httpRes.setHeader(TRANSFER_MODE, TRANSFER_MODE_BACKGROUND);
            } else {
                // Unknown transfer mode
                httpRes.setStatusCode(400);
                return httpRes;
            }
        }

        // Reached only by paths that never changed the status, so this attaches the body: MIME
        // type from the protocolInfo profile, plus the resource's length and input stream.
        if (httpRes.getStatusCode() == 200) {
            String contentType = profileParser.getMimeType(profile);
            httpRes.setContentType(contentType);
            httpRes.setContentLength(res.getContentLength());
            httpRes.setContentInputStream(res.getInputStream());
        }

        return httpRes;
    }
}
