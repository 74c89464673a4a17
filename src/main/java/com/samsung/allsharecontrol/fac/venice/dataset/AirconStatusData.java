/*
 * Holds one snapshot of an air conditioner's state: power, operation mode, set and current
 * temperature, fan, wind level, test, remote, type and support modes, a device name and an error
 * code. Each enum field starts at its Unknown member, the ints at 0 and the name at null, so a
 * fresh instance reads as a state not yet reported. Callers fill it through the setters and read
 * it through the getters. clone gives a separate copy, so a later setter call on either object
 * does not affect the other.
 */
package com.samsung.allsharecontrol.fac.venice.dataset;

import java.io.Serializable;

public class AirconStatusData implements Serializable, Cloneable {
	/**
	 * These keys are the same strings as the matching entries of AttrModel.IDS_AC_FUNCTIONS, so a
	 * status field and an attribute name can be matched by string.
	 */
	public static final String IDS_AC_FUNCTION_POWER = "AC_FUNCTION_POWER";
	public static final String IDS_AC_FUNCTION_OPMODE = "AC_FUNCTION_OPMODE";
	public static final String IDS_AC_FUNCTION_TEMPSET = "AC_FUNCTION_TEMPSET";
	public static final String IDS_AC_FUNCTION_FAN = "AC_FUNCTION_FAN";
	public static final String IDS_AC_FUNCTION_TEMP = "AC_FUNCTION_TEMP";
	public static final String IDS_AC_FUNCTION_WIND = "AC_FUNCTION_WIND";
	public static final String IDS_AC_FUNCTION_TEST = "AC_FUNCTION_TEST";
	public static final String IDS_AC_FUNCTION_REMOTE = "AC_FUNCTION_REMOTE";
	public static final String IDS_AC_FUNCTION_TYPE = "AC_FUNCTION_TYPE";
	public static final String IDS_AC_FUNCTION_SUPPORT = "AC_FUNCTION_SUPPORT";
	public static final String IDS_AC_FUNCTION_ERROR = "AC_FUNCTION_ERROR";
	/**
	 * Fixed, so that Java serialization accepts a stream only when it was written with this same
	 * value.
	 */
	private static final long serialVersionUID = 8905689441301833115L;

	public enum PowerEnum { On, Off, Unknown }
	public enum OperationModeEnum { Auto, Cool, Heat, Dry, Unknown }
	public enum FanEnum { On, Off, Unknown }
	public enum WindEnum { Auto, Low, Mid, High, Turbo, Unknown }
	public enum TestEnum { Display, ProcessBefor, ProcessAfter, Ft, Unknown }
	public enum RemoteEnum { On, Off, Unknown }
	public enum TypeEnum { OneWay, TwoWay, Unknown }
	public enum SupportEnum { NotSupported, Pyeongchang, Unknown }

	PowerEnum power = PowerEnum.Unknown;
	OperationModeEnum operationMode = OperationModeEnum.Unknown;
	int tempSet = 0;
	FanEnum fanMode = FanEnum.Unknown;
	int tempNow = 0;
	WindEnum windLevel = WindEnum.Unknown;
	TestEnum testMode = TestEnum.Unknown;
	RemoteEnum remoteMode = RemoteEnum.Unknown;
	TypeEnum type = TypeEnum.Unknown;
	SupportEnum support = SupportEnum.Unknown;
	String deviceName = null;
	int errorCode = 0;
	
	public void setTempSet(int temp) {
		this.tempSet = temp;
	}
	
	public void setTempNow(int temp) {
		this.tempNow = temp;
	}
	
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setDeviceName(String name) {
		this.deviceName = name;
	}

	public int getTempSet() {
		return tempSet;
	}

	public int getTempNow() {
		return tempNow;
	}
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	
	public void setWindLevel(WindEnum level) {
		this.windLevel = level;
	}
	
	public void setPower(PowerEnum state) {
		this.power = state;
	}
	
	public void setOperationMode(OperationModeEnum mode) {
		this.operationMode = mode;
	}
	
	public WindEnum getWindLevel() {
		return windLevel;
	}
	
	public PowerEnum getPower() {
		return power;
	}
	
	public OperationModeEnum getOperationMode() {
		return operationMode;
	}
	
	public void setType(TypeEnum type) {
		this.type = type;
	}
	
	public void setTestMode(TestEnum mode) {
		this.testMode = mode;
	}
	
	public void setSupport(SupportEnum support) {
		this.support = support;
	}
	
	public void setRemoteMode(RemoteEnum mode) {
		this.remoteMode = mode;
	}
	
	public void setFanMode(FanEnum mode) {
		this.fanMode = mode;
	}
	
	public TypeEnum getType() {
		return type;
	}
	
	public TestEnum getTestMode() {
		return testMode;
	}
	
	public SupportEnum getSupport() {
		return support;
	}
	
	public RemoteEnum getRemoteMode() {
		return remoteMode;
	}
	
	public FanEnum getFanMode() {
		return fanMode;
	}
	
	/**
	 * Builds the copy by hand through the package-visible fields. Enum values are shared between
	 * the two objects, which is sound because each enum constant is a single shared instance.
	 * deviceName is a String, so sharing it cannot let one object change the other's name.
	 */
	@Override
	public AirconStatusData clone() {
		AirconStatusData newData = new AirconStatusData();
		// When deviceName is null the copy keeps its own default of null, so both branches leave
		// the two names equal.
		if(deviceName != null)
			newData.deviceName = deviceName;
		
		newData.errorCode = errorCode;
		newData.fanMode = fanMode;
		newData.operationMode = operationMode;
		newData.power = power;
		newData.remoteMode = remoteMode;
		newData.support = support;
		newData.tempNow = tempNow;
		newData.tempSet = tempSet;
		newData.testMode = testMode;
		newData.type = type;
		newData.windLevel = windLevel;
		return newData;
	}
}
