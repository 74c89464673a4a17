package com.sec.android.allsharecontrol.da.dryer;

import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.constant.ERROR;

import java.util.ArrayList;

/**
 * @class       DryerController
 * @brief       Interface class used to communicate and control a Dryer.
 */
public abstract class DryerController extends Device {

    /**
     * Receives every device response that the controller's handler passes on; responses it filters
     * out never reach this listener.
     */
    public interface IResponseListener {
        public abstract void onResponseReceived(BaseResponse response, ERROR err);
    }

    /**
     * Connection and smart-control callbacks. Connect failure, disconnect, timeout and auth
     * failure all arrive through onDisconnected and differ only by the ERROR value.
     */
    public interface IEventListener {
        public abstract void onConnected(ERROR err);

        public abstract void onDisconnected(ERROR err);

        public abstract void onSmartControlStatus(boolean isOn);

        /**
         * Called when the device asks for authentication during connect, with ERROR.SUCCESS as the
         * argument.
         */
        public abstract void onAuthenticationNeed(ERROR err);
    }


    /**
     * Set listener for response  event when it's received another device.
     * 
     * @param listener
     */
    public abstract void setResponseListener(IResponseListener listener);

    /**
     * Set listener for broadcast message from device.
     * 
     * @param listener
     */
    public abstract void setEventListener(IEventListener listener);

    /**
     * This function is for connecting remote device.
     * 
     * @return {@link ERROR}
     */
    public abstract ERROR connect();

    /**
     * Disconnect current connection.
     * 
     * @return ERROR
     */
    public abstract ERROR disconnect();

    /**
     * @brief This function return connected status.
     * @return boolean value. true is connected status, false is disconnect
     *         status.
     */
    public abstract boolean isConnected();

    /**
     * @brief This function return connection status.
     * @return boolean value. true is connecting status, false is not
     *         connection status.
     */
    public abstract boolean isConnecting();

    
    /**
     * isAuthenticated
     * check authentication of device
     * @return boolean
     */
    public abstract boolean isAuthenticated();


    /**
     * This function get dryer project name.
     * 
     * @return {@link String}
     */
    public abstract String getDryerProjectName();

    /**
     * This Function is for getting changed status information from Payload.
     * This function call everytime when receive each status update messages.
     * 
     * @param Response
     *            update response recieved from devices.
     * @return WasherStatusData status info of device.
     */
    public abstract WasherStatusData getUpdateStateInfo(BaseResponse Response);

    /**
     * This Function is for getting status information from Payload.
     * This function call everytime when receive each status update messages.
     * 
     * @param Response
     *            update response recieved from devices.
     * @return WasherStatusData status info of device.
     */
    public abstract WasherStatusData getDeviceStateInfo(BaseResponse Response);

    /**
     * This function request device state to remote device.
     * Device state request message will be send to remote device. And device
     * will respond with current device state message through response message
     * queue.
     * 
     * @return {@link ERROR}
     */
    public abstract ERROR requestDeviceState();

    /**
     * get basic cycles courses
     * 
     * @return ArrayList<CourseEnum>
     */
    public abstract ArrayList<WasherStatusData.CourseEnum> getBasicCyclesCourseList();

    /**
     * get specialty cycles courses
     * 
     * @return ArrayList<CourseEnum>
     */
    public abstract ArrayList<WasherStatusData.CourseEnum> getSpecialtyCyclesCourseList();

    /**
     * Inninilaize course but if connected is not TRUE, set is FALSE
     * 
     * @return CourseList
     */
    public abstract ERROR initCourseList();

    /**
     * This function is for send selected course to remote server through
     * device.
     * 
     * @param Course
     *            selected course.
     * @return {@link ERROR}
     */
    public abstract ERROR sendCourse(WasherStatusData.CourseEnum Course);

    /**
     * This function is for checking for smart control ON/OFF.
     * 
     * @return boolean value is return.
     */
    public abstract boolean isSmartControlOn();

    /**
     * This function is for control status of device.
     * User choose operation mode to controll device.
     * 
     * @param item
     *            Operation.
     * @return {@link ERROR}
     */
    public abstract ERROR sendOperation(WasherStatusData.OperationEnum item);

    /**
     * change NickName
     * 
     * @param NickName
     */
    public abstract void changeNickName(String NickName);
}
