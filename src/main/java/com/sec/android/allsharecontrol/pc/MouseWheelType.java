/*
 * Wheel direction codes, 0 for up and 1 for down.
 */
package com.sec.android.allsharecontrol.pc;

class MouseWheelType {
    public final static int UP = 0;
    public final static int DOWN = 1;
}
