/*
 * Turns XML reply strings into typed response objects, with one static method per reply kind. Each
 * public method creates its own XmlPullParser over the string and walks the events to
 * END_DOCUMENT. All of them except parseUpdateStatus map the Status attribute of their Response or
 * Update tag to 1 for "Okay", to 2 for "Fail" with an optional ErrorCode, and to 0 otherwise, then
 * read the attributes and child tags that belong to that reply. An exception ends the walk and is
 * logged, and the object created at the start is still returned as filled so far, never null.
 * Aircon attributes without special handling go through parseAndSetValue and setField, which write
 * fields by reflection from a ParsePair table.
 */
package com.samsung.allsharecontrol.fac.michelangelo;

import android.util.Log;

import com.samsung.allsharecontrol.da.util.DateUtil;
import com.samsung.allsharecontrol.fac.dataset.AuthTokenResponse;
import com.samsung.allsharecontrol.fac.dataset.AuthenticationResponse;
import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.ChangeNicknameResponse;
import com.samsung.allsharecontrol.fac.dataset.DaySelection;
import com.samsung.allsharecontrol.fac.dataset.DeleteScheduleResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceControlResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceListResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceModel;
import com.samsung.allsharecontrol.fac.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.fac.dataset.GetRegionCodeResponse;
import com.samsung.allsharecontrol.fac.dataset.GetScheduleResponse;
import com.samsung.allsharecontrol.fac.dataset.GetTokenResponse;
import com.samsung.allsharecontrol.fac.dataset.GetTokenResponse.GetTokenStatusEnum;
import com.samsung.allsharecontrol.fac.dataset.InvalidateAccountResponse;
import com.samsung.allsharecontrol.fac.dataset.ScheduleInfo;
import com.samsung.allsharecontrol.fac.dataset.ScheduleTypeEnum;
import com.samsung.allsharecontrol.fac.dataset.SetRegionCodeResponse;
import com.samsung.allsharecontrol.fac.dataset.SetScheduleResponse;
import com.samsung.allsharecontrol.fac.dataset.UpdateInvalidateAccountResponse;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.APConnectionConfigResponse;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.AttrIdEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData.VolumeEnum;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.ParsePair;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.UpdateStatusResponse;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static methods and declares no fields, so calls need no instance and share nothing
 * with each other except the objects passed in, such as the DeviceModelManager given to
 * parseDeviceList.
 */
public class ResponseXmlParser
{
    /**
     * Reads the outcome of a reply that needs no further fields. Any Response tag is accepted
     * whatever its Type attribute, and the result is an AuthenticationResponse returned through
     * its BaseResponse type. If several Response tags appear, each one overwrites the status and
     * error code set by the one before, so the last Response tag in the document decides the
     * result.
     */
    public static BaseResponse parseNone(String responseXml)
    {
        final String subXml = responseXml;
        
        final AuthenticationResponse ret = new AuthenticationResponse();
        
        // parse none
        try
        {
            // A new factory and parser for every call keep calls independent. The factory's
            // default features leave namespace processing off, so getAttributeValue(null, name)
            // matches attributes by their plain, unprefixed name.
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            // A null responseXml makes the StringReader constructor throw NullPointerException.
            // The outer catch logs it, and the caller gets the response object exactly as it was
            // constructed.
            parser.setInput(new StringReader(subXml));
            
            // The first event is START_DOCUMENT, which the switch ignores. The loop then moves on
            // with next() at its end until END_DOCUMENT.
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        // getName is non-null on START_TAG, so this comparison cannot throw. Tags
                        // with any other name are skipped.
                        if (parser.getName().equals("Response"))
                        {
                            // getAttributeValue returns null when Status is absent. The equals
                            // call below then throws NullPointerException, and the outer catch
                            // ends the whole parse with the status still unset.
                            String status = parser.getAttributeValue(null,"Status");
                            
                            if(status.equals("Okay"))
                            {
                                // Matching is case-sensitive, so "okay" or "OKAY" falls through to
                                // the last branch and gives 0.
                                ret.setStatus(1);
                            }
                            else if(status.equals("Fail"))
                            {
                                ret.setStatus(2);
                                
                                try
                                {
                                    // ErrorCode is optional. If it is missing or is not a decimal
                                    // integer, Integer.valueOf throws and the empty catch leaves
                                    // the error code as it was, while the status stays 2. For
                                    // example, ErrorCode="12" stores 12, and ErrorCode="x12"
                                    // stores nothing.
                                    String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                    ret.setErrorCode(Integer.valueOf(errorCode));
                                }
                                catch(Exception e)
                                {
                                    
                                }
                                
                            }
                            else
                            {
                                ret.setStatus(0);
                            }
                        }
                        break;
                    // Text between tags carries nothing for this reply. END_TAG and all other
                    // event types pass through the switch unchanged.
                    case XmlPullParser.TEXT:
                        break;
                    
                }
                
                // next() throws XmlPullParserException on malformed input. The catch below then
                // stops the loop, keeping whatever was already set on ret.
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            // Log.i records only e.toString(), without a stack trace, and nothing is rethrown. A
            // caller can judge failure only from the status fields of the returned object.
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    /**
     * Reads only a Response tag whose Type is "Authenticate". That tag supplies the status, an
     * optional ErrorCode and a StartFrom timestamp that is turned into a Date. A Response of any
     * other Type leaves the object untouched, and a Response with no Type attribute throws at the
     * equals call and ends the parse.
     */
    public static AuthenticationResponse parseAuthentication(String responseXml)
    {
        final String subXml = responseXml;
        
        // Created before the try so that it can be returned whatever happens inside.
        final AuthenticationResponse ret = new AuthenticationResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            if(type.equals("Authenticate"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                // StartFrom is read before the status branch, so the date is
                                // parsed whatever the status turns out to be, including "Fail".
                                String startFrom = parser.getAttributeValue(null,"StartFrom");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                                
                                try
                                {
                                    // "HH" is the 24-hour clock field, so the hour in
                                    // "yyyy-MM-dd/HH:mm:ss" is 00 to 23. Parsing uses the
                                    // device's default time zone. A null or malformed StartFrom is
                                    // printed and leaves the date unset.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
                                    // SimpleDateFormat is lenient by default, so an out-of-range
                                    // field such as minute 75 rolls over into the next hour
                                    // instead of failing.
                                    Date date = format.parse(startFrom);
                                    ret.setStartFromDate(date);
                                }
                                catch (Exception e)
                                {
                                    // The failure is printed to standard error and does not touch
                                    // the status already set. A reply with status 1 can therefore
                                    // come back with no start date.
                                    e.printStackTrace();
                                }
                            
                            }
                            
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    /**
     * Collects devices into the caller's manager, not into the returned object; the returned
     * DeviceListResponse carries only the status and error code. Each Device start tag creates one
     * DeviceModel and passes it to manager.addDevice, whether or not a DeviceList Response tag
     * came first. The manager can therefore gain devices even from a reply whose status is Fail. A
     * null manager throws at the first Device tag and ends the parse.
     */
    public static DeviceListResponse parseDeviceList(String responseXml, DeviceModelManager manager)
    {
        final String subXml = responseXml;
        
        final DeviceListResponse ret = new DeviceListResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        
                        // The tag name is read once, so the Response and Device branches below
                        // compare the same value.
                        String tag = parser.getName();
                        
                        if (tag.equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            // A Response tag of another Type is skipped without error, but the
                            // Device tags that follow are still collected.
                            if(type.equals("DeviceList"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                            }
                        }
                        else if (tag.equals("Device"))
                        {
                            // DUID, GroupID and ModelID may each be absent. The DeviceModel then
                            // receives null for that attribute, because nothing here checks for
                            // it.
                            String duId = parser.getAttributeValue(null,"DUID");
                            String groupId = parser.getAttributeValue(null,"GroupID");
                            String modelId = parser.getAttributeValue(null,"ModelID");
                            
                            DeviceModel device = new DeviceModel();
                            device.setDuid(duId);
                            device.setGroupId(groupId);
                            device.setModelId(modelId);
                            
                            // Devices are added in document order, one per Device tag. Whether a
                            // repeated DUID replaces an entry or adds a second one is decided by
                            // addDevice, not here.
                            manager.addDevice(device);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    /**
     * Writes value into the field named varName that is declared directly on data's own class,
     * found by reflection. A field whose generic type prints with "int" in it, as a primitive int
     * does, gets value.toString() parsed with Integer.valueOf and stored through setInt. Every
     * other field receives value unchanged through set. Each failure is printed and swallowed, so
     * the caller cannot tell whether the write took place.
     */
    private static void setField(String varName, Object data, Object value)
    {
        Field f = null;
        
        try
        {
            // getDeclaredField does not search superclasses, so an inherited or unknown name
            // throws NoSuchFieldException. That exception is printed here and leaves f null. A
            // null data or varName also fails in this lookup.
            f = data.getClass().getDeclaredField(varName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // A failed lookup ends here with a silent return, so the value is dropped.
        if (f == null || f.getName().equals(varName) == false)
            return;
        
        // Example: for a field declared int and the value "26", Integer.valueOf gives 26 and
        // setInt stores it. The value "26.5" throws NumberFormatException, which is printed, and
        // the field keeps its old value.
        if (f.getGenericType().toString().contains("int"))
        {
            try
            {
                final Integer i = Integer.valueOf(value.toString());
                // setAccessible is not called, so the write succeeds only where normal Java access
                // from this class reaches the field. An IllegalAccessException is printed like any
                // other failure.
                f.setInt(data, i);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                // On this branch the value is stored without conversion, so its runtime type must
                // be assignable to the field, for example an enum constant of the field's own enum
                // type. A mismatch throws IllegalArgumentException, which is printed.
                f.set(data, value);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Writes one attribute of a reply onto data, using the pairs table. The first ParsePair whose
     * attrName name equals attrId decides both the target field name and how the text is
     * converted. A pair whose enumClass is java.lang.Integer passes the raw string to setField.
     * Any other enumClass is treated as an enum type, and the text must match one of its constant
     * names exactly. An attrId with no matching pair, null included, changes nothing.
     */
    private static void parseAndSetValue(Object data, String attrId, String value, ParsePair[] pairs)
    {
        try
        {
            ParsePair pair = null;
            
            // search by attribute name
            for (ParsePair i : pairs)
            {
                // The comparison is exact and case-sensitive, and the loop stops at the first
                // match. A later entry for the same attribute is never used.
                if (i.attrName.name().equals(attrId))
                {
                    pair = i;
                    break;
                }
            }
            
            if (pair != null)
            {
                // int
                if (pair.enumClass.getName().equals("java.lang.Integer"))
                {
                    try
                    {
                        // The text reaches setField still as a string. Conversion happens there,
                        // and only when the target field's type string contains "int".
                        final String fieldVarName = pair.fieldName;
                        setField(fieldVarName, data, value);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // enum
                else
                {
                    try
                    {
                        Enum e = pair.enumClass.getEnumConstants()[0];
                        // Enum.valueOf throws IllegalArgumentException when value names no
                        // constant and NullPointerException when value is null. Both are printed,
                        // and the field keeps its old value.
                        Enum s = Enum.valueOf(pair.enumClass, value);
                        final String fieldVarName = pair.fieldName;
                        
                        setField(fieldVarName, data, s);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a device snapshot from a DeviceState reply. The Response tag gives the status, a
     * Device tag gives the identifiers, and every Attr tag updates the AirconStatusData taken from
     * ret. Attr tags are applied in document order to the same status object, so a later Attr with
     * the same ID overwrites an earlier one. Device and Attr tags are read even when no Response
     * tag of Type DeviceState was seen.
     */
    public static DeviceStateResponse parseDeviceState(String responseXml)
    {
        final String subXml = responseXml;
        
        // Created before parsing, so this single object collects fields from all tags and is
        // returned even after a failure.
        final DeviceStateResponse ret = new DeviceStateResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        
                        String tag = parser.getName();
                        
                        if (tag.equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            // Only the Response tag is gated by Type. The Device and Attr branches
                            // below run for any Type.
                            if(type.equals("DeviceState"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                            }
                        }
                        else if (tag.equals("Device"))
                        {
                            String duId = parser.getAttributeValue(null,"DUID");
                            String groupId = parser.getAttributeValue(null,"GroupID");
                            String modelId = parser.getAttributeValue(null,"ModelID");
                            
                            // With several Device tags, the identifiers of the last one win. A
                            // missing attribute overwrites an earlier value with null.
                            ret.setDuid(duId);
                            ret.setGroupId(groupId);
                            ret.setModelId(modelId);
                        }
                        else if (tag.equals("Attr"))
                        {
                            String id = parser.getAttributeValue(null,"ID");
                            // The Type attribute is read, but its result is discarded. The
                            // conversion is chosen by ID alone.
                            parser.getAttributeValue(null,"Type");
                            final String value = parser.getAttributeValue(null,"Value");
                            
                            // Every branch below writes through this object only. ret is never
                            // given a different status object.
                            final AirconStatusData status = ret.getAirconStatus();
                            
                            // numeric volume levels map to the n-prefixed constants
                            if(id.equals(AttrIdEnum.AC_ADD_VOLUME.toString()))
                            {
                                // Example: the Value "66" selects n66, while "50" matches none of
                                // the strings and falls through to Unknown. A missing Value throws
                                // here and ends the parse.
                                if(value.equals(VolumeEnum.Mute.toString()))
                                {
                                    status.setVolumeEnum(VolumeEnum.Mute);
                                }
                                else if(value.equals("33"))
                                {
                                    status.setVolumeEnum(VolumeEnum.n33);
                                }
                                else if(value.equals("66"))
                                {
                                    status.setVolumeEnum(VolumeEnum.n66);
                                }
                                else if(value.equals("100"))
                                {
                                    status.setVolumeEnum(VolumeEnum.n100);
                                }
                                else if(value.equals(VolumeEnum.NotSupported.toString()))
                                {
                                    status.setVolumeEnum(VolumeEnum.NotSupported);
                                }
                                else
                                {
                                    status.setVolumeEnum(VolumeEnum.Unknown);
                                }
                            }
                            
                            // usage is reported in tenths
                            else if(id.equals(AttrIdEnum.AC_ADD2_USEDWATT.toString()))
                            {
                                try
                                {
                                    // Example: the Value "125" gives 125, and the float division
                                    // gives 12.5. The cast before dividing keeps the fraction,
                                    // where int division would give 12. A non-numeric or missing
                                    // Value is swallowed, and the previous usage stays.
                                    final int useKwh = Integer.valueOf(value);
                                    final float useKwhFloat = (float)useKwh/10.f; 
                                    status.setUseKWH(useKwhFloat);
                                }
                                catch(Exception e)
                                {
                                    
                                }
                            }
                            
                            else
                            {
                                // All other IDs go through the ParsePair table. An ID that is not
                                // in the table, or a value that does not convert, is skipped
                                // without stopping the loop.
                                parseAndSetValue(status, id, value, AirconStatusData.getPairs());
                            }
                        }
                        
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    
                }
                
                parserEvent = parser.next();
            }
        }
        catch (RuntimeException e)
        {
            // Runtime and checked exceptions are caught separately but handled the same way: they
            // are logged, and ret is returned as filled up to the failing tag.
            Log.i("ex", e.toString());
        }
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    /**
     * Reads the acknowledgement of a control command: the status, plus the DUID and command
     * identifier attributes of a DeviceControl Response tag.
     */
    public static DeviceControlResponse parseDeviceControl(String responseXml)
    {
        final String subXml = responseXml;

        final DeviceControlResponse ret = new DeviceControlResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        
                        String tag = parser.getName();
                        
                        if (tag.equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            if(type.equals("DeviceControl"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                    
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                                
                                
                                // The DUID and the command id are copied only when present, so an
                                // absent attribute keeps whatever ret already held instead of
                                // writing null. Both are read whatever the status is.
                                String duid = parser.getAttributeValue(null,"DUID");
                                if(duid!=null)
                                {
                                    ret.setDuid(duid);
                                }
                                
                                // The attribute is looked up under exactly the name given here. A
                                // reply without it leaves the command id unset.
                                String commandId = parser.getAttributeValue(null,"CommnadID");
                                if(commandId!=null)
                                {
                                    ret.setCommandId(commandId);
                                }
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
        
    /**
     * Reads a pushed status update instead of the answer to a request. The root element is Status
     * rather than Response, and no Okay or Fail status is set. The Status tag supplies the
     * identifiers, and each Attr tag records which attribute changed and updates the data from
     * getUpdatedData, using the same value conversions as parseDeviceState.
     */
    public static UpdateStatusResponse parseUpdateStatus(String responseXml)
    {
        final String subXml = responseXml;
        
        final UpdateStatusResponse ret = new UpdateStatusResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        
                        String tag = parser.getName();
                        
                        // Matching is on the tag name only, so a Status tag at any depth is
                        // handled the same way, and the last one sets the identifiers.
                        if(tag.equals("Status"))
                        {
                            String duId = parser.getAttributeValue(null,"DUID");
                            String groupId = parser.getAttributeValue(null,"GroupID");
                            String modelId = parser.getAttributeValue(null,"ModelID");
                            
                            ret.setDuid(duId);
                            ret.setGroupId(groupId);
                            ret.setModelId(modelId);
                        }
                        else if(tag.equals("Attr"))
                        {
                            String id = parser.getAttributeValue(null,"ID");
                            parser.getAttributeValue(null,"Type");
                            final String value = parser.getAttributeValue(null,"Value");
                            
                            // Each Attr tag writes through the same updated-data object, so
                            // several attributes in one update all end up on it.
                            final AirconStatusData status = ret.getUpdatedData();
                            
                            try
                            {
                                // valueOf needs the exact constant name. An unknown ID is skipped
                                // by the empty catch, and the conversion below still runs. A
                                // missing ID throws here and then again at the equals call below,
                                // which ends the parse. With several Attr tags, the last
                                // recognised ID is kept as the updated attribute name.
                                AttrIdEnum attrEnum = AttrIdEnum.valueOf(id);
                                ret.setUpdatedAttrName(attrEnum);
                            }
                            catch(Exception e)
                            {
                                
                            }
                            
                            // numeric volume levels map to the n-prefixed constants
                            if(id.equals(AttrIdEnum.AC_ADD_VOLUME.toString()))
                            {
                                // "33", "66" and "100" pick the three numbered levels, the Mute
                                // and NotSupported strings pick those constants, and anything else
                                // gives Unknown. A null value throws and ends the parse.
                                if(value.equals(VolumeEnum.Mute.toString()))
                                {
                                    status.setVolumeEnum(VolumeEnum.Mute);
                                }
                                else if(value.equals("33"))
                                {
                                    status.setVolumeEnum(VolumeEnum.n33);
                                }
                                else if(value.equals("66"))
                                {
                                    status.setVolumeEnum(VolumeEnum.n66);
                                }
                                else if(value.equals("100"))
                                {
                                    status.setVolumeEnum(VolumeEnum.n100);
                                }
                                else if(value.equals(VolumeEnum.NotSupported.toString()))
                                {
                                    status.setVolumeEnum(VolumeEnum.NotSupported);
                                }
                                else
                                {
                                    status.setVolumeEnum(VolumeEnum.Unknown);
                                }
                            }
                            
                            // usage is reported in tenths
                            else if(id.equals(AttrIdEnum.AC_ADD2_USEDWATT.toString()))
                            {
                                try
                                {
                                    // Example: "7" becomes 0.7. An unparsable value leaves the
                                    // usage unchanged, but the updated attribute name set above is
                                    // kept.
                                    final int useKwh = Integer.valueOf(value);
                                    final float useKwhFloat = (float)useKwh/10.f; 
                                    status.setUseKWH(useKwhFloat);
                                }
                                catch(Exception e)
                                {
                                    
                                }
                            }
                            
                            else
                            {
                                // If the pairs table has no entry for this ID, only the updated
                                // attribute name set above changes.
                                parseAndSetValue(status, id, value, AirconStatusData.getPairs());
                            }
                            
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                        
                }
                
                parserEvent = parser.next();
            }
        }
        catch(RuntimeException e)
        {
            Log.i("ex", e.toString());
        }
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    /**
     * Reads an InvalidateAccount reply: its status and the ValidRestartPeriod attribute, which has
     * to be a decimal integer for the parse to finish normally.
     */
    public static InvalidateAccountResponse parseInvalidateAccount(String responseXml)
    {
        final String subXml = responseXml;
        
        final InvalidateAccountResponse ret = new InvalidateAccountResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            if(type.equals("InvalidateAccount"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                // ValidRestartPeriod is read before the status branch and parsed
                                // after it, so the status is already set when a bad period stops
                                // the parse.
                                String validRestartPeriod = parser.getAttributeValue(null,"ValidRestartPeriod");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                                
                                // parseInt has no local catch. "30" gives 30, but a missing or
                                // non-numeric period throws NumberFormatException into the outer
                                // catch. The parse then ends with the period unset, even when the
                                // status is 1.
                                int peroid = Integer.parseInt(validRestartPeriod);
                                ret.setValidRestartPeriod(peroid);
                            }
                            
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }

    /**
     * Reads the pushed counterpart of an InvalidateAccount reply, carried in an Update element
     * instead of Response. Only the status and error code are taken.
     */
    public static UpdateInvalidateAccountResponse parseUpdateInvalidateAccount(String responseXml)
    {
        final String subXml = responseXml;
                
        final UpdateInvalidateAccountResponse ret = new UpdateInvalidateAccountResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Update"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            // A missing Type throws here and ends the parse. An Update of another
                            // Type is skipped.
                            if(type.equals("InvalidateAccount"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                            }
                        }
                        break;

                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }        
        
        return ret;
    }

    /**
     * Reads a GetSchedule reply into ScheduleInfo objects stored in ret. Each ScheduleInfo tag
     * starts a new object, and each Attr tag after it sets one attribute on that object and stores
     * it in ret under a key built from the attribute. A ScheduleInfo with no following Attr is
     * therefore never stored, and an Attr before any ScheduleInfo is ignored. Time and day
     * selection are converted while the ScheduleInfo tag itself is read.
     */
    public static GetScheduleResponse parseGetSchedule(String responseXml)
    {        
        final String subXml = responseXml;

        final GetScheduleResponse ret = new GetScheduleResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            ScheduleInfo scheduleInfo = null;
            // scheduleInfo is declared outside the loop so that the Attr tags after a ScheduleInfo
            // tag reach the object that tag created. It is replaced at the next ScheduleInfo tag
            // and is never reset to null.
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        
                        String tag = parser.getName();
                        
                        if (tag.equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            if(type.equals("GetSchedule"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                                
                                // get duid
                                String duid = parser.getAttributeValue(null,"DUID");
                                // The DUID is copied only when present, so a missing attribute
                                // does not overwrite it with null.
                                if(duid!=null)
                                {
                                    ret.setDuid(duid);
                                }
                            }
                        }
                        else if(tag.equals("ScheduleInfo"))
                        {
                            // Each of these attributes may be absent. The matching conversion
                            // below then fails inside its own try and leaves that part of
                            // scheduleInfo unset, while ScheduleID is stored even when it is null.
                            String type = parser.getAttributeValue(null,"Type");
                            String daySelection = parser.getAttributeValue(null,"DaySelection");
                            String time = parser.getAttributeValue(null,"Time");
                            String scheduleId = parser.getAttributeValue(null,"ScheduleID");
                            
                            scheduleInfo = new ScheduleInfo();
                            
                            try
                            {
                                // Type must equal a ScheduleTypeEnum constant name exactly.
                                // Otherwise the schedule type stays at whatever ScheduleInfo
                                // starts with.
                                ScheduleTypeEnum stEnum = ScheduleTypeEnum.valueOf(type);
                                scheduleInfo.setScheduleType(stEnum);
                            }
                            catch(Exception e)
                            {
                                
                            }
                            
                            try
                            {
                                // When this fails, getDaySelection below returns whatever
                                // ScheduleInfo starts with. If that is null, the day shift throws
                                // inside the time block after the time has already been set.
                                DaySelection ds = DaySelection.valueOf(daySelection);
                                scheduleInfo.setDaySelection(ds);                                
                            }
                            catch(Exception e)
                            {
                                
                            }
                            
                            try
                            {
                                // Time is expected as hours and minutes separated by a colon. For
                                // example, "07:30" gives h 7 and m 30. A value without a colon
                                // makes times[1] throw, and the whole time step, including the day
                                // shift, is skipped.
                                final String[] times = time.split(":");
                                final int h = Integer.valueOf(times[0]);
                                final int m = Integer.valueOf(times[1]);
                                
                                // The current moment is taken, and only its hour and minute are
                                // replaced, using the deprecated Date setters, which work in the
                                // default time zone. The date and the seconds stay those of the
                                // moment of parsing, so the day of week compared below depends on
                                // when the reply is parsed.
                                final Date utc = Calendar.getInstance().getTime();
                                utc.setHours(h);
                                utc.setMinutes(m);
                                
                                // The stored hour and minute come from convertToGMT's result, not
                                // from the values in the reply.
                                final Date gmt = DateUtil.convertToGMT(utc);
                                
                                // compare and shift days
                                
                                scheduleInfo.setTime(gmt.getHours(), gmt.getMinutes());
                                
                                final DaySelection day = scheduleInfo.getDaySelection();
                                
                                // getDay is the day of week, 0 to 6, in the default zone. When
                                // conversion moves the time across midnight the two days differ
                                // and the selection is shifted: shiftLeft if the parsed moment is
                                // later than the converted one, shiftRight otherwise. Example:
                                // parsed Tuesday 01:00 converted to Monday 23:00 gives different
                                // days and a later parsed moment, so shiftLeft is called.
                                if(utc.getDay()!=gmt.getDay())
                                {
                                    if(utc.getTime()>gmt.getTime())
                                    {
                                        day.shiftLeft();
                                    }
                                    else
                                    {
                                        day.shiftRight();
                                    }
                                }
                            }
                            catch(Exception e)
                            {
                                
                            }
                            
                            // Set outside the try blocks above, so the ScheduleID is recorded even
                            // when the type, day or time failed.
                            scheduleInfo.setScheduleId(scheduleId);
                        }
                        else if(tag.equals("Attr"))
                        {
                            try
                            {
                                // AC_NONE is replaced by valueOf a few lines down. An ID that
                                // names no constant throws instead, and the catch below prints it
                                // and skips this Attr entirely.
                                AttrIdEnum attrName = AttrIdEnum.AC_NONE;
                                
                                String id = parser.getAttributeValue(null,"ID");
                                String value = parser.getAttributeValue(null,"Value");
                                
                                attrName = AttrIdEnum.valueOf(id);
                                
                                if(scheduleInfo!=null)
                                {
                                    // put is called once for each Attr tag. A schedule with two
                                    // Attr tags is therefore stored under two keys, each built
                                    // from the ID's string form, a colon and its Value.
                                    scheduleInfo.setAttr(attrName, value);
                                    
                                    ret.put(attrName.toString()+":"+value,scheduleInfo);
                                    
                                    // A weekly schedule whose day selection isWeekdays is
                                    // relabelled WeekDays. The check runs after every Attr tag,
                                    // but once relabelled the type is no longer EveryWeek, so it
                                    // changes at most once. A null day selection throws only when
                                    // the type is EveryWeek, and the catch prints it.
                                    if(scheduleInfo.getScheduleType()==ScheduleTypeEnum.EveryWeek && scheduleInfo.getDaySelection().isWeekdays())
                                    {
                                        scheduleInfo.setScheduleType(ScheduleTypeEnum.WeekDays);
                                    }                                
                                }
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        
                        break;
                        
                    case XmlPullParser.TEXT:
                        break;
                        
                }
                
                parserEvent = parser.next();
            }
        }
        catch (RuntimeException e)
        {
            Log.i("ex", e.toString());
        }
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }

        return ret;
    }
    
    /**
     * Reads the acknowledgement of a SetSchedule request: the status, the error code and, when
     * present, the DUID of the device.
     */
    public static SetScheduleResponse parseSetSchedule(String responseXml)
    {
        final String subXml = responseXml;
                
        final SetScheduleResponse ret = new SetScheduleResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            if(type.equals("SetSchedule"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                                
                                // Read for any status, including Fail, and copied only when
                                // present.
                                String duid = parser.getAttributeValue(null,"DUID");                                
                                if(duid!=null)
                                {
                                    ret.setDuid(duid);
                                }
                            }
                        }
                        break;
                        
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    /**
     * Reads only the status and error code of a SetRegionCode reply. A Response of any other Type
     * leaves the object as constructed.
     */
    public static SetRegionCodeResponse parseSetRegionCode(String responseXml)
    {
        final String subXml = responseXml;
        
        final SetRegionCodeResponse ret = new SetRegionCodeResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            if(type.equals("SetRegionCode"))
                            {
                                
                                String status = parser.getAttributeValue(null,"Status");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                            }
                        }
                        break;
                        
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    /**
     * Reads the outcome of a ChangeNickname request. Nothing beyond Status and ErrorCode is kept.
     */
    public static ChangeNicknameResponse parseChangeNickname(String responseXml)
    {
        final String subXml = responseXml;
        
        final ChangeNicknameResponse ret = new ChangeNicknameResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            if(type.equals("ChangeNickname"))
                            {
                                
                                String status = parser.getAttributeValue(null,"Status");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                            }
                        }
                        break;
                        
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    /**
     * Reads a GetRegionCode reply. The Response tag gives the status, and a separate RegionCode
     * element gives the code.
     */
    public static GetRegionCodeResponse parseGetRegionCode(String responseXml)
    {
        final String subXml = responseXml;
        
        final GetRegionCodeResponse ret = new GetRegionCodeResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        
                        String tag = parser.getName();
                        
                        if (tag.equals("Response"))
                        {
                            final String type = parser.getAttributeValue(null,"Type");
                            
                            // An unmatched Type skips only the status. RegionCode tags are still
                            // read.
                            if(type.equals("GetRegionCode"))
                            {
                                final String status = parser.getAttributeValue(null,"Status");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                            }
                        }
                        else if(tag.equals("RegionCode"))
                        {
                            // Handled whether or not the Response Type matched. With several
                            // RegionCode tags the last Code wins, and a missing Code attribute
                            // stores null.
                            final String code = parser.getAttributeValue(null,"Code");
                            ret.setCode(code);
                        }
                        
                        break;
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    /**
     * Reads the status and error code of an APConnectionConfig reply. No other attributes are
     * taken.
     */
    public static APConnectionConfigResponse parseApConnectionConfig(String responseXml)
    {
        final String subXml = responseXml;
        
        final APConnectionConfigResponse ret = new APConnectionConfigResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            if(type.equals("APConnectionConfig"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                            }
                        }
                        break;

                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    //Response Type="GetToken" Status="EnumGetTokenStatus"
    public static GetTokenResponse parseGetToken(String responseXml)
    {
        final String subXml = responseXml;
        
        final GetTokenResponse ret = new GetTokenResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            // Status is read here, before the Type check, so it is converted to a
                            // GetTokenStatusEnum for every Response tag, not only those of Type
                            // GetToken. The same text also feeds the Okay/Fail mapping below.
                            String statusGetToken = parser.getAttributeValue(null,"Status");
                            
                            // The Okay/Fail mapping runs only for Type GetToken. A Response of
                            // another Type can still set the token status below.
                            if(type.equals("GetToken"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                            }
                            
                            // gettoken status
                            
                            try
                            {
                                // valueOf needs an exact constant name. A value with no matching
                                // constant, or a missing Status, is skipped, and the token status
                                // keeps its prior value. "Okay" therefore gives status 1 here, and
                                // it also sets a token status only if GetTokenStatusEnum has a
                                // constant with that exact name.
                                GetTokenStatusEnum statusEnum = GetTokenStatusEnum.valueOf(statusGetToken);
                                ret.setGetTokenStatus(statusEnum);
                            }
                            catch(Exception e)
                            {
                                
                            }
                        }
                        break;
                        
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    //Update Type="GetToken" Status="EnumGetTokenStatus" Token="..."
    public static GetTokenResponse parseUpdateGetToken(String responseXml)
    {
        final String subXml = responseXml;
        
        final GetTokenResponse ret = new GetTokenResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        // Only Update elements are read, so this method ignores a Response element
                        // of Type GetToken.
                        if (parser.getName().equals("Update"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            // Status and Token are read for every Update tag before the Type
                            // check, so the token status and the token below are set even when
                            // Type is not GetToken.
                            final String statusGetToken = parser.getAttributeValue(null,"Status");
                            final String token = parser.getAttributeValue(null,"Token");
                            
                            if(type.equals("GetToken"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                            }
                            
                            // gettoken status
                            
                            try
                            {
                                GetTokenStatusEnum statusEnum = GetTokenStatusEnum.valueOf(statusGetToken);
                                ret.setGetTokenStatus(statusEnum);
                            }
                            catch(Exception e)
                            {
                                
                            }
                            
                            // The token is stored as given, or as null when the Token attribute is
                            // absent. It sits outside the try, so a status that does not convert
                            // does not prevent it.
                            ret.setToken(token);
                        }
                        break;
                    
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    /**
     * Reads an AuthToken reply, which has the same shape as an Authenticate reply: status,
     * optional ErrorCode and a StartFrom timestamp.
     */
    public static AuthTokenResponse parseAuthToken(String responseXml)
    {
        final String subXml = responseXml;
        
        final AuthTokenResponse ret = new AuthTokenResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            if(type.equals("AuthToken"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                String startFrom = parser.getAttributeValue(null,"StartFrom");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                                
                                try
                                {
                                    // The pattern and time-zone rules match the StartFrom parsing
                                    // in parseAuthentication. A failure prints the trace and keeps
                                    // the status already set.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd/HH:mm:ss");
                                    Date date = format.parse(startFrom);
                                    ret.setStartFromDate(date);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                        
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
    
    /**
     * Reads the acknowledgement of a DeleteSchedule request, together with the ScheduleID it
     * refers to.
     */
    public static DeleteScheduleResponse parseDeleteSchedule(String responseXml)
    {
        final String subXml = responseXml;
        
        final DeleteScheduleResponse ret = new DeleteScheduleResponse();
        
        try
        {
            XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
            XmlPullParser parser = parserCreator.newPullParser();
            
            parser.setInput(new StringReader(subXml));
            
            int parserEvent = parser.getEventType();
            
            // parsing
            while (parserEvent != XmlPullParser.END_DOCUMENT)
            {
                switch (parserEvent)
                {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("Response"))
                        {
                            String type = parser.getAttributeValue(null,"Type");
                            if(type.equals("DeleteSchedule"))
                            {
                                String status = parser.getAttributeValue(null,"Status");
                                // ScheduleID is read before the status branch and stored after it.
                                String scheduleId = parser.getAttributeValue(null,"ScheduleID");
                                
                                if(status.equals("Okay"))
                                {
                                    ret.setStatus(1);
                                }
                                else if(status.equals("Fail"))
                                {
                                    ret.setStatus(2);
                                    try
                                    {
                                        String errorCode = parser.getAttributeValue(null,"ErrorCode");    
                                        ret.setErrorCode(Integer.valueOf(errorCode));
                                    }
                                    catch(Exception e)
                                    {
                                        
                                    }
                                }
                                else
                                {
                                    ret.setStatus(0);
                                }
                                
                                // Stored for any status, including Fail, and set to null when the
                                // attribute is absent, which overwrites any earlier value.
                                ret.setScheduleId(scheduleId);
                            }
                        }
                        break;
                        
                }
                
                parserEvent = parser.next();
            }
        }
        
        catch (Exception e)
        {
            Log.i("ex", e.toString());
        }
        
        return ret;
    }
}
