/*
 * Integer codes, one for each target of an application command, such as the system, media player,
 * presentation program, desktop or window sizing, kept as plain constants.
 */
package com.sec.android.allsharecontrol.pc;

class AppCommand {
    public static final int SYSTEM_COMMAND = 0x04;
    public static final int EXPLORER_COMMAND = 0x08;
    public static final int WMP_COMMAND = 0x06;
    public static final int NOTEPAD_COMMAND = 0x0a;
    public static final int DESKTOP_COMMAND = 0x0e;
    public static final int SHOWDESKTOP_COMMAND = 0x0c;
    public static final int POWERPOINT_COMMAND = 0x10;
    public static final int WINDOWSIZE_COMMAND = 0x13;
}
