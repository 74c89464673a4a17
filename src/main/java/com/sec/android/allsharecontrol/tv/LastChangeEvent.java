/*
 * Turns one LastChange XML value into a LAST_CHANGE_STATUS. parseFromXML walks the start tags with
 * a pull parser and stops at the first name found in ELEMENTS. It stores the enum constant one
 * place after NONE, and getStatus returns it. Each call starts again from NONE, so the status only
 * ever reflects the latest value.
 */
package com.sec.android.allsharecontrol.tv;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the value of the TV's LastChange state variable, which names what changed on the TV as
 * an element: for example "<Event><PowerOff/></Event>" or
 * "<Event><SourceChanged>HDMI1</SourceChanged></Event>". The element names are PowerOff,
 * SourceChanged, ChannelChanged, BrowserOpened and BrowserClosed, matched ignoring case at any
 * depth; the first one found decides the status and any text in it is not read. A value with
 * none of them, or one that does not parse, leaves the status NONE.
 */
public class LastChangeEvent {
	private static final String TAG = "LastChangeEvent";

	public enum LAST_CHANGE_STATUS {
		NONE, POWER_OFF, SOURCE_CHANGED, CHANNEL_CHANGED, BROWSER_OPENED, BROWSER_CLOSEED
	}

	/**
	 * Index i maps to LAST_CHANGE_STATUS.values()[i + 1]; for example "ChannelChanged" is index 2
	 * and yields CHANNEL_CHANGED, the fourth constant.
	 */
	private static final String[] ELEMENTS = { "PowerOff", "SourceChanged", "ChannelChanged", "BrowserOpened", "BrowserClosed" };

	private LAST_CHANGE_STATUS mStatus = LAST_CHANGE_STATUS.NONE;

	public LastChangeEvent() {
	}

	public void parseFromXML(String strXML) {
		// Resetting first means a value that matches nothing, or fails to parse, never keeps the
		// status of an earlier call.
		mStatus = LAST_CHANGE_STATUS.NONE;
		XmlPullParser parser = Xml.newPullParser();
		try {
			// A null strXML makes the StringReader constructor throw NullPointerException, which
			// the last catch absorbs.
			parser.setInput(new StringReader(strXML));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					for (int i = 0; i < ELEMENTS.length; i++) {
						if (ELEMENTS[i].equalsIgnoreCase(parser.getName())) {
							// ELEMENTS follows the enum order after NONE.
							mStatus = LAST_CHANGE_STATUS.values()[i + 1];
							return;
						}
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			Log.i(TAG, "[tvctl] LastChange not read : " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Never null.
	 */
	public LAST_CHANGE_STATUS getStatus() {
		return mStatus;
	}
}
