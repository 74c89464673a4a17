/*
 * Holds constants shared by the PC control screens: menu pad identifiers, layout measurements, and
 * the connection broadcast action with its status codes used by PCRemoteWrapper. All values are
 * plain ints or Strings, so nothing stops one group being mixed with another. The CFG_PC_MENU_*
 * numbering and the *_PAD_MODE numbering differ: media player is 2 in both, but
 * CFG_PC_MENU_SYSTEMMENU is 5 while SYSTEM_MENU_PAD_MODE is 3. Callers must therefore use the
 * group that matches the value they are reading.
 */
package com.sec.android.allShareControlTab.PC;

public class PcDefine {
    /*
     * Menu Pad mode
     */
    public static final int CFG_PC_MENU_NONE = 0;
    /**
     * Menu pad ids run from 0 (none) to 6 (function pad) and are distinct from the *_PAD_MODE
     * values below.
     */
    public static final int CFG_PC_MENU_QUICKLAUNCH = 1;
    public static final int CFG_PC_MENU_MEDIAPLAYER = 2;
    public static final int CFG_PC_MENU_KEYBOARD = 3;
    public static final int CFG_PC_MENU_POWERPOINT = 4;
    public static final int CFG_PC_MENU_SYSTEMMENU = 5;
    public static final int CFG_PC_MENU_FUNCTIONPAD = 6;
    /**
     * Key for storing the menu pad choice. Unlike its neighbours it is not final, so code
     * elsewhere can reassign it.
     */
    public static String CFG_PC_MENU_PAD = "cfg_pc_menu_pad";

    public static final String KEY_PREF_SCREEN_MODE = "key_screen_mode";
    public static final int SURFACE_VIEW_SLEEP = 10;


    //Touchpad
    public static final int TOUCHPAD_SCROLL_HEIGHT = 452;
    /**
     * Each _P1000 constant is the alternative value of the unsuffixed constant with the same name,
     * for example TOUCHPAD_SCROLL_HEIGHT 452 against 284.
     */
    public static final int TOUCHPAD_SCROLL_HEIGHT_P1000 = 284;
    public static final int TOUCHPAD_SCROLL_WIDTH = 28;
    public static final int TOUCHPAD_SCROLL_WIDTH_P1000 = 22;
    public static final int TOUCHPAD_SCROLL_LEFT_PADDING = 883;
    public static final int TOUCHPAD_SCROLL_LEFT_PADDING_P1000 = 705;
    public static final int TOUCHPAD_SCROLL_TOP_PADDING = 140;
    public static final int TOUCHPAD_SCROLL_TOP_PADDING_P1000 = 102;
    public static final int TOUCHPAD_BOTTOM_PADDING = 78;
    public static final int TOUCHPAD_MOUSE_HEIGHT = 112;
    public static final int TOUCHPAD_MOUSE_HEIGHT_P1000 = 90;

    //QuickLaunch
    public static final int QLAUNCH_MAX_ICON_CNT = 10;
    /**
     * Caps on the number of quick launch icons shown: 10 normally and 8 in the _P1000 variant.
     */
    public static final int QLAUNCH_MAX_ICON_CNT_P1000 = 8;
    public static final int QLAUNCH_SEPARATEBAR_WIDTH = 2;
    public static final int QLAUNCH_CONTAINER_LEFT_PADDING = 42;
    public static final int QLAUNCH_CONTAINER_LEFT_PADDING_P1000 = 43;
    public static final int QLAUNCH_ICON_IMAGEBUTTON_WIDTH = 50;
    public static final int QLAUNCH_ICON_IMAGEBUTTON_HEIGHT = 50;
    public static final int QLAUNCH_ICON_IMAGEBUTTON_BG_WIDTH = 80;
    public static final int QLAUNCH_ICON_TOP_PADDING = 17;
    public static final int QLAUNCH_ICON_ARROW_TOP_MARGIN = 7;
    public static final int QLAUNCH_ICON_ARROW_MARGIN_LEFT = 16;
    public static final int QLAUNCH_ICON_ARROW_MARGIN_RIGHT = 10;
    public static final int QLAUNCH_ICON_ARROW_MARGIN_RIGHT_P1000 = 11;

    //Composing View
    public static final int COMPOSING_VIEW_LAYOUT_HEIGHT = 226;
    /**
     * Composing view sizes follow the same pairing: 226 against 138 for height and 194 against 113
     * for the top margin.
     */
    public static final int COMPOSING_VIEW_LAYOUT_HEIGHT_P1000 = 138;
    public static final int COMPOSING_VIEW_LAYOUT_TOPMARGIN = 194;
    public static final int COMPOSING_VIEW_LAYOUT_TOPMARGIN_P1000 = 113;
    public static final int COMPOSING_VIEW_EDIT_TEXT_HEIGHT = 50;
    public static final int COMPOSING_VIEW_EDIT_TEXT_ADD_LINE_HEIGHT = 8;
    public static final int COMPOSING_VIEW_EDIT_TEXT_LAYOUT_HEIGHT = 74;
    public static final int COMPOSING_VIEW_SEND_BTN_TOP_PADDING = 9;

    /*
     * PC Connection actions and status
     */
    public static final String PC_CONNECTION_ACTION = "com.sec.android.allShareControl.tab1280.PC.Control.action";
    /**
     * PCRemoteWrapper sends broadcasts on PC_CONNECTION_ACTION with a "result" extra holding one
     * of the CONNECTION_* codes below.
     */
    public static final String PC_REQUEST_DISCONNECT_ACTION = "com.sec.android.allShareControl.tab1280.PC.Control.RequestDisconnect.action";
    /**
     * Status codes 0 to 5. CONNECTION_NONE is the value PCRemoteWrapper.initialize() resets to;
     * CONNECTION_STARTED is never assigned by PCRemoteWrapper.
     */
    public static final int CONNECTION_NONE = 0;
    public static final int CONNECTION_SUCCESS = 1;
    public static final int CONNECTION_FAILED = 2;
    public static final int CONNECTION_DENIED = 3;
    public static final int CONNECTION_DISCONNECTED = 4;
    public static final int CONNECTION_STARTED = 5;

    /**
     * Pad mode ids run from 1 to 6 and do not match the CFG_PC_MENU_* numbering above.
     */
    public static final int QUICK_LAUNCH_PAD_MODE = 1;
    public static final int MEDIA_PLAYER_PAD_MODE = 2;
    public static final int SYSTEM_MENU_PAD_MODE = 3;
    public static final int QWERTY_PAD_MODE = 4;
    public static final int FUNCTION_PAD_MODE = 5;
    public static final int POWERPOINT_PAD_MODE = 6;

    /**
     * Shares the value 0 with CFG_PC_MENU_NONE and CONNECTION_NONE, so it is only meaningful where
     * a screen mode is expected.
     */
    public static final int FULL_SCREEN_MODE = 0;
}
