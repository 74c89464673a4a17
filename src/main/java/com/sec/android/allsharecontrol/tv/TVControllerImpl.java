/*
 * Controls one networked TV for a discovered device. It starts and binds a background TV service,
 * sends remote keys, keyboard text, touch and mouse input to it through a static binder, and
 * issues asynchronous requests whose replies come back as messages. Three handlers on the
 * constructing thread do the work: one turns service events into listener callbacks and the
 * connected flag, one decodes request replies by action string into response callbacks and cached
 * lists, and one reacts to device state-change events. Connecting takes several steps: connect
 * asks the service to connect, an authentication event then requests the template and the TV's
 * initial information, and only that reply sets the connected flag that most commands check. The
 * TV's reported version string picks between newer and 2011 input paths and gates the browser
 * commands, while channel and source queries fetch and cache the full list before asking for the
 * current item.
 */
package com.sec.android.allsharecontrol.tv;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.util.Xml;

import com.sec.android.allsharecontrol.common.CVMessage;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.DeviceImpl;
import com.sec.android.allsharecontrol.common.Icon;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.framework.DeviceManager;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements the control-event listener so that service events arriving through controlEvent are
 * moved onto mEventHandler before any listener sees them.
 */
public class TVControllerImpl extends TVController implements IAppControlAPI.IControlEventListener {

	private static final String TAG = "TVControllerImpl";
	/**
	 * Set to this object in the constructor, and only when a non-null context is given.
	 */
	private IAppControlAPI.IControlEventListener mIControlEventListene;
	private Context mContext;
	/**
	 * Supplies the id, name, address and model this controller reports. The id also keys its
	 * registration with DeviceManager.
	 */
	private DeviceImpl mDeviceImpl = null;
	/**
	 * Receives connection, keyboard, browser and channel events. It is set to null on
	 * authentication failure or timeout, on exit codes 0 and 1, and on disconnect, so after these
	 * no further events reach the old listener.
	 */
	private IEventListener mEventListener = null;
	/**
	 * Receives the replies to request methods. It is cleared only by disconnect, which also clears
	 * the event listener.
	 */
	private IResponseListener mResponseListener = null;
	private TVIvyManager mTVIvyManager = null;

	/**
	 * Static, so every controller in the process shares the one binder set by the latest
	 * onServiceConnected. It stays null until binding completes and again after
	 * onServiceDisconnected, which is why most calls check it before use.
	 */
	public static ISamsungTVServiceBinder sBinder = null;

	/**
	 * Wi-Fi MAC address of this phone, read in the constructor and passed to the service on
	 * connect. It stays null when no context was given.
	 */
	private String mMACAddress = null;

	/**
	 * Set true only when the initial-information reply arrives. It is cleared by authentication
	 * failure or timeout, client exit, event 9999 and disconnect, and every command checks it
	 * first.
	 */
	private boolean mIsConnected = false;

	/**
	 * Source of the version string read by isNewerVersionThan2011. While it is null, as it is
	 * before the first initial-information reply, every version check counts the TV as a 2011
	 * model.
	 */
	private TVInformation mTVInformation = null;
	/**
	 * Cache filled by the source-list and pre-source-list replies. getCurrentSource first fetches
	 * the list while this is null, and the current-source reply matches ids against it.
	 */
	private ArrayList<TVSource> mSourceList = null;
	private ArrayList<TVProgram> mProgramList = null;
	/**
	 * Filled by the all-program reply. The detail reply then writes its fields into entry 0 of
	 * this list.
	 */
	private ArrayList<TVProgram> mAllProgramList = null;
	/**
	 * Written by the background decode threads and read on the handler thread.
	 * getCurrentMainTVChannel first fetches the list while this is null.
	 */
	private ArrayList<TVChannel> mChannelList = null;

	/**
	 * True when the service reports remote input type 14 to 20, or when the template name contains
	 * FullBrowser. On the 2011 path it makes sendTouchMove forward gestures instead of turning
	 * them into arrow keys.
	 */
	private boolean mIsFullBrowserMode = false;

	/**
	 * Copied from the device id in the constructor and passed to every binder call so the service
	 * can tell which TV is meant.
	 */
	private String tvid = null;

	/**
	 * The channel and antenna mode saved by getCurrentProgramInformation, reused by the detail
	 * request made when the all-program reply arrives.
	 */
	private TVChannel mChannel = null;
	int mAntennaMode = 0;
	private String mStarttime = "";
	/**
	 * Time of day used to drop earlier programmes from the next current-program reply.
	 * getProgramList(String) sets it, and the reply handler resets it to empty after one pass.
	 */
	private String mCompareTime = "";

	/**
	 * Registered with DeviceManager under this device's id in the constructor. Message 100 carries
	 * the state-change XML as a string.
	 */
	private Handler mUPnPEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100: // LastChange event
				String strXML = (String) msg.obj;
				Log.i(TAG, "[tvctl] mUPnPEventHandler : " + strXML);

				// A fresh parser object for each event, so no status from an earlier event carries
				// over.
				LastChangeEvent lastChangeEvent = new LastChangeEvent();

				lastChangeEvent.parseFromXML(strXML);

				// A power-off event goes through disconnect with the power-off flag, which reports
				// POWER_OFF only if the connection had been completed. The other statuses map one
				// to one onto listener callbacks with SUCCESS.
				if (lastChangeEvent.getStatus().equals(LastChangeEvent.LAST_CHANGE_STATUS.POWER_OFF)) {
					disconnect(true);
				} else if (lastChangeEvent.getStatus().equals(LastChangeEvent.LAST_CHANGE_STATUS.SOURCE_CHANGED)) {
					if (mEventListener != null) {
						mEventListener.onSourceChanged(TVControllerImpl.this, ERROR.SUCCESS);
					}
				} else if (lastChangeEvent.getStatus().equals(LastChangeEvent.LAST_CHANGE_STATUS.CHANNEL_CHANGED)) {
					if (mEventListener != null) {
						mEventListener.onChannelChanged(TVControllerImpl.this, ERROR.SUCCESS);
					}
				} else if (lastChangeEvent.getStatus().equals(LastChangeEvent.LAST_CHANGE_STATUS.BROWSER_OPENED)) {
					if (mEventListener != null) {
						mEventListener.onBrowserOpened(TVControllerImpl.this, ERROR.SUCCESS);
					}
				} else if (lastChangeEvent.getStatus().equals(LastChangeEvent.LAST_CHANGE_STATUS.BROWSER_CLOSEED)) {
					if (mEventListener != null) {
						mEventListener.onBrowserClosed(TVControllerImpl.this, ERROR.SUCCESS);
					}
				}
				break;
			}
		}
	};

	/**
	 * Receives the messages built by controlEvent. Its Messenger is also handed to the service in
	 * start, so service events arrive here on the thread that built this controller.
	 */
	private Handler mEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				// Note : Normal Remocon.
				Log.i(TAG, "[TVControl] Event : IAPP_REMOCON arg : " + msg.arg1);
				break;
			// For this event, obj holds the text synced from the TV keyboard, put there from the
			// event string in controlEvent.
			case 3:
				String strKeyboardSync = msg.obj.toString();
				Log.i(TAG, "[TVControl] Event : IAPP_KEYBOARD_SYNC arg : " + strKeyboardSync);
				if (mEventListener != null) {
					mEventListener.onStringChanged(TVControllerImpl.this, strKeyboardSync, ERROR.SUCCESS);
				}
				break;
			case 10:
				// Note : Remocon Type
				Log.i(TAG, "[TVControl] Event : IAPP_REMOTE_INPUT_TYPE arg : " + msg.arg1);
				// Input types 14 to 20 belong to the browser
				if ((msg.arg1 >= 14) && (msg.arg1 <= 20)) {
					mIsFullBrowserMode = true;
					Log.i(TAG, "[TVControl] mIsFullBrowserMode is true ");
				} else {
					mIsFullBrowserMode = false;
					Log.i(TAG, "[TVControl] mIsFullBrowserMode is false ");
				}

				break;
			case 100:
				// Note : Authentication req
				Log.i(TAG, "[TVControl] Event : IAPP_AUTHENTICATION arg : " + msg.arg1);
				// An arg1 of 0 means authentication failed. The flag is cleared, the listener is
				// told FAIL and then dropped, so a later event cannot call it again.
				if (msg.arg1 == 0) {
					mIsConnected = false;

					if (mEventListener != null) {
						mEventListener.onAuthenticationFailed(TVControllerImpl.this, ERROR.FAIL);
					}

					mEventListener = null;
				} else if (msg.arg1 == 1) {
					// On arg1 1 the mouse session is destroyed and then created again. The
					// template and the initial information are then requested, and that second
					// reply sets mIsConnected and fires onConnected.
					try {
						if (sBinder != null) {
							sBinder.sendMouseDestroy(tvid);
							sBinder.sendMouseCreate(tvid);
						}
					} catch (RemoteException e1) {
						e1.printStackTrace();
					}

					requestCurrentTemplateUI();

					requestTVInformation();
				} else if (msg.arg1 == 2) {
					// Same steps as the arg1 1 branch: recreate the mouse session, then request
					// the template and the initial information.
					try {
						if (sBinder != null) {
							sBinder.sendMouseDestroy(tvid);
							sBinder.sendMouseCreate(tvid);
						}
					} catch (RemoteException e1) {
						e1.printStackTrace();
					}

					requestCurrentTemplateUI();

					requestTVInformation();
				}
				break;
			case 101:
				// Note : Authentication timeout
				Log.i(TAG, "[TVControl] Event : IAPP_AUTHENTICATION_TIMEOUT arg : " + msg.arg1);
				// A timeout leaves the connection incomplete. The listener is told TIME_OUT and
				// dropped, so reconnecting needs a new listener.
				mIsConnected = false;

				if (mEventListener != null) {
					mEventListener.onAuthenticationFailed(TVControllerImpl.this, ERROR.TIME_OUT);
				}

				mEventListener = null;
				break;
			case 300:
				// Note : Client Exit
				Log.i(TAG, "[TVControl] Event : IAPP_EXIT arg : " + msg.arg1);
				mIsConnected = false;

				// Exit code 0 is reported as DELETED and code 1 as PERMISSION_NOT_ALLOWED, and in
				// both cases the listener is dropped. Code 2 only clears the flag, which was
				// already cleared above, and keeps the listener.
				if (msg.arg1 == 0) {
					if (mEventListener != null) {
						mEventListener.onAuthenticationFailed(TVControllerImpl.this, ERROR.DELETED);
					}

					mEventListener = null;
				} else if (msg.arg1 == 1) {
					if (mEventListener != null) {
						mEventListener.onAuthenticationFailed(TVControllerImpl.this, ERROR.PERMISSION_NOT_ALLOWED);
					}

					mEventListener = null;
				} else if (msg.arg1 == 2) {

				}
				break;
			case 200:
				// Note : virtual Keyboard Status.
				Log.i(TAG, "[TVControl] Event : IAPP_STATUS arg : " + msg.arg1);
				// Keyboard status 2 means opened and 1 means closed. Any other value is only
				// logged.
				if (msg.arg1 == 2) {
					if (mEventListener != null) {
						mEventListener.onKeyboardOpened(TVControllerImpl.this, ERROR.SUCCESS);
					}
				} else if (msg.arg1 == 1) {
					if (mEventListener != null) {
						mEventListener.onKeyboardClosed(TVControllerImpl.this, ERROR.SUCCESS);
					}
				}
				break;
			case 9999:
				// Note : disconnect request from the TV service
				mIsConnected = false;
				if (mEventListener != null) {
					mEventListener.onDisconnected(TVControllerImpl.this, ERROR.TIME_OUT);
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Every request's Messenger targets this handler, and so do the background decode threads.
	 * Replies are matched on their action id, compared without regard to case, and each branch
	 * below answers exactly one request method.
	 */
	private Handler mResponseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Posted by the channel-list decode thread once it has finished. A null list means
			// decoding failed and is reported as FAIL.
			if (msg.what == TVIvyManager.DECODE_CHANNELLIST_RESPONSE) {
				if (mResponseListener != null) {
					if (mChannelList != null) {
						mResponseListener.onGetChannelListResponseReceived(TVControllerImpl.this, mChannelList, ERROR.SUCCESS);
					} else {
						mResponseListener.onGetChannelListResponseReceived(TVControllerImpl.this, null, ERROR.FAIL);
					}
				}
			} else if (msg.what == TVIvyManager.REQUEST_CURRENT_CHANNEL) {
				// Posted after the pre-channel-list decode so that the deferred current-channel
				// query can go on. If decoding left the list null, getCurrentMainTVChannel asks
				// for the list again.
				getCurrentMainTVChannel();
			} else if (msg.what == TVIvyManager.UPNPACTION_RESPONSE) {
				CVMessage cvm = (CVMessage) msg.obj;

				Log.d("SER", "CVM1:" + cvm);
				Log.d("SER", "CVM2:" + msg.what);

				if (cvm != null) {
					String strAction = cvm.getActionID();
					Bundle bundle = cvm.getBundle();

					Log.d("SER", "handleMessage===>" + strAction);

					// A reply without a bundle is only logged, so its listener is never called for
					// that request.
					if (bundle == null) {
						Log.i(TAG, "[tvctl] Response : bundle == null");
					} else {
						Log.i(TAG, "[tvctl] Response : " + strAction);

						if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_RUN_BROWSER")) {

							String result = bundle.getString("BUNDLE_STRING_BROWSER_OPEN");
							String url = bundle.getString("BUNDLE_STRING_BROWSER_URL");

							// Only a case-insensitive OK counts as success. A missing or different
							// value is reported as FAIL, and the URL from the reply is echoed
							// either way.
							if ((result != null) && result.equalsIgnoreCase("OK")) {
								if (mResponseListener != null) {
									mResponseListener.onOpenWebPageResponseReceived(TVControllerImpl.this, url, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onOpenWebPageResponseReceived(TVControllerImpl.this, url, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_STOP_BROWSER")) {

							String result = bundle.getString("BUNDLE_STRING_BROWSER_STOP");

							if ((result != null) && result.equalsIgnoreCase("OK")) {
								if (mResponseListener != null) {
									mResponseListener.onCloseWebPageResponseReceived(TVControllerImpl.this, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onCloseWebPageResponseReceived(TVControllerImpl.this, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTCURRENTURL")) {

							String url = bundle.getString("BUNDLE_STRING_BROWSER_URL");

							// A missing or empty URL counts as failure, and the null or empty
							// value is passed on as it is.
							if ((url != null) && (url.length() > 0)) {
								if (mResponseListener != null) {
									mResponseListener.onGetBrowserURLResponseReceived(TVControllerImpl.this, url, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onGetBrowserURLResponseReceived(TVControllerImpl.this, url, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GETBROWSERMODE")) {

							// Tab maps to link browsing and Pointer to point browsing. Both are
							// compared without regard to case.
							String browserMode = null;

							browserMode = bundle.getString("BUNDLE_STRING_BROWSER_MODE");
							Log.i(TAG, "[TVControl] BrowserMode : " + browserMode);

							if (mResponseListener != null) {
								// browserMode comes straight from the bundle; a response without
								// this key is reported as UNKNOWN.
								if ("Tab".equalsIgnoreCase(browserMode)) // Tab
								{
									if (mResponseListener != null) {
										mResponseListener.onGetBrowserModeResponseReceived(TVControllerImpl.this, BrowserMode.LINK_BROWSING, ERROR.SUCCESS);
									}
								} else if ("Pointer".equalsIgnoreCase(browserMode)) // Pointer
								{
									if (mResponseListener != null) {
										mResponseListener.onGetBrowserModeResponseReceived(TVControllerImpl.this, BrowserMode.POINT_BROWSING, ERROR.SUCCESS);
									}
								} else // Fail -> error code
								{
									if (mResponseListener != null) {
										mResponseListener.onGetBrowserModeResponseReceived(TVControllerImpl.this, BrowserMode.UNKNOWN, ERROR.FAIL);
									}
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_DTV_INFORMATION")) {
							Log.i(TAG, "[TVControl] GetDTVInformation response");
							String xmlResult = bundle.getString("BUNDLE_STRING_DTV_INFORMATION");

							if (mResponseListener != null) {
								// The information is parsed again from the reply for each call and
								// reported as SUCCESS whatever the parse produced. Unlike the
								// init-info branch, this one does not replace mTVInformation.
								TVInformation tvInformation = new TVInformationImpl(xmlResult);

								mResponseListener.onGetTVInformationResponseReceived(TVControllerImpl.this, tvInformation, ERROR.SUCCESS);
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GENERAL_UPNP_ACTION")) {

						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_DTV_INIT_INFO")) {
							Log.i(TAG, "[TVControl] GetDTVInitInformation response");
							// This reply completes connecting: it stores the information that
							// later version checks read and sets mIsConnected. The flag is set
							// even when no event listener is registered.
							String xmlResult = bundle.getString("BUNDLE_STRING_DTV_INFORMATION");

							TVInformation tvInformation = new TVInformationImpl(xmlResult);

							mTVInformation = tvInformation;
							mIsConnected = true;

							if (mEventListener != null) {
								if (mTVInformation != null) {
									Log.i(TAG, "[tvctl] Version : " + mTVInformation.getVersion());
								}
								mEventListener.onConnected(TVControllerImpl.this, ERROR.SUCCESS);
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GOHOME_BROWSER")) {

							// Home, refresh, stop, next, previous and the three zoom replies all
							// read the same result key and report SUCCESS only for a
							// case-insensitive OK.
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");

							if ((result != null) && result.equalsIgnoreCase("OK")) {
								if (mResponseListener != null) {
									mResponseListener.onGoHomePageResponseReceived(TVControllerImpl.this, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onGoHomePageResponseReceived(TVControllerImpl.this, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_REFRESH")) {

							// Answers refreshWebPage, judged by the same shared result key.
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");

							if ((result != null) && result.equalsIgnoreCase("OK")) {
								if (mResponseListener != null) {
									mResponseListener.onRefreshWebPageResponseReceived(TVControllerImpl.this, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onRefreshWebPageResponseReceived(TVControllerImpl.this, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_STOPPAGE")) {

							// Answers stopWebPageLoading, judged by the same shared result key.
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");

							if ((result != null) && result.equalsIgnoreCase("OK")) {
								if (mResponseListener != null) {
									mResponseListener.onStopWebPageResponseReceived(TVControllerImpl.this, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onStopWebPageResponseReceived(TVControllerImpl.this, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_NEXTPAGE")) {
							// Answers goNextWebPage, judged by the same shared result key.
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");
							if ((result != null) && result.equalsIgnoreCase("OK")) {
								if (mResponseListener != null) {
									mResponseListener.onGoNextPageResponseReceived(TVControllerImpl.this, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onGoNextPageResponseReceived(TVControllerImpl.this, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_PREVIOUSPAGE")) {
							// Answers goPreviousWebPage, judged by the same shared result key.
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");

							if ((result != null) && result.equalsIgnoreCase("OK")) {
								if (mResponseListener != null) {
									mResponseListener.onGoPreviousPageResponseReceived(TVControllerImpl.this, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onGoPreviousPageResponseReceived(TVControllerImpl.this, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_ZOOMIN")) {

							// Answers browserZoomIn, judged by the same shared result key.
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");

							if ((result != null) && result.equalsIgnoreCase("OK")) {
								if (mResponseListener != null) {
									mResponseListener.onBrowserZoomInResponseReceived(TVControllerImpl.this, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onBrowserZoomInResponseReceived(TVControllerImpl.this, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_ZOOMOUT")) {

							// Answers browserZoomOut, judged by the same shared result key.
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");

							if ((result != null) && result.equalsIgnoreCase("OK")) {
								if (mResponseListener != null) {
									mResponseListener.onBrowserZoomOutResponseReceived(TVControllerImpl.this, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onBrowserZoomOutResponseReceived(TVControllerImpl.this, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_ZOOMDEFAULT")) {

							// Answers browserZoomDefault, judged by the same shared result key.
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");

							if ((result != null) && result.equalsIgnoreCase("OK")) {
								if (mResponseListener != null) {
									mResponseListener.onBrowserZoomDefaultResponseReceived(TVControllerImpl.this, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onBrowserZoomDefaultResponseReceived(TVControllerImpl.this, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_MODE")) {

							// The mode string echoed back is mapped to the enum. SetTabMode gives
							// LINK_BROWSING and SetPointerMode gives POINT_BROWSING, while any
							// other value stays UNKNOWN even when the result is OK.
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");
							String strBrowserMode = bundle.getString("BUNDLE_STRING_BROWSER_INPUT_MODE");

							BrowserMode browserMode = BrowserMode.UNKNOWN;

							if (strBrowserMode != null) {
								if (strBrowserMode.equalsIgnoreCase("SetTabMode")) {
									browserMode = BrowserMode.LINK_BROWSING;
								} else if (strBrowserMode.equalsIgnoreCase("SetPointerMode")) {
									browserMode = BrowserMode.POINT_BROWSING;
								}
							}

							if ((result != null) && result.equalsIgnoreCase("OK")) {
								if (mResponseListener != null) {
									mResponseListener.onSetBrowserModeResponseReceived(TVControllerImpl.this, browserMode, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onSetBrowserModeResponseReceived(TVControllerImpl.this, browserMode, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_BROWSER_SCROLLUP")) {

							// For scrolling, the reply only confirms that a page is open, shown by
							// a non-empty URL. The scroll itself is then sent as a separate rewind
							// key, and with no URL nothing is sent and FAIL is reported.
							String url = bundle.getString("BUNDLE_STRING_BROWSER_URL");

							// got URL
							if ((url != null) && (url.length() > 0)) {
								try {
									if (sBinder != null) {
										sBinder.sendRemoteControlKey("KEY_REWIND", 0, tvid);
									}
								} catch (RemoteException e) {
									e.printStackTrace();
								}

								if (mResponseListener != null) {
									mResponseListener.onBrowserScrollUpResponseReceived(TVControllerImpl.this, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onBrowserScrollUpResponseReceived(TVControllerImpl.this, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_BROWSER_SCROLLDOWN")) {

							// Same steps as scroll up, except that the key sent is fast-forward.
							String url = bundle.getString("BUNDLE_STRING_BROWSER_URL");

							if ((url != null) && (url.length() > 0)) {
								try {
									if (sBinder != null) {
										sBinder.sendRemoteControlKey("KEY_FF", 0, tvid);
									}
								} catch (RemoteException e) {
									e.printStackTrace();
								}

								if (mResponseListener != null) {
									mResponseListener.onBrowserScrollDownResponseReceived(TVControllerImpl.this, ERROR.SUCCESS);
								}
							} else {
								if (mResponseListener != null) {
									mResponseListener.onBrowserScrollDownResponseReceived(TVControllerImpl.this, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_SOURCE_LIST")) {
							String xml = bundle.getString("BUNDLE_STRING_TV_SOURCELIST");
							Log.i("", "[tvctl] xml : " + xml);

							if ((xml != null) && (xml.length() > 0)) {
								// The decoded list replaces the cache that getCurrentSource
								// matches against, even when the listener is null.
								mSourceList = TVComponentFactory.decodeSourceListFromXML(xml);

								if (mSourceList != null) {
									if (mResponseListener != null) {
										mResponseListener.onGetSourceListResponseReceived(TVControllerImpl.this, mSourceList, ERROR.SUCCESS);
									}
									// Returning here skips the FAIL callback below, which is
									// reached only for empty XML or a failed decode.
									return;
								}
							}

							if (mResponseListener != null) {
								mResponseListener.onGetSourceListResponseReceived(TVControllerImpl.this, null, ERROR.FAIL);
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_ALL_PROGRAM_INFORMATION_URL")) {
							// For program replies the raw result string is passed to the listener
							// in place of an ERROR value, whether or not the list decoded.
							String url = bundle.getString("BUNDLE_STRING_TV_ALL_PROGRAM_INFORMATION_URL");
							Log.i("progtrace", "[GetAllProgramInformationURL] xml : " + url);
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");
							Log.i("progtrace", "[GetAllProgramInformationURL] result : " + result);
							if ((url != null) && (url.length() > 0)) {
								// Decoded here on the handler thread, unlike the channel list,
								// which is decoded on its own thread.
								mAllProgramList = TVComponentFactory.decodeProgramListFromURL(url);

								if (mAllProgramList != null) {
									for (int i = 0; i < mAllProgramList.size(); i++) {
										TVProgram source = mAllProgramList.get(i);

										if (source != null) {
											Log.i("progtrace", "[GetAllProgramInformationURL] TVProgram xml : mAllProgramList[" + i + "]"+ source.toAllProgramXML());
										}
									}

									// After the all-program list arrives, a detail request is made
									// for the channel and antenna mode saved by
									// getCurrentProgramInformation, at the start time of the first
									// programme, the entry its answer updates.
									if (!mAllProgramList.isEmpty()) {
										getDetailProgramInformation(mChannel, mAntennaMode, mAllProgramList.get(0).getStartTime());
									}

									if (mResponseListener != null) {
										mResponseListener.onGetAllProgramListResponseReceived(TVControllerImpl.this, mAllProgramList, result);
									}
									return;
								}
							}

							if (mResponseListener != null) {
								mResponseListener.onGetAllProgramListResponseReceived(TVControllerImpl.this, null, result);
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CURRENT_PROGRAM_INFORMATION_URL")) {
							// Answers getProgramList. The optional filtering below uses
							// mCompareTime.
							String url = bundle.getString("BUNDLE_STRING_TV_CURRENTL_PROGRAM_INFORMATION_URL");
							Log.i("progtrace", "[GetCurrentProgramInformationURL] xml : " + url);
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");
							Log.i("progtrace", "[GetCurrentProgramInformationURL] result : " + result);
							if ((url != null) && (url.length() > 0)) {
								mProgramList = TVComponentFactory.decodeProgramListFromURL(url);

								for (int i = 0; (mProgramList != null) && (i < mProgramList.size()); i++) {
									TVProgram source = mProgramList.get(i);

									if (source != null) {
										Log.i("progtrace", "[GetCurrentProgramInformationURL] TVProgram xml : mProgramList[" + i + "]"+ source.toXML());
									}
								}
								// Programmes that start before the compare time are removed. With
								// a compare time of 12:00:00, entries starting at 11:30:00 are
								// dropped and 12:30:00 is kept. After a removal, i-- makes the
								// element that shifted into slot i get checked rather than
								// skipped. Both times are parsed as time of day only, so 00:30:00
								// counts as earlier than 23:00:00.
								if ((mProgramList != null) && (mCompareTime != null)) {
									// Drop programs that start before the compare time
									for (int i = 0; i < mProgramList.size(); i++) {
										TVProgram source = mProgramList.get(i);
										if (source != null) {
											SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
											try {
												Date date = df.parse(source.getStartTime());
												Date currentDate = df.parse(mCompareTime);
												System.out.println(date.getTime());
												System.out.println(currentDate.getTime());
												if (currentDate.getTime() > date.getTime()) {
													mProgramList.remove(i);
													i--;
												}
											} catch (ParseException e) {
												// A start time that cannot be parsed leaves that
												// entry in the list.
												e.printStackTrace();
											}

										}
									}
									// Reset to empty. A later call without a time still enters the
									// loop, but parsing the empty string throws ParseException,
									// which is caught, so nothing is removed.
									mCompareTime = "";
								}
								if (mProgramList != null) {
									if (mResponseListener != null) {
										mResponseListener.onGetCurrentProgramListResponseReceived(TVControllerImpl.this, mProgramList, result);
									}
									return;
								}
							} 
							if (mResponseListener != null) {
								mResponseListener.onGetCurrentProgramListResponseReceived(TVControllerImpl.this, null, result);
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_DETAIL_PROGRAM_INFORMATION")) {
							// Answers the request that the all-program branch sends on its own.
							// Five fields from the detailed programme overwrite entry 0 of the
							// cached all-program list, and that entry is what gets reported.
							String xml = bundle.getString("BUNDLE_STRING_TV_DETAIL_PROGRAM_INFORMATION");
							Log.i("progtrace", "[GetDetailedProgramInformation] xml : " + xml);
							String result = bundle.getString("BUNDLE_STRING_TV_IVY_RESULT");
							Log.i("progtrace", "[GetDetailedProgramInformation] result : " + result);
							if ((xml != null) && (xml.length() > 0)) {
								TVProgram _program = TVComponentFactory.decodeProgramFromXML(xml);
								Log.i("progtrace", "[GetDetailedProgramInformation] xml : " + (_program != null ? _program.toDetailedProgramXML() : null));
								// With no cached all-program list, or an empty one, the detail is
								// dropped and null is reported.
								if ((_program != null) && (mAllProgramList != null) && !mAllProgramList.isEmpty()) {
									mAllProgramList.get(0).setValue("ProgTitle", _program.getProgramTitle());
									mAllProgramList.get(0).setValue("StartTime", _program.getStartTime());
									mAllProgramList.get(0).setValue("EndTime", _program.getEndTime());
									mAllProgramList.get(0).setValue("DetailInfo", _program.getDetailInfo());
									mAllProgramList.get(0).setValue("ChInfo", _program.getChInfo());
									TVProgram aProgram = mAllProgramList.get(0);
									if (mResponseListener != null) {

										mResponseListener.onGetDetailedProgramListResponseReceived(TVControllerImpl.this, aProgram, result);
									}

									return;
								}
							}

							if (mResponseListener != null) {
								mResponseListener.onGetDetailedProgramListResponseReceived(TVControllerImpl.this, null, result);
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CURRENT_EXTERNAL_SOURCE")) {
							TVSourceImpl _source = null;

							// The id is read with getString even though its key name suggests an
							// int. It is matched without regard to case against the ids in the
							// cached source list.
							String id = bundle.getString("BUNDLE_INT_TV_ID");
							String sourceName = bundle.getString("BUNDLE_STRING_TV_CURRENT_EXTERNAL_SOURCE");

							Log.i("", "[tvctl] id : " + id);
							Log.i("", "[tvctl] sourceName : " + sourceName);

							if ((id != null) && (id.length() > 0)) {
								if (mSourceList != null) {
									for (int i = 0; i < mSourceList.size(); i++) {
										TVSource source = mSourceList.get(i);

										if ((source != null) && (source.getID() != null) && source.getID().equalsIgnoreCase(id)) {
											if (mResponseListener != null) {
												mResponseListener.onGetCurrentSourceResponseReceived(TVControllerImpl.this, source, ERROR.SUCCESS);
											}
											return;
										}
									}
								}

								// An id not found in the cache is built into a new source from the
								// reply and still reported as FAIL. With no id, _source stays
								// null.
								_source = new TVSourceImpl();
								_source.setValue("ID", id);
								_source.setValue("SourceType", sourceName);
								// Source ID 80 is reported as the Media source
								if ((id != null) && id.equalsIgnoreCase("80")) {
									_source.setValue("SourceType", "Media");
								}
							}
							if (mResponseListener != null) {
								mResponseListener.onGetCurrentSourceResponseReceived(TVControllerImpl.this, _source, ERROR.FAIL);
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CURRENT_MAIN_TV_CHANNEL")) {
							String xml = bundle.getString("BUNDLE_STRING_TV_CURRENT_CHANNEL");
							TVChannel _channel = null;
							Log.i("", "[tvctl] xml : " + xml);

							if ((xml != null) && (xml.length() > 0)) {
								// have xml
								_channel = TVComponentFactory.decodeChannelFromXML(xml);

								// The current channel is matched to the cached list on both major
								// and minor numbers, so the listener gets the cached object rather
								// than the decoded copy.
								if ((mChannelList != null) && (_channel != null)) {
									for (int i = 0; i < mChannelList.size(); i++) {
										TVChannel channel = mChannelList.get(i);

										if ((channel != null) && (channel.getMajorCh() != null) && (channel.getMinorCh() != null) && channel.getMajorCh().equalsIgnoreCase(_channel.getMajorCh())
												&& channel.getMinorCh().equalsIgnoreCase(_channel.getMinorCh())) {
											if (mResponseListener != null) {
												mResponseListener.onGetCurrentMainTVChannelResponseReceived(TVControllerImpl.this, channel, ERROR.SUCCESS);
											}
											return;
										}
									}
								}
							}

							// A channel that decoded but is not in the cache is still reported as
							// SUCCESS. Only a failed or missing decode is FAIL.
							if (mResponseListener != null) {
								if (_channel != null) {
									mResponseListener.onGetCurrentMainTVChannelResponseReceived(TVControllerImpl.this, _channel, ERROR.SUCCESS);
								} else {
									mResponseListener.onGetCurrentMainTVChannelResponseReceived(TVControllerImpl.this, _channel, ERROR.FAIL);
								}
							}

						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CHANNELLIST_URL")) {
							final String url = bundle.getString("BUNDLE_STRING_TV_CHANNEL_LIST_URL");

							Log.i("", "[tvctl] url : " + url);

							// Decoding runs on a new thread, which hands the result back through
							// DECODE_CHANNELLIST_RESPONSE, so the listener is still called on the
							// handler thread.
							if ((url != null) && (url.length() > 0)) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										mChannelList = TVComponentFactory.decodeChannelListFromURL(url);
										Message msg = mResponseHandler.obtainMessage();
										msg.what = TVIvyManager.DECODE_CHANNELLIST_RESPONSE;
										mResponseHandler.sendMessage(msg);
									}
								}).start();
							} else {
								if (mResponseListener != null) {
									mResponseListener.onGetChannelListResponseReceived(TVControllerImpl.this, null, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_PRE_SOURCELIST")) {
							// First step of getCurrentSource while nothing is cached. With empty
							// XML no callback is made at all.
							String xml = bundle.getString("BUNDLE_STRING_TV_SOURCELIST");
							Log.i("", "[tvctl] xml : " + xml);

							if ((xml != null) && (xml.length() > 0)) {
								mSourceList = TVComponentFactory.decodeSourceListFromXML(xml);

								// With the list now cached this call sends the current-source
								// request. If decoding returned null, it asks for the list again.
								getCurrentSource();
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_PRE_CHANNELLIST")) {
							// First step of getCurrentMainTVChannel while nothing is cached. The
							// decode thread posts REQUEST_CURRENT_CHANNEL, which continues that
							// query.
							final String url = bundle.getString("BUNDLE_STRING_TV_CHANNEL_LIST_URL");

							Log.i("", "[tvctl] url : " + url);

							if ((url != null) && (url.length() > 0)) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										mChannelList = TVComponentFactory.decodeChannelListFromURL(url);
										Message msg = mResponseHandler.obtainMessage();
										msg.what = TVIvyManager.REQUEST_CURRENT_CHANNEL;
										mResponseHandler.sendMessage(msg);
									}
								}).start();
							} else {
								if (mResponseListener != null) {
									mResponseListener.onGetCurrentMainTVChannelResponseReceived(TVControllerImpl.this, null, ERROR.FAIL);
								}
							}
						} else if (strAction.equalsIgnoreCase("com.sec.android.allshare.action.ACTION_CONTROL_TV_SYNC_REMOTE_CONTROL_PANNEL")) {
							String templateURL = bundle.getString("BUNDLE_STRING_TV_TEMPLATE_TYPE");
							Log.i("", "[tvctl] templateURL : " + templateURL);

							// Only a name that contains FullBrowser but is not exactly FullBrowser
							// sets the flag. For example FullBrowser_Tab sets it and FullBrowser
							// alone does not. This branch never clears it.
							if ((templateURL != null) && (templateURL.length() > 0) && templateURL.contains("FullBrowser")
									&& !templateURL.equalsIgnoreCase("FullBrowser")) {
								mIsFullBrowserMode = true;
								Log.i("", "[TVControl] mIsFullBrowserMode is true");
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Offsets summed since the last touch down, sent with move and up events.
	 */
	private int mTouchDX = 0;
	private int mTouchDY = 0;
	/**
	 * Time in milliseconds of the last arrow key sent on the 2011 touch path, used to allow at
	 * most one key per 200 ms.
	 */
	private long mTickTimeFor2011TV = 0;

	/**
	 * Event codes passed as the first argument of the gesture and mouse binder calls. Mouse down
	 * and up reuse the touch codes.
	 */
	public static final int REMOTE_CONTROL_TOUCHDOWN = 11;
	public static final int REMOTE_CONTROL_TOUCHUP = 12;
	public static final int REMOTE_CONTROL_TOUCHMOVE = 13;
	public static final int REMOTE_CONTROL_MOUSEWHEEL = 27;

	/**
	 * Mapped by getMouseButtonType to the numbers 0 to 5 in declaration order.
	 */
	private enum MouseButton {
		NONE, LBUTTON, MBUTTON, RBUTTON, SIDE_LBUTTON, SIDE_RBUTTON
	}

	private enum MouseWheelAction {
		UP, DOWN,

	}

	/**
	 * Created on the constructing thread, so repeated keys are sent from that thread's looper.
	 */
	private Handler mContinousKeyHandler = new Handler();
	private boolean mIsRunningContinousKey = false;
	RunnableSendContinousKeyEvent mRunnableSendContinousKeyEvent = new RunnableSendContinousKeyEvent();

	/**
	 * Repeats one key until stopped: each run sends the key and posts itself again 200 ms later,
	 * for as long as mIsRunningContinousKey stays true.
	 */
	class RunnableSendContinousKeyEvent implements Runnable {

		RemoteKey mKey = null;

		public void setRemoteKey(RemoteKey key) {
			mKey = key;
		}

		@Override
		public void run() {
			// The flag is checked here so that a run already queued when the End call clears it
			// stops without sending again.
			if (mIsRunningContinousKey) {
				// Mode 2 sends the key as pressed
				sendRemoteKey(mKey, 2);

				mContinousKeyHandler.postDelayed(this, 200);
			}
		}
	}

	/**
	 * The order matters: tvid is taken from the device, the service is started with the event
	 * Messenger, then bound. Binding completes later in onServiceConnected, so connect called
	 * right after construction can find sBinder null and return FAIL. With a null context the
	 * service and MAC steps are skipped, while the response handler and event registration always
	 * happen.
	 */
	public TVControllerImpl(Context context, DeviceImpl deviceImpl) {
		mDeviceImpl = deviceImpl;
		tvid = mDeviceImpl.getID();
		if (context != null) {
			mContext = context;
			mIControlEventListene = this;
			start();
			bind();
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// Taken from the current Wi-Fi connection of this phone.
			mMACAddress = wifiManager.getConnectionInfo().getMacAddress();
		}

		// The manager gets the same response handler that the request Messengers target.
		mTVIvyManager = new TVIvyManager();
		mTVIvyManager.setResponseHandler(mResponseHandler);
		// Adding a handler for this id lets state-change events for this TV reach
		// mUPnPEventHandler.
		DeviceManager.getInstance().addUPnPEventHandler(getID(), mUPnPEventHandler);
	}

	/**
	 * Runs when the garbage collector reclaims this object, so the handler is removed late and at
	 * no fixed time.
	 */
	@Override
	protected void finalize() throws Throwable {
		// A TV still listed has a newer controller registered under the same id, which keeps it.
		if (!DeviceManager.getInstance().getTVControllerList().containsKey(getID()))
			DeviceManager.getInstance().removeUPnPEventHandler(getID());
		super.finalize();
	}

	@Override
	public String getModelName() {
		return mDeviceImpl.getModelName();
	}

	@Override
	public Device.DeviceType getDeviceType() {
		return mDeviceImpl.getDeviceType();
	}

	@Override
	public String getIPAdress() {
		return mDeviceImpl.getIPAdress();
	}

	@Override
	public String getName() {
		return mDeviceImpl.getName();
	}

	@Override
	public Uri getIcon() {
		return mDeviceImpl.getIcon();
	}

	@Override
	public ArrayList<Icon> getIconList() {
		// The only delegate that guards against a null device, returning an empty list in that
		// case.
		return mDeviceImpl == null ? new ArrayList<Icon>() : mDeviceImpl.getIconList();
	}

	@Override
	public String getID() {
		return mDeviceImpl.getID();
	}

	@Override
	public String getNIC() {
		return mDeviceImpl.getNIC();
	}

	@Override
	public Device.DeviceDomain getDeviceDomain() {
		return mDeviceImpl.getDeviceDomain();
	}

	@Override
	public void setEventListener(IEventListener listener) {
		mEventListener = listener;
	}

	@Override
	public void setResponseListener(IResponseListener listener) {
		mResponseListener = listener;
	}

	/**
	 * Any earlier control session for this TV is stopped before the new connect request. SUCCESS
	 * only means the request was sent. The connection is confirmed later through onConnected, or
	 * refused through onAuthenticationFailed.
	 */
	@Override
	public synchronized ERROR connect() {
		boolean sent = false;
		try {
			if (sBinder != null) {
				sBinder.stopControl(tvid);
				sBinder.connect(mMACAddress, getIPAdress(), getName(), tvid);
				sent = true;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return sent ? ERROR.SUCCESS : ERROR.FAIL;
	}

	/**
	 * Shared by the public disconnect and the power-off event. The disconnect request goes to the
	 * service first, and the listeners are notified and cleared afterwards.
	 */
	private ERROR disconnect(boolean powerOffFlag) {

		try {
			if (sBinder != null) {
				sBinder.disconnect(tvid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		// On power off the listener hears POWER_OFF only if the connection had been completed. An
		// explicit disconnect always reports SUCCESS.
		if (mEventListener != null) {
			if (powerOffFlag) {
				if (mIsConnected) {
					mEventListener.onDisconnected(this, ERROR.POWER_OFF);
				}
				mEventListener = null;
			} else {
				mEventListener.onDisconnected(this, ERROR.SUCCESS);
				mEventListener = null;
			}
		}

		mIsConnected = false;
		// Both listeners are cleared, so replies that arrive after disconnecting reach nobody.
		setEventListener(null);
		setResponseListener(null);

		return ERROR.SUCCESS;
	}

	@Override
	public synchronized ERROR disconnect() {
		return disconnect(false);
	}

	@Override
	public boolean isConnected() {
		return mIsConnected;
	}

	/**
	 * Sends the request whose reply completes connecting. It is called from the authentication
	 * event. The reply goes to mResponseHandler, which stores the TV information and sets
	 * mIsConnected.
	 */
	private void requestTVInformation() {

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_DTV_INIT_INFO");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The reply can set mIsFullBrowserMode from the template name.
	 */
	private void requestCurrentTemplateUI() {

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_SYNC_REMOTE_CONTROL_PANNEL");
		req_msg.setBundle(req_bundle);

		Log.d("SER", "requestCurrentTemplateUI");
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rejects the call when not connected or when the key is null. Otherwise it returns SUCCESS
	 * even if the binder is null or the call throws. The mode is passed to the service unchanged.
	 */
	private ERROR sendRemoteKey(RemoteKey key, int mode) {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		if (key == null) {
			return ERROR.INVALID_ARGUMENT;
		}

		String strKeyValue = key.toString();

		// Three key names are renamed before sending. For example KEY_BLUE goes to the service as
		// KEY_CYAN. All other names pass through as they are.
		if (strKeyValue.equalsIgnoreCase("KEY_BLUE")) {
			strKeyValue = "KEY_CYAN";
		} else if (strKeyValue.equalsIgnoreCase("KEY_DASH")) {
			strKeyValue = "KEY_PLUS100";
		} else if (strKeyValue.equalsIgnoreCase("KEY_SMART_SEARCH")) {
			strKeyValue = "KEY_DTV_SIGNAL";
		}

		try {
			if (sBinder != null) {
				sBinder.sendRemoteControlKey(strKeyValue, mode, tvid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ERROR.SUCCESS;
	}

	@Override
	public ERROR sendRemoteKey(RemoteKey key) {
		// Mode 0 is used for a single press. The continuous runnable uses mode 2.
		return sendRemoteKey(key, 0);
	}

	@Override
	public ERROR sendKeyboardString(String text) {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		if (text == null) {
			return ERROR.INVALID_ARGUMENT;
		}

		try {
			if (sBinder != null) {
				// Sends the whole text in one call, with a fixed mode of 1.
				sBinder.sendKeyboardStringCommand(text, 1, tvid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ERROR.SUCCESS;
	}

	@Override
	public ERROR sendKeyboardEnd() {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		// Enter is sent before the keyboard session is ended.
		sendRemoteKey(RemoteKey.KEY_ENTER);

		try {
			if (sBinder != null) {
				sBinder.sendKeyboardEnd(tvid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ERROR.SUCCESS;
	}

	@Override
	public ERROR sendTouchDown() {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		// Starts a new gesture, so moves add up from zero.
		mTouchDX = 0;
		mTouchDY = 0;

		// The version decides which binder call is used: 2012 and later use the newer gesture
		// call, while anything else, including unknown information, uses the 2011 one.
		if (isNewerVersionThan2011()) {
			try {
				if (sBinder != null) {
					sBinder.sendTouchGestureEvent(REMOTE_CONTROL_TOUCHDOWN, 0, 0, 0, 0, tvid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (sBinder != null) {
					sBinder.sendTouchGestureEvent_2011(REMOTE_CONTROL_TOUCHDOWN, 0, 0, 0, 0, tvid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ERROR.SUCCESS;
	}

	@Override
	public ERROR sendTouchMove(int dx, int dy) {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		// For example, touch down, then move(3,4), then move(2,-1) sends totals (5,3) with deltas
		// (2,-1).
		mTouchDX += dx;
		mTouchDY += dy;

		if (isNewerVersionThan2011()) {
			try {
				if (sBinder != null) {
					sBinder.sendTouchGestureEvent(REMOTE_CONTROL_TOUCHMOVE, mTouchDX, mTouchDY, dx, dy, tvid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			if (mIsFullBrowserMode) {
				try {
					if (sBinder != null) {
						sBinder.sendTouchGestureEvent_2011(REMOTE_CONTROL_TOUCHMOVE, mTouchDX, mTouchDY, dx, dy, tvid);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				// On a 2011 TV outside the full browser, moves become arrow keys. For example dx
				// 7, dy -3 is horizontal, at least 5, and sends KEY_RIGHT, while dx 3, dy 4 is
				// vertical but under 5 and returns FAIL.
				long tickTimeFor2011 = System.currentTimeMillis();

				// A move within 200 ms of the last key is dropped with FAIL, and nothing is sent.
				if ((tickTimeFor2011 - mTickTimeFor2011TV) < 200) {
					return ERROR.FAIL;
				}

				// Translate the movement into arrow keys
				if (Math.abs(dx) > Math.abs(dy)) {
					if (Math.abs(dx) < 5) {
						return ERROR.FAIL; // Error : too small.
					}

					if (dx >= 0) {
						sendRemoteKey(RemoteKey.KEY_RIGHT);
					} else {
						sendRemoteKey(RemoteKey.KEY_LEFT);
					}
				} else {
					if (Math.abs(dy) < 5) {
						return ERROR.FAIL; // Error : too small.
					}

					if (dy >= 0) {
						sendRemoteKey(RemoteKey.KEY_DOWN);
					} else {
						sendRemoteKey(RemoteKey.KEY_UP);
					}
				}

				// Updated only after a key is actually sent, so moves that were too small do not
				// restart the 200 ms wait.
				mTickTimeFor2011TV = tickTimeFor2011;
			}
		}
		return ERROR.SUCCESS;
	}

	@Override
	public ERROR sendTouchUp() {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		if (isNewerVersionThan2011()) {
			try {
				if (sBinder != null) {
					// The up event carries the summed offsets of the whole gesture.
					sBinder.sendTouchGestureEvent(REMOTE_CONTROL_TOUCHUP, mTouchDX, mTouchDY, 0, 0, tvid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			try {
				if (sBinder != null) {
					sBinder.sendTouchGestureEvent_2011(REMOTE_CONTROL_TOUCHUP, mTouchDX, mTouchDY, 0, 0, tvid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ERROR.SUCCESS;
	}

	@Override
	public ERROR sendTouchClick() {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		try {
			if (sBinder != null) {
				// A tap is sent as a click carrying the Enter key name.
				sBinder.sendTouchClick(RemoteKey.KEY_ENTER.toString(), 0, tvid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ERROR.SUCCESS;
	}

	/**
	 * Takes the private MouseButton type, so only code inside this class can pass a button to it.
	 * Returns SUCCESS even when the binder is null.
	 */
	public ERROR sendMouseDown(MouseButton button) {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		if (button == null) {
			return ERROR.INVALID_ARGUMENT;
		}

		int buttonType = getMouseButtonType(button);

		try {
			if (sBinder != null) {
				sBinder.sendMouseProcess(REMOTE_CONTROL_TOUCHDOWN, 0, 0, 0, 0, buttonType, tvid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ERROR.SUCCESS;
	}

	public ERROR sendMouseMove(MouseButton button, int dx, int dy) {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		if (button == null) {
			return ERROR.INVALID_ARGUMENT;
		}

		int buttonType = getMouseButtonType(button);

		try {
			if (sBinder != null) {
				// The same dx and dy fill both the position and the delta fields. Mouse moves are
				// not summed the way touch moves are.
				sBinder.sendMouseProcess(REMOTE_CONTROL_TOUCHMOVE, dx, dy, dx, dy, buttonType, tvid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ERROR.SUCCESS;
	}

	public ERROR sendMouseUp(MouseButton button) {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		if (button == null) {
			return ERROR.INVALID_ARGUMENT;
		}

		int buttonType = getMouseButtonType(button);

		try {
			if (sBinder != null) {
				sBinder.sendMouseProcess(REMOTE_CONTROL_TOUCHUP, 0, 0, 0, 0, buttonType, tvid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ERROR.SUCCESS;
	}

	public ERROR sendMouseClick(MouseButton button) {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		if (button == null) {
			return ERROR.INVALID_ARGUMENT;
		}

		int buttonType = getMouseButtonType(button);

		try {
			if (sBinder != null) {
				// A click is sent as a down followed by an up, with the same button.
				sBinder.sendMouseProcess(REMOTE_CONTROL_TOUCHDOWN, 0, 0, 0, 0, buttonType, tvid);
				sBinder.sendMouseProcess(REMOTE_CONTROL_TOUCHUP, 0, 0, 0, 0, buttonType, tvid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return ERROR.SUCCESS;
	}

	public ERROR sendMouseWheel(MouseWheelAction wheel) {
		if (mIsConnected == false) {
			return ERROR.INVALID_DEVICE;
		}

		if (wheel == null) {
			return ERROR.INVALID_ARGUMENT;
		}

		// UP sends +100 and DOWN sends -100 in the last offset field, with a fixed type of 7 in
		// place of a mapped button.
		if (wheel.equals(MouseWheelAction.UP)) {
			try {
				if (sBinder != null) {
					sBinder.sendMouseProcess(REMOTE_CONTROL_MOUSEWHEEL, 0, 0, 0, 100, 7, tvid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (wheel.equals(MouseWheelAction.DOWN)) {
			try {
				if (sBinder != null) {
					sBinder.sendMouseProcess(REMOTE_CONTROL_MOUSEWHEEL, 0, 0, 0, -100, 7, tvid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		return ERROR.SUCCESS;
	}

	/**
	 * NONE gives 0 and SIDE_RBUTTON gives 5, following the enum order.
	 */
	private int getMouseButtonType(MouseButton button) {
		int buttonType = 0;

		switch (button) {
		case NONE:
			buttonType = 0;
			break;
		case LBUTTON:
			buttonType = 1;
			break;
		case MBUTTON:
			buttonType = 2;
			break;
		case RBUTTON:
			buttonType = 3;
			break;
		case SIDE_LBUTTON:
			buttonType = 4;
			break;
		case SIDE_RBUTTON:
			buttonType = 5;
			break;
		}

		return buttonType;
	}

	/**
	 * Copies the event into a Message and posts it, so all event handling runs on mEventHandler's
	 * thread.
	 */
	@Override
	public void controlEvent(EventSync event) {
		if (mEventHandler != null) {

			Message msg = mEventHandler.obtainMessage();

			if (msg != null) {
				msg.what = event.mWhat;
				msg.arg1 = event.mArg1;
				msg.arg2 = event.mArg2;
				// The event string becomes obj, which the keyboard-sync case reads with toString.
				msg.obj = event.mStr;

				mEventHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Checks run in order: connected, then a 2012 or newer TV, then a non-null URL. Each failure
	 * is reported at once through the listener, while success is reported later by the RUN_BROWSER
	 * reply branch.
	 */
	@Override
	public void openWebPage(String url) {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onOpenWebPageResponseReceived(this, url, ERROR.INVALID_DEVICE);
			}
			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onOpenWebPageResponseReceived(this, url, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		if (url == null) {
			if (mResponseListener != null) {
				mResponseListener.onOpenWebPageResponseReceived(this, url, ERROR.INVALID_ARGUMENT);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());
		req_bundle.putString("BUNDLE_STRING_BROWSER_URL", url);

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_RUN_BROWSER");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void closeWebPage() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onCloseWebPageResponseReceived(this, ERROR.INVALID_DEVICE);
			}
			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onCloseWebPageResponseReceived(this, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_STOP_BROWSER");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getBrowserMode() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGetBrowserModeResponseReceived(this, null, ERROR.INVALID_DEVICE);
			}
			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onGetBrowserModeResponseReceived(this, null, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GETBROWSERMODE");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getBrowserURL() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGetBrowserURLResponseReceived(this, null, ERROR.INVALID_DEVICE);
			}
			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onGetBrowserURLResponseReceived(this, null, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTCURRENTURL");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void goHomePage() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGoHomePageResponseReceived(this, ERROR.INVALID_DEVICE);
			}
			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onGoHomePageResponseReceived(this, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GOHOME_BROWSER");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refreshWebPage() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onRefreshWebPageResponseReceived(this, ERROR.INVALID_DEVICE);
			}
			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onRefreshWebPageResponseReceived(this, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_REFRESH");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopWebPageLoading() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onStopWebPageResponseReceived(this, ERROR.INVALID_DEVICE);
			}
			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onStopWebPageResponseReceived(this, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_STOPPAGE");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void goNextWebPage() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGoNextPageResponseReceived(this, ERROR.INVALID_DEVICE);
			}
			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onGoNextPageResponseReceived(this, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_NEXTPAGE");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void goPreviousWebPage() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGoPreviousPageResponseReceived(this, ERROR.INVALID_DEVICE);
			}

			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onGoPreviousPageResponseReceived(this, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_PREVIOUSPAGE");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void browserZoomIn() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onBrowserZoomInResponseReceived(this, ERROR.INVALID_DEVICE);
			}

			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onBrowserZoomInResponseReceived(this, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_ZOOMIN");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void browserZoomOut() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onBrowserZoomOutResponseReceived(this, ERROR.INVALID_DEVICE);
			}

			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onBrowserZoomOutResponseReceived(this, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_ZOOMOUT");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void browserZoomDefault() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onBrowserZoomDefaultResponseReceived(this, ERROR.INVALID_DEVICE);
			}

			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onBrowserZoomDefaultResponseReceived(this, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_ZOOMDEFAULT");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setBrowserMode(BrowserMode browserMode) {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onSetBrowserModeResponseReceived(this, browserMode, ERROR.INVALID_DEVICE);
			}

			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onSetBrowserModeResponseReceived(this, browserMode, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		if (browserMode == null) {
			if (mResponseListener != null) {
				mResponseListener.onSetBrowserModeResponseReceived(this, browserMode, ERROR.INVALID_ARGUMENT);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_REQUESTBROWSER_MODE");

		// Any mode other than LINK_BROWSING, including UNKNOWN, is sent as pointer mode.
		if (browserMode.equals(BrowserMode.LINK_BROWSING)) {
			req_bundle.putString("BUNDLE_STRING_BROWSER_INPUT_MODE", "SetTabMode");
		} else {
			req_bundle.putString("BUNDLE_STRING_BROWSER_INPUT_MODE", "SetPointerMode");
		}

		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getTVInformation() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGetTVInformationResponseReceived(this, null, ERROR.INVALID_DEVICE);
			}
			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_DTV_INFORMATION");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void browserScrollDown() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onBrowserScrollDownResponseReceived(this, ERROR.INVALID_DEVICE);
			}

			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onBrowserScrollDownResponseReceived(this, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_BROWSER_SCROLLDOWN");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void browserScrollUp() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onBrowserScrollUpResponseReceived(this, ERROR.INVALID_DEVICE);
			}

			return;
		}

		if (isNewerVersionThan2011() == false) // In case of 2011
		{
			if (mResponseListener != null) {
				mResponseListener.onBrowserScrollUpResponseReceived(this, ERROR.FEATURE_NOT_SUPPORTED);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_BROWSER_SCROLLUP");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the version as a string, character by character. So 2012 and 2013 give true and
	 * 2011 gives false, and a single-character version such as 9 also gives true because 9 sorts
	 * after 2. A null or empty version gives false.
	 */
	private boolean isNewerVersionThan2011() {
		if (mTVInformation != null) {
			String version = mTVInformation.getVersion();

			if ((version != null) && (version.length() > 0)) {
				int nCompare = version.compareTo("2012");

				if (nCompare >= 0) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void getSourceList() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGetSourceListResponseReceived(this, null, ERROR.INVALID_DEVICE);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_SOURCE_LIST");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getCurrentProgramInformation(TVChannel aChannel, int AntennaMode) {
		mChannel = aChannel;
		mAntennaMode = AntennaMode;
		mStarttime = null;
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGetSourceListResponseReceived(this, null, ERROR.INVALID_DEVICE);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());
		req_bundle.putString("BUNDLE_STRING_TV_CHANNEL", aChannel.toXML());
		Log.i("progtrace", "[] : " + aChannel.toXML());
		req_bundle.putInt("BUNDLE_INT_TV_ANTENNA_MODE", AntennaMode);
		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_ALL_PROGRAM_INFORMATION_URL");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getProgramList() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGetSourceListResponseReceived(this, null, ERROR.INVALID_DEVICE);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CURRENT_PROGRAM_INFORMATION_URL");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getProgramList(String Starttime) {
		mCompareTime = Starttime;
		getProgramList();
	}

	@Override
	public void getDetailProgramInformation(TVChannel aChannel, int AntennaMode, String StartTime) {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGetSourceListResponseReceived(this, null, ERROR.INVALID_DEVICE);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());
		req_bundle.putString("BUNDLE_STRING_TV_CHANNEL", aChannel.toXML());
		Log.i("progtrace", "[NNNNNNNNN] : " + aChannel.toXML());
		req_bundle.putInt("BUNDLE_INT_TV_ANTENNA_MODE", AntennaMode);
		req_bundle.putString("BUNDLE_STRING_TV_ALL_START_TIME", StartTime);

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_DETAIL_PROGRAM_INFORMATION");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getCurrentSource() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGetCurrentSourceResponseReceived(this, null, ERROR.INVALID_DEVICE);
			}

			return;
		}

		if (mSourceList == null) {
			requestSourceList();
		} else {
			CVMessage req_msg = new CVMessage();
			Bundle req_bundle = new Bundle();

			req_bundle.putString("BUNDLE_STRING_ID", getID());

			req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CURRENT_EXTERNAL_SOURCE");
			req_msg.setBundle(req_bundle);
			req_msg.setMessenger(new Messenger(mResponseHandler));

			try {
				sBinder.requestCVAsync(req_msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void getCurrentMainTVChannel() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGetCurrentMainTVChannelResponseReceived(this, null, ERROR.INVALID_DEVICE);
			}

			return;
		}

		if (mChannelList == null) {
			requestChannelList();
		} else {
			CVMessage req_msg = new CVMessage();
			Bundle req_bundle = new Bundle();

			req_bundle.putString("BUNDLE_STRING_ID", getID());

			req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CURRENT_MAIN_TV_CHANNEL");
			req_msg.setBundle(req_bundle);
			req_msg.setMessenger(new Messenger(mResponseHandler));

			try {
				sBinder.requestCVAsync(req_msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void getChannelList() {
		if (mIsConnected == false) {
			if (mResponseListener != null) {
				mResponseListener.onGetChannelListResponseReceived(this, null, ERROR.INVALID_DEVICE);
			}

			return;
		}

		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_CHANNELLIST_URL");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has no connection check of its own. It is reached only from getCurrentSource, which has
	 * already checked.
	 */
	private void requestSourceList() {
		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_PRE_SOURCELIST");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached only from getCurrentMainTVChannel, after its connection check.
	 */
	private void requestChannelList() {
		CVMessage req_msg = new CVMessage();
		Bundle req_bundle = new Bundle();

		req_bundle.putString("BUNDLE_STRING_ID", getID());

		req_msg.setActionID("com.sec.android.allshare.action.ACTION_CONTROL_TV_GET_PRE_CHANNELLIST");
		req_msg.setBundle(req_bundle);
		req_msg.setMessenger(new Messenger(mResponseHandler));

		try {
			sBinder.requestCVAsync(req_msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestKeyboardStatus() {
		if (mIsConnected) {
			try {
				if (sBinder != null) {
					sBinder.requestKeyboardStatus(tvid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public ERROR sendContinousRemoteKeyBegin(RemoteKey key) {
		mContinousKeyHandler.removeCallbacks(mRunnableSendContinousKeyEvent);

		mIsRunningContinousKey = true;

		mRunnableSendContinousKeyEvent.setRemoteKey(key);
		mContinousKeyHandler.post(mRunnableSendContinousKeyEvent);

		return ERROR.SUCCESS;
	}

	@Override
	public ERROR sendContinousRemoteKeyEnd() {
		// The flag is cleared and the queued run is removed, so at most a run that has already
		// started can still send once.
		mIsRunningContinousKey = false;
		mContinousKeyHandler.removeCallbacks(mRunnableSendContinousKeyEvent);

		return ERROR.SUCCESS;
	}

	/**
	 * Holds the TV information parsed from a reply. Of the tags, only SupportTVVersion is kept.
	 */
	public class TVInformationImpl extends TVInformation {

		private String mSupportVersion = "";
		private boolean mIsSupportWebSharing = false;
		private boolean mIsSupportMouse = false;

		public TVInformationImpl() {

		}

		/**
		 * For example, <Root><SupportTVVersion>2012</SupportTVVersion></Root> sets the version to
		 * 2012 and turns web sharing on. When the outer end tag arrives, key is already null, so
		 * nothing else is applied. A null or malformed string is caught, which leaves the version
		 * empty.
		 */
		public TVInformationImpl(String strXML) {
			XmlPullParser parser = Xml.newPullParser();

			int eventType = -1;
			String key = null;
			String value = null;

			try {
				parser.setInput(new StringReader(strXML));

				eventType = parser.getEventType();

				// key is the last start tag and value is the last text seen. Each end tag applies
				// that pair once and then clears it.
				while (eventType != XmlPullParser.END_DOCUMENT) {

					switch (eventType) {
					case XmlPullParser.START_TAG:
						key = parser.getName();
						break;
					case XmlPullParser.END_TAG:
						if ((key != null) && (value != null)) {
							setValue(key, value);
						}
						key = null;
						value = null;
						break;
					case XmlPullParser.TEXT:
						value = parser.getText();
						break;
					}

					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		private void setValue(String key, String value) {
			if ((key != null) && key.equalsIgnoreCase("SupportTVVersion")) {
				mSupportVersion = value;

				// Like isNewerVersionThan2011, this compares strings character by character, so
				// any version that sorts at or after 2012 enables web sharing.
				int nCompare = mSupportVersion.compareTo("2012");

				if (nCompare >= 0) {
					mIsSupportWebSharing = true;
				}
			}
		}

		@Override
		public String getVersion() {

			return mSupportVersion;
		}

		@Override
		public boolean isSupportWebSharing() {

			return mIsSupportWebSharing;
		}

		public boolean isSupportMouse() {
			return mIsSupportMouse;
		}
	}

	/**
	 * Starts the TV service inside this app's own package. The intent carries a CVMessage holding
	 * a Messenger for mEventHandler, together with tvid, so that service events reach this
	 * controller.
	 */
	public void start() {
		String PACKAGE_NAME = "com.sec.android.allsharecontrol.tv.framework.service.";
		String CLASS_NAME = "SamsungTVService";

		Intent intent = new Intent(PACKAGE_NAME + CLASS_NAME);
		intent.setPackage(mContext.getPackageName());
		CVMessage req_msg = new CVMessage();
		Messenger messagee = new Messenger(mEventHandler);

		req_msg.setMessenger(messagee);
		intent.putExtra("tv_CVMessage", req_msg);
		intent.putExtra("tvid", tvid);

		mContext.startService(intent);
	}

	private ServiceConnection mServiceConnection = null;

	/**
	 * Binds asynchronously to the same service. Until onServiceConnected runs, sBinder keeps
	 * whatever value it had before, possibly null.
	 */
	public void bind() {
		String PACKAGE_NAME = "com.sec.android.allsharecontrol.tv.framework.service.";
		String CLASS_NAME = "SamsungTVService";

		Intent intent = new Intent(PACKAGE_NAME + CLASS_NAME);
		intent.setPackage(mContext.getPackageName());

		// After this pair of checks a new ServiceConnection is always created, so each call to
		// bind uses a fresh connection object.
		if (mServiceConnection != null) {
			mServiceConnection = null;
		}

		if (mServiceConnection == null) {
			mServiceConnection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					if (sBinder != null) {
						sBinder = null;
					}
					// Overwrites the static binder, so whichever connection completes last is the
					// one every controller uses.
					sBinder = ISamsungTVServiceBinder.Stub.asInterface(service);
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					// While it is null, guarded calls do nothing and unguarded requestCVAsync
					// calls cannot reach the service.
					sBinder = null;
				}
			};
		}

		// BIND_AUTO_CREATE lets the bind create the service if start has not already done so.
		mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}
}
