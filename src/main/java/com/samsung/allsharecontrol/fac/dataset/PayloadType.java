/*
 * Lists every payload kind exchanged with the device and maps response XML to one of them. getType
 * turns a name into an enum constant and falls back to None. parseType and isUpdate each make one
 * pull-parser pass over a whole XML string, looking at start tags only. Parse errors are logged
 * and never thrown, so callers always get a value.
 */
package com.samsung.allsharecontrol.fac.dataset;

import android.util.Log;

import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PayloadType {
	public static final String TAG = PayloadType.class.getSimpleName();;

	public enum PayloadTypeEnum {
		None,
		Authenticate,
		DeviceList,
		DeviceState,
		DeviceStateList,
		InvalidateAccount,
		DeviceControl,
		Update,
		GetSchedule,
		SetSchedule,
		Status,
		SetRegionCode,
		GetRegionCode,
		ChangeNickname,
		APConnectionConfig,
		GetToken,
		AuthToken,
		DeleteSchedule
	}
	
	/**
	 * Enum valueOf is case-sensitive and throws for a null or unknown name. Every failure is
	 * caught here, so "GetToken" gives GetToken, while "gettoken" or null gives None.
	 */
	public static PayloadTypeEnum getType(String type) {
		PayloadTypeEnum result = PayloadTypeEnum.None;
		try {
			result = PayloadTypeEnum.valueOf(type);
		} catch (Exception e) {}

		return result;
	}

	/**
	 * Walks every start tag in the document. Each Response or Update tag overwrites the result
	 * with its Type, so the last such tag wins. For example, <Response Type="GetToken"/> gives
	 * GetToken. If there is no such tag, or its Type is missing or unknown, the result is None.
	 */
	public static PayloadTypeEnum parseType(String responseXml) {
		String subXml = responseXml;
		PayloadTypeEnum result = PayloadTypeEnum.None;
		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();
			parser.setInput(new StringReader(subXml));
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:

					String tag = parser.getName();
					// Response and Update tags are handled the same way. Both supply the payload
					// type through their Type attribute.
					if (tag.equals("Response")) {
						String type = parser.getAttributeValue(null, "Type");
						result = getType(type);
						DebugLog.debugMessage(TAG, "Payload type " + type + " has been parsed = " + result.toString());
					} else {
						if (tag.equals("Update")) {
							String type = parser.getAttributeValue(null, "Type");
							result = getType(type);
							DebugLog.debugMessage(TAG, "Payload type " + type + " has been parsed = " + result.toString());
						}
					}
					break;

				case XmlPullParser.TEXT:
				case XmlPullParser.END_TAG:
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.i("ex", e.toString());
		}

		return result;
	}

	/**
	 * Returns true as soon as any start tag anywhere is named Update, nested or not. Because it
	 * still reads to the end of the document, a later parse error leaves true in place.
	 */
	public static boolean isUpdate(String responseXml) {
		String subXml = responseXml;
		boolean result = false;
		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();
			parser.setInput(new StringReader(subXml));
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:

					String tag = parser.getName();
					if (tag.equals("Update")) {
						result = true;
					}
					break;
				case XmlPullParser.TEXT:
				case XmlPullParser.END_TAG:
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			Log.i("ex", e.toString());
		}

		return result;
	}
}
