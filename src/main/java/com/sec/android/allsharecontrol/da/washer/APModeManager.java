/*
 * Joins the phone to a washer's own Wi-Fi access point, and then hands the washer the settings of
 * another network. connectAPMode starts TryConnectApModeAirconAsyncTask, which turns Wi-Fi on,
 * scans for SEARCH_AP_MODE, joins it with AP_KEY_VALUE and reports through onAPModeConnected.
 * sendAPSetupInfo builds an APConnectionConfigRequest from a ScanResult and a password and starts
 * SendEasySetupInfoAsyncTask. That task does nothing unless the phone is on that access point; it
 * drives the washer service to send the request, rejoins the chosen network and reports through
 * onAPSetupConnected. Both tasks poll shared quit flags that either cancel method raises, and they
 * report only to a listener that was set beforehand.
 */
package com.sec.android.allsharecontrol.da.washer;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.samsung.allsharecontrol.da.util.IWifiHelper;
import com.samsung.allsharecontrol.da.util.NetworkUtil;
import com.samsung.allsharecontrol.da.util.TimeoutDelay;
import com.samsung.allsharecontrol.da.util.WifiHelperFactory;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.washer.dataset.APConnectionConfigRequest;
import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.PayloadType;
import com.samsung.allsharecontrol.washer.framework.service.ISamsungWasherServiceBinder;
import com.samsung.allsharecontrol.washer.framework.service.SamsungServiceHelper;
import com.samsung.allsharecontrol.washer.framework.service.SamsungWasherServiceHelper;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import java.util.List;

public class APModeManager {
    // SSID and key of the washer's own access point, and its address in that network
    private static final String SEARCH_AP_MODE = "SMARTWASHER";
    private static final String AP_KEY_VALUE = "WASHER2012";
    private static final String HOST_ADDRESS = "192.168.1.254";

    /**
     * The single instance, created lazily by GetInstance.
     */
    private static APModeManager mAPModeManager = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * listener, the quit flags and the Wi-Fi objects are shared by all callers.
     */
    public static APModeManager GetInstance() {
        if (mAPModeManager == null) {
            mAPModeManager = new APModeManager();
        }
        return mAPModeManager;
    }

    private IWifiHelper mWifiHelper = null;

    public static interface IEventListener {
        public void onAPSetupConnected(ERROR error);

        public void onAPModeConnected(ERROR error);
    }

    private IEventListener iListener = null;
    /**
     * Raised by either cancel method and polled inside the background loops. mFlagQuitAPMode is
     * cleared again only by connectAPMode, and mFlagQuitEasySetup only by sendAPSetupInfo.
     */
    private boolean mFlagQuitAPMode = false;
    private boolean mFlagQuitEasySetup = false;

    public void setEventListener(IEventListener listener) {
        iListener = listener;
    }

    private WifiManager mWifiManager = null;

    /**
     * Raises both quit flags, so a running easy-setup task stops as well. The tasks notice only at
     * their next poll, and this method always returns SUCCESS.
     */
    public ERROR cancelConnectAPMode() {
        mFlagQuitAPMode = true;
        mFlagQuitEasySetup = true;

        return ERROR.SUCCESS;
    }

    /**
     * Has the same effect as cancelConnectAPMode: both flags are raised whichever task is running.
     */
    public ERROR cancelEasySetup() {
        mFlagQuitEasySetup = true;
        mFlagQuitAPMode = true;

        return ERROR.SUCCESS;
    }

    /**
     * Starts a scan and turns Wi-Fi on before it checks the listener. With no listener it returns
     * INVALID_DEVICE and starts no task, so setEventListener must be called first. SUCCESS only
     * means the task was started; the outcome arrives through onAPModeConnected.
     */
    public ERROR connectAPMode(Context context) {
        ERROR error = ERROR.INVALID_DEVICE;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiManager.startScan();

        if (false == mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }

        if (iListener != null) {
            error = ERROR.SUCCESS;
            mWifiHelper = WifiHelperFactory.create(context);

            // Clears a quit flag left over from an earlier cancel; otherwise the new task would
            // stop at its first check.
            mFlagQuitAPMode = false;
            TryConnectApModeAirconAsyncTask task = new TryConnectApModeAirconAsyncTask(context);
            task.execute();
        }

        return error;
    }

    /**
     * Polls Wi-Fi until the phone holds a COMPLETED connection with a nonzero IP address on
     * SEARCH_AP_MODE. Its own mWifiHelper field shadows the outer one, while mWifiManager is the
     * outer field, which the constructor reassigns.
     */
    private class TryConnectApModeAirconAsyncTask extends AsyncTask<Object, Object, Object> {
        private final String TAG = TryConnectApModeAirconAsyncTask.class.getSimpleName();
        private IWifiHelper mWifiHelper = null;
        private boolean mResultComplete = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            try {
                // If Wi-Fi is unavailable, it is turned on and the task waits for
                // WIFI_STATE_ENABLED. A timeout or the quit flag returns null with mResultComplete
                // still false, so onPostExecute reports FAIL.
                if (false == NetworkUtil.isWifiAvailable(mContext)) {

                    NetworkUtil.setWifiEnabled(mContext, true);
                    TimeoutDelay timeout = new TimeoutDelay(10000, 500);

                    while (true) {
                        mWifiManager.getWifiState();
                        if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                            break;
                        }

                        // Timeout;
                        timeout.delay();
                        if (timeout.isTimeout() || mFlagQuitAPMode) {
                            return null;
                        }
                    }
                }

                // Passes 1000 * 60 = 60000 as timeoutMili for the whole verify loop.
                mResultComplete = doVerifyAp(1000 * 60);

            } catch (Exception e) {
                // Any exception leaves mResultComplete false, which onPostExecute turns into a
                // FAIL callback.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {

            // Runs on the UI thread after doInBackground. The result object is unused; only
            // mResultComplete chooses between SUCCESS and FAIL.
            if (mResultComplete) {
                DebugLog.debugMessage(TAG, "iListener.onAPModeConnected( ERROR.SUCCESS );");
                if (iListener != null) {
                    iListener.onAPModeConnected(ERROR.SUCCESS);
                }
            } else {
                DebugLog.debugMessage(TAG, "iListener.onAPModeConnected( ERROR.FAIL );");
                if (iListener != null) {
                    iListener.onAPModeConnected(ERROR.FAIL);
                }
            }
            super.onPostExecute(result);
        }

        public TryConnectApModeAirconAsyncTask(Context context) {
            mWifiHelper = WifiHelperFactory.create(context);
            this.mContext = context;
            mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        }

        /**
         * Each round rescans, looks for SEARCH_AP_MODE in the scan results and returns true once
         * the phone is on it with COMPLETED state and an IP address. Otherwise it connects and
         * waits inside the round. It returns false when the shared budget runs out, a quit flag is
         * set or the task is cancelled.
         */
        boolean doVerifyAp(final int timeoutMili) {
            TimeoutDelay timeout = new TimeoutDelay(timeoutMili, 250);

            timeout.delay();

            while (true) {
                if (!mWifiManager.startScan()) {
                    DebugLog.debugMessage("", "AP Scan Failed");
                }

                SupplicantState state = mWifiManager.getConnectionInfo().getSupplicantState();
                String strSSID = null;
                String currentSSID = mWifiManager.getConnectionInfo().getSSID();
                List<ScanResult> lstSSIDs = mWifiManager.getScanResults();
                ScanResult sr = null;

                if (lstSSIDs != null) {
                    // Stops at the first case-insensitive match. With no match, strSSID and sr end
                    // up holding the last entry, and the recheck below filters that out.
                    for (int i = 0; i < lstSSIDs.size(); i++) {
                        sr = lstSSIDs.get(i);
                        strSSID = sr.SSID;

                        if (strSSID != null && strSSID.equalsIgnoreCase(SEARCH_AP_MODE)) {
                            break;
                        }
                    }
                }

                // Is Verify AP Correct ???
                if (strSSID != null) {
                    if (true == strSSID.equalsIgnoreCase(SEARCH_AP_MODE)) {
                        // Current is AirCon AP
                        if (currentSSID.replace("\"", "").equalsIgnoreCase(SEARCH_AP_MODE)) {
                            if (state == SupplicantState.COMPLETED) {
                                WifiInfo info = mWifiManager.getConnectionInfo();
                                info.getSSID();
                                if (info.getIpAddress() == 0 || info.getSupplicantState() != SupplicantState.COMPLETED) {
                                } else {
                                    DebugLog.debugMessage("", "[snowdAP] AP Setting is OK !!! ");
                                    return true;
                                }
                            } else {
                                DebugLog.debugMessage("", "[snowdAP] SupplicantState is not COMPLETED");
                            }
                        } else {
                            // Looks up a saved profile whose quoted SSID matches. If one is found,
                            // it is disabled and given priority 0 before the connect below.
                            WifiConfiguration wcCurrent = getWifiConfig(strSSID);

                            if (wcCurrent != null) {
                                // currentSSID하고 ConfigSSID가 틀리면 그냥 Scan되어져
                                // 있는것을 사용.
                                mWifiManager.disableNetwork(wcCurrent.networkId);
                                wcCurrent.priority = 0;
                                mWifiManager.updateNetwork(wcCurrent);
                            }

                            // 기존에 Wi-Fi연결설정된것과 다른 SSID 연결.
                        }

                        // This point is also reached when the phone is already on the access point
                        // but the state is not yet COMPLETED, so the connect is retried. Here sr
                        // is the matching scan entry.
                        if (strSSID.equalsIgnoreCase(SEARCH_AP_MODE)) {
                            mWifiHelper.connect(sr, AP_KEY_VALUE);
                        }

                        // Waits for COMPLETED with a nonzero IP, using the same timeout as the
                        // outer loop. On success the outer loop runs again and returns true
                        // through the branch above.
                        while (true) {
                            if (SupplicantState.COMPLETED == mWifiManager.getConnectionInfo().getSupplicantState()) {
                                if (mWifiManager.getConnectionInfo().getIpAddress() != 0) {
                                    break;
                                }
                            }

                            timeout.delay();
                            // Timeout;
                            if (timeout.isTimeout() || mFlagQuitAPMode) {
                                return false;
                            }

                        }

                    }
                }

                // Timeout;
                if (timeout.isTimeout() || mFlagQuitAPMode || isCancelled()) {
                    return false;
                }

                // Each outer round waits one TimeoutDelay step plus a 1000 ms sleep before it
                // scans again.
                timeout.delay();
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private Context mContext = null;

        /**
         * Compares each configured SSID with the quoted form of the name, so abc is matched
         * against "abc" with its quotes. Returns null when no profile matches.
         */
        private WifiConfiguration getWifiConfig(String ssid) {
            WifiConfiguration wc = null;

            for (WifiConfiguration config : mWifiManager.getConfiguredNetworks()) {
                if (config.SSID != null) {
                    if (config.SSID.equals(convertToQuotedString(ssid))) {
                        wc = config;
                        break;
                    }
                }
            }

            return wc;
        }

        @Override
        protected void onCancelled() {
            DebugLog.debugMessage(TAG, "onCancelled()");
            super.onCancelled();
        }

    }

    private String convertToQuotedString(String text) {
        return "\"" + text + "\"";
    }

    /**
     * Clears the easy-setup quit flag and creates the outer mWifiHelper that the task uses, then
     * starts the task. SUCCESS means only that the task was started.
     */
    public ERROR sendAPSetupInfo(Context context, ScanResult scanresult, final String passwd) {
        ERROR error = ERROR.SUCCESS;

        mFlagQuitEasySetup = false;
        mWifiHelper = WifiHelperFactory.create(context);
        APConnectionConfigRequest paramRequest = this.makeApConfigRequest(scanresult, passwd);

        // send the setup info in the background
        SendEasySetupInfoAsyncTask task = new SendEasySetupInfoAsyncTask(context, scanresult, paramRequest);
        task.execute();

        return error;
    }

    /**
     * Maps the uppercased capabilities string to an auth mode and a cipher. WPA2 must be tested
     * before WPA because any string containing WPA2 also contains WPA. Examples:
     * [WPA2-PSK-CCMP][ESS] gives WPA2 and AES, [WEP][ESS] gives WEP and the default TKIP, and
     * [ESS] gives OPEN and TKIP.
     */
    private APConnectionConfigRequest makeApConfigRequest(ScanResult scanResult, final String passwd) {
        APConnectionConfigRequest apConfigRequest = new APConnectionConfigRequest();

        String capabilitiesUpper = scanResult.capabilities.toUpperCase();
        APConnectionConfigRequest.AuthModeEnum auth = APConnectionConfigRequest.AuthModeEnum.OPEN;
        APConnectionConfigRequest.EncryptTypeEnum encryptType = APConnectionConfigRequest.EncryptTypeEnum.TKIP;

        if (capabilitiesUpper.contains("WPA2")) {
            auth = APConnectionConfigRequest.AuthModeEnum.WPA2;
        } else if (capabilitiesUpper.contains("WPA")) {
            auth = APConnectionConfigRequest.AuthModeEnum.WPA;
        } else if (capabilitiesUpper.contains("WEP")) {
            auth = APConnectionConfigRequest.AuthModeEnum.WEP;
        } else {
            auth = APConnectionConfigRequest.AuthModeEnum.OPEN;
        }

        if (capabilitiesUpper.contains("CCMP")) {
            encryptType = APConnectionConfigRequest.EncryptTypeEnum.AES;
        } else if (capabilitiesUpper.contains("TKIP")) {
            encryptType = APConnectionConfigRequest.EncryptTypeEnum.TKIP;
        }

        apConfigRequest.setSsid(scanResult.SSID);
        apConfigRequest.setAuthModeEnum(auth);
        apConfigRequest.setEncryptTypeEnum(encryptType);
        // The password goes in unchanged as key1, and doVerifyAp reads it back later to rejoin
        // this network.
        apConfigRequest.setKey1(passwd);

        return apConfigRequest;
    }

    /**
     * Runs the exchange with the washer service while on SEARCH_AP_MODE, then rejoins the network
     * from mScanResult. Its listener, the polling loops and onPostExecute communicate through the
     * flag fields below.
     */
    private class SendEasySetupInfoAsyncTask extends AsyncTask<Object, Object, Object> {
        private final String TAG = SendEasySetupInfoAsyncTask.class.getSimpleName();
        private final int DELAY_EASYSETUP = 250;
        private Context mContext = null;
        private SsdpModel mSsdp = null;
        private boolean mResultComplete = false;
        private ISamsungWasherServiceBinder mServiceBinder = null;
        private SamsungWasherServiceHelper mServiceHelper = null;
        private APConnectionConfigRequest mApConfigRequest = null;
        /**
         * Written by the response listener: whether a reply arrived, and whether its status was 1.
         */
        private boolean mIsReceiveResponse = false;
        private boolean mIsReceiveResponseResult = false;
        private ScanResult mScanResult = null;
        private String mErrorMessage = null;
        private boolean mFlagApConnectSuccess = false;
        private WifiManager mWifiManager = null;

        public SendEasySetupInfoAsyncTask(Context context, ScanResult scanResult, APConnectionConfigRequest apConfigRequest) {
            this.mContext = context;
            this.mScanResult = scanResult;
            this.mApConfigRequest = apConfigRequest;

            mServiceHelper = new SamsungWasherServiceHelper(context);
            initListener();
            mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        }

        /**
         * The listener reacts only to APConnectionConfig payloads.
         */
        private void initListener() {

            mServiceHelper.setOnReceiveResponseListener(new SamsungServiceHelper.OnReceiveResponseListener() {

                @Override
                public void onReceiveResoponse(BaseResponse response, Object arg1, String arg2) {

                    // The listener removes itself on the first APConnectionConfig reply, so only
                    // that reply counts. Status 1 marks acceptance, and the result flag is set
                    // before mIsReceiveResponse, which the send loop polls.
                    if (response.getType() == PayloadType.PayloadTypeEnum.APConnectionConfig) {
                        mServiceHelper.setOnReceiveResponseListener(null);
                        if (1 == response.getStatus()) {
                            mIsReceiveResponseResult = true;

                        } else {
                            mIsReceiveResponseResult = false;
                        }

                        mIsReceiveResponse = true;
                    }
                }
            });
        }

        @Override
        protected void onPreExecute() {
            // Resets the reply flag, then starts the helper with its receiver on before
            // doInBackground runs.
            mIsReceiveResponse = false;
            mServiceHelper.start();
            mServiceHelper.setEnableReceiver(true);

            try {
                // 해당 코드는 현재 다른 action을 막고자 함.
                // isRequestServiceRunning 가 true일때는 뭔가 동작을하고 있을때라고 판단하고 취소함.
                if (mServiceBinder != null && mServiceBinder.isRequestServiceRunning()) {
                    this.cancel(true);
                    mServiceBinder.stopRequestService();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            // Stays null on early exits: no Wi-Fi, not on the access point, quit flag, or a caught
            // RemoteException or NullPointerException. Timeouts return TIME_OUT instead.
            // onPostExecute ignores this value.
            ERROR error = null;

            try{
	            if (NetworkUtil.isWifiAvailable(mContext)) {
	
	                // SMARTWASHER 로 연결이 되어있다면
	                String currentSSID = NetworkUtil.getCurrentWifiSSID(mContext);
	                // Returns at once unless the current SSID, with quotes stripped, equals
	                // SEARCH_AP_MODE; unlike the other task, this comparison is case-sensitive.
	                if (null == currentSSID || false == currentSSID.replace("\"", "").equals(SEARCH_AP_MODE)) {
	                    return error;
	                }
	
	                // 1. SSDP 모델 설정
	                mSsdp = new SsdpModel();
	                // The location comes from the system property appliance.ap.host, or from
	                // HOST_ADDRESS when that property is unset.
	                mSsdp.setLocation(System.getProperty("appliance.ap.host", HOST_ADDRESS));
	                mSsdp.setProjectName(SsdpModel.ProjectNameEnum.YUKON.name());
	
	                // 2. 서비스에 연결
	                TimeoutDelay time = new TimeoutDelay(10 * 1000, 100);
	
	                DebugLog.debugMessage(TAG, "Verify Serivce binding...");
	
	                // Each pass either runs the whole exchange once the service is bound and then
	                // breaks, or calls bind and waits one step. The 10 * 1000 budget of time
	                // covers only this binding wait.
	                while (true) {
	
	                    TimeoutDelay waitTims1 = null;
	
	                    if (mServiceHelper.isServiceBinded()) {
	                        mServiceBinder = mServiceHelper.getServiceBinder();
	
	                        // 3. 서비스 중지
	                        DebugLog.debugMessage(TAG, "previous Service stop");
	                        // The order stop, wait for not running, clear the queue, then start
	                        // ensures startRequestService runs only after the old service reports
	                        // it has stopped.
	                        mServiceBinder.stopRequestService();
	
	                        // 4. 서비스 중지 확인
	                        DebugLog.debugMessage(TAG, "previous Service stop waiting...");
	                        waitTims1 = new TimeoutDelay(1000 * 20, 100);
	                        while (true) {
	                            if (!mServiceBinder.isRequestServiceRunning()) {
	                                break;
	                            }
	
	                            waitTims1.delay();
	
	                            if (mFlagQuitEasySetup) {
	                                DebugLog.debugMessage(TAG, "Quit flag set.");
	                                return error;
	                            }
	
	                            if (true == waitTims1.isTimeout()) {
	                                return ERROR.TIME_OUT;
	                            }
	                        }
	
	                        TimeoutDelay waitTims2 = null;
	
	                        DebugLog.debugMessage(TAG, "OK previous Service stoped!");
	                        mServiceBinder.clearRequestQueue();
	
	                        // 5. 시작시도.
	                        mServiceBinder.startRequestService(mSsdp);
	
	                        // 6. 시작확인
	                        waitTims2 = new TimeoutDelay(1000 * 20, 100);
	                        while (true) {
	                            if (mServiceBinder.isRequestServiceRunning()) {
	                                break;
	                            }
	
	                            waitTims2.delay();
	
	                            if (mFlagQuitEasySetup) {
	                                DebugLog.debugMessage(TAG, "Quit flag set.");
	                                return error;
	                            }
	
	                            if (true == waitTims2.isTimeout()) {
	                                return ERROR.TIME_OUT;
	                            }
	                        }
	
	                        DebugLog.debugMessage(TAG, "OK Service yet ready...");
	
	                        // 7. ready확인
	                        TimeoutDelay waitTims3 = new TimeoutDelay(1000 * 30, 100);
	                        while (true) {
	                            if (mServiceBinder.isRequestServiceReady()) {
	                                break;
	                            }
	
	                            waitTims3.delay();
	
	                            if (mFlagQuitEasySetup) {
	                                DebugLog.debugMessage(TAG, "Quit flag set.");
	                                mServiceBinder.stopRequestService();
	                                return error;
	                            }
	
	                            if (true == waitTims3.isTimeout()) {
	                                mServiceBinder.stopRequestService();
	                                return ERROR.TIME_OUT;
	                            }
	                        }
	
	                        DebugLog.debugMessage(TAG, "OK Service ready complete");
	
	                        // 8. 전송 및 응답 수신
	                        String xmlData = mApConfigRequest.toXml();
	
	                        DebugLog.debugMessage(TAG, "OK send APConnectionConfig and wait response.");
	                        // The XML is queued in the service, and the reply comes back through
	                        // the listener set in initListener.
	                        mServiceBinder.addRequest(xmlData);
	
	                        TimeoutDelay waitTims4 = new TimeoutDelay(1000 * 20, 100);
	
	                        while (true) {
	                            if (mIsReceiveResponse) {
	                                break;
	                            }
	
	                            waitTims4.delay();
	
	                            if (mFlagQuitEasySetup) {
	                                DebugLog.debugMessage(TAG, "Quit flag set.");
	                                mServiceBinder.stopRequestService();
	                                return error;
	                            }
	
	                            // On timeout, mErrorMessage is set, the service is stopped and
	                            // TIME_OUT is returned.
	                            if (true == waitTims4.isTimeout()) {
	                                mErrorMessage = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u06fd\ufffd \ufffd\u07ff\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.";
	                                mServiceBinder.stopRequestService();
	                                return ERROR.TIME_OUT;
	                            }
	                        }
	
	                        DebugLog.debugMessage(TAG, "OK send APConnectionConfig complete");
	
	                        /********* 9. AP 연결해제 및 다시연결 체크 하기 *************/
	                        mWifiHelper.disconnect(mWifiHelper.getCurrentSsid());
	                        // Waits up to 1000 * 5 for the helper to report no SSID and the
	                        // supplicant to be DISCONNECTED. It goes on to doVerifyAp either way
	                        // once that time passes.
	                        TimeoutDelay timeOut_5sec = new TimeoutDelay(1000 * 5, 100);
	                        while (!timeOut_5sec.isTimeout()) {
	                            timeOut_5sec.delay();
	                            if (mFlagQuitEasySetup) {
	                                DebugLog.debugMessage(TAG, "Quit flag set.");
	                                mServiceBinder.stopRequestService();
	                                return error;
	                            }
	                            if (mWifiHelper.getCurrentSsid() == null && mWifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.DISCONNECTED)
	                                break;
	                        }
	                        // Rejoins the network chosen in sendAPSetupInfo with its password,
	                        // allowing 1000 * 30 = 30000.
	                        mFlagApConnectSuccess = doVerifyAp(mScanResult.SSID, mApConfigRequest.getKey1(), 1000 * 30);
	                        break;
	                    }
	
	                    DebugLog.debugMessage(TAG, "Serivce binding...");
	                    // Service와 연결
	                    mServiceHelper.bind();
	                    mServiceBinder = mServiceHelper.getServiceBinder();
	
	                    time.delay();
	
	                    if (mFlagQuitEasySetup) {
	                        DebugLog.debugMessage(TAG, "Quit flag set.");
	                        return error;
	                    }
	
	                    if (time.isTimeout()) {
	                        mErrorMessage = "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0534\u03f4\ufffd.";
	                        DebugLog.debugMessage(TAG, "timeout." + mErrorMessage);
	                        return ERROR.TIME_OUT;
	                    }
	                }
	            }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return error;
        }

        /**
         * Asks the helper to connect once, then polls until the state is COMPLETED with a nonzero
         * IP. It returns false on timeout, on the easy-setup quit flag, or when the task is
         * cancelled.
         */
        boolean doVerifyAp(final String ssid, String passwd, final int timeoutMili) {
            boolean result = false;
            TimeoutDelay timeout = new TimeoutDelay(timeoutMili, DELAY_EASYSETUP);

            // Connecting to AP
            mWifiHelper.connect(ssid, passwd);

            // Check AP's connection
            timeout.delay();
            while (true) {
                SupplicantState state = mWifiManager.getConnectionInfo().getSupplicantState();
                if (SupplicantState.COMPLETED == state) {
                    if (mWifiManager.getConnectionInfo().getIpAddress() != 0) {
                        result = true;
                        break;
                    }
                }

                timeout.delay();
                // Timeout;
                if (timeout.isTimeout() || mFlagQuitEasySetup || isCancelled()) {
                    result = false;
                    break;
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Stops the request service first, then picks the callback from the flags rather than
            // from result.
            stopServiceThread();

            // SUCCESS requires both a rejoin to the chosen network and a status-1 reply; if either
            // fails, the callback gets FAIL.
            if (mFlagApConnectSuccess) {
                if (mIsReceiveResponseResult) {
                    DebugLog.debugMessage(TAG, "1. iListener.onAPSetupConnected( ERROR.SUCCESS );");
                    if (iListener != null) {
                        iListener.onAPSetupConnected(ERROR.SUCCESS);
                    }
                } else {
                    DebugLog.debugMessage(TAG, "2. iListener.onAPSetupConnected( ERROR.FAIL );");
                    if (iListener != null) {
                        iListener.onAPSetupConnected(ERROR.FAIL);
                    }
                }
            } else {
                DebugLog.debugMessage(TAG, "3. iListener.onAPSetupConnected( ERROR.FAIL );");
                if (iListener != null) {
                    iListener.onAPSetupConnected(ERROR.FAIL);
                }
            }

            // Removes the saved SEARCH_AP_MODE profile after every run, whether it succeeded or
            // not, then stops and unbinds the helper.
            mWifiHelper.removeNetwork(SEARCH_AP_MODE);

            mServiceHelper.stop();
            mServiceHelper.unbind();

            super.onPostExecute(result);
        }

        // thread 종료시 마다
        void stopServiceThread() {
            try {
                mServiceBinder.stopRequestService();
            } catch (Exception e) {
                DebugLog.debugMessage(TAG, e.toString());
            }
        }
    }

}
