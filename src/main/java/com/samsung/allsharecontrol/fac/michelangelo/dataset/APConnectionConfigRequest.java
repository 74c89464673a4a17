/*
 * Holds the settings for joining a wireless access point (SSID, key, authentication mode,
 * encryption type) and serializes them into an APConnectionConfig request XML. Callers fill the
 * fields through the setters and then call toXml, which reads them in a single pass. The payload
 * type is fixed once in the constructor through BaseRequest.
 */
package com.samsung.allsharecontrol.fac.michelangelo.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;
import com.samsung.allsharecontrol.fac.dataset.BaseRequest;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;

public class APConnectionConfigRequest extends BaseRequest {
	private String ssid = null;
	private String key1 = null;
	/**
	 * The defaults are OPEN and TKIP. With OPEN, neither a key nor an encryption type reaches the
	 * XML, so the TKIP default only matters once the mode is WPA or WPA2.
	 */
	private AuthModeEnum authModeEnum = AuthModeEnum.OPEN;
	private EncryptTypeEnum encryptTypeEnum = EncryptTypeEnum.TKIP;
	
	public enum AuthModeEnum {
		OPEN,
		WEP,
		WPA,
		WPA2
	}
	public enum EncryptTypeEnum {
		TKIP,
		AES
	}

	public APConnectionConfigRequest() {
		super();
		super.setType(PayloadType.PayloadTypeEnum.APConnectionConfig);
	}
	
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	
	public String getSsid() {
		return ssid;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}
	
	public String getKey1() {
		return key1;
	}
	
	public void setEncryptTypeEnum(EncryptTypeEnum encryptTypeEnum) {
		this.encryptTypeEnum = encryptTypeEnum;
	}
	
	public EncryptTypeEnum getEncryptTypeEnum() {
		return encryptTypeEnum;
	}
	
	public void setAuthModeEnum(AuthModeEnum authModeEnum) {
		this.authModeEnum = authModeEnum;
	}
	
	public AuthModeEnum getAuthModeEnum() {
		return authModeEnum;
	}
	
	@Override
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();
		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.APConnectionConfig.toString());
		reqGen.startTag("ConnectionConfig");
		reqGen.attribute("SSID", ssid);
		reqGen.attribute("AuthMode", authModeEnum.toString());
			
		// OPEN 이면 키 없음
		if ( authModeEnum != AuthModeEnum.OPEN ) {
			// WEP (Key1만 필요)
			if ( authModeEnum == AuthModeEnum.WEP ) {
				reqGen.attribute("Key1", key1);
				
			// WPA or WPA2 (Key1, EncryptType 필요)	
			} else {
				// For example, WPA2 with AES yields the attributes in the order SSID,
				// AuthMode="WPA2", EncryptType="AES", Key1. WEP leaves out EncryptType even if one
				// was set.
				reqGen.attribute("EncryptType", encryptTypeEnum.toString());
				reqGen.attribute("Key1", key1);
			}
		}
		
		reqGen.endTag("ConnectionConfig");
		reqGen.endTag("Request");
				
		return reqGen.generator();
	}
}
