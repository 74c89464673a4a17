/*
 * Turns XML response strings into typed response objects with an XmlPullParser. Each static method
 * builds its own parser over a StringReader and steps through events until END_DOCUMENT, acting
 * only on start tags with certain names and attributes, and fills a fresh result object. Every
 * method maps the Status attribute the same way: "Okay" gives 1, "Fail" gives 2 and anything else
 * gives 0. Two methods also write into a container the caller passes in. Parse errors are logged
 * or printed and then swallowed, so the caller gets back whatever was filled in before the
 * failure.
 */
package com.samsung.allsharecontrol.fac.venice;

import android.util.Log;

import com.samsung.allsharecontrol.fac.dataset.AuthenticationResponse;
import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceControlResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceListResponse;
import com.samsung.allsharecontrol.fac.dataset.DeviceModel;
import com.samsung.allsharecontrol.fac.dataset.DeviceModelManager;
import com.samsung.allsharecontrol.fac.dataset.InvalidateAccountResponse;
import com.samsung.allsharecontrol.fac.dataset.UpdateInvalidateAccountResponse;
import com.samsung.allsharecontrol.fac.michelangelo.dataset.UpdateStatusResponse;
import com.samsung.allsharecontrol.fac.venice.dataset.AirconStatusData;
import com.samsung.allsharecontrol.fac.venice.dataset.AttrModel;
import com.samsung.allsharecontrol.fac.venice.dataset.DeviceStateResponse;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no fields, so no state carries over between calls; each method is self-contained.
 */
public class ResponseXmlParser {
	/**
	 * Reads Status and a numeric ErrorCode from every Response element, whatever its Type. If
	 * Status is missing, status.equals throws a NullPointerException, which the outer catch
	 * absorbs, so the status keeps its default.
	 */
	public static BaseResponse parseNone(String xml) {
		final String xmlResponse = xml;
		AuthenticationResponse ret = new AuthenticationResponse();

		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(xmlResponse));
			int parserEvent = parser.getEventType();

			// Each pass handles the current event and then advances with next(); text, end tags
			// and other events fall through the switch untouched.
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:

					if (parser.getName().equals("Response")) {
						String status = parser.getAttributeValue(null, "Status");
						String errorCode = parser.getAttributeValue(null, "ErrorCode");

						// Example: Status="Pending" is neither "Okay" nor "Fail", so the status
						// becomes 0.
						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
						} else {
							ret.setStatus(0);
						}
						
						// This inner try keeps a missing ErrorCode (parseInt(null) throws
						// NumberFormatException) or a non-numeric one from stopping the parse; the
						// status already set is kept and the errorCode stays unset.
						try {
							int errorCodeInt = Integer.parseInt(errorCode);
							ret.setErrorCode(errorCodeInt);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}

				parserEvent = parser.next();
			}
		} catch (Exception e) {
			Log.i("ex", e.toString());
		}   

		return ret;
	}
	
	/**
	 * Only a Response element whose Type is "Authenticate" is used; it yields the status and an
	 * optional start date.
	 */
	public static AuthenticationResponse parseAuthentication(String xml) {
		final String xmlResponse = xml;
		AuthenticationResponse ret = new AuthenticationResponse();

		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(xmlResponse));
			int parserEvent = parser.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:

					// Because && short-circuits, Type is read only on Response elements, so other
					// elements without a Type attribute cannot cause a NullPointerException here.
					if (parser.getName().equals("Response")
							&& parser.getAttributeValue(null, "Type")
									.equals("Authenticate")) {
						String status = parser
								.getAttributeValue(null, "Status");

						String startFrom = parser.getAttributeValue(null,
								"StartFrom");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
						} else {
							ret.setStatus(0);
						}

						// The pattern expects a date, a slash, then a 24-hour time, read in the
						// default time zone. A missing StartFrom (parse(null) throws) or a
						// mismatched format leaves startFromDate unset but keeps the status.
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

				parserEvent = parser.next();
			}
		} catch (Exception e) {
			Log.i("ex", e.toString());
		}   

		return ret;
	}

	/**
	 * Sets the status from the Response element and hands one new DeviceModel per Device element,
	 * in document order, to deviceModelManager.addDevice. The returned object carries only the
	 * status. Devices added before a failure stay in the manager.
	 */
	public static DeviceListResponse parseDeviceList(String xml,
			DeviceModelManager deviceModelManager) {
		final String xmlResponse = xml;
		DeviceListResponse ret = new DeviceListResponse();

		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(xmlResponse));
			int parserEvent = parser.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();

					// A Response of another Type leaves the status untouched, but the Device
					// branch below does not check Type, so its Device elements are still added.
					if (tag.equals("Response")) {
						if (parser.getAttributeValue(null, "Type").equals(
								"DeviceList")) {
							String status = parser.getAttributeValue(null,
									"Status");

							if (status.equals("Okay")) {
								ret.setStatus(1);
							} else if (status.equals("Fail")) {
								ret.setStatus(2);
							} else {
								ret.setStatus(0);
							}
						}
					} else if (tag.equals("Device")) {
						String deviceId = parser.getAttributeValue(null, "DUID");
						String groupId = parser.getAttributeValue(null,
								"GroupID");
						String modelId = parser.getAttributeValue(null,
								"ModelID");

						DeviceModel deviceModel = new DeviceModel();
						deviceModel.setDuid(deviceId);
						deviceModel.setGroupId(groupId);
						deviceModel.setModelId(modelId);

						deviceModelManager.addDevice(deviceModel);
					}
					break;
				}

				parserEvent = parser.next();
			}
		} catch (Exception e) {
			Log.i("ex", e.toString());
		}   

		return ret;
	}

	/**
	 * Device attributes are written straight onto ret, so if there are several Device elements the
	 * last one wins. Each Attr element is written into the object returned by
	 * ret.getAirconStatus().
	 */
	public static DeviceStateResponse parseDeviceState(String xml) {
		final String xmlResponse = xml;
		DeviceStateResponse ret = new DeviceStateResponse();

		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(xmlResponse));
			int parserEvent = parser.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();

					if (tag.equals("Response")) {
						if (parser.getAttributeValue(null, "Type").equals(
								"DeviceState")) {
							String status = parser.getAttributeValue(null,
									"Status");

							if (status.equals("Okay")) {
								ret.setStatus(1);
							} else if (status.equals("Fail")) {
								ret.setStatus(2);
							} else {
								ret.setStatus(0);
							}
						}
					} else if (tag.equals("Device")) {
						String deviceId = parser.getAttributeValue(null, "DUID");
						String groupId = parser.getAttributeValue(null,
								"GroupID");
						String modelId = parser.getAttributeValue(null,
								"ModelID");
						
						ret.setDuid(deviceId);
						ret.setGroupId(groupId);
						ret.setModelId(modelId);
					} else if (tag.equals("Attr")) {
						String attrID = parser.getAttributeValue(null, "ID");
						String attrType = parser.getAttributeValue(null, "Type");
						String attrValue = parser.getAttributeValue(null, "Value");
						
						AirconStatusData data = ret.getAirconStatus();
						
						// Each known ID selects one setter and unknown IDs are ignored. Every
						// per-attribute try drops a bad value and keeps that field as it was, for
						// example a Value that is not an exact, case-sensitive constant name for
						// valueOf. Parsing then continues with the next Attr. A missing ID makes
						// attrID.equals throw, which the outer RuntimeException handler catches.
						if (attrID.equals("AC_FUNCTION_POWER")) {
							try {
								data.setPower(AirconStatusData.PowerEnum.valueOf(attrValue));
							} catch(Exception e) {}
						} else if (attrID.equals("AC_FUNCTION_OPMODE")) {
							try {
								data.setOperationMode(AirconStatusData.OperationModeEnum.valueOf(attrValue));
							} catch(Exception e) {}
						} else if (attrID.equals("AC_FUNCTION_TEMPSET")) {
							// Example: Value="24" sets 24; "24.5" or a missing Value makes
							// Integer.valueOf throw, and the temperature is left unchanged.
							try {
								data.setTempSet(Integer.valueOf(attrValue));
							} catch(Exception e) {}
						} else if (attrID.equals("AC_FUNCTION_FAN")) {
							try {
								data.setFanMode(AirconStatusData.FanEnum.valueOf(attrValue));
							} catch(Exception e) {}
						} else if (attrID.equals("AC_FUNCTION_TEMP")) {
							try {
								data.setTempNow(Integer.valueOf(attrValue));
							} catch(Exception e) {}
						} else if (attrID.equals("AC_FUNCTION_WIND")) {
							try {
								data.setWindLevel(AirconStatusData.WindEnum.valueOf(attrValue));
							} catch(Exception e) {}
						} else if (attrID.equals("AC_FUNCTION_TEST")) {
							try {
								data.setTestMode(AirconStatusData.TestEnum.valueOf(attrValue));
							} catch(Exception e) {}
						} else if (attrID.equals("AC_FUNCTION_REMOTE")) {
							try {
								data.setRemoteMode(AirconStatusData.RemoteEnum.valueOf(attrValue));
							} catch(Exception e) {}
						} else if (attrID.equals("AC_FUNCTION_TYPE")) {
							try {
								data.setType(AirconStatusData.TypeEnum.valueOf(attrValue));
							} catch(Exception e) {}
						} else if (attrID.equals("AC_FUNCTION_SUPPORT")) {
							try {
								data.setSupport(AirconStatusData.SupportEnum.valueOf(attrValue));
							} catch(Exception e) {}
						} else if (attrID.equals("AC_FUNCTION_ERROR")) {
							try {
								data.setErrorCode(Integer.valueOf(attrValue));
							} catch(Exception e) {}
						}
					}
					break;
				}

				parserEvent = parser.next();
			}
		} catch(RuntimeException e) {
			e.printStackTrace();
		} catch (Exception e) {
			Log.i("ex", e.toString());
		}   

		return ret;
	}
	
	/**
	 * Reads the status plus optional ErrorCode, DUID and command id attributes from a Response
	 * whose Type is "DeviceControl". Absent optional attributes are skipped by the null checks, so
	 * those fields keep their defaults.
	 */
	public static DeviceControlResponse parseDeviceControl(String xml) {
		final String xmlResponse = xml;
		DeviceControlResponse ret = new DeviceControlResponse();

		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(xmlResponse));
			int parserEvent = parser.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Response")
							&& parser.getAttributeValue(null, "Type")
									.equals("DeviceControl")) {					
						String status = parser.getAttributeValue(null,
								"Status");

						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
						} else {
							ret.setStatus(0);
						}		
						
						String errorCode = parser.getAttributeValue(null,
								"ErrorCode");
						// No inner try guards this parseInt, so a non-numeric ErrorCode throws to
						// the outer catch. The status stays set, but DUID and the command id are
						// never read.
						if(errorCode != null) {
							ret.setErrorCode(Integer.parseInt(errorCode));
						}
						
						String duid = parser.getAttributeValue(null,
								"DUID");
						if(duid != null) {	
							ret.setDuid(duid);
						}
						
						// The lookup matches this literal attribute name exactly; if the attribute
						// is absent, the command id stays unset.
						String commandId = parser.getAttributeValue(null,
								"CommnadID");
						if(commandId != null) {
							ret.setCommandId(commandId);
						}		
					}

					break;
				}

				parserEvent = parser.next();
			}
		} catch (Exception e) {
			Log.i("ex", e.toString());
		}
		
		return ret;
	}
	
	/**
	 * The Status element supplies the ids on ret. Each Attr element becomes an AttrModel,
	 * converted through AttrModel.toIntId and toIntType and appended to the caller's list. The
	 * list is never cleared, so repeated calls with the same list add to its contents.
	 */
	public static UpdateStatusResponse parseUpdateStatus(String xml, ArrayList<AttrModel> attrModels) {
		final String xmlResponse = xml;
		UpdateStatusResponse ret = new UpdateStatusResponse();

		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();

			parser.setInput(new StringReader(xmlResponse));
			int parserEvent = parser.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();

					// No Response element is handled here, so this method never sets ret's status.
					if (tag.equals("Status")) {
						String duId = parser.getAttributeValue(null, "DUID");
						String grpId = parser.getAttributeValue(null, "GroupID");
						String modelId = parser.getAttributeValue(null, "ModelID");
						
						ret.setDuid(duId);
						ret.setGroupId(grpId);
						ret.setModelId(modelId);
					} else if (tag.equals("Attr")) {
						String id = parser.getAttributeValue(null, "ID");
						String type = parser.getAttributeValue(null, "Type");
						String value = parser.getAttributeValue(null, "Value");

						AttrModel attrModel = new AttrModel();
						attrModel.setId(AttrModel.toIntId(id));
						attrModel.setType(AttrModel.toIntType(type));
						attrModel.setValue(value);
						
						attrModels.add(attrModel);
					}
					break;
				}

				parserEvent = parser.next();
			}
		} catch (Exception e) {
			Log.i("ex", e.toString());
		}

		return ret;
	}

	/**
	 * Reads the status and the integer ValidRestartPeriod from a Response whose Type is
	 * "InvalidateAccount"; for example ValidRestartPeriod="30" stores 30.
	 */
	public static InvalidateAccountResponse parseInvalidateAccount(String xml) {
		final String xmlResponse = xml;
		InvalidateAccountResponse ret = new InvalidateAccountResponse();
		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();
			parser.setInput(new StringReader(xmlResponse));
			int parserEvent = parser.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("Response")
							&& parser.getAttributeValue(null, "Type")
									.equals("InvalidateAccount")) {
						String status = parser.getAttributeValue(null,
								"Status");
						String period = parser.getAttributeValue(null,
								"ValidRestartPeriod");
						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
						} else {
							ret.setStatus(0);
						}
						// The status is set before this parse, so a missing or non-numeric period
						// still leaves the status in place. The exception goes to the outer catch,
						// and the period stays unset.
						int temp = Integer.parseInt(period);
						ret.setValidRestartPeriod(temp);
					}
					break;
				}
				parserEvent = parser.next();
			}
		} catch (Exception e) {
			Log.i("ex", e.toString());
		}

		return ret;
	}

	/**
	 * Matches an Update element rather than a Response, with Type "InvalidateAccount", and reads
	 * only its status.
	 */
	public static UpdateInvalidateAccountResponse parseUpdateInvalidateAccount(
			String xml) {
		final String xmlResponse = xml;
		UpdateInvalidateAccountResponse ret = new UpdateInvalidateAccountResponse();
		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = parserCreator.newPullParser();
			parser.setInput(new StringReader(xmlResponse));
			int parserEvent = parser.getEventType();

			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_TAG:
					// Name is checked before Type so that short-circuiting protects elements that
					// have no Type attribute.
					if (parser.getName().equals("Update")
							&& parser.getAttributeValue(null, "Type")
									.equals("InvalidateAccount")) {
						String status = parser.getAttributeValue(null,
								"Status");
						if (status.equals("Okay")) {
							ret.setStatus(1);
						} else if (status.equals("Fail")) {
							ret.setStatus(2);
						} else {
							ret.setStatus(0);
						}
					}
					break;
				}
				parserEvent = parser.next();
			}
		} catch (Exception e) {
			Log.i("ex", e.toString());
		}

		return ret;

	}
}
