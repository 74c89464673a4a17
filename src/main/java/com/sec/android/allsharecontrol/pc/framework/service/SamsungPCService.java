/*
 * Bound Android service that lets clients drive one or more PCs, each named by a pcid string.
 * Binder calls look up the PCControlComponent stored for a pcid and forward mouse, keyboard and
 * app commands to it, and connect creates and registers that component with pcEventListener.
 * Events the component posts to that handler identify the PC by IP address, which pcMacIpMap turns
 * back into a pcid before the event goes out as a broadcast under BROADCAST_PERMISSION. The binder
 * methods and the handler share both maps and take the same lock.
 */
package com.sec.android.allsharecontrol.pc.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.sec.android.allsharecontrol.pc.AppIconInfo;
import com.sec.android.allsharecontrol.pc.PCControlComponent;

import java.util.ArrayList;
import java.util.HashMap;

public class SamsungPCService extends Service {

	/**
	 * The PC link's broadcasts are sent and received under this signature permission, so other
	 * apps neither read them nor fake them.
	 */
	public static final String BROADCAST_PERMISSION = "com.sec.android.allShareControlTab.permission.PC_CONTROL";

	/**
	 * Holds one component per pcid, from connect until disconnect or a closed or denied status
	 * event.
	 */
	private HashMap<String, PCControlComponent> pcMap = new HashMap<String, PCControlComponent>();
	/**
	 * Maps IP address to pcid and is used to label and clean up handler events, which identify a
	 * PC only by IP.
	 */
	private HashMap<String, String> pcMacIpMap = new HashMap<String, String>();
	
	/**
	 * Expects msg.obj to be an ArrayList whose index 1 is the PC's IP string and, for icon info,
	 * whose index 0 is an AppIconInfo. A what of 901 reports connection status in arg2 and 902
	 * reports app status in arg1; other codes are ignored after the cast and lookup.
	 */
	private Handler pcEventListener = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			ArrayList<Object> tempList = new ArrayList<Object>();
			String ipaddress;
			
			// The cast and get(1) run before the switch, so a message without such a list throws
			// here whatever its code.
			tempList = (ArrayList<Object>) msg.obj;
			ipaddress = (String) tempList.get(1);
			// The binder methods are synchronized on the Stub instance, which is mBinder. Locking
			// it here keeps map changes made by the handler and by binder threads from
			// interleaving.
			synchronized (mBinder) {
			switch (msg.what) {
			case 901: // PC status
				if (msg.arg2 == 0) { // connected
					intent.setAction("PCCONTROL_CONNECTED");
					intent.putExtra("ipaddress", ipaddress);
					// The pcid is read before any removal so the broadcast still names the PC; it
					// is null if the IP was never registered.
					intent.putExtra("pcid", pcMacIpMap.get(ipaddress));
					sendBroadcast(intent, BROADCAST_PERMISSION);
				} else if (msg.arg2 == 2) { // closed
					intent.setAction("PCCONTROL_EXIT");
					intent.putExtra("ipaddress", ipaddress);
					intent.putExtra("pcid", pcMacIpMap.get(ipaddress));
					sendBroadcast(intent, BROADCAST_PERMISSION);
					// On close both mappings are dropped, so a later connect with the same pcid
					// builds a new component instead of reusing this one.
					pcMap.remove(pcMacIpMap.get(ipaddress));
					pcMacIpMap.remove(ipaddress);
					
				} else if (msg.arg2 == 1) { // denied
					intent.setAction("PCCONTROL_DENIED");
					intent.putExtra("ipaddress", ipaddress);
					intent.putExtra("pcid", pcMacIpMap.get(ipaddress));
					sendBroadcast(intent, BROADCAST_PERMISSION);
					// On deny, remove returns the component, which is then disconnected and
					// destroyed; the null check covers an IP with no registered pcid or component.
					PCControlComponent deniedComponent = pcMap.remove(pcMacIpMap.get(ipaddress));
					if (deniedComponent != null) {
						deniedComponent.disconnectPC();
						deniedComponent.destroyPCControlComponent();
					}
					pcMacIpMap.remove(ipaddress);
					
				}
				break;
			case 902: // app status
				if (msg.arg1 == 1) {
					
				} else if (msg.arg1 == 3) { // icon info
					// Icon info arrives at index 0 of the list and is sent as a parcelable extra
					// under "AppIconInfo".
					AppIconInfo tmpAppInfo = (AppIconInfo) tempList.get(0);
					intent.setAction("RESPONSE_INFO");
					Bundle bundle = new Bundle();
					bundle.putParcelable("AppIconInfo", tmpAppInfo);
					intent.putExtras(bundle);
					intent.putExtra("ipaddress", ipaddress);
					intent.putExtra("pcid", pcMacIpMap.get(ipaddress));
					sendBroadcast(intent, BROADCAST_PERMISSION);
				}
				break;
			default:
				break;
			}
			}
		}
	};
	@Override
	   public IBinder onBind(Intent arg0) {
	      // Every client gets the same binder, so all of them share one set of connections.
	      return mBinder;
	   }
	
	/**
	 * Each method does nothing when pcid has no component, so calls made before connect or after
	 * disconnect are dropped silently.
	 */
	private final ISamsungPCServiceBinder.Stub mBinder = new ISamsungPCServiceBinder.Stub() {
        
        @Override
        public synchronized void sendKeyboardString(String inText, String pcid)
        		throws RemoteException {
        	
        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendKeyboardString(inText);        		
        	}
        	
        }

        @Override
        public synchronized void connect(int deviceType, String DeviceName, String IPAddr, String MacAddress, String pcid)
        		throws RemoteException {
        	
        	// A second connect for a pcid already present does not reconnect; only the IP mapping
        	// below may change.
        	if(!pcMap.containsKey(pcid)) {
        		PCControlComponent mPCControlComponent = new PCControlComponent();
        		mPCControlComponent = new PCControlComponent();
        		// The handler is passed before connectPC so that status events from the connection
        		// attempt can reach pcEventListener.
        		mPCControlComponent.createPCControlComponent(pcEventListener);        		
        		mPCControlComponent.connectPC(deviceType, DeviceName, IPAddr, MacAddress);	        		
        		
        		pcMap.put(pcid, mPCControlComponent);
        		
        		System.out.println("========mPCControlComponent==connect====end======"+mPCControlComponent);
        	}
        	
        	// The first pcid registered for an IP stays: if an IP was first mapped to pcid A, a
        	// later connect of pcid B at that IP leaves its events labelled A.
        	if (!pcMacIpMap.containsKey(IPAddr)) {
        		pcMacIpMap.put(IPAddr, pcid);
        	}
        }

        @Override
        public synchronized void disconnect(String pcid) throws RemoteException {

        	// The component is disconnected and destroyed before it is removed, and the IP entry
        	// in pcMacIpMap is left in place here.
        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).disconnectPC();   
        		pcMap.get(pcid).destroyPCControlComponent();
        		pcMap.remove(pcid);
        	}
        	
        	// This broadcast is sent whether or not the pcid was known.
        	Intent intent = new Intent("pc_disconnect");
        	sendBroadcast(intent);
        }

        @Override
        public synchronized void runQuickLaunchApp(AppIconInfo pAppInfo, String pcid)
        		throws RemoteException {
        	
        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).runQuickLaunchApp(pAppInfo);        		
        	}
        	
        }

        // Forwards to the component's sendAppActionCommand with cmd and subCmd unchanged.
        @Override
        public synchronized void sendAppControlCommand(int cmd, int subCmd, String pcid)
        		throws RemoteException {
        	
        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendAppActionCommand(cmd, subCmd);        		
        	}
        
        }

        // The mouse methods pass button position, deltas and wheel values through unchanged and
        // add no state of their own.
        @Override
        public synchronized void sendMouseClick(int position, String pcid)
        		throws RemoteException {

        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendMouseClick(position);        		
        	}
           
        }

        @Override
        public synchronized void sendMouseDoubleClick(int position, String pcid)
        		throws RemoteException {

        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendMouseDoubleClick(position);
        	}
            
        }

        @Override
        public synchronized void sendMouseDown(int position, String pcid)
        		throws RemoteException {

        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendMouseDown(position);        		
        	}
            
        }

        @Override
        public synchronized void sendMouseLongClick(int mouseButtonPosition, String pcid)
        		throws RemoteException {
        	
        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendMouseLongClick(mouseButtonPosition);
        	}
            
        }

        @Override
        public synchronized void sendMouseMove(int mouseButtonPosition, int dx, int dy, String pcid)
        		throws RemoteException {

        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendMouseMove(mouseButtonPosition, dx, dy);
        	}
            
        }

        @Override
        public synchronized void sendMouseUp(int mouseButtonPosition, String pcid) throws RemoteException {

        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendMouseUp(mouseButtonPosition);        		
        	}
            
        }

        @Override
        public synchronized void sendRequestQuickLaunchInfo(String pcid) throws RemoteException {

        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendRequestQuickLaunch();
        	}
            
        }
        
        @Override
        public synchronized void sendKeyboardKey(int keyCode, String pcid) throws RemoteException {

        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendKeyboardKey(keyCode);
        	}
        }

        // Key down and key up are separate calls, so the client must pair each down with an up;
        // sendKeyboardKey sends a single key by itself.
        @Override
        public synchronized void sendKeyDown(int keyCode, String pcid) throws RemoteException {
        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendKeyDown(keyCode);
        	}
        }

        @Override
        public synchronized void sendKeyUp(int keyCode, String pcid) throws RemoteException {
        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendKeyUp(keyCode);
        	}
        }
        
        @Override
        public synchronized void sendMouseWheel(int wheel, int dist, String pcid) throws RemoteException{
        	if(pcMap.containsKey(pcid)) {
        		pcMap.get(pcid).sendMouseWheel(wheel, dist);
        	}	
        }


	};
	
	
	@Override
	public void onCreate() {
	    super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The base onStartCommand calls the onStart override below, and START_STICKY asks the
		// system to recreate the service if its process is killed.
		super.onStartCommand(intent, flags, startId);
		
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// The base implementation returns false, so the system does not call onRebind for later
		// binds.
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		// Reached through super.onStartCommand, and it adds nothing to the base behaviour.
		super.onStart(intent, startId);
	}
    
}
