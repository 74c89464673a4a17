package com.sec.android.allshare.stack.dlna.upnp.media.server.object;

import com.sec.android.allshare.stack.upnp.xml.Attribute;
import com.sec.android.allshare.stack.util.DLog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Checks property and attribute values by matching substrings in their names.
 */
public class ValueValidator {
	final private static String TAG = "ValueValidator";
	private static boolean isValidDate(String value) {
		boolean result = true;
		// Uses the ISO year-month-day date format, so what counts as a valid date does not
		// depend on the device locale.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		try {
			df.parse(value);
		} catch (Exception e) {
			DLog.w_stack(TAG , "isValidDate Exception", e);
			result = false;
		}

		return result;
	}
	private static boolean isValidTime(String value) {
		boolean result = false;
		// Anything longer than 9 characters, not counting a fractional seconds part, is rejected
		// before parsing. The pattern uses hh, which
		// allows only 1 to 12 as the hour field in strict use. Parsing is lenient by default.
		int dot = value.indexOf('.');
		if((dot >= 0 ? dot : value.length()) > 9) return result;

		SimpleDateFormat df = new SimpleDateFormat("hh:mm:ss");

		try {
			df.parse(value);
			result = true;
		} catch (Exception e) {
			DLog.w_stack(TAG, "isValidTime Exception", e);
			result = false;
		}

		return result;
	}

	private static boolean isValidBoolean(String value) {
		// Only "0" and "1" are accepted. "true" and "false" are rejected.
		if(value != null && (value.equals("0") || value.equals("1"))) return true;
		else return false;
	}
	public static boolean isValidAttribute(Attribute attr) {

		if (attr == null)
			return false;

		if (attr.getName() == null || attr.getName().length() == 0)
			return false;

		// Substring match, so any name containing "date" is checked, not only an exact date name.
		if (attr.getName().contains("date"))
			if (!isValidDate(attr.getValue()))
				return false;

		if(attr.getName().contains("duration"))
			if (!isValidTime(attr.getValue()))
				return false;

		if(attr.getName().equals("restricted"))
			if (!isValidBoolean(attr.getValue()))
				return false;

		if(attr.getName().equals("searchable"))
			if (!isValidBoolean(attr.getValue()))
				return false;

		return true;
	}

	public static boolean isValidContentProperty(ContentProperty property) {
		Attribute attr = null;
		int i = 0, nAttrs = 0;

		if (property == null)
			return false;

		// A property with no attributes must have a non-empty value.
		if (property.getName().length() == 0)
			return false;

		nAttrs = property.getNAttributes();

		if (nAttrs == 0) { // leaf node. simple property
			if (property.getValue().length() == 0)// no content at all
				return false;
		}

		if (property.getName().contains("date"))
			if (!isValidDate(property.getValue()))
				return false;

		if(property.getName().contains("duration"))
			if (!isValidTime(property.getValue()))
				return false;
		
		// Any upnp:storageMedium property is always rejected.
		if(property.getName().contains("upnp:storageMedium"))
			return false;
		
		nAttrs = property.getNAttributes();

		// nAttrs is re-read after each removal. The index still advances, though, so the attribute
		// that shifts into a removed slot is skipped without being checked.
		for (i = 0; i < nAttrs; i++) {
			attr = property.getAttribute(i);
			if (!ValueValidator.isValidAttribute(attr))
				property.removeAttribute(attr); // remove invalid attribute from the
										// contentproperty node
			nAttrs = property.getNAttributes(); // attr num can be reduced after removing invalid attribute
		}

		return true;
	}
}
