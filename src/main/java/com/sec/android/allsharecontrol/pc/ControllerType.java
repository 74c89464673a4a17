/*
 * Two codes telling whether the controlling device is a phone (0) or a tablet (1).
 */
package com.sec.android.allsharecontrol.pc;

class ControllerType {

    public final static int CONTROLLER_PHONE = 0x00;

    public final static int CONTROLLER_TAB = 0x01;

}
