/*
 * Lists the appliance kinds, with None used when no kind applies.
 */
package com.samsung.allsharecontrol.washer.dataset;

public enum ApplianceTypeEnum
{
	None,
	Aircon,
	WasherMachine,
	Dryer;
}
