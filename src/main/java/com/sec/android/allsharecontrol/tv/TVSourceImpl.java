/*
 * Holds one TV input source's ID and type, filled by tag name from readElements. That pull-parser
 * walk also serves TVProgramImpl and yields name and text pairs.
 */
package com.sec.android.allsharecontrol.tv;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TVSourceImpl extends TVSource {

	private String mID = "";
	private String mSourceType = "";

	public TVSourceImpl() {
	}

	/**
	 * Reads a flat list of elements, such as one Source element, as TVChannelImpl does, except
	 * that an element takes only its own text: an empty one, or the text after it, sets nothing.
	 * A parse error, or a null strXML, is logged and keeps the fields filled so far.
	 */
	public TVSourceImpl(String strXML) {
		for (String[] pair : readElements(strXML)) {
			setValue(pair[0], pair[1]);
		}
	}

	/**
	 * The name and own text of each element of a flat list, in order; shared with TVProgramImpl.
	 * A parse error, or a null xml, is logged and ends the list there.
	 */
	static ArrayList<String[]> readElements(String xml) {
		// Trace for "<Source><ID>3</ID></Source>": the ID start tag sets the name, the text sets
		// "3", and the ID end tag matches. That adds (ID, 3) and clears the name, so the Source
		// end tag adds nothing.
		ArrayList<String[]> pairs = new ArrayList<String[]>();
		XmlPullParser parser = Xml.newPullParser();
		try {
			String strName = null;
			String strValue = null;
			parser.setInput(new StringReader(xml));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					strName = parser.getName();
					// Clearing the text here drops any text seen before this start tag, so an
					// element takes only text that follows it.
					strValue = null;
				} else if (eventType == XmlPullParser.END_TAG) {
					// The end of a nested element clears the name, so for "<A><B>x</B>y</A>" only
					// (B, x) is added and the A end tag, despite the text y, matches nothing.
					if (parser.getName().equals(strName) && strValue != null) {
						pairs.add(new String[] { strName, strValue });
					}
					strName = null;
				} else if (eventType == XmlPullParser.TEXT) {
					strValue = parser.getText();
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// All three catches fall through to return the pairs gathered before the failure.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return pairs;
	}

	/**
	 * Tag names are matched ignoring case; other tags, a null type and a null value change
	 * nothing, so every field stays a string.
	 */
	public void setValue(String strType, String strValue) {
		if (strType != null && strValue != null) {
			if (strType.equalsIgnoreCase("ID")) {
				mID = strValue;
			} else if (strType.equalsIgnoreCase("SourceType")) {
				mSourceType = strValue;
			}
		}
	}

	public String getID() {
		return mID;
	}

	public String getSourceType() {
		return mSourceType;
	}
}
