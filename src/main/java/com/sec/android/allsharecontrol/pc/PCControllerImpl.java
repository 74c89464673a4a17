/*
 * Runs a remote-control session for one PC. It forwards mouse, keyboard, application-control and
 * quick-launch requests to a bound Android service through ISamsungPCServiceBinder. Both
 * constructors start that service and bind to it. sBinder is filled in later, in
 * onServiceConnected, so a connect(ControllerInfo, String) call made before then is stored and
 * replayed once the binder arrives. Each forwarded call carries pcid, taken from the DeviceImpl,
 * so the service knows which PC it targets. The device-description getters read the same
 * DeviceImpl, and connection events reach the IEventListener through the Handler or through
 * disconnect().
 */
package com.sec.android.allsharecontrol.pc;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.DeviceImpl;
import com.sec.android.allsharecontrol.common.Icon;
import com.sec.android.allsharecontrol.common.constant.ERROR;
import com.sec.android.allsharecontrol.pc.framework.service.ISamsungPCServiceBinder;

import java.util.ArrayList;

public class PCControllerImpl extends PCController {
	/**
	 * Used to start and bind the service and to look up the Wi-Fi and activity system services.
	 */
	private Context mContext;
	private PCControlComponent mPCControlComponent = null;
	/**
	 * Receives connection and application-info callbacks; both the Handler and disconnect() check
	 * it for null before use.
	 */
	private IEventListener mIEventListener = null;
	/**
	 * Set only by the two-argument constructor; it supplies pcid, the IP used by the first connect
	 * overload, and every device getter.
	 */
	private DeviceImpl mDeviceImpl = null;
	/**
	 * Wi-Fi MAC read once in the two-argument constructor and sent with every remote connect call;
	 * it stays null with the one-argument constructor.
	 */
	private String mMACAddress = null;
	/**
	 * Local session flag: connect sets it once a binder exists, and disconnect clears it; while it
	 * is true, further connect calls send nothing.
	 */
	private boolean mIsConnected = false;
	/**
	 * Service proxy, null until onServiceConnected runs; each forwarding method reads it at call
	 * time.
	 */
	private ISamsungPCServiceBinder sBinder = null;
	/**
	 * Identifies the target PC in every binder call; copied from the DeviceImpl ID at
	 * construction, so it is null when no device was given.
	 */
	private String pcid = null;
	/**
	 * Saved with mPendingName by connect(ControllerInfo, String) when no binder exists yet; only a
	 * non-null mPendingName marks a request as pending.
	 */
	private ControllerInfo mPendingInfo = null;
	private String mPendingName = null;

	/**
	 * Created with the no-argument Handler constructor, so it runs messages on the Looper of the
	 * thread that constructs this object, and that thread must have a Looper.
	 */
	private Handler pcEventListener = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// For status messages, arg2 picks the callback: 0 connected, 1 denied, 2 disconnected;
			// any other value, or a null listener, does nothing.
			case 901:// connection status
				if (mIEventListener != null) {
					if (msg.arg2 == 0) {
						mIEventListener.onConnected(ERROR.SUCCESS);
					} else if (msg.arg2 == 2) {
						mIEventListener.onDisconnected(ERROR.SUCCESS);
					} else if (msg.arg2 == 1) {
						mIEventListener.onDenied(ERROR.SUCCESS);
					}
				}
				break;
			case 902:// native application info
				if (mIEventListener != null) {
					// Only arg1 equal to 3 is handled here; msg.obj must then be an AppIconInfo,
					// or the cast throws ClassCastException.
					if (msg.arg1 == 3) {
						AppIconInfo tmpAppInfo = (AppIconInfo) msg.obj;
						mIEventListener.onApplicationInfo(tmpAppInfo);
					}
				}
				break;
			}
		}

	};

	/**
	 * Starts and binds the service but takes no device, so pcid and the MAC stay null and the
	 * device getters have no DeviceImpl to read.
	 */
	public PCControllerImpl(Context context) {
		mContext = context;
		// Connect to service.
		Intent intent = new Intent(
				"com.samsung.allsharecontrol.pc.framework.service.SamsungPCService");
		// Starting the service as well as binding it keeps the service running on its own, rather
		// than only while a binding exists.
		mContext.startService(intent);

		bind();
	}

	/**
	 * Full setup: keeps the device, starts and binds the service, then reads the Wi-Fi MAC and the
	 * PC ID used by later connect calls.
	 */
	public PCControllerImpl(Context context, DeviceImpl deviceImpl) {
		mContext = context;
		mIsConnected = false;
		mDeviceImpl = deviceImpl;
		// A null context returns before any service work, so no service is started or bound and
		// sBinder stays null.
		if (context == null) {
			return;
		}
		// Start service.
		Intent intent = new Intent(
				"com.samsung.allsharecontrol.pc.framework.service.SamsungPCService");
		mContext.startService(intent);

		bind();

		// Binding completes asynchronously, so reading the MAC after bind() still finishes before
		// any binder call that uses it.
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		mMACAddress = wifiManager.getConnectionInfo().getMacAddress();
		if (deviceImpl != null) {
			// pcid is copied once here; getID() below reads the DeviceImpl again on each call.
			pcid = deviceImpl.getID();
		}
	}

	/**
	 * Example: called before binding completes, it stores PHONE and the name, returns SUCCESS, and
	 * onServiceConnected later calls this method again with the same arguments. With a binder,
	 * PHONE sends connection type 0 and TAB sends 1, together with the device IP, the MAC and
	 * pcid.
	 */
	@Override
	public ERROR connect(ControllerInfo controllerInfo, String controllerName) {
		ERROR mError = ERROR.SUCCESS;
		if (sBinder == null) { // not bound yet: onServiceConnected connects
			mPendingInfo = controllerInfo;
			mPendingName = controllerName;
			return mError;
		}
		// A second call while connected sends nothing and still returns SUCCESS.
		if (mIsConnected == false) {
			if (controllerInfo.equals(ControllerInfo.CONTROLLER_PHONE)) {
				try {
					if (sBinder != null) {
						// The IP comes from the DeviceImpl through getIPAdress(), so this overload
						// needs the two-argument constructor.
						sBinder.connect(0, controllerName, getIPAdress().toString(),
								mMACAddress, pcid);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else if (controllerInfo.equals(ControllerInfo.CONTROLLER_TAB)) {
				try {
					if (sBinder != null) {
						sBinder.connect(1, controllerName, getIPAdress().toString(),
								mMACAddress, pcid);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			mIsConnected = true;
		}
		return mError;
	}

	/**
	 * Same type mapping as the other overload (PHONE 0, TAB 1), but the caller supplies the IP,
	 * and nothing is stored for a later replay.
	 */
	@Override
	public ERROR connect(String ip, ControllerInfo controllerInfo,
			String controllerName) {
		ERROR mError = ERROR.SUCCESS;
		if (sBinder == null) { // not bound yet: stay unconnected so a later call can connect
			return mError;
		}
		if (mIsConnected == false) {
			if (controllerInfo.equals(ControllerInfo.CONTROLLER_PHONE)) {
				try {
					if (sBinder != null) {
						sBinder.connect(0, controllerName, ip, mMACAddress, pcid);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else if (controllerInfo.equals(ControllerInfo.CONTROLLER_TAB)) {
				try {
					if (sBinder != null) {
						sBinder.connect(1, controllerName, ip, mMACAddress, pcid);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			mIsConnected = true;
		}
		return mError;
	}

	/**
	 * Clearing mPendingName first cancels a stored connect request even when no session is up, so
	 * a binder arriving later will not connect.
	 */
	@Override
	public ERROR disconnect() {
		mPendingName = null;
		// Only a connected session sends the remote disconnect and fires onDisconnected; in every
		// case the method returns SUCCESS.
		if (mIsConnected == true) {
			try {
				if (sBinder != null) {
					sBinder.disconnect(pcid);
					unbind();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// The flag is cleared even when the remote call throws, so a later connect can try
			// again.
			mIsConnected = false;
			if (mIEventListener != null) {
				mIEventListener.onDisconnected(ERROR.SUCCESS);
			}
		}
		return ERROR.SUCCESS;
	}

	@Override
	public boolean isConnected() {
		return mIsConnected;
	}

	@Override
	public ERROR sendMouseDown(MouseButton button) {
		ERROR mError = ERROR.SUCCESS;
		int mouseButtonPosition = button.ordinal();
		try {
			if (sBinder != null) {
				sBinder.sendMouseDown(mouseButtonPosition,pcid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mError;
	}

	@Override
	public ERROR sendMouseMove(MouseButton button, int dx, int dy) {
		ERROR mError = ERROR.SUCCESS;
		int mouseButtonPosition = button.ordinal();
		try {
			if (sBinder != null) {
				 sBinder.sendMouseMove(mouseButtonPosition, dx, dy,pcid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mError;
	}

	@Override
	public ERROR sendMouseUp(MouseButton button) {
		ERROR mError = ERROR.SUCCESS;
		int mouseButtonPosition = button.ordinal();
		try {
			if (sBinder != null) {
				sBinder.sendMouseUp( mouseButtonPosition,pcid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mError;
	}

	/**
	 * Sends one click as the button ordinal; the press and release pair is not built here.
	 */
	@Override
	public ERROR sendMouseClick(MouseButton button) {
		ERROR mError = ERROR.SUCCESS;
		int enumPostion = button.ordinal();//enum position
		try {
			if (sBinder != null) {
				sBinder.sendMouseClick( enumPostion,pcid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mError;
	}

	/**
	 * Replaces any earlier listener; passing null stops both the Handler callbacks and the
	 * callback in disconnect().
	 */
	@Override
	public void setOnTVEventListener(IEventListener event) {
		mIEventListener = event;
	}

	@Override
	public ERROR sendKeyboardString(String keyboardString) {
		try {
			if (sBinder != null) {
				sBinder.sendKeyboardString( keyboardString, pcid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public ERROR sendAppControlCommand(AppActionCommand appAction) {
		// Each branch below sets both values before sending, so these zero defaults are never
		// sent. An action that matches no branch sends nothing.
		int eFeature = 0;
		int eCommand = 0;
		// System control
		if (appAction.equals(AppActionCommand.SYSTEM_SHUTDOWN)) {
			// Commands are sent as a feature code plus a command code that counts up from 0 within
			// that feature; for example SYSTEM_REBOOT becomes (4, 1).
			eFeature = 4;
			eCommand = 0;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.SYSTEM_REBOOT)) {
			eFeature = 4;
			eCommand = 1;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.SYSTEM_LOGOFF)) {
			eFeature = 4;
			eCommand = 2;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.SYSTEM_SUSPEND)) {
			eFeature = 4;
			eCommand = 3;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Windows Media Player
		else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_RUN)) {
			// This group uses feature 6, with command codes 0 to 14 in the order of the branches
			// below; for example WINDOWMEDIAPLAY_STOP becomes (6, 5).
			eFeature = 6;
			eCommand = 0;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_PLAY)) {
			eFeature = 6;
			eCommand = 1;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_PAUSE)) {
			eFeature = 6;
			eCommand = 2;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_REW)) {
			eFeature = 6;
			eCommand = 3;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_FF)) {
			eFeature = 6;
			eCommand = 4;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_STOP)) {
			eFeature = 6;
			eCommand = 5;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_VOLUP)) {
			eFeature = 6;
			eCommand = 6;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_VOLDN)) {
			eFeature = 6;
			eCommand = 7;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_VOLMUTE)) {
			eFeature = 6;
			eCommand = 8;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction
				.equals(AppActionCommand.WINDOWMEDIAPLAY_FULLSCREEN)) {
			eFeature = 6;
			eCommand = 9;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_NORMALSCREEN)) {
			eFeature = 6;
			eCommand = 10;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_NEXTTRACK)) {
			eFeature = 6;
			eCommand = 11;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_PREVTRACK)) {
			eFeature = 6;
			eCommand = 12;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_RANDOM)) {
			eFeature = 6;
			eCommand = 13;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWMEDIAPLAY_REPEAT)) {
			eFeature = 6;
			eCommand = 14;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Explorer
		else if (appAction.equals(AppActionCommand.EXPLORER_RUN)) {
			// Feature 8: EXPLORER_RUN sends command 0 and EXPLORER_WWW sends command 1.
			eFeature = 8;
			eCommand = 0;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.EXPLORER_WWW)) {
			eFeature = 8;
			eCommand = 1;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// PowerPoint
		else if (appAction.equals(AppActionCommand.POWERPOINT_RUN)) {
			// Feature 16 covers six commands, 0 to 5; for example POWERPOINT_NEXTSLIDE becomes
			// (16, 5).
			eFeature = 16;
			eCommand = 0;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.POWERPOINT_STARTSHOW)) {
			eFeature = 16;
			eCommand = 1;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.POWERPOINT_STARTCURPAGE)) {
			eFeature = 16;
			eCommand = 2;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.POWERPOINT_STOPSHOW)) {
			eFeature = 16;
			eCommand = 3;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.POWERPOINT_PREVSLIDE)) {
			eFeature = 16;
			eCommand = 4;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.POWERPOINT_NEXTSLIDE)) {
			eFeature = 16;
			eCommand = 5;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// WindowSize
		else if (appAction.equals(AppActionCommand.WINDOWSIZE_MIN)) {
			// Feature 19 covers commands 0 to 3, from WINDOWSIZE_MIN up to WINDOWSIZE_EXIT.
			eFeature = 19;
			eCommand = 0;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWSIZE_MAX)) {
			eFeature = 19;
			eCommand = 1;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWSIZE_RDOWN)) {
			eFeature = 19;
			eCommand = 2;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (appAction.equals(AppActionCommand.WINDOWSIZE_EXIT)) {
			eFeature = 19;
			eCommand = 3;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// Desktop
		else if (appAction.equals(AppActionCommand.DESKTOP_SHOW)) {
			// Feature 12 and feature 14 below each have only command 0.
			eFeature = 12;
			eCommand = 0;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		// FolderExplorer
		else if (appAction.equals(AppActionCommand.FOLDEREXPLORER_RUN)) {
			eFeature = 14;
			eCommand = 0;
			try {
				if (sBinder != null) {
					sBinder.sendAppControlCommand(eFeature, eCommand, pcid);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public ERROR runQuickLaunchApp(AppIconInfo pAppInfo) {
		ERROR mError = ERROR.SUCCESS;
		try {
			if (sBinder != null) {
				sBinder.runQuickLaunchApp(pAppInfo,pcid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mError;
	}

	@Override
	public ERROR sendRequestQuickLaunchInfo() {
		ERROR mError = ERROR.SUCCESS;
		try {
			if (sBinder != null) {
				sBinder.sendRequestQuickLaunchInfo( pcid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mError;
	}

	@Override
	public ERROR sendMouseDoubleClick(MouseButton button) {
		ERROR mError = ERROR.SUCCESS;
		int enumPostion = button.ordinal();//enum position
		try {
			if (sBinder != null) {
				sBinder.sendMouseDoubleClick(enumPostion,pcid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mError;
	}

	@Override
	public ERROR sendMouseLongClick(MouseButton button) {
		ERROR mError = ERROR.SUCCESS;
		int mouseButtonPosition = button.ordinal();
		try {
			if (sBinder != null) {
				sBinder.sendMouseLongClick( mouseButtonPosition, pcid);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mError;
	}

	@Override
	public ERROR sendMouseWheel(MouseWheelAction wheel, int dist) {
		ERROR mError = ERROR.SUCCESS;
		try {
			if (sBinder != null) {
				if (wheel.equals(MouseWheelAction.UP)) {
					sBinder.sendMouseWheel(0, dist, pcid);
				} else if (wheel.equals(MouseWheelAction.DOWN)) {
					sBinder.sendMouseWheel(1, dist, pcid);
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return mError;
	}

	@Override
	public String getModelName() {
		return mDeviceImpl.getModelName();
	}

	@Override
	public String getIPAdress() {
		return mDeviceImpl.getIPAdress();
	}

	/**
	 * Adds the "[PC]" prefix unless the name already contains it, so the marker is never doubled.
	 * Examples: "Office" becomes "[PC]Office", "My [PC] box" is returned unchanged, and null stays
	 * null.
	 */
	@Override
	public String getName() {
		String strName;
		String strPrefix = mDeviceImpl.getName();

		if (strPrefix == null) {
			strName = null;
		} else {
			if (strPrefix != null && strPrefix.contains("[PC]")) {
				strName = strPrefix;
			} else {
				strName = "[PC]" + strPrefix;
			}
		}
		return strName;
	}

	@Override
	public Uri getIcon() {
		return mDeviceImpl.getIcon();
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
	public ArrayList<Icon> getIconList() {
		return mDeviceImpl.getIconList();
	}

	@Override
	public Device.DeviceType getDeviceType() {
		return Device.DeviceType.DEVICE_PC_CONTROLLER;
	}

	// Key codes sent to the PC are Windows virtual-key codes.
	@Override
	public ERROR sendKeyboardKey(KeyboardKey keyboardKey) {
		ERROR mError = ERROR.SUCCESS;
		// Unlike the other send methods, this one reports FAIL when no binder exists yet instead
		// of silently skipping the call.
		if (sBinder == null)
			return ERROR.FAIL;
		// Each key maps to one fixed code; for example KEYBOARD_F5 sends 116 and KEYBOARD_ESC
		// sends 27. A key with no branch sends nothing and returns SUCCESS.
		if (keyboardKey.equals(KeyboardKey.KEYBOARD_F1)) {
			try {
				sBinder.sendKeyboardKey(112,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_F2)) {
			try {
				sBinder.sendKeyboardKey(113,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_F3)) {
			try {
				sBinder.sendKeyboardKey(114,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_F4)) {
			try {
				sBinder.sendKeyboardKey(115,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_F5)) {
			try {
				sBinder.sendKeyboardKey(116,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_F6)) {
			try {
				sBinder.sendKeyboardKey(117,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_F7)) {
			try {
				sBinder.sendKeyboardKey(118,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_F8)) {
			try {
				sBinder.sendKeyboardKey(119,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_F9)) {
			try {
				sBinder.sendKeyboardKey(120,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_F10)) {
			try {
				sBinder.sendKeyboardKey(121,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_F11)) {
			try {
				sBinder.sendKeyboardKey(122,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_F12)) {
			try {
				sBinder.sendKeyboardKey(123,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_TAB)) {
			try {
				sBinder.sendKeyboardKey(9,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_SHIFT)) {
			try {
				sBinder.sendKeyboardKey(16,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_CTRL)) {
			try {
				sBinder.sendKeyboardKey(17,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_ALT)) {
			try {
				sBinder.sendKeyboardKey(18,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_CAPSLOCK)) {
			try {
				sBinder.sendKeyboardKey(20,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_PGUP)) {
			try {
				sBinder.sendKeyboardKey(33,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_PGDN)) {
			try {
				sBinder.sendKeyboardKey(34,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_END)) {
			try {
				sBinder.sendKeyboardKey(35,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_HOME)) {
			try {
				sBinder.sendKeyboardKey(36,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_LEFT)) {
			try {
				sBinder.sendKeyboardKey(37,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_UP)) {
			try {
				sBinder.sendKeyboardKey(38,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_RIGHT)) {
			try {
				sBinder.sendKeyboardKey(39,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_DOWN)) {
			try {
				sBinder.sendKeyboardKey(40,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_INSERT)) {
			try {
				sBinder.sendKeyboardKey(45,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_DELETE)) {
			try {
				sBinder.sendKeyboardKey(46,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_WINDOWS)) {
			try {
				sBinder.sendKeyboardKey(91,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_ESC)) {
			try {
				sBinder.sendKeyboardKey(27,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else if (keyboardKey.equals(KeyboardKey.KEYBOARD_BACKSPACE)) {
			try {
				sBinder.sendKeyboardKey(8,
						pcid);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return mError;
	}

	@Override
	public ERROR sendKeyDown(KeyboardKey inEvent) {
		ERROR mError = ERROR.SUCCESS;
		// These go through the binder, which sends them to this PC's PCControlComponent.
		try {
			sBinder.sendKeyDown(EventKeyboard.getKeyCode(inEvent), pcid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mError;
	}

	@Override
	public ERROR sendKeyUp(KeyboardKey inEvent) {
		ERROR mError = ERROR.SUCCESS;
		try {
			sBinder.sendKeyUp(EventKeyboard.getKeyCode(inEvent), pcid);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mError;
	}

	/**
	 * Builds a new ServiceConnection on every call and binds with BIND_AUTO_CREATE, so the service
	 * is created if it is not already running. The binder arrives later, on the main thread.
	 */
	public void bind() {

		Intent intent = new Intent(
				"com.samsung.allsharecontrol.pc.framework.service.SamsungPCService");
		
		ServiceConnection mServiceConnection = null;
		if (mServiceConnection == null) {
			mServiceConnection = new ServiceConnection() {

				@Override
				public void onServiceConnected(ComponentName name,
						IBinder service) {

					if (sBinder != null) {
						sBinder = null;
					}

					// asInterface returns the local object directly when the service runs in the
					// same process, and a proxy otherwise.
					sBinder = ISamsungPCServiceBinder.Stub.asInterface(service);
					// sBinder must be set before this replay, because connect would otherwise see
					// a null binder and store the request again instead of sending it.
					if (mPendingName != null) {
						connect(mPendingInfo, mPendingName);
						// Cleared after the replay, so a later rebind does not connect a second
						// time.
						mPendingName = null;
					}
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {

				}

			};
		}
		mContext.bindService(intent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	public void unbind() {

	}

	/**
	 * Scans the running services for a class name that matches the service started above, and
	 * returns true at the first match.
	 */
	public boolean isServiceWorked() {
		boolean serviceAlive = false;
		ActivityManager myManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningServices(30) returns at most 30 entries, so a matching service outside that
		// list is reported as not running.
		ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
				.getRunningServices(30);

		for (int i = 0; i < runningService.size(); i++) {
			if (runningService
					.get(i)
					.service
					.getClassName()
					.toString()
					.equals("com.samsung.allsharecontrol.pc.framework.service.SamsungPCService")) {
				serviceAlive = true;
				break;
			}
		}

		return serviceAlive;

	}

}
