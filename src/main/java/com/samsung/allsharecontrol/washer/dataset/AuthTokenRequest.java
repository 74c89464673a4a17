/*
 * Builds an XML request that carries one user token as the Token attribute of a User element. The
 * token is set through setToken before toXml is called. A null token is passed to the XML
 * generator as it is.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class AuthTokenRequest extends BaseRequest {

	private String token = null;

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
