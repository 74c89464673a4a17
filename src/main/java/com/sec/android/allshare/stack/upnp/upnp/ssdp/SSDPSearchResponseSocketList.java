/*
 * Holds one search socket per local address and applies the listener, start and stop to each of
 * them. post sends one search request to every multicast address of each socket's DiscoveryInfo on
 * port 1900. postAllSearchTarget sends a root-device search, then one search for each configured
 * target, to each of those addresses. The private post resolves the destination and sends only
 * when the destination and the socket's local address are the same IP family.
 */
package com.sec.android.allshare.stack.upnp.upnp.ssdp;

import com.sec.android.allshare.stack.upnp.upnp.device.ISSDPListener;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

public class SSDPSearchResponseSocketList extends
    ArrayList<SSDPSearchResponseSocket> {
  private static final long serialVersionUID = 1L;

  public void setSearchResponseListener(ISSDPListener listener) {
    Iterator<SSDPSearchResponseSocket> it = this.iterator();
    while (it.hasNext()) {
      SSDPSearchResponseSocket sock = it.next();
      sock.setSearchResponseListener(listener);
    }
  }

  public void start(int mx) {
    Iterator<SSDPSearchResponseSocket> it = this.iterator();
    while (it.hasNext()) {
      SSDPSearchResponseSocket sock = it.next();
      sock.start(mx);
    }
  }

  public void stop() {
    Iterator<SSDPSearchResponseSocket> it = this.iterator();
    while (it.hasNext()) {
      SSDPSearchResponseSocket sock = it.next();
      sock.stop();
    }
  }

  public boolean post(SSDPSearchRequest req) {
    if (req == null)
      return false;

    // Starts true, so an empty list reports success; each send then overwrites it, so the result
    // reflects only the last send.
    boolean isSuccess = true;
    Iterator<SSDPSearchResponseSocket> it = this.iterator();
    while (it.hasNext()) {
      SSDPSearchResponseSocket sock = it.next();
      if (sock == null) continue;
      DiscoveryInfo info = sock.getDiscoveryInfo();
      // Each address gets its own send; e.g. a socket with two multicast addresses sends twice.
      String[] addrs = info.getMulticastAddressList();
      for (String addr: addrs) {
        isSuccess = post(sock, req, addr, 1900);
      }
    }
    return isSuccess;
  }

  public boolean postAllSearchTarget() {
    // Starts false, so an empty list or a list with no addresses reports failure; like post, the
    // result is that of the last send only.
    boolean isSuccess = false;
    Iterator<SSDPSearchResponseSocket> it = this.iterator();
    while (it.hasNext()) {
      SSDPSearchResponseSocket sock = it.next();
      if (sock == null) continue;
      DiscoveryInfo info = sock.getDiscoveryInfo();
      String[] targetList = info.getSearchDeviceTargetList();
      String[] addrs = info.getMulticastAddressList();
      for (String addr: addrs) {
        // For each address the root-device search goes out first, then one search per target, all
        // with MX 5; e.g. two targets give three sends per address.
        SSDPSearchRequest req = new SSDPSearchRequest("upnp:rootdevice", 5);
        isSuccess = post(sock, req, addr, 1900);
        for (String target: targetList) {
          req = new SSDPSearchRequest(target, 5);
          isSuccess = post(sock, req, addr, 1900);
        }
      }
    }
    return isSuccess;
  }

  private boolean post(SSDPSearchResponseSocket sock, SSDPSearchRequest req, String destAddress, int port) {
    if (req == null)
      return false;
    boolean isSuccess = false;
    try {
      InetAddress destAddr = InetAddress.getByName(destAddress);
      InetAddress srcAddr = sock.getLocalAddress();
      // The Host header is set only when the families match; an IPv4 group on an IPv6 socket, or
      // the reverse, sends nothing and returns false.
      if ((destAddr instanceof Inet4Address) && (srcAddr instanceof Inet4Address)) {
        req.setHost(destAddress, port);
        isSuccess = sock.post(destAddr, port, req);
      } else if ((destAddr instanceof Inet6Address) && (srcAddr instanceof Inet6Address)) {
        req.setHost(destAddress, port);
        isSuccess = sock.post(destAddr, port, req);
      }
    } catch (UnknownHostException e) {
      // A destination string that cannot be resolved counts as a failed send.
      isSuccess = false;
    }
    return isSuccess;
  }

}
