/*
 * Declares, as an abstract Device subtype, what a washer controller must provide: connecting and
 * authenticating, reporting status, loading course lists, and sending operation and course
 * commands. Results are delivered through two listener interfaces. The class holds no state or
 * logic of its own, and a concrete subclass must implement every method.
 */
package com.sec.android.allsharecontrol.da.washer;

import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.dataset.WasherStatusData;
import com.sec.android.allsharecontrol.common.Device;
import com.sec.android.allsharecontrol.common.constant.ERROR;

import java.util.ArrayList;

public abstract class WasherController extends Device {
    /**
     * Connection and state callbacks, each passed an ERROR that carries the outcome;
     * onSmartControlStatus reports a boolean instead.
     */
    public interface IEventListener {

        public void onConnected(ERROR error);

        public void onDisconnected(ERROR error);

        public void onAuthenticationNeed(ERROR error);
        
        public void onSmartControlStatus(boolean status);
    }

    /**
     * Receives each response together with its ERROR and a clientKey string.
     */
    public interface IResponseListener {

        public void onResponseReceived(BaseResponse response, ERROR error, String clientKey);
    }

    // Authentication
    public abstract ERROR connect();

    public abstract ERROR disconnect();
    
    public abstract void changeNickName(String nickname);

    public abstract boolean isConnected();
    
    public abstract boolean isConnecting();
    
    public abstract boolean isAuthenticated();

    public abstract boolean isSmartControlOn();
    
    public abstract void setEventListener(IEventListener listener);

    public abstract void setResponseListener(IResponseListener listener);

    //////////////////////////////////////////////////////////////////
    // Get Status
    public abstract String getWasherProjectName();

    /**
     * Both status getters turn a BaseResponse into WasherStatusData; which fields each fills is
     * left to subclasses.
     */
    public abstract WasherStatusData getDeviceStateInfo(BaseResponse response);

    public abstract WasherStatusData getUpdateStateInfo(BaseResponse response);

    /**
     * Returns an ERROR; the two getters below return lists of CourseEnum values.
     */
    public abstract ERROR initCourseList();

    public abstract ArrayList<WasherStatusData.CourseEnum> getBasicCyclesCourseList();

    public abstract ArrayList<WasherStatusData.CourseEnum> getSpecialtyCyclesCourseList();

    //////////////////////////////////////////////////////////////////
    // Command
    public abstract ERROR requestDeviceState();

    public abstract ERROR sendOperation(WasherStatusData.OperationEnum status);

    public abstract ERROR sendCourse(WasherStatusData.CourseEnum course);

}
