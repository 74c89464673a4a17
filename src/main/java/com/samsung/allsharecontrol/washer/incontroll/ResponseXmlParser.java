/*
 * Turns XML reply strings into typed response objects, one static method per reply kind. Each
 * method runs its own XmlPullParser over the string and acts only on start tags. Most methods take
 * the status from a Response or Update element whose Type matches the expected kind, mapping
 * "Okay", "Fail" and any other text to 1, 2 and 0. Several also read child elements such as
 * Device, Attr, ScheduleInfo or RegionCode into the result, into a collection the caller passes
 * in, or into the WasherStateManager singleton. Attribute values reach WasherStatusData through
 * parseAndSetValue, which picks a ParsePair by attribute ID and passes the value to setField for a
 * reflective write. Failures are caught rather than thrown, so callers get back the response as
 * filled up to that point.
 */
package com.samsung.allsharecontrol.washer.incontroll;

import com.samsung.allsharecontrol.da.util.DateUtil;
import com.samsung.allsharecontrol.washer.dataset.APConnectionConfigResponse;
import com.samsung.allsharecontrol.washer.dataset.AttrModel;
import com.samsung.allsharecontrol.washer.dataset.AuthTokenResponse;
import com.samsung.allsharecontrol.washer.dataset.AuthenticationResponse;
import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.ChangeNicknameResponse;
import com.samsung.allsharecontrol.washer.dataset.CourseListData;
import com.samsung.allsharecontrol.washer.dataset.DaySelection;
import com.samsung.allsharecontrol.washer.dataset.DeleteScheduleResponse;
import com.samsung.allsharecontrol.washer.dataset.DeviceControlResponse;
import com.samsung.allsharecontrol.washer.dataset.DeviceListResponse;
import com.samsung.allsharecontrol.washer.dataset.DeviceModel;
import com.samsung.allsharecontrol.washer.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.washer.dataset.DeviceStateResponse;
import com.samsung.allsharecontrol.washer.dataset.GetRegionCodeResponse;
import com.samsung.allsharecontrol.washer.dataset.GetScheduleResponse;
import com.samsung.allsharecontrol.washer.dataset.GetTokenResponse;
import com.samsung.allsharecontrol.washer.dataset.GetTokenResponse.GetTokenStatusEnum;
import com.samsung.allsharecontrol.washer.dataset.InvalidateAccountResponse;
import com.samsung.allsharecontrol.washer.dataset.ParsePair;
import com.samsung.allsharecontrol.washer.dataset.ScheduleInfo;
import com.samsung.allsharecontrol.washer.dataset.ScheduleTypeEnum;
import com.samsung.allsharecontrol.washer.dataset.SetRegionCodeResponse;
import com.samsung.allsharecontrol.washer.dataset.SetScheduleResponse;
import com.samsung.allsharecontrol.washer.dataset.UpdateInvalidateAccountResponse;
import com.samsung.allsharecontrol.washer.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum;
import com.samsung.allsharecontrol.washer.dataset.common.ErrorEnum;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Has no fields, so all parse state lives in the locals of one static call. The only objects
 * shared between calls are the DeviceModelManager, the attribute list and WasherStateManager that
 * some methods write to.
 */
public class ResponseXmlParser {

	/**
	 * Reads the Status attribute of each Response element, whatever its Type, and returns it in an
	 * AuthenticationResponse typed as BaseResponse. The mapping used throughout is "Okay" to 1,
	 * "Fail" to 2 with ErrorCode parsed as an integer, and other text to 0, so Status="Fail"
	 * ErrorCode="17" gives status 2 and error code 17. A missing Status makes status null, so the
	 * equals call throws and the outer catch ends the parse.
	 */
	public static BaseResponse parseNone(String responseXml) {
		String subXml = responseXml;
		AuthenticationResponse ret = new AuthenticationResponse();

		try {

			// A fresh factory and parser are made on each call; nothing is cached between calls.
			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			// Before the first next() the parser reports START_DOCUMENT, which the switch ignores,
			// so real work begins at the first tag.
			int eventType = parser.getEventType();

			String tagName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				// Only START_TAG events are handled; text, end tags and other events go straight
				// to next().
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						String status = parser.getAttributeValue(null, "Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								// getAttributeValue returns null when ErrorCode is absent, and
								// Integer.valueOf then throws. The empty catch keeps status 2 and
								// leaves the error code at the response object's default.
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returned even after a parse failure, holding only what was set before the exception.
		return ret;
	}

	/**
	 * Sets the status only from a Response whose Type is "Authenticate", then parses its StartFrom
	 * attribute into a Date. A Response with no Type makes typeName null, so the equals check
	 * throws and the outer catch stops the parse with whatever has been stored.
	 */
	public static AuthenticationResponse parseAuthentication(String responseXml) {
		String subXml = responseXml;
		AuthenticationResponse ret = new AuthenticationResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else {
						// This break leaves the switch, not the while loop, so the tag is skipped
						// and parsing moves on to the next event.
						break;
					}

					if (typeName.equals("Authenticate")) {
						String status = parser.getAttributeValue(null, "Status");
						String startFrom = parser.getAttributeValue(null, "StartFrom");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}

						try {

							// The pattern reads dates like "2000-01-31/09:15:00". HH is the 0 to
							// 23 hour field, so no AM/PM marker is needed. A missing or
							// unparsable StartFrom is logged and the date stays unset, while the
							// status is already stored.
							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd/HH:mm:ss");
							Date date = format.parse(startFrom);
							ret.setStartFromDate(date);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Adds each Device element to the caller's DeviceModelManager and returns a response that
	 * holds only the status of a Response typed "DeviceList". Device elements are handled without
	 * looking at the Response Type, so they are added even when that Type differs. A null dm
	 * throws at the first Device, and the outer catch stops the parse.
	 */
	public static DeviceListResponse parseDeviceList(String responseXml,
			DeviceModelManager dm) {
		String subXml = responseXml;
		DeviceListResponse ret = new DeviceListResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else if (tagName.equals("Device")) {
						// A missing DUID, GroupID or ModelID attribute is stored as null on the
						// new DeviceModel.
						String duid = parser.getAttributeValue(null, "DUID");
						String groupId = parser.getAttributeValue(null,
								"GroupID");
						String modelId = parser.getAttributeValue(null,
								"ModelID");

						DeviceModel device = new DeviceModel();
						device.setDuid(duid);
						device.setGroupId(groupId);
						device.setModelId(modelId);

						// One DeviceModel is added per Device element, in document order; this
						// method does not look for an existing entry with the same DUID before
						// adding.
						dm.addDevice(device);

						break;
					} else {
						break;
					}

					if (typeName.equals("DeviceList")) {
						String status = parser.getAttributeValue(null, "Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	// Assigns value to the named declared field via reflection; int fields are parsed from the value's text
	private static void setField(String varName, Object data, Object value) {
		Field f = null;
		try {
			// getDeclaredField searches only the fields declared by the runtime class of data, not
			// inherited ones. An unknown name is logged and leaves f null.
			f = data.getClass().getDeclaredField(varName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (f == null) {
			return;
		}

		String name = f.getName();
		if (name.equals(varName) == false) {
			return;
		}

		// For a primitive int field the generic type prints as "int", which selects the setInt
		// branch; other field types receive the value object unchanged through set.
		String typeName = f.getGenericType().toString();

		if (typeName.contains("int")) {
			try {
				// The value's text is parsed, so the String "12" and the Integer 12 both store 12.
				// Non-numeric text is logged and the field keeps its old value.
				Integer integer = Integer.valueOf(value.toString()).intValue();
				f.setInt(data, integer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				f.set(data, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Looks up the first ParsePair whose attrName constant has the name attrId and writes value
	 * into the field that pair names. When the pair's enumClass is Integer, the text goes to
	 * setField to be parsed as an int. Otherwise the text becomes a constant of that enum by exact
	 * name, so "ON" matches only a constant named ON. An attrId with no pair, or text with no
	 * matching constant, leaves data unchanged.
	 */
	private static void parseAndSetValue(Object data, String attrId,
			String value, ParsePair[] sp) {
		try {
			ParsePair currentIp = null;
			for (ParsePair ip : sp) {
				String name = ip.attrName.name();
				if (name.equals(attrId)) {
					currentIp = ip;
					break;
				}
			}

			if (currentIp != null) {

				// The test compares class-name strings, so only pairs whose enumClass is exactly
				// java.lang.Integer take the numeric path.
				String enumClassName = currentIp.enumClass.getName();
				if (enumClassName.equals("java.lang.Integer")) {
					try {
						String fieldVarName = currentIp.fieldName;
						setField(fieldVarName, data, value);
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
				} else {
					try {
						String realValue = value;

						// Error code "00000020" has no ERROR_ constant and maps to Unknown
						if (currentIp.fieldName.equals("errorEnum")) {
							if (value.equals("00000020")) {
								realValue = "Unknown";
							} else {
								// Other codes get the "ERROR_" prefix, so "00000005" is looked up
								// as the constant ERROR_00000005.
								realValue = "ERROR_" + value;
							}
						}

						Object o = currentIp.enumClass.getEnumConstants()[0];
						// Enum.valueOf throws IllegalArgumentException for an unknown name. The
						// catch returns without logging, so the target field keeps its previous
						// value.
						Enum<?> rEnum = Enum.valueOf(
								currentIp.enumClass, realValue);
						String fieldVarName = currentIp.fieldName;
						setField(fieldVarName, data, rEnum);
					} catch (Exception e1) {
						return;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills one DeviceStateResponse from a DeviceState reply. The Device element gives the device
	 * identifiers, each Attr element updates the WasherStatusData from ret.getWasherStatus(), and
	 * the Response element gives the status. Attr values take one of three routes: the course list
	 * is wrapped in CourseListData, the error attribute becomes an ErrorEnum, and all others are
	 * mapped through WasherStatusData.getPairs() by parseAndSetValue.
	 */
	public static DeviceStateResponse parseDeviceState(String responseXml) {
		String subXml = responseXml;
		DeviceStateResponse ret = new DeviceStateResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else if (tagName.equals("Device")) {
						String duid = parser.getAttributeValue(null, "DUID");
						String groupId = parser.getAttributeValue(null,
								"GroupID");
						String modelId = parser.getAttributeValue(null,
								"ModelID");

						ret.setDuid(duid);
						ret.setGroupId(groupId);
						ret.setModelId(modelId);

						break;
					} else if (tagName.equals("Attr")) {
						String id = parser.getAttributeValue(null, "ID");
						String type = parser.getAttributeValue(null, "Type");
						String value = parser.getAttributeValue(null, "Value");

						WasherStatusData status = ret.getWasherStatus();

						// An Attr with no Value or an empty one is skipped, so it does not
						// overwrite what the status object already holds.
						if (value == null || value.length() == 0) {
							break;
						}

						// An Attr without an ID makes id null, so this equals call throws and the
						// outer catch ends the parse, dropping any later Attr elements.
						if (id.equals(WasherStatusData.AttrIdEnum.WM_FUN_COURSE_LIST
								.toString())) {
							CourseListData courseListData = new CourseListData();
							courseListData.setCourseList(value);
							status.setCourseList(courseListData);
						}
						else if (id.equals(WasherStatusData.AttrIdEnum.WM_FUN_ERROR.toString())){
							try {
	
								// Here every value is looked up as "ERROR_" plus its text, without
								// the "00000020" mapping that parseAndSetValue applies. A value
								// with no matching constant is logged and errorEnum is left as it
								// was.
								ErrorEnum error = ErrorEnum.valueOf("ERROR_" + value);
								status.setErrorEnum(error);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						else {
							parseAndSetValue(status, id, value, WasherStatusData.getPairs());
						}

						break;
					} else {
						break;
					}

					if (typeName.equals("DeviceState")) {
						String status = parser.getAttributeValue(null, "Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (java.lang.RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads the status, DUID and command id from a Response typed "DeviceControl"; other elements
	 * are ignored.
	 */
	public static DeviceControlResponse parseDeviceControl(String responseXml) {
		String subXml = responseXml;
		DeviceControlResponse ret = new DeviceControlResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else {
						break;
					}

					if (typeName.equals("DeviceControl")) {
						String status = parser.getAttributeValue(null, "Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}

						{
							// DUID and the command id are copied only when present, so a reply
							// without them leaves the response's own defaults in place.
							String duid = parser.getAttributeValue(null, "DUID");
							if (duid != null) {
								ret.setDuid(duid);
							}
						}

						{
							String commandId = parser.getAttributeValue(null,
									"CommnadID");
							if (commandId != null) {
								ret.setCommandId(commandId);
							}
						}
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads a Status element's device identifiers into the response and appends one AttrModel per
	 * non-empty Attr element to the caller's attrList, converting the ID and Type text with
	 * AttrModel.toIntId and toIntType. No Response element or Status attribute is read, so the
	 * returned status is whatever the constructor sets. The list is only appended to, so entries
	 * from earlier calls stay unless the caller clears it.
	 */
	public static UpdateStatusResponse parseUpdateStatus(String responseXml,
			ArrayList<AttrModel> attrList) {
		String subXml = responseXml;
		UpdateStatusResponse ret = new UpdateStatusResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Status")) {
						String duid = parser.getAttributeValue(null, "DUID");
						String groupId = parser.getAttributeValue(null,
								"GroupID");
						String modelId = parser.getAttributeValue(null,
								"ModelID");

						ret.setDuid(duid);
						ret.setGroupId(groupId);
						ret.setModelId(modelId);

						break;
					} else if (tagName.equals("Attr")) {
						String id = parser.getAttributeValue(null, "ID");
						String type = parser.getAttributeValue(null, "Type");
						String value = parser.getAttributeValue(null, "Value");

						if (value == null || value.length() == 0) {
							break;
						}

						if (id.equals("WM_FUN_COURSE_LIST")) {
							// The course list is split on "/" and passed to the WasherStateManager
							// singleton, so "A/B/C" hands that shared manager a three-element
							// array. The same attribute is still appended to attrList below.
							String[] lists = value.split("/");
							WasherStateManager.getInstance()
									.setCourseLists(lists);
						}

						AttrModel newAttr = new AttrModel();
						newAttr.setId(AttrModel.toIntId(id));
						newAttr.setType(AttrModel.toIntType(type));
						newAttr.setValue(value);

						attrList.add(newAttr);

					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Uses the same Status and Attr layout as the overload above, but writes Attr values into
	 * ret.getUpdatedData() by the three routes of parseDeviceState instead of collecting them in a
	 * list. Each recognised ID is also stored as the updated attribute name. With several Attr
	 * elements, the response therefore reports the last non-empty one whose ID names an AttrIdEnum
	 * constant.
	 */
	public static UpdateStatusResponse parseUpdateStatus(String responseXml) {
		String subXml = responseXml;
		UpdateStatusResponse ret = new UpdateStatusResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Status")) {
						String duid = parser.getAttributeValue(null, "DUID");
						String groupId = parser.getAttributeValue(null,
								"GroupID");
						String modelId = parser.getAttributeValue(null,
								"ModelID");

						ret.setDuid(duid);
						ret.setGroupId(groupId);
						ret.setModelId(modelId);

						break;
					} else if (tagName.equals("Attr")) {
						String id = parser.getAttributeValue(null, "ID");
						String type = parser.getAttributeValue(null, "Type");
						String value = parser.getAttributeValue(null, "Value");

						WasherStatusData status = ret.getUpdatedData();

						if (value == null || value.length() == 0) {
							break;
						}

						try {
							// An ID that names no AttrIdEnum constant is ignored here, but its
							// value is still handled by the routes below.
							AttrIdEnum attrId = WasherStatusData.AttrIdEnum
									.valueOf(id);
							ret.setUpdatedAttrName(attrId);
						} catch (Exception e) {

						}

						if (id.equals(WasherStatusData.AttrIdEnum.WM_FUN_COURSE_LIST
								.toString())) {
							CourseListData courseListData = new CourseListData();
							courseListData.setCourseList(value);
							status.setCourseList(courseListData);
						} else if (id.equals(WasherStatusData.AttrIdEnum.WM_FUN_ERROR.toString())){
							try {
	
								ErrorEnum error = ErrorEnum.valueOf("ERROR_" + value);
								status.setErrorEnum(error);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						else {

							parseAndSetValue(status, id, value, WasherStatusData.getPairs());
						}
					} else {
						break;
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads the status and ValidRestartPeriod from a Response typed "InvalidateAccount".
	 */
	public static InvalidateAccountResponse parseInvalidateAccount(
			String responseXml) {
		String subXml = responseXml;
		InvalidateAccountResponse ret = new InvalidateAccountResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else {
						break;
					}

					if (typeName.equals("InvalidateAccount")) {
						String status = parser.getAttributeValue(null, "Status");

						String validRestartPeriod = parser.getAttributeValue(
								null, "ValidRestartPeriod");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}

						// parseInt runs outside any inner catch, so "30" stores 30. A missing or
						// non-numeric ValidRestartPeriod throws to the outer catch after the
						// status is stored and leaves the period at its default.
						int peroid = Integer.parseInt(validRestartPeriod);
						ret.setValidRestartPeriod(peroid);
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Uses the same status mapping as the Response parsers, but matches an Update element whose
	 * Type is "InvalidateAccount".
	 */
	public static UpdateInvalidateAccountResponse parseUpdateInvalidateAccount(
			String responseXml) {
		String subXml = responseXml;
		UpdateInvalidateAccountResponse ret = new UpdateInvalidateAccountResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Update")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else {
						break;
					}

					if (typeName.equals("InvalidateAccount")) {
						String status = parser.getAttributeValue(null, "Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Builds the schedules of a GetSchedule reply. Each ScheduleInfo element starts a new
	 * ScheduleInfo object, and the Attr elements after it are attached to that object and
	 * registered with ret. The Response element carries the status and DUID. Attr elements that
	 * come before any ScheduleInfo are dropped because sInfo is still null.
	 */
	public static GetScheduleResponse parseGetSchedule(String responseXml) {
		String subXml = responseXml;
		GetScheduleResponse ret = new GetScheduleResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			// Holds the most recent ScheduleInfo across loop passes; it is replaced, not cleared,
			// when the next ScheduleInfo element starts.
			ScheduleInfo sInfo = null;

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else if (tagName.equals("ScheduleInfo")) {

						String strScheduleType = parser.getAttributeValue(null,
								"Type");

						String strDaySelection = parser.getAttributeValue(null,
								"DaySelection");

						String strTime = parser.getAttributeValue(null, "Time");

						String strScheduleID = parser.getAttributeValue(null,
								"ScheduleID");

						sInfo = new ScheduleInfo();

						try {
							// Type and DaySelection are matched to enum constants by exact name.
							// Unknown or missing values are swallowed and leave those fields unset
							// on the new object.
							ScheduleTypeEnum ste = ScheduleTypeEnum
									.valueOf(strScheduleType);
							sInfo.setScheduleType(ste);
						} catch (Exception e) {

						}

						try {
							DaySelection daySelection = DaySelection
									.valueOf(strDaySelection);
							sInfo.setDaySelection(daySelection);
						} catch (Exception e) {

						}

						try {
							// Time is expected as hour, colon, minute, so "07:30" gives hour 7 and
							// minute 30. Any failure, such as a missing Time or no colon, skips
							// setting the time.
							String timeArray[] = strTime.split(":");
							int hour = Integer.valueOf(timeArray[0]);
							int minute = Integer.valueOf(timeArray[1]);

							// The Date starts from the current moment in the default time zone,
							// keeping today's date and the current seconds, and only its hour and
							// minute are replaced. It is then converted by DateUtil.convertToGMT,
							// and the converted hour and minute are what the schedule stores.
							Date utc = Calendar.getInstance().getTime();
							utc.setHours(hour);
							utc.setMinutes(minute);
							
							Date gmt = DateUtil.convertToGMT(utc);
							
							sInfo.setTime(gmt.getHours(), gmt.getMinutes());

						} catch (Exception e) {

						}

						// The schedule id is set even when the time or the enums failed, and is
						// null when the ScheduleID attribute is absent.
						sInfo.setScheduleId(strScheduleID);

						break;

					} else if (tagName.equals("Attr")) {

						try {
							AttrIdEnum id = AttrIdEnum.WM_FUN_NONE;

							String idStr = parser.getAttributeValue(null, "ID");
							String value = parser.getAttributeValue(null,
									"Value");

							// An ID that is not an AttrIdEnum constant throws here and is logged,
							// so that Attr is skipped.
							id = AttrIdEnum.valueOf(idStr);

							if (sInfo != null) {
								sInfo.setAttr(id, value);

								// Registers the current schedule under the key ID, colon, value,
								// so ID "X" with value "1" gives "X:1". A schedule with several
								// Attr elements is passed to put once per Attr, each time under a
								// different key.
								ret.put(id.toString() + ":" + value, sInfo);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					} else {
						break;
					}

					if (typeName.equals("GetSchedule")) {
						String status = parser.getAttributeValue(null, "Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}

						{
							String duid = parser.getAttributeValue(null, "DUID");
							if (duid != null) {
								ret.setDuid(duid);
							}
						}

					}

					break;
				}

				eventType = parser.next();
			}

		} catch (java.lang.RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads the status and, when present, the DUID from a Response typed "SetSchedule".
	 */
	public static SetScheduleResponse parseSetSchedule(String responseXml) {
		String subXml = responseXml;
		SetScheduleResponse ret = new SetScheduleResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else {
						break;
					}

					if (typeName.equals("SetSchedule")) {
						String status = parser.getAttributeValue(null, "Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}

						{
							String duid = parser.getAttributeValue(null, "DUID");
							if (duid != null) {
								ret.setDuid(duid);
							}
						}

					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads only the status, from a Response typed "SetRegionCode".
	 */
	public static SetRegionCodeResponse parseSetRegionCode(String responseXml) {
		String subXml = responseXml;
		SetRegionCodeResponse ret = new SetRegionCodeResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else {
						break;
					}

					if (typeName.equals("SetRegionCode")) {
						String status = parser.getAttributeValue(null, "Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads only the status, from a Response typed "ChangeNickname".
	 */
	public static ChangeNicknameResponse parseChangeNickname(String responseXml) {
		String subXml = responseXml;
		ChangeNicknameResponse ret = new ChangeNicknameResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else {
						break;
					}

					if (typeName.equals("ChangeNickname")) {
						String status = parser.getAttributeValue(null, "Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads the status from a Response typed "GetRegionCode" and the Code attribute of any
	 * RegionCode element. With several RegionCode elements the last one wins, and a missing Code
	 * stores null.
	 */
	public static GetRegionCodeResponse parseGetRegionCode(String responseXml) {
		String subXml = responseXml;
		GetRegionCodeResponse ret = new GetRegionCodeResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else if (tagName.equals("RegionCode")) {
						String regionCode = parser
								.getAttributeValue(null, "Code");
						ret.setCode(regionCode);
						break;
					} else {
						break;
					}

					if (typeName.equals("GetRegionCode")) {
						String status = parser.getAttributeValue(null, "Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads only the status, from a Response typed "APConnectionConfig".
	 */
	public static APConnectionConfigResponse parseApConnectionConfig(
			String responseXml) {
		String subXml = responseXml;
		APConnectionConfigResponse ret = new APConnectionConfigResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else {
						break;
					}

					if (typeName.equals("APConnectionConfig")) {
						String status = parser.getAttributeValue(null, "Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Uses the Status of a Response in two ways. When Type is "GetToken" it is mapped to 1, 2 or 0
	 * as elsewhere, and separately, for any Type, it is matched by exact name against
	 * GetTokenStatusEnum. A Status that names no constant leaves getTokenStatus unset while the
	 * numeric status is still stored. A Response without Type throws at the equals check, so
	 * neither step runs.
	 */
	public static GetTokenResponse parseGetToken(String responseXml) {
		String subXml = responseXml;
		GetTokenResponse ret = new GetTokenResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");

						// Holds the same Status text that is read again below; this copy feeds the
						// GetTokenStatusEnum lookup.
						String statusGetToken = parser.getAttributeValue(null,
								"Status");

						if (typeName.equals("GetToken")) {
							String status = parser.getAttributeValue(null,
									"Status");

							if (status.equals("Okay")) {
								ret.setStatus(1);
							} else if (status.equals("Fail")) {
								ret.setStatus(2);
								try {
									String errorCode = parser
											.getAttributeValue(null,
													"ErrorCode");
									ret.setErrorCode(Integer
											.valueOf(errorCode));
								} catch (Exception e) {

								}
							} else {
								ret.setStatus(0);
							}
						}

						try {

							GetTokenStatusEnum state = GetTokenStatusEnum
									.valueOf(statusGetToken);
							ret.setGetTokenStatus(state);

						} catch (Exception e) {

						}

					} else {
						break;
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Works like parseGetToken but on an Update element, and also stores the Token attribute.
	 * setToken runs for any Update that has a Type, so an Update without a Token attribute stores
	 * null.
	 */
	public static GetTokenResponse parseUpdateGetToken(String responseXml) {
		String subXml = responseXml;
		GetTokenResponse ret = new GetTokenResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Update")) {
						typeName = parser.getAttributeValue(null, "Type");

						String statusGetToken = parser.getAttributeValue(null,
								"Status");

						String token = parser.getAttributeValue(null, "Token");

						if (typeName.equals("GetToken")) {
							String status = parser.getAttributeValue(null,
									"Status");

							if (status.equals("Okay")) {
								ret.setStatus(1);
							} else if (status.equals("Fail")) {
								ret.setStatus(2);
								try {
									String errorCode = parser
											.getAttributeValue(null,
													"ErrorCode");
									ret.setErrorCode(Integer
											.valueOf(errorCode));
								} catch (Exception e) {

								}
							} else {
								ret.setStatus(0);
							}
						}

						try {

							GetTokenStatusEnum state = GetTokenStatusEnum
									.valueOf(statusGetToken);
							ret.setGetTokenStatus(state);

						} catch (Exception e) {

						}

						ret.setToken(token);

					} else {
						break;
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Follows the same steps as parseAuthentication for a Response typed "AuthToken": the status
	 * mapping first, then StartFrom parsed into a Date on an AuthTokenResponse.
	 */
	public static AuthTokenResponse parseAuthToken(String responseXml) {
		String subXml = responseXml;
		AuthTokenResponse ret = new AuthTokenResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else {
						break;
					}

					if (typeName.equals("AuthToken")) {
						String status = parser.getAttributeValue(null, "Status");
						String startFrom = parser.getAttributeValue(null, "StartFrom");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}

						// Same "yyyy-MM-dd/HH:mm:ss" pattern as in parseAuthentication; a missing
						// or unparsable StartFrom is logged and leaves the date unset.
						try {

							SimpleDateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd/HH:mm:ss");
							Date date = format.parse(startFrom);
							ret.setStartFromDate(date);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads the status and ScheduleID from a Response typed "DeleteSchedule".
	 */
	public static DeleteScheduleResponse parseDeleteSchedule(String responseXml) {
		String subXml = responseXml;
		DeleteScheduleResponse ret = new DeleteScheduleResponse();

		try {

			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(subXml));

			int eventType = parser.getEventType();

			String tagName = "";
			String typeName = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if (tagName.equals("Response")) {
						typeName = parser.getAttributeValue(null, "Type");
					} else {
						break;
					}

					if (typeName.equals("DeleteSchedule")) {
						String status = parser.getAttributeValue(null, "Status");
						String scheduleID = parser.getAttributeValue(null, "ScheduleID");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
							try {
								String errorCode = parser.getAttributeValue(
										null, "ErrorCode");
								ret.setErrorCode(Integer.valueOf(errorCode));
							} catch (Exception e) {

							}
						} else {
							ret.setStatus(0);
						}

						// The id is stored whatever the status was, so a reply without ScheduleID
						// stores null.
						ret.setScheduleId(scheduleID);
					}

					break;
				}

				eventType = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

}
