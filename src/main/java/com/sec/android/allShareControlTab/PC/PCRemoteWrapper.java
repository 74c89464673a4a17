/*
 * Singleton that stands in for the current PC controller device: every PCController call is
 * forwarded to the device taken from GlobalVariables, with a null guard. initialize() must run
 * first: it fetches that device, registers a broadcast receiver for the PCCONTROL_* and
 * RESPONSE_INFO actions, drops any live connection, resets the status and connects as a phone
 * controller named after Build.MODEL. The connection status is updated both by that receiver and
 * by the mPCEventListener callbacks. Each status change can be rebroadcast as
 * PcDefine.PC_CONNECTION_ACTION, limited to holders of the service broadcast permission.
 * Quick-launch app info from either path goes to the fragment's QuickLaunchPad.
 */
package com.sec.android.allShareControlTab.PC;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;

import com.sec.android.allShareControlTab.PC.activity.PcControlFragment;
import com.sec.android.allShareControlTab.PC.component.QuickLaunchPad;
import com.sec.android.allShareControlTab.util.GlobalVariables;
import com.sec.android.allShareControlTab.util.LogUtil;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.Icon;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.pc.AppIconInfo;
import com.sec.android.allsharecontrol.pc.PCController;
import com.sec.android.allsharecontrol.pc.framework.service.SamsungPCService;

import java.util.ArrayList;

public class PCRemoteWrapper extends PCController {
    private static final String TAG = PCRemoteWrapper.class.getSimpleName();

    /**
     * Created lazily by getInstance(Context); the no-argument getInstance() returns null until
     * that has happened once.
     */
    private static PCRemoteWrapper instance = null;
    /**
     * Integer settings written by setConfig; getConfig hands back this same Bundle object, so
     * callers see and change the live settings.
     */
    public Bundle mBundle = new Bundle();
    /**
     * Target of every forwarded call; null before initialize() or when GlobalVariables has no
     * current device, in which case the forwarding methods return FAIL, UNKNOWN, false or null
     * instead of throwing.
     */
    public PCController mPCController = null;
    private int iIsHapticEnable = 0;
    QuickLaunchPad mQuickLaunchPad = null;
    private Context mContext = null;
    /**
     * Holds a PcDefine connection constant; starts at CONNECTION_NONE and is set back to it in
     * initialize() just before connecting.
     */
    public int mConnectionStatus = PcDefine.CONNECTION_NONE;

    private Vibrator mVib;

    private BroadcastReceiver mReceiver = null;

    private PCRemoteWrapper(Context context) {
        mContext = context;
        // Used by vib(); fixed to the system vibrator of the first context passed to getInstance.
        mVib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Built here but only registered in initialize(), so no action is received before that
        // call.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                intent.getIntExtra("result", 0);
                // The action checks are separate ifs, but an intent carries one action, so at most
                // one branch runs per delivery.
                if (action.equals("PCCONTROL_CONNECTED")) {
                    mConnectionStatus = PcDefine.CONNECTION_SUCCESS;
                }
                if (action.equals("PCCONTROL_EXIT")) {
                    mConnectionStatus = PcDefine.CONNECTION_DISCONNECTED;
                    // The received intent is reused: its action is rewritten and "result"
                    // overwritten, so any other extras it carried go out in the rebroadcast too.
                    // EXIT is rebroadcast unconditionally and reads the name from mPCController,
                    // which must be set by then.
                    intent.setAction(PcDefine.PC_CONNECTION_ACTION);
                    intent.putExtra("result", PcDefine.CONNECTION_DISCONNECTED);
                    intent.putExtra("deviceName", mPCController.getName());
                    mContext.sendBroadcast(intent, SamsungPCService.BROADCAST_PERMISSION);
                }
                if (action.equals("PCCONTROL_DENIED")) {
                    // The status becomes DENIED for any sender, but the rebroadcast happens only
                    // when the "ipaddress" extra equals the controller's IP.
                    mConnectionStatus = PcDefine.CONNECTION_DENIED;
                    intent.setAction(PcDefine.PC_CONNECTION_ACTION);
                    intent.putExtra("result", PcDefine.CONNECTION_DENIED);
                    String ipaddress = intent.getStringExtra("ipaddress");
                    if (ipaddress != null && ipaddress.equals(mPCController.getIPAdress()))
                        mContext.sendBroadcast(intent, SamsungPCService.BROADCAST_PERMISSION);
                }

                if (action.equals("RESPONSE_INFO")) {

                    // The pad is looked up again on each delivery; if the fragment has no pad yet,
                    // this app info is dropped rather than queued.
                    AppIconInfo appIconInfo = (AppIconInfo) intent.getParcelableExtra("AppIconInfo");
                    mQuickLaunchPad = PcControlFragment.getQuikLaunchPad();
                    if (mQuickLaunchPad != null) {
                        mQuickLaunchPad.addApplicationInfo(appIconInfo);
                    }

                }

                if (action.equals("PCCONTROL_FINISHED")) {
                    mConnectionStatus = PcDefine.CONNECTION_DISCONNECTED;
                    intent.setAction(PcDefine.PC_CONNECTION_ACTION);
                    intent.putExtra("result", PcDefine.CONNECTION_DISCONNECTED);

                    // This branch reads the "ipAddress" key, while the DENIED branch reads
                    // "ipaddress"; each must match what the sender puts in. A missing extra
                    // suppresses the rebroadcast but still sets the status to DISCONNECTED.
                    String ipaddress = intent.getStringExtra("ipAddress");
                    if (ipaddress != null && ipaddress.equals(mPCController.getIPAdress()))
                        mContext.sendBroadcast(intent, SamsungPCService.BROADCAST_PERMISSION);
                }
            }
        };
    }

    /**
     * Overwrites any earlier value stored under the same key.
     */
    public void setConfig(String key, int val) {
        mBundle.putInt(key, val);
    }

    public Bundle getConfig() {
        return this.mBundle;
    }

    public void initialize() {
        // The cast requires the current device to be a PCController; any other device type throws
        // ClassCastException here.
        mPCController = (PCController) GlobalVariables.getCurrentDevice();

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("PCCONTROL_CONNECTED");
        mFilter.addAction("PCCONTROL_EXIT");
        mFilter.addAction("PCCONTROL_DENIED");
        mFilter.addAction("RESPONSE_INFO");
        mFilter.addAction("PCCONTROL_FINISHED");
        // Passing the broadcast permission means only senders holding it reach mReceiver.
        // Registration happens even when mPCController is null.
        mContext.registerReceiver(mReceiver, mFilter, SamsungPCService.BROADCAST_PERMISSION, null);

        if (mPCController == null)
            LogUtil.ifncn(TAG, "Initialize fail!!");
        else
            LogUtil.ifncn(TAG, "Initialize success!!");

        // isConnected() reports false when there is no controller, so the disconnect runs only for
        // a real, already-open connection.
        if (isConnected() == true) {
            LogUtil.ifncn(TAG, "PC Control is already connected!");
            this.disconnect();
        }
        mConnectionStatus = PcDefine.CONNECTION_NONE;

        // Calls this class's own connect override, which returns FAIL without a controller; the
        // outcome is reported later through status changes, and only logged here.
        ERROR error = this.connect(ControllerInfo.CONTROLLER_PHONE, Build.MODEL);
        LogUtil.ifncn(TAG, "connect result : " + error.toString());

    }


    /**
     * Forwards the controller type and display name unchanged.
     */
    @Override
    public ERROR connect(com.sec.android.allsharecontrol.pc.PCController.ControllerInfo eInfo, java.lang.String strName) {
        LogUtil.ifncn(TAG, "eInfo: " + eInfo + ", strName: " + strName);
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        ERROR error = mPCController.connect(eInfo, strName);
        return error;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR disconnect() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        ERROR error = mPCController.disconnect();
        return error;
    }

    @Override
    public boolean isConnected() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            LogUtil.ifncn(TAG, "PC Controller is null!");
            return false;
        }

        boolean bIsConnect = mPCController.isConnected();
        LogUtil.ifncn(TAG, "PC Connection: " + bIsConnect);
        return bIsConnect;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR runQuickLaunchApp(AppIconInfo pAppInfo) {
        // pAppInfo must be non-null, because it is logged with toString() before any other check.
        LogUtil.ifncn(TAG, "pAppInfo: " + pAppInfo.toString());
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        // Vibration happens only once a controller exists, and before the command is sent, so it
        // fires even if the send then fails.
        vib(50);

        ERROR error = mPCController.runQuickLaunchApp(pAppInfo);
        return error;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR sendAppControlCommand(AppActionCommand eCmdCode) {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        vib(50);
        LogUtil.ifncn(TAG, "eCmdCode: " + eCmdCode);
        ERROR error = mPCController.sendAppControlCommand(eCmdCode);
        return error;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR sendKeyboardString(java.lang.String strText) {
        LogUtil.ifncn(TAG, "strText: " + strText);
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        ERROR error = mPCController.sendKeyboardString(strText);
        return error;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR sendMouseClick(MouseButton eButton) {
        LogUtil.ifncn(TAG, "eButton: " + eButton);
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        // Clicks, double clicks and long clicks forward without vibration; only the press in
        // sendMouseDown vibrates.
        ERROR error = mPCController.sendMouseClick(eButton);
        return error;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR sendMouseDoubleClick(MouseButton eButton) {
        LogUtil.ifncn(TAG, "eButton: " + eButton);
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        ERROR error = mPCController.sendMouseDoubleClick(eButton);
        return error;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR sendMouseDown(MouseButton eButton) {
        LogUtil.ifncn(TAG, "eButton: " + eButton);
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        // Only the press half of a press/release pair vibrates; sendMouseUp below does not.
        vib(50);

        ERROR error = mPCController.sendMouseDown(eButton);
        return error;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR sendMouseLongClick(MouseButton eButton) {
        if (mPCController == null) {
            return ERROR.FAIL;
        }
        ERROR error = mPCController.sendMouseLongClick(eButton);
        return error;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR sendMouseMove(MouseButton eButton, int x, int y) {
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        LogUtil.ifncn(TAG, "eButton: " + eButton);
        // x and y are passed through unchanged; any scaling or relative meaning is up to the
        // controller.
        ERROR error = mPCController.sendMouseMove(eButton, x, y);
        return error;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR sendMouseUp(MouseButton eButton) {
        LogUtil.ifncn(TAG, "eButton: " + eButton);
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        ERROR error = mPCController.sendMouseUp(eButton);
        return error;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR sendMouseWheel(MouseWheelAction eWheelDirection, int distance) {
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        // The direction and distance go to the controller as given, with no vibration.
        ERROR error = mPCController.sendMouseWheel(eWheelDirection, distance);
        return error;
    }

    @Override
    public com.sec.android.allsharecontrol.common.constant.ERROR sendRequestQuickLaunchInfo() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        // Replies can arrive as RESPONSE_INFO broadcasts or via onApplicationInfo; both feed the
        // QuickLaunchPad.
        ERROR error = mPCController.sendRequestQuickLaunchInfo();
        return error;
    }

    @Override
    public void setOnTVEventListener(IEventListener pListener) {
        LogUtil.ifncn(TAG, "pListener: " + pListener);
        if (mPCController == null) {
            return;
        }

        // Forwards the caller's listener, not mPCEventListener.
        mPCController.setOnTVEventListener(pListener);
    }

    /**
     * Callbacks that update mConnectionStatus and rebroadcast it, mirroring the receiver's
     * handling.
     */
    com.sec.android.allsharecontrol.pc.PCController.IEventListener mPCEventListener = new IEventListener() {

        @Override
        public void onApplicationInfo(AppIconInfo pAppInfo) {
            LogUtil.ifncn(TAG, "inAppInfo: " + pAppInfo);
            mQuickLaunchPad = PcControlFragment.getQuikLaunchPad();
            if (mQuickLaunchPad != null) {
                mQuickLaunchPad.addApplicationInfo(pAppInfo);
            }
        }

        @Override
        public void onConnected(com.sec.android.allsharecontrol.common.constant.ERROR result) {
            LogUtil.ifncn(TAG, "result: " + result.toString());
            // Results are compared by their toString() text. A result other than SUCCESS or FAIL
            // leaves the status as it was, and that old value is still broadcast below; for
            // example, a status of NONE is sent as NONE.
            if (result.toString().equals(ERROR.SUCCESS.toString()))
                mConnectionStatus = PcDefine.CONNECTION_SUCCESS;

            if (result.toString().equals(ERROR.FAIL.toString()))
                mConnectionStatus = PcDefine.CONNECTION_FAILED;

            Intent intent = new Intent(PcDefine.PC_CONNECTION_ACTION);
            intent.putExtra("result", mConnectionStatus);
            mContext.sendBroadcast(intent, SamsungPCService.BROADCAST_PERMISSION);
        }

        @Override
        public void onDisconnected(com.sec.android.allsharecontrol.common.constant.ERROR result) {
            LogUtil.ifncn(TAG, "result: " + result.toString());
            // Only a SUCCESS result changes the status or broadcasts; any other disconnect result
            // is logged and ignored.
            if (result.toString().equals(ERROR.SUCCESS.toString())) {
                LogUtil.ifncn(TAG, "Broadcast disconnect msg!");
                mConnectionStatus = PcDefine.CONNECTION_DISCONNECTED;
                Intent intent = new Intent(PcDefine.PC_CONNECTION_ACTION);
                intent.putExtra("result", PcDefine.CONNECTION_DISCONNECTED);
                mContext.sendBroadcast(intent, SamsungPCService.BROADCAST_PERMISSION);
            }
        }

        @Override
        public void onDenied(com.sec.android.allsharecontrol.common.constant.ERROR result) {
            LogUtil.ifncn(TAG, "result: " + result.toString());
            // A denial is acted on only when the result is SUCCESS, and then it is broadcast with
            // no IP check, unlike the receiver's DENIED branch.
            if (result.toString().equals(ERROR.SUCCESS.toString())) {
                mConnectionStatus = PcDefine.CONNECTION_DENIED;
                Intent intent = new Intent(PcDefine.PC_CONNECTION_ACTION);
                intent.putExtra("result", PcDefine.CONNECTION_DENIED);
                mContext.sendBroadcast(intent, SamsungPCService.BROADCAST_PERMISSION);
            }
        }

    };

    @Override
    public Device.DeviceDomain getDeviceDomain() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return Device.DeviceDomain.UNKNOWN;
        }

        return mPCController.getDeviceDomain();
    }

    @Override
    public Device.DeviceType getDeviceType() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return Device.DeviceType.UNKNOWN;
        }

        return mPCController.getDeviceType();
    }

    @Override
    public java.lang.String getID() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return null;
        }

        return mPCController.getID();
    }

    @Override
    public java.lang.String getIPAdress() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return null;
        }

        return mPCController.getIPAdress();
    }

    @Override
    public Uri getIcon() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return null;
        }

        return mPCController.getIcon();
    }

    @Override
    public ArrayList<Icon> getIconList() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return null;
        }

        return mPCController.getIconList();
    }

    @Override
    public java.lang.String getModelName() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return null;
        }

        return mPCController.getModelName();
    }

    @Override
    public java.lang.String getNIC() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return null;
        }

        return mPCController.getNIC();
    }

    @Override
    public java.lang.String getName() {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return null;
        }

        return mPCController.getName();
    }

    /**
     * The context is used only on first creation; later calls ignore their argument and return the
     * existing instance, which keeps the first context for receiving, broadcasting and vibration.
     */
    public static PCRemoteWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new PCRemoteWrapper(context);
            LogUtil.ifncn(TAG, "It's first time!");
        }
        return instance;
    }

    /**
     * Never creates an instance, so callers must handle null until getInstance(Context) has run.
     */
    public static PCRemoteWrapper getInstance() {
        if (instance == null) {
            LogUtil.ifncn(TAG, "It's first time!");
            return null;
        }
        return instance;
    }

    @Override
    public ERROR sendKeyboardKey(KeyboardKey iKeyValue) {
        LogUtil.ifncn(TAG, "iKeyValue: " + iKeyValue);
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        vib(50);

        ERROR error = mPCController.sendKeyboardKey(iKeyValue);
        return error;
    }

    /**
     * An overload that also passes a MAC address; it is not used by initialize().
     */
    @Override
    public ERROR connect(String strName, ControllerInfo eInfo, String strMacaddress) {
        LogUtil.ifncn(TAG, "strName: " + strName + ", eInfo: " + eInfo + ", strMacaddress: " + strMacaddress);
        if (mPCController == null) {
            return ERROR.FAIL;
        }

        ERROR error = mPCController.connect(strName, eInfo, strMacaddress);
        return error;
    }

    /**
     * May return null for the same reasons mPCController can be null.
     */
    public PCController getPCController() {
        return mPCController;
    }

    @Override
    public ERROR sendKeyDown(KeyboardKey iKeyValue) {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return ERROR.FAIL;
        }
        return mPCController.sendKeyDown(iKeyValue);
    }

    @Override
    public ERROR sendKeyUp(KeyboardKey iKeyValue) {
        LogUtil.ifncn(TAG, "");
        if (mPCController == null) {
            return ERROR.FAIL;
        }
        return mPCController.sendKeyUp(iKeyValue);
    }

    public void setHapticValue() {
        try {

            // Reads the system haptic-feedback setting into iIsHapticEnable. If the setting is
            // absent, the exception is printed and the previous value is kept (0 at first).
            this.iIsHapticEnable = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.HAPTIC_FEEDBACK_ENABLED);
            LogUtil.ifncn(TAG, "iIsHapticEnable : " + this.iIsHapticEnable);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void vib(long milliseconds) {
        LogUtil.ifncn(TAG, "milliseconds: " + milliseconds);
        // Vibrates for the given duration; command methods in this class pass 50 ms.
        mVib.vibrate(milliseconds);
    }

    public int getConnectionStatus() {
        // Returns whichever status the receiver or listener last set.
        LogUtil.ifncn(TAG, "mConnectionStatus: " + mConnectionStatus);
        return mConnectionStatus;
    }

}
