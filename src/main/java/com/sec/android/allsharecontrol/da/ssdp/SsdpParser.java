/*
 * Walks the text line by line and picks out header lines by the text before their first colon.
 * Known headers are copied into a fresh model; unknown ones, including the standard SSDP headers,
 * are ignored.
 */
package com.sec.android.allsharecontrol.da.ssdp;

import java.util.Locale;

import com.samsung.allsharecontrol.da.util.StringUtil;

/**
 * Reads an appliance's SSDP line (NOTIFY or search answer) into an SsdpModel. The appliance's
 * headers, besides the plain SSDP ones, are:
 * <pre>
 * MSpec: 1.0                  marks the packet as an appliance's
 * MAC_ADDR: 7825AD1A2B3C
 * LOCATION: 192.168.0.20      the appliance's IP
 * PROJECT: MICHELANGELO       SsdpModel.ProjectNameEnum, or another project's name
 * TYPE: Aircon                SsdpModel.ApplianceTypeEnum
 * NICKNAME: 4C6976696E67      UTF-8 in hex, as the appliance's ChangeNickname takes it
 * SERVER: ...                 its server string (a washer with an LCD panel says "LCD")
 * </pre>
 * A missing header leaves the field empty; the result is never null.
 */
public class SsdpParser {

	public static SsdpModel parse(String ssdpText) {
		SsdpModel model = new SsdpModel();
		for (String line : ssdpText.split("\r?\n")) {
			int colon = line.indexOf(':');
			// Skips lines without a colon, such as the start line or a blank line, and lines that
			// start with one.
			if (colon <= 0) {
				continue;
			}
			// Locale.ENGLISH keeps upper-casing the same in every locale, so "type" still matches
			// TYPE under a Turkish default locale.
			String name = line.substring(0, colon).trim().toUpperCase(Locale.ENGLISH);
			String value = line.substring(colon + 1).trim();
			if (name.equals("MAC_ADDR")) {
				model.setMacAddress(value);
			} else if (name.equals("LOCATION")) {
				model.setLocation(value);
			} else if (name.equals("PROJECT")) {
				model.setProjectName(value);
			} else if (name.equals("TYPE")) {
				for (SsdpModel.ApplianceTypeEnum type : SsdpModel.ApplianceTypeEnum.values()) {
					// Matches ignoring case, so "washermachine" gives WasherMachine. No match
					// leaves the type null.
					if (type.name().equalsIgnoreCase(value)) {
						model.setApplianceType(type);
					}
				}
			} else if (name.equals("NICKNAME")) {
				model.setNickName(StringUtil.convertToString(value));
			} else if (name.equals("SERVER")) {
				model.setServer(value);
			}
		}
		// Runs after the loop, so the host address is the last LOCATION seen, or empty if there
		// was none.
		model.setHostAddress(model.getLocation());
		return model;
	}
}
