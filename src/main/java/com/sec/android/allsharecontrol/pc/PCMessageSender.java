/*
 * Sends fixed-size UDP datagrams to one host and port and keeps Alt and Ctrl toggle flags for its
 * callers. createSender must run first: it resolves the target, binds a local socket and sets the
 * destination port that every send uses. Each send method writes the MAC bytes when set, then
 * big-endian ints and any payload into a ByteBuffer, and transmits the whole backing array, so
 * unused trailing bytes go out as zeros. run only hosts a Looper, and destroySender closes the
 * socket, after which sends do nothing.
 */
package com.sec.android.allsharecontrol.pc;

import android.os.Build;
import android.os.Looper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PCMessageSender extends Thread {
	private DatagramSocket mUDPsocket = null;
	private InetAddress serverAddrs = null;
	private byte[] mMAC = null;
	/**
	 * Destination port for every datagram; createSender replaces the default with 2003.
	 */
	private int mCIPort = 2020;
	/**
	 * First local port that createSender tries to bind.
	 */
	private int mClientPort = 2011;
	private String mServerIP = "127.0.0.1";
	private String mDeviceName = null;
	private int mDeviceType = 0;
	private int mProtocol = 0;

	/**
	 * Changed only by setToggleKey and changeToggle.
	 */
	private boolean mbPressedCtrl = false;
	private boolean mbPressedAlt = false;
	
	public ExecutorService	 mExcutor = Executors.newCachedThreadPool();

	/**
	 * mMAC stays null here, so packets start directly with the what field.
	 */
	public PCMessageSender() {
		this.mDeviceName = Build.MODEL;
	}
	
	public PCMessageSender(byte[] newMACaddress) {
		this.mMAC = newMACaddress;
	}

	/**
	 * Without a successful call, mUDPsocket stays null and every send method returns without
	 * transmitting.
	 */
	public void createSender(final String ipAddr, byte[] newMACaddress, String DeviceName, int deviceType) {
		mProtocol = ProtocolType.PROTOCOL_UDP;
		this.mDeviceName = DeviceName;
		this.mServerIP = ipAddr;
		this.mCIPort = 2003;
		this.mDeviceType = deviceType;

		setMACAddress(newMACaddress);

		if (mProtocol == ProtocolType.PROTOCOL_UDP) {
			try {
				// If the host cannot be resolved, serverAddrs stays null.
				serverAddrs = InetAddress.getByName(mServerIP);
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			try {
				mUDPsocket = new DatagramSocket(mClientPort);
			} catch (SocketException e) {
				// When port 2011 is taken, this tries 2012 through 2019 and keeps the first socket
				// that binds.
				for (int i = mClientPort + 1; i < mClientPort + 10; i++) {
					try {
						mUDPsocket = new DatagramSocket(i);
					} catch (SocketException e1) {
					}
					if (mUDPsocket != null) {
						break;
					}
				}
				e.printStackTrace();
				return;
			}
		}

	}
	
	public void setMACAddress(byte[] newMACaddress) {
		this.mMAC = newMACaddress;
	}

	public void setDeviceName(String deviceName) {
		this.mDeviceName = deviceName;
	}

	public void setDeviceType(int deviceType) {
		this.mDeviceType = deviceType;
	}

	/**
	 * Gives this thread a message queue; loop blocks until the Looper quits.
	 */
	public void run() {
		Looper.prepare();
		Looper.loop();
	}

	public void destroySender() {

		// The socket is closed only when it was set up for UDP, which createSender always chooses.
		if (mProtocol == ProtocolType.PROTOCOL_UDP) {
			if (mUDPsocket != null) {
				mUDPsocket.close();
				mUDPsocket = null;
			}
		}
	}

	public void sendMessage(int what, int arg1, int arg2, int obj) {
		// Layout: MAC, what, arg1, arg2, obj. With a 6-byte MAC the data ends at byte 22, and
		// bytes 22 to 63 are still sent as zeros.
		ByteBuffer buf = ByteBuffer.allocate(64);
		if (mMAC != null)
			buf.put(this.mMAC);
		buf.putInt(what);
		buf.putInt(arg1);
		buf.putInt(arg2);
		buf.putInt(obj);
		buf.flip();
		if (mUDPsocket != null) {
			DatagramPacket packet = new DatagramPacket(buf.array(), buf.array().length, this.serverAddrs, mCIPort);
			try {
				mUDPsocket.send(packet);
			} catch (IOException e) {
				e.printStackTrace();
			}
			buf.clear();
		}
	}

	public void sendMessage(int what, int arg1, int arg2) {
		// After the MAC and three ints come the device type, the UTF-8 name length and the name.
		// With a 6-byte MAC and a 2-byte name, 28 of the 64 bytes are used.
		ByteBuffer buf = ByteBuffer.allocate(64);
		if (mMAC != null)
			buf.put(this.mMAC);
		buf.putInt(what);
		buf.putInt(arg1);
		buf.putInt(arg2);
		buf.putInt(this.mDeviceType);
		try {
			// A null name throws inside this try, so the packet goes out without the length and
			// name fields.
			byte[] name = this.mDeviceName.getBytes("UTF-8");
			buf.putInt(name.length);
			buf.put(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		buf.flip();
		if (mUDPsocket != null) {
			DatagramPacket packet = new DatagramPacket(buf.array(), buf.array().length, this.serverAddrs, mCIPort);
			try {
				mUDPsocket.send(packet);
			} catch (IOException e) {
				e.printStackTrace();
			}
			buf.clear();
		}
	}

	public void sendApplicationInfo(int what, int arg1, byte[] appPath) {
		// After 12 bytes of ints, 544 bytes leave room for a 520-byte path only if the MAC is at
		// most 12 bytes; the third int is always 0.
		ByteBuffer buf = ByteBuffer.allocate(544);
		if (mMAC != null)
			buf.put(this.mMAC);
		buf.putInt(what);
		buf.putInt(arg1);
		buf.putInt(0);
		buf.put(appPath);
		buf.flip();
		if (mUDPsocket != null) {
			DatagramPacket packet = new DatagramPacket(buf.array(), buf.array().length, this.serverAddrs, mCIPort);
			try {
				mUDPsocket.send(packet);
			} catch (IOException e) {
				e.printStackTrace();
			}
			buf.clear();
		}
	}

    /**
     * Key code 18 sets the Alt flag and 17 sets the Ctrl flag; any other code changes nothing and
     * returns false.
     */
    public boolean setToggleKey(int keyCode, boolean status)
	{
		boolean mbReturn = true; 
		if(keyCode == 18)
		{
			mbPressedAlt = status;
		}
		else if(keyCode == 17)
		{
			mbPressedCtrl = status;
		}
		else
		{
			mbReturn = false;
		}

		return mbReturn;
	}

	/**
	 * Flips the flag for 18 or 17 and silently ignores other codes, unlike setToggleKey, which
	 * reports them.
	 */
	public void changeToggle(int keyCode)
	{
		if(keyCode == 18)
		{
			if(mbPressedAlt){
				mbPressedAlt = false;
			} else {
				mbPressedAlt = true;
			}
		}
		else if(keyCode == 17)
		{
			if(mbPressedCtrl){
				mbPressedCtrl = false;
			} else {
				mbPressedCtrl = true;
			}
		}
	}

	public boolean IsPressAlt()
	{
		return mbPressedAlt;
	}

	public boolean IsPressCtrl()
	{
		return mbPressedCtrl;
	}
}
