/*
 * Carries an unsolicited status update: the device identifiers, which attribute changed, and an
 * AirconStatusData holding the new values, with the payload type set to Status in the constructor.
 */
package com.samsung.allsharecontrol.fac.michelangelo.dataset;

import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.dataset.PayloadType;

public class UpdateStatusResponse extends BaseResponse
{
	private static final long serialVersionUID = -372198344806408793L;

	private String mDuid = "";
	private String mGroupId = "";
	private String mModelId = "";

	/**
	 * AC_NONE stays the value until setUpdatedAttrName stores the changed attribute.
	 */
	private AirconStatusData.AttrIdEnum  attrName = AirconStatusData.AttrIdEnum.AC_NONE;
	private AirconStatusData   updatedData = new AirconStatusData();

	public UpdateStatusResponse(){
		// The type is set here, after the implicit superclass constructor has run.
		super.setType(PayloadType.PayloadTypeEnum.Status);
	}

	// setter
	public void setDuid(String duid) { mDuid = duid; }
	public void setGroupId(String groupId) { mGroupId = groupId; }
	public void setModelId(String modelId) { mModelId = modelId; }
	public void setUpdatedAttrName(AirconStatusData.AttrIdEnum name) { attrName = name; }


	// getter
	public String getDuid() { return mDuid; }
	public String getGroupId() { return mGroupId; }
	public String getModelId() { return mModelId; }

	public AirconStatusData.AttrIdEnum getUpdatedAttrName() { return attrName; }
	public AirconStatusData getUpdatedData() { return updatedData; }
	public void setUpdatedData(AirconStatusData updatedData) { this.updatedData = updatedData; }

	
}
