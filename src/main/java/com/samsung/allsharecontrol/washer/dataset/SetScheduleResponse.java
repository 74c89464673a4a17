/*
 * Response to a SetSchedule request. Its type is fixed to SetSchedule, and it carries a DUID that
 * stays empty until setDuid is called.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

public class SetScheduleResponse extends BaseResponse
{
    private static final long serialVersionUID = 1456594319456102899L;
    private String duid = "";
    
    public SetScheduleResponse()
    {
        super.setType(PayloadTypeEnum.SetSchedule);
    }
    
    public void setDuid(String duid)
    {
        this.duid = duid;
    }

    public String getDuid()
    {
        return duid;
    }
}
