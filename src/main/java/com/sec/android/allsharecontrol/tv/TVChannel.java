/*
 * Abstract description of a TV channel: type, major/minor numbers, PTC, program number, name and
 * number, plus an XML form.
 */
package com.sec.android.allsharecontrol.tv;

public abstract class TVChannel {
	public abstract String getChannelType();

	public abstract String getMajorCh();

	public abstract String getMinorCh();

	public abstract String getPTC();

	public abstract String getProgNum();

	public abstract String getChannelName();

	public abstract String getChannelNumber();

	public abstract String toXML();
}
