/*
 * Asks for a page of devices: toXml writes the start number, count and group id as attributes of a
 * DeviceList Request element.
 */
package com.samsung.allsharecontrol.fac.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;

public class DeviceListRequest extends BaseRequest {

	/**
	 * By default it asks for one entry from position 1 in group ALL; the setters do no range
	 * checks, so zero or negative values are written as given.
	 */
	private int mStartNum = 1;
	private int mCount = 1;
	private String mGroupId = "ALL";

	public DeviceListRequest() {
		super.setType(PayloadType.PayloadTypeEnum.DeviceList);
	}

	public void setCount(int mCount) {
		this.mCount = mCount;
	}

	public int getCount() {
		return mCount;
	}

	public void setGroupId(String mGroupId) {
		this.mGroupId = mGroupId;
	}

	public String getGroupId() {
		return mGroupId;
	}

	public void setStartNum(int mStartNum) {
		this.mStartNum = mStartNum;
	}

	public int getStartNum() {
		return mStartNum;
	}

	@Override
	public String toXml() {
		XMLGenerator reqGen = new XMLGenerator();

		reqGen.startTag("Request");
		reqGen.attribute("Type", PayloadType.PayloadTypeEnum.DeviceList.toString());
		// Numbers become decimal text: start 11 and count 10 give StartNum "11" and Count "10".
		reqGen.attribute("StartNum", String.valueOf(mStartNum));
		reqGen.attribute("Count", String.valueOf(mCount));
		reqGen.attribute("GroupID", mGroupId);
		reqGen.endTag("Request");

		String result = reqGen.generator();
		return result;
	}

}
