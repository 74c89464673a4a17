/*
 * Cuts a USN at its first "::", trims what is left and drops a leading "uuid:". Example:
 * "uuid:abc::upnp:rootdevice" gives "abc", and "uuid:abc" gives the same.
 */
package com.sec.android.allshare.stack.upnp.upnp.device;

public class USN {

	/**
	 * The UUID of a USN ("uuid:ID::type") or of a UDN ("uuid:ID"): ID in both cases. Null stays
	 * null.
	 */
	public static String getUUID(String usn) {
		if (usn == null)
			return null;
		String uuid = usn;
		int idx = uuid.indexOf("::");
		if (idx >= 0)
			uuid = uuid.substring(0, idx);
		uuid = uuid.trim();
		if (uuid.startsWith("uuid:"))
			uuid = uuid.substring(5);
		return uuid;
	}
}
