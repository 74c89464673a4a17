/*
 * Abstract TV input source exposing its ID and source type as strings.
 */
package com.sec.android.allsharecontrol.tv;

/**
 * Read-only view of one input source of a TV, as the TV's SourceList names it.
 */
public abstract class TVSource {
	public abstract String getID();

	public abstract String getSourceType();
}
