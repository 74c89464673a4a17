/*
 * Turns raw text into XML-safe text by replacing the five characters that have predefined
 * entities.
 */
package com.sec.android.allshare.stack.upnp.xml;

public class XML {

	/**
	 * Escapes text for use as element content or attribute value. Null gives "".
	 */
	public static String escapeXMLChars(String text) {
		if (text == null)
			return "";
		// Starts at the input's length because most text needs no escaping. "a<b" grows to
		// "a&lt;b", and the builder expands as needed.
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
