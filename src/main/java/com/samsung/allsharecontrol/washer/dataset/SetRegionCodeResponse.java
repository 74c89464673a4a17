package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

/**
 * Region Code 변경 요청에 대한 응답 메시지를 처리하는 메시지 클래스이다
 * 
 */
public class SetRegionCodeResponse extends BaseResponse
{
    private static final long serialVersionUID = 1556594329456102899L;

    /**
     * Fixes the type as SetRegionCode so that callers can dispatch on it.
     */
    public SetRegionCodeResponse()
    {
        super.setType(PayloadTypeEnum.SetRegionCode);
    }
}
