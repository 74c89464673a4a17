/*
 * Mouse action codes 2 to 9 for moving, left and right button down and up, double click, long
 * click and vertical scroll; no code here uses 0 or 1.
 */
package com.sec.android.allsharecontrol.pc;

class MouseEvent {
    public final static int PC_CONTROL_MOUSE_MOVE = 2;
    public final static int PC_CONTROL_LMOUSE_DOWN = 3;
    public final static int PC_CONTROL_LMOUSE_UP = 4;
    public final static int PC_CONTROL_RMOUSE_DOWN = 5;
    public final static int PC_CONTROL_RMOUSE_UP = 6;
    public final static int PC_CONTROL_MOUSE_DOUBLECLICK = 7;
    public final static int PC_CONTROL_MOUSE_LONGCLICK = 8;
    public final static int PC_CONTROL_MOUSE_VSCROLL = 9;
}
