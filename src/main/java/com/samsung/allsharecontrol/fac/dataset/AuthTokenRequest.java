/*
 * Builds the XML body of a token request: toXml wraps a User element carrying the token inside a
 * Request element typed AuthToken.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class AuthTokenRequest extends BaseRequest {

	/**
	 * Null until setToken is called, and toXml passes the field to the generator as it stands.
	 */
	private String token = null;

	public AuthTokenRequest() {
	}

	@Override
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();

		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.AuthToken.toString());
		reqGen.startTag("User");
		reqGen.attribute("Token", token);
		reqGen.endTag("User");
		reqGen.endTag("Request");

		String result = reqGen.generator();
		return result;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

}
