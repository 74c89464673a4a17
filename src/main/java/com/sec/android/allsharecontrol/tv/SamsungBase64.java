/*
 * Encodes a byte array as standard Base64 text with '=' padding and no line breaks. encodeBytes
 * turns the ASCII bytes built by encodeBytesFromBytes into a String. That method walks the input
 * three bytes at a time and hands each group, plus a final short group, to encode3to4, which
 * writes four characters into the shared output array at the given offset.
 */
package com.sec.android.allsharecontrol.tv;

import java.io.UnsupportedEncodingException;

public class SamsungBase64 {
	private static final byte BYTE_EQUALS = 0x3d;

	public SamsungBase64() {}

	public String encodeBytes(byte[] byteInput) {
		String strResult;
		byte[] byteEB64 = encodeBytesFromBytes(byteInput);

		try {
			// Every output byte is an ASCII letter, digit, '+', '/' or '='; the platform-default
			// fallback only runs if this charset is unavailable.
			strResult = new String(byteEB64, "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			strResult = new String(byteEB64);
			e.printStackTrace();
		}

		return strResult;
	}

	private byte[] encodeBytesFromBytes(byte[] byteInput) {
		int nInputLength = byteInput.length;
		// Four characters per started group of three: 5 input bytes give 1*4 = 4, plus 4 for the
		// remainder, so 8; empty input gives 0 and an empty result.
		int nByteSize = (nInputLength / 3) * 4;

		if ((nInputLength % 3) > 0) {
			nByteSize += 4;
		}
		byte[] byteResult = new byte[nByteSize];

		int nResultSize = 0;
		int nLineLength = 0;
		// Full groups must start below length-2; for 5 bytes nStop is 3, so the loop encodes bytes
		// 0-2 and the tail call encodes bytes 3-4.
		final int nStop = nInputLength - 2;

		int i = 0;
		for (; i < nStop; i += 3, nResultSize += 4) {
			encode3to4(byteInput, i, 3, byteResult, nResultSize);
			nLineLength += 4;
		}

		if (i < nInputLength) {
			encode3to4(byteInput, i, nInputLength - i, byteResult, nResultSize);
			nResultSize += 4;
		}

		final byte[] trimmedByteArray;

		if (nResultSize <= byteResult.length - 1) {

			trimmedByteArray = new byte[nResultSize];
			System.arraycopy(byteResult, 0, trimmedByteArray, 0, nResultSize);
		} else {
			trimmedByteArray = byteResult;
		}

		return trimmedByteArray;
	}

	private byte[] encode3to4(byte[] source, int srcOffset, int nSigByte,
	final byte[] dest, final int destOffset) {

		final byte[] arrCharacterSet = { (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E',
		    (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K', (byte) 'L', (byte) 'M',
		    (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
		    (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y', (byte) 'Z', (byte) 'a', (byte) 'b',
		    (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j',
		    (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q',
		    (byte) 'r', (byte) 's', (byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y',
		    (byte) 'z', (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5',
		    (byte) '6', (byte) '7', (byte) '8', (byte) '9', (byte) '+', (byte) '/' };
		// Shifting left 24 then unsigned right drops the byte's sign extension, packing up to
		// three unsigned bytes into bits 23..0; "Man" gives 0x4D616E, whose top six bits are 19,
		// mapped to 'T'.
		int buffer = (nSigByte > 0) ? source[srcOffset] << 24 >>> 8 : 0;
		buffer |= (nSigByte > 1) ? source[srcOffset + 1] << 24 >>> 16 : 0;
		buffer |= (nSigByte > 2) ? source[srcOffset + 2] << 24 >>> 24 : 0;

		// Missing bytes were left as zero bits in buffer; a two-byte group ends in one '=', a
		// one-byte group in two.
		switch (nSigByte) {
			case 3:
				dest[destOffset] = arrCharacterSet[(buffer >>> 18)];
				dest[destOffset + 1] = arrCharacterSet[(buffer >>> 12) & 0x3f];
				dest[destOffset + 2] = arrCharacterSet[(buffer >>> 6) & 0x3f];
				dest[destOffset + 3] = arrCharacterSet[(buffer) & 0x3f];
				break;
			case 2:
				dest[destOffset] = arrCharacterSet[(buffer >>> 18)];
				dest[destOffset + 1] = arrCharacterSet[(buffer >>> 12) & 0x3f];
				dest[destOffset + 2] = arrCharacterSet[(buffer >>> 6) & 0x3f];
				dest[destOffset + 3] = BYTE_EQUALS;
				break;
			case 1:
				dest[destOffset] = arrCharacterSet[(buffer >>> 18)];
				dest[destOffset + 1] = arrCharacterSet[(buffer >>> 12) & 0x3f];
				dest[destOffset + 2] = BYTE_EQUALS;
				dest[destOffset + 3] = BYTE_EQUALS;
				break;
		}

		return dest;
	}
}
