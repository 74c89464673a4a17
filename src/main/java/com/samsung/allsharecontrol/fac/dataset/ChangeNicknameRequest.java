/*
 * Carries a device DUID and a new nickname and writes them as attributes of a ChangeNickname
 * element inside a Request typed ChangeNickname.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class ChangeNicknameRequest extends BaseRequest {
	/**
	 * Both fields start empty, so toXml passes empty strings for any value that was not set.
	 */
	String mDuid = "";
	String mNickname = "";

	public ChangeNicknameRequest() {
	}

	public void setDuid(String duid) {
		mDuid = duid;
	}

	public String getDuid() {
		return mDuid;
	}

	public void setNickname(String nickname) {
		mNickname = nickname;
	}

	public String getNickname() {
		return mNickname;
	}

	@Override
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();

		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.ChangeNickname.toString());
		reqGen.startTag("ChangeNickname");
		reqGen.attribute("DUID", mDuid);
		reqGen.attribute("Nickname", mNickname);
		reqGen.endTag("ChangeNickname");
		reqGen.endTag("Request");

		String result = reqGen.generator();
		return result;
	}
}
