/*
 * Builds, in code, the action description a Browse call needs and pairs it with a Service made
 * from the given node. The helpers below add each text element.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.action;

import com.sec.android.allshare.stack.upnp.upnp.Action;
import com.sec.android.allshare.stack.upnp.upnp.Service;
import com.sec.android.allshare.stack.upnp.xml.Node;

/**
 * The ContentDirectory Browse action with its standard arguments, posted to the given service
 * without fetching its SCPD. Each call gives a new action with its own argument values.
 */
public class BrowseAction {
    private static final String[] IN_ARGS = {
            "ObjectID", "BrowseFlag", "Filter", "StartingIndex", "RequestedCount", "SortCriteria"
    };
    private static final String[] OUT_ARGS = {
            "Result", "NumberReturned", "TotalMatches", "UpdateID"
    };

    /**
     * Null for no service node.
     */
    public static Action createDefaultBrowseAction(Node serviceNode) {
        if (serviceNode == null)
            return null;
        // The node tree follows an SCPD action: a name child, then an argumentList in which each
        // argument element holds a name and a direction.
        Node actionNode = new Node();
        actionNode.setName("action");
        addValueNode(actionNode, "name", "Browse");
        Node argList = new Node();
        argList.setName("argumentList");
        actionNode.addNode(argList);
        // Inputs come first, in the order of IN_ARGS, then the outputs of OUT_ARGS: six in and
        // four out, ten argument elements in all.
        for (String name : IN_ARGS)
            addArgument(argList, name, "in");
        for (String name : OUT_ARGS)
            addArgument(argList, name, "out");
        return new Action(new Service(serviceNode), actionNode);
    }

    private static void addArgument(Node argList, String name, String direction) {
        Node arg = new Node();
        arg.setName("argument");
        addValueNode(arg, "name", name);
        addValueNode(arg, "direction", direction);
        argList.addNode(arg);
    }

    /**
     * Names, directions and the action name are all child elements carrying text, never
     * attributes.
     */
    private static void addValueNode(Node parent, String name, String value) {
        Node node = new Node();
        node.setName(name);
        node.setValue(value);
        parent.addNode(node);
    }
}
