/*
 * Connects the app to one SSDP-discovered dryer through a bound request service and reports
 * progress as messages to a caller-supplied handler. startTryGetToken runs TryGetTokenAsyncTask,
 * which restarts the request service, asks for a token, stores it per MAC address and then calls
 * startTryConnectWithToken. That starts TryConnectAsyncTaskWithToken, which sends AuthToken,
 * DeviceList and DeviceState requests in that order. Both tasks poll response fields and flags
 * that the listeners from initServiceListener fill in. mFlagQuit makes every wait loop return, and
 * sendEvent keeps bIsConnected and bIsConnecting in step with each event it posts. startDisconnect
 * stops the service and runs TryDisConnectAsyncTask.
 */
package com.sec.android.allsharecontrol.da.dryer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.samsung.allsharecontrol.da.util.NetworkUtil;
import com.samsung.allsharecontrol.da.util.TimeoutDelay;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.washer.ConfigManager;
import com.samsung.allsharecontrol.washer.dataset.AuthTokenRequest;
import com.samsung.allsharecontrol.washer.dataset.AuthTokenResponse;
import com.samsung.allsharecontrol.washer.dataset.AuthenticationResponse;
import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.ChangeNicknameResponse;
import com.samsung.allsharecontrol.washer.dataset.DeviceListRequest;
import com.samsung.allsharecontrol.washer.dataset.DeviceListResponse;
import com.samsung.allsharecontrol.washer.dataset.DeviceModel;
import com.samsung.allsharecontrol.washer.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateRequest;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.washer.dataset.GetTokenRequest;
import com.samsung.allsharecontrol.washer.dataset.GetTokenResponse;
import com.samsung.allsharecontrol.washer.dataset.InvalidateAccountResponse;
import com.samsung.allsharecontrol.washer.dataset.UpdateInvalidateAccountResponse;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder;
import com.samsung.allsharecontrol.washer.framework.service.SamsungDryerServiceHelper;
import com.samsung.allsharecontrol.washer.framework.service.SamsungServiceHelper;
import com.samsung.allsharecontrol.washer.incontroll.DryerStateManager;
import com.samsung.allsharecontrol.washer.incontroll.StateManagerInterface;
import com.samsung.allsharecontrol.washer.incontroll.WasherControlHelper;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

/**
 * Holds the connection state of a single device, given by the SsdpModel passed to the constructor;
 * the token tasks may be started for another SsdpModel through the overload.
 */
public class DryerConnectManager {
    private static final String TAG = DryerConnectManager.class.getSimpleName();
    /**
     * Response-arrived flags. The service listeners set them and the background wait loops poll
     * them. initResponseVariables clears them before each token connect, so a flag left from an
     * earlier attempt cannot end a new wait early.
     */
    boolean mFlagGotResponseAuth = false;
    boolean mFlagGotResponseDeviceList = false;
    boolean mFlagGotResponseDeviceState = false;
    boolean mFlagGotResponseInvalidateAccountUpdate = false;
    boolean mFlagGotResponseInvalidateAccount = false;
    boolean mFlagQuitConnectPostExecute = false;

    /**
     * Last reply of each kind, where null means nothing has arrived yet. The AuthToken and
     * GetToken waits loop until their field is non-null. initResponseVariables resets every field
     * here except mResponseChangeNickname.
     */
    AuthenticationResponse mResponseAuth = null;
    DeviceListResponse mResponseDeviceList = null;
    BaseResponse mResponseDeviceState = null;
    UpdateInvalidateAccountResponse mResponseUpdateInvalidateAccount = null;
    InvalidateAccountResponse mResponseInvalidateAccount = null;
    AuthTokenResponse mResponseAuthToken = null;
    GetTokenResponse mResponseGetToken = null;
    /**
     * Filled by the update listener rather than the response listener; TryGetTokenAsyncTask waits
     * for it after the first GetToken reply.
     */
    GetTokenResponse mResponseUpdateGetToken = null;
    ChangeNicknameResponse mResponseChangeNickname = null;

    //DeviceList Information
    DeviceModel mDevice = null;

    private Context mContext;
    private SsdpModel mSSDPModel;

    /**
     * The helper is created in the constructor. The binder stays null until a background task has
     * bound and fetched it, and every task overwrites it after binding.
     */
    private SamsungDryerServiceHelper mServiceHelper = null;
    private ISamsungWasherServiceBinder mServiceBinder = null;
    private WasherControlHelper mControlHelper = null;
    /**
     * A shared DryerStateManager instance that receives washer status from state replies and
     * status updates.
     */
    StateManagerInterface mStateManager;
    private Handler mHandler = null;
    /**
     * Connection state written by sendEvent, startTryConnectWithToken and startDisconnect. It
     * blocks a second connect or token attempt while one is connected or under way.
     */
    private boolean bIsConnected = false;
    private boolean bIsConnecting = false;
    boolean mFlagResponseOnceIgnore = false;
    /**
     * Polled by every wait loop in the connect and token tasks. startDisconnect, setFlagForCancel
     * and onCancelled set it; initResponseVariables and the TryGetTokenAsyncTask constructor clear
     * it.
     */
    private boolean mFlagQuit = false;

    /**
     * The listeners are registered here, before any task can run, so that no reply is missed once
     * the service starts answering.
     */
    DryerConnectManager(Context context, SsdpModel ssdp, Handler handler) {
        mContext = context;
        mSSDPModel = ssdp;
        mHandler = handler;
        mServiceHelper = new SamsungDryerServiceHelper(mContext);
        initServiceListener();
        mStateManager = DryerStateManager.getInstance();
    }

    public boolean isConnect() {
        DebugLog.debugMessage(TAG, "IsConnected : " + bIsConnected);
        return bIsConnected;
    }

    public boolean isConnecting() {
        DebugLog.debugMessage(TAG, "IsConnecting : " + bIsConnecting);
        return bIsConnecting;
    }

    /**
     * Delegates to startDisconnect, so it only tears things down when the manager is connected or
     * connecting.
     */
    public void Destroy() {
        startDisconnect();
    }

    /**
     * Also clears mFlagQuit. A quit requested before the next connect therefore does not cancel
     * it, while a quit during the new attempt still does.
     */
    void initResponseVariables() {
        mFlagGotResponseAuth = false;
        mFlagGotResponseDeviceList = false;
        mFlagGotResponseDeviceState = false;
        mFlagGotResponseInvalidateAccountUpdate = false;
        mFlagGotResponseInvalidateAccount = false;
        mFlagQuitConnectPostExecute = false;
        mFlagQuit = false;

        mResponseAuth = null;
        mResponseDeviceList = null;
        mResponseDeviceState = null;
        mResponseUpdateInvalidateAccount = null;
        mResponseInvalidateAccount = null;
        mResponseAuthToken = null;
        mResponseGetToken = null;
        mResponseUpdateGetToken = null;
    }

    /**
     * Sets the quit flags first, so a running task leaves its wait loop at the next check. That
     * takes at most one delay step: 100 in most loops and 1000 in the update-GetToken loop, as
     * passed to TimeoutDelay.
     */
    void startDisconnect() {
        DebugLog.debugMessage(TAG, "startDisconnect()....");
        mFlagQuitConnectPostExecute = true;
        mFlagQuit = true;
        DebugLog.debugMessage(TAG, "IsConnected : " + bIsConnected);
        DebugLog.debugMessage(TAG, "IsConnecting : " + bIsConnecting);
        // True exactly when one of the two flags is set. For example, connected true and
        // connecting false tears down. Both false, or both true, only logs "Pass Disconnect".
        if (true == bIsConnected && false == bIsConnecting || false == bIsConnected && true == bIsConnecting) {
            mServiceHelper.stop();
            mServiceHelper.unbind();
            try {
                // Blocks the calling thread for 500 ms after unbinding and before the disconnect
                // task starts; that task binds again itself if the helper reports it unbound.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            new TryDisConnectAsyncTask().execute();
            // The flags are cleared right after the task is launched, not when it finishes, so
            // isConnect returns false while the service is still being stopped.
            bIsConnected = false;
            bIsConnecting = false;
        }
        else
            DebugLog.debugMessage(TAG, "Pass Disconnect");
    }

    /**
     * Builds a Message whose what is a fixed constant, with arg1 set to the event type and obj to
     * the payload. It updates the connection flags for that type before posting, so the flags have
     * changed by the time the handler reads the message. With a null handler the flags still
     * change, but no message is sent.
     */
    private void sendEvent(int eventType, Object obj) {
        Message mMsg = Message.obtain();
        mMsg.what = 20110201;
        mMsg.arg1 = eventType;
        mMsg.arg2 = 0;
        mMsg.obj = obj;
        switch (eventType) {
            // Type 1 carries the WasherControlHelper and marks the connection up. Type 2 comes
            // from the error listener and also stops and unbinds the service. Types 3 and 4 end an
            // attempt. Type 5 clears only bIsConnected. Types 6 and 7 leave the state as it is.
            case 1:
                bIsConnected = true;
                bIsConnecting = false;
                break;
            case 2:
                bIsConnected = false;
                bIsConnecting = false;

                mServiceHelper.stop();
                mServiceHelper.unbind();
                setEnableReceiver(false);
                break;
            case 3:
            case 4:    // Timeout Error
                bIsConnected = false;
                bIsConnecting = false;
                setEnableReceiver(false);
                break;
            case 5:
                bIsConnected = false;
                break;
            default:
                break;
        }
        if (mHandler != null) {
            mMsg.setTarget(mHandler);
            mMsg.sendToTarget();
        }
    }

    /**
     * Does nothing while connected or connecting. bIsConnecting is set before the task launches,
     * so a repeated call returns early. The token is read from ConfigManager by MAC and may be
     * empty; the task then stops at "Token is invalid" unless the service is already
     * authenticated.
     */
    void startTryConnectWithToken() {
        if (true == bIsConnected || true == bIsConnecting)
            return;
        if (!mServiceHelper.isServiceStarted())
            mServiceHelper.start();
        setEnableReceiver(true);
        initResponseVariables();
        String token = ConfigManager.getToken(mContext,
                mSSDPModel.getMacAddress());
        bIsConnecting = true;
        new TryConnectAsyncTaskWithToken(mSSDPModel, token).execute();
    }

    /**
     * Unlike the no-argument overload, this skips the connected check, the service start and
     * enabling the receiver, and it targets the given device instead of mSSDPModel.
     */
    void startTryGetToken(SsdpModel ssdp) {
        new TryGetTokenAsyncTask(ssdp).execute();
    }

    private void setEnableReceiver(boolean enable) {
        mServiceHelper.setEnableReceiver(enable);
    }

    /**
     * Does not set bIsConnecting and does not reset the response fields. The task constructor
     * clears mFlagQuit, and on success the task itself calls startTryConnectWithToken.
     */
    void startTryGetToken() {
        if (true == bIsConnected || true == bIsConnecting)
            return;
        if (!mServiceHelper.isServiceStarted())
            mServiceHelper.start();
        setEnableReceiver(true);
        new TryGetTokenAsyncTask(mSSDPModel).execute();
    }

    /**
     * Wires three listeners into the service helper: one for request replies, one for unsolicited
     * updates, and one for errors that tear the connection down.
     */
    private void initServiceListener() {
        mServiceHelper
                .setOnReceiveResponseListener(new SamsungServiceHelper.OnReceiveResponseListener() {
                    @Override
                    public void onReceiveResoponse(BaseResponse response,
                            Object object, String macddress) {
                        // Each non-null reply goes to the handler as event 6 before its type is
                        // examined, so the handler sees it even when it is dropped below.
                        if (response != null) {
                            sendEvent(6, response);
                            DebugLog.debugMessage(
                                    TAG,
                                    " initServiceListener - onReceiveResoponse() Type : "
                                            + response.getType().toString());
                            try {
                                if (response instanceof AuthenticationResponse) {
                                    // While mFlagGotResponseInvalidateAccountUpdate is true,
                                    // authentication, device-list and device-state replies are
                                    // dropped; only initResponseVariables clears that flag in this
                                    // class.
                                    if (mFlagGotResponseInvalidateAccountUpdate)  {
                                        DebugLog.debugMessage(TAG, "onReceiveResoponse() InvalidateAccountUpdate Already pending.");
                                        return;
                                    }

                                    mResponseAuth = (AuthenticationResponse) response;
                                    mFlagGotResponseAuth = true;

                                } else if (response instanceof DeviceListResponse) {
                                    if (mFlagGotResponseInvalidateAccountUpdate)  {
                                        DebugLog.debugMessage(TAG, "onReceiveResoponse() InvalidateAccountUpdate Already pending.");
                                        return;
                                    }

                                    mResponseDeviceList = (DeviceListResponse) response;

                                    // When no device manager comes with the reply, the reply is
                                    // kept but the list flag stays false, so the connect task
                                    // keeps waiting until its timeout.
                                    if (object == null)
                                        return;
                                    DeviceModelManager deviceManager = (DeviceModelManager) object;
                                    // Only the first device is kept. An empty list still sets the
                                    // flag but leaves mDevice null, so the connect task's later
                                    // mDevice.getDuid() throws a NullPointerException, which its
                                    // catch block absorbs; mResult stays false and onPostExecute
                                    // sends event 3.
                                    if (deviceManager.getArrayList().size() > 0)
                                        mDevice = deviceManager.getArrayList().get(0);
                                    else
                                        mDevice = null;
                                    mFlagGotResponseDeviceList = true;
                                } else if (response instanceof DeviceStateResponse) {
                                    if (mFlagGotResponseInvalidateAccountUpdate)  {
                                        DebugLog.debugMessage(TAG, "onReceiveResoponse() InvalidateAccountUpdate Already pending.");
                                        return;
                                    }

                                    mResponseDeviceState = response;
                                    // The flag is set before the status is checked, so the connect
                                    // task's wait also ends on a failed state reply; onPostExecute
                                    // then decides using the smart control value.
                                    mFlagGotResponseDeviceState = true; 
                                    
                                    // Status 1 pushes the washer status into the shared state
                                    // manager; any other status only logs the error code.
                                    if(mResponseDeviceState.getStatus()==1){
                                        WasherStatusData status = ((DeviceStateResponse)mResponseDeviceState).getWasherStatus();
                                        mStateManager.setWasherStatus(status);
                                    }
                                    else{
                                        int error = response.getErrorCode();
                                        DebugLog.debugMessage(
                                                TAG,
                                                "ERROR CODE : " + error);
                                    }
                                    DebugLog.debugMessage(
                                            TAG,
                                            "onReceiveResoponse() mResponseDeviceState received");
                                } else if (response instanceof InvalidateAccountResponse) {
                                    mResponseInvalidateAccount = (InvalidateAccountResponse)response;
                                    mFlagGotResponseInvalidateAccount = true;

                                    // Status 1 turns off auto-save and stores an empty password.
                                    // The request service is stopped whatever the status.
                                    if (mResponseInvalidateAccount.getStatus() == 1) {
                                        ConfigManager.saveAutoSave(mContext, false);
                                        ConfigManager.savePassword(mContext, "");
                                    }
                                    mServiceBinder.stopRequestService();
                                } else if (response instanceof AuthTokenResponse) {
                                    // These replies are only stored; the AuthToken wait in the
                                    // connect task and the GetToken wait in the token task loop
                                    // until the matching field is non-null.
                                    mResponseAuthToken = (AuthTokenResponse) response;
                                } else if (response instanceof GetTokenResponse) {
                                    mResponseGetToken = (GetTokenResponse) response;
                                } else if (response instanceof ChangeNicknameResponse) {
                                    mResponseChangeNickname = (ChangeNicknameResponse) response;
                                    DebugLog.debugMessage(
                                            TAG,
                                            "!!!!Type : "
                                                    + response.getType()
                                                            .toString());
                                }
                            } catch (Exception e) {
                                // An exception while handling a reply is logged and swallowed; any
                                // flag or field assigned before the throw keeps its new value.
                                DebugLog.debugMessage(
                                        TAG,
                                        "onReceiveResoponse() Type : "
                                                + response.getType()
                                                        .toString() + " e="+ e.getMessage());
                            }
                        }
                    }
                });

        mServiceHelper
                .setOnReceiveUpdateListener(new SamsungServiceHelper.OnReceiveUpdateListener() {
                    @Override
                    public void onReceiveUpdateGeneral(BaseResponse response,
                            String macddress) {
                        // GetToken updates fill the field that TryGetTokenAsyncTask waits for
                        // after the first reply. Status updates go to the state manager and then
                        // to the handler as event 6. This listener does not check the
                        // invalidate-account flag.
                        if (response instanceof GetTokenResponse) {
                            mResponseUpdateGetToken = (GetTokenResponse) response;
                        } else if (response instanceof UpdateStatusResponse) {
                            UpdateStatusResponse updateResponse = (UpdateStatusResponse) response;
                            mStateManager.updateData(updateResponse);
                            sendEvent(6, response);
                        }
                    }
                    @Override
                    public void onReceiveInvalidateAccountUpdate(BaseResponse response, String macAddress) {
                    }
                });
        
        mServiceHelper
                .setOnReceiveErrorListener(new SamsungServiceHelper.OnReceiveErrorListener() {
                    @Override
                    public void onErrorResoponse(BaseResponse response,
                            String macddress) {
                        // This error code only gets an extra log line; every error reply goes down
                        // the same teardown path.
                        if (response.getErrorCode() == 10000004) {
                            DebugLog.debugMessage(
                                    TAG, 
                                    "DryerConnectManager - ERROR_CONNECTION_LOST");
                        }
                        // Disconnecting first raises mFlagQuit for any running wait loop. After
                        // 100 ms, event 2 stops and unbinds the service again, disables the
                        // receiver and clears both connection flags.
                        startDisconnect();
                        try{
                            Thread.sleep(100);
                        }catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        sendEvent(2, response);
                    }
                });
    }

    /**
     * Only checks that a non-empty token is stored for this device's MAC; it does not ask the
     * service, unlike mServiceBinder.isAuthenticated inside the connect task.
     */
    public boolean isAuthenticated() {
        String token = ConfigManager.getToken(mContext,
                mSSDPModel.getMacAddress());
        return token.length() > 0;
    }

    /**
     * Only raises mFlagQuit. The connect task then returns with mResult false and its
     * onPostExecute sends event 3, while the token task sends event 7 from its loop.
     */
    public void setFlagForCancel() {
        mFlagQuit = true;
    }

    public String getDryerProjectName() {
        return mSSDPModel.getProjectName();
    }

    /**
     * Runs the token-based connect. doInBackground sets mResult when the sequence finishes, or
     * when the AuthToken reply fails; onPostExecute turns mResult and the stored replies into
     * event 1 or event 3.
     */
    class TryConnectAsyncTaskWithToken extends AsyncTask<Object, Object, Object> {
        private final String TAG = TryConnectAsyncTaskWithToken.class
                .getSimpleName();
        SsdpModel mSsdp = null;
        String mToken = null;
        boolean mIsCanConnect = false;
        boolean mResult = false;
        /**
         * Set when the request service was not running or was aimed at another address;
         * onPostExecute handles both values the same way.
         */
        boolean mFlagRestartThread = false; 

        public TryConnectAsyncTaskWithToken(SsdpModel ssdp, String token) {
            mSsdp = ssdp;
            mToken = token;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            TimeoutDelay timeout;
            String token = mToken;
            try {
                if (mSsdp != null) {
                    // Without Wi-Fi or a current SSID the task returns with mResult false, and
                    // onPostExecute sends event 3.
                    if (NetworkUtil.isWifiAvailable(mContext)
                            && NetworkUtil.getCurrentWifiSSID(mContext) != null) {
                        mIsCanConnect = true;
                    } else {
                        mIsCanConnect = false;
                        return null;
                    }
                    
                    DebugLog.debugMessage(TAG, "Verify Serivce binding...");
                    // Calls bind repeatedly until the helper reports it bound; this loop has no
                    // timeout and does not check mFlagQuit.
                    while(mServiceHelper.isServiceBinded() == false) {
                        DebugLog.debugMessage(TAG, "Serivce binding...");
                        mServiceHelper.bind();
                    }
                    
                    // get service binder
                    mServiceBinder = mServiceHelper.getServiceBinder();
                    
                    // check Previous RequestService confirm
                    if (mServiceBinder.isRequestServiceRunning()) {
                        // compare previous TCP RequestService target ip and now target ip            
                        if (mSsdp.getLocation().contains(mServiceBinder.getIpAddress())) {
                            // no restart TCP Thread
                            mFlagRestartThread = false;
                            // The binder's IP address appears in the SSDP location string, so the
                            // running service already targets this device and is reused without a
                            // restart.
                            DebugLog.debugMessage(TAG, "mFlagRestartThread : false");
                        } else {
                            // restart TCP Thread
                            mFlagRestartThread = true;
                            DebugLog.debugMessage(TAG, "mFlagRestartThread : true");
                        }
                    }
                    else {
                        // restart TCP Thread
                        mFlagRestartThread = true;
                        DebugLog.debugMessage(TAG, "mFlagRestartThread : true");
                    }

                    // restart TCP Thread ==> if true
                    if (mFlagRestartThread) {
                        DebugLog.debugMessage(TAG, "previous Service stop");

                        // first request service stop
                        mServiceBinder.stopRequestService();                        
                        DebugLog.debugMessage(TAG, "previous Service stop waiting...");
                        // The stop, restart, ready, AuthToken, device-list and device-state waits
                        // are each given their own TimeoutDelay limits (5000, 10000, 30000, 20000,
                        // 20000, 20000), each with a step of 100.
                        timeout = new TimeoutDelay(5000, 100);
                        while (mServiceBinder.isRequestServiceRunning()) {
                            timeout.delay();
                            // A quit returns without an event. A timeout sends event 4 and
                            // returns, and because mResult is still false, onPostExecute then also
                            // sends event 3.
                            if (mFlagQuit) {
                                DebugLog.debugMessage(TAG, "Quit flag set...isRequestServiceRunning");
                                return null;
                            }
                            if (timeout.isTimeout()) {
                                DebugLog.debugMessage(TAG, "timeout.");
                                sendEvent(4, null);
                                return null;
                            }
                        }
                        
                        DebugLog.debugMessage(TAG, "OK previous Service stoped!");

                        // second request service re-startup
                        mServiceBinder.clearRequestQueue();
                        mServiceBinder.startRequestService(mSsdp);                        
                        timeout = new TimeoutDelay(10000, 100);
                        while (!mServiceBinder.isRequestServiceRunning()) {
                            timeout.delay();
                            if (mFlagQuit) {
                                DebugLog.debugMessage(TAG, "Quit flag set...isRequestServiceRunning");
                                return null;
                            }
                            if (timeout.isTimeout()) {
                                DebugLog.debugMessage(TAG, "timeout.");
                                sendEvent(4, null);
                                return null;
                            }
                        }
                        
                        DebugLog.debugMessage(TAG, "OK previous Service started!");
                    }
                    DebugLog.debugMessage(TAG, "OK previous Service yet ready...");
                    
                    // connect complete (ready / Not ready)                    
                    timeout = new TimeoutDelay(30000, 100);                    
                    // Both the restart path and the reuse path pass through this wait, so every
                    // request below is queued only once the service reports ready.
                    while (!mServiceBinder.isRequestServiceReady()) {
                        timeout.delay();
                        if (mFlagQuit) {
                            DebugLog.debugMessage(TAG, "Quit flag set...isRequestServiceRunning_Second");
                            return null;
                        }
                        if(timeout.isTimeout()) {
                            DebugLog.debugMessage(TAG, "timeout.");
                            sendEvent(4, null);
                            return null;
                        }
                    }
                    
                    DebugLog.debugMessage(TAG, "OK previous Service ready complete");
                    
                    // request service complete...reset flag
                    mFlagResponseOnceIgnore = false;
                    
                    //1. Request AuthToken...
                    if (mServiceBinder.isAuthenticated() != true) {
                        // Sends the AuthToken request only when the service is not yet
                        // authenticated. With an empty stored token the task ends here with
                        // mResult false, which leads to event 3.
                        if (token.length() > 0) {
                            DebugLog.debugMessage(TAG, "AuthToken request...");
                            AuthTokenRequest requestAuthToken = new AuthTokenRequest();
                            requestAuthToken.setToken(token);
                            mServiceBinder.addRequest(requestAuthToken.toXml());
                            
                            // 응답 대기...
                            timeout = new TimeoutDelay(20000, 100);
                            // The AuthToken field is reset by onPostExecute and by
                            // initResponseVariables, so this wait needs a reply from the current
                            // attempt.
                            while (mResponseAuthToken == null) {
                                timeout.delay();
                                if (mFlagQuit) {
                                    DebugLog.debugMessage(TAG, "Quit flag set...isAuthenticated");
                                    return null;
                                }
                                if (timeout.isTimeout()) {
                                    DebugLog.debugMessage(TAG, "timeout.");
                                    sendEvent(4, null);
                                    return null;
                                }
                            }
                            // Token invalid
                            if (mResponseAuthToken != null) {
                                // A status other than 1 erases the stored token, which makes
                                // isAuthenticated false, and sets mResult true so that
                                // onPostExecute takes the AuthToken-status branch and sends event
                                // 3.
                                if (mResponseAuthToken.getStatus() == 1) {
                                    DebugLog.debugMessage(TAG, "AuthToken Success.");
                                } 
                                else {
                                    DebugLog.debugMessage(TAG, "AuthToken Fail.");
                                    ConfigManager.saveToken(mContext,
                                            mSsdp.getMacAddress(), "");
                                    mResult = true;
                                    return null;
                                }
                            }
                        } else {
                            DebugLog.debugMessage(TAG, "Token is invalid.");
                            return null;
                        }
                    }
                    
                    // Read again after the AuthToken step. If the service is still not
                    // authenticated, the device-list and state requests are skipped but mResult is
                    // still set to true.
                    boolean authSolve = mServiceBinder.isAuthenticated();
                            
                    //2. Request DeviceList
                    if (authSolve) {
                        DebugLog.debugMessage(TAG, "Waiting for device list...");
                        DeviceListRequest requestList = new DeviceListRequest();
                        // Asks for one entry starting at 1 in group "ALL"; the listener keeps only
                        // the first device returned.
                        requestList.setStartNum(1);
                        requestList.setCount(1);
                        requestList.setGroupId("ALL");
                        mServiceBinder.addRequest(requestList.toXml());

                        // 응답 대기...
                        timeout = new TimeoutDelay(20000, 100);
                        while (mFlagGotResponseDeviceList == false) {
                            timeout.delay();
                            if (mFlagQuit) {
                                DebugLog.debugMessage(TAG, "Quit flag set...mFlagGotResponseDeviceList");
                                return null;
                            }
                            if (timeout.isTimeout()) {
                                DebugLog.debugMessage(TAG, "timeout.");
                                sendEvent(4, null);
                                return null;
                            }
                        }
                        
                        //3. Request Device State
                        DeviceStateRequest requestState = new DeviceStateRequest();
                        // mDevice comes from the device-list listener; when the list was empty it
                        // is null, and the resulting NullPointerException is absorbed by the catch
                        // below.
                        requestState.setDuid(mDevice.getDuid());
                        mServiceBinder.addRequest(requestState.toXml());

                        // 응답 대기..20초대기
                        timeout = new TimeoutDelay(20000, 100);
                        // The listener sets this flag on any state reply, successful or not.
                        while(mFlagGotResponseDeviceState == false) {
                            timeout.delay();
                            if (mFlagQuit) {
                                DebugLog.debugMessage(TAG, "Quit flag set...mFlagGotResponseDeviceState");
                                return null;
                            }
                            if (timeout.isTimeout()) {
                                DebugLog.debugMessage(TAG, "timeout.");
                                sendEvent(4, null);
                                return null;
                            }
                        }
                    }
                    // Reached after all waits succeed, or straight after the AuthToken step when
                    // the service stayed unauthenticated.
                    mResult = true;
                }
            } catch (RemoteException e) {
                // Binder and null-pointer failures only print a stack trace. mResult keeps its
                // value, which is false unless the AuthToken failure path set it, so onPostExecute
                // normally sends event 3.
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }            
            return null;
        }

        /**
         * Sleeps the current thread for ms milliseconds and ignores any interruption.
         */
        void sleep(int ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
            }
        }

        protected void onPostExecute(Object result) {
            
            // Send Event CONNECT FAIL - SmartControlEnum is Off
            try{
                // Even after a successful state reply, a device whose smart control is not On gets
                // event 3 and the service is stopped. A failure while reading the status stops the
                // service and sends event 3.
                if(mFlagGotResponseDeviceState){
                    // The listener stores only DeviceStateResponse objects in this field, so the
                    // cast holds. An exception from reading the status data falls through to the
                    // catch block below.
                    if(mResponseDeviceState!=null){
                        DeviceStateResponse deviceStateResponse = (DeviceStateResponse)mResponseDeviceState;
                        if(deviceStateResponse.getWasherStatus().getSmartControlEnum() != WasherStatusData.SmartControlEnum.On){
                            stopServiceThread();
                            sendEvent(3, null);
                            return;
                        }
                    }
                }
            }catch(Exception e) {
                stopServiceThread();
                sendEvent(3, null);
                return;
            }
            
            // Connected only when the task succeeded and no AuthToken response of this attempt
            // reported a status other than 1.
            if (mResult) {

                // previous tcp thread stopped and now starting
                if (mFlagRestartThread) {

                    // After a restart, only status 1 gives event 1; any other status stops the
                    // service and sends event 3.
                    if (mResponseAuthToken == null || mResponseAuthToken.getStatus() == 1) {
                        // The control helper wraps the device duid and the current binder. Event 1
                        // passes it to the handler and marks the manager connected.
                        mControlHelper = new WasherControlHelper(
                                mDevice.getDuid(), mServiceBinder);
                        sendEvent(1, mControlHelper);
                    } else {
                        stopServiceThread();
                        sendEvent(3, null);
                    }
                    
                } else {
                    // no restart TCP Connect
                    if (mResponseAuthToken == null || mResponseAuthToken.getStatus() == 1) {
                        mControlHelper = new WasherControlHelper(
                                mDevice.getDuid(), mServiceBinder);
                        sendEvent(1, mControlHelper);
                    } else {
                        stopServiceThread();
                        sendEvent(3, null);
                    }
                }
            } else {
                stopServiceThread();
                sendEvent(3, null);
            }
            // The AuthToken reply is reset after every outcome, so the next attempt waits for a
            // fresh one; the other fields are reset at the next startTryConnectWithToken.
            mResponseAuthToken = null;
            super.onPostExecute(result);
        }

        /**
         * Any exception is logged and swallowed, including the one raised when no binder has been
         * fetched yet.
         */
        void stopServiceThread() {
            try {
                mServiceBinder.stopRequestService();
            } catch (Exception e) {
                DebugLog.debugMessage(TAG, e.getMessage());
            }
        }

        /**
         * AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so no event
         * is sent from here. Raising mFlagQuit makes doInBackground leave its current wait loop.
         */
        @Override
        protected void onCancelled() {
            DebugLog.debugMessage(TAG, "onCancelled()");
            stopServiceThread();
            mFlagQuit = true;
            mFlagResponseOnceIgnore = true;
            super.onCancelled();
        }
    }
    
    /**
     * Stops the request service and clears its queue in the background. It never checks mFlagQuit
     * and sends no events, so startDisconnect's own flag reset is the only visible state change.
     */
    class TryDisConnectAsyncTask extends AsyncTask<Object, Object, Object> {

        TimeoutDelay timeout = null;
        void TryDisConnectAsyncTask() {

        }
        @Override
        protected Object doInBackground(Object... params) {
            try {
                DebugLog.debugMessage(TAG, "Verify Serivce binding...");
                while(mServiceHelper.isServiceBinded() == false) {
                    DebugLog.debugMessage(TAG, "Serivce binding...");
                    mServiceHelper.bind();
                }
                
                // get service binder
                mServiceBinder = mServiceHelper.getServiceBinder();    
                
                DebugLog.debugMessage(TAG, "previous Service stop");
                // first request service stop
                mServiceBinder.stopRequestService();                        
                DebugLog.debugMessage(TAG, "previous Service stop waiting...");
                timeout = new TimeoutDelay(5000, 100);
                // On timeout the task returns without clearing the request queue.
                while (mServiceBinder.isRequestServiceRunning()) {
                    timeout.delay();
                    if (timeout.isTimeout()) {
                        DebugLog.debugMessage(TAG, "timeout.");
                        return null;
                    }
                }
                
                DebugLog.debugMessage(TAG, "OK previous Service stoped!");
                mServiceBinder.clearRequestQueue();
                
            } catch(RemoteException e) {
                e.printStackTrace();
            }
            return null;
        }
        
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }
    
    /**
     * Obtains a token from the device and stores it under the device's MAC, then hands over to the
     * token connect. Every failure inside doInBackground except a null SsdpModel sends event 7;
     * onPostExecute uses mResult, not the returned ERROR value.
     */
    class TryGetTokenAsyncTask extends AsyncTask<Object, Object, Object> {
        private final String TAG = TryGetTokenAsyncTask.class
                .getSimpleName();
        SsdpModel mSsdp = null;
        boolean mIsCanConnect = false;
        boolean mResult = false;

        public TryGetTokenAsyncTask(SsdpModel ssdp) {
            mSsdp = ssdp;
            // Clears mFlagQuit on the thread that creates the task, so a quit left from an earlier
            // disconnect does not abort this run.
            mFlagQuit = false;
        }        

        /**
         * If a request service is already running, it is stopped and the task cancels itself
         * before the background work. onCancelled then runs instead of onPostExecute, which raises
         * mFlagQuit and leaves the stored token unchanged.
         */
        @Override
        protected void onPreExecute() {
            try {
                // stop current request service 
                if (mServiceBinder != null && mServiceBinder.isRequestServiceRunning()) {
                    mServiceBinder.stopRequestService();                              
                    DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] mServiceBinder.onPreExecute();");
                    cancel(true);   
                }

            } catch(Exception e) {
                e.printStackTrace();
            }
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {
            TimeoutDelay timeout;
            
            try {
                // A null device returns without any event; all later failures send event 7 before
                // returning.
                if (mSsdp == null) 
                    return ERROR.INVALID_DEVICE;
                
                // wifi network check
                if (NetworkUtil.isWifiAvailable(mContext)
                       && NetworkUtil.getCurrentWifiSSID(mContext) != null) {
                   mIsCanConnect = true;
                } else {
                    mIsCanConnect = false;
                    sendEvent(7, null);
                    return ERROR.NETWORK_NOT_AVAILABLE;
                }
               
                
                DebugLog.debugMessage(TAG, "Verify Serivce binding...");
              
                while(mServiceHelper.isServiceBinded() == false) {
                    DebugLog.debugMessage(TAG, "Serivce binding...");
                    mServiceHelper.bind();
                }                         
               
                // get service binder
                mServiceBinder = mServiceHelper.getServiceBinder();               
                
                DebugLog.debugMessage(TAG, "previous Service stop");                
                // first request service stop
                   mServiceBinder.stopRequestService();                  
                   DebugLog.debugMessage(TAG, "previous Service stop waiting...");
                   timeout = new TimeoutDelay(5000, 100);
                   while (mServiceBinder.isRequestServiceRunning()) {
                       timeout.delay();                       
                       if (mFlagQuit) {
                           DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set..previous Service stop waiting...");
                           sendEvent(7, null);
                           return ERROR.AUTHENTICATE_FAIL;
                       }
                       if (timeout.isTimeout()) {
                           DebugLog.debugMessage(TAG, "timeout...previous Service stop waiting...");
                           sendEvent(7, null);
                           return ERROR.AUTHENTICATE_FAIL;
                       }
                   }   
                   
                   if (mFlagQuit) {
                       DebugLog.debugMessage(TAG, "mFlagQuit == true");
                   } else {
                       DebugLog.debugMessage(TAG, "mFlagQuit == false");
                   }
                   DebugLog.debugMessage(TAG, "OK previous Service stoped!");
                   
                   // second request service re-startup
                   mServiceBinder.clearRequestQueue();
                   
                   mServiceBinder.startRequestService(mSsdp);
                   
                   timeout = new TimeoutDelay(10000, 100);
                   while (!mServiceBinder.isRequestServiceRunning()) {
                       timeout.delay();
                       if (mFlagQuit) {
                           DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set...OK previous Service stoped!");
                           sendEvent(7, null);
                           return ERROR.AUTHENTICATE_FAIL;
                       }
                       if (timeout.isTimeout()) {
                           DebugLog.debugMessage(TAG, "timeout...isRequestServiceRunning()");
                           sendEvent(7, null);
                           return ERROR.AUTHENTICATE_FAIL;
                       }
                   }   
                   if (mFlagQuit) {
                       DebugLog.debugMessage(TAG, "mFlagQuit == true");
                   } else {
                       DebugLog.debugMessage(TAG, "mFlagQuit == false");
                   }
                   DebugLog.debugMessage(TAG, "OK previous Service started!");
               
                   // connect complete (ready / Not ready)
                   DebugLog.debugMessage(TAG, "OK previous Service yet ready...");   
                   timeout = new TimeoutDelay(30000, 100);
                   
                   while (!mServiceBinder.isRequestServiceReady()) {
                       timeout.delay();
                       if (mFlagQuit) {
                           DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set..OK previous Service yet ready...");
                           sendEvent(7, null);
                           return ERROR.AUTHENTICATE_FAIL;
                       }
                       if(timeout.isTimeout()) {
                           DebugLog.debugMessage(TAG, "timeout....isRequestServiceReady()");
                           sendEvent(7, null);
                           return ERROR.AUTHENTICATE_FAIL;
                       }
                   }
                   
                   DebugLog.debugMessage(TAG, "OK previous Service ready complete");
                   
                   GetTokenRequest getTokenRequest = null;
                   getTokenRequest = new GetTokenRequest();
                   mServiceBinder.addRequest(getTokenRequest.toXml());               
                   // The first GetToken reply gets a limit of 5000 with step 100; the later update
                   // wait uses a limit of 21000 with step 1000.
                   timeout = new TimeoutDelay(5000, 100);
                   while(mResponseGetToken == null) {                       
                       timeout.delay();
                       if (mFlagQuit) {
                           DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set...OK previous Service ready complete");
                           sendEvent(7, null);
                           return ERROR.AUTHENTICATE_FAIL;
                       }
                       if (timeout.isTimeout()) {
                           DebugLog.debugMessage(TAG, "timeout...mResponseGetToken");
                           sendEvent(7, null);
                           return ERROR.AUTHENTICATE_FAIL;
                       }
                   }   
                   
                   if (mResponseGetToken != null) {
                       // A Ready status sends event 5, which clears only bIsConnected. With any
                       // status, the task goes on to wait for the GetToken update.
                       if (mResponseGetToken.getGetTokenStatus() == GetTokenResponse.GetTokenStatusEnum.Ready)  {
                           sendEvent(5, null);
                       }
                       
                       DebugLog.debugMessage(TAG, "Waiting update GetToken...");
                       timeout = new TimeoutDelay(21000, 1000);
                       while(mResponseUpdateGetToken == null) {
                           timeout.delay();
                           
                           if(mFlagQuit == true) 
                               DebugLog.debugMessage(TAG, "[ing] mFlagQuit...true..");     
                           else
                               DebugLog.debugMessage(TAG, "[ing] mFlagQuit...false..");
                           
                           DebugLog.debugMessage(TAG, "[ing] Waiting update GetToken...");                                       
                           // On quit or timeout the request service is stopped here as well,
                           // unlike the earlier waits in this task, which only send event 7.
                           if (mFlagQuit) {
                               DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set...Waiting update GetToken...");
                               mServiceBinder.stopRequestService();   
                               sendEvent(7, null);
                               return ERROR.AUTHENTICATE_FAIL;
                           }
                           if (timeout.isTimeout()) {
                               DebugLog.debugMessage(TAG, "timeout...mResponseUpdateGetToken");
                               sendEvent(7, null);
                               mServiceBinder.stopRequestService(); 
                               return ERROR.AUTHENTICATE_FAIL;
                           }
                       }   
                       DebugLog.debugMessage(TAG, "Update GetToken got.");
                       GetTokenResponse response = mResponseUpdateGetToken;
                       // Only a Completed update counts as success. Any other status leaves
                       // mResult false and sends no event 7, yet doInBackground still returns
                       // SUCCESS.
                       if (response.getGetTokenStatus() == GetTokenResponse.GetTokenStatusEnum.Completed) {
                           mResult = true;
                       } else {
                           mResult = false;
                       }
                   } else {
                       
                       mResult = false;                   
                   }   
               
            }  catch (RemoteException e) {
                // Binder or null-pointer failures send event 7 and return AUTHENTICATE_FAIL;
                // onPostExecute still runs and erases the stored token.
                e.printStackTrace();
                sendEvent(7, null);
                return ERROR.AUTHENTICATE_FAIL;
            } catch (NullPointerException e) {
                e.printStackTrace();
                sendEvent(7, null);
                return ERROR.AUTHENTICATE_FAIL;
            }
            
            return ERROR.SUCCESS;
        }

        /**
         * Sleeps the current thread for ms milliseconds and ignores any interruption.
         */
        void sleep(int ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
            }
        }

        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(Object result) {
            String token;
            // On success the token from the update reply is stored under the device MAC, and
            // startTryConnectWithToken reads it back from ConfigManager. That call does nothing if
            // the manager is already connected or connecting.
            if (mResult && mResponseUpdateGetToken != null && mResponseGetToken != null) {                
                token = mResponseUpdateGetToken.getToken();
                ConfigManager.saveToken(mContext,
                        mSsdp.getMacAddress(), token);    
                startTryConnectWithToken();           
            }
            else
            {
                // Every failure that reaches onPostExecute erases the stored token for this MAC,
                // so isAuthenticated returns false afterwards.
                ConfigManager.saveToken(mContext,
                        mSsdp.getMacAddress(), "");
                DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] onPostExecute...");
            }
            // Both GetToken fields are cleared so the next token attempt waits for new replies; on
            // the cancel path onPostExecute does not run and they keep their values.
            mResponseGetToken = null;
            mResponseUpdateGetToken = null;
            super.onPostExecute(result);
        }

        void stopServiceThread() {
            try {
                mServiceBinder.stopRequestService();
            } catch (Exception e) {
                DebugLog.debugMessage(TAG, e.getMessage());
            }
        }

        /**
         * Same cancel handling as the connect task: it stops the request service, raises mFlagQuit
         * for any running wait, and sends no event.
         */
        @Override
        protected void onCancelled() {
            DebugLog.debugMessage(TAG, "onCancelled()");
            stopServiceThread();
            mFlagQuit = true;
            mFlagResponseOnceIgnore = true;
            super.onCancelled();
        }
    }

}
