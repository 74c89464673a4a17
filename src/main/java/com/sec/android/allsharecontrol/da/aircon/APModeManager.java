/*
 * Runs a two-phase access-point setup for an appliance: first the phone joins the appliance's own
 * Wi-Fi network, then it sends that appliance the credentials of a network the user picked and
 * rejoins that network. A lazily created shared instance holds a listener and two quit flags.
 * connectAPMode and sendAPSetupInfo each start an AsyncTask whose background loop polls Wi-Fi
 * state through TimeoutDelay and stops when a quit flag is set; its onPostExecute reports SUCCESS
 * or FAIL to the listener. The second task talks to the appliance through a bound request service,
 * and it uses the outer mWifiHelper that sendAPSetupInfo sets. makeApConfigRequest turns a
 * ScanResult's capability string into the request's auth and encryption fields.
 */
package com.sec.android.allsharecontrol.da.aircon;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.allsharecontrol.da.util.IWifiHelper;
import com.samsung.allsharecontrol.da.util.NetworkUtil;
import com.samsung.allsharecontrol.da.util.TimeoutDelay;
import com.samsung.allsharecontrol.da.util.WifiHelperFactory;
import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.fac.framework.service.ISamsungAcServiceBinder;
import com.samsung.allsharecontrol.fac.framework.service.SamsungAcServiceHelper;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import java.util.List;

public class APModeManager
{
	public static final String TAG = "APModeManager";
	// ***********************************************************************************
	private static APModeManager	mAPModeManager	= null;

	/**
	 * Replaced on each connectAPMode or sendAPSetupInfo call. SendEasySetupInfoAsyncTask reads
	 * this outer field, while TryConnectApModeAirconAsyncTask shadows it with its own instance.
	 */
	private IWifiHelper			mWifiHelper	= null;
	/**
	 * Results reach callers only through this listener, so connectAPMode starts nothing while it
	 * is null.
	 */
	private IEventListener			iListener	= null;
	
	/**
	 * Polled by TryConnectApModeAirconAsyncTask. connectAPMode clears only this flag, and either
	 * cancel method sets it.
	 */
	private boolean					mFlagQuitAPMode	= false;
	/**
	 * Polled by SendEasySetupInfoAsyncTask. sendAPSetupInfo clears only this flag, and either
	 * cancel method sets it.
	 */
	private boolean					mFlagQuitEasySetup	= false;
	
	private WifiManager				mWifiManager = null;

	/**
	 * Creates the instance on the first call and returns that same instance afterwards, so the
	 * listener and flags are shared by every caller.
	 */
	public static APModeManager GetInstance(){
		if( mAPModeManager == null ){
			mAPModeManager = new APModeManager();
		}
		return mAPModeManager;
	}

	public void setEventListener(IEventListener listener){
		iListener = listener;
	}

	/**
	 * Sets both quit flags, so a running task of either kind stops at its next poll. It never
	 * calls AsyncTask.cancel, and it always returns SUCCESS.
	 */
	public ERROR cancelConnectAPMode(){
		mFlagQuitAPMode = true;
		mFlagQuitEasySetup = true;
		return ERROR.SUCCESS;
	}
	
	/**
	 * Same effect as cancelConnectAPMode: both flags are set whichever phase is running.
	 */
	public ERROR cancelEasySetup(){
		mFlagQuitEasySetup = true;
		mFlagQuitAPMode = true;
		return ERROR.SUCCESS;
	}
	/**
	 * Requests a scan and turns Wi-Fi on even when no listener is set. In that case it returns
	 * INVALID_DEVICE and starts no task.
	 */
	public ERROR connectAPMode( Context context ){
		ERROR retValue=ERROR.INVALID_DEVICE;

		mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		mWifiManager.startScan();
		
		if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
		
		// The flag is cleared before the task starts, so an earlier cancel does not stop this run.
		if( iListener != null ){
			retValue=ERROR.SUCCESS;
			mWifiHelper = WifiHelperFactory.create(context);
			mFlagQuitAPMode = false;
			AsyncTask task = new TryConnectApModeAirconAsyncTask( context );
			task.execute();
		}
		return retValue;	
	}
	
	/**
	 * Always returns SUCCESS; the real outcome arrives later through onAPSetupConnected. The
	 * request is built from the selected network's ScanResult before the task starts.
	 */
	public ERROR sendAPSetupInfo( Context context, ScanResult item, String strSelectAPPassword ){
		mFlagQuitEasySetup = false;
		mWifiHelper = WifiHelperFactory.create(context);
		com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest apRequest
				= makeApConfigRequest( item, strSelectAPPassword );
		
		AsyncTask task = new SendEasySetupInfoAsyncTask( context, item, apRequest );
		task.execute();
		return ERROR.SUCCESS;
	}
	// ******************************************************************************************
	// Inner class, Interface
	// ******************************************************************************************
	private class TryConnectApModeAirconAsyncTask extends AsyncTask{
		private final String TAG = TryConnectApModeAirconAsyncTask.class.getSimpleName();
		
		/**
		 * Written in doInBackground and read in onPostExecute. It stays false on a Wi-Fi enable
		 * timeout, a quit, or an exception, and each of those is reported as FAIL.
		 */
		private boolean	mResultComplete = false;
		private IWifiHelper	mWifiHelper = null;
		private Context	mContext = null;
		private WifiManager	mWifiManager = null;
		
		public TryConnectApModeAirconAsyncTask( Context context ){
			mWifiHelper = WifiHelperFactory.create(context);
			mContext = context;
			mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Makes sure Wi-Fi is on, then hands the connect-and-verify work to doVerifyAp with a 60 s
		 * budget.
		 */
		@Override
		protected Object doInBackground(Object... arg0) {
			
			try{
				// When Wi-Fi is off, it enables it and polls the state with TimeoutDelay(10000,
				// 500). Returning null on timeout or quit skips doVerifyAp.
				if( !NetworkUtil.isWifiAvailable( mContext ) ){
					
					NetworkUtil.setWifiEnabled(mContext, true);
					TimeoutDelay timeout = new TimeoutDelay( 10000, 500 );
					while( !(mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) ){
						mWifiManager.getWifiState();
						timeout.delay();
						
						if( timeout.isTimeout() || mFlagQuitAPMode ){
							return null;
						}
					}
		        }
				mResultComplete = doVerifyAp( 60 * 1000 );
				
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			return null;
		}

		/**
		 * Runs on the UI thread and maps mResultComplete to SUCCESS or FAIL for onAPModeConnected.
		 */
		@Override
		protected void onPostExecute(Object result) {
			if(mResultComplete){
				DebugLog.debugMessage(TAG, "iListener.onAPModeConnected( ERROR.SUCCESS );");
				if(APModeManager.this.iListener != null)
					APModeManager.this.iListener.onAPModeConnected( ERROR.SUCCESS );
			}
			else{
				DebugLog.debugMessage(TAG, "iListener.onAPModeConnected( ERROR.FAIL );");
				if(APModeManager.this.iListener != null)
					APModeManager.this.iListener.onAPModeConnected( ERROR.FAIL );
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			DebugLog.debugMessage(TAG, "onCancelled()");
			super.onCancelled();
		}
		// Scans for the aircon's AP and keeps connecting to it until it is connected with an IP address.
		boolean doVerifyAp( int timeoutMili ){
			
			Log.e("","[kiwiAP] doVerifyAp begins");
			
			// One shared TimeoutDelay bounds every pass of the outer loop and every inner connect
			// wait, so the whole search stays within timeoutMili.
			TimeoutDelay timeout = new TimeoutDelay( timeoutMili, 250 );
			
			timeout.delay();
			
			while( true ){
				
				// A failed scan request is only logged; the pass goes on with whatever
				// getScanResults returns.
				if (!mWifiManager.startScan()) {
					
		            Log.e("", "AP Scan Failed");
		        }
				
				SupplicantState mCurrentState = mWifiManager.getConnectionInfo().getSupplicantState();
				ScanResult foundSsid = null;
				String strSSID = null;
				String currentSSID = mWifiManager.getConnectionInfo().getSSID();
				// Android returns the SSID in double quotes; the names below are bare.
				if (currentSSID != null) currentSSID = currentSSID.replace("\"", "");
				List<ScanResult> lstSSIDs = mWifiManager.getScanResults();
				int i = 0;
				if(lstSSIDs != null) {
					Log.w("", "[kiwiAP] lstSSIDs.size : " + lstSSIDs.size());
					// Stops at the first entry matching either appliance name. If nothing matches,
					// strSSID keeps the last entry's name, which fails the check below. For
					// example, results [Home, Office] leave strSSID as Office and i as 2, so
					// nothing is done this pass.
					for( i=0;i<lstSSIDs.size();i++ ){
						foundSsid = lstSSIDs.get(i);
						strSSID = foundSsid.SSID;
						if(strSSID != null) {
							if(strSSID.equalsIgnoreCase("DIRECT-SAMSUNGAIRCON") || strSSID.equalsIgnoreCase("SMARTAIRCON")){
								break;
							}
						}
					}
				}else{
					Log.w("fern", "[fern]  "+strSSID+"and"+currentSSID);
				} 
				Log.w("", "[kiwiAP] ssid(" + i + ") : " + strSSID);
				
				// strSSID is null when there are no scan results, so the pass only waits and
				// rescans.
				if(strSSID != null) {
					WifiConfiguration wcCurrent = null;
					if (strSSID.equalsIgnoreCase("DIRECT-SAMSUNGAIRCON") || strSSID.equalsIgnoreCase("SMARTAIRCON")){
						// With no current network, it connects straight to the found appliance AP
						// using the fixed password for that name.
						if(currentSSID == null) {
							if(strSSID.equalsIgnoreCase("DIRECT-SAMSUNGAIRCON")){
								mWifiHelper.connect(foundSsid, "<direct-ap-password>");
							} else {
								mWifiHelper.connect(foundSsid, "<smartaircon-ap-password>");
							}
						} else if(!currentSSID.equalsIgnoreCase("DIRECT-SAMSUNGAIRCON") && !currentSSID.equalsIgnoreCase("SMARTAIRCON")){
							// On another network, the saved configuration whose SSID equals the
							// found appliance name is disabled and its priority set to 0. The
							// reconnect below then follows.
							Log.w("","[kiwi] current AP is " + currentSSID + ", so it will be disconnected.... ");
							Log.w("", "[kiwiAP] 7. different AP, it will be disconnected... ");
							wcCurrent = getWifiConfig(strSSID);
							if(wcCurrent != null) {
								mWifiManager.disableNetwork(wcCurrent.networkId);
								wcCurrent.priority = 0;
								mWifiManager.updateNetwork(wcCurrent);
							}
						} else if (mCurrentState == SupplicantState.COMPLETED) {
							
							// Already on an appliance AP: success needs both a COMPLETED
							// supplicant and a non-zero IP address, because 0 means no address has
							// been assigned yet.
							WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
							wifiInfo.getSSID();
							if(wifiInfo.getIpAddress() != 0 && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
								return true;
							}
						}else{
							Log.w("","[kiwiAP] SupplicantState is not COMPLETED");
						}
				
						// Every branch that did not return true reaches this reconnect, so an
						// attempt is made on each pass where an appliance AP is visible.
						if(strSSID.equalsIgnoreCase("DIRECT-SAMSUNGAIRCON")){
							mWifiHelper.connect(foundSsid, "<direct-ap-password>");
						}else if(strSSID.equalsIgnoreCase("SMARTAIRCON")) {
							mWifiHelper.connect(foundSsid, "<smartaircon-ap-password>");
						}
						
						// Blocks until the link is COMPLETED with an address. The loop then goes
						// round again, and the next pass returns true through the
						// already-connected branch.
						while( SupplicantState.COMPLETED != mWifiManager.getConnectionInfo().getSupplicantState()
								|| mWifiManager.getConnectionInfo().getIpAddress() == 0 ){
							timeout.delay();
							if( timeout.isTimeout() || mFlagQuitAPMode ) {
								return false;
							}
						}
					}
				}
				// isCancelled is checked only here, once per pass, not inside the connect wait.
				if( timeout.isTimeout() || mFlagQuitAPMode || this.isCancelled() ){
					return false;
				}
				// Each idle pass waits one TimeoutDelay step plus a 1 s sleep before rescanning.
				timeout.delay();
				
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		/**
		 * Saved configurations store SSIDs in double quotes, so the bare name is quoted before
		 * comparing. Returns the first match, or null.
		 */
		private WifiConfiguration getWifiConfig(String SSID) {
			for (WifiConfiguration c : mWifiManager.getConfiguredNetworks()) {
				if (c.SSID != null && c.SSID.equals(convertToQuotedString(SSID))) {
					return c;
				}
			}
			return null;
		}
		/**
		 * For example, abc becomes "abc", quotes included.
		 */
		private String convertToQuotedString(String string) {
			return "\"" + string + "\"";
		}
	}

	// ******************************************************************************************
	// Inner class, Interface
	// ******************************************************************************************
	private class SendEasySetupInfoAsyncTask extends AsyncTask{
		private final String TAG = SendEasySetupInfoAsyncTask.class.getSimpleName();
		private final int DELAY_EASYSETUP = 250;
		private Context	mContext = null;
		private SsdpModel mSsdp = new SsdpModel();
		/**
		 * Read from NetworkUtil.getLocalIpAddress() when the task is created. It is the id passed
		 * to every service helper and binder call.
		 */
		private String mAirconid = NetworkUtil.getLocalIpAddress();
		
		private boolean	mResultComplete = false;

		/**
		 * Null until the binding loop in doInBackground sets it. Because each task is new, the
		 * check in onPreExecute finds it null.
		 */
		private ISamsungAcServiceBinder	mServiceBinder = null;
		private SamsungAcServiceHelper	mServiceHelper = null;
		
		private APConnectionConfigRequest	mApConfigRequest = null;
		
		/**
		 * Set by the response listener on another thread and polled by doInBackground.
		 * mIsReceiveResponseResult means something only once this flag is true.
		 */
		private boolean					mIsReceiveResponse = false;
		private boolean					mIsReceiveResponseResult = false;
		
		private ScanResult				mScanResult = null;
		
		private String					mErrorMessage = null;
		/**
		 * True only when doVerifyAp rejoins the user's network with an address. Together with
		 * mIsReceiveResponseResult it decides the reported result.
		 */
		private boolean					mFlagApConnectSuccess = false;
		
		private WifiManager				mWifiManager = null;
		
		public SendEasySetupInfoAsyncTask(
				Context context, 
				ScanResult scanResult, 
				APConnectionConfigRequest apConfigRequest)
		{
			mContext = context;
			mScanResult = scanResult;
			mApConfigRequest = apConfigRequest;
			
			Log.d("multi", "mAirconid===>" + mAirconid);
			
			// The helper is created in the constructor so the listener can be attached before
			// onPreExecute starts it.
			mServiceHelper = new SamsungAcServiceHelper( context, mAirconid );
			initListener();
			
			mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		}

		private void initListener(){
			// Only APConnectionConfig responses are handled. The listener detaches itself on the
			// first one, so later responses cannot overwrite the result.
			mServiceHelper.setOnReceiveResponseListener( new SamsungAcServiceHelper.OnReceiveResponseListener(){
				@Override
				public void onReceiveResoponse( BaseResponse response, Object object, String acip ) 
				{
					if( response.getType() == PayloadType.PayloadTypeEnum.APConnectionConfig )
					{
						mServiceHelper.setOnReceiveResponseListener( null );
						// Status 1 counts as accepted; any other status is recorded as rejected.
						if( response.getStatus() == 1 ){
							mIsReceiveResponseResult = true;
						}
						else{
							mIsReceiveResponseResult = false;
						}
						mIsReceiveResponse = true;
					}
				}
			});
		}
		
		@Override
		protected void onPreExecute()
		{
			// Cleared before the service starts, so the wait after addRequest cannot end on a
			// stale value.
			mIsReceiveResponse = false;

			// The helper and its receiver are started on the UI thread before the background work,
			// so the response can be delivered.
			mServiceHelper.start( mAirconid );
			mServiceHelper.setEnableReceiver( true );	
			try{
				if( mServiceBinder != null && mServiceBinder.isRequestServiceRunning( mAirconid ) ){
					this.cancel(true);
					mServiceBinder.stopRequestService( mAirconid );
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			super.onPreExecute();
		}

		/**
		 * Runs only while the phone is on one of the two appliance APs. It binds the service,
		 * restarts the request service for mAirconid, sends the config, drops the appliance AP and
		 * rejoins the chosen network.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			Log.e("","[kiwiAP] SendEasySetupInfoAsyncTask.doInBackground begins");
			try{
				if(NetworkUtil.isWifiAvailable(mContext)) {
					Log.d("multi", "IP:"+NetworkUtil.getLocalIpAddress());
					String currentSsid = NetworkUtil.getCurrentWifiSSID(mContext);
					// Returning early leaves both result flags false, and onPostExecute reports
					// FAIL.
					if(currentSsid == null) {
						Log.w("","[kiwiAP] SendEasySetupInfoAsyncTask.doInBackground : currentSsid == null");
						Log.d("mint","asdfasdfasdfasdfasdfadf");
						
						return null;
					}
					currentSsid = currentSsid.replace("\"", ""); // quoted, as Android returns it
					
					if(currentSsid.equals("DIRECT-SAMSUNGAIRCON")|| currentSsid.equals("SMARTAIRCON")){
						// 1. IP address open
						if(currentSsid.equals("DIRECT-SAMSUNGAIRCON")) {
							// The host defaults per AP name but can be overridden by the
							// appliance.ap.host system property. The project name selects the
							// protocol variant passed to startRequestService.
							mSsdp.setLocation(System.getProperty("appliance.ap.host", "192.168.0.1"));
							mSsdp.setProjectName( SsdpModel.ProjectNameEnum.MICHELANGELO.name() );
						}else if(currentSsid.equals("SMARTAIRCON")) {
							mSsdp.setLocation(System.getProperty("appliance.ap.host", "192.168.1.254"));
							mSsdp.setProjectName( SsdpModel.ProjectNameEnum.JUNGFRAU.name() );
						} else {
							return null;
						}
						
						// Binding is retried every 100 ms for up to 10 s. onPostExecute never
						// inspects the returned TIME_OUT; the outcome comes only from the flags,
						// so a timeout reads as FAIL.
						TimeoutDelay timeoutDelay = new TimeoutDelay( 10 * 1000, 100 );
						DebugLog.debugMessage(TAG, "Verify Serivce binding...");
						while( !mServiceHelper.isServiceBinded() ){
							DebugLog.debugMessage(TAG, "Serivce binding...");
							mServiceHelper.bind();
							mServiceBinder = mServiceHelper.getServiceBinder();
							
							timeoutDelay.delay();
							if( mFlagQuitEasySetup ){
								DebugLog.debugMessage(TAG, "Quit flag set.");
								return null;
							}
							if( timeoutDelay.isTimeout() ){
								mErrorMessage = "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0534\u03f4\ufffd.";
								DebugLog.debugMessage(TAG, "timeout." + mErrorMessage);
								return ERROR.TIME_OUT;
							}
						}
						
						mServiceBinder = mServiceHelper.getServiceBinder();
						
						DebugLog.debugMessage(TAG, "previous Service stop");
						// Stops any request service left for this id and waits up to 20 s for it
						// to stop, so the start below begins from a fresh service.
						mServiceBinder.stopRequestService( mAirconid );
				
						DebugLog.debugMessage(TAG, "previous Service stop waiting...");
						TimeoutDelay stoppingWaitTimer = new TimeoutDelay( 20 * 1000, 100 );
						while(true){
							if( !mServiceBinder.isRequestServiceRunning( mAirconid )  ){
								DebugLog.debugMessage(TAG, "OK previous Service stoped!");
								break;
							}
							stoppingWaitTimer.delay();	
							if( mFlagQuitEasySetup ){
								DebugLog.debugMessage(TAG, "Quit flag set.");
								return null;
							}
							if( stoppingWaitTimer.isTimeout() ){
								return ERROR.TIME_OUT;
							}
						}
						
						// Drops queued requests from an earlier run so that only this config
						// request is sent.
						mServiceBinder.clearRequestQueue( mAirconid );
						
						// Waits up to 20 s for the service to run, then up to 30 s for it to
						// become ready. From here on, every early exit stops the service.
						mServiceBinder.startRequestService(mSsdp.getLocation(), mSsdp.getProjectName().toString(), mAirconid);
						TimeoutDelay timeoutWait = new TimeoutDelay( 20 * 1000, 100 );
						while( true ){
							if( mServiceBinder.isRequestServiceRunning(  mAirconid ) ){
								DebugLog.debugMessage(TAG, "OK Service yet ready...");
								break;
							}
							timeoutWait.delay();	
							if( mFlagQuitEasySetup ){
								DebugLog.debugMessage(TAG, "Quit flag set.");
								return null;
							}
							if( timeoutWait.isTimeout() ){
								return ERROR.TIME_OUT;
							}
						}
						timeoutWait = new TimeoutDelay( 30 * 1000, 100 );
						while( true ){
							if( mServiceBinder.isRequestServiceReady( mAirconid ) ){
								DebugLog.debugMessage(TAG, "OK Service ready complete");
								break;
							}
							timeoutWait.delay();	
							if( mFlagQuitEasySetup ){
								DebugLog.debugMessage(TAG, "Quit flag set.");
								mServiceBinder.stopRequestService(mAirconid);
								return null;
							}
							if( timeoutWait.isTimeout() ){
								mServiceBinder.stopRequestService(mAirconid);
								return ERROR.TIME_OUT;
							}
						}
						
						// Sends the XML built by makeApConfigRequest, then polls up to 20 s for
						// the listener to set mIsReceiveResponse.
						String reqXml = mApConfigRequest.toXml();
						DebugLog.debugMessage(TAG, "OK send APConnectionConfig and wait response.");
						
						mServiceBinder.addRequest( reqXml, mAirconid );
						TimeoutDelay timeoutDelay1 = new TimeoutDelay( 20 * 1000, 100 );
						while( true ){
							if( mIsReceiveResponse ){
								DebugLog.debugMessage(TAG, "OK send APConnectionConfig complete");
								break;
							}
							timeoutDelay1.delay();	
							if( mFlagQuitEasySetup ){
								DebugLog.debugMessage(TAG, "Quit flag set.");
								mServiceBinder.stopRequestService(mAirconid);
								return null;
							}
							if(timeoutDelay1.isTimeout() ){
								mErrorMessage = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u06fd\ufffd \ufffd\u07ff\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u03f4\ufffd.";
								mServiceBinder.stopRequestService(mAirconid);	
								return ERROR.TIME_OUT;
							}
						}	
						
						// Leaves the appliance AP so the phone can rejoin the chosen network.
						mWifiHelper.disconnect( mWifiHelper.getCurrentSsid() );
						
						// Waits up to 5 s for a clean disconnect. A timeout here is not a failure;
						// the rejoin is attempted anyway.
						TimeoutDelay timeoutDelay2 = new TimeoutDelay( 5 * 1000, 100 );
						while( !timeoutDelay2.isTimeout() ){
							timeoutDelay2.delay();
							if( mFlagQuitEasySetup ){
								DebugLog.debugMessage(TAG, "Quit flag set.");
								mServiceBinder.stopRequestService(mAirconid);
								return null;
							}
							if( mWifiHelper.getCurrentSsid() == null && 
								mWifiManager.getConnectionInfo().getSupplicantState() == SupplicantState.DISCONNECTED ){
								break;
							}
						}	
						// Key1 holds the user's password, set in makeApConfigRequest. The 30 s
						// budget is separate from all earlier timers.
						mFlagApConnectSuccess = doVerifyAp( mScanResult.SSID, mApConfigRequest.getKey1(), 30 * 1000 );
						Log.d("multi", "CLEAR===>1");
						
						// onPostExecute stops and unbinds the service again, so those calls happen
						// whether or not this line is reached.
						mServiceBinder.stopRequestService(mAirconid);
						mServiceHelper.unbind();
						return null;
					} else {
						Log.w("","[kiwiAP] SendEasySetupInfoAsyncTask.doInBackground : currentSsid is not AP of A/C");
					}					
				}
			}
			catch(RemoteException ex){
				// Only RemoteException and NullPointerException are caught here. Both leave the
				// flags as they stand, which usually means FAIL.
				ex.printStackTrace();
			
			}
			catch(NullPointerException ex){
				ex.printStackTrace();
			}
			return null;
		}

		/**
		 * Connects to the given network, then polls every DELAY_EASYSETUP ms until the supplicant
		 * is COMPLETED with a non-zero IP. It returns false on timeout, quit, or cancel.
		 */
		boolean doVerifyAp( String ssid, String password, int timeoutMili ){
			boolean retValue = false;
			TimeoutDelay timeout = new TimeoutDelay( timeoutMili, DELAY_EASYSETUP );
	
			mWifiHelper.connect( ssid, password );
			timeout.delay();
			while( SupplicantState.COMPLETED != mWifiManager.getConnectionInfo().getSupplicantState()
					|| mWifiManager.getConnectionInfo().getIpAddress() == 0 ){
			
				timeout.delay();
				if( timeout.isTimeout() || mFlagQuitEasySetup || this.isCancelled() ){
					return retValue;
				}
			}
			retValue = true;
			return retValue;
		}
		/**
		 * Reports SUCCESS only when the rejoin worked and the appliance answered with status 1.
		 * For example, rejoined with status 0 gives FAIL, and no rejoin gives FAIL whatever the
		 * status.
		 */
		@Override
		protected void onPostExecute(Object result) {
			stopServiceThread();
			if( mFlagApConnectSuccess ){
				if( mIsReceiveResponseResult ){
					DebugLog.debugMessage(TAG, "1. iListener.onAPSetupConnected( ERROR.SUCCESS );");
					if(APModeManager.this.iListener != null)
						APModeManager.this.iListener.onAPSetupConnected( ERROR.SUCCESS );
				}
				else{
					DebugLog.debugMessage(TAG, "2. iListener.onAPSetupConnected( ERROR.FAIL );");
					if(APModeManager.this.iListener != null)
						APModeManager.this.iListener.onAPSetupConnected( ERROR.FAIL );
				}
			}
			else{
				DebugLog.debugMessage(TAG, "3. iListener.onAPSetupConnected( ERROR.FAIL );");
				if(APModeManager.this.iListener != null)
					APModeManager.this.iListener.onAPSetupConnected( ERROR.FAIL );
			}
			
			// Deletes the saved profile for the first appliance AP name, then stops and unbinds
			// the helper whatever the result.
			mWifiHelper.removeNetwork("DIRECT-SAMSUNGAIRCON");
			mServiceHelper.stop();
			mServiceHelper.unbind();
			super.onPostExecute(result);
		}
		void stopServiceThread(){
			// Any exception is only logged, including one from a binder that is still null because
			// doInBackground returned before binding.
			try{
				mServiceBinder.stopRequestService(mAirconid);
			}
			catch (Exception e) {
				DebugLog.debugMessage(TAG, e.toString());
			}
		}
	}
	// ***********************************************************************************
	//		InnerCLass, Interface
	// ***********************************************************************************
		public interface IEventListener {
		/**
		 * Called when the attempt to connect to the aircon's AP has finished.
		 * 
		 * @param result
		 *            ERROR.SUCCESS if connected, otherwise ERROR.FAIL
		 */
		public void onAPModeConnected(ERROR result);

		/**
		 * Called when sending the AP setup info to the aircon has finished.
		 * 
		 * @param result
		 *            ERROR.SUCCESS if the setup succeeded, otherwise ERROR.FAIL
		 */
		public void onAPSetupConnected(ERROR result);

	}

	/**
	 * Builds the request sent to the appliance from the chosen network's SSID, its security
	 * capabilities and the user's password.
	 */
	private APConnectionConfigRequest makeApConfigRequest( 
					ScanResult scanResult, String password ){

		com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest request =
				new com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest();

		// Upper-casing makes the substring checks case-insensitive.
		String capa = scanResult.capabilities.toUpperCase();
		
		APConnectionConfigRequest.AuthModeEnum auth =	com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest.AuthModeEnum.OPEN;
		APConnectionConfigRequest.EncryptTypeEnum encrypt = 
			com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest.EncryptTypeEnum.TKIP;
		// WPA2 is tested before WPA because "WPA2" also contains "WPA". For example,
		// [WPA2-PSK-CCMP][ESS] gives WPA2 with AES, and [ESS] gives OPEN.
		if( capa.contains("WPA2")){
			auth = com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest.AuthModeEnum.WPA2;
		} else if( capa.contains("WPA")){
			auth = com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest.AuthModeEnum.WPA;
		} else if( capa.contains("WEP")){
			auth = com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest.AuthModeEnum.WEP;
		} else {
			auth = com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest.AuthModeEnum.OPEN;
		}
		
		// CCMP wins over TKIP when both are listed, so [WPA-PSK-CCMP+TKIP] gives AES. With neither
		// listed, the TKIP default stays.
		if( capa.contains("CCMP")){
			encrypt = com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest.EncryptTypeEnum.AES;
		}
		else if( capa.contains("TKIP") ){
			encrypt = com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigRequest.EncryptTypeEnum.TKIP;
		}
		
		request.setSsid( scanResult.SSID );
		request.setAuthModeEnum(auth);
		request.setEncryptTypeEnum(encrypt);
		// The password is stored even for OPEN networks. doInBackground later reads it back
		// through getKey1 for the rejoin.
		request.setKey1(password);

		return request;
	}
}
