/*
 * Builds an XML request typed Authenticate from stored login fields. The constructor sets the
 * payload type, and toXml writes a Request element containing a User element. Of the two stored
 * fields, only the password becomes an attribute.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class AuthenticationRequest extends BaseRequest {

	/**
	 * Both fields start as empty strings, not null, so the getters return a string even before any
	 * setter is called.
	 */
	private String mUserId = "";
	private String mPassword = "";

	public AuthenticationRequest()
	{
		super();
		super.setType(PayloadType.PayloadTypeEnum.Authenticate);
	}
	
	public void setPassword(String pwd)
	{
		mPassword = pwd;
	}
	
	public String getPassword()
	{
		return mPassword;
	}
	
	public void setUserId(String id) {
		mUserId = id;
	}
	
	public String getUserId() {
		return mUserId;
	}
	
	@Override
	public String toXml()
	{
		XMLGenerator reqGen = new XMLGenerator();
		
		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.Authenticate.toString());

		reqGen.startTag("User");
		reqGen.attribute("Password", mPassword);
		reqGen.endTag("User");
		
		reqGen.endTag("Request");
		
		
		String result = reqGen.generator();

		return result;
	}
}
