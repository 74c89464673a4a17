/*
 * Response payload for a token request, tagged with the GetToken type, holding the token string
 * and a Ready or Completed status.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

public class GetTokenResponse extends BaseResponse {
    
    private static final long serialVersionUID = 3656594337456102799L;
    
    public enum GetTokenStatusEnum{
        Ready,
        Completed
    };
    
    public GetTokenResponse() {
        super.setType(PayloadTypeEnum.GetToken);
    }
    
    public void setGetTokenStatus(GetTokenStatusEnum getTokenStatus) {
        this.getTokenStatus = getTokenStatus;
    }
    public GetTokenStatusEnum getGetTokenStatus() {
        return getTokenStatus;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getToken() {
        return token;
    }
    
    /**
     * Both fields stay null until set, so readers must handle null for the status and the token.
     */
    private GetTokenStatusEnum getTokenStatus = null;
    private String token = null;
    
}
