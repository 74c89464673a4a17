/*
 * Connects to one air conditioner found by SSDP discovery through a bound request service, and
 * keys every service call on the device's MAC address. Two background tasks carry the handshake:
 * the get-token task starts the request service, sends a get-token request and saves the token
 * from the later update, then chains to the token task. The token task restarts the service if
 * needed, authenticates with the stored token, reads the first device and its state, and hands an
 * AirconControlHelper to the caller. Listeners registered once store each reply in shared fields
 * and flags that the tasks poll in TimeoutDelay loops, with mFlagQuit as the cancel signal.
 * Outcomes reach the caller as Messages on the supplied Handler, and bIsConnected and
 * bIsConnecting stop a second attempt from starting while one runs.
 */
package com.sec.android.allsharecontrol.da.aircon;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.allsharecontrol.da.util.NetworkUtil;
import com.samsung.allsharecontrol.da.util.TimeoutDelay;
import com.samsung.allsharecontrol.fac.ConfigManager;
import com.samsung.allsharecontrol.fac.dataset.AuthTokenRequest;
import com.samsung.allsharecontrol.fac.dataset.AuthTokenResponse;
import com.samsung.allsharecontrol.fac.dataset.AuthenticationResponse;
import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceListRequest;
import com.samsung.allsharecontrol.fac.dataset.DeviceListResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceModel;
import com.samsung.allsharecontrol.fac.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.fac.dataset.DeviceStateRequest;
import com.samsung.allsharecontrol.fac.dataset.GetTokenRequest;
import com.samsung.allsharecontrol.fac.dataset.GetTokenResponse;
import com.samsung.allsharecontrol.fac.dataset.InvalidateAccountResponse;
import com.samsung.allsharecontrol.fac.dataset.UpdateInvalidateAccountResponse;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.fac.framework.service.ISamsungAcServiceBinder;
import com.samsung.allsharecontrol.fac.framework.service.SamsungAcServiceHelper;
import com.samsung.allsharecontrol.fac.michelangelo.AirconControlHelper;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.DeviceStateResponse;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.da.ssdp.SsdpModel;

import java.util.ArrayList;

public class AirconConnectManager {
	private static final String TAG = AirconConnectManager.class.getSimpleName();

	private Context mContext;

	private SsdpModel mSSDPModel;

	/**
	 * Set by the response listener when an AuthenticationResponse is stored; cleared by
	 * initResponseVariables.
	 */
	boolean mFlagGotResponseAuth = false;

	/**
	 * The token task waits on this after its device-list request; the listener sets it only when
	 * the reply came with a DeviceModelManager object.
	 */
	boolean mFlagGotResponseDeviceList = false;

	/**
	 * The token task waits on this after its device-state request.
	 */
	boolean mFlagGotResponseDeviceState = false;

	/**
	 * While true, the response listener drops authentication, device-list and device-state replies
	 * instead of storing them.
	 */
	boolean mFlagGotResponseInvalidateAccountUpdate = false;

	boolean mFlagGotResponseInvalidateAccount = false;

	boolean mFlagQuitConnectPostExecute = false;

	/**
	 * Raised after a get-token task whose update reached Completed; the error listener then
	 * consumes one error and lowers it instead of disconnecting.
	 */
	boolean mFlagCheckGetTokenTask = false;

	AuthenticationResponse mResponseAuth = null;

	DeviceListResponse mResponseDeviceList = null;

	BaseResponse mResponseDeviceState = null;

	UpdateInvalidateAccountResponse mResponseUpdateInvalidateAccount = null;

	InvalidateAccountResponse mResponseInvalidateAccount = null;

	/**
	 * Polled for non-null by the token task after its AuthToken request; cleared in that task's
	 * onPostExecute so the next attempt waits for a fresh reply.
	 */
	AuthTokenResponse mResponseAuthToken = null;

	/**
	 * First reply to the get-token request, stored by the response listener; the second field
	 * holds the later update, which carries the token that gets saved.
	 */
	GetTokenResponse mResponseGetToken = null;
	GetTokenResponse mResponseUpdateGetToken = null;

	/**
	 * First entry of the last device list, or null when the list was empty; its DUID feeds the
	 * device-state request and the control helper.
	 */
	DeviceModel mDevice = null;

	private SamsungAcServiceHelper mServiceHelper = null;

	private ISamsungAcServiceBinder mServiceBinder = null;

	private AirconControlHelper mControlHelper = null;

	private Handler mHandler = null;

	/**
	 * Both false when idle; bIsConnecting is true while a task runs, and event 1 moves the pair to
	 * connected.
	 */
	private boolean bIsConnected = false;

	private boolean bIsConnecting = false;

	private String mAirconid = null;

	boolean mFlagResponseOnceIgnore = false;

	/**
	 * Cancel signal polled by every wait loop. Raised by startDisconnect, setFlagForCancel and
	 * onCancelled; lowered by initResponseVariables, the TryGetTokenAsyncTask constructor and a
	 * failed get-token onPostExecute.
	 */
	private boolean mFlagQuit = false;

	/**
	 * The SSDP model's MAC address becomes the aircon id used for every service call, and the
	 * listeners are registered here once so replies to any later task land in the shared fields.
	 */
	AirconConnectManager(Context context, SsdpModel ssdp, Handler handler) {

		mContext = context;

		mSSDPModel = ssdp;

		mHandler = handler;

		mAirconid = mSSDPModel.getMacAddress();

		mServiceHelper = new SamsungAcServiceHelper(mContext, mAirconid);

		initServiceListener();
	}

	public boolean isConnect() {
		DebugLog.debugMessage(TAG, "IsConnected() : " + bIsConnected);
		return bIsConnected;
	}

	public boolean isConnecting() {
		DebugLog.debugMessage(TAG, "IsConnecting : " + bIsConnecting);
		return bIsConnecting;
	}

	/**
	 * Same effect as startDisconnect, so it does nothing when the manager is idle.
	 */
	public void Destroy() {
		startDisconnect();
	}

	/**
	 * Runs before each token connect so replies left over from an earlier attempt cannot satisfy
	 * the new wait loops. It also lowers mFlagQuit; it leaves mDevice and mFlagCheckGetTokenTask
	 * as they are.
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

		// The quit flags go up first so any running task leaves its wait loop at its next check.
		mFlagQuitConnectPostExecute = true;
		mFlagQuit = true;

		DebugLog.debugMessage(TAG, "IsConnected : " + bIsConnected);
		DebugLog.debugMessage(TAG, "IsConnecting : " + bIsConnecting);

		// True when exactly one of the two flags is set. An idle manager (both false) and the case
		// where both are true skip teardown and only log.
		if ((bIsConnected && !bIsConnecting) || (!bIsConnected && bIsConnecting)) {
			mServiceHelper.stop();
			mServiceHelper.unbind();

			try {
				// Blocks the calling thread 500 ms between unbinding and starting the disconnect
				// task, which binds again to stop the request service.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			new TryDisConnectAsyncTask().execute();
			// The flags are cleared at once, without waiting for the disconnect task to finish.
			bIsConnected = false;
			bIsConnecting = false;

		} else {
			DebugLog.debugMessage(TAG, "Pass Disconnect");
		}
	}

	/**
	 * Posts the event code in arg1 and the two-element list [obj, ssdpId] in obj, with a fixed
	 * what value. It updates the connection flags first: 1 sets connected, 2 clears both and stops
	 * and unbinds the helper, 3 and 4 clear both and turn the receiver off, 5 clears only
	 * bIsConnected, and other codes change nothing. Example: sendEvent(4, null, id) leaves both
	 * flags false and posts arg1 4 with obj [null, id]. Without a handler the flags still change
	 * but nothing is posted.
	 */
	private void sendEvent(int event, Object obj, String ssdpId) {
		Message mMsg = Message.obtain();
		mMsg.what = 20110201;
		mMsg.arg1 = event;
		mMsg.arg2 = 0;

		ArrayList<Object> arr = new ArrayList<Object>();
		arr.add(obj);
		arr.add(ssdpId);

		mMsg.obj = arr;

		switch (event) {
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

		if (mHandler != null) {
			mMsg.setTarget(mHandler);
			mMsg.sendToTarget();
		}

	}

	/**
	 * Does nothing while connected or connecting. Otherwise it starts the helper service if it is
	 * stopped, enables the receiver and resets all reply state before marking the attempt as
	 * connecting. The task then authenticates with the token stored for this MAC address.
	 */
	void startTryConnectWithToken() {

		Log.d("multi", "START===>3:" + bIsConnected + "==" + bIsConnecting + "==" + mServiceHelper.isServiceStarted());

		if (bIsConnected || bIsConnecting)
			return;

		if (mServiceHelper.isServiceStarted() == false) {
			Log.d("multi", "START===>2");
			mServiceHelper.start(mAirconid);
		}

		setEnableReceiver(true);

		// The reset also lowers mFlagQuit, so a cancel requested before this call does not abort
		// the new attempt.
		initResponseVariables();
		bIsConnecting = true;
		String token = ConfigManager.getToken(mContext, mSSDPModel.getMacAddress());

		new TryConnectAsyncTaskWithToken(mSSDPModel, token).execute();
	}	

	private void setEnableReceiver(boolean isEnable) {
		mServiceHelper.setEnableReceiver(isEnable);
	}

	// Start getToken
	void startTryGetToken() {

		Log.d("multi", "START===>4:" + bIsConnected + "==" + bIsConnecting + "==" + mServiceHelper.isServiceStarted());

		if (bIsConnected || bIsConnecting) {
			DebugLog.debugMessage(TAG, "startTryGetToken is progressing... 2");
			return;
		} else {
			DebugLog.debugMessage(TAG, "startTryGetToken is progressing... 1");

			if (mServiceHelper.isServiceStarted() == false) {
				Log.d("multi", "START===>1");
				mServiceHelper.start(mAirconid);
			}

			setEnableReceiver(true);
			bIsConnecting = true;
			new TryGetTokenAsyncTask(mSSDPModel).execute();
		}

	}

	/**
	 * Registers three callbacks: replies are stored in the shared fields, errors end the
	 * connection, and general updates are forwarded and stored.
	 */
	private void initServiceListener() {
		mServiceHelper.setOnReceiveResponseListener(new SamsungAcServiceHelper.OnReceiveResponseListener() {

			@Override
			public void onReceiveResoponse(BaseResponse response, Object responseObject, String deviceId) {
				if (response != null) {
					// Every non-null reply goes to the handler as event 6 before it is stored, so
					// the caller also sees the replies the tasks are waiting for.
					sendEvent(6, response, deviceId);

					DebugLog.debugMessage(TAG, " initServiceListener - onReceiveResoponse() Type : " + response.getType().toString());

					try {

						if (response instanceof AuthenticationResponse) {
							if (mFlagGotResponseInvalidateAccountUpdate == true)
								DebugLog.debugMessage(TAG, "onReceiveResoponse() InvalidateAccountUpdate Already pending.");
							else {
								mResponseAuth = (AuthenticationResponse) response;
								mFlagGotResponseAuth = true;
							}
						} else if (response instanceof DeviceListResponse) {
							if (mFlagGotResponseInvalidateAccountUpdate == true)
								DebugLog.debugMessage(TAG, "onReceiveResoponse() InvalidateAccountUpdate Already pending.");
							else {
								mResponseDeviceList = (DeviceListResponse) response;
								// A device-list reply without a manager object stores the response
								// but leaves the flag false, so the token task keeps waiting until
								// its timeout.
								if (responseObject != null) {
									DeviceModelManager manager = (DeviceModelManager) responseObject;
									if (manager.getArrayList().size() > 0) {
										mDevice = manager.getArrayList().get(0);
									} else {
										mDevice = null;
									}

									mFlagGotResponseDeviceList = true;
								}
							}
						} else if (response instanceof DeviceStateResponse) {
							if (mFlagGotResponseInvalidateAccountUpdate == true)
								DebugLog.debugMessage(TAG, "onReceiveResoponse() InvalidateAccountUpdate Already pending.");
							else {
								mResponseDeviceState = (DeviceStateResponse) response;
								mFlagGotResponseDeviceState = true;
							}
						} else if (response instanceof InvalidateAccountResponse) {
							mResponseInvalidateAccount = (InvalidateAccountResponse) response;
							mFlagGotResponseInvalidateAccount = true;
							// Clear the saved credentials when the account is invalidated
							if (mResponseInvalidateAccount.getStatus() == 1) {
								ConfigManager.saveAutoSave(mContext, false);
								ConfigManager.savePassword(mContext, "");

							}
							mServiceBinder.stopRequestService(deviceId);

						} else if (response instanceof AuthTokenResponse) {
							mResponseAuthToken = (AuthTokenResponse) response;
						}

						else if (response instanceof GetTokenResponse) {
							mResponseGetToken = (GetTokenResponse) response;

						}

					} catch (Exception e) {
						DebugLog.debugMessage(TAG, "onReceiveResoponse() Type : " + response.getType().toString() + " e=" + e.getMessage());
					}
				} // end of response != null
			}
		});

		mServiceHelper.setOnReceiveErrorListener(new SamsungAcServiceHelper.OnReceiveErrorListener() {

			@Override
			public void onErrorResoponse(BaseResponse response, String deviceId) {

				// This one error code only adds a log line; every error then goes through the
				// branch below.
				if (response.getErrorCode() == 10000004) {
					DebugLog.debugMessage(TAG, "AirconConnectManager - ERROR_CONNECTION_LOST");
				}

				// Right after a successful get-token task, one error is consumed and the flag is
				// lowered. Any other error runs startDisconnect, waits 100 ms and posts event 2,
				// which stops and unbinds the helper again and turns the receiver off.
				if (mFlagCheckGetTokenTask == true) {
					DebugLog.debugMessage(TAG, "\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\u0534\u03f4\ufffd.");
					mFlagCheckGetTokenTask = false;
				} else {
					startDisconnect();

					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					sendEvent(2, response, deviceId);
					DebugLog.debugMessage(TAG, "AirconConnectManager - sendEvent( DAEventMSG.DISCONNECTED, response )");
					DebugLog.debugMessage(TAG, "AirconConnectManager - \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u01b4\ufffd");
				}
			}
		});

		mServiceHelper.setOnReceiveUpdateListener(new SamsungAcServiceHelper.OnReceiveUpdateListener() {

			// Invalidate-account updates are ignored.
			@Override
			public void onReceiveInvalidateAccountUpdate(BaseResponse response, String deviceId) {
			}

			@Override
			public void onReceiveUpdateGeneral(BaseResponse response, String deviceId) {
				// General updates go to the handler as event 6; a GetToken update is also kept for
				// the second wait in the get-token task.
				sendEvent(6, response, deviceId);

				if (response instanceof GetTokenResponse) {
					mResponseUpdateGetToken = (GetTokenResponse) response;
				}
			}

		});
	}

	/**
	 * The background steps run in a fixed order: bind, restart the request service if needed, wait
	 * until it is running and then ready, authenticate with the token, read the device list, then
	 * read the device state. mResult turns true only after the last step, and onPostExecute
	 * decides the outcome from it.
	 */
	class TryConnectAsyncTaskWithToken extends AsyncTask<Object, Object, Object> {
		private final String TAG = TryConnectAsyncTaskWithToken.class.getSimpleName();
		SsdpModel mSsdp = null;
		String mToken = null;
		boolean mIsCanConnect = false;
		boolean mResult = false;
		boolean mFlagRestartThread = false;

		public TryConnectAsyncTaskWithToken(SsdpModel ssdp, String token) {
			super();
			mSsdp = ssdp;
			mToken = token;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Needs Wi-Fi with a readable SSID; otherwise mResult stays false and onPostExecute posts
		 * event 3. Timeouts post event 4 before returning, and onPostExecute still posts event 3
		 * afterwards because mResult is false. Quit returns post no event 4 but lead to the same
		 * event 3.
		 */
		@Override
		protected Object doInBackground(Object... arg0) {
			try {
				if (mSsdp != null) {

					if (NetworkUtil.isWifiAvailable(mContext)) {
						// WIFI
						if (NetworkUtil.getCurrentWifiSSID(mContext) != null) {
							mIsCanConnect = true;

							DebugLog.debugMessage(TAG, "Verify Serivce binding...");

							// Serivce binding
							while (mServiceHelper.isServiceBinded() == false) {
								DebugLog.debugMessage(TAG, "Serivce binding...");
								mServiceHelper.bind();
							}

							mServiceBinder = mServiceHelper.getServiceBinder();
							// Restart the request service unless it already runs for this location
							if (mServiceBinder.isRequestServiceRunning(mAirconid) == true) {
								if (mSsdp.getLocation().contains(mServiceBinder.getConnectedIpAddress(mAirconid)) == true) {
									mFlagRestartThread = false;
								} else {
									mFlagRestartThread = true;
									DebugLog.debugMessage(TAG, "mFlagRestartThread : true");
								}

							} else {
								mFlagRestartThread = true;
								DebugLog.debugMessage(TAG, "mFlagRestartThread : true");
							}

							if (mFlagRestartThread == true) {
								DebugLog.debugMessage(TAG, "previous Service stop");
								mServiceBinder.stopRequestService(mAirconid);
								DebugLog.debugMessage(TAG, "previous Service stop waiting...");

								TimeoutDelay timeout = new TimeoutDelay(5000, 100);

								while (true) {
									if (mServiceBinder.isRequestServiceRunning(mAirconid) == false) {
										break;
									}

									timeout.delay();

									if (mFlagQuit == true) {
										DebugLog.debugMessage(TAG, "Quit flag set.");
										return null;
									}

									if (timeout.isTimeout() == true) {
										DebugLog.debugMessage(TAG, "timeout. Line : 169");
										sendEvent(4, null, mAirconid);
										return null;
									}
								}
							}

							DebugLog.debugMessage(TAG, "OK previous Service stoped! ");

							// Clears the queue before starting, so the new session begins with no
							// queued requests.
							mServiceBinder.clearRequestQueue(mAirconid);

							// Start Request Service
							mServiceBinder.startRequestService(mSsdp.getLocation(), mSsdp.getProjectName().toString(), mAirconid);

							// Once started, the service must first report running and then report
							// ready, and each wait has its own timeout.
							TimeoutDelay timeout = new TimeoutDelay(10000, 100);

							while (true) {
								if (mServiceBinder.isRequestServiceRunning(mAirconid) == true) {
									break;
								}

								timeout.delay();

								if (mFlagQuit == true) {
									DebugLog.debugMessage(TAG, "Quit flag set...isRequestServiceRunning");
									return null;
								}

								if (timeout.isTimeout() == true) {
									DebugLog.debugMessage(TAG, "timeout.");
									sendEvent(4, null, mAirconid);
									return null;
								}

								DebugLog.debugMessage(TAG, "OK previous Service started!");
							}

							DebugLog.debugMessage(TAG, "OK previous Service yet ready...");
							TimeoutDelay timeout_next = new TimeoutDelay(30000, 100);

							while (true) {

								if (mServiceBinder.isRequestServiceReady(mAirconid) == true) {
									DebugLog.debugMessage(TAG, "OK previous Service ready complete");
									break;
								}

								timeout_next.delay();

								if (mFlagQuit == true) {
									DebugLog.debugMessage(TAG, "Quit flag set...isRequestServiceRunning_Second");
									return null;
								}

								if (timeout_next.isTimeout() == true) {
									DebugLog.debugMessage(TAG, "timeout.");
									sendEvent(4, null, mAirconid);
									return null;
								}

							}

							// An empty stored token sends no request and returns with mResult
							// false, which leads to event 3.
							if (mToken.length() > 0) {
								DebugLog.debugMessage(TAG, "AuthToken request...");
								AuthTokenRequest request = new AuthTokenRequest();
								request.setToken(mToken);
								mServiceBinder.addRequest(request.toXml(), mAirconid);

								TimeoutDelay timeout_authtoken = new TimeoutDelay(10000, 100);
								boolean needWaitingDeviceList = false;

								// Waits until the listener stores the AuthToken reply. Both the
								// quit and the timeout exits also stop the request service.
								while (mResponseAuthToken == null) {
									timeout_authtoken.delay();

									if (mFlagQuit == true) {
										DebugLog.debugMessage(TAG, "Quit flag set.");
										mServiceBinder.stopRequestService(mAirconid);
										return null;
									}

									if (timeout_authtoken.isTimeout() == true) {
										DebugLog.debugMessage(TAG, "timeout.");
										mServiceBinder.stopRequestService(mAirconid);
										sendEvent(4, null, mAirconid);
										return null;
									}

								}

								// Any status other than 1 wipes the stored token, so
								// isAuthenticated then returns false and the next attempt has to
								// go through get-token.
								if (mResponseAuthToken.getStatus() == 1) {
									DebugLog.debugMessage(TAG, "AuthToken Success.");
								} else {
									DebugLog.debugMessage(TAG, "AuthToken Fail.");
									ConfigManager.saveToken(mContext, mSsdp.getMacAddress(), "");
									return null;
								}

								if (mResponseAuthToken.getStatus() == 1) {
									needWaitingDeviceList = true;
								}

								if (needWaitingDeviceList == true) {
									DebugLog.debugMessage(TAG, "Waiting for device list...");
									DeviceListRequest requestDeviceList = new DeviceListRequest();
									// Asks for one device starting at 1 in group ALL; the listener
									// keeps only the first entry.
									requestDeviceList.setStartNum(1);
									requestDeviceList.setCount(1);
									requestDeviceList.setGroupId("ALL");
									mServiceBinder.addRequest(requestDeviceList.toXml(), mAirconid);

									TimeoutDelay timeout_devicelist = new TimeoutDelay(20000, 100);

									while (mFlagGotResponseDeviceList == false) {
										timeout_devicelist.delay();

										if (mFlagQuit == true) {
											DebugLog.debugMessage(TAG, "Quit flag set...mFlagGotResponseDeviceList");
											return null;
										}

										if (timeout_devicelist.isTimeout() == true) {
											DebugLog.debugMessage(TAG, "timeout.");
											sendEvent(4, null, mAirconid);
											return null;
										}
									}

									DeviceStateRequest requestDeviceState = new DeviceStateRequest();
									// When the list was empty, mDevice is null here. The
									// NullPointerException is caught below, mResult stays false,
									// and onPostExecute posts event 3.
									requestDeviceState.setDuid(mDevice.getDuid());
									mServiceBinder.addRequest(requestDeviceState.toXml(), mAirconid);

									TimeoutDelay timeout_devicestate = new TimeoutDelay(20000, 100);

									while (mFlagGotResponseDeviceState == false) {
										timeout_devicestate.delay();

										if (mFlagQuit == true) {
											DebugLog.debugMessage(TAG, "Quit flag set...mFlagGotResponseDeviceState");
											return null;
										}

										if (timeout_devicestate.isTimeout() == true) {
											DebugLog.debugMessage(TAG, "timeout.");
											sendEvent(4, null, mAirconid);
											return null;
										}
									}
								}

								// Reached only after every wait succeeded, which is the one way
								// this task counts as connected.
								mResult = true;

							} else {
								DebugLog.debugMessage(TAG, "Token is invalid.");
								return null;
							}
						} else {
							mIsCanConnect = false;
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

		void sleep(int time) {
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
			}
		}

		@Override
		protected void onPostExecute(Object result) {

			// On success, builds the control helper from the device DUID and binder and posts it
			// as event 1, which marks the manager connected. Every other outcome stops the request
			// service and posts event 3.
			if (mResult == true && mResponseAuthToken != null) {
				if (mResponseAuthToken.getStatus() == 1) {
					try {
						mServiceBinder.isConnectedAppliance(mAirconid);

						// Aircon Control helper
						mControlHelper = new AirconControlHelper(mDevice.getDuid(), mServiceBinder, mAirconid);

						// Token authenticated and device state received: connected
						sendEvent(1, mControlHelper, mAirconid);

					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					stopServiceThread();
					sendEvent(3, null, mAirconid);
				}
			} else {
				stopServiceThread();
				sendEvent(3, null, mAirconid);
			}
			mResponseAuthToken = null;
			super.onPostExecute(result);
		}

		// Stops the request service for this aircon
		void stopServiceThread() {
			try {

				mServiceBinder.stopRequestService(mAirconid);
			} catch (Exception e) {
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

	// Start DisConnect

	class TryDisConnectAsyncTask extends AsyncTask<Object, Object, Object> {
		TimeoutDelay timeout = null;

		void TryDisConnectAsyncTask() {

		}

		@Override
		protected Object doInBackground(Object... params) {

			try {
				DebugLog.debugMessage(TAG, "Verify Serivce binding...");

				// Serivce binding
				while (mServiceHelper.isServiceBinded() == false) {
					DebugLog.debugMessage(TAG, "Serivce binding...");
					mServiceHelper.bind();
				}

				// previous Service stop
				mServiceBinder = mServiceHelper.getServiceBinder();

				DebugLog.debugMessage(TAG, "previous Service stop");
				mServiceBinder.stopRequestService(mAirconid);
				DebugLog.debugMessage(TAG, "previous Service stop waiting...");

				timeout = new TimeoutDelay(5000, 100);

				while (true) {
					if (mServiceBinder.isRequestServiceRunning(mAirconid) == false) {
						break;
					}

					timeout.delay();

					if (timeout.isTimeout() == true) {
						DebugLog.debugMessage(TAG, "timeout.");
						return null;
					}
				}
				DebugLog.debugMessage(TAG, "OK previous Service stoped!");

				mServiceBinder.clearRequestQueue(mAirconid);

			} catch (RemoteException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	}

	// Start GetToken

	class TryGetTokenAsyncTask extends AsyncTask<Object, Object, Object> {
		private final String TAG = TryGetTokenAsyncTask.class.getSimpleName();
		SsdpModel mSsdp = null;

		boolean mIsCanConnect = false;
		boolean mResult = false;

		public TryGetTokenAsyncTask(SsdpModel ssdp) {
			super();
			mSsdp = ssdp;

			// Lowers the shared quit flag as the task is created, so a cancel from an earlier
			// attempt does not stop this one.
			mFlagQuit = false;

		}

		/**
		 * If a binder from an earlier run shows the request service running, the service is
		 * stopped and this task cancels itself. onCancelled then runs instead of onPostExecute and
		 * clears bIsConnecting.
		 */
		@Override
		protected void onPreExecute() {

			try {
				if (mServiceBinder != null) {
					if (mServiceBinder.isRequestServiceRunning(mAirconid) == true) {
						mServiceBinder.stopRequestService(mAirconid);
						DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] mServiceBinder.onPreExecute();");
						cancel(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... arg0) {

			try {
				if (mSsdp != null) {
					if (NetworkUtil.isWifiAvailable(mContext)) {
						// WIFI

						if (NetworkUtil.getCurrentWifiSSID(mContext) != null) {
							mIsCanConnect = true;

							DebugLog.debugMessage(TAG, "Verify Serivce binding...");

							// Serivce binding
							while (mServiceHelper.isServiceBinded() == false) {
								DebugLog.debugMessage(TAG, "Serivce binding...");
								mServiceHelper.bind();
							}

							mServiceBinder = mServiceHelper.getServiceBinder();
							// previous Service stop
							DebugLog.debugMessage(TAG, "previous Service stop");
							// Unlike the token task, the request service is always stopped and
							// restarted here, whatever address it was connected to.
							mServiceBinder.stopRequestService(mAirconid);
							DebugLog.debugMessage(TAG, "previous Service stop waiting...");

							TimeoutDelay timeout = new TimeoutDelay(5000, 100);

							while (true) {
								if (mServiceBinder.isRequestServiceRunning(mAirconid) == false) {
									if (mFlagQuit == false) {
										DebugLog.debugMessage(TAG, "mFlagQuit == false");
									} else {
										DebugLog.debugMessage(TAG, "mFlagQuit == true");
									}
									break;
								}

								timeout.delay();

								if (mFlagQuit == true) {
									DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set..previous Service stop waiting...");
									sendEvent(7, null, mAirconid);
									return ERROR.AUTHENTICATE_FAIL;
								}

								if (timeout.isTimeout() == true) {
									DebugLog.debugMessage(TAG, "timeout.");
									sendEvent(7, null, mAirconid);

									return ERROR.AUTHENTICATE_FAIL;
								}
							}

							DebugLog.debugMessage(TAG, "OK previous Service stoped!");

							mServiceBinder.clearRequestQueue(mAirconid);

							// Start Request Service
							mServiceBinder.startRequestService(mSsdp.getLocation(), mSsdp.getProjectName().toString(), mAirconid);

							TimeoutDelay timeout_stoped = new TimeoutDelay(10000, 100);

							while (true) {
								if (mServiceBinder.isRequestServiceRunning(mAirconid) == true) {
									if (mFlagQuit == false) {
										DebugLog.debugMessage(TAG, "mFlagQuit == false");
									} else {
										DebugLog.debugMessage(TAG, "mFlagQuit == true");
									}
									DebugLog.debugMessage(TAG, "OK previous Service started!");
									break;
								}

								timeout_stoped.delay();

								if (mFlagQuit == true) {
									DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set...OK previous Service stoped!");
									sendEvent(7, null, mAirconid);
									return ERROR.AUTHENTICATE_FAIL;
								}

								if (timeout_stoped.isTimeout() == true) {
									DebugLog.debugMessage(TAG, "timeout.");
									sendEvent(7, null, mAirconid);

									return ERROR.AUTHENTICATE_FAIL;
								}

							}

							DebugLog.debugMessage(TAG, "OK previous Service yet ready...");
							TimeoutDelay timeout_ready = new TimeoutDelay(30000, 100);

							while (true) {

								if (mServiceBinder.isRequestServiceReady(mAirconid) == true) {
									DebugLog.debugMessage(TAG, "OK previous Service ready complete");
									break;
								}

								timeout_ready.delay();

								if (mFlagQuit == true) {
									DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set..OK previous Service yet ready...");
									sendEvent(7, null, mAirconid);
									return ERROR.AUTHENTICATE_FAIL;
								}

								if (timeout_ready.isTimeout() == true) {
									DebugLog.debugMessage(TAG, "timeout.");
									sendEvent(7, null, mAirconid);

									return ERROR.AUTHENTICATE_FAIL;
								}

							}

							GetTokenRequest getTokenRequest = new GetTokenRequest();
							mServiceBinder.addRequest(getTokenRequest.toXml(), mAirconid);

							TimeoutDelay _timeout = new TimeoutDelay(5000, 100);

							while (true) {
								// The first reply only opens a second wait for the update
								// listener. A Ready status posts event 5, which clears
								// bIsConnected but leaves bIsConnecting set.
								if (mResponseGetToken != null) {
									if (mResponseGetToken.getGetTokenStatus() == GetTokenResponse.GetTokenStatusEnum.Ready) {
										sendEvent(5, null, mAirconid);
									}

									DebugLog.debugMessage(TAG, "Waiting update GetToken...");
									TimeoutDelay _timeout_updateToken = new TimeoutDelay(21000, 1000);

									while (true) {
										if (mResponseUpdateGetToken != null) {
											DebugLog.debugMessage(TAG, "Update GetToken got.");

											// A Completed status sets mResult true; any other
											// update status ends the wait with mResult false.
											if (mResponseUpdateGetToken.getGetTokenStatus() == GetTokenResponse.GetTokenStatusEnum.Completed) {
												mResult = true;
												break;
											} else {
												mResult = false;
												break;
											}
										}

										_timeout_updateToken.delay();

										if (mFlagQuit == true) {
											DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set...Waiting update GetToken...");
											mServiceBinder.stopRequestService(mAirconid);
											// These two exits post event 7 with the SSDP host
											// address as the id, while the other failure exits use
											// mAirconid.
											sendEvent(7, null, mSSDPModel.getHostAddress());
											return ERROR.AUTHENTICATE_FAIL;
										}

										if (_timeout_updateToken.isTimeout() == true) {
											DebugLog.debugMessage(TAG, "timeout.");
											sendEvent(7, null, mSSDPModel.getHostAddress());
											mServiceBinder.stopRequestService(mAirconid);
											return ERROR.AUTHENTICATE_FAIL;
										}
									}
									break;
								}

								_timeout.delay();

								if (mFlagQuit == true) {
									DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] Quit flag set...OK previous Service ready complete");
									sendEvent(7, null, mAirconid);
									return ERROR.AUTHENTICATE_FAIL;
								}

								if (_timeout.isTimeout() == true) {
									DebugLog.debugMessage(TAG, "timeout.");
									sendEvent(7, null, mAirconid);
									return ERROR.AUTHENTICATE_FAIL;
								}

							}

							// SUCCESS is returned even when the update was not Completed; in that
							// case onPostExecute takes the failure path because mResult is false.
							if (mResult == true)
								mFlagCheckGetTokenTask = true;

							return ERROR.SUCCESS;

						} else {
							mIsCanConnect = false;

							sendEvent(7, null, mAirconid);
							return ERROR.NETWORK_NOT_AVAILABLE;
						}
					} else {
						mIsCanConnect = false;
						sendEvent(7, null, mAirconid);
						return ERROR.NETWORK_NOT_AVAILABLE;
					}

				} else {

					// A null SSDP model returns without posting any event.
					return ERROR.INVALID_DEVICE;
				}
			} catch (RemoteException e) {
				e.printStackTrace();

				sendEvent(7, null, mAirconid);
				return ERROR.AUTHENTICATE_FAIL;
			} catch (NullPointerException e) {
				e.printStackTrace();

				sendEvent(7, null, mAirconid);
				return ERROR.AUTHENTICATE_FAIL;
			}
		}

		void sleep(int time) {
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
			}
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Object result) {

			// Cleared first so the guard in startTryConnectWithToken lets the chained connect run.
			bIsConnecting = false;

			// On success the token from the update is saved under this MAC address and the token
			// connect starts. On failure an empty token is saved, the service is stopped and the
			// quit flag is lowered. Both paths then clear the two GetToken replies.
			if (mResult == true && mResponseUpdateGetToken != null && mResponseGetToken != null) {
				String newToken = mResponseUpdateGetToken.getToken();
				ConfigManager.saveToken(mContext, mSsdp.getMacAddress(), newToken);

				startTryConnectWithToken();
			} else {

				ConfigManager.saveToken(mContext, mSsdp.getMacAddress(), "");// Fail...auth
				DebugLog.debugMessage(TAG, "[TryGetTokenAsyncTask] onPostExecute...");
				stopServiceThread();
				mFlagQuit = false;
			}

			mResponseGetToken = null;
			mResponseUpdateGetToken = null;
			super.onPostExecute(result);
		}

		// Stops the request service for this aircon
		void stopServiceThread() {
			try {

				mServiceBinder.stopRequestService(mAirconid);
			} catch (Exception e) {
				DebugLog.debugMessage(TAG, e.getMessage());
			}
		}

		/**
		 * Stops the service and clears bIsConnecting so a new attempt can start, then raises the
		 * quit flag for any loop still running.
		 */
		@Override
		protected void onCancelled() {

			DebugLog.debugMessage(TAG, "onCancelled()");
			stopServiceThread();
			bIsConnecting = false;

			mFlagQuit = true;
			mFlagResponseOnceIgnore = true;

			super.onCancelled();
		}

	}

	/**
	 * True only when a non-empty token is stored for this MAC address. The failure paths store an
	 * empty token, which makes this false.
	 */
	public boolean isAuthenticated() {

		String token = ConfigManager.getToken(mContext, mSSDPModel.getMacAddress());
		if (token.length() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Only raises the quit flag. Running tasks stop at their next loop check, and the connection
	 * flags stay as they are until a task callback or event changes them.
	 */
	public void setFlagForCancel() {
		mFlagQuit = true;
	}
}
