package com.samsung.allsharecontrol.fac.dataset;

/**
 * Server result codes are below ERROR_USER_DEFINE_OFFSET. They are not declared in numeric order,
 * so check for a value before adding one.
 */
public class ErrorCode {
	/**
	 * BaseResponse starts with this code until an error code is set.
	 */
	public static final int ERROR_UNDEFINED = -1; // Undefined.
	public static final int ERROR_SUCCESS = 0; // Success.
	public static final int ERROR_GENERAL_TIMEOUT = 1; // 일반적인 자동 타임아웃 입니다.
	public static final int ERROR_SOCKET_TIMEOUT = 2; // 소켓 연결이 TimeOut 되었습니다.
	public static final int ERROR_INVALID_PARAM = 100; // Need to check the input parameters. 
	public static final int ERROR_INVALID_DUID = 103; // Need to check the input duid parameter. 
	public static final int ERROR_PERMISION_DEFIED = 105; // 권한이 확인되지 않을 때 
	public static final int ERROR_NOT_IMPLEMENTED = 106; // Function is not implemented yet.
	public static final int ERROR_INVALID_REQUEST = 107; // 허용되지 않은 상태에서 요청한 경우
	public static final int ERROR_INVALID_MODEL_ID = 109; // Invalid model ID.
	public static final int ERROR_DATABASE_ACCESS = 111; // Fail to access the Database. 
	public static final int ERROR_ACCESS_DENIED = 206; // Access Permission not allowed.
	public static final int ERROR_INVALID_USERID = 200; // Invalid UserID.
	public static final int ERROR_INVALID_PASSWORD = 201; // Need to check the input password. 
	public static final int ERROR_CANNOT_CONTROL = 210; // The device cannot be controlled.
	public static final int ERROR_NO_ACCOUNT = 209; // Fail to access due to no account.
	public static final int ERROR_GET_TOKEN_TIMEOUT = 301; // 토큰 획득 시도가 타임아웃되었습니다. 
	public static final int ERROR_UNSUPPORTED_FUNCTION = 211; // Unsupported function.
	public static final int ERROR_MEMORY_FULL = 208; // Not enough memory allocation.
	public static final int ERROR_INTERNAL = 500; // Internal error.

	// application error
	public static final int ERROR_USER_DEFINE_OFFSET = 10000000;
	public static final int ERROR_LOGIN_FAIL = 10000001;
	public static final int ERROR_HOST_EXCEPTION = 10000002;
	public static final int ERROR_IO_EXCEPTION = 10000003;
	public static final int ERROR_CONNECTION_LOST = 10000004;
	
}
