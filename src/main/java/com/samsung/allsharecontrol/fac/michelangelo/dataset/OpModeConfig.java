/*
 * Serializable settings for one operating mode: whether temperature can be set, its allowed range,
 * bitmasks of available wind power and direction, default wind values, and an AirconStatusData
 * snapshot.
 */
package com.samsung.allsharecontrol.fac.michelangelo.dataset;

import java.io.Serializable;

public class OpModeConfig implements Serializable{

	private static final long serialVersionUID = -1392233985466045940L;
		public boolean isCanTempSet = true;
		/**
		 * Initially refers to this same object, a cycle that Java serialization restores as a
		 * self-reference.
		 */
		public OpModeConfig mWhenTempControl = this;

		public AirconStatusData getAirconStatus() { return status; }
		public void setAirconStatus(AirconStatusData airconStatus) { this.status = airconStatus; }

		public AirconStatusData status = new AirconStatusData();
		public int tempSetLow = 16;
		public int tempSetHigh = 30;
		public int tempSetMine = 0;
		public int availWindPowerMask = 0;
		public int availWindDirectionMask = 0;
		public AirconStatusData.WindLevelEnum windLevel = AirconStatusData.WindLevelEnum.Unknown;
		public AirconStatusData.WindDirectionEnum windDirection = AirconStatusData.WindDirectionEnum.Unknown;

}
