/*
 * Holds one snapshot of an air conditioner's reported state as public, mutable fields. Each enum
 * field starts at Unknown and each numeric field at 0 until something sets it. A static pair table
 * links attribute ids to a value type and to the name of the field that holds the value, and
 * getPairs exposes that table. Fields can be read or written directly or through the accessors,
 * which add no checks. clone produces an independent copy, and getOptionCodeHelper wraps the
 * current option code for callers that need it interpreted.
 */
package com.samsung.allsharecontrol.fac.michelangelo.dataset;

import com.samsung.allsharecontrol.fac.michelangelo.OptionCodeHelper;

import java.io.Serializable;

public class AirconStatusData implements Serializable, Cloneable
{
	/**
	 * Most state enums end with NotSupported and Unknown. Unknown is the default every such field
	 * starts with here, while this class itself never assigns NotSupported.
	 */
	public enum EnableEnum {
		Enable,
		Disable,
		NotSupported,
		Unknown
	}
	
	public enum OnOffEnum {
		On,
		Off,
		NotSupported,
		Unknown
	}

	public enum PanelEnum {
		Open,
		Close,
		NotSupported,
		Unknown
	}
	
	public enum SmartOnEnum {
		On,
		Off,
		NotSupported,
		Unknown
	}

	// 1인, 2인, 가족
	public enum OperationEnum {
		Solo,
		Couple,
		Family,
		NotSupported,
		Unknown
	}
	
	// 냉방, 제습, 송풍, 난방, 냉방클린, 제습클린, 난방클린, 자동
	public enum OperationModeEnum {
		Cool,
		Dry,
		Wind,
		Heat,
		CoolClean,
		DryClean,
		HeatClean,
		Auto,
		NotSupported,
		Unknown
	}

	/**
	 * TemperatureNowEnum and TemperatureSetEnum hold only the two fallback values; the
	 * temperatures themselves are kept as ints in tempNow and tempSet.
	 */
	public enum TemperatureNowEnum {
		NotSupported,
		Unknown,
	}
	
	public enum TemperatureSetEnum {
		NotSupported,
		Unknown,
	}

	public enum ConvenientModeEnum {
		Off,
		Speed,
		Smart,
		Sleep,
		Quiet,
		DlightCool,
		TurboMode,
		NotSupported,
		Unknown
	}
	
	/**
	 * Unlike the other state enums, this one has no NotSupported value, so Unknown is the only
	 * fallback it offers.
	 */
	public enum WindDirectionEnum {
		Off,
		Indirect,
		Direct,
		Center,
		Wide,
		Left,
		Right,
		Long,
		SwingUD,
		SwingLR,
		Rotation,
		Fixed,
		Unknown
	}
	
	// 자동, 약, 중, 강, 터보
	public enum WindLevelEnum {
		Auto,
		Low,
		Mid,
		High,
		Turbo,
		NotSupported,
		Unknown
	}
	
	public enum VolumeEnum {
		Mute,
		n33,
		n66,
		n100,
		NotSupported,
		Unknown
	}

	/**
	 * Ids of the attributes that can be reported. Only the ids listed in mPairs are tied to a
	 * field here, so ids such as AC_NONE or AC_ADD_STARTWPS map to none.
	 */
	public enum AttrIdEnum {
		AC_NONE,
		AC_FUN_ENABLE,
		AC_FUN_POWER,
		AC_FUN_OPERATION,
		AC_FUN_OPMODE,
		AC_FUN_COMODE,
		AC_FUN_WINDLEVEL,
		AC_FUN_DIRECTION,
		AC_FUN_TEMPSET,
		AC_FUN_TEMPNOW,
		AC_FUN_ONTIMER,
		AC_FUN_OFFTIMER,
		AC_FUN_SLEEP,
		AC_FUN_ERROR,
		AC_ADD_AUTOCLEAN,
		AC_ADD_STERILIZE,
		AC_ADD_HUMIDI,
		AC_ADD_PANEL,
		AC_ADD_LIGHT,
		AC_ADD_SMARTON,
		AC_ADD_WEATHER,
		AC_ADD_VOLUME,
		AC_ADD_SETKWH,
		AC_ADD_WIFIMODE,
		AC_ADD_APMODE_END,
		AC_ADD_STARTWPS,
		AC_ADD_WPS_END,
		AC_ADD_SPI,
		AC_ADD2_USEDWATT,
		AC_ADD2_WATT_NOTICE,
		AC_ADD2_OPTIONCODE
	}

	/**
	 * Each entry ties an attribute id to the type its value takes and to a string spelling the
	 * name of the public field below that holds it, e.g. AC_FUN_TEMPSET with Integer.class and
	 * "tempSet". Keep field names and these strings identical when renaming, since the string is
	 * the only link between an entry and its field.
	 */
	private static final ParsePair[] mPairs = {
		new ParsePair(AttrIdEnum.AC_FUN_ENABLE, EnableEnum.class, "enableEnum"),
		new ParsePair(AttrIdEnum.AC_FUN_POWER, OnOffEnum.class, "powerEnum"),
		new ParsePair(AttrIdEnum.AC_FUN_OPERATION, OperationEnum.class, "operationEnum"),
		new ParsePair(AttrIdEnum.AC_FUN_OPMODE, OperationModeEnum.class, "operationModeEnum"),
		new ParsePair(AttrIdEnum.AC_FUN_COMODE, ConvenientModeEnum.class, "convenientModeEnum"),
		new ParsePair(AttrIdEnum.AC_FUN_WINDLEVEL, WindLevelEnum.class, "windLevelEnum"),
		new ParsePair(AttrIdEnum.AC_FUN_DIRECTION, WindDirectionEnum.class, "windDirectionEnum"),
		new ParsePair(AttrIdEnum.AC_FUN_TEMPSET, Integer.class, "tempSet"),
		new ParsePair(AttrIdEnum.AC_FUN_TEMPNOW, Integer.class, "tempNow"),
		new ParsePair(AttrIdEnum.AC_FUN_ONTIMER, Integer.class, "onTimer"),
		new ParsePair(AttrIdEnum.AC_FUN_OFFTIMER, Integer.class, "offTimer"),
		new ParsePair(AttrIdEnum.AC_FUN_SLEEP, Integer.class, "sleep"),
		new ParsePair(AttrIdEnum.AC_FUN_ERROR, Integer.class, "error"),
		new ParsePair(AttrIdEnum.AC_ADD_AUTOCLEAN, OnOffEnum.class, "autoCleanEnum"),
		new ParsePair(AttrIdEnum.AC_ADD_STERILIZE, OnOffEnum.class, "sterilizeEnum"),
		new ParsePair(AttrIdEnum.AC_ADD_HUMIDI, OnOffEnum.class, "humidiEnum"),
		new ParsePair(AttrIdEnum.AC_ADD_PANEL, PanelEnum.class, "panelEnum"),
		new ParsePair(AttrIdEnum.AC_ADD_LIGHT, OnOffEnum.class, "lightingEnum"),
		new ParsePair(AttrIdEnum.AC_ADD_SMARTON, SmartOnEnum.class, "smartEnum"),
		new ParsePair(AttrIdEnum.AC_ADD_WEATHER, OnOffEnum.class, "weatherEnum"),
		new ParsePair(AttrIdEnum.AC_ADD_SETKWH, Integer.class, "setKWH"),
		new ParsePair(AttrIdEnum.AC_ADD2_USEDWATT, Integer.class, "useKWH"),
		new ParsePair(AttrIdEnum.AC_ADD2_OPTIONCODE, Integer.class, "optionCode"),
		new ParsePair(AttrIdEnum.AC_ADD_SPI, OnOffEnum.class, "spiEnum"),
	};

	/**
	 * Returns the shared static array itself rather than a copy, so any element a caller replaces
	 * changes the table for every other user.
	 */
	public static ParsePair[] getPairs() {
		return mPairs;
	}

	/**
	 * Keep this value unchanged while the serialized form stays compatible; otherwise instances
	 * written earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 8905689441301833115L;

	/**
	 * The public fields give direct access alongside the accessors. No accessor validates or
	 * converts, so both paths store exactly what is passed.
	 */
	public EnableEnum			enableEnum				= EnableEnum.Unknown;
	public AirconStatusData.OnOffEnum			powerEnum				= AirconStatusData.OnOffEnum.Unknown;
	public OperationEnum		operationEnum			= OperationEnum.Unknown;
	public OperationModeEnum	operationModeEnum		= OperationModeEnum.Unknown;
	public ConvenientModeEnum	convenientModeEnum		= ConvenientModeEnum.Unknown;
	public WindLevelEnum		windLevelEnum			= WindLevelEnum.Unknown;
	public WindDirectionEnum	windDirectionEnum		= WindDirectionEnum.Unknown;
	/**
	 * Temperatures, timers, sleep and error are raw ints that start at 0, so a reported 0 cannot
	 * be told apart from a field that was never set.
	 */
	public int                  tempSet			        = 0;
	public int                   tempNow		        = 0;
	public int						onTimer					= 0;
	public int						offTimer					= 0;
	public int					    sleep			        	= 0;
	public int						error						= 0;
	public OnOffEnum			    autoCleanEnum		= OnOffEnum.Unknown;
	public OnOffEnum			    sterilizeEnum			= OnOffEnum.Unknown;
	public OnOffEnum		        humidiEnum			= OnOffEnum.Unknown;
	public PanelEnum			    panelEnum				= PanelEnum.Unknown;
	public OnOffEnum		        lightingEnum			= OnOffEnum.Unknown;
	public SmartOnEnum	    	smartEnum					= SmartOnEnum.Unknown;
	public OnOffEnum		        weatherEnum			= OnOffEnum.Unknown;
	public VolumeEnum		   volumeEnum			    = VolumeEnum.Unknown;
	public OnOffEnum		        spiEnum			    = OnOffEnum.Unknown;
	public int	                    setKWH					= 0;
	/**
	 * useKWH is a float, unlike setKWH, so fractional usage values survive setUseKWH and clone.
	 */
	public float					useKWH					= 0;
	public int 						optionCode				= 0;

	public int getTempNow() {
		return tempNow;
	}

	public int getTempSet() {
		return tempSet;
	}
	
	public EnableEnum getEnableEnum() {
		return enableEnum;
	}

	public ConvenientModeEnum getConvenientModeEnum() {
		return convenientModeEnum;
	}

	public void setConvenientModeEnum(ConvenientModeEnum convenientModeEnum) {
		this.convenientModeEnum = convenientModeEnum;
	}

	public WindDirectionEnum getWindDirectionEnum() {
		return windDirectionEnum;
	}

	public WindLevelEnum getWindLevelEnum() {
		return windLevelEnum;
	}

	public OnOffEnum getPowerEnum() {
		return powerEnum;
	}
	
	public OperationEnum getOperationEnum() {
		return operationEnum;
	}
	
	public void setOperationEnum(OperationEnum operationEnum) {
		this.operationEnum = operationEnum;
	}

	public OperationModeEnum getOperationModeEnum() {
		return operationModeEnum;
	}

	/**
	 * Writes the same field as setOperationModeEnum, so the two setters are interchangeable.
	 */
	public void setOperationMode(OperationModeEnum operationModeEnum) {
		this.operationModeEnum = operationModeEnum;
	}
	
	public void setWindLevel(WindLevelEnum windLevelEnum){
		this.windLevelEnum = windLevelEnum;
	}

	public void setWindDirection(WindDirectionEnum windDirectionEnum) {
		this.windDirectionEnum = windDirectionEnum;
	}

	
	public void setTempNow(int tempNow) {
		this.tempNow = tempNow;
	}

	public void setTempSet(int tempSet) {
		this.tempSet = tempSet;
	}

	public void setPowerEnum(OnOffEnum powerEnum) {
		this.powerEnum = powerEnum;
	}

	public OnOffEnum getAutoCleanEnum() {
		return autoCleanEnum;
	}

	public void setAutoCleanEnum(OnOffEnum autoCleanEnum) {
		this.autoCleanEnum = autoCleanEnum;
	}

	public OnOffEnum getSterilizeEnum() {
		return sterilizeEnum;
	}

	public void setSterilizeEnum(OnOffEnum sterilizeEnum) {
		this.sterilizeEnum = sterilizeEnum;
	}

	public OnOffEnum getHumidiEnum() {
		return humidiEnum;
	}

	public void setHumidiEnum(OnOffEnum humidiEnum) {
		this.humidiEnum = humidiEnum;
	}

	public PanelEnum getPanelEnum() {
		return panelEnum;
	}

	public void setPanelEnum(PanelEnum panelEnum) {
		this.panelEnum = panelEnum;
	}

	public OnOffEnum getLightingEnum() {
		return lightingEnum;
	}

	public void setLightingEnum(OnOffEnum lightingEnum) {
		this.lightingEnum = lightingEnum;
	}

	public SmartOnEnum getSmartOnEnum() {
		return smartEnum;
	}

	public void setSmartOnEnum(SmartOnEnum smartEnum) {
		this.smartEnum = smartEnum;
	}

	public OnOffEnum getWeatherEnum() {
		return weatherEnum;
	}

	public void setWeatherEnum(OnOffEnum weatherEnum) {
		this.weatherEnum = weatherEnum;
	}

	public VolumeEnum getVolumeEnum() {
		return volumeEnum;
	}

	public void setVolumeEnum(VolumeEnum volumeEnum) {
		this.volumeEnum = volumeEnum;
	}

	public int getSetKWH() {
		return setKWH;
	}

	public void setSetKWH(int setKWH) {
		this.setKWH = setKWH;
	}

	public void setUseKWH(float useKWH) {
		this.useKWH = useKWH;
	}

	public float getUseKWH() {
		return this.useKWH;
	}
	
	public int getOptionCode() {
		return optionCode;
	}

	public void setOptionCode(int optionCode) {
		this.optionCode = optionCode;
	}

	public void setOperationModeEnum(OperationModeEnum operationModeEnum) {
		this.operationModeEnum = operationModeEnum;
	}
	
	/**
	 * Builds a fresh OptionCodeHelper from the option code's current value on every call. Only the
	 * int is passed, so a helper made earlier does not see a later setOptionCode.
	 */
	public OptionCodeHelper getOptionCodeHelper(){
		OptionCodeHelper manager = new OptionCodeHelper(this.optionCode);
		return manager;
	}

	public OnOffEnum getSpiEnum() {
		return spiEnum;
	}

	public void setSpiEnum(OnOffEnum spiEnum) {
		this.spiEnum = spiEnum;
	}
	
	public void setSleep(int sleep) {
		this.sleep = sleep;
	}

	public int getSleep() {
		return sleep;
	}
	
	/**
	 * Copies every field one by one into a new instance. All fields are enums or primitives, so
	 * the copy shares nothing mutable with the original. super.clone() is not called, so a
	 * subclass gets back a plain AirconStatusData unless it overrides this.
	 */
	@Override
	public AirconStatusData clone() {
		AirconStatusData result = new AirconStatusData();
		
		result.enableEnum = enableEnum;
		result.powerEnum = powerEnum;
		result.operationEnum = operationEnum;
		result.operationModeEnum = operationModeEnum;
		result.convenientModeEnum = convenientModeEnum;
		result.windLevelEnum = windLevelEnum;
		result.windDirectionEnum = windDirectionEnum;
		
		result.tempSet = tempSet;
		result.tempNow = tempNow;
		result.onTimer = onTimer;
		result.offTimer = offTimer;
		result.sleep = sleep;
		result.enableEnum = enableEnum;
		result.error = error;
		
		result.autoCleanEnum = autoCleanEnum;
		result.sterilizeEnum = sterilizeEnum;
		result.humidiEnum = humidiEnum;
		result.panelEnum = panelEnum;
		result.lightingEnum = lightingEnum;
		result.smartEnum = smartEnum;
		result.weatherEnum = weatherEnum;
		result.volumeEnum = volumeEnum;
		
		result.setKWH = setKWH;
		result.setKWH = setKWH;
		
		result.useKWH = useKWH;
		result.optionCode = optionCode;
		result.spiEnum = spiEnum;
		
		return result;
	}

}
