/*
 * Response for the Status payload type. It carries the device's DUID, group and model IDs, the
 * attribute that changed, and a WasherStatusData holding the values. Fields default to empty
 * strings, WM_FUN_NONE and a fresh WasherStatusData, so getters return non-null values unless a
 * setter was given null.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData.AttrIdEnum;

public class UpdateStatusResponse extends BaseResponse
{
    private static final long serialVersionUID = -372198344806408793L;
    
    private String mDuid = "";
    private String mGroupId = "";
    private String mModelId = "";
    private AttrIdEnum attrName = AttrIdEnum.WM_FUN_NONE;
    private WasherStatusData updatedData = new WasherStatusData();
    
    public UpdateStatusResponse()
    {
        super.setType(PayloadTypeEnum.Status);
    }

    public String getDuid()
    {
        return mDuid;
    }

    public void setDuid(String mDuid)
    {
        this.mDuid = mDuid;
    }

    public String getGroupId()
    {
        return mGroupId;
    }

    public void setGroupId(String mGroupId)
    {
        this.mGroupId = mGroupId;
    }

    public String getModelId()
    {
        return mModelId;
    }

    public void setModelId(String mModelId)
    {
        this.mModelId = mModelId;
    }

    public void setUpdatedAttrName(AttrIdEnum attrName)
    {
        this.attrName = attrName;
    }
    
    public AttrIdEnum getUpdatedAttrName()
    {
        return attrName;
    }
    
    public WasherStatusData getUpdatedData()
    {
        return updatedData;
    }

    /**
     * Stores the given object itself, so later changes to it show through getUpdatedData.
     */
    public void setUpdatedData(WasherStatusData updatedData)
    {
        this.updatedData = updatedData;
    }
}
