/*
 * Runs TV remote-control requests off the caller's thread and reports each result back as a
 * CVMessage. doUPnPAction reads the action ID and the target device ID from the incoming message
 * and looks the device up in DeviceManager's TV controller map. It then picks one
 * TVUPnPControlModule call by matching the action ID and starts a new thread for that call. Each
 * thread hands its result to response(), which wraps it in a reply CVMessage. response() posts
 * that reply to a local Handler and to a reply Messenger, whichever of the two have been set. The
 * two setters should run before doUPnPAction, because the worker threads read those fields when
 * they finish.
 */
package com.sec.android.allsharecontrol.tv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.sec.android.allsharecontrol.common.CVMessage;
import com.sec.android.allsharecontrol.framework.DeviceItem;
import com.sec.android.allsharecontrol.framework.DeviceManager;

import java.util.Map;

public class TVIvyManager {
    /**
     * The what-code on every reply that response() sends, on both the Handler path and the
     * Messenger path. Receivers can tell replies from this class apart by this value together with
     * the echoed action ID.
     */
    public static int UPNPACTION_RESPONSE = 1;
    public static int DECODE_CHANNELLIST_RESPONSE = 2;
    public static int REQUEST_CURRENT_CHANNEL = 3;
    public static String REQUEST_MESSAGE_DATA = "REQUEST_MESSAGE_DATA";
    /**
     * In-process listener for replies. While it is null, response() skips local delivery and only
     * tries the Messenger. Worker threads read it without any locking, so it should be set before
     * the requests it is meant to receive are issued.
     */
    private Handler mResponseListenerHandler = null;
    /**
     * Messenger for replies to another component or process. While it is null, replies only go to
     * the local Handler, if there is one. If neither field is set, results are computed and then
     * dropped.
     */
    private Messenger mReplyMessenger = null;

    /**
     * A plain field write with no synchronization. A value set on the same thread before
     * doUPnPAction is called is visible to the worker threads that call starts, because
     * Thread.start happens-before the started thread runs.
     */
    public void setReplyMessenger(Messenger messenger) {
        mReplyMessenger = messenger;
    }

    /**
     * Like setReplyMessenger, this should be called before doUPnPAction on the same thread, so the
     * worker threads started later see the Handler through the happens-before edge of
     * Thread.start.
     */
    public void setResponseHandler(Handler handler) {
        mResponseListenerHandler = handler;
    }

    /**
     * Checks the request, then launches one worker thread for the matching action and returns at
     * once without waiting. Replies therefore come back asynchronously and may arrive in a
     * different order from the requests. A request that fails any lookup, or whose action ID
     * matches no branch, is only logged or ignored, and no reply is sent for it.
     */
    public void doUPnPAction(final CVMessage cvm) {
        Log.i("", "[frostowl] TVIvyManager : doUPnPAction");

        // Final, so the worker threads can capture it. Several branches pass this same request
        // Bundle to the module from another thread, so the caller should not change it after this
        // call returns.
        final Bundle bundle = cvm.getBundle();

        // Captured by every worker and echoed unchanged in the reply. When two action IDs share
        // one branch, the reply still carries whichever ID the caller sent.
        final String actionID = cvm.getActionID();

        // With no action ID there is nothing to dispatch. The request is logged and dropped, and
        // the caller receives no reply at all.
        if (actionID == null) {
            Log.i("", "[frostowl] TVIvyManager : actionID == null");
        } else {
            // The target device is chosen by the string under BUNDLE_STRING_ID in the request
            // bundle. The same bundle later supplies each action's own parameters.
            String id = bundle.getString("BUNDLE_STRING_ID");
            // The device map comes from the DeviceManager singleton on each call, so a device
            // added or removed since the last call is taken into account for this request.
            Map<String, DeviceItem> map = DeviceManager.getInstance()
                    .getTVControllerList();
            // A missing map ends the request with only a log line, and no reply is sent.
            if (map == null) {
                Log.i("", "[frostowl] TVIvyManager : map == null");
            } else {
                final DeviceItem deviceItem = map.get(id);
                // An ID that is not in the map also ends the request silently, so a caller that
                // uses a stale device ID waits for a reply that never comes.
                if (deviceItem == null) {
                    Log.i("", "[frostowl] TVIvyManager : deviceItem == null");
                } else {
                    // The branches below compare the action ID with exact, case-sensitive string
                    // literals and are tried in order. This first branch serves two IDs with one
                    // module call, and the reply echoes whichever of the two arrived.
                    if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_DTV_INFORMATION")
                            || actionID
                                    .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_DTV_INIT_INFO")) {
                        // A new thread per request keeps the device call off the caller's thread.
                        // Nothing limits how many of these threads can run at the same time.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .getDTVInfomation(bundle, deviceItem);
                                // The module's Bundle is forwarded as the reply unchanged. If it
                                // is null, response() replaces it with an empty Bundle.
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTCURRENTURL")) {
                        // The module returns a bare String here, and the worker wraps it in a
                        // fresh Bundle under BUNDLE_STRING_BROWSER_URL. A null return is stored as
                        // a null value under that key instead of being treated as a failure.
                        new Thread(new Runnable() {
                            public void run() {
                                String ret = TVUPnPControlModule.getInstance()
                                        .getCurrentBrowserUrl(deviceItem);
                                // This local named bundle shadows the captured request bundle
                                // inside run(), so every use of bundle below it in this runnable
                                // refers to the new reply Bundle.
                                Bundle bundle = new Bundle();
                                bundle.putString("BUNDLE_STRING_BROWSER_URL",
                                        ret);
                                TVIvyManager.this.response(actionID, bundle);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GETBROWSERMODE")) {
                        // Works the same way as the URL request: the mode String is stored as is
                        // under BUNDLE_STRING_BROWSER_MODE, even when it is null, and a reply is
                        // always sent.
                        new Thread(new Runnable() {
                            public void run() {
                                String ret = TVUPnPControlModule.getInstance()
                                        .getBrowserMode(deviceItem);
                                Bundle bundle = new Bundle();
                                bundle.putString("BUNDLE_STRING_BROWSER_MODE",
                                        ret);
                                TVIvyManager.this.response(actionID, bundle);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_RUN_BROWSER")) {
                        // The URL is read on the caller's thread before the worker starts, so the
                        // value used is the one in the request at call time.
                        final String url = bundle
                                .getString("BUNDLE_STRING_BROWSER_URL");
                        new Thread(new Runnable() {
                            public void run() {
                                String result = TVUPnPControlModule
                                        .getInstance().runBrowser(url,
                                                deviceItem);
                                // The reply carries both the module's result and the requested
                                // URL, so the receiver can match the result to the page it asked
                                // for.
                                Bundle bundle = new Bundle();
                                bundle.putString(
                                        "BUNDLE_STRING_BROWSER_OPEN", result);
                                bundle.putString("BUNDLE_STRING_BROWSER_URL",
                                        url);
                                // A null result sends an empty reply. The Bundle built above is
                                // then discarded, and the URL echo is lost with it.
                                if (result == null) {
                                    TVIvyManager.this
                                            .response(actionID, null);
                                } else {
                                    bundle.putString(
                                            "BUNDLE_STRING_BROWSER_OPEN",
                                            result);
                                    TVIvyManager.this.response(actionID,
                                            bundle);
                                }
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_STOP_BROWSER")) {
                        // Same pattern as the browser-open branch. A null result sends an empty
                        // Bundle, and any other result is stored under BUNDLE_STRING_BROWSER_STOP.
                        new Thread(new Runnable() {
                            public void run() {
                                String result = TVUPnPControlModule
                                        .getInstance().stopBrowser(deviceItem);
                                Bundle bundle = new Bundle();
                                if (result == null) {
                                    TVIvyManager.this
                                            .response(actionID, null);
                                } else {
                                    bundle.putString(
                                            "BUNDLE_STRING_BROWSER_STOP",
                                            result);
                                    TVIvyManager.this.response(actionID,
                                            bundle);
                                }
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GOHOME_BROWSER")) {
                        // From this branch through the zoom branches, a non-null result is stored
                        // under the shared key BUNDLE_STRING_TV_IVY_RESULT. Receivers must use the
                        // echoed action ID to know which command the result belongs to.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = TVUPnPControlModule
                                        .getInstance().goBrwoserHomePage(
                                                deviceItem);

                                Bundle bundle = new Bundle();

                                // A null result is the only case reported as an empty reply. An
                                // empty string still counts as a result and is put into the
                                // Bundle.
                                if (result == null) {
                                    TVIvyManager.this
                                            .response(actionID, null);
                                } else {
                                    bundle.putString(
                                            "BUNDLE_STRING_TV_IVY_RESULT",
                                            result);
                                    TVIvyManager.this.response(actionID,
                                            bundle);
                                }
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_REFRESH")) {
                        // Page refresh uses the same rule: a null result gives an empty reply, and
                        // anything else goes under BUNDLE_STRING_TV_IVY_RESULT.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = TVUPnPControlModule
                                        .getInstance().browserRefreashPage(
                                                deviceItem);

                                Bundle bundle = new Bundle();
                                if (result == null) {
                                    TVIvyManager.this
                                            .response(actionID, null);
                                } else {

                                    bundle.putString(
                                            "BUNDLE_STRING_TV_IVY_RESULT",
                                            result);
                                    TVIvyManager.this.response(actionID,
                                            bundle);
                                }
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_NEXTPAGE")) {
                        // Forward navigation in the browser, with the same shape of reply as the
                        // refresh branch above.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = TVUPnPControlModule
                                        .getInstance()
                                        .goBrowserNextPage(deviceItem);

                                Bundle bundle = new Bundle();
                                if (result == null) {
                                    TVIvyManager.this
                                            .response(actionID, null);
                                } else {
                                    bundle.putString(
                                            "BUNDLE_STRING_TV_IVY_RESULT",
                                            result);
                                    TVIvyManager.this.response(actionID,
                                            bundle);
                                }
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_PREVIOUSPAGE")) {
                        // Backward navigation in the browser, with the same shape of reply as the
                        // forward-navigation branch.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = TVUPnPControlModule
                                        .getInstance()
                                        .goBrowserPreviousPage(deviceItem);

                                Bundle bundle = new Bundle();
                                if (result == null) {
                                    TVIvyManager.this
                                            .response(actionID, null);
                                } else {
                                    bundle.putString(
                                            "BUNDLE_STRING_TV_IVY_RESULT",
                                            result);
                                    TVIvyManager.this.response(actionID,
                                            bundle);
                                }
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_STOPPAGE")) {
                        // Stop-loading request in the browser, replied to exactly like the other
                        // navigation commands.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = TVUPnPControlModule
                                        .getInstance().goBrowserStopPage(
                                                deviceItem);

                                Bundle bundle = new Bundle();
                                if (result == null) {
                                    TVIvyManager.this
                                            .response(actionID, null);
                                } else {
                                    bundle.putString(
                                            "BUNDLE_STRING_TV_IVY_RESULT",
                                            result);
                                    TVIvyManager.this.response(actionID,
                                            bundle);
                                }
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_ZOOMIN")) {
                        // Zoom in. The result goes to the shared result key, and the
                        // empty-reply-on-null rule still holds.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = TVUPnPControlModule
                                        .getInstance()
                                        .browserZoomIn(deviceItem);

                                Bundle bundle = new Bundle();
                                if (result == null) {
                                    TVIvyManager.this
                                            .response(actionID, null);
                                } else {
                                    bundle.putString(
                                            "BUNDLE_STRING_TV_IVY_RESULT",
                                            result);
                                    TVIvyManager.this.response(actionID,
                                            bundle);
                                }
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_ZOOMOUT")) {
                        // Zoom out, handled the same way as zoom in.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = TVUPnPControlModule
                                        .getInstance().browserZoomOut(
                                                deviceItem);

                                Bundle bundle = new Bundle();
                                if (result == null) {
                                    TVIvyManager.this
                                            .response(actionID, null);
                                } else {
                                    bundle.putString(
                                            "BUNDLE_STRING_TV_IVY_RESULT",
                                            result);
                                    TVIvyManager.this.response(actionID,
                                            bundle);
                                }
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_ZOOMDEFAULT")) {
                        // Resets the browser zoom, with the same empty-reply-on-null rule as the
                        // other zoom commands.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = TVUPnPControlModule
                                        .getInstance().browserZoomDefault(
                                                deviceItem);
                                Bundle bundle = new Bundle();
                                if (result == null) {

                                    TVIvyManager.this
                                            .response(actionID, null);
                                } else {
                                    bundle.putString(
                                            "BUNDLE_STRING_TV_IVY_RESULT",
                                            result);
                                    TVIvyManager.this.response(actionID,
                                            bundle);
                                }
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_MODE")) {

                        // The requested input mode is read from the request bundle on the caller's
                        // thread and captured by the worker.
                        final String keycmd = bundle
                                .getString("BUNDLE_STRING_BROWSER_INPUT_MODE");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = null;
                                // Calling equalsIgnoreCase on the literal keeps a null keycmd from
                                // throwing. Case does not matter, so "settabmode" selects the
                                // tab-mode call just as "SetTabMode" does.
                                if ("SetTabMode"
                                        .equalsIgnoreCase(keycmd)) {
                                    result = TVUPnPControlModule.getInstance()
                                            .browserSetTabMode(deviceItem);
                                } else if ("SetPointerMode"
                                        .equalsIgnoreCase(keycmd)) {
                                    result = TVUPnPControlModule.getInstance()
                                            .browserSetPointerMode(deviceItem);
                                }

                                // result stays null when keycmd matches neither mode, for example
                                // "Scroll" or a missing value. No module call is made, and the
                                // caller gets an empty reply.
                                if (result == null) {
                                    TVIvyManager.this
                                            .response(actionID, null);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(
                                            "BUNDLE_STRING_TV_IVY_RESULT",
                                            result);

                                    // The requested mode string is echoed exactly as sent, so the
                                    // receiver learns which mode this result belongs to.
                                    bundle.putString(
                                            "BUNDLE_STRING_BROWSER_INPUT_MODE",
                                            keycmd);

                                    TVIvyManager.this.response(actionID,
                                            bundle);
                                }
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_BROWSER_SCROLLUP")) {
                        // This branch calls getCurrentBrowserUrl and replies with its String under
                        // BUNDLE_STRING_BROWSER_URL, the same way as the current-URL request. It
                        // always sends a Bundle, even when the returned String is null.
                        new Thread(new Runnable() {
                            public void run() {
                                String ret = TVUPnPControlModule.getInstance()
                                        .getCurrentBrowserUrl(deviceItem);
                                Bundle b = new Bundle();
                                b.putString("BUNDLE_STRING_BROWSER_URL", ret);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_BROWSER_SCROLLDOWN")) {
                        // Uses the same call and the same reply shape as the scroll-up branch
                        // directly above.
                        new Thread(new Runnable() {
                            public void run() {
                                String ret = TVUPnPControlModule.getInstance()
                                        .getCurrentBrowserUrl(deviceItem);
                                Bundle b = new Bundle();
                                b.putString("BUNDLE_STRING_BROWSER_URL", ret);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_SET_MAIN_TV_SOURCE")) {
                        // From here on, every branch passes the request Bundle and the device to a
                        // module call that returns a Bundle. That Bundle is forwarded as the
                        // reply, and null becomes an empty Bundle in response().
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .setMainTVSource(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CURRENT_EXTERNAL_SOURCE")) {
                        // Request-bundle pass-through for the external source query. The
                        // parameters and the reply keys are defined by the module, not here.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .getCurrentExternalSource(bundle,
                                                deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_SOURCE_LIST")
                            || actionID
                                    .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_PRE_SOURCELIST")) {
                        // Two action IDs share one getSourceList call, and the reply echoes the ID
                        // that was requested.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .getSourceList(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_ALL_PROGRAM_INFORMATION_URL")
                            || actionID
                                    .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_PRE_PROGRAMINFORMATION")) {
                        // Two IDs map to GetAllProgramInformationURL, and the reply echoes the ID
                        // that was requested.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .GetAllProgramInformationURL(bundle,
                                                deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CURRENT_PROGRAM_INFORMATION_URL")
                            || actionID
                                    .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_PRE_CURRENT_PROGRAMINFORMATION")) {
                        // Two IDs map to GetCurrentProgramInformationURL, and the reply echoes the
                        // ID that was requested.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .GetCurrentProgramInformationURL(
                                                bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_DETAIL_PROGRAM_INFORMATION")
                            || actionID
                                    .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_PRE_DETAILED_PROGRAMINFORMATION")) {
                        // Two IDs map to GetDetailedProgramInformation, and the reply echoes the
                        // ID that was requested.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .GetDetailedProgramInformation(bundle,
                                                deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CURRENT_MAIN_TV_CHANNEL")) {
                        // Channel query that passes the request Bundle straight through to
                        // getCurrentMainTVChannel.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .getCurrentMainTVChannel(bundle,
                                                deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_SET_MAIN_TV_CHANNEL")) {
                        // Channel change. Any parameters the change needs come from the request
                        // Bundle captured when doUPnPAction was called.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .setMainTVChannel(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    }

                    else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_SET_MAIN_TV_CHANNEL_PIN")) {
                        // A separate action from the plain channel change, routed to
                        // setMainTVChannelPIN with the same request Bundle.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .setMainTVChannelPIN(bundle,
                                                deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    }

                    else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_DETAIL_CHANNEL_INFORMATION")) {
                        // Channel detail query, passed through with the request Bundle to
                        // getDetailChannelInformation.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .getDetailChannelInformation(bundle,
                                                deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CHANNELLIST_URL")
                            || actionID
                                    .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_PRE_CHANNELLIST")) {
                        // Two IDs map to getChannelListURL, and the reply echoes the ID that was
                        // requested.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .getChannelListURL(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_DELETE_CHANNELLIST_PIN")) {
                        // Handled separately from the plain delete below, through
                        // deleteChannelListPIN.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .deleteChannelListPIN(bundle,
                                                deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_DELETE_CHANNELLIST")) {
                        // Channel list deletion through deleteChannelList, with the request Bundle
                        // passed through.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .deleteChannelList(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_SCHEDULELIST_URL")) {
                        // Schedule list query, with the same pass-through pattern as the other
                        // branches.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .getScheduleListURL(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_ADD_SCHEDULE")) {
                        // The schedule add, change and delete branches each pass the whole request
                        // Bundle to their own module call.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .addSchedule(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_CHANGE_SCHEDULE")) {
                        // Changes a schedule entry through changeSchedule, using the parameters in
                        // the request Bundle.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .changeSchedule(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_DELETE_SCHEDULE")) {
                        // Deletes a schedule entry through deleteSchedule, using the parameters in
                        // the request Bundle.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .deleteSchedule(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_SET_ANTENNA_MODE")) {
                        // Antenna mode setting, with the value taken by the module from the
                        // request Bundle.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .setAntennaMode(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_AV_OFF_STATUS")) {
                        // Status query through getAVOffStatus. Its companion setter is the next
                        // branch.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .getAVOffStatus(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_SET_AV_OFF")) {
                        // Setter through setAVOff, with its parameters read by the module from the
                        // request Bundle.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .setAVOff(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_BANNERINFORMATION")) {
                        // Banner query through getBannerInformation, forwarded the same way as the
                        // other Bundle-returning calls.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .getBannerInformation(bundle,
                                                deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_START_CLONE_VIEW")) {
                        // The view branches (start clone, start external source, start second TV,
                        // stop) each make one module call with the request Bundle.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .startCloneView(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_START_EXT_SOURCE_VIEW")) {
                        // Starts the external source view through startExtSourceView.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .startExtSourceView(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_START_SECOND_TV_VIEW")) {
                        // Starts the second TV view through startSecondTVView.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .startSecondTVView(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_STOP_VIEW")) {
                        // Stops the view through stopView, with its parameters taken from the
                        // request Bundle.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .stopView(bundle, deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    } else if (actionID
                            .equals("com.sec.android.allshare.action.ACTION_CONTROL_TV_SYNC_REMOTE_CONTROL_PANNEL")) {
                        // This is the last branch. An action ID that matches none of the branches
                        // starts no thread and gets no reply, not even an empty one.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                Bundle b = TVUPnPControlModule.getInstance()
                                        .syncRemoteControlPannel(bundle,
                                                deviceItem);
                                TVIvyManager.this.response(actionID, b);
                            }
                        }).start();
                    }
                }
            }
        }
    }

    /**
     * Builds one reply CVMessage and delivers it to the local Handler and to the reply Messenger,
     * each if set. It runs on the worker thread that finished the request, not on the thread that
     * called doUPnPAction.
     */
    private void response(String pActionID, Bundle pData) {
        final CVMessage cvm = new CVMessage();
        // Echoing the request's action ID is what lets receivers tell replies apart, since every
        // reply carries the same what-code.
        cvm.setActionID(pActionID);
        // The same message type is set on every reply built here.
        cvm.setMsgType(3);
        // Replacing null means receivers always get a non-null Bundle. A module failure therefore
        // shows up as an empty Bundle rather than a missing one.
        if (pData == null) {
            pData = new Bundle();
        }
        cvm.setBundle(pData);

        // Local delivery. obtainMessage ties the Message to this Handler, so sendMessage queues it
        // on that Handler's own thread.
        if (mResponseListenerHandler != null) {
            Message msg = mResponseListenerHandler.obtainMessage();
            msg.what = UPNPACTION_RESPONSE;
            msg.obj = cvm;
            mResponseListenerHandler.sendMessage(msg);
        }
        // Logs the reply through CVMessage's toString before the Messenger path.
        Log.d("SER", "CVM==>1:" + cvm);
        // A second, separate Message is needed. The first one now belongs to the Handler's queue,
        // and an Android Message must not be queued twice. Both Messages share the same CVMessage
        // object.
        Message aMsg = Message.obtain();
        aMsg.what = UPNPACTION_RESPONSE;
        aMsg.obj = cvm;
        // Messenger.send throws RemoteException when the target Handler is gone. It is caught here
        // so the worker thread still finishes normally, and the local Handler delivery above has
        // already happened.
        try {
            if (mReplyMessenger != null) {
                mReplyMessenger.send(aMsg);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
