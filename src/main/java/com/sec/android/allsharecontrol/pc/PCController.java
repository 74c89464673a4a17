package com.sec.android.allsharecontrol.pc;

import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.constant.ERROR;

/**
 * This class provides a virtual pc interface.
 *
 * {@hide}
 */
public abstract class PCController extends Device {
    /**
     * This class contains the information(channel) from an application.
     */
    public enum ControllerInfo {
        /** Controller is phone */
        CONTROLLER_PHONE,
        /** Controller is tablet */
        CONTROLLER_TAB
    };


    /**
     * The interface that wraps the PC callbacks.
     */
    public interface IEventListener {
        /**
         * called when virtual PC is connected.
         * @param eErr {@link ERROR}
         */
        public void onConnected(ERROR eErr);
        /**
         * called when virtual PC is disconnected.
         * @param eErr {@link ERROR}
         */
        public void onDisconnected(ERROR eErr);
        /**
         * called when virtual PC is denied.
         * @param eErr {@link ERROR}
         */
        public void onDenied(ERROR eErr);
        /**
         * Called with an application entry received from the PC, for example in reply to
         * sendRequestQuickLaunchInfo.
         */
        public void onApplicationInfo(AppIconInfo pAppInfo);

    };
    /**
     * This class contains the information(button) from an application.
     */
    public enum MouseButton{
        /** Mouse button is none */
        NONE,
        /** Mouse button is left button */
        LBUTTON,
        /** Mouse button is right button */
        RBUTTON
    };
    /**
     * Up and down scroll directions for sendMouseWheel.
     */
    public enum MouseWheelAction {
        UP,
        DOWN
    };
    /**
     * Keys that sendKeyboardKey, sendKeyDown and sendKeyUp accept. Any mapping to wire codes is
     * done by implementations.
     */
    public enum KeyboardKey{
        KEYBOARD_F1,
        KEYBOARD_F2,
        KEYBOARD_F3,
        KEYBOARD_F4,
        KEYBOARD_F5,
        KEYBOARD_F6,
        KEYBOARD_F7,
        KEYBOARD_F8,
        KEYBOARD_F9,
        KEYBOARD_F10,
        KEYBOARD_F11,
        KEYBOARD_F12,
        KEYBOARD_TAB,
        KEYBOARD_SHIFT,
        KEYBOARD_CTRL,
        KEYBOARD_ALT,
        KEYBOARD_CAPSLOCK,
        KEYBOARD_PGUP,
        KEYBOARD_PGDN,
        KEYBOARD_END,
        KEYBOARD_HOME,
        KEYBOARD_LEFT,
        KEYBOARD_UP,
        KEYBOARD_RIGHT,
        KEYBOARD_DOWN,
        KEYBOARD_INSERT,
        KEYBOARD_DELETE,
        KEYBOARD_ESC,
        KEYBOARD_WINDOWS,
        KEYBOARD_BACKSPACE,
        KEYBOARD_A,
        KEYBOARD_S,
        KEYBOARD_D,
        KEYBOARD_X
    }
    /**
     * Commands for sendAppControlCommand.
     */
    public enum AppActionCommand{
        SYSTEM_SHUTDOWN,
        SYSTEM_REBOOT,
        SYSTEM_LOGOFF,
        SYSTEM_SUSPEND,	
        WINDOWMEDIAPLAY_RUN,
        WINDOWMEDIAPLAY_PLAY,
        WINDOWMEDIAPLAY_PAUSE,
        WINDOWMEDIAPLAY_REW,
        WINDOWMEDIAPLAY_FF,
        WINDOWMEDIAPLAY_STOP,
        WINDOWMEDIAPLAY_VOLUP,
        WINDOWMEDIAPLAY_VOLDN,
        WINDOWMEDIAPLAY_VOLMUTE,
        WINDOWMEDIAPLAY_FULLSCREEN,
        WINDOWMEDIAPLAY_NORMALSCREEN,
        WINDOWMEDIAPLAY_NEXTTRACK,
        WINDOWMEDIAPLAY_PREVTRACK,
        WINDOWMEDIAPLAY_RANDOM,
        WINDOWMEDIAPLAY_REPEAT,
        EXPLORER_RUN,
        EXPLORER_WWW,
        POWERPOINT_RUN,
        POWERPOINT_STARTSHOW,
        POWERPOINT_STARTCURPAGE,
        POWERPOINT_STOPSHOW,
        POWERPOINT_PREVSLIDE,
        POWERPOINT_NEXTSLIDE,
        WINDOWSIZE_MIN,
        WINDOWSIZE_MAX,
        WINDOWSIZE_RDOWN,
        WINDOWSIZE_EXIT,
        DESKTOP_SHOW,
        FOLDEREXPLORER_RUN
    }

    /**
     * Establishes a connection to PC service
     *
     * @param eInfo the channel of application.
     * @param strName the name of this application.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR connect(ControllerInfo eInfo, String strName);
    
    /**
     * Establishes a connection to PC service
     *
     * @param strName the name of this application.
     * @param eInfo the channel of application.
     * @param strMacaddress the MacAddress of this application.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR connect(String strName, ControllerInfo eInfo, String strMacaddress);

    /**
     * Disconnects from PC service
     * @return {@link ERROR}
     */
    public abstract ERROR disconnect();
    
    /**
     * Tells whether a connection to the PC is currently up.
     */
    public abstract boolean isConnected();

    /**
     * This command is used to launch the specified program.
     *
     * @param pAppInfo the {@link AppIconInfo}  of  application.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR runQuickLaunchApp(AppIconInfo pAppInfo);

    /**
     * Request quicklaunch icon list to the target
     *
     * @return {@link ERROR}
     */
    public abstract ERROR sendRequestQuickLaunchInfo();

    /**
     * Use this method if you want to launch the specific application.
     *
     * @param eCmdCode the {@link com.sec.android.allsharecontrol.pc.PCController.AppActionCommand} of  application.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR sendAppControlCommand(AppActionCommand eCmdCode);

    /**
     * It supports the function of left-button and right-button of the mouse.
     *
     * @param eButton the {@link com.sec.android.allsharecontrol.pc.PCController.MouseButton} of  mouse.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR sendMouseClick(MouseButton eButton);
    
    /**
     * Sends a double click of the mouse.
     * 
     * @param eButton the {@link com.sec.android.allsharecontrol.pc.PCController.MouseButton} of  mouse.
     * 
     * @return {@link ERROR}
     * @hide
     * 
     */
    public abstract ERROR sendMouseDoubleClick(MouseButton eButton);

    /**
     * Sends a long click of the mouse.
     * 
     * @param eButton the {@link com.sec.android.allsharecontrol.pc.PCController.MouseButton} of  mouse.
     * 
     * @return {@link ERROR}
     * @hide
     * 
     */
    public abstract ERROR sendMouseLongClick(MouseButton eButton);
    /**
     * It supports the function of left-button and right-button of the mouse.
     *
     * @param eButton the {@link com.sec.android.allsharecontrol.pc.PCController.MouseButton} of  mouse.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR sendMouseDown(MouseButton eButton);

    /**
     * It supports the movement of mouse. This command can handle not only the movement of the cursor of PC, but also the function of dragging.
     *
     * @param eButton the {@link com.sec.android.allsharecontrol.pc.PCController.MouseButton} of  mouse.
     * @param x The moving distance of x-axis of the cursor.
     * @param y The moving distance of y-axis of the cursor.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR sendMouseMove(MouseButton eButton, int x, int y);

    /**
     * It supports the function of left-button and right-button of the mouse.
     *
     * @param eButton the {@link com.sec.android.allsharecontrol.pc.PCController.MouseButton} of  mouse.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR sendMouseUp(MouseButton eButton);

    /**
     * It supports the scroll function of middle-button of the mouse.
     *
     * @param eWheelDirection {@link com.sec.android.allsharecontrol.pc.PCController.MouseWheelAction}.
     * @param distance The distance of the scroll.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR sendMouseWheel(MouseWheelAction eWheelDirection, int distance);

    /**
     * Sends a string that consists of one or multiple characters. This command can send both lower-case
     * letters(a~z) and upper-case letters(A~Z), symbols, and other special letters.
     * @param strText the string.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR sendKeyboardString(String strText);

    /**
     * This command sends one PC Keyboard key for one time.
     * @param iKeyValue the PC keyboard key.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR sendKeyboardKey(KeyboardKey iKeyValue);

    /**
     * This command sends a key-down event of one PC Keyboard key.
     * @param iKeyValue the PC keyboard key.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR sendKeyDown(KeyboardKey iKeyValue);

    /**
     * This command sends a key-up event of one PC Keyboard key.
     * @param iKeyValue the PC keyboard key.
     *
     * @return {@link ERROR}
     *
     */
    public abstract ERROR sendKeyUp(KeyboardKey iKeyValue);
    /**
     * This command sets the listener for PC callbacks.
     * @param pListener the {@link IEventListener}.
     *
     */
    public abstract void setOnTVEventListener(IEventListener pListener);
}
