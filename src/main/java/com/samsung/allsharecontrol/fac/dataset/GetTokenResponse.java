/*
 * Carries the result of a GetToken exchange: a status that is either Ready or Completed, and the
 * token string. Both stay null until their setters are called, and the constructor tags the
 * response as GetToken.
 */
package com.samsung.allsharecontrol.fac.dataset;

public class GetTokenResponse extends BaseResponse {
	private static final long serialVersionUID = 3656594337456102799L;
	private GetTokenStatusEnum getTokenStatus = null;
	private String token = null;
	
	public enum GetTokenStatusEnum {
		Ready, Completed
	}
	
	public GetTokenResponse() {
		super.setType(PayloadType.PayloadTypeEnum.GetToken);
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
}
