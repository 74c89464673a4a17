/*
 * Sends UPnP control actions to a TV device and hands the device's output arguments back to
 * callers, either as one String or packed into an Android Bundle. Each public method other than
 * getInstance follows the same path. It resolves the stack Device for a DeviceItem through the
 * DeviceManager singleton, fetches a named Action, sets any input arguments, posts it with
 * postControlAction, and reads named output arguments such as Result from that same Action.
 * Browser commands go through the two private actionCommand overloads, while the Bundle-based
 * methods repeat the lookup and post inline, and doGeneralUPnPAction lets the caller name the
 * action and up to six inputs and outputs. The one shared instance keeps the last resolved device
 * in mDevice, which every command call overwrites before using it.
 */
package com.sec.android.allsharecontrol.tv;

import android.os.Bundle;

import com.sec.android.allshare.stack.upnp.upnp.Action;
import com.sec.android.allshare.stack.upnp.upnp.Argument;
import com.sec.android.allshare.stack.upnp.upnp.Device;
import com.sec.android.allshare.stack.upnp.upnp.UPnPStatus;
import com.sec.android.allshare.stack.util.DLog;
import com.sec.android.allsharecontrol.framework.DeviceItem;
import com.sec.android.allsharecontrol.framework.DeviceManager;

/**
 * Besides the eagerly built instance, the only state is mDevice. The constructor is
 * package-private rather than private, so code in this package can still build extra instances,
 * each with its own mDevice.
 */
public class TVUPnPControlModule {
    /**
     * Tag passed to every DLog call in this class. It is a non-final static, so assigning it
     * anywhere would change the tag of all later log lines from every method.
     */
    private static String TAG = "ControlManager";

    /**
     * Built during class initialization, so getInstance never returns null and creating it needs
     * no locking.
     */
    private static TVUPnPControlModule mInstance = new TVUPnPControlModule();

    /**
     * Device resolved by the most recent command call. Every entry point assigns it from
     * DeviceManager before calling getAction on it, so no method depends on a value left behind by
     * an earlier call.
     */
    Device mDevice;

    /**
     * Empty on purpose: the instance gets a device only when a command method runs and looks one
     * up.
     */
    TVUPnPControlModule() {
    
    }

    /**
     * Returns the instance created at class load. All callers share it and therefore share its
     * mDevice field.
     */
    public static TVUPnPControlModule getInstance() {
        return mInstance;
    }

    /**
     * Posts SendBrowserCommand with its BrowserCommand input set to GoHomepage. It returns the
     * action's Result value, or null when the item, the device or the action is missing. The other
     * SendBrowserCommand methods below differ only in the command string.
     */
    public String goBrwoserHomePage(DeviceItem deviceItem) {
        return actionCommand("SendBrowserCommand", "BrowserCommand",
                "GoHomepage", deviceItem);
    }

    /**
     * Sends GoForward through the one-input overload. Adding another browser command means adding
     * one more method of this shape with a new value string; the action and input names stay
     * fixed.
     */
    public String goBrowserNextPage(DeviceItem deviceItem) {
        return actionCommand("SendBrowserCommand", "BrowserCommand",
                "GoForward", deviceItem);
    }

    /**
     * Sends GoBack. Because the one-input overload returns null on every early failure, a null
     * here can mean a missing item, device or action, or a post that produced no Result argument.
     */
    public String goBrowserPreviousPage(DeviceItem deviceItem) {
        return actionCommand("SendBrowserCommand", "BrowserCommand",
                "GoBack", deviceItem);
    }

    /**
     * Sends Stop as a SendBrowserCommand value. stopBrowser instead posts the separate StopBrowser
     * action with no input.
     */
    public String goBrowserStopPage(DeviceItem deviceItem) {
        return actionCommand("SendBrowserCommand", "BrowserCommand",
                "Stop", deviceItem);
    }

    /**
     * Sends Refresh. The returned string is the device's Result value, passed through unparsed.
     */
    public String browserRefreashPage(DeviceItem deviceItem) {
        return actionCommand("SendBrowserCommand", "BrowserCommand",
                "Refresh", deviceItem);
    }

    /**
     * Sends SetZoomIn. Each call is one independent post, so zooming in twice takes two calls and
     * each call looks up the device again.
     */
    public String browserZoomIn(DeviceItem deviceItem) {
        return actionCommand("SendBrowserCommand", "BrowserCommand",
                "SetZoomIn", deviceItem);
    }

    /**
     * Sends SetZoomOut, the counterpart of browserZoomIn, through the same action and input name.
     */
    public String browserZoomOut(DeviceItem deviceItem) {
        return actionCommand("SendBrowserCommand", "BrowserCommand",
                "SetZoomOut", deviceItem);
    }

    /**
     * Sends SetZoomDefault. The command strings are passed exactly as written, and matching them
     * is left to the device.
     */
    public String browserZoomDefault(DeviceItem deviceItem) {
        return actionCommand("SendBrowserCommand", "BrowserCommand",
                "SetZoomDefault", deviceItem);
    }

    /**
     * Sends SetTabMode. getBrowserMode reads back the mode through the separate
     * GetCurrentBrowserMode action.
     */
    public String browserSetTabMode(DeviceItem deviceItem) {
        return actionCommand("SendBrowserCommand", "BrowserCommand",
                "SetTabMode", deviceItem);
    }

    /**
     * Sends SetPointerMode, the other mode command besides SetTabMode. The result string comes
     * from Result as in the other browser methods.
     */
    public String browserSetPointerMode(DeviceItem deviceItem) {
        return actionCommand("SendBrowserCommand", "BrowserCommand",
                "SetPointerMode", deviceItem);
    }

    /**
     * Uses the no-input overload. Unlike the SendBrowserCommand methods, it can return the marker
     * strings "device null" or "fail" as well as null or the Result value, so callers should
     * handle all four outcomes.
     */
    public String stopBrowser(DeviceItem deviceItem) {
        String result = actionCommand("StopBrowser", deviceItem);
        return result;
    }

    /**
     * Passes url unchanged as the BrowserURL input of RunBrowser, with no check on its form. A
     * null deviceItem returns null before url is used.
     */
    public String runBrowser(String url, DeviceItem deviceItem) {
        String result = actionCommand("RunBrowser", "BrowserURL", url,
                deviceItem);
        return result;
    }

    /**
     * Returns the BrowserURL output rather than Result. The no-input overload swaps to that
     * argument by matching the action name, but only when a Result argument exists on the action.
     */
    public String getCurrentBrowserUrl(DeviceItem deviceItem) {
        String result = actionCommand("GetCurrentBrowserURL", deviceItem);
        return result;
    }

    /**
     * Returns the BrowserMode output, chosen in the no-input overload by the GetCurrentBrowserMode
     * name. The same Result-first rule as getCurrentBrowserUrl applies.
     */
    public String getBrowserMode(DeviceItem deviceItem) {
        String result = actionCommand("GetCurrentBrowserMode", deviceItem);
        return result;
    }

    /**
     * Shared path for commands that take one string input. Every failure before the post yields
     * null, so the return value alone can't tell a missing device from a missing action; only the
     * log line differs. Example: ("RunBrowser", "BrowserURL", url, item) resolves the device, sets
     * BrowserURL to url, posts, and returns the Result argument's value.
     */
    private String actionCommand(String actionParamCommand, String paramName, String paramValue,
            DeviceItem deviceItem) {
        // Stays null unless a Result argument is found after the post.
        String retstr = null;
        UPnPStatus upnpState;

        // Checked before DeviceManager is asked, so a null item never reaches the device lookup.
        if (deviceItem == null) {
            DLog.d_service(TAG, "actionCommanddevice null");
            return retstr;
        }

        // Overwrites the shared field. When the manager has no device for this item, the null
        // branch just below returns null.
        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "actionCommand Device null");
            return retstr;
        }

        // A null action ends the call with null and a log line. In that case no argument is set
        // and nothing is posted.
        Action action = mDevice.getAction(actionParamCommand);
        if (action == null) {
            DLog.d_service(TAG, "actionCommand action null");
            return retstr;
        }

        // Set before postControlAction, which is the call that sends the action, so the value is
        // part of the posted request.
        action.setArgumentValue(paramName, paramValue);

        // A false return leads only to reading the control status. The method then falls through
        // and still looks for Result, so a failed post returns whatever that argument holds,
        // possibly null.
        if (!action.postControlAction()) {
            upnpState = action.getControlStatus();
            upnpState.getCode();

        }

        // Read from the same Action object after the post. When the action has no Result argument,
        // the method returns null.
        Argument arg = action.getArgument("Result");
        if (arg != null)
            retstr = arg.getValue();

        return retstr;
    }

    /**
     * No-input variant, used by stopBrowser, getCurrentBrowserUrl and getBrowserMode. Its failure
     * returns differ from the one-input overload: null for a null item, the string "device null"
     * when the device lookup fails, and "fail" with no log line when the action is missing.
     * Callers that test only for null must also handle these two strings.
     */
    private String actionCommand(String actionParamCommand, DeviceItem deviceItem) {
        String retstr = null;
        UPnPStatus upnpState;

        if (deviceItem == null) {
            DLog.d_service(TAG, "actionCommand device null");
            return retstr;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "actionCommand Device null");
            // Returns a marker string instead of null. This is where the two overloads part ways
            // on a missing device.
            return "device null";
        }

        Action action = mDevice.getAction(actionParamCommand);
        if (action == null) {
            // Marker for a missing action. No log line is written on this path, unlike every other
            // early return in this class.
            return "fail";
        }

        // As in the other overload, a failed post doesn't stop the method from reading output
        // arguments.
        if (!action.postControlAction()) {
            upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        // Result gates the whole output step. If the action has no Result argument, the method
        // returns null even for the two getter actions handled below.
        Argument arg = action.getArgument("Result");
        if (arg != null) {
            // For GetCurrentBrowserURL the value comes from BrowserURL instead of Result, and the
            // name check ignores case. Example: with both Result and BrowserURL present, the
            // BrowserURL value is returned and Result's value is dropped.
            if (actionParamCommand.equalsIgnoreCase("GetCurrentBrowserURL"))
                arg = action.getArgument("BrowserURL");
            // Likewise BrowserMode replaces Result for GetCurrentBrowserMode. For any other action
            // name, such as StopBrowser, neither branch runs and Result's value is returned.
            if (actionParamCommand.equalsIgnoreCase("GetCurrentBrowserMode"))
                arg = action.getArgument("BrowserMode");
            // Needed because the swapped-in argument may be missing even when Result exists; the
            // method then returns null.
            if (arg != null)
                retstr = arg.getValue();
        }
        return retstr;
    }

    /**
     * Posts an action named by the caller, with up to six typed inputs and six named outputs taken
     * from commandBundle. It returns null for a null item, an unknown device, a null bundle or a
     * missing action. Otherwise it returns a new Bundle holding the action name, the six echoed
     * RESULT_n_NAME entries, Result under BUNDLE_STRING_TV_IVY_RESULT, and each found output under
     * its own name.
     */
    public Bundle doGeneralUPnPAction(Bundle commandBundle, DeviceItem deviceItem) {
        // Stays null on every early return and is created only after the post, so a non-null
        // return means the action was posted.
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "doGeneralUPnPAction : input device is null");
            return resultBundle;
        }

        // Here the device lookup runs before the bundle check. The methods from deleteChannelList
        // on check the bundle first.
        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getDTVInfomation : mDevice is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "doGeneralUPnPAction : inBundle is null");
            return resultBundle;
        }

        // Bundle.getString gives null for a missing key, and that null is what getAction receives
        // below.
        String strCustomAction = commandBundle.getString("BUNDLE_STRING_GENERAL_UPNP_ACTION");
        DLog.d_service(TAG, "doGeneralUPnPAction : Custom Action is " + strCustomAction);

        // The caller's string must name an action the device exposes. Otherwise this branch
        // returns null before any input key is read.
        Action action = mDevice.getAction(strCustomAction);
        if (action == null) {
            DLog.d_service(TAG, "doGeneralUPnPAction : action is null");
            return resultBundle;
        }

        // Input
        String strInputName_1 = commandBundle.getString("BUNDLE_STRING_INPUT_1_NAME");
        String strInputName_2 = commandBundle.getString("BUNDLE_STRING_INPUT_2_NAME");
        String strInputName_3 = commandBundle.getString("BUNDLE_STRING_INPUT_3_NAME");
        String strInputName_4 = commandBundle.getString("BUNDLE_STRING_INPUT_4_NAME");
        String strInputName_5 = commandBundle.getString("BUNDLE_STRING_INPUT_5_NAME");
        String strInputName_6 = commandBundle.getString("BUNDLE_STRING_INPUT_6_NAME");

        // The type strings acted on below are "int" and "string", compared ignoring case. Any
        // other type, such as "boolean", makes that slot be skipped with no log line.
        String strInputDataType_1 = commandBundle.getString("BUNDLE_STRING_INPUT_1_TYPE");
        String strInputDataType_2 = commandBundle.getString("BUNDLE_STRING_INPUT_2_TYPE");
        String strInputDataType_3 = commandBundle.getString("BUNDLE_STRING_INPUT_3_TYPE");
        String strInputDataType_4 = commandBundle.getString("BUNDLE_STRING_INPUT_4_TYPE");
        String strInputDataType_5 = commandBundle.getString("BUNDLE_STRING_INPUT_5_TYPE");
        String strInputDataType_6 = commandBundle.getString("BUNDLE_STRING_INPUT_6_TYPE");

        // Values arrive as strings even for int inputs. They are converted only when the argument
        // is set.
        String strInputValue_1 = commandBundle.getString("BUNDLE_STRING_INPUT_1_VALUE");
        String strInputValue_2 = commandBundle.getString("BUNDLE_STRING_INPUT_2_VALUE");
        String strInputValue_3 = commandBundle.getString("BUNDLE_STRING_INPUT_3_VALUE");
        String strInputValue_4 = commandBundle.getString("BUNDLE_STRING_INPUT_4_VALUE");
        String strInputValue_5 = commandBundle.getString("BUNDLE_STRING_INPUT_5_VALUE");
        String strInputValue_6 = commandBundle.getString("BUNDLE_STRING_INPUT_6_VALUE");

        // A slot is used only when its name, type and value are all non-null and non-empty. An
        // empty string value is therefore never sent, and a slot with any part missing is skipped
        // without affecting the others. Example: NAME_1 "Channel", TYPE_1 "String", VALUE_1 "7-1"
        // sets Channel to "7-1".
        if ((strInputName_1 != null && (strInputName_1.length() > 0))
                && ((strInputDataType_1 != null && (strInputDataType_1.length() > 0)))
                && ((strInputValue_1 != null && (strInputValue_1.length() > 0)))) {
            // Integer.parseInt throws NumberFormatException for text like "ten" or a value past
            // int range such as "3000000000". It isn't caught here, so the exception leaves this
            // method before the post and no Bundle is returned.
            if (strInputDataType_1.equalsIgnoreCase("int")) {
                action.setArgumentValue(strInputName_1, Integer.parseInt(strInputValue_1));
            } else if (strInputDataType_1.equalsIgnoreCase("string")) {
                action.setArgumentValue(strInputName_1, strInputValue_1);
            }
        }
        // Slots 2 to 6 follow slot 1's rules. They are independent, so slot 3 is used even when
        // slot 2 is empty, and inputs are set in slot order.
        if ((strInputName_2 != null && (strInputName_2.length() > 0))
                && ((strInputDataType_2 != null && (strInputDataType_2.length() > 0)))
                && ((strInputValue_2 != null && (strInputValue_2.length() > 0)))) {
            if (strInputDataType_2.equalsIgnoreCase("int")) {
                action.setArgumentValue(strInputName_2, Integer.parseInt(strInputValue_2));
            } else if (strInputDataType_2.equalsIgnoreCase("string")) {
                action.setArgumentValue(strInputName_2, strInputValue_2);
            }
        }
        // Slot 3. A value of "0012" with type int is sent as 12, because parseInt drops the
        // leading zeros.
        if ((strInputName_3 != null && (strInputName_3.length() > 0))
                && ((strInputDataType_3 != null && (strInputDataType_3.length() > 0)))
                && ((strInputValue_3 != null && (strInputValue_3.length() > 0)))) {
            if (strInputDataType_3.equalsIgnoreCase("int")) {
                action.setArgumentValue(strInputName_3, Integer.parseInt(strInputValue_3));
            } else if (strInputDataType_3.equalsIgnoreCase("string")) {
                action.setArgumentValue(strInputName_3, strInputValue_3);
            }
        }
        // If two slots name the same argument, both set calls run in slot order, and the later
        // slot's value is the last one set for that name.
        if ((strInputName_4 != null && (strInputName_4.length() > 0))
                && ((strInputDataType_4 != null && (strInputDataType_4.length() > 0)))
                && ((strInputValue_4 != null && (strInputValue_4.length() > 0)))) {
            if (strInputDataType_4.equalsIgnoreCase("int")) {
                action.setArgumentValue(strInputName_4, Integer.parseInt(strInputValue_4));
            } else if (strInputDataType_4.equalsIgnoreCase("string")) {
                action.setArgumentValue(strInputName_4, strInputValue_4);
            }
        }
        // Slot 5. Signs are accepted for int inputs: "-3" parses to -3.
        if ((strInputName_5 != null && (strInputName_5.length() > 0))
                && ((strInputDataType_5 != null && (strInputDataType_5.length() > 0)))
                && ((strInputValue_5 != null && (strInputValue_5.length() > 0)))) {
            if (strInputDataType_5.equalsIgnoreCase("int")) {
                action.setArgumentValue(strInputName_5, Integer.parseInt(strInputValue_5));
            } else if (strInputDataType_5.equalsIgnoreCase("string")) {
                action.setArgumentValue(strInputName_5, strInputValue_5);
            }
        }
        // Slot 6 is the last one read. Any INPUT_7 keys in the bundle are never looked at.
        if ((strInputName_6 != null && (strInputName_6.length() > 0))
                && ((strInputDataType_6 != null && (strInputDataType_6.length() > 0)))
                && ((strInputValue_6 != null && (strInputValue_6.length() > 0)))) {
            if (strInputDataType_6.equalsIgnoreCase("int")) {
                action.setArgumentValue(strInputName_6, Integer.parseInt(strInputValue_6));
            } else if (strInputDataType_6.equalsIgnoreCase("string")) {
                action.setArgumentValue(strInputName_6, strInputValue_6);
            }
        }

        // Outputs are collected after this whatever the post's outcome, so a failed post still
        // returns a non-null Bundle.
        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        // From here on the method returns this Bundle on every path.
        resultBundle = new Bundle();
        // Echoes the requested action name so the caller can match the reply to its request.
        resultBundle.putString("BUNDLE_STRING_GENERAL_UPNP_ACTION", strCustomAction);

        // Output
        String strArgumentName_1 = commandBundle.getString("BUNDLE_STRING_RESULT_1_NAME");
        String strArgumentName_2 = commandBundle.getString("BUNDLE_STRING_RESULT_2_NAME");
        String strArgumentName_3 = commandBundle.getString("BUNDLE_STRING_RESULT_3_NAME");
        String strArgumentName_4 = commandBundle.getString("BUNDLE_STRING_RESULT_4_NAME");
        String strArgumentName_5 = commandBundle.getString("BUNDLE_STRING_RESULT_5_NAME");
        String strArgumentName_6 = commandBundle.getString("BUNDLE_STRING_RESULT_6_NAME");

        // The six requested output names are copied back under the same keys. Names not supplied
        // are stored as null entries, which Bundle allows.
        resultBundle.putString("BUNDLE_STRING_RESULT_1_NAME", strArgumentName_1);
        resultBundle.putString("BUNDLE_STRING_RESULT_2_NAME", strArgumentName_2);
        resultBundle.putString("BUNDLE_STRING_RESULT_3_NAME", strArgumentName_3);
        resultBundle.putString("BUNDLE_STRING_RESULT_4_NAME", strArgumentName_4);
        resultBundle.putString("BUNDLE_STRING_RESULT_5_NAME", strArgumentName_5);
        resultBundle.putString("BUNDLE_STRING_RESULT_6_NAME", strArgumentName_6);

        // Result is copied whether or not the caller listed it. If the caller also lists "Result"
        // as an output name, its value is stored a second time under the key "Result".
        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "doGeneralUPnPAction result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }
        // Each non-empty output name is looked up on the posted action, and its value is stored
        // with that name as the key. Example: RESULT_1_NAME "CurrentVolume" with the device
        // returning "15" adds CurrentVolume=15. A name the action lacks adds nothing beyond the
        // echoed name entry.
        if (strArgumentName_1 != null && (strArgumentName_1.length() > 0)) {
            upnpArgument = action.getArgument(strArgumentName_1);
            if (upnpArgument != null) {
                String result = upnpArgument.getValue();
                DLog.d_service(TAG, "[ControlManager] doGeneralUPnPAction strArgumentName_1 : "
                        + strArgumentName_1 + " : " + result);
                resultBundle.putString(strArgumentName_1, result);
            }
        }
        // Slot 2 output. Slots are independent, so a blank slot 1 doesn't stop slot 2 from being
        // read.
        if (strArgumentName_2 != null && (strArgumentName_2.length() > 0)) {
            upnpArgument = action.getArgument(strArgumentName_2);
            if (upnpArgument != null) {
                String result = upnpArgument.getValue();
                DLog.d_service(TAG, "[ControlManager] doGeneralUPnPAction strArgumentName_2 : "
                        + strArgumentName_2 + " : " + result);
                resultBundle.putString(strArgumentName_2, result);
            }
        }
        // An output name equal to one of the fixed keys, such as BUNDLE_STRING_RESULT_1_NAME,
        // would overwrite that echoed entry, since both are putString calls on the same Bundle.
        if (strArgumentName_3 != null && (strArgumentName_3.length() > 0)) {
            upnpArgument = action.getArgument(strArgumentName_3);
            if (upnpArgument != null) {
                String result = upnpArgument.getValue();
                DLog.d_service(TAG, "[ControlManager] doGeneralUPnPAction strArgumentName_3 : "
                        + strArgumentName_3 + " : " + result);
                resultBundle.putString(strArgumentName_3, result);
            }
        }
        // Slot 4 output. If two slots name the same argument, both write the same key with the
        // same value.
        if (strArgumentName_4 != null && (strArgumentName_4.length() > 0)) {
            upnpArgument = action.getArgument(strArgumentName_4);
            if (upnpArgument != null) {
                String result = upnpArgument.getValue();
                DLog.d_service(TAG, "[ControlManager] doGeneralUPnPAction strArgumentName_4 : "
                        + strArgumentName_4 + " : " + result);
                resultBundle.putString(strArgumentName_4, result);
            }
        }
        // Slot 5 output. All output values are copied as strings, whatever type the device
        // declares.
        if (strArgumentName_5 != null && (strArgumentName_5.length() > 0)) {
            upnpArgument = action.getArgument(strArgumentName_5);
            if (upnpArgument != null) {
                String result = upnpArgument.getValue();
                DLog.d_service(TAG, "[ControlManager] doGeneralUPnPAction strArgumentName_5 : "
                        + strArgumentName_5 + " : " + result);
                resultBundle.putString(strArgumentName_5, result);
            }
        }
        // Slot 6 output, the last one. Output names beyond six are not read.
        if (strArgumentName_6 != null && (strArgumentName_6.length() > 0)) {
            upnpArgument = action.getArgument(strArgumentName_6);
            if (upnpArgument != null) {
                String result = upnpArgument.getValue();
                DLog.d_service(TAG, "[ControlManager] doGeneralUPnPAction strArgumentName_6 : "
                        + strArgumentName_6 + " : " + result);
                resultBundle.putString(strArgumentName_6, result);
            }
        }

        return resultBundle;
    }

    /**
     * Posts GetDTVInformation with no inputs and returns Result plus the DTVInformation output. A
     * null commandBundle still returns null, checked after the device lookup as in
     * doGeneralUPnPAction.
     */
    public Bundle getDTVInfomation(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getDTVInfomation : input device is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getDTVInfomation : mDevice is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getDTVInfomation : inBundle is null");
            return resultBundle;
        }

        // The action name is fixed here, unlike doGeneralUPnPAction. A device without
        // GetDTVInformation returns null.
        Action action = mDevice.getAction("GetDTVInformation");
        if (action == null) {
            DLog.d_service(TAG, "getDTVInfomation : action is null");
            return resultBundle;
        }

        // A failed post still continues, so the Bundle below is created even when the device
        // reported an error.
        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        // A missing output argument just leaves its key out of the Bundle, and getString on that
        // key then gives null.
        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getDTVInfomation result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        // Read from the same posted action as Result, so both values come from one request.
        upnpArgument = action.getArgument("DTVInformation");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getDTVInfomation result : " + result);
            resultBundle.putString("BUNDLE_STRING_DTV_INFORMATION", result);
        }
        return resultBundle;
    }

    /**
     * Posts DeleteChannelList with AntennaMode and ChannelList inputs and returns a Bundle holding
     * only Result. The bundle is checked before the device lookup, so a null bundle leaves mDevice
     * unchanged.
     */
    public Bundle deleteChannelList(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "deleteChannelList : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "deleteChannelList : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "deleteChannelList : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("DeleteChannelList");
        if (action == null) {
            DLog.d_service(TAG, "deleteChannelList : action is null");
            return resultBundle;
        }

        // Bundle.getInt returns 0 when the key is absent or holds another type. A missing mode is
        // therefore sent as 0 rather than rejected.
        int iAntennaMode = commandBundle.getInt("BUNDLE_INT_TV_ANTENNA_MODE");
        // A missing channel list reaches setArgumentValue as null; this method doesn't check it.
        String strChannelList = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL_LIST");

        // The int and String calls pick different setArgumentValue overloads by the static type of
        // the value.
        action.setArgumentValue("AntennaMode", iAntennaMode);
        action.setArgumentValue("ChannelList", strChannelList);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        // Created only after the post. A null return means an early failure, and a non-null Bundle
        // means the action was posted, whether or not it succeeded.
        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "deleteChannelList result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        return resultBundle;
    }

    /**
     * Same as deleteChannelList plus a PIN input. The PIN is read from
     * BUNDLE_STRING_TV_CHANNEL_LIST_PIN, not the BUNDLE_STRING_TV_PIN key that setMainTVChannelPIN
     * reads, so each method needs its own key.
     */
    public Bundle deleteChannelListPIN(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "deleteChannelListPIN : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "deleteChannelListPIN : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "deleteChannelListPIN : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("DeleteChannelListPIN");
        if (action == null) {
            DLog.d_service(TAG, "deleteChannelListPIN : action is null");
            return resultBundle;
        }

        int iAntennaMode = commandBundle.getInt("BUNDLE_INT_TV_ANTENNA_MODE");
        String strChannelList = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL_LIST");
        String strPIN = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL_LIST_PIN");

        action.setArgumentValue("AntennaMode", iAntennaMode);
        action.setArgumentValue("ChannelList", strChannelList);
        // The PIN is sent as the string the caller put in the bundle. This class doesn't store it,
        // and only the Result value is logged.
        action.setArgumentValue("PIN", strPIN);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "deleteChannelListPIN result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        return resultBundle;
    }

    /**
     * Posts SetMainTVSource with ID and UIID as ints and Source as a string, and returns a Bundle
     * with Result only.
     */
    public Bundle setMainTVSource(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "setMainTVSource : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "setMainTVSource : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "setMainTVSource : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("SetMainTVSource");
        if (action == null) {
            DLog.d_service(TAG, "setMainTVSource : action is null");
            return resultBundle;
        }

        // Both ids default to 0 when their keys are absent, so a caller that forgets one sends 0
        // without any error here.
        int id = commandBundle.getInt("BUNDLE_INT_TV_ID");
        int uiid = commandBundle.getInt("BUNDLE_INT_TV_UIID");
        // This is the same BUNDLE_STRING_TV_SOURCE key that startExtSourceView reads.
        String strSource = commandBundle.getString("BUNDLE_STRING_TV_SOURCE");

        action.setArgumentValue("ID", id);
        action.setArgumentValue("UIID", uiid);
        action.setArgumentValue("Source", strSource);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "setMainTVSource result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetCurrentExternalSource with no inputs and returns up to three entries: Result,
     * CurrentExternalSource and ID.
     */
    public Bundle getCurrentExternalSource(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getCurrentExternalSource : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getCurrentExternalSource : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getCurrentExternalSource : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetCurrentExternalSource");
        if (action == null) {
            DLog.d_service(TAG, "getCurrentExternalSource : action is null");
            return resultBundle;
        }

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getCurrentExternalSource result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        // The source is stored as the raw string value from the device, unparsed.
        upnpArgument = action.getArgument("CurrentExternalSource");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getCurrentExternalSource result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_CURRENT_EXTERNAL_SOURCE", result);
        }

        // ID is stored with putString under BUNDLE_INT_TV_ID, so callers must read it with
        // getString; getInt on that entry returns 0. Example: passing this Bundle straight to
        // setMainTVSource would send ID 0, because that method reads the key with getInt.
        upnpArgument = action.getArgument("ID");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getCurrentExternalSource result : " + result);
            resultBundle.putString("BUNDLE_INT_TV_ID", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetSourceList with no inputs and returns Result and SourceList. The list is the single
     * string value the device sent, not split or parsed here.
     */
    public Bundle getSourceList(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getSourceList : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getSourceList : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getSourceList : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetSourceList");
        if (action == null) {
            DLog.d_service(TAG, "getSourceList : action is null");
            return resultBundle;
        }

        // The post runs on the calling thread, and this method returns only after it completes and
        // its outputs are read.
        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getSourceList result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("SourceList");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getSourceList result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_SOURCELIST", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetAllProgramInformationURL for the channel in BUNDLE_STRING_TV_CHANNEL and the given
     * antenna mode. Its action, inputs and output keys match getAllProgramInformationURL further
     * down, so both give the same Bundle for the same input.
     */
    public Bundle GetAllProgramInformationURL(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "GetAllProgramInformationURL : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "GetAllProgramInformationURL : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "GetAllProgramInformationURL : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetAllProgramInformationURL");
        if (action == null) {
            DLog.d_service(TAG, "GetAllProgramInformationURL : action is null");
            return resultBundle;
        }

        // A missing antenna mode is sent as 0 and a missing channel as null.
        int iAntennaMode = commandBundle.getInt("BUNDLE_INT_TV_ANTENNA_MODE");
        String strChannel = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL");

        action.setArgumentValue("AntennaMode", iAntennaMode);
        action.setArgumentValue("Channel", strChannel);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "GetAllProgramInformationURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("AllProgramInformationURL");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "GetAllProgramInformationURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_ALL_PROGRAM_INFORMATION_URL", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetCurrentProgramInformationURL with no inputs and returns Result and the
     * CurrentProgInfoURL output. Its behavior matches getCurrentProgramInformationURL.
     */
    public Bundle GetCurrentProgramInformationURL(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "GetCurrentProgramInformationURL : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "GetCurrentProgramInformationURL : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "GetCurrentProgramInformationURL : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetCurrentProgramInformationURL");
        if (action == null) {
            DLog.d_service(TAG, "GetCurrentProgramInformationURL : action is null");
            return resultBundle;
        }

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "GetCurrentProgramInformationURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        // The output argument is named CurrentProgInfoURL, shorter than the action name, and must
        // be looked up exactly as spelled.
        upnpArgument = action.getArgument("CurrentProgInfoURL");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "GetCurrentProgramInformationURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_CURRENTL_PROGRAM_INFORMATION_URL", result);
        }

        return resultBundle;
    }

    /**
     * Posts the action named GetDetailProgramInformation, the same one getDetailProgramInformation
     * posts. Inputs are antenna mode, channel and start time; it returns Result and
     * DetailProgramInformation.
     */
    public Bundle GetDetailedProgramInformation(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "GetDetailedProgramInformation : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "GetDetailedProgramInformation : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "GetDetailedProgramInformation : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetDetailProgramInformation");
        if (action == null) {
            DLog.d_service(TAG, "GetDetailedProgramInformation : action is null");
            return resultBundle;
        }

        int iAntennaMode = commandBundle.getInt("BUNDLE_INT_TV_ANTENNA_MODE");
        String strChannel = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL");
        // The start time is read from BUNDLE_STRING_TV_ALL_START_TIME and forwarded as given; its
        // format isn't checked here.
        String strStartTime = commandBundle.getString("BUNDLE_STRING_TV_ALL_START_TIME");

        action.setArgumentValue("AntennaMode", iAntennaMode);
        action.setArgumentValue("Channel", strChannel);
        action.setArgumentValue("StartTime", strStartTime);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "GetDetailedProgramInformation result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("DetailProgramInformation");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "GetDetailedProgramInformation result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_DETAIL_PROGRAM_INFORMATION", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetCurrentMainTVChannel with no inputs and returns Result and CurrentChannel. The
     * channel is stored under BUNDLE_STRING_TV_CURRENT_CHANNEL, while setMainTVChannel reads
     * BUNDLE_STRING_TV_CHANNEL, so reusing the value means copying it to that key.
     */
    public Bundle getCurrentMainTVChannel(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getCurrentMainTVChannel : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getCurrentMainTVChannel : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getCurrentMainTVChannel : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetCurrentMainTVChannel");
        if (action == null) {
            DLog.d_service(TAG, "getCurrentMainTVChannel : action is null");
            return resultBundle;
        }

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getCurrentMainTVChannel result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("CurrentChannel");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getCurrentMainTVChannel result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_CURRENT_CHANNEL", result);
        }

        return resultBundle;
    }

    /**
     * Posts SetMainTVChannel with ChannelListType, SatelliteID and Channel, and returns a Bundle
     * with Result only.
     */
    public Bundle setMainTVChannel(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "setMainTVChannel : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "setMainTVChannel : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "setMainTVChannel : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("SetMainTVChannel");
        if (action == null) {
            DLog.d_service(TAG, "setMainTVChannel : action is null");
            return resultBundle;
        }

        // SatelliteID defaults to 0 when missing. getChannelListURL stores SatelliteID as a string
        // under this same key, and getInt on that entry yields 0, so the value must be parsed and
        // put back as an int first.
        int iSatelliteID = commandBundle.getInt("BUNDLE_INT_TV_SATELLITE_ID");
        String strChannelListType = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL_LIST_TYPE");
        String strChannel = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL");

        // Arguments are set in a different order than they are read above. Each set call names its
        // argument, so the order between them doesn't change which value goes where.
        action.setArgumentValue("ChannelListType", strChannelListType);
        action.setArgumentValue("SatelliteID", iSatelliteID);
        action.setArgumentValue("Channel", strChannel);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "setMainTVChannel result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        return resultBundle;
    }

    /**
     * Like setMainTVChannel, with a PIN read from BUNDLE_STRING_TV_PIN, and it posts
     * SetMainTVChannelPIN instead. The returned Bundle holds Result only.
     */
    public Bundle setMainTVChannelPIN(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "setMainTVChannelPIN : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "setMainTVChannelPIN : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "setMainTVChannelPIN : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("SetMainTVChannelPIN");
        if (action == null) {
            DLog.d_service(TAG, "setMainTVChannelPIN : action is null");
            return resultBundle;
        }

        int iSatelliteID = commandBundle.getInt("BUNDLE_INT_TV_SATELLITE_ID");
        String strChannelListType = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL_LIST_TYPE");
        String strChannel = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL");
        String strPIN = commandBundle.getString("BUNDLE_STRING_TV_PIN");

        action.setArgumentValue("ChannelListType", strChannelListType);
        action.setArgumentValue("SatelliteID", iSatelliteID);
        action.setArgumentValue("Channel", strChannel);
        // PIN is set last, after the three channel inputs, and all four are set before the post.
        action.setArgumentValue("PIN", strPIN);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "setMainTVChannel result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetDetailChannelInformation with antenna mode and channel, and returns Result and
     * DetailChannelInformation.
     */
    public Bundle getDetailChannelInformation(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getDetailChannelInformation : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getDetailChannelInformation : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getDetailChannelInformation : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetDetailChannelInformation");
        if (action == null) {
            DLog.d_service(TAG, "getDetailChannelInformation : action is null");
            return resultBundle;
        }

        int iAntennaMode = commandBundle.getInt("BUNDLE_INT_TV_ANTENNA_MODE");
        String strChannel = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL");

        action.setArgumentValue("AntennaMode", iAntennaMode);
        action.setArgumentValue("Channel", strChannel);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        // Result's value goes under the shared key BUNDLE_STRING_TV_IVY_RESULT in every
        // Bundle-returning method, so one reader can check it for any command.
        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getDetailChannelInformation result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("DetailChannelInformation");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getDetailChannelInformation result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_DETAIL_CHANNEL_INFORMATION", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetChannelListURL with no inputs and returns up to six entries: Result,
     * ChannelListVersion, SupportChannelList, ChannelListURL, ChannelListType and SatelliteID.
     * Every value is stored with putString, including the two under BUNDLE_INT_ keys.
     */
    public Bundle getChannelListURL(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getChannelListURL : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getChannelListURL : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getChannelListURL : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetChannelListURL");
        if (action == null) {
            DLog.d_service(TAG, "getChannelListURL : action is null");
            return resultBundle;
        }

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getChannelListURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        // The version is stored as a string under an INT-prefixed key. Read it with getString and
        // parse it, e.g. "12" through Integer.parseInt gives 12.
        upnpArgument = action.getArgument("ChannelListVersion");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getChannelListURL result : " + result);
            resultBundle.putString("BUNDLE_INT_TV_CHANNEL_LIST_VERSION", result);
        }

        upnpArgument = action.getArgument("SupportChannelList");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getChannelListURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_SUPPORT_CHANNEL_LIST", result);
        }

        upnpArgument = action.getArgument("ChannelListURL");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getChannelListURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_CHANNEL_LIST_URL", result);
        }

        // ChannelListType goes under the same key that setMainTVChannel and startSecondTVView read
        // with getString, so this value can be passed on unchanged.
        upnpArgument = action.getArgument("ChannelListType");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getChannelListURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_CHANNEL_LIST_TYPE", result);
        }

        // Stored as a string. See setMainTVChannel for why it must become an int before that
        // method can use it.
        upnpArgument = action.getArgument("SatelliteID");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getChannelListURL result : " + result);
            resultBundle.putString("BUNDLE_INT_TV_SATELLITE_ID", result);
        }

        return resultBundle;
    }

    /**
     * Posts the same action, with the same inputs and output keys, as GetAllProgramInformationURL
     * above. Only the method name and log labels differ.
     */
    public Bundle getAllProgramInformationURL(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getAllProgramInformationURL : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getAllProgramInformationURL : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getAllProgramInformationURL : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetAllProgramInformationURL");
        if (action == null) {
            DLog.d_service(TAG, "getAllProgramInformationURL : action is null");
            return resultBundle;
        }

        // Zero is sent as the antenna mode when the key is missing or holds a non-int value.
        int iAntennaMode = commandBundle.getInt("BUNDLE_INT_TV_ANTENNA_MODE");
        String strChannel = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL");

        action.setArgumentValue("AntennaMode", iAntennaMode);
        action.setArgumentValue("Channel", strChannel);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getAllProgramInformationURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("AllProgramInformationURL");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getAllProgramInformationURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_ALL_PROGRAM_INFORMATION_URL", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetCurrentProgramInformationURL with no inputs and returns Result and
     * CurrentProgInfoURL, the same as GetCurrentProgramInformationURL.
     */
    public Bundle getCurrentProgramInformationURL(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getCurrentProgramInformationURL : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getCurrentProgramInformationURL : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getCurrentProgramInformationURL : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetCurrentProgramInformationURL");
        if (action == null) {
            DLog.d_service(TAG, "getCurrentProgramInformationURL : action is null");
            return resultBundle;
        }

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getCurrentProgramInformationURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("CurrentProgInfoURL");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getCurrentProgramInformationURL result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_CURRENTL_PROGRAM_INFORMATION_URL", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetDetailProgramInformation with antenna mode, channel and the start time from
     * BUNDLE_STRING_TV_ALL_START_TIME, and returns Result and DetailProgramInformation.
     */
    public Bundle getDetailProgramInformation(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getDetailProgramInformation : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getDetailProgramInformation : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getDetailProgramInformation : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetDetailProgramInformation");
        if (action == null) {
            DLog.d_service(TAG, "getDetailProgramInformation : action is null");
            return resultBundle;
        }

        int iAntennaMode = commandBundle.getInt("BUNDLE_INT_TV_ANTENNA_MODE");
        String strChannel = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL");
        String strStartTime = commandBundle.getString("BUNDLE_STRING_TV_ALL_START_TIME");

        action.setArgumentValue("AntennaMode", iAntennaMode);
        action.setArgumentValue("Channel", strChannel);
        // All three inputs are set before the single post. A missing channel or start time is sent
        // as null.
        action.setArgumentValue("StartTime", strStartTime);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getDetailProgramInformation result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("DetailProgramInformation");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getDetailProgramInformation result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_DETAIL_PROGRAM_INFORMATION", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetScheduleListURL with no inputs and returns Result and ScheduleListURL.
     */
    public Bundle getScheduleListURL(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getScheduleListURL : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getScheduleListURL : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getScheduleListURL : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetScheduleListURL");
        if (action == null) {
            DLog.d_service(TAG, "getScheduleListURL : action is null");
            return resultBundle;
        }

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getDetailProgramInformation result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("ScheduleListURL");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getDetailProgramInformation result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_SCHEDULE_LIST_URL", result);
        }

        return resultBundle;
    }

    /**
     * Posts AddSchedule with ReservationType and RemindInfo strings and returns Result plus the
     * outputs named ConfilctRemindInfo and ConfilctRemindInfoURL. Those names are looked up
     * exactly as spelled here.
     */
    public Bundle addSchedule(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "addSchedule : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "addSchedule : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "addSchedule : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("AddSchedule");
        if (action == null) {
            DLog.d_service(TAG, "addSchedule : action is null");
            return resultBundle;
        }

        // Both inputs are opaque strings passed through unchanged. Their content isn't parsed or
        // checked here.
        String strReservationType = commandBundle.getString("BUNDLE_STRING_TV_RESERVATION_TYPE");
        String strRemindInfo = commandBundle.getString("BUNDLE_STRING_TV_REMIND_INFORMATION");

        action.setArgumentValue("ReservationType", strReservationType);
        action.setArgumentValue("RemindInfo", strRemindInfo);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "addSchedule result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        // The output name and the Bundle key are spelled differently. Callers read
        // BUNDLE_STRING_TV_CONFLICT_REMIND_INFORMATION.
        upnpArgument = action.getArgument("ConfilctRemindInfo");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "addSchedule result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_CONFLICT_REMIND_INFORMATION", result);
        }
        upnpArgument = action.getArgument("ConfilctRemindInfoURL");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "addSchedule result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_CONFLICT_REMIND_INFORMATION_URL", result);
        }

        return resultBundle;
    }

    /**
     * Same inputs, outputs and keys as addSchedule, but it posts ChangeSchedule. No UID is sent,
     * unlike deleteSchedule.
     */
    public Bundle changeSchedule(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "changeSchedule : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "changeSchedule : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "changeSchedule : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("ChangeSchedule");
        if (action == null) {
            DLog.d_service(TAG, "changeSchedule : action is null");
            return resultBundle;
        }

        String strReservationType = commandBundle.getString("BUNDLE_STRING_TV_RESERVATION_TYPE");
        String strRemindInfo = commandBundle.getString("BUNDLE_STRING_TV_REMIND_INFORMATION");

        action.setArgumentValue("ReservationType", strReservationType);
        action.setArgumentValue("RemindInfo", strRemindInfo);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "changeSchedule result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("ConfilctRemindInfo");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "changeSchedule result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_CONFLICT_REMIND_INFORMATION", result);
        }
        upnpArgument = action.getArgument("ConfilctRemindInfoURL");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "changeSchedule result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_CONFLICT_REMIND_INFORMATION_URL", result);
        }

        return resultBundle;
    }

    /**
     * Posts DeleteSchedule with the UID string from BUNDLE_STRING_TV_UID and returns Result only.
     * A missing UID is sent as null.
     */
    public Bundle deleteSchedule(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "deleteSchedule : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "deleteSchedule : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "deleteSchedule : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("DeleteSchedule");
        if (action == null) {
            DLog.d_service(TAG, "deleteSchedule : action is null");
            return resultBundle;
        }

        String strUID = commandBundle.getString("BUNDLE_STRING_TV_UID");

        action.setArgumentValue("UID", strUID);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "deleteSchedule result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        return resultBundle;
    }

    /**
     * Posts SetAntennaMode with the int from BUNDLE_INT_TV_ANTENNA_MODE. A missing key sends 0,
     * and only Result comes back.
     */
    public Bundle setAntennaMode(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "setAntennaMode : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "setAntennaMode : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "setAntennaMode : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("SetAntennaMode");
        if (action == null) {
            DLog.d_service(TAG, "setAntennaMode : action is null");
            return resultBundle;
        }

        int iAntennaMode = commandBundle.getInt("BUNDLE_INT_TV_ANTENNA_MODE");

        action.setArgumentValue("AntennaMode", iAntennaMode);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "setAntennaMode result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetAVOffStatus with no inputs and returns Result and AVOffStatus.
     */
    public Bundle getAVOffStatus(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getAVOffStatus : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getAVOffStatus : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getAVOffStatus : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetAVOffStatus");
        if (action == null) {
            DLog.d_service(TAG, "getAVOffStatus : action is null");
            return resultBundle;
        }

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getAVOffStatus result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("AVOffStatus");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getAVOffStatus result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_AV_OFF_STATUS", result);
        }

        return resultBundle;
    }

    /**
     * Posts SetAVOff with the string in BUNDLE_STRING_TV_AV_OFF and returns Result only. Its value
     * isn't compared with what getAVOffStatus returns.
     */
    public Bundle setAVOff(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "setAVOff : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "setAVOff : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "setAVOff : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("SetAVOff");
        if (action == null) {
            DLog.d_service(TAG, "setAVOff : action is null");
            return resultBundle;
        }

        String strAVOff = commandBundle.getString("BUNDLE_STRING_TV_AV_OFF");

        action.setArgumentValue("AVOff", strAVOff);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "setAVOff result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        return resultBundle;
    }

    /**
     * Posts GetBannerInformation with no inputs and returns Result and BannerInformation, as one
     * unparsed string.
     */
    public Bundle getBannerInformation(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "getBannerInformation : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "getBannerInformation : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "getBannerInformation : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("GetBannerInformation");
        if (action == null) {
            DLog.d_service(TAG, "getBannerInformation : action is null");
            return resultBundle;
        }

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getBannerInformation result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("BannerInformation");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getBannerInformation result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_BANNER_INFORMATION", result);
        }

        return resultBundle;
    }

    /**
     * Posts StartCloneView with the ForcedFlag string and returns Result and CloneViewURL. The URL
     * is stored under BUNDLE_STRING_TV_CLONE_VIEW_URL, while stopView reads
     * BUNDLE_STRING_TV_VIEW_URL, so a caller handing it to stopView must copy it to that key.
     */
    public Bundle startCloneView(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "startCloneView : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "startCloneView : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "startCloneView : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("StartCloneView");
        if (action == null) {
            DLog.d_service(TAG, "startCloneView : action is null");
            return resultBundle;
        }

        String strForcedFlag = commandBundle.getString("BUNDLE_STRING_TV_FORCED_FLAG");

        action.setArgumentValue("ForcedFlag", strForcedFlag);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "startCloneView result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("CloneViewURL");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "startCloneView result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_CLONE_VIEW_URL", result);
        }

        return resultBundle;
    }

    /**
     * Posts StartExtSourceView with Source and ID. It returns Result, ForcedFlag and
     * ExtSourceViewURL; here ForcedFlag is read back as an output, whereas startCloneView and
     * startSecondTVView send it as an input.
     */
    public Bundle startExtSourceView(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "startExtSourceView : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "startExtSourceView : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "startExtSourceView : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("StartExtSourceView");
        if (action == null) {
            DLog.d_service(TAG, "startExtSourceView : action is null");
            return resultBundle;
        }

        String strSource = commandBundle.getString("BUNDLE_STRING_TV_SOURCE");
        // ID defaults to 0 when absent. The ID that getCurrentExternalSource returns is a string
        // entry, which getInt here also reads as 0.
        int iId = commandBundle.getInt("BUNDLE_INT_TV_ID");
        action.setArgumentValue("Source", strSource);
        action.setArgumentValue("ID", iId);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "startExtSourceView result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("ForcedFlag");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "startExtSourceView result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_FORCED_FLAG", result);
        }

        upnpArgument = action.getArgument("ExtSourceViewURL");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "startExtSourceView result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_EXTERNAL_SOURCE_VIEW_URL", result);
        }

        return resultBundle;
    }

    /**
     * Posts the action named startSecondTVView, whose first letter is lowercase unlike the other
     * fixed action names here, and getAction receives that exact string. It sends five inputs and
     * returns Result and SecondTVURL.
     */
    public Bundle startSecondTVView(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "startSecondTVView : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "startSecondTVView : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "startSecondTVView : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("startSecondTVView");
        if (action == null) {
            DLog.d_service(TAG, "startSecondTVView : action is null");
            return resultBundle;
        }

        // Both int inputs, antenna mode and satellite id, fall back to 0 when their keys are
        // missing.
        int iAntennaMode = commandBundle.getInt("BUNDLE_INT_TV_ANTENNA_MODE");
        String strChannelListType = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL_LIST_TYPE");
        int iSatelliteID = commandBundle.getInt("BUNDLE_INT_TV_SATELLITE_ID");
        String strChannel = commandBundle.getString("BUNDLE_STRING_TV_CHANNEL");
        String strForcedFlag = commandBundle.getString("BUNDLE_STRING_TV_FORCED_FLAG");

        action.setArgumentValue("AntennaMode", iAntennaMode);
        action.setArgumentValue("ChannelListType", strChannelListType);
        action.setArgumentValue("SatelliteID", iSatelliteID);
        action.setArgumentValue("Channel", strChannel);
        action.setArgumentValue("ForcedFlag", strForcedFlag);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "startSecondTVView result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        upnpArgument = action.getArgument("SecondTVURL");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "startSecondTVView result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_SECOND_TV_URL", result);
        }

        return resultBundle;
    }

    /**
     * Posts StopView with the ViewURL from BUNDLE_STRING_TV_VIEW_URL and returns Result only. None
     * of the start methods writes that key.
     */
    public Bundle stopView(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "stopView : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "stopView : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "stopView : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("StopView");
        if (action == null) {
            DLog.d_service(TAG, "stopView : action is null");
            return resultBundle;
        }

        String strViewURL = commandBundle.getString("BUNDLE_STRING_TV_VIEW_URL");

        action.setArgumentValue("ViewURL", strViewURL);

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "stopView result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        return resultBundle;
    }

    /**
     * Posts SyncRemoteControlPannel with no inputs and returns Result and TemplateType, the latter
     * under BUNDLE_STRING_TV_TEMPLATE_TYPE.
     */
    public Bundle syncRemoteControlPannel(Bundle commandBundle, DeviceItem deviceItem) {
        Bundle resultBundle = null;

        if (deviceItem == null) {
            DLog.d_service(TAG, "syncRemoteControlPannel : input device is null");
            return resultBundle;
        }

        if (commandBundle == null) {
            DLog.d_service(TAG, "syncRemoteControlPannel : inBundle is null");
            return resultBundle;
        }

        mDevice = DeviceManager.getInstance().getDevice(deviceItem);
        if (mDevice == null) {
            DLog.d_service(TAG, "syncRemoteControlPannel : mDevice is null");
            return resultBundle;
        }

        Action action = mDevice.getAction("SyncRemoteControlPannel");
        if (action == null) {
            DLog.d_service(TAG, "syncRemoteControlPannel : action is null");
            return resultBundle;
        }

        if (!action.postControlAction()) {
            UPnPStatus upnpState = action.getControlStatus();
            upnpState.getCode();
        }

        resultBundle = new Bundle();

        Argument upnpArgument = action.getArgument("Result");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "getAVOffStatus result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_IVY_RESULT", result);
        }

        // TemplateType is copied as the device's raw string; no mapping is applied here.
        upnpArgument = action.getArgument("TemplateType");
        if (upnpArgument != null) {
            String result = upnpArgument.getValue();
            DLog.d_service(TAG, "syncRemoteControlPannel result : " + result);
            resultBundle.putString("BUNDLE_STRING_TV_TEMPLATE_TYPE", result);
        }

        return resultBundle;
    }
}
