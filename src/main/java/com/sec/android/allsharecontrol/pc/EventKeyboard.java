/*
 * Numeric key codes for special, function and keypad keys, plus getKeyCode, which turns four
 * PCController.KeyboardKey letter keys into codes. The constants follow Windows virtual-key
 * numbering, and getKeyCode gives each letter's uppercase ASCII value, which matches that
 * numbering for letters.
 */
package com.sec.android.allsharecontrol.pc;

import android.util.Log;

public class EventKeyboard {
    /**
     * Arrow codes are 37 left, 38 up, 39 right and 40 down, so they are declared here out of
     * numeric order.
     */
    public static final int KEYBOARD_LEFT = 37;

    public static final int KEYBOARD_RIGHT = 39;

    public static final int KEYBOARD_UP = 38;

    public static final int KEYBOARD_DOWN = 40;

    public static final int KEYBOARD_CTRL = 17;

    public static final int KEYBOARD_LSHIFT = 16;

    public static final int KEYBOARD_ALT = 18;

    public static final int KEYBOARD_LTAB = 9;

    public static final int KEYBOARD_NUMENTER = 13;

    public static final int KEYBOARD_ESC = 27;

    public static final int KEYBOARD_NUMSUBS = 109;

    public static final int KEYBOARD_BACKSPACE = 8;

    public static final int KEYBOARD_NUMMULTI = 106;

    public static final int KEYBOARD_NUMSEPARATOR = 108;

    public static final int KEYBOARD_F1 = 112;

    public static final int KEYBOARD_F2 = 113;

    public static final int KEYBOARD_F3 = 114;

    public static final int KEYBOARD_F4 = 115;

    public static final int KEYBOARD_F5 = 116;

    public static final int KEYBOARD_F6 = 117;

    public static final int KEYBOARD_F7 = 118;

    public static final int KEYBOARD_F8 = 119;

    public static final int KEYBOARD_F9 = 120;

    public static final int KEYBOARD_F10 = 121;

    public static final int KEYBOARD_F11 = 122;

    public static final int KEYBOARD_F12 = 123;

    public static final int KEYBOARD_HOME = 36;

    public static final int KEYBOARD_INSERT = 45;

    public static final int KEYBOARD_PGUP = 33;

    public static final int KEYBOARD_PGDN = 34;

    public static final int KEYBOARD_DELETE = 46;

    public static final int KEYBOARD_END = 35;

    /**
     * Written in hex unlike its neighbours: 0x91 is 145, one above KEYBOARD_NUMLOCK's 0x90 (144).
     */
    public static final int KEYBOARD_SCRLOCK = 0x91;

    public static final int KEYBOARD_CAPSLOCK = 20;

    public static final int KEYBOARD_PAUSE = 19;

    public static final int KEYBOARD_PRTSCR = 42;

    public static final int KEYBOARD_NUMLOCK = 0x90;

    /**
     * Keypad digits run 96 to 105 in order, so the code for digit n is KEYBOARD_NUM0 + n, e.g. 7
     * gives 103.
     */
    public static final int KEYBOARD_NUM0 = 96;

    public static final int KEYBOARD_NUM1 = 97;

    public static final int KEYBOARD_NUM2 = 98;

    public static final int KEYBOARD_NUM3 = 99;

    public static final int KEYBOARD_NUM4 = 100;

    public static final int KEYBOARD_NUM5 = 101;

    public static final int KEYBOARD_NUM6 = 102;

    public static final int KEYBOARD_NUM7 = 103;

    public static final int KEYBOARD_NUM8 = 104;

    public static final int KEYBOARD_NUM9 = 105;

    public static final int KEYBOARD_NUMADD = 107;

    public static final int KEYBOARD_NUMDIV = 111;

    /**
     * Distinct from KEYBOARD_NUMSEPARATOR, so the receiver can tell these two keys apart.
     */
    public static final int KEYBOARD_NUMDECIMAL = 110;

    /**
     * 0x5b is 91 in decimal.
     */
    public static final int KEYBOARD_WINDOWS = 0x5b;

    public static final int KEYBOARD_HANGUL = 21;

    public static final int KEYBOARD_HANJA = 25;

    // Maps the letter keys to their ASCII / virtual-key codes; all other keys give 0.
    public static int getKeyCode(PCController.KeyboardKey key) {
        // Starts at 0 so that any key without a case below comes back as 0.
        int keycode = 0;
        // Handles four cases only: A gives 65, S 83, D 68 and X 88. A null key throws
        // NullPointerException, as every switch on a null enum does.
        switch (key) {
            case KEYBOARD_A:
                keycode = 65;
                // Each case logs at info level with an empty tag; the log call has no effect on
                // the returned code.
                Log.i("", "[kestrel] keycode : A");
                break;
            case KEYBOARD_S:
                keycode = 83;
                Log.i("", "[kestrel] keycode : S");
                break;
            case KEYBOARD_D:
                keycode = 68;
                Log.i("", "[kestrel] keycode : D");
                break;
            case KEYBOARD_X:
                keycode = 88;
                Log.i("", "[kestrel] keycode : X");
                break;
        }
        return keycode;
    }
}
