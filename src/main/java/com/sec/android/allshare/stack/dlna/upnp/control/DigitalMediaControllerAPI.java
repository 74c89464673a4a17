/*
 * Wraps a UPnP control point so callers can find DLNA media servers and renderers, browse and
 * search their content directories, give a renderer a media URI and drive its playback, volume and
 * mute, manage event subscriptions, and call a vendor sync service. Most action methods follow one
 * path: reject a null device, fetch the action by name from the device, fill its arguments, post
 * it, turn a failed status into a DMCAPIException (410 usually to 9 or 10, anything else to 501),
 * then read output arguments. One control point, a per-device protocol cache and one reused
 * position object are shared across calls. startDMC must succeed before discovery; terminateDMC
 * stops the point and drops the singleton.
 */
package com.sec.android.allshare.stack.dlna.upnp.control;

import com.sec.android.allshare.stack.dlna.content.BrowseResultContents;
import com.sec.android.allshare.stack.dlna.content.ContentItem;
import com.sec.android.allshare.stack.dlna.content.ContentMediaInfo;
import com.sec.android.allshare.stack.dlna.content.ContentPositionInfo;
import com.sec.android.allshare.stack.dlna.content.ContentResource;
import com.sec.android.allshare.stack.dlna.content.ProtocolInfo;
import com.sec.android.allshare.stack.dlna.content.SearchResultContents;
import com.sec.android.allshare.stack.dlna.upnp.media.server.action.BrowseAction;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ContentProperty;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.DIDLLite;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.ItemNode;
import com.sec.android.allshare.stack.upnp.http.HTTP;
import com.sec.android.allshare.stack.upnp.upnp.Action;
import com.sec.android.allshare.stack.upnp.upnp.AllowedValueRange;
import com.sec.android.allshare.stack.upnp.upnp.Argument;
import com.sec.android.allshare.stack.upnp.upnp.ArgumentList;
import com.sec.android.allshare.stack.upnp.upnp.ControlPoint;
import com.sec.android.allshare.stack.upnp.upnp.Device;
import com.sec.android.allshare.stack.upnp.upnp.Service;
import com.sec.android.allshare.stack.upnp.upnp.ServiceList;
import com.sec.android.allshare.stack.upnp.upnp.StateVariable;
import com.sec.android.allshare.stack.upnp.upnp.UPnP;
import com.sec.android.allshare.stack.upnp.upnp.UPnPStatus;
import com.sec.android.allshare.stack.upnp.upnp.device.IDeviceChangeListener;
import com.sec.android.allshare.stack.upnp.upnp.event.IEventListener;
import com.sec.android.allshare.stack.upnp.util.NetworkUtils;
import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.upnp.xml.Parser;
import com.sec.android.allshare.stack.upnp.xml.ParserException;
import com.sec.android.allshare.stack.upnp.xml.parser.DoaXMLParser;
import com.sec.android.allshare.stack.util.DLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Used either as a process-wide singleton through getInstance or built directly around a caller's
 * ControlPoint. No method here synchronizes, so the protocol cache and the position object are
 * plain fields shared by every caller of an instance.
 */
public class DigitalMediaControllerAPI {
    /**
     * Full device-type URNs; refreshDeviceList acts only on a string exactly equal to one of these
     * two.
     */
    private static final String SERVER = "urn:schemas-upnp-org:device:MediaServer:1";
    private static final String RENDERER = "urn:schemas-upnp-org:device:MediaRenderer:1";
    /**
     * Service type passed to getService before every Browse; it carries no version suffix.
     */
    private static final String CDS_SERVICE_TYPE = "urn:schemas-upnp-org:service:ContentDirectory";
    /**
     * Vendor action name that hasXGetFeatureListAction looks up and getFeatureList posts.
     */
    private static final String CDS_XGETFEATURELIST = "X_GetFeatureList";
    /**
     * Limit of 10240 bytes on the encoded DIDL metadata; above it, setAvtTransport(Device,
     * ContentItem) keeps only the first res node.
     */
    private static final int MAX_BYTES = 0x2800; // 10KB
    /**
     * Service that setSyncConnectionInfo, setAutoSyncConnectionInfo and optionalCommand require on
     * the device before they look up their actions.
     */
    private static final String SYNKSERVICETYPE = "urn:dmc-samsung-com:service:SyncManager:1";
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String mTag = getClass().getSimpleName();
    /**
     * Singleton slot read by both getInstance overloads and cleared by terminateDMC; volatile
     * makes the latest write visible to other threads.
     */
    private static volatile DigitalMediaControllerAPI mInstance = null;

    /**
     * Control point that owns discovery, the device list and subscriptions; the listener,
     * subscription and search methods here pass their work to it.
     */
    protected ControlPoint mCp;
    /**
     * Created lazily by getPosition and reused on every later call, so an object returned earlier
     * is overwritten by the next getPosition.
     */
    private ContentPositionInfo mPositionInfo;

    private String mVersion = "libdoa1001svn321";
    /**
     * Parsed GetProtocolInfo results keyed by device ID. getProtocolInfo fills it and no method
     * here removes entries, so a renderer's list is fetched once and then served from memory for
     * the life of this instance.
     */
    private HashMap<String, List<ProtocolInfo>> mProtocolCache = new HashMap<String, List<ProtocolInfo>>();

    /**
     * Builds its own ControlPoint; getInstance() uses it and subclasses can reach it.
     */
    protected DigitalMediaControllerAPI() {
        mCp = new ControlPoint();
    }

    /**
     * Wraps a control point supplied by the caller, which can then be shared or configured before
     * startDMC.
     */
    public DigitalMediaControllerAPI(ControlPoint cp) {
        mCp = cp;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Static, so the name can be set before any instance exists; it only forwards to HTTP.
     */
    public final static void setDeviceName(String friendlyName) {
        HTTP.setDeviceName(friendlyName);
    }

    /**
     * The control point counts only on first creation. Once an instance exists, a later call with
     * a different cp returns the existing instance, which is still bound to the first one.
     */
    public static DigitalMediaControllerAPI getInstance(ControlPoint cp) {
        if (mInstance == null) {
            mInstance = new DigitalMediaControllerAPI(cp);
        }
        return mInstance;
    }

    /**
     * Creates the singleton with a fresh ControlPoint when none exists. After terminateDMC this
     * yields a new instance with an empty protocol cache and no position object.
     */
    public static DigitalMediaControllerAPI getInstance() {
        if (mInstance == null) {
            mInstance = new DigitalMediaControllerAPI();
        }
        return mInstance;
    }

    /**
     * The four listener methods forward to the control point and return its boolean result
     * unchanged.
     */
    public boolean addDeviceChangeListener(IDeviceChangeListener listener) {
        return mCp.addDeviceChangeListener(listener);
    }

    public boolean removeDeviceChangeListener(IDeviceChangeListener listener) {
        return mCp.removeDeviceChangeListener(listener);
    }

    public boolean addEventListener(IEventListener listener) {
        return mCp.addEventListener(listener);
    }

    public boolean removeEventListener(IEventListener listener) {
        return mCp.removeEventListener(listener);
    }

    /**
     * Starts the control point; a false result becomes error code 4. Discovery, subscriptions and
     * posted actions all go through this control point, so callers start it first.
     */
    public void startDMC() throws DMCAPIException {

        if (mCp.start() == false) {
            throw new DMCAPIException(4);
        }
        return;
    }

    /**
     * Stops the control point and clears the singleton only when the stop succeeds, so the next
     * getInstance builds a new one. A failed stop throws 4 and keeps the current instance in
     * place.
     */
    public void terminateDMC() throws DMCAPIException {

        if (mCp.stop() == false) {
            throw new DMCAPIException(4);
        }
        mInstance = null;
        return;
    }

    /**
     * Looks a device up by ID in the control point's current list; returns null when the ID is
     * unknown.
     */
    public Device getDevice(String devId) {
        Device device = mCp.getDevice(devId);
        if (device == null) {
            device = null;
        }
        return device;
    }

    /**
     * Finds the device that owns a subscription ID, such as the SID carried by an incoming event;
     * null when none matches.
     */
    public Device getDeviceBySID(String sId) {
        Device device = mCp.getDeviceBySID(sId);
        if (device == null) {
            device = null;
        }
        return device;
    }

    /**
     * Subscribes to the first service whose type contains serviceTypeStr and returns its SID. The
     * scan stops at that first match, so a failed subscribe returns null without trying later
     * matches; a null device or no match also gives null.
     */
    public String getSubscriptionID(Device device, String serviceTypeStr) {
        String serviceTypeID = null;
        Service service;
        if (device != null) {
            ServiceList services = device.getServiceList();
            Iterator<?> itr = services.iterator();
            while (itr.hasNext()) {
                service = (Service) itr.next();
                // Substring test, so a short name such as AVTransport matches any version of that
                // service type.
                if (service.getServiceType().contains(serviceTypeStr)) {
                    if (mCp.subscribe(service) == false) {
                        serviceTypeID = null;
                    } else {
                        serviceTypeID = service.getSID();
                    }
                    break;
                }
            }
        }
        return serviceTypeID;
    }

    /**
     * Returns false only for a null device or ID. The device is looked up again by ID, so the
     * control point unsubscribes the entry it holds rather than the passed object; an ID it no
     * longer knows still returns true.
     */
    public boolean unsubscribeDevice(Device device) {

        if ((device == null) || (device.getID() == null)) {
            return false;
        }
        Device dev = getDevice(device.getID());
        if (dev != null) {
            mCp.unsubscribe(dev);
        }

        return true;
    }

    /**
     * Short-circuits on null so the control point is never asked to subscribe a null service.
     */
    public boolean subscribe(Service service) {
        return service != null && mCp.subscribe(service);
    }

    /**
     * Subscribes to the first ContentDirectory service that accepts; a refused service is skipped
     * and the next match tried. Returns false for a null server or when no match accepts.
     */
    public boolean subscribeServer(Device server) {

        if (server != null) {
            ServiceList services = server.getServiceList();
            Iterator<?> itr = services.iterator();
            while (itr.hasNext()) {
                Service service = (Service) itr.next();
                if (service.getServiceType().contains("ContentDirectory") == true) {
                    if (mCp.subscribe(service) == false) {
                        continue;
                    }
                    // A granted timeout under 300 makes the control point run its renewal routine
                    // right away: a timeout of 180 triggers it, 1800 does not. The same rule
                    // applies in subscribePlayer and subscribeMainTV.
                    if (service.getTimeout() < 300) {
                        mCp.renewSubscriberService();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as subscribeServer for AVTransport, but a null player returns true; switchPlayer
     * returns this result, so releasing the old player with no new one reports success.
     */
    public boolean subscribePlayer(Device player) {

        if (player != null) {
            ServiceList services = player.getServiceList();
            Iterator<?> itr = services.iterator();
            while (itr.hasNext()) {
                Service service = (Service) itr.next();
                if (service.getServiceType().contains("AVTransport") == true) {
                    if (mCp.subscribe(service) == false) {
                        continue;
                    }
                    if (service.getTimeout() < 300) {
                        mCp.renewSubscriberService();
                    }
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Same pattern for a service type containing MainTVAgent2; a null device also counts as
     * success.
     */
    public boolean subscribeMainTV(Device mainTV) {
        if (mainTV != null) {
            ServiceList services = mainTV.getServiceList();
            Iterator<?> itr = services.iterator();
            while (itr.hasNext()) {
                Service service = (Service) itr.next();
                if (service.getServiceType().contains("MainTVAgent2") == true) {
                    if (mCp.subscribe(service) == false) {
                        continue;
                    }
                    if (service.getTimeout() < 300) {
                        mCp.renewSubscriberService();
                    }
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Unsubscribes the first AVTransport service the control point agrees to release, trying later
     * matches when one refuses. A null player returns true; no releasable match returns false.
     */
    public boolean unsubscribePlayer(Device player) {

        if (player != null) {
            ServiceList services = player.getServiceList();
            Iterator<?> itr = services.iterator();
            while (itr.hasNext()) {
                Service service = (Service) itr.next();
                if (service.getServiceType().contains("AVTransport") == true) {
                    if (mCp.unsubscribe(service) == false) {
                        continue;
                    }
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Mirror of unsubscribePlayer for ContentDirectory services, with the same null and no-match
     * results.
     */
    public boolean unsubscribeServer(Device server) {

        if (server != null) {
            ServiceList services = server.getServiceList();
            Iterator<?> itr = services.iterator();
            while (itr.hasNext()) {
                Service service = (Service) itr.next();
                if (service.getServiceType().contains("ContentDirectory") == true) {
                    if (mCp.unsubscribe(service) == false) {
                        continue;
                    }
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Probes the device description URL with an HTTP HEAD request. milTimeOut applies separately
     * to connecting and to reading, and under HttpURLConnection 0 means wait without limit. A
     * reachable device returns true; an unreachable host or bad location surfaces as an
     * IOException, and only a null device returns false.
     */
    public boolean isDeviceOnline(Device device, int milTimeOut) throws IOException {

        if (device == null) {
            return false;
        }

        URL url = new URL(device.getLocation());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("HEAD");
        conn.setDoOutput(true);
        conn.setConnectTimeout(milTimeOut);
        conn.setReadTimeout(milTimeOut);

        conn.connect();
        // Opening and closing the input stream makes the request complete, so a host that accepts
        // the connection but never answers runs into the read timeout.
        conn.getInputStream().close();
        conn.disconnect();

        return true;

    }

    /**
     * Pages through a folder's children by calling browseItemByObjectId with the folder's object
     * ID; a null item gives 17, a non-folder an empty list with no request.
     */
    public List<ContentItem> browseItemsDown(Device server, ContentItem parentItem,
            int startPos,
            int reqCount) throws DMCAPIException {

        if (parentItem == null) {
            throw new DMCAPIException(17);
        }

        // content type 2 is a folder
        if (parentItem.getContentType() != 2) {
            return new ArrayList<ContentItem>();
        } else {
            return browseItemByObjectId(server, parentItem.getObjectId(), startPos, reqCount)
                    .getContents();
        }

    }

    /**
     * Fetches one object's own metadata rather than its children: BrowseMetadata with
     * RequestedCount 1 returns a DIDL document whose first child describes the object itself. Null
     * server gives 11, empty ID 17, missing service or action 401.
     */
    public ContentItem browseItemMetadata(Device server, String objectID) throws DMCAPIException {

        if (server == null) {
            throw new DMCAPIException(11);
        }

        if ((objectID == null) || (objectID.length() == 0)) {
            throw new DMCAPIException(17);
        }

        // The service is needed here for its description node, from which BrowseAction builds a
        // fresh Browse action.
        Service browseService = server.getService(CDS_SERVICE_TYPE);
        if (browseService == null) {
            throw new DMCAPIException(401);
        }

        Action browseAction = BrowseAction.createDefaultBrowseAction(browseService
                .getServiceNode());
        if (browseAction == null) {
            throw new DMCAPIException(401);
        }

        browseAction.setArgumentValue("ObjectID", objectID);
        browseAction.setArgumentValue("BrowseFlag", "BrowseMetadata");

        browseAction.setArgumentValue("Filter", "*");
        browseAction.setArgumentValue("StartingIndex", "0");
        browseAction.setArgumentValue("RequestedCount", "1");

        // 410 becomes code 10 here, as in the other content directory calls; any other failure
        // becomes 501. Both keep the status text and the UPnPStatus object.
        if (browseAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + browseAction.getName() + "action fail:"
                    + browseAction.getStatusByString());
            UPnPStatus error = browseAction.getControlStatus();
            if (error.getCode() == 410) {
                throw new DMCAPIException(10,
                        browseAction.getStatusByString(), browseAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    browseAction.getStatusByString(), browseAction.getControlStatus());
        }

        // A reply without Result, or with a null value, fails with 7 before parsing is tried.
        Argument resultArg = browseAction.getArgument("Result");

        if (resultArg == null) {
            throw new DMCAPIException(7);
        }

        String resultStr = resultArg.getValue();
        if (resultStr == null) {
            throw new DMCAPIException(7);
        }

        // A parse error and any NullPointerException while reading the DIDL both end as code 7.
        Parser parser = UPnP.getXMLParser();
        Node rootNode;

        ContentItem citem = null;
        try {
            rootNode = parser.parse(resultStr);
            Node node = rootNode.getNode(0);
            citem = new ContentItem(node);
            return citem;
        } catch (ParserException e) {
            DLog.w_stack(mTag, "DLNA : DMC Service (BrowseItem) xml parser error", e);
            throw new DMCAPIException(7);
        } catch (NullPointerException e) {
            DLog.w_stack(mTag, "DLNA : DMC Service (BrowseItem) NullPointerException", e);
            throw new DMCAPIException(7);
        }
    }

    /**
     * Returns the folder's child count with no request when it is zero or more, so 0 or 12 come
     * back as they are. Only a negative count triggers a Browse of direct children with
     * RequestedCount 1, whose TotalMatches reply gives the total. Null folder gives 17, null
     * server 11.
     */
    public int getBrowseTotalMatchCount(Device server, ContentItem folder) throws DMCAPIException {
        if (folder == null) {
            throw new DMCAPIException(17);
        }

        if (server == null) {
            throw new DMCAPIException(11);
        }

        int TotalMatches = 0;

        if (folder.getChildCount() >= 0) {
            TotalMatches = folder.getChildCount();
        } else {
            Action browseAction;
            Argument resultArg;

            Service browseService = server.getService(CDS_SERVICE_TYPE);
            if (browseService == null) {
                throw new DMCAPIException(401);
            }

            browseAction = BrowseAction.createDefaultBrowseAction(browseService.getServiceNode());
            if (browseAction == null) {
                throw new DMCAPIException(401);
            }

            browseAction.setArgumentValue("ObjectID", folder.getObjectId());

            browseAction.setArgumentValue("BrowseFlag", "BrowseDirectChildren");
            browseAction.setArgumentValue("Filter", "*");
            // Asking for a single child keeps the reply small, since only TotalMatches is read
            // afterwards.
            browseAction.setArgumentValue("StartingIndex", 0);
            browseAction.setArgumentValue("RequestedCount", 1);

            if (browseAction.postControlAction() == false) {
                DLog.w_stack(mTag, "DLNA : DMC Service" + browseAction.getName()
                        + "action fail:" + browseAction.getStatusByString());
                UPnPStatus error = browseAction.getControlStatus();
                if (error.getCode() == 410) {
                    throw new DMCAPIException(10,
                            browseAction.getStatusByString(), browseAction.getControlStatus());
                }
                throw new DMCAPIException(501,
                        browseAction.getStatusByString(), browseAction.getControlStatus());
            }

            // A missing TotalMatches argument gives 7; the Result payload is ignored.
            resultArg = browseAction.getArgument("TotalMatches");

            if (resultArg == null) {
                throw new DMCAPIException(7);
            }
            TotalMatches = resultArg.getIntegerValue();

        }

        return TotalMatches;
    }

    /**
     * Counts matches for a search across the whole tree, starting at container 0, by asking for
     * one result and reading TotalMatches. The ContentDirectory service lookup only checks
     * presence; Search itself is fetched from the device by name.
     */
    public int getSearchTotalMatchCount(Device server, String searchCriteria)
            throws DMCAPIException {

        Action searchAction;
        Argument resultArg;

        if (server == null) {
            throw new DMCAPIException(11);
        }

        Service browseService = server.getService(CDS_SERVICE_TYPE);
        if (browseService == null) {
            throw new DMCAPIException(401);
        }

        searchAction = server.getAction("Search");
        if (searchAction == null) {
            throw new DMCAPIException(401);
        }

        searchAction.setArgumentValue("ContainerID", "0");
        searchAction.setArgumentValue("SearchCriteria", searchCriteria);
        // Filter is left empty here, unlike the "*" sent by searchItem, since only the count is
        // read.
        searchAction.setArgumentValue("Filter", "");
        searchAction.setArgumentValue("StartingIndex", 0);
        searchAction.setArgumentValue("RequestedCount", 1);
        searchAction.setArgumentValue("SortCriteria", "");

        if (searchAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + searchAction.getName() + "action fail:"
                    + searchAction.getStatusByString());
            UPnPStatus error = searchAction.getControlStatus();
            if (error.getCode() == 410) {
                throw new DMCAPIException(10,
                        searchAction.getStatusByString(), searchAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    searchAction.getStatusByString(), searchAction.getControlStatus());
        }

        resultArg = searchAction.getArgument("TotalMatches");

        if (resultArg == null) {
            throw new DMCAPIException(7);
        }

        return resultArg.getIntegerValue();

    }

    /**
     * Browses direct children of objectID from startPos, returning up to reqCount items plus the
     * server's TotalMatches for paging. Checks run in order: null server 11, negative position or
     * count 1, empty ID 17, then service or action 401. For example, startPos 20 and reqCount 10
     * on a folder of 45 children returns at most ten items with startPos 20 and total 45.
     */
    public BrowseResultContents browseItemByObjectId(Device server, String objectID, int startPos,
            int reqCount) throws DMCAPIException {
        List<ContentItem> contentList = new ArrayList<ContentItem>();
        Action browseAction;
        Argument resultArg;

        if (server == null) {
            throw new DMCAPIException(11);
        }

        // A count of 0 is allowed and sent to the server as is.
        if ((startPos < 0) || (reqCount < 0)) {
            throw new DMCAPIException(1);
        }

        if ((objectID == null) || (objectID.length() == 0)) {
            throw new DMCAPIException(17);
        }

        Service browseService = server.getService(CDS_SERVICE_TYPE);
        if (browseService == null) {
            throw new DMCAPIException(401);
        }

        // A new action object is built from the service node for each call, so argument values
        // from an earlier browse never carry over.
        browseAction = BrowseAction.createDefaultBrowseAction(browseService.getServiceNode());
        if (browseAction == null) {
            throw new DMCAPIException(401);
        }

        browseAction.setArgumentValue("ObjectID", objectID);
        browseAction.setArgumentValue("BrowseFlag", "BrowseDirectChildren");
        browseAction.setArgumentValue("Filter", "*");
        browseAction.setArgumentValue("StartingIndex", startPos);
        browseAction.setArgumentValue("RequestedCount", reqCount);

        if (browseAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + browseAction.getName() + "action fail:"
                    + browseAction.getStatusByString());
            UPnPStatus error = browseAction.getControlStatus();
            if (error.getCode() == 410) {
                throw new DMCAPIException(10,
                        browseAction.getStatusByString(), browseAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    browseAction.getStatusByString(), browseAction.getControlStatus());
        }

        resultArg = browseAction.getArgument("Result");

        if (resultArg == null) {
            throw new DMCAPIException(7);
        }

        String resultStr = resultArg.getValue();

        if (resultStr == null) {
            throw new DMCAPIException(7);
        }
        // TotalMatches is required; without it the whole call fails with 7 even when Result
        // already holds items.
        resultArg = browseAction.getArgument("TotalMatches");

        if (resultArg == null) {
            throw new DMCAPIException(7);
        }
        int totalMatchCount = resultArg.getIntegerValue();

        Parser parser = UPnP.getXMLParser();

        Node rootNode;

        ContentItem citem = null;
        try {
            rootNode = parser.parse(resultStr);
            // Each top-level child of the DIDL root, item or container alike, becomes one
            // ContentItem in document order.
            int N = rootNode.getNNodes();
            for (int i = 0; i < N; i++) {
                Node node = rootNode.getNode(i);
                citem = new ContentItem(node);
                contentList.add(citem);
            }
        } catch (ParserException e) {
            DLog.w_stack(mTag, "DLNA : DMC Service (BrowseItem) xml parser error", e);
            throw new DMCAPIException(7);
        } catch (NullPointerException e) {
            DLog.w_stack(mTag, "DLNA : DMC Service (BrowseItem) NullPointerException", e);
            throw new DMCAPIException(7);
        }
        BrowseResultContents browseResult = new BrowseResultContents(contentList, startPos,
                totalMatchCount);

        return browseResult;

    }

    /**
     * Runs a Search from container 0 and wraps the page with its criteria and TotalMatches. A null
     * or empty criteria fails with 2 before any request; a null sort string is sent as an empty
     * one.
     */
    public SearchResultContents searchItem(Device server, String searchCriteria, int startPos,
            int reqCount, String sortCreterial) throws DMCAPIException {

        ArrayList<ContentItem> contentList = new ArrayList<ContentItem>();
        Action searchAction;
        Argument resultArg;

        if (server == null) {
            throw new DMCAPIException(11);
        }

        if ((searchCriteria == null) || (searchCriteria.length() == 0)) {
            throw new DMCAPIException(2);
        }

        if ((startPos < 0) || (reqCount < 0)) {
            throw new DMCAPIException(1);
        }
        if (sortCreterial == null) {
            sortCreterial = "";

        }

        // Search is fetched from the device by name, with no ContentDirectory service check first.
        searchAction = server.getAction("Search");
        if (searchAction == null) {
            throw new DMCAPIException(401);
        }

        searchAction.setArgumentValue("ContainerID", "0");
        searchAction.setArgumentValue("SearchCriteria", searchCriteria);
        searchAction.setArgumentValue("Filter", "*");
        searchAction.setArgumentValue("StartingIndex", startPos);
        searchAction.setArgumentValue("RequestedCount", reqCount);
        searchAction.setArgumentValue("SortCriteria", sortCreterial);

        // Failures carry only the code: 410 maps to 10, 708 to -2, anything else to 501, without
        // the status text the browse methods attach.
        if (searchAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + searchAction.getName() + "action fail:"
                    + searchAction.getStatusByString());
            if (searchAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(10);
            } else if (searchAction.getControlStatus().getCode() == 708) {
                throw new DMCAPIException(-2);
            } else {
                throw new DMCAPIException(501);
            }
        }

        resultArg = searchAction.getArgument("Result");

        if (resultArg == null) {
            throw new DMCAPIException(7);
        }

        String resultStr = resultArg.getValue();

        resultArg = searchAction.getArgument("TotalMatches");
        if (resultArg == null) {
            throw new DMCAPIException(7);
        }
        // Read before parsing, so a reply lacking TotalMatches fails with 7 even if its Result
        // would parse.
        int totalMatchCount = resultArg.getIntegerValue();

        Parser parser = UPnP.getXMLParser();

        Node rootNode;

        try {
            rootNode = parser.parse(resultStr);

            // This 501 is not caught by the handlers below, which catch only ParserException and
            // NullPointerException, so it reaches the caller as 501.
            if (rootNode == null) {
                throw new DMCAPIException(501);
            }
            int N = rootNode.getNNodes();
            for (int i = 0; i < N; i++) {
                Node node = rootNode.getNode(i);
                ContentItem item = new ContentItem(node);
                contentList.add(item);
            }
        } catch (ParserException e) {
            DLog.w_stack(mTag, "DLNA : DMC Service (SearchItem) xml parser error", e);
            throw new DMCAPIException(7);
        } catch (NullPointerException e) {
            DLog.w_stack(mTag, "DLNA : DMC Service (SearchItem) NullPointerException", e);
            throw new DMCAPIException(7);
        }
        SearchResultContents searchResult = new SearchResultContents(contentList, startPos,
                searchCriteria, totalMatchCount);
        return searchResult;

    }

    /**
     * Reports whether the device exposes a Search action; nothing is posted. Only a null server
     * throws.
     */
    public boolean isSearchable(Device server) throws DMCAPIException {
        if (server == null) {
            throw new DMCAPIException(11);
        }

        Action searchAction = server.getAction("Search");
        if (searchAction == null) {
            return false;
        }

        return true;
    }

    /**
     * Reports whether the device exposes CreateObject, the action createObject needs; nothing is
     * posted.
     */
    public boolean isUploadable(Device server) throws DMCAPIException {
        if (server == null) {
            throw new DMCAPIException(11);
        }

        Action uploadAction = server.getAction("CreateObject");
        if (uploadAction == null) {
            return false;
        }

        return true;
    }

    /**
     * Sends an item's default resource URL and its DIDL text to a renderer through the URI
     * overload. A null item or missing default resource gives 17 and a null player 12, before the
     * overload runs its own checks.
     */
    public void setAvtTransport(Device player, ContentItem item) throws DMCAPIException {
        if (item == null) {
            DLog.w_stack(mTag, "DLNA : DMC Service (SetAVTransportURI) Fail cuz there is no selected contents");
            throw new DMCAPIException(17);
        }
        if (player == null) {
            throw new DMCAPIException(12);
        }

        ContentResource resource = item.getDefaultResouce();

        if (resource == null) {
            throw new DMCAPIException(17);
        }

        String uri = resource.getResourceUrl();
        // The item's string form is the DIDL metadata sent as CurrentURIMetaData.
        String metaString = item.toString();

        // getBytes uses the platform default charset, so the limit is counted in encoded bytes:
        // under UTF-8, 4000 Korean characters take 12000 bytes and trigger trimming although the
        // string is short in characters.
        if (metaString.getBytes().length > MAX_BYTES) {
            // MAX_BYTES보다 DIDL의 길이가 길면,
            // 첫 번째 res 노드만 남기고 나머지 res 노드들은 모두 삭제한다.
            DoaXMLParser parser = new DoaXMLParser();
            // Any failure in this block, including the two exceptions thrown here for a missing
            // DIDL or item node, is only logged, and the untrimmed metaString is sent.
            try {
                Node didlNode = parser.parse(metaString);
                if (didlNode != null) {
                    Node itemNode = didlNode.getNode("item");
                    if (itemNode != null) {
                        // 모든 res 노드를 삭제한 뒤 첫 번째 res 노드를 다시 추가한다.
                        Node firstRes = itemNode.getNode("res");
                        Node nextRes;
                        while ((nextRes = itemNode.getNode("res")) != null) {
                            itemNode.removeNode(nextRes);
                        }

                        itemNode.addNode(firstRes);
                        metaString = didlNode.toString();

                    } else { // item node is null
                        throw new Exception("item node is null");
                    }
                } else { // Didl result is null
                    throw new Exception("DoaXMLParser.parser() return null : metaString is " + metaString);
                }
            } catch (ParserException e) {
                DLog.w_stack(mTag, "setAvtTransport ParserException", e);
            } catch (Exception e) {
                DLog.w_stack(mTag, "setAvtTransport Exception ", e);
            }
        }

        setAvtTransport(player, uri, metaString);
    }

    /**
     * Sets CurrentURI and CurrentURIMetaData for InstanceID 0. Before sending, wildcard IP
     * addresses in both strings are replaced with the renderer's host taken from its description
     * location; if that location does not parse, an empty host is passed on.
     */
    public final void setAvtTransport(Device player, String uri, String meta) throws DMCAPIException {

        if (player == null) {
            DLog.w_stack(mTag, "setAvtTransport : DMC Service (setAVTransportURI) Fail cuz there is no DMR");
            throw new DMCAPIException(9);
        }

        // A null player gives 9 here, while the item overload gives 12 for the same case.
        Action setAVTransportURIAction = player.getAction("SetAVTransportURI");
        if (setAVTransportURIAction == null) {
            DLog.w_stack(mTag, "setAvtTransport : DMC Service (setAVTransportURI) Fail cuz there is no DMR");
            throw new DMCAPIException(401);
        }

        String deviceIP = "";
        try {
            URI tempUri = new URI(player.getLocation());
            deviceIP = tempUri.getHost();
        } catch (URISyntaxException e) {
        }

        String replacedUri = NetworkUtils.replaceWildCardIPAddress(uri, deviceIP);
        String replacedMeta = NetworkUtils.replaceWildCardIPAddress(meta, deviceIP);

        // Arguments are set once before the loop, so each retry posts the same values.
        setAVTransportURIAction.setArgumentValue("InstanceID", 0);
        setAVTransportURIAction.setArgumentValue("CurrentURI", replacedUri);
        setAVTransportURIAction.setArgumentValue("CurrentURIMetaData",
                replacedMeta);

        // retry up to 3 times while the renderer reports 705 (transition not available)
        for (int retry = 0; retry < 3; retry++) {
            if (setAVTransportURIAction.postControlAction() == false) {

                DLog.w_stack(mTag, "setAvtTransport : DMC Service" + setAVTransportURIAction.getName()
                        + "action fail:" + setAVTransportURIAction.getStatusByString());
                // 410 maps to 9 here, the renderer code, rather than the 10 used by content
                // directory calls.
                if (setAVTransportURIAction.getControlStatus().getCode() == 410) {
                    throw new DMCAPIException(9,
                            setAVTransportURIAction.getStatusByString(),
                            setAVTransportURIAction.getControlStatus());
                } else if (setAVTransportURIAction.getControlStatus().getCode() == 705) {
                    DLog.w_stack(mTag, "setAvtTransport : DMC Service Retry setAVTranport Action!!!"
                            + (retry + 2));
                    // Back-off grows by 200 ms per attempt: 200 after the first 705, 400 after the
                    // second, 600 after the third. An interrupt only cuts the wait short and the
                    // loop goes on.
                    long sleepTime = (retry + 1) * 200;
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        DLog.w_stack(mTag, "setAvtTransport :InterruptedException", e);
                        Thread.yield();
                    }
                } else {
                    // For other failures the message is the numeric status code, a colon and the
                    // status description, followed by the UPnPStatus itself.
                    throw new DMCAPIException(501, Integer
                            .toString(setAVTransportURIAction.getControlStatus().getCode())
                            + ":"
                            + setAVTransportURIAction.getControlStatus().getDescription(),
                            setAVTransportURIAction.getControlStatus());
                }
            } else {
                break;
            }
        }
        return;
    }

    /**
     * Returns a renderer's sink and source protocolInfo entries as one list, sinks first. Results
     * are cached by device ID, so later calls return the same list object without a request even
     * if the renderer's capabilities change; a failed request caches nothing.
     */
    public List<ProtocolInfo> getProtocolInfo(Device dmrDevice) throws DMCAPIException {

        if (dmrDevice == null) {
            throw new DMCAPIException(12);
        }
        List<ProtocolInfo> result = mProtocolCache.get(dmrDevice.getID());
        if (result == null) {
            Action getProtocolInfoAction = dmrDevice.getAction("GetProtocolInfo");
            if (getProtocolInfoAction == null) {
                throw new DMCAPIException(401);
            }

            if (getProtocolInfoAction.postControlAction() == false) {
                if (getProtocolInfoAction.getControlStatus().getCode() == 410) {
                    throw new DMCAPIException(9,
                            getProtocolInfoAction.getStatusByString(),
                            getProtocolInfoAction.getControlStatus());
                }
                throw new DMCAPIException(501,
                        getProtocolInfoAction.getStatusByString(),
                        getProtocolInfoAction.getControlStatus());
            }

            String sinkBuffer = getProtocolInfoAction
                    .getArgumentValue("Sink");
            String sourceBuffer = getProtocolInfoAction
                    .getArgumentValue("Source");
            // StringTokenizer skips empty tokens, so an empty Source adds nothing: Sink
            // "http-get:*:video/mp4:*,http-get:*:audio/mpeg:*" with Source "" yields two entries.
            StringTokenizer st = new StringTokenizer(sinkBuffer + "," + sourceBuffer, ",", false);

            List<ProtocolInfo> parsedResult = new ArrayList<ProtocolInfo>();
            while (st.hasMoreTokens()) {
                String protocol = st.nextToken();
                ProtocolInfo pinfo = ProtocolInfo.parseProtocolInfo(protocol);
                // Whatever parseProtocolInfo returns is stored, null included;
                // isSupportProtocolInfo skips null entries.
                parsedResult.add(pinfo);
            }
            mProtocolCache.put(dmrDevice.getID(), parsedResult);
            result = parsedResult;
        }
        return result;
    }

    /**
     * Decides whether a renderer accepts an item by comparing the item's default resource
     * protocolInfo with each renderer entry on the first three fields, protocol, network and
     * content format, ignoring the fourth. For example, "http-get:*:video/mp4:DLNA.ORG_OP=01"
     * matches a renderer entry "http-get:*:video/mp4:*". An empty list, a missing resource or an
     * unparsable string returns false after a log line.
     */
    public boolean isSupportProtocolInfo(Device dmrDevice, ContentItem item) throws DMCAPIException {

        boolean result = false;
        // Goes through getProtocolInfo, so the first check for a renderer posts GetProtocolInfo
        // and later checks use the cache; its exceptions pass straight to the caller.
        List<ProtocolInfo> list = getProtocolInfo(dmrDevice);
        if ((list == null) || (list.isEmpty() == true)) {
            DLog.w_service(mTag, "isSupportProtocolInfo  list == null || list.isEmpty() == true");
            return result;
        }

        ContentResource resource = item.getDefaultResouce();
        if (resource == null) {

            DLog.w_service(mTag, "isSupportProtocolInfo resource == null");
            return result;
        }

        ProtocolInfo protocol = ProtocolInfo.parseProtocolInfo(resource
                .getProtocolInfo());
        if (protocol == null) {

            DLog.w_service(mTag, "isSupportProtocolInfo protocol == null");
            return result;
        }

        Iterator<ProtocolInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            ProtocolInfo p = iterator.next();
            if (p == null) {
                continue;
            }
            // Comparison is exact and case sensitive, so "*" in the renderer's network field
            // matches only a literal "*" in the item's, and video/MP4 does not match video/mp4.
            if (protocol.get1stField().equals(p.get1stField())
                    && protocol.get2ndField().equals(p.get2ndField()) && protocol.get3rdField().equals(p.get3rdField())) {
                result = true;
                break;
            }
        }

        if (result != true) {
            DLog.w_service(mTag, "isSupportProtocolInfo false - NOT FOUND");
        }

        return result;
    }

    /**
     * Speeds below 1 are sent as 1: 0 or -2 become "1", while 2 stays "2". A missing Play action
     * gives 9, not the 401 used by the other transport calls.
     */
    public void play(Device player, int speed) throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }

        Action playAction = player.getAction("Play");
        if (playAction == null) {
            DLog.w_stack(mTag, "DLNA : DMC Service (Play) Fail cuz there is no DMR");
            throw new DMCAPIException(9);
        }

        String strSpeed = String.valueOf(speed < 1 ? 1 : speed);

        playAction.setArgumentValue("InstanceID", 0);
        playAction.setArgumentValue("Speed", strSpeed);

        if (playAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + playAction.getName() + "action fail:"
                    + playAction.getStatusByString());
            if (playAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        playAction.getStatusByString(), playAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    playAction.getStatusByString(),
                    playAction.getControlStatus());
        }
    }

    /**
     * Stops InstanceID 0. Failures are logged with the status text and UPnPStatus.code2String of
     * the code, then 410 maps to 9 and anything else to 501.
     */
    public void stopItem(Device player) throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }

        Action stopAction = player.getAction("Stop");
        if (stopAction == null) {
            DLog.w_stack(mTag, "DLNA : DMC Service (Stop) Fail cuz there is no DMR");
            throw new DMCAPIException(401);
        }

        stopAction.setArgumentValue("InstanceID", 0);

        if (stopAction.postControlAction() == false) {
            DLog.w_stack(mTag, "stopItem " + stopAction.getName() + " fail:"
                    + stopAction.getStatusByString() + ":"
                    + UPnPStatus.code2String(stopAction.getControlStatus().getCode()));
            if (stopAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        stopAction.getStatusByString(),
                        stopAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    stopAction.getStatusByString(),
                    stopAction.getControlStatus());
        }
    }

    /**
     * Same flow as stopItem for Pause on InstanceID 0.
     */
    public void pauseItem(Device player) throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }

        Action pauseAction = player.getAction("Pause");
        if (pauseAction == null) {
            DLog.w_stack(mTag, "DLNA : DMC Service (Pause) Fail cuz there is no DMR");
            throw new DMCAPIException(401);
        }

        pauseAction.setArgumentValue("InstanceID", 0);

        if (pauseAction.postControlAction() == false) {
            DLog.w_stack(mTag, "pauseItem " + pauseAction.getName() + " fail:"
                    + pauseAction.getStatusByString() + ":"
                    + UPnPStatus.code2String(pauseAction.getControlStatus().getCode()));
            if (pauseAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        pauseAction.getStatusByString(),
                        pauseAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    pauseAction.getStatusByString(),
                    pauseAction.getControlStatus());
        }
    }

    /**
     * Validates the target before posting. For TRACK_NR the renderer's vendor capability string
     * must contain seektrack_nr in any case, else 401; any other unit needs a target that
     * convertStringToDate accepts, such as "00:01:30", else 2.
     */
    public void seek(Device player, int instanceID, String unit, String target)
            throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }
        if (unit.equals("TRACK_NR")) {
            // capability comparison ignores case
            String secCap = player.getSECProductCapability();
            if (secCap.toLowerCase().contains("seektrack_nr") == false) {
                throw new DMCAPIException(401);
            }
        } else {
            Date targetDate = convertStringToDate(target);
            if (targetDate == null) {
                throw new DMCAPIException(2);
            }
        }

        Action seekAction = player.getAction("Seek");
        if (seekAction == null) {
            DLog.w_stack(mTag, "DLNA : DMC Service (Seek) Fail cuz there is no DMR");
            throw new DMCAPIException(401);
        }

        // Unlike stop and pause, the instance ID comes from the caller.
        seekAction.setArgumentValue("InstanceID", instanceID);
        seekAction.setArgumentValue("Unit", unit);
        seekAction.setArgumentValue("Target", target);

        if (seekAction.postControlAction() == false) {
            DLog.w_stack(mTag, "seek " + seekAction.getName() + " fail:"
                    + seekAction.getStatusByString() + ":"
                    + UPnPStatus.code2String(seekAction.getControlStatus().getCode()));
            if (seekAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        seekAction.getStatusByString(),
                        seekAction.getControlStatus());
            } else if (seekAction.getControlStatus().getCode() == 402) {
                throw new DMCAPIException(2,
                        seekAction.getStatusByString(),
                        seekAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    seekAction.getStatusByString(),
                    seekAction.getControlStatus());
        }
    }

    /**
     * Posts Previous on the caller's instance; no track index is tracked here, the renderer
     * decides what previous means.
     */
    public void playPrevious(Device player, int instanceID) throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }

        Action previousAction = player.getAction("Previous");
        if (previousAction == null) {
            DLog.w_stack(mTag, "DLNA : DMC Service (Previous) Fail cuz there is no DMR");
            throw new DMCAPIException(401);
        }

        previousAction.setArgumentValue("InstanceID", instanceID);

        if (previousAction.postControlAction() == false) {
            DLog.w_stack(mTag, "playPrevious " + previousAction.getName() + " fail:"
                    + previousAction.getStatusByString() + ":"
                    + UPnPStatus.code2String(previousAction.getControlStatus().getCode()));
            if (previousAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        previousAction.getStatusByString(),
                        previousAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    previousAction.getStatusByString(),
                    previousAction.getControlStatus());
        }
    }

    /**
     * Posts Next on the caller's instance, with the same failure mapping as playPrevious.
     */
    public void playNext(Device player, int instanceID) throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }

        Action nextAction = player.getAction("Next");
        if (nextAction == null) {
            DLog.w_stack(mTag, "DLNA : DMC Service (Next) Fail cuz there is no DMR");
            throw new DMCAPIException(401);
        }

        nextAction.setArgumentValue("InstanceID", instanceID);

        if (nextAction.postControlAction() == false) {
            DLog.w_stack(mTag, "playNext " + nextAction.getName() + " fail:"
                    + nextAction.getStatusByString() + ":"
                    + UPnPStatus.code2String(nextAction.getControlStatus().getCode()));
            if (nextAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        nextAction.getStatusByString(),
                        nextAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    nextAction.getStatusByString(), nextAction.getControlStatus());
        }
    }

    /**
     * Sets volume given on a 0 to 100 scale. An empty or null channel becomes Master, and the
     * channel must be one of the Channel argument's allowed values, else 2. A missing
     * DesiredVolume argument, related state variable or allowed range gives -2.
     */
    public void setVolume(Device player, int instanceID, String channel, int volume)
            throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }
        if ((channel == null) || (channel.length() == 0)) {
            channel = "Master";
        }

        Action setVolumeAction = player.getAction("SetVolume");
        if (setVolumeAction == null) {
            DLog.w_stack(mTag, "DLNA : DMC Service (SetVolume) Fail cuz there is no DMR");
            throw new DMCAPIException(401);
        }

        // Checked against the action's argument definition, so a renderer whose description lists
        // no allowed values decides the result through isAllowedValue.
        Argument temp = setVolumeAction.getArgument("Channel");
        if ((temp == null) || (temp.isAllowedValue(channel) == false)) {
            throw new DMCAPIException(2);
        }

        temp = setVolumeAction.getArgument("DesiredVolume");
        if (temp == null) {
            throw new DMCAPIException(-2);
        }
        StateVariable state = temp.getRelatedStateVariable();
        if (state == null) {
            throw new DMCAPIException(-2);
        }
        AllowedValueRange range = state.getAllowedValueRange();
        if (range == null) {
            throw new DMCAPIException(-2);
        }
        long span = 0;
        long minimum = 0;
        try {

            String maximumStr = range.getMaximum();
            String minimumStr = range.getMinimum();

            long maximum = Long.parseLong(maximumStr);
            minimum = Long.parseLong(minimumStr);
            // The 0 to 100 volume is scaled onto the renderer's allowed range. For example, a
            // range of 0 to 50 sends a volume of 60 as 30. A parse failure becomes error -2.
            span = maximum - minimum;

        } catch (NumberFormatException e) {
            throw new DMCAPIException(-2);
        } catch (Exception e) {
            throw new DMCAPIException(-2);
        }

        // All checks above run before any argument is set, so a rejected call leaves the action
        // untouched.
        setVolumeAction.setArgumentValue("InstanceID", instanceID);
        setVolumeAction.setArgumentValue("Channel", channel);
        // Arithmetic is in long and truncates: with a range of 0 to 15, volume 33 gives 15 * 33 /
        // 100 = 4. Volumes outside 0 to 100 are passed through the same formula without clamping.
        setVolumeAction.setArgumentValue("DesiredVolume",
                (int) (minimum + span * volume / 100));

        if (setVolumeAction.postControlAction() == false) {
            DLog.w_stack(mTag, "setVolume " + setVolumeAction.getName() + " fail:"
                    + setVolumeAction.getStatusByString() + ":"
                    + UPnPStatus.code2String(setVolumeAction.getControlStatus().getCode()));
            if (setVolumeAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        setVolumeAction.getStatusByString(),
                        setVolumeAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    setVolumeAction.getStatusByString(),
                    setVolumeAction.getControlStatus());
        }
    }

    /**
     * Reads CurrentVolume and rescales it from the renderer's allowed range to 0 to 100. The
     * channel is not defaulted here, so it must be given and allowed by the Channel argument, else
     * 2.
     */
    public int getVolume(Device player, int instanceID, String channel) throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }

        Action getVolumeAction = player.getAction("GetVolume");
        if (getVolumeAction == null) {
            DLog.w_stack(mTag, "DLNA : DMC Service (GetVolume) Fail cuz there is no DMR");
            throw new DMCAPIException(9);
        }

        getVolumeAction.setArgumentValue("InstanceID", instanceID);
        getVolumeAction.setArgumentValue("Channel", channel);

        Argument ch = getVolumeAction.getArgument("Channel");
        if ((ch == null) || (ch.isAllowedValue(channel) == false)) {
            throw new DMCAPIException(2);
        }
        ch.setValue(channel);

        if (getVolumeAction.postControlAction() == false) {
            DLog.w_stack(mTag, "getVolume " + getVolumeAction.getName() + " fail:"
                    + getVolumeAction.getStatusByString() + ":"
                    + UPnPStatus.code2String(getVolumeAction.getControlStatus().getCode()));
            if (getVolumeAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        getVolumeAction.getStatusByString(),
                        getVolumeAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    getVolumeAction.getStatusByString(),
                    getVolumeAction.getControlStatus());
        }
        try {
            Argument result = getVolumeAction.getArgument("CurrentVolume");
            if (result == null) {
                throw new DMCAPIException(6);
            }
            int resultInt = Integer.parseInt(result.getValue());
            StateVariable state = result.getRelatedStateVariable();
            if (state == null) {
                throw new DMCAPIException(7);
            }

            AllowedValueRange range = state.getAllowedValueRange();
            if (range == null) {
                throw new DMCAPIException(7);
            }
            long span = 0;
            long minimum = 0;
            try {

                String maximumStr = range.getMaximum();
                String minimumStr = range.getMinimum();

                long maximum = Long.parseLong(maximumStr);
                minimum = Long.parseLong(minimumStr);
                // Maps the renderer's allowed range back onto 0 to 100, as setVolume does. For
                // example, a range of 0 to 50 returns a reported volume of 30 as 60.
                span = maximum - minimum;
            } catch (NumberFormatException e) {
                throw new DMCAPIException(7);
            } catch (Exception e) {
                throw new DMCAPIException(7);
            }
            // The result truncates as well: range 0 to 30 and a reported 10 give 10 * 100 / 30 =
            // 33, so setVolume(33) followed by getVolume may not round-trip exactly.
            return (int) ((resultInt - minimum) * 100 / span);
        } catch (Exception e) {
            throw new DMCAPIException(501);
        }
    }

    /**
     * Sends DesiredMute as "1" or "0". Failures map 410 to 9 and others to 501 without attaching
     * status details.
     */
    public void setMute(Device player, int instanceID, String channel, boolean desiredMute)
            throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }

        Action setMuteAction = player.getAction("SetMute");
        if (setMuteAction == null) {
            DLog.w_stack(mTag, "DLNA : DMC Service (SetMute) Fail cuz there is no DMR");
            throw new DMCAPIException(401);
        }

        setMuteAction.setArgumentValue("InstanceID", instanceID);
        setMuteAction.setArgumentValue("Channel", channel);
        setMuteAction.setArgumentValue("DesiredMute",
                desiredMute ? "1" : "0");

        if (setMuteAction.postControlAction() == false) {
            DLog.w_stack(mTag, "setMute " + setMuteAction.getName() + " fail:"
                    + setMuteAction.getStatusByString() + ":"
                    + UPnPStatus.code2String(setMuteAction.getControlStatus().getCode()));
            if (setMuteAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9);
            }
            throw new DMCAPIException(501);
        }
    }

    /**
     * Returns CurrentMute exactly as the renderer sent it, with no conversion to boolean, so
     * callers compare the string themselves.
     */
    public String getMute(Device player, int instanceID, String channel) throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }

        Action getMuteAction = player.getAction("GetMute");
        if (getMuteAction == null) {
            DLog.w_stack(mTag, "DLNA : DMC Service (GetMute) Fail cuz there is no DMR");
            throw new DMCAPIException(9);
        }

        getMuteAction.setArgumentValue("InstanceID", instanceID);
        getMuteAction.setArgumentValue("Channel", channel);

        if (getMuteAction.postControlAction() == false) {
            DLog.w_stack(mTag, "getMute " + getMuteAction.getName() + " fail:"
                    + getMuteAction.getStatusByString() + ":"
                    + UPnPStatus.code2String(getMuteAction.getControlStatus().getCode()));
            if (getMuteAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9);
            }
            throw new DMCAPIException(501);
        }
        return getMuteAction.getArgumentValue("CurrentMute");
    }

    /**
     * Asks a server to create an upload entry and returns the importUri from its reply, or null
     * when the reply has no res or no importUri. The item needs a resource list and a default
     * resource, else 17, and the server a CreateObject action, else 401.
     */
    public String createObject(ContentItem contentsToUpload, Device targetServer)
            throws DMCAPIException {

        String uploadURL = null;

        if ((contentsToUpload == null) || (contentsToUpload.getResourceList() == null)
                || (contentsToUpload.getDefaultResouce() == null)) {
            throw new DMCAPIException(17);
        }

        Action createObjectAction = targetServer.getAction("CreateObject");

        if (createObjectAction == null) {
            throw new DMCAPIException(401);
        }

        // Set Action's Arguments.
        createObjectAction.setArgumentValue("ContainerID",
                "DLNA.ORG_AnyContainer");

        // Build DIDL-Lite Meta Data.
        DIDLLite didl = new DIDLLite();
        ItemNode iNode = new ItemNode();

        // The ID is left empty and the parent set to DLNA.ORG_AnyContainer, matching the
        // ContainerID argument, so the server chooses where the object goes.
        iNode.setID("");
        iNode.setParentID("DLNA.ORG_AnyContainer");
        iNode.setRestricted(0);
        iNode.setTitle(contentsToUpload.getName());

        String strClass = "";
        // Content types 3, 4 and 5 map to music track, movie and photo classes; any other type
        // sends an empty upnp:class.
        switch (contentsToUpload.getContentType()) {
            case 3:
                strClass = "object.item.audioItem.musicTrack";
                break;
            case 4:
                strClass = "object.item.videoItem.movie";
                break;
            case 5:
                strClass = "object.item.imageItem.photo";
                break;
            default:
                break;
        }
        iNode.setUPnPClass(strClass);

        ContentProperty resProp = new ContentProperty();
        resProp.setName("res");
        ContentResource contentResource = contentsToUpload.getDefaultResouce();
        if (contentResource != null) {
            resProp.setAttribute("protocolInfo", contentResource.getCreateObjectProtocolInfo());
        }
        // The size attribute is the item's default resource size, so the server learns how many
        // bytes to expect.
        resProp.setAttribute("size", contentsToUpload.getDefaultResourceSize());
        iNode.addProperty(resProp);
        if (contentResource != null) {
            // Upload item ID joins MIME type and object ID with a hyphen, for example
            // image/jpeg-1234.
            iNode.setProperty("sec:uploadItemID", contentResource.getMimeType() + "-" + contentsToUpload.getObjectId());
        }
        iNode.setProperty("sec:uploadDeviceType", HTTP.DEVICE_TYPE);
        iNode.setProperty("sec:uploadDeviceName", HTTP.FRIENDLYNAME);

        didl.setContentNode(iNode);

        // The whole DIDL document, holding one item node, goes in Elements as text.
        createObjectAction.setArgumentValue("Elements", didl.toString());

        if (createObjectAction.postControlAction() == false) {
            DLog.w_stack(mTag, "getMute " + createObjectAction.getName() + " fail:"
                    + createObjectAction.getStatusByString() + ":"
                    + UPnPStatus.code2String(createObjectAction.getControlStatus().getCode()));
            throw new DMCAPIException(501,
                    createObjectAction.getStatusByString(), createObjectAction.getControlStatus());
        }

        Argument resultArg = createObjectAction.getArgument("Result");

        if (resultArg == null) {
            throw new DMCAPIException(501);
        }

        String resultStr = resultArg.getValue();
        // XML Parse하여 DIDL Element를 얻어낸다.
        Parser parser = UPnP.getXMLParser();
        Node rootNode;

        try {
            // A null parser and any exception other than ParserException, a null parse result
            // included, end as -1; a parse error ends as 501.
            if (parser == null) {
                throw new DMCAPIException(-1);
            }
            rootNode = parser.parse(resultStr);
            Node iDIDLNode = rootNode.getNode(0);

            if (iDIDLNode != null) {
                // Only the first child's first res node is read; importUri is the address the
                // content is then sent to.
                Node resNode = iDIDLNode.getNode("res");
                if (resNode != null) {
                    uploadURL = resNode.getAttributeValue("importUri");
                }
            }

        } catch (ParserException e) {
            DLog.w_stack(mTag, "createObject  ParserException", e);
            throw new DMCAPIException(501);
        } catch (Exception e) {
            throw new DMCAPIException(-1);
        }
        return uploadURL;
    }

    /**
     * Reads the renderer's position for InstanceID 0 into the shared mPositionInfo and returns it.
     * Absent output arguments leave "" for the time and count fields and -1 for the track number.
     * The same object is returned every time, so callers copy values before the next call.
     */
    public ContentPositionInfo getPosition(Device dmrDevice) throws DMCAPIException {

        // Created before the device check, so even a call that then fails leaves the shared object
        // allocated.
        if (mPositionInfo == null) {
            mPositionInfo = new ContentPositionInfo();
        }
        if (dmrDevice == null) {
            throw new DMCAPIException(12);
        }

        Action getPositionInfoAction = dmrDevice.getAction("GetPositionInfo");
        if (getPositionInfoAction == null) {
            throw new DMCAPIException(9);
        }

        getPositionInfoAction.setArgumentValue("InstanceID", 0);

        if (getPositionInfoAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + getPositionInfoAction.getName()
                    + "action fail:" + getPositionInfoAction.getStatusByString());
            if (getPositionInfoAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        getPositionInfoAction.getStatusByString(),
                        getPositionInfoAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    getPositionInfoAction.getStatusByString(),
                    getPositionInfoAction.getControlStatus());
        }

        String trackDuration = "";
        String relTime = "";
        String absTime = "";
        String relCount = "";
        String absCount = "";
        int trackNum = -1;

        Argument arg = getPositionInfoAction.getArgument("TrackDuration");
        if (arg != null) {
            trackDuration = arg.getValue();
        }

        arg = getPositionInfoAction.getArgument("RelTime");
        if (arg != null) {
            relTime = arg.getValue();
        }

        arg = getPositionInfoAction.getArgument("AbsTime");
        if (arg != null) {
            absTime = arg.getValue();
        }

        arg = getPositionInfoAction.getArgument("RelCount");
        if (arg != null) {
            relCount = arg.getValue();
        }

        arg = getPositionInfoAction.getArgument("AbsCount");
        if (arg != null) {
            absCount = arg.getValue();
        }

        arg = getPositionInfoAction.getArgument("Track");
        if (arg != null) {
            trackNum = arg.getIntegerValue();
        }

        // All six fields are written on each successful call, so no value from an earlier renderer
        // survives in the shared object.
        mPositionInfo.setTrackDuration(trackDuration);
        mPositionInfo.setRelTime(relTime);
        mPositionInfo.setAbsTime(absTime);
        mPositionInfo.setRelCount(relCount);
        mPositionInfo.setAbsCount(absCount);
        mPositionInfo.setTrackNum(trackNum);

        return mPositionInfo;
    }

    /**
     * Returns a new ContentMediaInfo for InstanceID 0 holding only MediaDuration, or "" when that
     * argument is absent.
     */
    public ContentMediaInfo getMediaInfo(Device dmrDevice) throws DMCAPIException {

        ContentMediaInfo message = new ContentMediaInfo();

        if (dmrDevice == null) {
            throw new DMCAPIException(12);
        }

        Action getMediaInfoAction = dmrDevice.getAction("GetMediaInfo");
        if (getMediaInfoAction == null) {
            throw new DMCAPIException(9);
        }

        getMediaInfoAction.setArgumentValue("InstanceID", 0);

        if (getMediaInfoAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + getMediaInfoAction.getName() + "action fail:"
                    + getMediaInfoAction.getStatusByString());
            if (getMediaInfoAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        getMediaInfoAction.getStatusByString(),
                        getMediaInfoAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    getMediaInfoAction.getStatusByString(),
                    getMediaInfoAction.getControlStatus());
        }

        String mediaDuration = "";

        Argument arg = getMediaInfoAction.getArgument("MediaDuration");
        if (arg != null) {
            mediaDuration = arg.getValue();
        }

        message.setMediaDuration(mediaDuration);

        return message;
    }

    /**
     * Returns CurrentTransportState as the raw string, for example PLAYING or STOPPED; a missing
     * argument gives 7.
     */
    public String getTransportInfo(Device player) throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }

        Action getCurrentTransportActionsAction = player
                .getAction("GetTransportInfo");
        if (getCurrentTransportActionsAction == null) {
            throw new DMCAPIException(9);
        }

        getCurrentTransportActionsAction.setArgumentValue("InstanceID",
                0);

        if (getCurrentTransportActionsAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service"
                    + getCurrentTransportActionsAction.getName() + "action fail:"
                    + getCurrentTransportActionsAction.getStatusByString());
            if (getCurrentTransportActionsAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        getCurrentTransportActionsAction.getStatusByString(),
                        getCurrentTransportActionsAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    getCurrentTransportActionsAction.getStatusByString(),
                    getCurrentTransportActionsAction.getControlStatus());
        }

        Argument resultArg = getCurrentTransportActionsAction
                .getArgument("CurrentTransportState");

        if (resultArg == null) {
            throw new DMCAPIException(7);
        }

        String resultStr = resultArg.getValue();
        return resultStr;
    }

    /**
     * Returns the Actions output exactly as the renderer sent it; a missing argument gives 7.
     */
    public String getCurrentTransportActions(Device player) throws DMCAPIException {

        if (player == null) {
            throw new DMCAPIException(12);
        }

        Action getCurrentTransportActionsAction = player
                .getAction("GetCurrentTransportActions");
        if (getCurrentTransportActionsAction == null) {
            throw new DMCAPIException(9);
        }

        getCurrentTransportActionsAction.setArgumentValue(
                "InstanceID", 0);

        if (getCurrentTransportActionsAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service"
                    + getCurrentTransportActionsAction.getName() + "action fail:"
                    + getCurrentTransportActionsAction.getStatusByString());
            if (getCurrentTransportActionsAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9,
                        getCurrentTransportActionsAction.getStatusByString(),
                        getCurrentTransportActionsAction.getControlStatus());
            }
            throw new DMCAPIException(501,
                    getCurrentTransportActionsAction.getStatusByString(),
                    getCurrentTransportActionsAction.getControlStatus());
        }

        Argument resultArg = getCurrentTransportActionsAction
                .getArgument("Actions");

        if (resultArg == null) {
            throw new DMCAPIException(7);
        }

        String resultStr = resultArg.getValue();
        return resultStr;
    }

    /**
     * Only the exact MediaRenderer or MediaServer URN is accepted: known devices of that type are
     * dropped from the list, then a targeted search fills it again. Other strings, null included,
     * do nothing.
     */
    public void refreshDeviceList(String deviceType) {
        if (deviceType != null
                && (deviceType.equals(RENDERER) || deviceType.equals(SERVER))) {
            mCp.removeDeviceList(deviceType);
            mCp.searchTarget(deviceType);
        }
    }

    /**
     * General search that keeps devices already in the list.
     */
    public void refreshDeviceList() {
        mCp.search();
    }

    /**
     * Targeted search for any target string, without clearing the list first.
     */
    public void searchDevice(String target) {
        mCp.searchTarget(target);
    }

    /**
     * Moves event subscription from one renderer to another. Each non-null device must have a type
     * containing MediaRenderer, else false with nothing changed. The previous device is then
     * unsubscribed whatever the outcome, and the result is subscribePlayer on the current one,
     * which is true for a null current player.
     */
    public boolean switchPlayer(Device previousDevice, Device currentPlayer) {

        // currentPlayer could be null
        if ((previousDevice == null) && (currentPlayer == null)) {
            return false;
        }

        // check previousDevice/curPlayer's type
        if (previousDevice != null) {
            if (previousDevice.getDeviceType().contains("MediaRenderer") == false) {
                return false;
            }
        }
        if (currentPlayer != null) {
            if (currentPlayer.getDeviceType().contains("MediaRenderer") == false) {
                return false;
            }
        }

        // unsubscribe the previous player
        if (previousDevice != null) {
            unsubscribeDevice(previousDevice);
        }

        // current selected player subscribe current player's AVTransport service
        return subscribePlayer(currentPlayer);
    }

    /**
     * Presence check for the vendor feature-list action; only a null server throws.
     */
    public boolean hasXGetFeatureListAction(Device server) throws DMCAPIException {
        if (server == null) {
            throw new DMCAPIException(11);

        }
        Action featureAction = server.getAction(CDS_XGETFEATURELIST);
        if (featureAction == null) {
            return false;
        }
        return true;
    }

    /**
     * Posts the vendor feature-list action and turns the BASICVIEW container's children into
     * folder items. Nameless entries are named Pictures, Audio or Videos from a substring of their
     * content type string; others stay nameless.
     */
    public List<ContentItem> getFeatureList(Device server) throws DMCAPIException {

        Action featureAction;
        Argument resultArg;

        List<ContentItem> contentList = new ArrayList<ContentItem>();

        if (server == null) {
            throw new DMCAPIException(11);

        }

        featureAction = server.getAction(CDS_XGETFEATURELIST);
        if (featureAction == null) {
            throw new DMCAPIException(401);

        }

        if (featureAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + featureAction.getName() + "action fail:"
                    + featureAction.getStatusByString());
            if (featureAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(10);
            } else {
                throw new DMCAPIException(501);
            }
        }

        resultArg = featureAction.getArgument("FeatureList");

        if (resultArg == null) {
            throw new DMCAPIException(501);
        }

        String resultStr = resultArg.getValue();

        if (resultStr == null) {
            throw new DMCAPIException(7);
        }

        Parser parser = UPnP.getXMLParser();

        Node rootNode;

        try {
            rootNode = parser.parse(resultStr);

            // A null parse result gives an empty list rather than an error.
            if (rootNode == null) {
                return contentList;
            }

            Node rootContainerNode = null;

            // find the BASICVIEW container
            int i = 0;
            // Scans the root's children in order until one whose name attribute contains
            // BASICVIEW; that container's children are the entries returned.
            while (rootNode.hasNodes() == true) {
                rootContainerNode = rootNode.getNode(i);
                if (rootContainerNode.getAttributeValue("name").contains(
                        "BASICVIEW")) {
                    break;
                }
                i++;
            }

            if (rootContainerNode == null) {
                throw new DMCAPIException(7);
            }

            int N = rootContainerNode.getNNodes();
            for (i = 0; i < N; i++) {
                Node node = rootContainerNode.getNode(i);
                ContentItem citem = new ContentItem(node);
                if (citem.getName() == null) {
                    if (citem.getContentTypeStr().contains("image")) {
                        citem.setName("Pictures");
                    } else if (citem.getContentTypeStr().contains("audio")) {
                        citem.setName("Audio");
                    } else if (citem.getContentTypeStr().contains("video")) {
                        citem.setName("Videos");
                    }
                }

                // every feature entry is treated as a folder
                citem.setContentType(2);
                contentList.add(citem);
            }
        } catch (ParserException e) {
            DLog.w_stack(mTag, "DLNA : DMC Service (GetFeatureList) xml parser error", e);
            throw new DMCAPIException(7);
        } catch (NullPointerException e) {
            DLog.w_stack(mTag, "DLNA : DMC Service (GetFeatureList) NullPointerException", e);
            throw new DMCAPIException(7);
        }

        return contentList;
    }

    /**
     * Returns the server's Id output as an int. 410 maps to 10, other post failures and a missing
     * or non-numeric Id to 501.
     */
    public int getSystemUpdateID(Device server) throws DMCAPIException {

        Action action;

        if (server == null) {
            throw new DMCAPIException(11);
        }

        action = server.getAction("GetSystemUpdateID");
        if (action == null) {
            throw new DMCAPIException(401);
        }

        if (action.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + action.getName() + "action fail:"
                    + action.getStatusByString());
            if (action.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(10);
            } else {
                throw new DMCAPIException(501);
            }
        }

        try {
            return Integer.parseInt(action.getArgumentValue("Id"));
        } catch (Exception e) {
            throw new DMCAPIException(501);
        }
    }

    /**
     * Returns SearchCaps unchanged; a missing argument gives 501, and 410 on the post gives 10.
     */
    public String getSearchCapabilities(Device server) throws DMCAPIException {

        Action featureAction;

        if (server == null) {
            throw new DMCAPIException(11);

        }

        featureAction = server.getAction("GetSearchCapabilities");
        if (featureAction == null) {
            throw new DMCAPIException(401);

        }

        if (featureAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + featureAction.getName() + "action fail:"
                    + featureAction.getStatusByString());
            if (featureAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(10);
            } else {
                throw new DMCAPIException(501);
            }
        }

        Argument resultArg = featureAction.getArgument("SearchCaps");

        if (resultArg == null) {
            throw new DMCAPIException(501);
        }

        try {
            String resultStr = resultArg.getValue();
            return resultStr;
        } catch (Exception e) {

            throw new DMCAPIException(501);
        }

    }

    /**
     * Runs a full Search with the caller's paging and sort arguments but returns only
     * TotalMatches. Unlike searchItem, criteria and sort are neither checked nor defaulted, and a
     * missing or non-numeric count gives 501.
     */
    public int getTotalMatchesInPlaylist(Device server, String searchcriteriaString, int startPos,
            int reqCount, String sortCreterial) throws DMCAPIException {

        Action searchAction;

        if (server == null) {
            throw new DMCAPIException(11);
        }

        searchAction = server.getAction("Search");
        if (searchAction == null) {
            throw new DMCAPIException(401);
        }

        searchAction.setArgumentValue("ContainerID", "0");
        searchAction.setArgumentValue("SearchCriteria", searchcriteriaString);
        searchAction.setArgumentValue("Filter", "*");
        searchAction.setArgumentValue("StartingIndex", startPos);
        searchAction.setArgumentValue("RequestedCount", reqCount);
        searchAction.setArgumentValue("SortCriteria", sortCreterial);

        if (searchAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + searchAction.getName() + "action fail:"
                    + searchAction.getStatusByString());
            if (searchAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(10);
            } else {
                throw new DMCAPIException(501);
            }
        }

        try {
            return Integer.parseInt(searchAction.getArgumentValue("TotalMatches"));

        } catch (Exception e) {
            throw new DMCAPIException(501);
        }

    }

    /**
     * Used by seek only as a format check on the target. A new SimpleDateFormat is made per call
     * because instances of that class are not thread-safe. Returns null when parsing fails.
     */
    Date convertStringToDate(String target) {

        Date myDate;
        SimpleDateFormat formatter = null;

        formatter = new SimpleDateFormat("hh:mm:ss");

        try {
            myDate = formatter.parse(target);
        } catch (Exception e) {
            DLog.w_stack(mTag, "convertStringToDate Exception", e);
            return null;
        }

        return myDate;
    }

    /**
     * Posts X_SendMessage with the caller's text; success returns true, and every failure throws,
     * 410 as 10 and others as 501.
     */
    public boolean sendXMessage(Device server, String message) throws DMCAPIException {

        if (server == null) {
            throw new DMCAPIException(11);
        }

        Action famSendMessageAction;
        famSendMessageAction = server.getAction("X_SendMessage");
        if (famSendMessageAction == null) {
            throw new DMCAPIException(401);
        }

        famSendMessageAction.setArgumentValue("Message", message);

        if (famSendMessageAction.postControlAction() == false) {
            DLog.w_stack(mTag, "DLNA : DMC Service" + famSendMessageAction.getName()
                    + "action fail:" + famSendMessageAction.getStatusByString());
            if (famSendMessageAction.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(10);
            } else {
                throw new DMCAPIException(501);
            }
        }

        return true;
    }

    /**
     * Generic action call: values are matched to the action's argument list by position, so the
     * list needs exactly one string per argument, else 2. For example, arguments InstanceID and
     * Speed with ["0", "1"] set InstanceID to 0 and Speed to 1. Returns the action's argument list
     * after posting, which then holds the reply values.
     */
    public ArgumentList sendAction(Device device, String serviceType, String actionName,
            ArrayList<String> arguList) throws DMCAPIException {

        Action action = device.getAction(actionName);
        if (action == null) {
            throw new DMCAPIException(401);
        }

        ArgumentList argumentNameList = action.getArgumentList();

        if (argumentNameList.size() != arguList.size()) {
            throw new DMCAPIException(2);
        }

        int i = 0;
        // Order comes from the action's own argument list, so the caller's strings must follow
        // that order.
        for (Argument argurmentName : argumentNameList) {
            action.setArgumentValue(argurmentName.getName(), arguList.get(i));
            i++;
        }

        if (action.postControlAction() == false) {
            if (action.getControlStatus().getCode() == 410) {
                throw new DMCAPIException(9, action.getStatusByString(),
                        action
                                .getControlStatus());
            }
            throw new DMCAPIException(501, action.getStatusByString(),
                    action.getControlStatus());
        }

        ArgumentList argumentList = action.getArgumentList();
        if (argumentList == null) {
            throw new DMCAPIException(7);
        }

        return argumentList;

    }

    /**
     * Sends connection details to the device's SyncManager service. A null IPAddress, PortNumber
     * or DeviceModel gives 401 before the device is checked, and a null device gives 3. Returns
     * the Result output, or null when it is absent.
     */
    public String setSyncConnectionInfo(Device device, String IPAddress, String PortNumber,
            String DeviceModel, String ConnectionType) throws DMCAPIException {

        if (IPAddress == null) {
            throw new DMCAPIException(401);
        }
        if (PortNumber == null) {
            throw new DMCAPIException(401);
        }
        if (DeviceModel == null) {
            throw new DMCAPIException(401);
        }
        if (device == null) {
            throw new DMCAPIException(3);
        }
        Service service = device.getService(SYNKSERVICETYPE);
        if (service == null) {
            throw new DMCAPIException(401);
        }

        Action synkAction;
        synkAction = device.getAction("SetSyncConnectionInfo");
        if (synkAction == null) {
            throw new DMCAPIException(401);
        }

        synkAction.setArgumentValue("IPAddress", IPAddress);
        synkAction.setArgumentValue("PortNumber", PortNumber);
        synkAction.setArgumentValue("DeviceModel", DeviceModel);
        synkAction.setArgumentValue("ConnectionType", ConnectionType);

        // Every post failure becomes 501, 410 included.
        if (synkAction.postControlAction() == false) {
            UPnPStatus error = synkAction.getControlStatus();
            if (error.getCode() == 410) {
                throw new DMCAPIException(501);
            }
            throw new DMCAPIException(501);
        }

        Argument resultArg = synkAction.getArgument("Result");

        String resultStr = null;
        if (resultArg != null) {

            resultStr = resultArg.getValue();
        }
        return resultStr;
    }

    /**
     * Same flow as setSyncConnectionInfo with UniqueDeviceID sent first; that value is passed on
     * without a null check.
     */
    public String setAutoSyncConnectionInfo(Device device, String UniqueDeviceIDStr,
            String IPAddress, String PortNumber,
            String DeviceModel, String ConnectionType) throws DMCAPIException {

        if (IPAddress == null) {
            throw new DMCAPIException(401);
        }
        if (PortNumber == null) {
            throw new DMCAPIException(401);
        }
        if (DeviceModel == null) {
            throw new DMCAPIException(401);
        }
        if (device == null) {
            throw new DMCAPIException(3);
        }

        Service service = device.getService(SYNKSERVICETYPE);
        if (service == null) {
            throw new DMCAPIException(401);
        }

        Action autoSynkAction;
        autoSynkAction = device.getAction("SetAutoSyncConnectionInfo");
        if (autoSynkAction == null) {
            throw new DMCAPIException(401);
        }

        autoSynkAction.setArgumentValue("UniqueDeviceID", UniqueDeviceIDStr);
        autoSynkAction.setArgumentValue("IPAddress", IPAddress);
        autoSynkAction.setArgumentValue("PortNumber", PortNumber);
        autoSynkAction.setArgumentValue("DeviceModel", DeviceModel);
        autoSynkAction.setArgumentValue("ConnectionType", ConnectionType);

        if (autoSynkAction.postControlAction() == false) {
            UPnPStatus error = autoSynkAction.getControlStatus();
            if (error.getCode() == 410) {
                throw new DMCAPIException(501);
            }
            throw new DMCAPIException(501);
        }

        Argument resultArg = autoSynkAction.getArgument("Result");

        String resultStr = null;
        if (resultArg != null) {

            resultStr = resultArg.getValue();
        }
        return resultStr;
    }

    /**
     * Sends a named command with two free-form arguments through the SyncManager service. The same
     * null checks and 501 mapping apply, and the Result output, or null, is returned.
     */
    public String optionalCommand(Device device, String IPAddress, String CommandNameStr,
            String Argument1, String Argument2) throws DMCAPIException {

        if (IPAddress == null) {
            throw new DMCAPIException(401);
        }
        if (CommandNameStr == null) {
            throw new DMCAPIException(401);
        }
        if (device == null) {
            throw new DMCAPIException(3);
        }

        Service service = device.getService(SYNKSERVICETYPE);
        if (service == null) {
            throw new DMCAPIException(401);
        }

        Action optionalAction;
        optionalAction = device.getAction("OptionalCommand");
        if (optionalAction == null) {
            throw new DMCAPIException(401);
        }

        optionalAction.setArgumentValue("IPAddress", IPAddress);
        optionalAction.setArgumentValue("CommandName", CommandNameStr);
        optionalAction.setArgumentValue("Argument1", Argument1);
        optionalAction.setArgumentValue("Argument2", Argument2);

        if (optionalAction.postControlAction() == false) {
            UPnPStatus error = optionalAction.getControlStatus();
            if (error.getCode() == 410) {
                throw new DMCAPIException(501);
            }
            throw new DMCAPIException(501);
        }

        Argument resultArg = optionalAction.getArgument("Result");

        String resultStr = null;
        if (resultArg != null) {

            resultStr = resultArg.getValue();
        }
        return resultStr;
    }

}
