/*
 * Holds a TV channel's fields as strings, filled by pulling leaf element text from an XML string,
 * and writes a subset back as a Channel XML document. Parsing pairs each end tag with the latest
 * start-tag name and text and passes them to setValue, which matches names case-insensitively and
 * ignores unknown ones.
 */
package com.sec.android.allsharecontrol.tv;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TVChannelImpl extends TVChannel {

	private String mChType = "";
	private String mMajorCh = "";
	private String mMinorCh = "";
	private String mPTC = "";
	private String mProgNum = "";
	private String mChannelName = "";
	private String mChannelNumber = "";

	/**
	 * Leaves every field empty; fill it through setValue.
	 */
	public TVChannelImpl() {
	}

	public TVChannelImpl(String strXML) {

		clean();
		XmlPullParser parser = Xml.newPullParser();
		try {
			String strName = null;
			String strValue = null;
			int eventType;
			parser.setInput(new StringReader(strXML));
			eventType = parser.getEventType();
			// Trace for <Channel><MajorCh>7</MajorCh></Channel>: start MajorCh, text 7, end stores
			// MajorCh=7 and resets both; the outer end tag finds no name and is skipped.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					strName = parser.getName();
					break;

				case XmlPullParser.END_TAG:
					// An element with no text of its own, and no whitespace just before it, sets
					// nothing and keeps its empty default.
					if (strName != null && strValue != null) {
						setValue(strName, strValue);
					}
					strName = null;
					strValue = null;
					break;

				case XmlPullParser.TEXT:
					strValue = parser.getText();
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		// With no ChannelNumber element, MajorCh stands in: MajorCh 11 yields channel number 11.
		if (mChannelNumber == null || mChannelNumber.length() == 0) {
			mChannelNumber = mMajorCh;
		}
	}

	public void clean() {
		mChType = "";
		mMajorCh = "";
		mMinorCh = "";
		mPTC = "";
		mProgNum = "";
		mChannelName = "";
		mChannelNumber = "";
	}

	public void setValue(String strType, String strValue) {
		if (strType != null) {
			if (strType.equalsIgnoreCase("ChType")) {
				mChType = strValue;
			} else if (strType.equalsIgnoreCase("MajorCh")) {
				mMajorCh = strValue;
			} else if (strType.equalsIgnoreCase("MinorCh")) {
				mMinorCh = strValue;
			} else if (strType.equalsIgnoreCase("PTC")) {
				mPTC = strValue;
			} else if (strType.equalsIgnoreCase("ProgNum")) {
				mProgNum = strValue;
			} else if (strType.equalsIgnoreCase("ChannelName")) {
				mChannelName = strValue;
			} else if (strType.equalsIgnoreCase("ChannelNumber")) {
				mChannelNumber = strValue;
			}
		}
	}

	public String getChannelType() {
		return mChType;
	}

	public String getMajorCh() {
		return mMajorCh;
	}

	public String getMinorCh() {
		return mMinorCh;
	}

	public String getPTC() {
		return mPTC;
	}

	public String getProgNum() {
		return mProgNum;
	}

	public String getChannelName() {
		return mChannelName;
	}

	public String getChannelNumber() {
		return mChannelNumber;
	}

	public String toXML() {
		// Rewrites mChType itself: 1 or ATV become ATV, anything else, empty included, becomes
		// DTV, and getChannelType returns that value after this call.
		if (mChType.equalsIgnoreCase("1") || mChType.equalsIgnoreCase("ATV")) {
			mChType = "ATV";
		} else {
			mChType = "DTV";
		}

		String strChType = "<ChType>" + mChType + "</ChType>";

		String strMajorCh = "<MajorCh>" + mMajorCh + "</MajorCh>";

		String strMinorCh = "<MinorCh>" + mMinorCh + "</MinorCh>";

		String strPTC = "<PTC>" + mPTC + "</PTC>";

		String strProgNum = "<ProgNum>" + mProgNum + "</ProgNum>";

		String strXMLheader = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
		String strChannelType = "<Channel>";
		String strChannelType2 = "</Channel>";
		// Channel name and number are not written out.
		String strXMLResult = strXMLheader + strChannelType + strChType + strMajorCh
				+ strMinorCh + strPTC + strProgNum + strChannelType2;

		return strXMLResult;
	}
}
