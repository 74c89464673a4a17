/*
 * Creates the SSDP sockets for every local address selected by the stored DiscoveryInfo entries.
 * Each DiscoveryInfo names an interface, or "*" for all of them. Its loopback and link-local flags
 * filter that interface's addresses. Its multicast address list decides how many notify send and
 * listen sockets are opened per address. Search sockets are bound one per address on an ephemeral
 * port. Listen sockets made by getNotifyListenSocketList are also kept in a pool of weak
 * references, so cleanup can stop any that are still alive. All public methods are synchronized on
 * the factory, so setDiscoveryInfo cannot change the configuration while a list is being built.
 */
package com.sec.android.allshare.stack.upnp.upnp.ssdp;

import android.util.Pair;

import com.sec.android.allshare.stack.upnp.upnp.device.ISSDPListener;
import com.sec.android.allshare.stack.upnp.util.NetworkUtils;
import com.sec.android.allshare.stack.util.DLog;

import java.lang.ref.WeakReference;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class SocketFactory {
  private final static String TAG = "SocketFactory";

  /**
   * Empty by default, so until setDiscoveryInfo is called the create methods return empty results;
   * a null array is logged and also gives empty results.
   */
  private DiscoveryInfo[] mDiscoveryInfoList = new DiscoveryInfo[0];
  /**
   * Weak references let sockets dropped by their users be collected while still allowing cleanup
   * to stop those that remain.
   */
  private ArrayList<WeakReference<NotifyListenSocket>> mSSDPListenSocketPool = new ArrayList<WeakReference<NotifyListenSocket>>();

  public synchronized void setDiscoveryInfo(DiscoveryInfo[] discoveryInfoList) {
    mDiscoveryInfoList = discoveryInfoList;
  }

  public synchronized DiscoveryInfo[] getDiscoveryInfo() {
    return mDiscoveryInfoList;
  }

  public synchronized SSDPSearchResponseSocketList createSearchSendSocketList() {
    SSDPSearchResponseSocketList searchResponseSocketList = new SSDPSearchResponseSocketList();

    if (mDiscoveryInfoList == null) {
      DLog.w_stack(TAG, "DiscoveryInfo is not set correctly");
      return searchResponseSocketList;
    }

    for (DiscoveryInfo info : mDiscoveryInfoList) {
      Collection<Pair<InetAddress, NetworkInterface>> nicAddrList;
      String name = info.getNetworkInterfaceName();
      // "*" takes every address and interface pair from NetworkUtils instead of one named
      // interface.
      if (name.equals("*")) {
        nicAddrList = NetworkUtils.getAllAddressNetworkInterfacePair();
      } else {
        NetworkInterface ni = null;
        try {
          ni = NetworkInterface.getByName(name);
        } catch (SocketException e) {
          // A failed interface lookup skips only this DiscoveryInfo entry.
          continue;
        }
        nicAddrList = NetworkUtils.getAddressByNIC(ni);
      }
      for (Pair<InetAddress, NetworkInterface> nicAddr : nicAddrList) {
        // Addresses are filtered per entry: loopback and link-local addresses are kept only when
        // the entry allows them.
        InetAddress inetAddr = nicAddr.first;
        // Check loopback addr
        if (inetAddr.isLoopbackAddress() && info.supportLoopback() == false) continue;
        // Check LinkLocal addr
        if (inetAddr.isLinkLocalAddress() && info.supportLinkLocal() == false) continue;

        SSDPSearchResponseSocket sock = new SSDPSearchResponseSocket();
        // Port 0 binds an ephemeral port on this local address; sockets that fail to open are left
        // out of the list.
        if (sock.open(inetAddr, 0)) {
          NetworkInterface nic = nicAddr.second;
          sock.setNetworkInterface(nic);
          sock.setDiscoveryInfo(info);
          searchResponseSocketList.add(sock);
        }
      }
    }
    return searchResponseSocketList;
  }

  public synchronized NotifySendSocket[] createNotifySendSocketList() {
    ArrayList<NotifySendSocket> list = new ArrayList<NotifySendSocket>();
    
    if (mDiscoveryInfoList == null) {
      DLog.w_stack(TAG, "DiscoveryInfo is not set correctly");
      return list.toArray(new NotifySendSocket[0]);
    }

    for (DiscoveryInfo info : mDiscoveryInfoList) {
      Collection<Pair<InetAddress, NetworkInterface>> nicAddrList;
      String name = info.getNetworkInterfaceName();
      if (name.equals("*")) {
        nicAddrList = NetworkUtils.getAllAddressNetworkInterfacePair();
      } else {
        NetworkInterface ni = null;
        try {
          ni = NetworkInterface.getByName(name);
        } catch (SocketException e) {
          continue;
        }
        nicAddrList = NetworkUtils.getAddressByNIC(ni);
      }
      for (Pair<InetAddress, NetworkInterface> nicAddr : nicAddrList) {
        InetAddress inetAddr = nicAddr.first;
        // Check loopback addr
        if (inetAddr.isLoopbackAddress() && info.supportLoopback() == false) continue;
        // Check LinkLocal addr
        if (inetAddr.isLinkLocalAddress() && info.supportLinkLocal() == false) continue;
        
        // One notify socket per local address and multicast address, e.g. two addresses with two
        // groups give four sockets, each sending to port 1900.
        String[] addrs = info.getMulticastAddressList();
        for (String addr : addrs) {
          NotifySendSocket sock = NotifySendSocket.createSSDPNotifySocket(addr, 1900, inetAddr);
          // A null socket means creation failed for this pair and it is skipped.
          if (sock != null) {
            sock.setDiscoveryInfo(info);
            NetworkInterface nic = nicAddr.second;
            sock.setNetworkInterface(nic);
            list.add(sock);
          }
        }
      }
    }
    return list.toArray(new NotifySendSocket[0]);
  }

  public synchronized NotifyListenSocketList getNotifyListenSocketList(int port) {
    NotifyListenSocketList list = new NotifyListenSocketList();

    if (mDiscoveryInfoList == null) {
      DLog.w_stack(TAG, "DiscoveryInfo is not set correctly");
      return list;
    }

    for (DiscoveryInfo info : mDiscoveryInfoList) {
      Collection<Pair<InetAddress, NetworkInterface>> nicAddrList;
      String name = info.getNetworkInterfaceName();
      if (name.equals("*")) {
        nicAddrList = NetworkUtils.getAllAddressNetworkInterfacePair();
      } else {
        NetworkInterface ni = null;
        try {
          ni = NetworkInterface.getByName(name);
        } catch (SocketException e) {
          continue;
        }
        nicAddrList = NetworkUtils.getAddressByNIC(ni);
      }

      for (Pair<InetAddress, NetworkInterface> nicAddr : nicAddrList) {
        InetAddress inetAddr = nicAddr.first;
        // Check loopback addr
        if (inetAddr.isLoopbackAddress() && info.supportLoopback() == false) continue;
        // Check LinkLocal addr
        if (inetAddr.isLinkLocalAddress() && info.supportLinkLocal() == false) continue;
        
        String[] addrs = info.getMulticastAddressList();
        for (String addr : addrs) {
          InetAddress mca;
          try {
            mca = InetAddress.getByName(addr);
            // Entries that are not multicast addresses are skipped.
            if (mca == null || mca.isMulticastAddress() == false)
              continue;
            // A group is joined only from a local address of the same IP family, e.g. an IPv6
            // group is skipped on an IPv4 address.
            if (!((inetAddr instanceof Inet4Address && mca instanceof Inet4Address) || (inetAddr instanceof Inet6Address && mca instanceof Inet6Address)))
              continue;

            NotifyListenSocket socket = new NotifyListenSocket();
            if (socket.open(mca.getHostAddress(), port, inetAddr)) {
              socket.setDiscoveryInfo(info);
              NetworkInterface nic = nicAddr.second;
              socket.setNetworkInterface(nic);
              list.add(socket);
              DLog.d_stack(TAG, "Discovery Socket Added: #" + mca.getHostAddress());
              // Only sockets that opened successfully are tracked for cleanup.
              mSSDPListenSocketPool.add(new WeakReference<NotifyListenSocket>(socket));
            }
          } catch (UnknownHostException e) {
            continue;
          }
        }
      }
    }

    return list;
  }

  /**
   * Stops every pooled socket still reachable and empties the pool, so a second call does nothing.
   */
  public synchronized void cleanup() {
    Iterator<WeakReference<NotifyListenSocket>> iterator = mSSDPListenSocketPool.iterator();
    while (iterator.hasNext()) {
      NotifyListenSocket socket = iterator.next().get();
      if (socket != null) {
        socket.stop();
      }
      iterator.remove();
    }
  }

  public synchronized void openSSDPListenSockets(ISSDPListener listener) {
    // Listens on the standard SSDP port 1900.
    NotifyListenSocketList socketList = getNotifyListenSocketList(1900);
    // The listener is set before starting, so packets received right after start are delivered to
    // it.
    socketList.setNotifiyListener(listener);
    socketList.start();
    for (NotifyListenSocket socket : socketList) {
      socket.start();
    }
  }

  public synchronized void closeSSDPListenSockets() {
    // Closing only stops the sockets recorded in the pool by getNotifyListenSocketList.
    cleanup();
  }
}
