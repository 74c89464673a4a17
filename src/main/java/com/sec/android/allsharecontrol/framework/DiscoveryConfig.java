/*
 * Builds the list of SSDP discovery settings from an XML file kept in the app's private files
 * directory, which is seeded from a bundled asset of the same name. The public load deletes any
 * existing copy first, so each call copies the asset afresh through openConfigFileInput and
 * moveConfigFileFromAssetToDir, then turns each discoveryinfo child of the root into a
 * DiscoveryInfo via its Builder. If the file cannot be opened, or still cannot be parsed on the
 * single retry, one hard-coded default entry is returned instead. All members are static and share
 * only the file name.
 */
package com.sec.android.allsharecontrol.framework;

import android.content.Context;

import com.sec.android.allshare.stack.upnp.upnp.UPnP;
import com.sec.android.allshare.stack.upnp.upnp.ssdp.DiscoveryInfo;
import com.sec.android.allshare.stack.upnp.xml.Attribute;
import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.upnp.xml.Parser;
import com.sec.android.allshare.stack.upnp.xml.ParserException;
import com.sec.android.allshare.stack.util.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DiscoveryConfig {
    /**
     * Used both as the asset name and as the name of the private copy, so the two always match.
     */
    private static final String DISCOVERY_INFO_FILENAME = "discovery_infos.xml";
    private static final String TAG = "DiscoveryConfig";

    private DiscoveryConfig() {
    }

    public static DiscoveryInfo[] load(Context context) {
        // Removing the private copy forces openConfigFileInput to recreate it from the asset, so
        // the asset's current contents are what get parsed.
        context.deleteFile(DISCOVERY_INFO_FILENAME);

        // Passing true allows one retry after a parse failure.
        return load(context, true);
    }

    /* If load DiscoveryConfig is fail, then reTryIfFail value will be set false. */
    private static DiscoveryInfo[] load(Context context, boolean reTryIfFail) {
        DiscoveryInfo discoveryInfos[] = null;

        FileInputStream fis = openConfigFileInput(context);
        // A null stream means both the first open and the open after copying from assets failed.
        if (fis == null) { /* fail to open a Discovery Config file. use a default one */
            DLog.w_service(TAG, "Fail to load a " + "DiscoveryConfig File. use a default one!");

            discoveryInfos = new DiscoveryInfo[1];
            discoveryInfos[0] = getDefaultDiscoveryInfo();
            return discoveryInfos;
        }

        ArrayList<DiscoveryInfo> discoveryList = new ArrayList<DiscoveryInfo>();
        Parser parser = UPnP.getXMLParser();
        Node node = null;

        try {
            node = parser.parse(fis);
            // The stream is closed as soon as the tree is built; a close error is ignored because
            // the parsed nodes no longer need it.
            try {
                if (fis != null) fis.close();
            }
            catch (IOException e) {
            }
            int nNodes = node.getNNodes();
            for (int i = 0; i < nNodes; i++) {
                Node cnode = node.getNode(i);
                // Only children named discoveryinfo are read. An entry missing a required
                // attribute comes back null and is dropped, so a file with no valid entries yields
                // an empty array rather than the default.
                if (cnode.getName().equals("discoveryinfo")) {
                    DiscoveryInfo info = parseDiscovertInfo(cnode);
                    if (info != null) {
                        discoveryList.add(info);
                    }
                }
            }
        }
        catch (ParserException e) {
            // The bad copy is deleted so the retry recopies the asset instead of rereading the
            // same bytes.
            context.deleteFile(DISCOVERY_INFO_FILENAME);
            try {
                if (fis != null) fis.close();
            }
            catch (IOException e1) {
            }

            // The retry passes false, so there are at most two parse attempts before falling back
            // to the default.
            if (reTryIfFail == true) {
                return load(context, false);
            }
            else {
                discoveryInfos = new DiscoveryInfo[1];
                discoveryInfos[0] = getDefaultDiscoveryInfo();
                return discoveryInfos;
            }
        }

        return discoveryList.toArray(new DiscoveryInfo[0]);
    }

    /**
     * Returns null unless the node has all three of nicName, linkLocal and loopback. The two flags
     * use Boolean.parseBoolean, so any value other than a case-insensitive true counts as false.
     * The multicast and search-target lists are optional.
     */
    private static DiscoveryInfo parseDiscovertInfo(Node node) {
        DiscoveryInfo info = null;

        DiscoveryInfo.Builder parseInfo = new DiscoveryInfo.Builder();

        Attribute nicName = node.getAttribute("nicName");
        if (nicName == null)
            return info;
        parseInfo.setNI(nicName.getValue());
        Attribute linkLocal = node.getAttribute("linkLocal");
        if (linkLocal == null)
            return info;
        parseInfo.setSupportLinkLocal(Boolean.parseBoolean(linkLocal.getValue()));
        Attribute loopback = node.getAttribute("loopback");
        if (loopback == null)
            return info;
        parseInfo.setSupportLoopback(Boolean.parseBoolean(loopback.getValue()));

        Node multicastAddr_list = node.getNode("multicastaddress-list");
        if (multicastAddr_list != null) {
            String[] multicastAddrs = parseMulticastAddressList(multicastAddr_list);
            for (String multicastAddr : multicastAddrs) {
                parseInfo.addMulticastAddress(multicastAddr);
            }
        }

        Node searchtarget_list = node.getNode("searchtarget-list");
        if (searchtarget_list != null) {
            String[] searchtargets = parseSearchTargetList(searchtarget_list);
            for (String searchtarget : searchtargets) {
                parseInfo.addSearchTarget(searchtarget);
            }
        }

        info = parseInfo.build();

        return info;
    }

    private static String[] parseSearchTargetList(Node node) {
        ArrayList<String> searchTargetList = new ArrayList<String>();

        for (int i = 0; i < node.getNNodes(); i++) {
            Node cNode = node.getNode(i);

            if (cNode.getName().equals("searchtarget")) {
                // A '*' in a target becomes '1', so urn:a:device:B:* is stored as
                // urn:a:device:B:1.
                searchTargetList.add(cNode.getValue().replace('*', '1'));
            }
        }
        return searchTargetList.toArray(new String[0]);
    }

    private static String[] parseMulticastAddressList(Node node) {
        ArrayList<String> multicastaddressList = new ArrayList<String>();

        for (int i = 0; i < node.getNNodes(); i++) {
            Node cNode = node.getNode(i);

            // Only multicastaddress children count, and their values are taken as written.
            if (cNode.getName().equals("multicastaddress")) {
                multicastaddressList.add(cNode.getValue());
            }
        }
        return multicastaddressList.toArray(new String[0]);
    }

    /**
     * When the file is missing, copies the asset into the files directory and opens once more. A
     * copy error is only printed; the second open decides the result and yields null if it also
     * fails.
     */
    private static FileInputStream openConfigFileInput(Context context) {
        FileInputStream fis = null;

        try {
            fis = context.openFileInput(DISCOVERY_INFO_FILENAME);
        } catch (FileNotFoundException e) {
            try {
                moveConfigFileFromAssetToDir(context);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                fis = context.openFileInput(DISCOVERY_INFO_FILENAME);
            } catch (FileNotFoundException e1) {
                fis = null;
            }
        }

        return fis;
    }

    /**
     * Fallback used when no config can be read: NI set to "*", three multicast addresses,
     * link-local and loopback both off, and two fixed search targets.
     */
    private static DiscoveryInfo getDefaultDiscoveryInfo() {
        DiscoveryInfo.Builder parser = new DiscoveryInfo.Builder();

        parser.setNI("*");
        parser.addMulticastAddress("239.255.255.250");
        parser.addMulticastAddress("239.255.255.177");
        parser.addMulticastAddress("FF02::C");
        parser.setSupportLinkLocal(false);
        parser.setSupportLoopback(false);
        parser.addSearchTarget("urn:samsung.com:device:MainTVServer2:1");
        parser.addSearchTarget("urn:samsung.com:device:RemotePC:1");

        return parser.build();
    }

    /**
     * Copies the asset in chunks of up to 256 KiB (262144 bytes) until read returns a count of
     * zero or less. Exceptions end here: on a non-runtime failure only the output stream is closed
     * and nothing is rethrown, so callers learn of a failure only when the later open fails.
     */
    private static void moveConfigFileFromAssetToDir(Context context) throws IOException {
        File destFile;
        InputStream is;
        OutputStream os = null;

        try {
            is = context.getAssets().open(DISCOVERY_INFO_FILENAME);

            destFile = new File(context.getFilesDir(), DISCOVERY_INFO_FILENAME);
            os = new FileOutputStream(destFile);

            byte[] mByteTemp = new byte[256 * 1024];

            int mLenTemp = 0;
            while ((mLenTemp = is.read(mByteTemp)) > 0)
                os.write(mByteTemp, 0, mLenTemp);

            os.flush();
            os.close();

            is.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            if (os != null) {
                try {
                    os.close();
                } catch (RuntimeException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
