/*
 * Sub-command codes, one group for each command family. Every group restarts at 0, so a code only
 * has meaning together with the command it travels with, and the same number means different
 * actions in different groups.
 */
package com.sec.android.allsharecontrol.pc;

class AppSubCommand {
    /**
     * Presentation codes run 0 to 5 and cover starting the program, starting or stopping a show,
     * and stepping between slides.
     */
    public static final int PPT_RUN = 0x00;
    public static final int PPT_STARTSHOW = 0x01;
    public static final int PPT_STARTCURPAGE = 0x02;
    public static final int PPT_STOPSHOW = 0x03;
    public static final int PPT_PREVSLIDE = 0x04;
    public static final int PPT_NEXTSLIDE = 0x05;

    /**
     * Media player codes run 0 to 14 (0x0e), the largest group, covering playback, volume, screen
     * mode, track stepping and play order.
     */
    public static final int WMP_RUN = 0x00;
    public static final int WMP_PLAY = 0x01;
    public static final int WMP_PAUSE = 0x02;
    public static final int WMP_REW = 0x03;
    public static final int WMP_FF = 0x04;
    public static final int WMP_STOP = 0x05;
    public static final int WMP_VOLUP = 0x06;
    public static final int WMP_VOLDN = 0x07;
    public static final int WMP_VOLMUTE = 0x08;
    public static final int WMP_FULLSCREEN = 0x09;
    public static final int WMP_NORMALSCREEN = 0x0a;
    public static final int WMP_NEXTTRACK = 0x0b;
    public static final int WMP_PREVTRACK = 0x0c;
    public static final int WMP_RANDOM = 0x0d;
    public static final int WMP_REPEAT = 0x0e;

    /**
     * System power codes; SYS_SHUTDOWN shares the value 0 with PPT_RUN, WMP_RUN, DESK_RUN, IE_RUN
     * and WS_MIN.
     */
    public static final int SYS_SHUTDOWN = 0x00;
    public static final int SYS_REBOOT = 0x01;
    public static final int SYS_LOGOFF = 0x02;
    public static final int SYS_SUSPEND = 0x03;

    public static final int DESK_RUN = 0x00;

    public static final int IE_RUN = 0x00;
    public static final int IE_WWW = 0x01;

    /**
     * Window size codes 0 to 3; writing final static instead of static final has the same effect.
     */
    public final static int WS_MIN = 0x0;
    public final static int WS_MAX = 0x1;
    public final static int WS_RDOWN = 0x2;
    public final static int WS_EXIT = 0x3;
}
