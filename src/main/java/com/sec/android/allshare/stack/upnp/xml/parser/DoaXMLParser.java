/*
 * Builds a Node tree from XmlPullParser events while tracking the current open element. A start
 * tag creates a node with its attributes and attaches it under the current node. An end tag climbs
 * back to the parent, and text is given to the current node. The first start tag becomes the root
 * that is returned, so a document with no element yields null.
 */
package com.sec.android.allshare.stack.upnp.xml.parser;

import com.sec.android.allshare.stack.upnp.xml.Node;
import com.sec.android.allshare.stack.upnp.xml.Parser;
import com.sec.android.allshare.stack.upnp.xml.ParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DoaXMLParser extends Parser {
	public DoaXMLParser() {

	}

	@Override
	public Node parse(String xmlString) throws ParserException {
		// Encodes with the platform default charset, matching the InputStreamReader in
		// parse(InputStream). A null string throws NullPointerException here, outside that
		// method's try, so it is not wrapped.
		ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
		return parse(bais);
	}

	@Override
	public Node parse(InputStream in) throws ParserException {
		InputStreamReader xmlinput = null;
		Node rootNode = null;
		Node currNode = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp;
			xpp = factory.newPullParser();
			// Decodes with the platform default charset. With a Reader as input, the parser
			// decodes no bytes itself.
			xmlinput = new InputStreamReader(in);
			xpp.setInput(xmlinput);
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					Node node = new Node();
					String nodeName = xpp.getName();
					node.setName(nodeName);
					int attrsLen = xpp.getAttributeCount();
					for (int n = 0; n < attrsLen; n++) {
						String attrName = xpp.getAttributeName(n);
						String attrValue = xpp.getAttributeValue(n);
						node.setAttribute(attrName, attrValue);
					}
					// END_TAG climbs with getParentNode, so the walk depends on addNode linking
					// node to currNode. Trace for <a><b>x</b></a>: a becomes root and current, b
					// is attached to a and becomes current, x goes to b, the end of b returns to
					// a, and the end of a moves to a's parent.
					if (currNode != null) {
						currNode.addNode(node);
					}
					currNode = node;
					if (rootNode == null) {
						rootNode = node;
					}
					break;
				case XmlPullParser.END_TAG:
					if (currNode != null) {
						currNode = currNode.getParentNode();
					}
					break;
				case XmlPullParser.TEXT:
					String value = xpp.getText();
					if (currNode != null) {
						// Each TEXT event calls setValue again, whitespace between tags included.
						// For <a>x<b/>y</a>, a receives x and then y.
						currNode.setValue(value);
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			// Closing the reader also closes the wrapped stream, so this method consumes and
			// closes the caller's InputStream.
			if (xmlinput != null) {
				try {
					xmlinput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return rootNode;
	}
}
