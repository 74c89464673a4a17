/*
 * Drives the connection to one networked washer found by SSDP and reports each outcome to a
 * Handler. It reaches a bound request service through a service helper. Getting a token and
 * connecting run as background tasks. The get-token task restarts the request service, asks for a
 * token, waits for the token update, stores the token under the device's MAC address and then
 * starts the connect task. The connect task reuses or restarts the service, authenticates with the
 * stored token, fetches the first device and its state, and ends by posting a connected or failed
 * state. The tasks never receive replies directly: listeners registered in the constructor store
 * each reply in shared fields and flags, which the tasks poll in bounded wait loops that also
 * watch a shared quit flag raised by startDisconnect and setFlagForCancel.
 */
package com.sec.android.allsharecontrol.da.washer;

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
import com.samsung.allsharecontrol.washer.framework.service.SamsungServiceHelper;
import com.samsung.allsharecontrol.washer.framework.service.SamsungWasherServiceHelper;
import com.samsung.allsharecontrol.washer.incontroll.StateManagerInterface;
import com.samsung.allsharecontrol.washer.incontroll.WasherControlHelper;
import com.samsung.allsharecontrol.washer.incontroll.WasherStateManager;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import java.util.ArrayList;

public class WasherConnectManager {

    private static final String TAG = WasherConnectManager.class.getSimpleName();

    /**
     * The response listener sets these when a reply of each kind is stored, and the connect task's
     * wait loops poll them. initResponseVariables clears them before each connect attempt, so a
     * reply from an earlier attempt cannot end a new wait early.
     */
    boolean mFlagGotResponseAuth = false;
    boolean mFlagGotResponseDeviceList = false;
    boolean mFlagGotResponseDeviceState = false;
    boolean mFlagGotResponseInvalidateAccountUpdate = false;
    boolean mFlagGotResponseInvalidateAccount = false;
    boolean mFlagQuitConnectPostExecute = false;

    /**
     * The latest reply of each kind, written by the listeners and read by the tasks. The connect
     * task's onPostExecute clears mResponseAuthToken, and the get-token task's onPostExecute
     * clears both get-token fields.
     */
    AuthenticationResponse mResponseAuth = null;
    DeviceListResponse mResponseDeviceList = null;
    BaseResponse mResponseDeviceState = null;
    UpdateInvalidateAccountResponse mResponseUpdateInvalidateAccount = null;
    InvalidateAccountResponse mResponseInvalidateAccount = null;
    AuthTokenResponse mResponseAuthToken = null;
    GetTokenResponse mResponseGetToken = null;
    GetTokenResponse mResponseUpdateGetToken = null;
    ChangeNicknameResponse mResponseChangeNickname = null;
    /**
     * The first entry of the latest device-list reply, or null when that list was empty. Its duid
     * addresses the device-state request and the control helper handed out on connect.
     */
    DeviceModel mDevice = null;
    /**
     * Shared singleton that receives the washer status from device-state replies and from status
     * update pushes.
     */
    StateManagerInterface mStateManager;

    private SsdpModel mSSDPModel = null;
    private Context mContext = null;
    private SamsungWasherServiceHelper mServiceHelper = null;
    private ISamsungWasherServiceBinder mServiceBinder = null;
    private WasherControlHelper mControlHelper = null;
    /**
     * Receives every event posted by sendEvent. When it is null, events are dropped, but sendEvent
     * still changes the connection flags.
     */
    private Handler mHandler = null;
    /**
     * startTryConnectWithToken sets bIsConnecting, and sendEvent sets or clears both flags by
     * state. startDisconnect clears both flags after teardown.
     */
    private boolean bIsConnected = false;
    private boolean bIsConnecting = false;

    boolean mFlagResponseOnceIgnore = false;
    /**
     * Cooperative cancel: every wait loop in both tasks reads it after each delay and returns.
     * startDisconnect, setFlagForCancel and both onCancelled methods raise it.
     * initResponseVariables and the get-token task's constructor lower it.
     */
    private boolean mFlagQuit = false;

    /**
     * The listeners are registered here, before any task can send a request. The service itself is
     * not started or bound until a connect or get-token call.
     */
    WasherConnectManager(Context context, SsdpModel ssdp, Handler handler) {
        mContext = context;
        mSSDPModel = ssdp;
        mHandler = handler;
        mServiceHelper = new SamsungWasherServiceHelper(mContext);
        initServiceListener();
        mStateManager = WasherStateManager.getInstance();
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
     * Goes through startDisconnect's own check, so nothing is torn down when both connection flags
     * are false.
     */
    public void Destroy() {
        startDisconnect();
    }

    /**
     * Runs at the start of every connect attempt. It also lowers mFlagQuit, so a cancel raised
     * during an earlier attempt does not end this one at its first poll.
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

    void startDisconnect() {
        DebugLog.debugMessage(TAG, "startDisconnect()....");

        // The quit flags are raised before the teardown check, so a running task leaves its wait
        // loop at its next poll even when the teardown below is skipped.
        mFlagQuitConnectPostExecute = true;
        mFlagQuit = true;
        DebugLog.debugMessage(TAG, "IsConnected : " + bIsConnected);
        DebugLog.debugMessage(TAG, "IsConnecting : " + bIsConnecting);

        // Teardown runs only when exactly one flag is true. Connected and idle gives true and
        // false; mid-attempt gives false and true. An idle manager with both false logs "Pass
        // Disconnect" and stops nothing.
        if ( (bIsConnected && !bIsConnecting) || (!bIsConnected && bIsConnecting) ) {
            // The helper is stopped and unbound first. The disconnect task then binds again in its
            // own loop so it can stop the request service.
            mServiceHelper.stop();
            mServiceHelper.unbind();
            try {
                // Blocks whichever thread called startDisconnect for 500 ms; when that is the main
                // thread, the UI waits too.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The task runs asynchronously, while the flags are cleared right away, so isConnect
            // reports false before the request service has actually stopped.
            new TryDisConnectAsyncTask().execute();
            bIsConnected = false;
            bIsConnecting = false;
        } else {
            DebugLog.debugMessage(TAG, "Pass Disconnect");
        }
    }

    /**
     * Posts a Message with the fixed what value 20110201, the state in arg1, and an obj that is a
     * two-item list: the payload at index 0 and the MAC address at index 1. The connection flags
     * are updated before the message is sent.
     */
    private void sendEvent(int state, Object obj, String macaddress) {
        Message mMsg = Message.obtain();
        mMsg.what = 20110201;
        mMsg.arg1 = state;
        mMsg.arg2 = 0;
        ArrayList <Object> list = new ArrayList<Object> ();
        list.add(obj);
        list.add(macaddress);
        mMsg.obj = list;

        // State 1 marks connected. State 2 clears both flags, stops and unbinds the helper and
        // disables the receiver. States 3 and 4 clear both flags and disable the receiver but
        // leave the helper bound. State 5 clears only bIsConnected. States 6, 7 and any other
        // value change nothing and are only forwarded.
        switch(state) {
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
        case 4:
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

        if(mHandler != null) {
            mMsg.setTarget( mHandler );
            mMsg.sendToTarget();
        }
    }

    /**
     * Ignored while connected or connecting. The order matters: start the service if needed,
     * enable the receiver, clear earlier replies and flags, mark connecting, then read the token.
     * Example: with an empty stored token and a service that is not yet authenticated, the task
     * returns at "Token is invalid." with mResult false, and onPostExecute stops the request
     * service and posts state 3.
     */
    void startTryConnectWithToken() {

        if ( !bIsConnected && !bIsConnecting ) {
            if (!mServiceHelper.isServiceStarted()) {
                mServiceHelper.start();
            }
            setEnableReceiver(true);
            initResponseVariables();
            bIsConnecting = true;
            // Tokens are stored per MAC address, and an empty string means no token;
            // isAuthenticated reads the same entry.
            String token = ConfigManager.getToken(mContext, mSSDPModel.getMacAddress());
            new TryConnectAsyncTaskWithToken(mSSDPModel, token).execute();
        }
    }

    /**
     * Unlike the no-argument overload, this one neither checks the connection flags nor starts the
     * service or enables the receiver.
     */
    void startTryGetToken(SsdpModel ssdp) {
        new TryGetTokenAsyncTask(ssdp).execute();
    }

    private void setEnableReceiver(boolean enable) {
        mServiceHelper.setEnableReceiver(enable);
    }

    /**
     * Applies the same guard as the connect start but neither marks connecting nor clears earlier
     * replies. The task's constructor lowers mFlagQuit.
     */
    void startTryGetToken() {
        if ( !bIsConnected && !bIsConnecting ) {
            if (!mServiceHelper.isServiceStarted()) {
                mServiceHelper.start();
            }
            setEnableReceiver(true);
            new TryGetTokenAsyncTask(mSSDPModel).execute();
        }
    }

    private void initServiceListener() {

        mServiceHelper.setOnReceiveResponseListener(new SamsungServiceHelper.OnReceiveResponseListener() {

            @Override
            public void onReceiveResoponse(BaseResponse response, Object object, String macaddress) {
                // Every non-null reply is posted as state 6 before any type-specific handling, so
                // the handler sees it even if the handling below throws.
                if (response != null) {
                    sendEvent(6, response, macaddress);
                    DebugLog.debugMessage(TAG, " initServiceListener - onReceiveResoponse() Type : " + response.getType().toString());
                    try {
                        if (response instanceof AuthenticationResponse) {
                            // While an invalidate-account update is pending, authentication,
                            // device-list and device-state replies are logged and dropped, so the
                            // connect task's waits stay unsatisfied.
                            if (mFlagGotResponseInvalidateAccountUpdate == true) {
                                DebugLog.debugMessage(TAG,
                                        "onReceiveResoponse() InvalidateAccountUpdate Already pending.");
                            } else {
                                mResponseAuth = (AuthenticationResponse)response;
                                mFlagGotResponseAuth = true;
                            }
                        } else if (response instanceof DeviceListResponse) {
                            if (mFlagGotResponseInvalidateAccountUpdate == true) {
                                DebugLog.debugMessage(TAG,
                                        "onReceiveResoponse() InvalidateAccountUpdate Already pending.");
                            } else {
                                mResponseDeviceList = (DeviceListResponse)response;
                                // The device-list flag is set only when the helper passes a device
                                // manager. A reply without one leaves the connect task waiting
                                // until its timeout. With zero devices, mDevice becomes null but
                                // the flag is still set.
                                if (object != null) {
                                    DeviceModelManager deviceManager = (DeviceModelManager)object;
                                    if (deviceManager.getArrayList().size() > 0) {
                                        mDevice = deviceManager.getArrayList().get(0);
                                    } else {
                                        mDevice = null;
                                    }
                                    mFlagGotResponseDeviceList = true;
                                }
                            }
                        } else if (response instanceof DeviceStateResponse) {
                            if (mFlagGotResponseInvalidateAccountUpdate == true) {
                                DebugLog.debugMessage(TAG,
                                        "onReceiveResoponse() InvalidateAccountUpdate Already pending.");
                            } else {
                                mResponseDeviceState = response;
                                mFlagGotResponseDeviceState = true;
                                // Status 1 pushes the washer status into the state manager, and
                                // any other status only logs the error code. The flag is set
                                // either way, so the connect task stops waiting and onPostExecute
                                // decides the outcome.
                                if (mResponseDeviceState.getStatus() == 1) {
                                    WasherStatusData status = ((DeviceStateResponse)mResponseDeviceState).getWasherStatus();
                                    mStateManager.setWasherStatus(status);
                                } else {
                                    int errorCode = response.getErrorCode();
                                    DebugLog.debugMessage(TAG, "ERROR CODE : " + errorCode);
                                }
                                DebugLog.debugMessage(TAG, "onReceiveResoponse() mResponseDeviceState received");
                            }
                        } else if (response instanceof InvalidateAccountResponse) {
                            // On status 1, auto-save is turned off and the stored password is
                            // emptied. The request service is stopped for any status.
                            mResponseInvalidateAccount = (InvalidateAccountResponse)response;
                            mFlagGotResponseInvalidateAccount = true;
                            if (mResponseInvalidateAccount.getStatus() == 1) {
                                ConfigManager.saveAutoSave(mContext, false);
                                ConfigManager.savePassword(mContext, "");
                            }
                            mServiceBinder.stopRequestService();
                        } else if (response instanceof AuthTokenResponse) {
                            // Token replies are only stored here. The connect task polls
                            // mResponseAuthToken, and the get-token task polls mResponseGetToken.
                            mResponseAuthToken = (AuthTokenResponse)response;
                        } else if (response instanceof GetTokenResponse) {
                            mResponseGetToken = (GetTokenResponse)response;
                        } else if (response instanceof ChangeNicknameResponse) {
                            mResponseChangeNickname = (ChangeNicknameResponse)response;
                            DebugLog.debugMessage(TAG, "!!!!Type : " + response.getType().toString());
                        }
                    } catch(Exception e) {
                        // Any exception during type handling, such as a failed call on a reply, is
                        // logged with the reply type and swallowed, so nothing is thrown back into
                        // the helper.
                        DebugLog.debugMessage(TAG, "onReceiveResoponse() Type : " + response.getType().toString() + " e=" + e.getMessage());
                    }
                }
            }

        });

        mServiceHelper.setOnReceiveUpdateListener(new SamsungServiceHelper.OnReceiveUpdateListener() {

            @Override
            public void onReceiveUpdateGeneral(BaseResponse response, String macaddress) {
                // A GetToken update is the second reply the get-token task waits for. A status
                // update refreshes the state manager and is then forwarded as state 6. Other
                // update types are ignored.
                if (response instanceof GetTokenResponse) {
                    mResponseUpdateGetToken = (GetTokenResponse)response;
                }
                else if (response instanceof UpdateStatusResponse) {
                    UpdateStatusResponse updateResponse = (UpdateStatusResponse)response;
                    mStateManager.updateData(updateResponse);
                    sendEvent(6, response, macaddress);
                }
            }

            @Override
            public void onReceiveInvalidateAccountUpdate(
                    BaseResponse response, String macaddress) {}
        });

        mServiceHelper.setOnReceiveErrorListener(new SamsungServiceHelper.OnReceiveErrorListener() {

            @Override
            public void onErrorResoponse(BaseResponse response, String macaddress) {
                // This error code only adds a log line. Every error, whatever its code, leads to
                // the disconnect and the state 2 event below.
                if (response.getErrorCode() == 10000004) {
                    DebugLog.debugMessage(TAG,"WasherConnectManager - ERROR_CONNECTION_LOST");
                }

                // startDisconnect runs first and reads the flags as they are. Sending state 2
                // about 100 ms later then clears them again, stops and unbinds the helper and
                // disables the receiver.
                startDisconnect();
                try {
                    Thread.sleep(100);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                }
                sendEvent(2, response, macaddress);
            }

        });

    }

    public boolean isAuthenticated() {
        // Only checks that a non-empty token is stored for this MAC address. It does not ask the
        // service, unlike the binder's isAuthenticated used by the connect task.
        String token = ConfigManager.getToken(mContext, mSSDPModel.getMacAddress());
        return token.length() > 0;
    }

    public void setFlagForCancel() {
        // Raises only the quit flag. It does not touch the connection flags or the service, so a
        // running task ends at its next poll and then runs its onPostExecute.
        mFlagQuit = true;
    }

    public String getWasherProjectName() {
        return mSSDPModel.getProjectName();
    }

    /**
     * Connects with a stored token in order: bind, reuse or restart the request service, wait
     * until it is ready, authenticate if needed, fetch one device, then fetch its state.
     * onPostExecute turns the collected replies into state 1 or state 3.
     */
    class TryConnectAsyncTaskWithToken extends AsyncTask<Object, Object, Object> {

        private final String TAG = TryConnectAsyncTaskWithToken.class
                .getSimpleName();

        SsdpModel mSsdp = null;

        String mToken = null;

        /**
         * mResult is what onPostExecute checks. It becomes true once the device state arrives,
         * when the token is rejected (so the rejection is reported through the token-status
         * branch), or when the service is still unauthenticated after the authentication stage.
         */
        boolean mIsCanConnect = false;
        boolean mResult = false;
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
            try {
                // A null SSDP model or missing Wi-Fi skips all work and leaves mResult false, so
                // onPostExecute posts state 3.
                if ( mSsdp != null) {
                    if (NetworkUtil.isWifiAvailable(mContext)
                            && NetworkUtil.getCurrentWifiSSID(mContext) != null) {
                        mIsCanConnect = true;
                        DebugLog.debugMessage(TAG, "Verify Serivce binding...");
                        // Calls bind repeatedly with no limit and no quit check, so it continues
                        // only once the helper reports bound.
                        while (!mServiceHelper.isServiceBinded()) {
                            DebugLog.debugMessage(TAG, "Serivce binding...");
                            mServiceHelper.bind();
                        }
                        mServiceBinder = mServiceHelper.getServiceBinder();

                        // Restart the request service unless it already runs for this device's address
                        if(mServiceBinder.isRequestServiceRunning() == true) {
                            // The running service is reused only when its IP address appears
                            // inside the device's SSDP location string; otherwise, or when no
                            // service runs, it is restarted for this device.
                            if( mSsdp.getLocation().contains( mServiceBinder.getIpAddress() ) ) {
                                mFlagRestartThread = false;
                                DebugLog.debugMessage(TAG, "mFlagRestartThread : " + mFlagRestartThread);
                            } else {
                                mFlagRestartThread = true;
                                DebugLog.debugMessage(TAG, "mFlagRestartThread : " + mFlagRestartThread);
                            }
                        } else {
                            mFlagRestartThread = true;
                            DebugLog.debugMessage(TAG, "mFlagRestartThread : " + mFlagRestartThread);
                        }

                        // The restart goes stop, wait until stopped, clear the queue, start for
                        // this device, then wait until running. A timeout in either wait posts
                        // state 4 and returns.
                        if(mFlagRestartThread == true) {
                            DebugLog.debugMessage(TAG, "previous Service stop");
                            mServiceBinder.stopRequestService();

                            DebugLog.debugMessage(TAG, "previous Service stop waiting...");
                            TimeoutDelay timeout = new TimeoutDelay(5000, 100);
                            while (true) {
                                if (mServiceBinder.isRequestServiceRunning() == false) {
                                    DebugLog.debugMessage(TAG, "OK previous Service stoped!");

                                    // The queue is cleared between stop and start, so requests
                                    // left from the previous run are not sent once the service
                                    // restarts.
                                    mServiceBinder.clearRequestQueue();
                                    mServiceBinder.startRequestService(mSsdp);
                                    break;
                                }

                                timeout.delay();    //wait pending thread

                                //check for mFlagQuit
                                if (mFlagQuit) {
                                    DebugLog.debugMessage(TAG, "Quit flag set...isRequestServiceRunning");
                                    return null;
                                }
                                if (timeout.isTimeout()) {
                                    DebugLog.debugMessage(TAG, "timeout.");
                                    // A timeout posts state 4 here. onPostExecute still runs
                                    // afterwards and, with mResult false, also posts state 3, so
                                    // the handler receives 4 followed by 3.
                                    sendEvent(4, null, mSSDPModel.getMacAddress() );
                                    return null;
                                }
                            }

                            timeout = new TimeoutDelay(10000, 100);
                            while(true) {
                                if(mServiceBinder.isRequestServiceRunning() == true){
                                    DebugLog.debugMessage(TAG, "OK previous Service started!");
                                    break;
                                }

                                timeout.delay();    //wait pending thread

                                //check for mFlagQuit
                                if (mFlagQuit) {
                                    DebugLog.debugMessage(TAG, "Quit flag set...isRequestServiceRunning");
                                    return null;
                                }
                                if (timeout.isTimeout()) {
                                    DebugLog.debugMessage(TAG, "timeout.");
                                    sendEvent(4, null, mSSDPModel.getMacAddress() );
                                    return null;
                                }
                            }
                        }
                        DebugLog.debugMessage(TAG, "OK previous Service yet ready...");

                        //check ready complete
                        TimeoutDelay timeout = new TimeoutDelay(30000, 100);
                        while(true) {
                            if (mServiceBinder.isRequestServiceReady() == true) {
                                DebugLog.debugMessage(TAG, "OK previous Service ready complete");
                                break;
                            }

                            timeout.delay();    //wait pending thread

                            //check for mFlagQuit
                            if (mFlagQuit) {
                                DebugLog.debugMessage(TAG, "Quit flag set...isRequestServiceRunning_Second");
                                return null;
                            }
                            if (timeout.isTimeout()) {
                                DebugLog.debugMessage(TAG, "timeout.");
                                sendEvent(4, null, mSSDPModel.getMacAddress() );
                                return null;
                            }
                        }

                        mFlagResponseOnceIgnore = false;
                        //authentication
                        if (!mServiceBinder.isAuthenticated()) {
                            if( mToken.length() > 0 ) {
                                DebugLog.debugMessage(TAG, "AuthToken request...");
                                AuthTokenRequest requestAuthToken = new AuthTokenRequest();
                                requestAuthToken.setToken(mToken);
                                mServiceBinder.addRequest(requestAuthToken.toXml());
                            }
                            else {
                                DebugLog.debugMessage(TAG, "Token is invalid.");
                                return null;
                            }

                            timeout = new TimeoutDelay(20000, 100);
                            while (true) {
                                if (mResponseAuthToken != null) {
                                    // Status 1 continues. Any other status overwrites the stored
                                    // token with an empty string and sets mResult, so
                                    // onPostExecute's token branch stops the request service and
                                    // posts state 3.
                                    if(mResponseAuthToken.getStatus() == 1) {
                                        DebugLog.debugMessage(TAG, "AuthToken Success.");
                                        break;
                                    }
                                    else {
                                        DebugLog.debugMessage(TAG, "AuthToken Fail.");
                                        ConfigManager.saveToken(mContext, mSsdp.getMacAddress(), "");
                                        mResult = true;
                                        return null;
                                    }
                                }

                                timeout.delay();    //wait pending request

                                //check for mFlagQuit
                                if (mFlagQuit) {
                                    DebugLog.debugMessage(TAG, "Quit flag set...isAuthenticated");
                                    return null;
                                }
                                if (timeout.isTimeout()) {
                                    DebugLog.debugMessage(TAG, "timeout.");
                                    sendEvent(4, null, mSSDPModel.getMacAddress() );
                                    return null;
                                }
                            }
                        }

                        boolean authSolve = false;
                        // Authentication state is read again from the service. If it is still
                        // false, mResult is set without any device requests, and onPostExecute
                        // decides from the token reply alone.
                        if (mServiceBinder.isAuthenticated()) {
                            authSolve = true;
                        }

                        if (authSolve) {
                            //Device List
                            DebugLog.debugMessage(TAG, "Waiting for device list...");
                            DeviceListRequest requestList = new DeviceListRequest();
                            // Asks for one device starting at number 1 in group "ALL"; the
                            // listener keeps the first entry of the reply as mDevice.
                            requestList.setStartNum(1);
                            requestList.setCount(1);
                            requestList.setGroupId("ALL");
                            mServiceBinder.addRequest(requestList.toXml());

                            timeout = new TimeoutDelay(20000, 100);
                            while (true) {
                                if (mFlagGotResponseDeviceList) {
                                    break;
                                }
                                timeout.delay();    //wait pending request

                                //check for mFlagQuit
                                if (mFlagQuit) {
                                    DebugLog.debugMessage(TAG, "Quit flag set...mFlagGotResponseDeviceList");
                                    return null;
                                }
                                if (timeout.isTimeout()) {
                                    DebugLog.debugMessage(TAG, "timeout.");
                                    sendEvent(4, null, mSSDPModel.getMacAddress() );
                                    return null;
                                }
                            }

                            //DeviceState
                            DeviceStateRequest requestState = new DeviceStateRequest();
                            // Uses the device chosen by the device-list reply that ended the
                            // previous wait.
                            requestState.setDuid(mDevice.getDuid());
                            mServiceBinder.addRequest(requestState.toXml());

                            timeout = new TimeoutDelay(20000, 100);
                            while (true) {
                                // Set for any device-state status, because the listener raises the
                                // flag whatever the status is; onPostExecute then checks smart
                                // control.
                                if (mFlagGotResponseDeviceState) {
                                    mResult = true;
                                    break;
                                }
                                timeout.delay();    //wait pending request

                                //check for mFlagQuit
                                if (mFlagQuit) {
                                    DebugLog.debugMessage(TAG, "Quit flag set...mFlagGotResponseDeviceState");
                                    return null;
                                }
                                if (timeout.isTimeout()) {
                                    DebugLog.debugMessage(TAG, "timeout.");
                                    sendEvent(4, null, mSSDPModel.getMacAddress() );
                                    return null;
                                }
                            }
                        }
                        else {
                            mResult = true;
                        }

                    } else {
                        mIsCanConnect = false;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        void sleep(int ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // A device-state reply whose smart control is not On ends the attempt with state
                // 3, before the token result is looked at. If the cast or the status read throws,
                // the service is stopped and state 3 is sent.
                if (mFlagGotResponseDeviceState && (mResponseDeviceState != null)) {
                    DeviceStateResponse response = (DeviceStateResponse)mResponseDeviceState;
                    if (response.getWasherStatus().getSmartControlEnum() != WasherStatusData.SmartControlEnum.On) {
                        stopServiceThread();
                        sendEvent(3, null, mSSDPModel.getMacAddress());
                        return;
                    }
                }
            } catch (Exception e) {
                    stopServiceThread();
                    sendEvent(3, null, mSSDPModel.getMacAddress());
                    return;
            }

            // A connection is reported only when mResult is set and a token reply with status 1
            // exists, or, on a running service that was already authenticated, the device state
            // has arrived.
            if (mResult && (mResponseAuthToken != null || mFlagGotResponseDeviceState)) {
                // Example: a restarted service whose token reply has status 1 posts state 1 with a
                // new control helper. A rejected token, any status other than 1, stops the service
                // and posts state 3. A reused, already authenticated service has no token reply
                // and takes the else branch to state 1, as does status 1 without a restart.
                if(mResponseAuthToken != null && (mFlagRestartThread == true || mResponseAuthToken.getStatus() != 1)) {
                    if (mResponseAuthToken.getStatus() == 1) {
                        mControlHelper = new WasherControlHelper(mDevice.getDuid(), mServiceBinder);
                        sendEvent(1,
                                mControlHelper,
                                mSSDPModel.getMacAddress());
                    } else {
                        stopServiceThread();
                        sendEvent(3, null, mSSDPModel.getMacAddress());
                    }
                } else {
                    mControlHelper = new WasherControlHelper(mDevice.getDuid(), mServiceBinder);
                    sendEvent(1,
                            mControlHelper,
                            mSSDPModel.getMacAddress());
                }
            } else {
                stopServiceThread();
                sendEvent(3, null, mSSDPModel.getMacAddress());
            }
            // Cleared after every outcome that reaches this line. The early returns above leave it
            // set until initResponseVariables clears it on the next attempt.
            mResponseAuthToken = null;

            super.onPostExecute(result);
        }

        /**
         * Exceptions, including a null binder, are only logged, so stopping the service cannot
         * throw out of onPostExecute or onCancelled.
         */
        void stopServiceThread() {
            try {
                mServiceBinder.stopRequestService();
            } catch(Exception e) {
                DebugLog.debugMessage(TAG, e.getMessage());
            }
        }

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
     * Binds again, stops the request service and waits for it to stop, then clears the queue. A
     * timeout just ends the loop without clearing the queue. There is no quit check and no event
     * is posted.
     */
    class TryDisConnectAsyncTask extends AsyncTask<Object, Object, Object> {
        void TryDisConnectAsyncTask() {
        }

        TimeoutDelay timeout = null;

        @Override
        protected Object doInBackground(Object... params) {
            try {
                DebugLog.debugMessage(TAG, "Verify Serivce binding...");
                // startDisconnect unbound the helper just before starting this task, so this loop
                // normally binds it again.
                while (!mServiceHelper.isServiceBinded()) {
                    DebugLog.debugMessage(TAG, "Serivce binding...");
                    mServiceHelper.bind();
                }
                mServiceBinder = mServiceHelper.getServiceBinder();

                DebugLog.debugMessage(TAG, "previous Service stop");
                mServiceBinder.stopRequestService();

                DebugLog.debugMessage(TAG, "previous Service stop waiting...");
                timeout = new TimeoutDelay(5000, 100);
                while (true) {
                    if (mServiceBinder.isRequestServiceRunning() == false) {
                        DebugLog.debugMessage(TAG, "OK previous Service stoped!");
                        mServiceBinder.clearRequestQueue();
                        break;
                    }
                    timeout.delay();    //wait pending thread
                    if (timeout.isTimeout()) {
                        DebugLog.debugMessage(TAG, "timeout.");
                        break;
                    }
                }
            } catch(RemoteException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }
    }



    /**
     * Gets a fresh token: bind, always restart the request service for the device, wait until
     * ready, send a GetToken request, wait for its reply, then wait for a GetToken update push
     * whose status decides the result. Every failure inside doInBackground posts state 7.
     */
    class TryGetTokenAsyncTask extends AsyncTask<Object, Object, Object> {

        private final String TAG = TryGetTokenAsyncTask.class
                .getSimpleName();

        SsdpModel mSsdp = null;

        boolean mIsCanConnect = false;
        boolean mResult = false;

        public TryGetTokenAsyncTask(SsdpModel ssdp) {
            mSsdp = ssdp;
            // Runs on the constructing thread, so a quit raised by an earlier attempt does not end
            // this one at its first poll.
            mFlagQuit = false;
        }

        @Override
        protected void onPreExecute() {
            try {
                // With a request service already running, it is stopped and this task is cancelled
                // before its background work. Per AsyncTask, onCancelled then runs instead of
                // onPostExecute, so no token is saved or cleared.
                if(mServiceBinder != null && mServiceBinder.isRequestServiceRunning() == true) {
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
            try {
                if ( mSsdp == null ) {
                    // The ERROR value returned here is not read by onPostExecute, which goes only
                    // by mResult and the stored replies. A null model returns without posting an
                    // event.
                    return ERROR.INVALID_DEVICE;
                }
                else {
                    if(NetworkUtil.isWifiAvailable(mContext) == false
                        || NetworkUtil.getCurrentWifiSSID(mContext) == null) {
                        mIsCanConnect = false;
                        sendEvent(7, null, mSSDPModel.getMacAddress());
                        return ERROR.NETWORK_NOT_AVAILABLE;
                    }

                    mIsCanConnect = true;
                    DebugLog.debugMessage(TAG, "Verify Serivce binding...");
                    while (!mServiceHelper.isServiceBinded()) {
                        DebugLog.debugMessage(TAG, "Serivce binding...");
                        mServiceHelper.bind();
                    }
                    mServiceBinder = mServiceHelper.getServiceBinder();

                    DebugLog.debugMessage(TAG, "previous Service stop");
                    // Unlike the connect task, this task restarts the request service every time,
                    // even if it already runs for this device.
                    mServiceBinder.stopRequestService();

                    DebugLog.debugMessage(TAG, "previous Service stop waiting...");
                    TimeoutDelay timeout = new TimeoutDelay(5000, 100);

                    while (true) {
                        if (mServiceBinder.isRequestServiceRunning() == false) {
                            if(mFlagQuit == true) {
                                DebugLog.debugMessage(TAG, "mFlagQuit == true");
                            } else {
                                DebugLog.debugMessage(TAG, "mFlagQuit == false");
                            }
                            DebugLog.debugMessage(TAG, "OK previous Service stoped!");
                            mServiceBinder.clearRequestQueue();
                            mServiceBinder.startRequestService(mSsdp);
                            break;
                        }

                        timeout.delay();    //wait pending thread

                        if(mFlagQuit == true) {
                            DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set..previous Service stop waiting...");
                            sendEvent(7, null, mSSDPModel.getMacAddress());
                            return ERROR.AUTHENTICATE_FAIL;
                        }

                        if(timeout.isTimeout()) {
                            DebugLog.debugMessage(TAG, "timeout...previous Service stop waiting...");
                            sendEvent(7, null, mSSDPModel.getMacAddress());
                            return ERROR.AUTHENTICATE_FAIL;
                        }
                    }

                    timeout = new TimeoutDelay(10000, 100);
                    while(true) {
                        if (mServiceBinder.isRequestServiceRunning() == true) {
                            if(mFlagQuit == true) {
                                DebugLog.debugMessage(TAG, "mFlagQuit == true");
                            } else {
                                DebugLog.debugMessage(TAG, "mFlagQuit == false");
                            }
                            DebugLog.debugMessage(TAG, "OK previous Service started!");
                            DebugLog.debugMessage(TAG, "OK previous Service yet ready...");
                            break;
                        }

                        timeout.delay();    //wait pending thread

                        //check for mFlagQuit
                        if (mFlagQuit) {
                            DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set...OK previous Service stoped!");
                            sendEvent(7, null, mSSDPModel.getMacAddress());
                            return ERROR.AUTHENTICATE_FAIL;
                        }

                        if (timeout.isTimeout()) {
                            DebugLog.debugMessage(TAG, "timeout...isRequestServiceRunning()");
                            sendEvent(7, null, mSSDPModel.getMacAddress());
                            return ERROR.AUTHENTICATE_FAIL;
                        }
                    }

                    //check ready complete
                    timeout = new TimeoutDelay(30000, 100);
                    while(true) {
                        if (mServiceBinder.isRequestServiceReady() == true) {
                            DebugLog.debugMessage(TAG, "OK previous Service ready complete");
                            break;
                        }

                        timeout.delay();    //wait pending thread

                        //check for mFlagQuit
                        if (mFlagQuit) {
                            DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set..OK previous Service yet ready...");
                            sendEvent(7, null, mSSDPModel.getMacAddress());
                            return ERROR.AUTHENTICATE_FAIL;

                        }

                        if (timeout.isTimeout()) {
                            DebugLog.debugMessage(TAG, "timeout....isRequestServiceReady()");
                            sendEvent(7, null, mSSDPModel.getMacAddress());
                            return ERROR.AUTHENTICATE_FAIL;
                        }
                    }

                    GetTokenRequest getTokenRequest = new GetTokenRequest();
                    mServiceBinder.addRequest(getTokenRequest.toXml());

                    timeout = new TimeoutDelay(5000, 100);
                    while (true) {
                        if (mResponseGetToken != null) {
                            // Any first reply ends this wait, but state 5 is posted only for
                            // status Ready, and it clears only the connected flag. The timeout is
                            // then rebuilt with 21000 and 1000 for the next wait.
                            if (mResponseGetToken.getGetTokenStatus() == GetTokenResponse.GetTokenStatusEnum.Ready) {
                                sendEvent(5, null, mSSDPModel.getMacAddress());
                            }
                            DebugLog.debugMessage(TAG, "Waiting update GetToken...");
                            timeout = new TimeoutDelay(21000, 1000);
                            break;
                        }

                        timeout.delay();    //wait pending

                        //check for mFlagQuit
                        if (mFlagQuit) {
                            DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set...OK previous Service ready complete");
                            sendEvent(7, null, mSSDPModel.getMacAddress());
                            return ERROR.AUTHENTICATE_FAIL;
                        }

                        if (timeout.isTimeout()) {
                            DebugLog.debugMessage(TAG, "timeout...mResponseGetToken");
                            sendEvent(7, null, mSSDPModel.getMacAddress());
                            return ERROR.AUTHENTICATE_FAIL;
                        }
                    }

                    // Waits for the update push that the update listener stores. Unlike the
                    // earlier waits, a quit or timeout here also stops the request service before
                    // posting state 7.
                    while (true) {
                        if (mResponseUpdateGetToken != null) {
                            DebugLog.debugMessage(TAG, "Update GetToken got.");
                            break;
                        }
                        timeout.delay();    //wait pending thread
                        //check for mFlagQuit
                        if (mFlagQuit) {
                            DebugLog.debugMessage(TAG, "[ing] mFlagQuit...true..");
                        } else {
                            DebugLog.debugMessage(TAG, "[ing] mFlagQuit...false..");
                        }

                        DebugLog.debugMessage(TAG, "[ing] Waiting update GetToken...");
                        if (mFlagQuit) {
                            DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set...Waiting update GetToken...");
                            mServiceBinder.stopRequestService();
                            sendEvent(7, null, mSSDPModel.getMacAddress());
                            return ERROR.AUTHENTICATE_FAIL;
                        }
                        if (timeout.isTimeout()) {
                            DebugLog.debugMessage(TAG, "timeout...mResponseUpdateGetToken");
                            sendEvent(7, null, mSSDPModel.getMacAddress());
                            mServiceBinder.stopRequestService();
                            return ERROR.AUTHENTICATE_FAIL;
                        }
                    }

                    //if Success, do Reconnect
                    if (mResponseUpdateGetToken.getGetTokenStatus() == GetTokenResponse.GetTokenStatusEnum.Completed) {
                        mResult = true;
                    } else {
                        mResult = false;
                    }
                }
            } catch(RemoteException e) {
                // Both catch paths post state 7 and return AUTHENTICATE_FAIL, leaving mResult
                // false.
                e.printStackTrace();
                sendEvent(7, null, mSSDPModel.getMacAddress());
                return ERROR.AUTHENTICATE_FAIL;
            } catch (NullPointerException e) {
                e.printStackTrace();
                sendEvent(7, null, mSSDPModel.getMacAddress());
                return ERROR.AUTHENTICATE_FAIL;
            }
            return ERROR.SUCCESS;
        }

        void sleep(int ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
            }
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object result) {
            String token;
            // On success, unless a disconnect (Cancel) raised the quit flag meanwhile, the token
            // from the update reply is stored under the device's MAC address and a connect attempt
            // starts at once with it. Otherwise the stored token is overwritten with an empty string.
            if (mResult && !mFlagQuit && (mResponseUpdateGetToken != null) && (mResponseGetToken != null)) {
                // The token is read from the update reply, not from the first GetToken reply.
                token = mResponseUpdateGetToken.getToken();
                ConfigManager.saveToken(mContext, mSsdp.getMacAddress(), token);
                // startTryConnectWithToken does nothing if either connection flag is set at this
                // moment.
                startTryConnectWithToken();
            } else {
                token = "";
                ConfigManager.saveToken(mContext, mSsdp.getMacAddress(), token);
                DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] onPostExecute...");
            }
            // Both replies are cleared so the next get-token attempt starts with both waits
            // unsatisfied. The onCancelled path leaves them as they are.
            mResponseGetToken = null;
            mResponseUpdateGetToken = null;
            super.onPostExecute(result);
        }

        void stopServiceThread() {
            try {
                mServiceBinder.stopRequestService();
            } catch(Exception e) {
                DebugLog.debugMessage(TAG, e.getMessage());
            }
        }

        @Override
        protected void onCancelled() {
            // Same cleanup as the connect task's onCancelled: stop the request service, raise the
            // shared quit flag, and post no event.
            DebugLog.debugMessage(TAG, "onCancelled()");
            stopServiceThread();
            mFlagQuit = true;
            mFlagResponseOnceIgnore = true;
            super.onCancelled();
        }
    }
}
