/*
 * Lists the error codes that WasherStatusData.errorEnum can hold; that field starts at Unknown and
 * returns to it in clear(). Names differing only by case, such as ERROR_dE and ERROR_DE, are
 * separate constants. Java serializes enums by name, so renaming one breaks reading stored
 * WasherStatusData.
 */
package com.samsung.allsharecontrol.washer.dataset.common;

public enum ErrorEnum {
	ERROR_tE,
    ERROR_tE1,
    ERROR_TE1,
    ERROR_TE2,
    ERROR_TE3,
    ERROR_3E,
    ERROR_3E1,
    ERROR_3E2,
    ERROR_3E3,
    ERROR_3E4,
    ERROR_bE,
    ERROR_9E1,
    ERROR_9E2,
    ERROR_E2,
    ERROR_BE2,
    ERROR_bE2,
    ERROR_DE,
    ERROR_DS,
    ERROR_dS,
    ERROR_DE1,
    ERROR_DE2,
    ERROR_dE,
    ERROR_dE1,
    ERROR_dE2,
    ERROR_dF,
    ERROR_AE,
    ERROR_LE,
    ERROR_FE,
    ERROR_4E,
    ERROR_4E2,
    ERROR_5E,
    ERROR_HE,
    ERROR_HE1,
    ERROR_HE2,
    ERROR_oF,
    ERROR_OE,
    ERROR_LO,
    ERROR_CE,
    ERROR_UE,
    ERROR_8E,
    ERROR_1E,
    ERROR_2E,
    ERROR_PE,
    ERROR_dc,
    ERROR_Hr,
    ERROR_nd,
    ERROR_nF,
    ERROR_Normal,
	Unknown,
}
