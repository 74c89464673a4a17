/*
 * Response for the InvalidateAccount payload type, carrying a restart period.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

/**
 * UpdateInvalidateAccountRequest 요청을 핸들링하기 위한 응답 메시지 클래스이다.
 * 
 */
public class UpdateInvalidateAccountResponse extends BaseResponse
{
    private static final long serialVersionUID = 2082043755043197584L;
    
    /**
     * Starts at 60 until setValidRestartPeriod replaces it. It is package-private, so same-package
     * code can also set it directly.
     */
    int validRestartPeriod = 60;
    
    public UpdateInvalidateAccountResponse()
    {
        super.setType(PayloadTypeEnum.InvalidateAccount);
    }
    
    public int getValidRestartPeriod()
    {
        return validRestartPeriod;
    }

    public void setValidRestartPeriod(int validRestartPeriod)
    {
        this.validRestartPeriod = validRestartPeriod;
    }
}
