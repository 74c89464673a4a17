/*
 * Holds a user id and password and renders an Authenticate request as XML, with the password set
 * as an attribute of a User element inside Request.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class AuthenticationRequest extends BaseRequest {

	private String mUserId = "";
	private String mPassword = "";

	public AuthenticationRequest() {
		super.setType(PayloadType.PayloadTypeEnum.Authenticate);
	}
	
	public void setPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setUserId(String mId) {
		this.mUserId = mId;
	}

	public String getUserId() {
		return mUserId;
	}
	
	/**
	 * The user id is not written here; the output holds only the Type and Password attributes.
	 */
	@Override
	public String toXml() {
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
