/*
 * Sends SSDP search requests from a UDP socket and listens on that socket for the replies. start
 * sets a receive timeout from the MX value and launches a daemon thread running run. That thread
 * hands each received packet, together with the DiscoveryInfo set by setDiscoveryInfo, to the
 * listener. stop ends the loop by clearing the thread reference. The listener and DiscoveryInfo
 * should be set before start, because the thread reads them for every packet.
 */
package com.sec.android.allshare.stack.upnp.upnp.ssdp;

import com.sec.android.allshare.stack.upnp.upnp.device.ISSDPListener;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class SSDPSearchResponseSocket extends HTTPUSocket implements Runnable {
  private ISSDPListener mSearchResponseListener = null;
  private Thread mDeviceSearchResponseThread = null;
  /**
   * DiscoveryInfo this socket was created for, passed to the listener with every packet.
   */
  private DiscoveryInfo mInfo = null;

  public SSDPSearchResponseSocket() {
    mSearchResponseListener = null;
  }

  public void setSearchResponseListener(ISSDPListener listener) {
    mSearchResponseListener = listener;
  }

  protected void notifySearchResponse(SSDPPacket packet) {
    // Without a listener, received packets are dropped.
    if (mSearchResponseListener != null) {
      mSearchResponseListener.onSSDPReceived(this.mInfo, packet);
    }
  }

  public void run() {
    Thread thisThread = Thread.currentThread();
    // Runs only while this thread is still the registered one, so stop or a later start ends this
    // loop at its next pass.
    while (mDeviceSearchResponseThread == thisThread) {
      Thread.yield();
      SSDPPacket packet = null;
      packet = receive();
      // A null packet from receive ends the thread for good; start must be called again to resume
      // listening.
      if (packet == null) {
        break;
      }
      notifySearchResponse(packet);
    }
  }

  public void start(int mx) {
    DatagramSocket ssock = getSocket();
    // With no open socket, no thread is started and the call does nothing.
    if (ssock == null || ssock.isClosed())
      return;

    // MX is in seconds and the socket timeout is in milliseconds, e.g. mx = 5 gives 5000 ms.
    int mxByMilliSec = mx * 1000;
    try {
      ssock.setSoTimeout(mxByMilliSec);
    } catch (SocketException e) {
      // If the timeout cannot be set, no thread is started.
      return;
    }

    mDeviceSearchResponseThread = new Thread(this);
    mDeviceSearchResponseThread.setName("Search Response Listener");
    mDeviceSearchResponseThread.setDaemon(true);
    mDeviceSearchResponseThread.start();
  }

  /**
   * Only clears the reference; the thread leaves its loop after the receive in progress returns.
   */
  public void stop() {
    mDeviceSearchResponseThread = null;
  }

  public boolean post(InetAddress destaddr, int port, SSDPSearchResponse res) {
    return post(destaddr, port, res.getHeader());
  }

  public boolean post(InetAddress destaddr, int port, SSDPSearchRequest req) {
    return post(destaddr, port, req.toString());
  }

  public void setDiscoveryInfo(DiscoveryInfo info) {
    mInfo = info;
  }

  public DiscoveryInfo getDiscoveryInfo() {
    return mInfo;
  }
}
