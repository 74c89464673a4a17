/*
 * Maps message type names to PayloadTypeEnum and reads that type out of response XML. parseType
 * and isUpdate each build a fresh pull parser over the whole string and walk every event.
 * parseType resolves the Type attribute of Response or Update elements through getType, while
 * isUpdate only checks for an Update element. Both catch every failure, log it, and return
 * whatever was found before the error.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PayloadType
{
    public final static String TAG = PayloadType.class.getSimpleName();

    public enum PayloadTypeEnum
    {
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

    public static PayloadTypeEnum getType(String type)
    {
        // Any valueOf failure falls back to None. A null name throws NullPointerException, and an
        // unmatched or wrongly cased name such as "devicestate" throws IllegalArgumentException.
        PayloadTypeEnum result = PayloadTypeEnum.None;
        try
        {
            result = PayloadTypeEnum.valueOf(type);
        }
        catch (Exception e)
        {
        }
        return result;
    }

    public static PayloadTypeEnum parseType(String responseXml)
    {
        PayloadTypeEnum result = PayloadTypeEnum.None;
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            parser.setInput(new StringReader(responseXml));
            int eventType = parser.getEventType();
            // Scanning runs to the end of the document, so when several Response or Update tags
            // appear, the last one's Type wins. For example, <Response Type="DeviceState"/> yields
            // DeviceState, and a missing Type attribute yields None.
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    if (tag.equals("Response"))
                    {
                        String type = parser.getAttributeValue(null, "Type");
                        result = getType(type);
                    }
                    else if (tag.equals("Update"))
                    {
                        String type = parser.getAttributeValue(null, "Type");
                        result = getType(type);
                    }
                    break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            // Null or malformed input ends up here, keeping the type read before the error, or
            // None.
            DebugLog.debugMessage("ex", e.toString());
        }
        return result;
    }

    /**
     * 응답 메시지가 업데이트 메시지인지 아닌지의 여부를 판단한다.
     * 
     * @param responseXml
     * @return
     */
    public static boolean isUpdate(String responseXml)
    {
        boolean result = false;
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            parser.setInput(new StringReader(responseXml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                case XmlPullParser.START_TAG:
                    String tag = parser.getName();
                    // Matches an Update element at any depth. Once true, the result stays true
                    // even if a later parse error occurs.
                    if (tag.equals("Update"))
                    {
                        result = true;
                    }
                    break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            DebugLog.debugMessage("ex", e.toString());
        }
        return result;
    }
}
