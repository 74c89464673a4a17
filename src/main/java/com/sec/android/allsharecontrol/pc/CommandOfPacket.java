/*
 * Event-type codes for controller packets, with small values for keyboard, mouse, button and
 * program-change events and larger ones for connection, application and game-key events.
 */
package com.sec.android.allsharecontrol.pc;

class CommandOfPacket {

    public final static int CONTROLLER_EVENT_NONE = 0x00;

    public final static int CONTROLLER_EVENT_KEYBOARD_INPUT = 0x01;

    public final static int CONTROLLER_EVENT_MOUSE = 0x02;

    public final static int CONTROLLER_EVENT_BUTTON_CLICK = 0x03;

    public final static int CONTROLLER_EVENT_PROGRAM_CHANGE = 0x07;

    /**
     * 0x385 (901) does not fit in one byte, so any field holding these codes needs more than eight
     * bits.
     */
    public final static int CONTROLLER_EVENT_CONNECTION = 0x385;

    public final static int CONTROLLER_EVENT_APPLICATION = 0x386;

    public final static int CONTROLLER_EVENT_GAMEKEY = 0x65;
}
