/*
 * Static string conversions: UTF-8 text to and from upper-case hex, Base64 with
 * android.util.Base64 DEFAULT flags, single-character rotation, and reading a whole stream as
 * UTF-8 lines. convertToString accepts hex in either case, so it reverses convertToHexString.
 */
package com.samsung.allsharecontrol.da.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class StringUtil {
	public static String convertToHexString(String strInput) {
		String strOutput = null;
		StringBuffer sbf = new StringBuffer();

		byte[] bytes = null;
		try {
			bytes = strInput.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (bytes != null) {
			for (int i = 0; i < bytes.length; i++) {
				// A byte above 0x7F is negative, and its sign extension survives the char cast:
				// -61 becomes 0xFFC3, "ffc3", trimmed to "c3". Small values get a leading zero, so
				// 0x0A becomes "0a", and "é" comes out as "C3A9".
				int value = bytes[i];
				char tValue = (char) value;
				String hexString = Integer.toHexString(tValue);
				if (hexString.length() > 2) {
					hexString = hexString.substring(2);
				} else if (hexString.length() < 2) {
					hexString = "0" + hexString;
				}
				sbf.append(hexString);
			}
			strOutput = null;
			strOutput = sbf.toString();
			return strOutput.toUpperCase(Locale.ENGLISH);
		} else {
			// null only when the UTF-8 encoding failed.
			return strOutput;
		}
	}

	public static String convertToString(String hexString) {
		String strReturn = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		String strInput = hexString.trim();

		try {
			// Reads two characters at a time and ignores a trailing odd character. The first pair
			// that isn't hex ends decoding, so "41Z2" gives "A".
			for (int i = 0; i + 1 < strInput.length(); i += 2) {
				int data = Integer.parseInt(strInput.substring(i, i + 2), 16);
				os.write(data);
			}
		} catch (NumberFormatException e) {
			// Decoding done
		}

		try {
			byte[] byteInput = os.toByteArray();
			strReturn = new String(byteInput, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return strReturn;
	}
	
	public static String encodeBase64String(String string){
		byte[] bytes = null;
		try {
			bytes = string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// DEFAULT inserts a line break every 76 output characters and ends the output with a
		// newline.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
	
	public static String decodeBase64String(String string){
		byte[] bytes = null;
		String result;
		try {
			bytes = string.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Malformed Base64 throws IllegalArgumentException out to the caller.
		byte[] base64Bytes = Base64.decode(bytes, Base64.DEFAULT); 
		try {
			result = new String(base64Bytes, "utf-8");
		} catch (Exception e) {
			result = new String(base64Bytes);
		}
		return result;
	}
	
	public static String rotateLeft(String str)
	{
		// Strings of length 0 or 1 come back unchanged; "abc" becomes "bca".
		if(str.length() > 1)
		{
			// Extract the first character
			String data = str.substring(0, 1);
			
			// Extract the rest of the string
			String temp = str.substring(1, str.length());
			str = temp.concat(data);
		}
		
		return str;
	}
	
	public static String rotateRight(String str)
	{
		// "abc" becomes "cab".
		if(str.length() > 1)
		{
			// Extract the last character
			String data = str.substring(str.length() - 1, str.length());
			
			// Extract the rest of the string
			String temp = str.substring(0, str.length()-1);
			str = data.concat(temp);
		}
		
		return str;
	}
	
	/**
	 * Reads the whole stream as UTF-8 text, line by line.
	 * @param is input stream
	 * @return the text, or null if reading failed.
	 */
	public static String downloadLicenseHtml(InputStream is) {
		StringBuilder jsonHtml = new StringBuilder();
		BufferedReader br = null;
		try {
			// Uses a 15360-character buffer, and closing the reader in finally also closes the
			// given stream.
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"), 15360);
			String line = null;
			while ((line = br.readLine()) != null) {
				// readLine strips \r\n, \n or \r and each line gets \n back, so all endings become
				// \n and a final newline is added even when the stream had none.
				jsonHtml.append(line + "\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonHtml.toString();
	}

}
