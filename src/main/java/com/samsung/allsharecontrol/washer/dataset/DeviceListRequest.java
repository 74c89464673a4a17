/*
 * Builds a DeviceList request that pages through devices. toXml() emits one Request element whose
 * Type, StartNum, Count and GroupID attributes come from the fields.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;
import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

public class DeviceListRequest extends BaseRequest {
	
	public DeviceListRequest() {
		super.setType(PayloadTypeEnum.DeviceList);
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
	
	
	/**
	 * The defaults ask for one device starting at 1 in group "ALL". For example, setStartNum(11)
	 * and setCount(10) yield StartNum="11" Count="10".
	 */
	private int mStartNum = 1;
	private int mCount = 1;
	private String mGroupId = "ALL";
	
	
    @Override
    public String toXml() {
    	XMLGenerator reqGen = new XMLGenerator();
    	// Attributes are added after startTag and before endTag so they land on the Request
    	// element.
    	reqGen.startTag("Request");
    		reqGen.attribute("Type", PayloadTypeEnum.DeviceList.toString());
    		reqGen.attribute("StartNum", String.valueOf(mStartNum));
    		reqGen.attribute("Count", String.valueOf(mCount));
    		reqGen.attribute("GroupID", mGroupId);
    	reqGen.endTag("Request");
    	String result = reqGen.generator();
    	return result;
    }	
}
