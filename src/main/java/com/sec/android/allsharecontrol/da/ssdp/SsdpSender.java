/*
 * send(Context) loads the discovery settings on the caller's thread and hands them to one
 * background thread. That thread walks each setting's interfaces and groups, sending one datagram
 * per matching address and group through a short-lived socket.
 */
package com.sec.android.allsharecontrol.da.ssdp;

import android.content.Context;
import android.util.Pair;

import com.sec.android.allshare.stack.upnp.upnp.ssdp.DiscoveryInfo;
import com.sec.android.allshare.stack.upnp.util.NetworkUtils;
import com.sec.android.allsharecontrol.framework.DiscoveryConfig;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Collection;

/**
 * Sends the appliances' M-SEARCH (ST: APPLIANCE_ST) from each address of the interfaces that the
 * discovery setting names, to each of its multicast groups of the same family, port 1900. An
 * appliance answers with an "MSpec" NOTIFY to the group (see SsdpParser), which the control
 * point's notify sockets hand to DADeviceFinder.
 */
public class SsdpSender {
	public static final String APPLIANCE_ST = "urn:samsung.com:device:Appliance:1";
	private static final int SSDP_PORT = 1900;

	public static void send(final Context context) {
		final DiscoveryInfo[] infos = DiscoveryConfig.load(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (DiscoveryInfo info : infos) {
					send(info);
				}
			}
		}, "SsdpSender").start();
	}

	private static void send(DiscoveryInfo info) {
		Collection<Pair<InetAddress, NetworkInterface>> nicAddrList;
		try {
			// "*" means the addresses of every interface. Any failure while finding the addresses
			// skips this whole setting.
			nicAddrList = info.getNetworkInterfaceName().equals("*") ? NetworkUtils.getAllAddressNetworkInterfacePair()
					: NetworkUtils.getAddressByNIC(NetworkInterface.getByName(info.getNetworkInterfaceName()));
		} catch (Exception e) {
			return;
		}
		for (Pair<InetAddress, NetworkInterface> nicAddr : nicAddrList) {
			InetAddress addr = nicAddr.first;
			// Loopback and link-local sources are dropped unless the setting allows them.
			if ((addr.isLoopbackAddress() && !info.supportLoopback()) || (addr.isLinkLocalAddress() && !info.supportLinkLocal())) {
				continue;
			}
			for (String group : info.getMulticastAddressList()) {
				try {
					InetAddress groupAddr = InetAddress.getByName(group);
					// The address lengths must agree, 4 bytes for IPv4 and 16 for IPv6, so an IPv4
					// source never sends to an IPv6 group.
					if (groupAddr.getAddress().length != addr.getAddress().length) {
						continue;
					}
					// IPv6 literals are bracketed in HOST, so a group "ff02::c" is written as
					// "[ff02::c]:1900".
					String host = group.contains(":") ? "[" + group + "]" : group;
					byte[] data = ("M-SEARCH * HTTP/1.1\r\nHOST: " + host + ":" + SSDP_PORT + "\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\nST: "
							+ APPLIANCE_ST + "\r\n\r\n").getBytes("UTF-8");
					// Bound to the source address on a free port, so the datagram leaves from that
					// address. Each address and group pair gets its own socket.
					MulticastSocket socket = new MulticastSocket(new java.net.InetSocketAddress(addr, 0));
					try {
						// Sends out through the interface that the source address belongs to.
						socket.setNetworkInterface(nicAddr.second);
						socket.send(new DatagramPacket(data, data.length, groupAddr, SSDP_PORT));
					} finally {
						socket.close();
					}
				} catch (Exception e) {
					// An address that can't send is skipped.
				}
			}
		}
	}
}
