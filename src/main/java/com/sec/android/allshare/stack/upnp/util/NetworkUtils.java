/*
 * Static helpers that query the host's interfaces through java.net.NetworkInterface. They list
 * local addresses, alone or paired with their interface; pick the local address on a peer's
 * subnet; map addresses to interface names and back; and read the kernel ARP table to find a
 * peer's MAC. replaceWildCardIPAddress chains two of them: getIPAsByteArray turns the peer string
 * into bytes, and getBoundInetAddress finds the matching local address, which then replaces
 * IPADDRESS_WILDCARD in a URL. No state is kept, and each call enumerates the interfaces again.
 * Many methods swallow exceptions and return a partial, empty, null or false result.
 */
package com.sec.android.allshare.stack.upnp.util;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtils {

    /**
     * Placeholder token in URLs. It carries no usable host until replaceWildCardIPAddress
     * substitutes the local address facing a client.
     */
    public static final String IPADDRESS_WILDCARD = "@@##$$!!%%^^";

    private NetworkUtils() {

    }

    /**
     * Flattens each address of each interface into one list, in enumeration order. A null
     * interface enumeration yields an empty list.
     */
    public static final Collection<InetAddress> getAllAddress() {
        ArrayList<InetAddress> result = new ArrayList<InetAddress>();
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            if (nis != null) {
                while (nis.hasMoreElements()) {
                    NetworkInterface ni = nis.nextElement();
                    Enumeration<InetAddress> it = ni.getInetAddresses();
                    while (it.hasMoreElements()) {
                        result.add(it.nextElement());
                    }
                }
            }
        } catch (Exception e) {
            // returns the addresses collected so far.
        }
        return result;
    }

    /**
     * Same walk as getAllAddress, but each address keeps its owning interface. An interface with
     * three addresses adds three pairs that share one NetworkInterface object.
     */
    public static final Collection<Pair<InetAddress, NetworkInterface>> getAllAddressNetworkInterfacePair() {
        ArrayList<Pair<InetAddress, NetworkInterface>> result = new ArrayList<Pair<InetAddress, NetworkInterface>>();
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            if (nis != null) {
                while (nis.hasMoreElements()) {
                    NetworkInterface ni = nis.nextElement();
                    Enumeration<InetAddress> it = ni.getInetAddresses();
                    while (it.hasMoreElements()) {
                        result.add(new Pair<InetAddress, NetworkInterface>(it.nextElement(), ni));
                    }
                }
            }
        } catch (Exception e) {
            // returns the pairs collected so far.
        }
        return result;
    }

    /**
     * Pairs the given interface with each of its addresses, and a null interface gives an empty
     * list. There is no try block here, so exceptions from the interface reach the caller.
     */
    public static final Collection<Pair<InetAddress, NetworkInterface>> getAddressByNIC(NetworkInterface ni) {
        ArrayList<Pair<InetAddress, NetworkInterface>> result = new ArrayList<Pair<InetAddress, NetworkInterface>>();
        if (ni != null) {
            Enumeration<InetAddress> it = ni.getInetAddresses();
            while (it.hasMoreElements()) {
                result.add(new Pair<InetAddress, NetworkInterface>(it.nextElement(), ni));
            }
        }
        return result;
    }

    /*
     * Finds the local address whose network prefix matches the client address.
     */
    public static InetAddress getBoundInetAddress(InetAddress client) {
        // A null client, or one whose raw address is null or empty, skips the search and returns
        // null. Any exception during enumeration also ends in null.
        InetAddress address = null;
        try {
            if (client != null) {
                byte[] clientBytes = client.getAddress();
                if (clientBytes != null && clientBytes.length != 0) {
                    Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
                    if (nis != null) {
                        while (nis.hasMoreElements()) {
                            NetworkInterface ni = nis.nextElement();

                            List<InterfaceAddress> addrs = ni.getInterfaceAddresses();
                            for (InterfaceAddress addr : addrs) {
                                InetAddress iAddr = addr.getAddress();
                                if (iAddr != null) {
                                    int len = addr.getNetworkPrefixLength() / 8;
                                    byte[] serverBytes = iAddr.getAddress();
                                    if (serverBytes != null) {
                                        // Arrays.copyOf pads with zeros when len exceeds an
                                        // array's length, so both sides are exactly len bytes
                                        // before they are compared.
                                        byte[] clientOffset = Arrays.copyOf(clientBytes, len);
                                        byte[] serverOffset = Arrays.copyOf(serverBytes, len);
                                        if (Arrays.equals(serverOffset, clientOffset)) {
                                            address = addr.getAddress();
                                            // The first matching interface address in enumeration
                                            // order wins; later interfaces are not examined.
                                            return address;
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return address;
    }

    public static String replaceWildCardIPAddress(String urlString, String targetClient) {
        // A null or empty URL comes back unchanged. If getIPAsByteArray yields null,
        // InetAddress.getByAddress throws UnknownHostException, and the URL is also returned
        // untouched.
        if (urlString != null && !urlString.isEmpty()) {
            InetAddress targetAddr = null;
            try {
                targetAddr = InetAddress.getByAddress(NetworkUtils.getIPAsByteArray(targetClient));
            } catch (UnknownHostException e) {
                return urlString;
            }
            InetAddress bindAddress = NetworkUtils.getBoundInetAddress(targetAddr);
            if (bindAddress != null) {
                // String.replace swaps every occurrence of the token. When no local address shares
                // the client's subnet, the token stays in the URL.
                urlString = urlString.replace(NetworkUtils.IPADDRESS_WILDCARD, bindAddress.getHostAddress());
            }
        }

        return urlString;
    }

    public static boolean isLocalIPAddress(String address) {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            if (nis != null) {
                while (nis.hasMoreElements()) {
                    NetworkInterface ni = nis.nextElement();

                    List<InterfaceAddress> addrs = ni.getInterfaceAddresses();
                    for (InterfaceAddress addr : addrs) {
                        if (address.equals(addr.getAddress().getHostAddress())) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return false;
    }

    public static byte[] getIPAsByteArray(String ipAddr) {

        // InetAddress.getByName accepts IPv4 or IPv6 literal text and can also resolve a host
        // name. The result is 4 or 16 bytes, or null when resolution fails.
        byte[] bs = null;
        try {
            InetAddress inetAddress = InetAddress.getByName(ipAddr);
            bs = inetAddress.getAddress();
        } catch (UnknownHostException e) {
            return bs;
        }

        return bs;
    }

    public static boolean isIPv6Address(String host) {

        if (host == null || host.isEmpty()) {
            return false;
        }

        return host.contains(":");
    }

    public static String getMacAddrFromArpTable(String ipAddr) {

        if (ipAddr == null) {
            return null;
        }

        String ip = ipAddr.replace("/", "");
        String mac = null;
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {

                // Each row is split on runs of spaces, and rows with fewer than four fields are
                // skipped. Column 0 is compared with the IP, and column 3 is read as the hardware
                // address.
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    if (ip.equals(splitted[0])) {
                        mac = splitted[3];
                        // The whole field must be six colon-separated two-character groups, 17
                        // characters in all. If the first row with the IP fails this test, the
                        // method returns null without scanning further rows.
                        if (!mac.matches("..:..:..:..:..:..")) {
                            return null;
                        }
                        mac = mac.trim();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Read or open failures give null, and so does finishing the file without a matching
            // row; the finally block still closes the reader.
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return mac;
    }

    public static String getInterfaceName(InetAddress boundAddress) {

        try {
            // A null enumeration ends the loop at once. The method returns the name of the first
            // interface that holds an address equal to boundAddress. It returns "" when nothing
            // matches, on an exception, or as soon as an interface with no name is met, even if a
            // later one would match.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en == null ? false : en
                    .hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();
                String in = networkInterface.getName();
                if (in == null) {
                    return "";
                }

                for (Enumeration<InetAddress> addresses = networkInterface.getInetAddresses(); addresses
                        .hasMoreElements();) {

                    InetAddress addr = addresses.nextElement();
                    if (addr.equals(boundAddress)) {
                        return in;
                    }

                }
            }
        } catch (Exception e) {

        }
        return "";
    }

    public static InetAddress getInterface(String name) {
        InetAddress result = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            if (nis != null) {
                while (nis.hasMoreElements()) {
                    NetworkInterface ni = nis.nextElement();
                    // A null name never matches, so the result stays null. For a matching
                    // interface, the first address it lists is taken, which can be IPv4 or IPv6
                    // depending on order. An interface with no addresses leaves the result null.
                    if (ni.getName().equals(name)) {
                        Enumeration<InetAddress> it = ni.getInetAddresses();
                        if (it.hasMoreElements()) {
                            result = it.nextElement();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // returns the address found so far, if any.
        }
        return result;
    }
}
