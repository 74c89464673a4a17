package com.samsung.allsharecontrol.fac.dataset;

/**
 * 
 * AirconProjectNameEnum contains the names of supported projects.
 * 
 */
public enum AirconProjectNameEnum {
  /**
   * Constants are declared in this order, so None has ordinal 0; reordering them changes every
   * ordinal.
   */
  None,
  VENICE,
  MICHELANGELO,
  JUNGFRAU;
}
