/*
 * Holds integer codes for the kind of connected device and for the PC control menus, plus one
 * string constant beside each group.
 */
package com.sec.android.allShareControlTab.TV;

public class Define {
    public static final int        CFG_DEVICE_NONE                = 0;
    public static final int        CFG_DEVICE_TV                  = 1;
    public static final int        CFG_DEVICE_PC                  = 2;
    public static final String     CFG_DEVICE_TYPE                = "cfg_device_type";


    /**
     * The PC menu codes restart at 0, so CFG_PC_MENU_NONE and CFG_DEVICE_NONE share a value and
     * only where a code is used tells the two groups apart.
     */
    public static final int        CFG_PC_MENU_NONE               = 0;
    public static final int        CFG_PC_MENU_QUICKLAUNCH        = 1;
    public static final int        CFG_PC_MENU_MEDIAPLAYER        = 2;
    public static final int        CFG_PC_MENU_KEYBOARD           = 3;
    public static final int        CFG_PC_MENU_POWERPOINT         = 4;
    public static final int        CFG_PC_MENU_SYSTEMMENU         = 5;
    public static final int        CFG_PC_MENU_FUNCTIONPAD        = 6;
    public static       String     CFG_PC_MENU_PAD                = "cfg_pc_menu_pad";

}
