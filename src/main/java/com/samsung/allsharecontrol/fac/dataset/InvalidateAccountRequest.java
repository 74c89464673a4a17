/*
 * Builds the XML for an account-invalidation request. The constructor sets the InvalidateAccount
 * payload type, and toXml nests the stored password in a User element inside Request.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class InvalidateAccountRequest extends BaseRequest {
	private String mPassword = "";
	
	public InvalidateAccountRequest() {
		super.setType(PayloadType.PayloadTypeEnum.InvalidateAccount);
	}
	
	public void setPassword(String password) {
		mPassword = password;
	}
	
	public String getPassword() {
		return mPassword;
	}
	
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();
		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.InvalidateAccount.toString());
		// The password goes in a User child element, not on Request. An unset password is sent as
		// the empty string it starts with.
		reqGen.startTag("User");
		reqGen.attribute("Password", mPassword);
		reqGen.endTag("User");
		reqGen.endTag("Request");
		String result = reqGen.generator();

		return result;
	}
}
