/*
 * A fixed set of result codes with SUCCESS first, so its ordinal is 0 and FAIL's is 1.
 */
package com.sec.android.allsharecontrol.common.constant;

/**
 * Result codes of the controller and appliance APIs; toString() gives the constant's name.
 */
public enum ERROR {
	SUCCESS, FAIL, INVALID_DEVICE, AUTHENTICATE_FAIL, TIME_OUT, FEATURE_NOT_SUPPORTED, INVALID_ARGUMENT,
	NETWORK_NOT_AVAILABLE, COURSE_FAIL, POWER_OFF, COURSE_PERMISSION_NOT_ALLOWED, COURSEINDEX_NOT_AVAILABLE,
	PERMISSION_NOT_ALLOWED, DELETED
}
