/*
 * Holds the settings for joining a wireless access point and turns them into an XML request tagged
 * with the APConnectionConfig payload type. Callers fill in the SSID, key, authentication mode and
 * encryption type through the setters, then call toXml. The authentication mode decides which of
 * the key and encryption fields reach the output.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class APConnectionConfigRequest extends BaseRequest {

	private String ssid = null;
	private String key1 = null;
	/**
	 * The defaults are OPEN and TKIP, so a request built without setters sends only the SSID and
	 * the OPEN mode.
	 */
	private AuthModeEnum authModeEnum = AuthModeEnum.OPEN;
	private EncryptTypeEnum encryptTypeEnum = EncryptTypeEnum.TKIP;
	
	public APConnectionConfigRequest()
	{
		super();
		super.setType(PayloadType.PayloadTypeEnum.APConnectionConfig);
	}
	
	public enum AuthModeEnum
	{
        OPEN,
        WEP,
        WPA,
        WPA2,
    }
	
	public enum EncryptTypeEnum
	{
		TKIP,
		AES,
	}
	
	public void setSsid(String ssid)
	{
		this.ssid =ssid;
	}
	
	public String getSsid()
	{
		return ssid;
	}
	
	public void setKey1(String key1)
	{
		this.key1 =key1;
	}
	
	public String getKey1()
	{
		return key1;
	}
	
	public void setEncryptTypeEnum(EncryptTypeEnum encryptTypeEnum)
	{
		this.encryptTypeEnum =encryptTypeEnum;
	}
	
	public EncryptTypeEnum getEncryptTypeEnum()
	{
		return encryptTypeEnum;
	}
	
	public void setAuthModeEnum(AuthModeEnum authModeEnum)
	{
		this.authModeEnum =authModeEnum;
	}
	
	public AuthModeEnum getAuthModeEnum()
	{
		return authModeEnum;
	}
	
	@Override
	public String toXml()
	{
		XMLGenerator reqGen = new XMLGenerator();
		
		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.APConnectionConfig.toString());
		
		reqGen.startTag("ConnectionConfig");
		reqGen.attribute("SSID", ssid);
		// The enum's toString gives the constant name, so a null mode would throw here.
		reqGen.attribute("AuthMode", authModeEnum.toString());
		// OPEN writes no key. WEP writes only Key1. WPA and WPA2 write EncryptType before Key1;
		// for example WPA2 with AES gives SSID, AuthMode="WPA2", EncryptType="AES", Key1.
		if(authModeEnum != AuthModeEnum.OPEN)
		{
			if(authModeEnum == AuthModeEnum.WEP)
			{
				reqGen.attribute("Key1", key1);
			}
			else
			{
				reqGen.attribute("EncryptType", encryptTypeEnum.toString());
				reqGen.attribute("Key1", key1);
			}
		}
		
		reqGen.endTag("ConnectionConfig");
		reqGen.endTag("Request");
		
		String result = reqGen.generator();

		return result;
	}
}
