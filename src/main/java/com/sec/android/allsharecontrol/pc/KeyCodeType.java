/*
 * Three codes, 1 to 3, telling how a key value is encoded: as Hangul, as Unicode or as a keyboard
 * key.
 */
package com.sec.android.allsharecontrol.pc;

class KeyCodeType {
    public final static int KEYCODE_HAN = 1;

    public final static int KEYCODE_UNICODE = 2;

    public final static int KEYCODE_KEYBOARDKEY = 3;
}
