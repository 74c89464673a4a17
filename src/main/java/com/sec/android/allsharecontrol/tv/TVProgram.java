/*
 * Abstract program-guide entry: getters expose five text fields, setValue fills one by tag name,
 * and the three XML writers differ only in the root element they use.
 */
package com.sec.android.allsharecontrol.tv;

/**
 * Read-only view of one program-guide entry. Start and end times are the TV's HH:mm:ss text.
 * setValue is declared here because a detail answer is copied into entries held by this type.
 */
public abstract class TVProgram {
	public abstract String getProgramTitle();

	public abstract String getStartTime();

	public abstract String getEndTime();

	public abstract String getDetailInfo();

	public abstract String getChInfo();

	public abstract void setValue(String strType, String strValue);

	public abstract String toXML();

	public abstract String toAllProgramXML();

	public abstract String toDetailedProgramXML();
}
