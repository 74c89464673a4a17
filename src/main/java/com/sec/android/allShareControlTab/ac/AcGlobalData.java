/*
 * Holds in-memory state shared across the app on the Application object, with plain accessors and
 * no persistence. set_FAC_RAC sorts the model name into at most one of two flags. initSystemBuffer
 * then reads those flags to pick per-mode default setpoints, so the two methods must be called in
 * that order. Wind levels are stored as strings and turned back into enums on read through
 * levelStr2Enum, which falls back to Auto. The fields are package-private, so classes in this
 * package can skip the accessors and the logging they do.
 */
package com.sec.android.allShareControlTab.ac;

import android.app.Application;

import com.samsung.allsharecontrol.fac.michelangelo.dataset.AirconStatusData;
import com.sec.android.allShareControlTab.Washer.Component.Washer_RemoteControl;
import com.sec.android.allShareControlTab.ac.util.AcRemoteWrapper;
import com.sec.android.allShareControlTab.util.LogUtil;

public class AcGlobalData extends Application {
	
	/**
	 * At most one of these two flags is true. Both start false and stay false until set_FAC_RAC
	 * receives one of its two recognized names.
	 */
	boolean FAC = false;
	boolean RAC = false;
	
	/**
	 * The seven day flags, Sunday to Saturday, all start false and live only in memory, so they
	 * are lost when the process ends.
	 */
	boolean btnSun = false;
	boolean btnMon = false;
	boolean btnTue = false;
	boolean btnWed = false;
	boolean btnThu = false;
	boolean btnFri = false;
	boolean btnSat = false;
	
	String preMode;
	
	boolean popPermit = true;
	
	int apModeTag = 0;
	
	/**
	 * This is null until setControl is called, and getControl returns whatever was set last,
	 * including null.
	 */
	AcRemoteWrapper control = null;
	
	/**
	 * The per-mode setpoints are all 0 until initSystemBuffer runs for a recognized model. For any
	 * other model they keep their previous values.
	 */
	int autoTempSet = 0;
	int coolTempSet = 0;
	int dryTempSet = 0;
	int windTempSet = 0;
	int heatTempSet = 0;
	
	AirconStatusData.WindDirectionEnum autoWindDirection = AirconStatusData.WindDirectionEnum.Off;
	AirconStatusData.WindDirectionEnum coolWindDirection = AirconStatusData.WindDirectionEnum.Off;
	AirconStatusData.WindDirectionEnum dryWindDirection = AirconStatusData.WindDirectionEnum.Off;
	AirconStatusData.WindDirectionEnum windWindDirection = AirconStatusData.WindDirectionEnum.Off;
	AirconStatusData.WindDirectionEnum heatWindDirection = AirconStatusData.WindDirectionEnum.Off;
	
	/**
	 * Levels are stored in the enum's toString() form, and the getters convert them back through
	 * levelStr2Enum. These defaults match the values that initSystemBuffer restores.
	 */
	String autoWindLevel = AirconStatusData.WindLevelEnum.Auto.toString();
	String coolWindLevel = AirconStatusData.WindLevelEnum.High.toString();
	String dryWindLevel = AirconStatusData.WindLevelEnum.Auto.toString();
	String windWindLevel = AirconStatusData.WindLevelEnum.Mid.toString();
	String heatWindLevel = AirconStatusData.WindLevelEnum.Auto.toString();
	
	boolean autoPressed = false;
	boolean coolPressed = false;
	boolean dryPressed = false;
	boolean windPressed = false;
	boolean heatPressed = false;
	
	/**
	 * Unlike the per-mode levels, windLevel is returned as a raw string by getWindLevel, with no
	 * conversion.
	 */
	String preOperMode = AirconStatusData.OperationModeEnum.Cool.toString();
	String windLevel = AirconStatusData.WindLevelEnum.Auto.toString();
	
	/**
	 * This handle is kept separately from control, and it stays null until setRemoteControl is
	 * called.
	 */
	Washer_RemoteControl mWasherRemoteControl = null;
	
	boolean btnAutoIsSelected = false;
	boolean btnCoolIsSelected = false;
	boolean btnDryIsSelected = false;
	boolean btnFanIsSelected = false;
	boolean btnHeatIsSelected = false;
	
	boolean _DISCONNECT_PERMIT = true;
	
	/**
	 * Only the two literal names tested here set a flag. Any other string, including the same name
	 * in a different letter case, clears both flags, and a null modelName throws
	 * NullPointerException.
	 */
	public void set_FAC_RAC(String modelName) {
		if (modelName.equals("MICHELANGELO")) {
			FAC = true;
			RAC = false;
		}
		else if (modelName.equals("JUNGFRAU")) {
			FAC = false;
			RAC = true;
		}
		else {
			FAC = false;
			RAC = false;
		}
	}
	
	public boolean is_FAC() {
		return FAC;
	}
	
	public boolean is_RAC() {
		return RAC;
	}
	
	public boolean isBtnSun() {
		return btnSun;
	}
	
	public void setBtnSun(boolean btnSun) {
		this.btnSun = btnSun;
	}
	
	public boolean isBtnMon() {
		return btnMon;
	}
	
	public void setBtnMon(boolean btnMon) {
		this.btnMon = btnMon;
	}
	
	public boolean isBtnTue() {
		return btnTue;
	}
	
	public void setBtnTue(boolean btnTue) {
		this.btnTue = btnTue;
	}
	
	public boolean isBtnWed() {
		return btnWed;
	}
	
	public void setBtnWed(boolean btnWed) {
		this.btnWed = btnWed;
	}
	
	public boolean isBtnThu() {
		return btnThu;
	}
	
	public void setBtnThu(boolean btnThu) {
		this.btnThu = btnThu;
	}
	
	public boolean isBtnFri() {
		return btnFri;
	}
	
	public void setBtnFri(boolean btnFri) {
		this.btnFri = btnFri;
	}
	
	public boolean isBtnSat() {
		return btnSat;
	}
	
	public void setBtnSat(boolean btnSat) {
		this.btnSat = btnSat;
	}
	
	public String getPreMode() {
		return preMode;
	}
	
	public void setPreMode(String preMode) {
		this.preMode = preMode;
	}
	
	public boolean isPopPermit() {
		return popPermit;
	}
	
	public void setPopPermit(boolean popPermit) {
		this.popPermit = popPermit;
	}
	
	public int getApModeTag() {
		return apModeTag;
	}
	
	public void setApModeTag(int apModeTag) {
		this.apModeTag = apModeTag;
	}
	
	/**
	 * Call this after set_FAC_RAC, because the setpoints are chosen from its flags. With FAC set,
	 * cool becomes 18, auto and wind become 23, and dry and heat become 24. With RAC set, all five
	 * become 24. With neither flag set, the setpoints are left as they were, but the wind settings
	 * below are still reset.
	 */
	public void initSystemBuffer() {
		
		if (this.is_FAC()) {
			setAutoTempSet(23);
			setCoolTempSet(18);
			setDryTempSet(24);
			setWindTempSet(23);
			setHeatTempSet(24);
		}
		else if (this.is_RAC()) {
			setAutoTempSet(24);
			setCoolTempSet(24);
			setDryTempSet(24);
			setWindTempSet(24);
			setHeatTempSet(24);
		}
		
		// These are reset for every model to the same values as the field initializers, so calling
		// this again restores the starting state for these fields.
		autoWindDirection = AirconStatusData.WindDirectionEnum.Off;
		coolWindDirection = AirconStatusData.WindDirectionEnum.Off;
		dryWindDirection = AirconStatusData.WindDirectionEnum.Off;
		windWindDirection = AirconStatusData.WindDirectionEnum.Off;
		heatWindDirection = AirconStatusData.WindDirectionEnum.Off;
		
		autoWindLevel = AirconStatusData.WindLevelEnum.Auto.toString();
		coolWindLevel = AirconStatusData.WindLevelEnum.High.toString();
		dryWindLevel = AirconStatusData.WindLevelEnum.Auto.toString();
		windWindLevel = AirconStatusData.WindLevelEnum.Mid.toString();
		heatWindLevel = AirconStatusData.WindLevelEnum.Auto.toString();
	}
	
	public boolean isAutoPressed() {
		return autoPressed;
	}
	
	public void setAutoPressed(boolean autoPressed) {
		this.autoPressed = autoPressed;
	}
	
	public boolean isCoolPressed() {
		return coolPressed;
	}
	
	public void setCoolPressed(boolean coolPressed) {
		this.coolPressed = coolPressed;
	}
	
	public boolean isDryPressed() {
		return dryPressed;
	}
	
	public void setDryPressed(boolean dryPressed) {
		this.dryPressed = dryPressed;
	}
	
	public boolean isWindPressed() {
		return windPressed;
	}
	
	public void setWindPressed(boolean windPressed) {
		this.windPressed = windPressed;
	}
	
	public boolean isHeatPressed() {
		return heatPressed;
	}
	
	public void setHeatPressed(boolean heatPressed) {
		this.heatPressed = heatPressed;
	}
	
	/**
	 * Each direction getter and setter calls toString() on the value in order to log it. A null
	 * field therefore makes the getter throw, and a null argument makes the setter throw before it
	 * assigns anything.
	 */
	public AirconStatusData.WindDirectionEnum getAutoWindDirection() {
		LogUtil.ifn("jse", "get auto direction : " + autoWindDirection.toString());
		return autoWindDirection;
	}
	
	public void setAutoWindDirection(AirconStatusData.WindDirectionEnum autoWindDirection) {
		LogUtil.ifn("jse", "set auto direction : " + autoWindDirection.toString());
		this.autoWindDirection = autoWindDirection;
	}
	
	public AirconStatusData.WindDirectionEnum getCoolWindDirection() {
		LogUtil.ifn("jse", "get cool direction : " + coolWindDirection.toString());
		return coolWindDirection;
	}
	
	public void setCoolWindDirection(AirconStatusData.WindDirectionEnum coolWindDirection) {
		LogUtil.ifn("jse", "set cool direction : " + coolWindDirection.toString());
		this.coolWindDirection = coolWindDirection;
	}
	
	public AirconStatusData.WindDirectionEnum getDryWindDirection() {
		LogUtil.ifn("jse", "get dry direction : " + dryWindDirection.toString());
		return dryWindDirection;
	}
	
	public void setDryWindDirection(AirconStatusData.WindDirectionEnum dryWindDirection) {
		LogUtil.ifn("jse", "set dry direction : " + dryWindDirection.toString());
		this.dryWindDirection = dryWindDirection;
	}
	
	public AirconStatusData.WindDirectionEnum getWindWindDirection() {
		LogUtil.ifn("jse", "get wind direction : " + windWindDirection.toString());
		return windWindDirection;
	}
	
	public void setWindWindDirection(AirconStatusData.WindDirectionEnum windWindDirection) {
		LogUtil.ifn("jse", "set wind direction : " + windWindDirection.toString());
		this.windWindDirection = windWindDirection;
	}
	
	public AirconStatusData.WindDirectionEnum getHeatWindDirection() {
		LogUtil.ifn("jse", "get heat direction : " + heatWindDirection.toString());
		return heatWindDirection;
	}
	
	public void setHeatWindDirection(AirconStatusData.WindDirectionEnum heatWindDirection) {
		LogUtil.ifn("jse", "set heat direction : " + heatWindDirection.toString());
		this.heatWindDirection = heatWindDirection;
	}
	
	/**
	 * If a setter stored a string that is not recognized, this returns Auto, and if it stored
	 * null, this throws at the conversion.
	 */
	public AirconStatusData.WindLevelEnum getAutoWindLevel() {
		LogUtil.ifn("jse", "get auto");
		return levelStr2Enum(autoWindLevel);
	}
	
	public AirconStatusData.WindLevelEnum getCoolWindLevel() {
		LogUtil.ifn("jse", "get cool");
		return levelStr2Enum(coolWindLevel);
	}
	
	public AirconStatusData.WindLevelEnum getDryWindLevel() {
		LogUtil.ifn("jse", "get dry");
		return levelStr2Enum(dryWindLevel);
	}
	
	public AirconStatusData.WindLevelEnum getWindWindLevel() {
		LogUtil.ifn("jse", "get wind");
		return levelStr2Enum(windWindLevel);
	}
	
	public AirconStatusData.WindLevelEnum getHeatWindLevel() {
		LogUtil.ifn("jse", "get heat");
		return levelStr2Enum(heatWindLevel);
	}
	
	/**
	 * The setters accept any string without checking it, and the only check happens on read, in
	 * levelStr2Enum.
	 */
	public void setAutoWindLevel(String autoWindLevel) {
		LogUtil.ifn("jse", "set auto");
		this.autoWindLevel = autoWindLevel;
	}
	
	public void setCoolWindLevel(String coolWindLevel) {
		LogUtil.ifn("jse", "set cool");
		this.coolWindLevel = coolWindLevel;
	}
	
	public void setDryWindLevel(String dryWindLevel) {
		LogUtil.ifn("jse", "set dry");
		this.dryWindLevel = dryWindLevel;
	}
	
	public void setWindWindLevel(String windWindLevel) {
		LogUtil.ifn("jse", "set wind");
		this.windWindLevel = windWindLevel;
	}
	
	public void setHeatWindLevel(String heatWindLevel) {
		LogUtil.ifn("jse", "set heat");
		this.heatWindLevel = heatWindLevel;
	}
	
	public String getPreOperMode() {
		return preOperMode;
	}
	
	public void setPreOperMode(String preOperMode) {
		this.preOperMode = preOperMode;
	}
	
	public String getWindLevel() {
		return windLevel;
	}
	
	public void setWindLevel(String windLevel) {
		this.windLevel = windLevel;
	}
	
	public AcRemoteWrapper getControl() {
		return control;
	}
	
	public void setControl(AcRemoteWrapper control) {
		this.control = control;
	}
	
	public int getAutoTempSet() {
		return autoTempSet;
	}
	
	public void setAutoTempSet(int autoTempSet) {
		this.autoTempSet = autoTempSet;
	}
	
	public int getCoolTempSet() {
		return coolTempSet;
	}
	
	public void setCoolTempSet(int coolTempSet) {
		this.coolTempSet = coolTempSet;
	}
	
	public int getDryTempSet() {
		return dryTempSet;
	}
	
	public void setDryTempSet(int dryTempSet) {
		this.dryTempSet = dryTempSet;
	}
	
	public int getWindTempSet() {
		return windTempSet;
	}
	
	public void setWindTempSet(int windTempSet) {
		this.windTempSet = windTempSet;
	}
	
	public int getHeatTempSet() {
		return heatTempSet;
	}
	
	public void setHeatTempSet(int heatTempSet) {
		this.heatTempSet = heatTempSet;
	}
	
	/**
	 * Compares the string with each constant's toString() in the order Auto, Low, Mid, High, Turbo
	 * and returns the first match. For example, "Fast" matches none of them and maps to Auto. A
	 * null argument throws NullPointerException at the first equals call.
	 */
	private AirconStatusData.WindLevelEnum levelStr2Enum(String wind) {
		AirconStatusData.WindLevelEnum level;
		if (wind.equals(AirconStatusData.WindLevelEnum.Auto.toString())) {
			level = AirconStatusData.WindLevelEnum.Auto;
		}
		else if (wind.equals(AirconStatusData.WindLevelEnum.Low.toString())) {
			level = AirconStatusData.WindLevelEnum.Low;
		}
		else if (wind.equals(AirconStatusData.WindLevelEnum.Mid.toString())) {
			level = AirconStatusData.WindLevelEnum.Mid;
		}
		else if (wind.equals(AirconStatusData.WindLevelEnum.High.toString())) {
			level = AirconStatusData.WindLevelEnum.High;
		}
		else if (wind.equals(AirconStatusData.WindLevelEnum.Turbo.toString())) {
			level = AirconStatusData.WindLevelEnum.Turbo;
		}
		else { // Default
			level = AirconStatusData.WindLevelEnum.Auto;
		}
		return level;
	}
	
	public void setRemoteControl(Washer_RemoteControl control) {
		mWasherRemoteControl = control;
	}
	
	public Washer_RemoteControl getRemoteControl() {
		return mWasherRemoteControl;
	}

	public boolean isBtnAutoIsSelected() {
		return btnAutoIsSelected;
	}

	public void setBtnAutoIsSelected(boolean btnAutoIsSelected) {
		this.btnAutoIsSelected = btnAutoIsSelected;
	}

	public boolean isBtnCoolIsSelected() {
		return btnCoolIsSelected;
	}

	public void setBtnCoolIsSelected(boolean btnCoolIsSelected) {
		this.btnCoolIsSelected = btnCoolIsSelected;
	}

	public boolean isBtnDryIsSelected() {
		return btnDryIsSelected;
	}

	public void setBtnDryIsSelected(boolean btnDryIsSelected) {
		this.btnDryIsSelected = btnDryIsSelected;
	}

	public boolean isBtnFanIsSelected() {
		return btnFanIsSelected;
	}

	public void setBtnFanIsSelected(boolean btnFanIsSelected) {
		this.btnFanIsSelected = btnFanIsSelected;
	}

	public boolean isBtnHeatIsSelected() {
		return btnHeatIsSelected;
	}

	public void setBtnHeatIsSelected(boolean btnHeatIsSelected) {
		this.btnHeatIsSelected = btnHeatIsSelected;
	}
	
	public boolean is_DISCONNECT_PERMIT() {
		return _DISCONNECT_PERMIT;
	}
	
	public void set_DISCONNECT_PERMIT(boolean _DISCONNECT_PERMIT) {
		this._DISCONNECT_PERMIT = _DISCONNECT_PERMIT;
	}
}
