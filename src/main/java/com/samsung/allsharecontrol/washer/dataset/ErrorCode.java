/*
 * Integer error codes shared by requests and responses: 0 means success and -1 undefined, and
 * every other named code is positive.
 */
package com.samsung.allsharecontrol.washer.dataset;

public class ErrorCode {
	public static final int ERROR_ACCESS_DENIED             = 206;
	public static final int ERROR_CANNOT_CONTROL            = 210;
	public static final int ERROR_DATABASE_ACCESS           = 111;
	public static final int ERROR_GET_TOKEN_TIMEOUT         = 301;
	public static final int ERROR_GENERAL_TIMEOUT           = 1;
	public static final int ERROR_INVALID_DUID              = 103;
	public static final int ERROR_INVALID_MODEL_ID          = 109;
	public static final int ERROR_INVALID_PARAM             = 100;
	public static final int ERROR_INVALID_PASSWORD          = 201;
	public static final int ERROR_INVALID_REQUEST           = 107;
	public static final int ERROR_INVALID_USERID            = 200;
	public static final int ERROR_INTERNAL                  = 500;
	public static final int ERROR_MEMORY_FULL               = 208;
	public static final int ERROR_NO_ACCOUNT                = 209;
	public static final int ERROR_NOT_IMPLEMENTED           = 106;
	public static final int ERROR_PERMISION_DEFIED          = 105;
	public static final int ERROR_SOCKET_TIMEOUT            = 2;
	public static final int ERROR_SUCCESS                   = 0;
	public static final int ERROR_UNDEFINED                 = -1;
	public static final int ERROR_UNSUPPORTED_FUNCTION      = 211;
	
	/**
	 * The client-side failures (login, host, I/O, lost connection) are ERROR_USER_DEFINE_OFFSET
	 * plus 1 to 4, which places them above every code listed earlier.
	 */
	public static final int ERROR_LOGIN_FAIL				= 0x989680+0x1;
	public static final int ERROR_HOST_EXCEPTION			= 0x989680+0x2;
	public static final int ERROR_IO_EXCEPTION				= 0x989680+0x3;
	public static final int ERROR_CONNECTION_LOST			= 0x989680+0x4;
	public static final int ERROR_USER_DEFINE_OFFSET		= 0x989680;
}
