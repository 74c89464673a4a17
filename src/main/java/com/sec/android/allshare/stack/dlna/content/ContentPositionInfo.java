/*
 * Holds a playback position report, made up of track number, track duration, relative and absolute
 * times and counters, each defaulting to a zero string. Time setters accept a value only if
 * formatTime can read it, and count setters only if it parses as an int. Otherwise they throw
 * DMCAPIException with code 2 and keep the old value. The int getters convert stored time strings
 * to seconds through the same formatTime.
 */
package com.sec.android.allshare.stack.dlna.content;

import com.sec.android.allshare.stack.dlna.upnp.control.DMCAPIException;
import com.sec.android.allshare.stack.util.DLog;

public class ContentPositionInfo
{
    private long mTrackNum;
    private String mTrackDuration = "00:00:00";
    private String mRelTime = "00:00:00";
    private String mAbsTime = "00:00:00";
    private String mRelCount = "0";
    private String mAbsCount = "0";
    private static final String END_OF_MEDIA = "END_OF_MEDIA";
    private static final String NOT_IMPLEMENTED = "NOT_IMPLEMENTED";
    private static final String TAG = "ContentPositionInfo";

    public long getTrackNum()
    {
        return mTrackNum;
    }

    public void setTrackNum(long number)
    {
        this.mTrackNum = number;
    }

    public String getTrackDuration()
    {
        return mTrackDuration;
    }

    /**
     * END_OF_MEDIA and NOT_IMPLEMENTED are accepted and stored as given, since formatTime returns
     * 0 for them.
     */
    public void setTrackDuration(String duration) throws DMCAPIException
    {
        if (formatTime(duration) == -1)
            throw new DMCAPIException(2);
        
        this.mTrackDuration = duration;
    }

    public String getRelTime()
    {
        return mRelTime;
    }

    public void setRelTime(String reltime) throws DMCAPIException
    {
        if (formatTime(reltime) == -1)
            throw new DMCAPIException(2);
        
        this.mRelTime = reltime;
    }

    public String getAbsTime()
    {
        return mAbsTime;
    }

    public void setAbsTime(String abstime) throws DMCAPIException
    {
        if (formatTime(abstime) == -1)
            throw new DMCAPIException(2);

        this.mAbsTime = abstime;
    }

    public String getRelCount()
    {
        return mRelCount;
    }

    /**
     * Accepts only text that fits an int, such as "12" or "-3". Null or "abc" throws.
     */
    public void setRelCount(String relcount) throws DMCAPIException
    {
        try {
            Integer.parseInt(relcount);
            this.mRelCount = relcount;
        } catch (Exception e) {
            throw new DMCAPIException(2);
        }
    }

    public String getAbsCount()
    {
        return mAbsCount;
    }

    public void setAbsCount(String abscount) throws DMCAPIException
    {
        try {
            Integer.parseInt(abscount);
            this.mAbsCount = abscount;
        } catch (Exception e) {
            throw new DMCAPIException(2);
        }
    }

    public int getRelTimeInt()
    {
        return formatTime(mRelTime);
    }

    public int getTrackDurationInt()
    {
        return formatTime(mTrackDuration);
    }

    /**
     * Returns seconds, or -1 when the text cannot be read. Any fraction after the first dot is
     * dropped, then colon fields are read as H:M:S or M:S, and fields beyond the third are
     * ignored. For example, "01:02:03.500" gives 3600 + 120 + 3 = 3723 and "05:30" gives 330. A
     * single field gives -1 unless it is END_OF_MEDIA or NOT_IMPLEMENTED, which give 0. Null,
     * empty, negative or non-numeric fields also give -1. Minutes and seconds up to 60 pass, and
     * hours have no upper bound.
     */
    private int formatTime(String time)
    {
        int hour, min, sec;

        int returnValue = -1;

        try {
            if (time != null && time.length() > 0) {
                // 0 : H, 1 : M, 2 : S
                int index = time.indexOf(".");

                // Fractional seconds are optional and are dropped
                if (index != -1) {
                    time = time.substring(0, index);
                }
                String[] timeArray = time.split(":");
                if (timeArray.length > 2) {
                    hour = Integer.parseInt(timeArray[0]);
                    min = Integer.parseInt(timeArray[1]);
                    sec = Integer.parseInt(timeArray[2]);
                } else if (timeArray.length > 1) {
                    hour = 0;
                    min = Integer.parseInt(timeArray[0]);
                    sec = Integer.parseInt(timeArray[1]);
                } else {
                    returnValue = -1;
                    if (time.equals(END_OF_MEDIA) || time.equals(NOT_IMPLEMENTED)) {
                        returnValue = 0;
                    }
                    return returnValue;
                }
                /* if time format is wrong.*/
                if( hour < 0 || min < 0 || sec < 0 || min > 60 || sec > 60){
                    return returnValue;
                }
                returnValue = hour * 60 * 60 + min * 60 + sec;
            }
        } catch (NumberFormatException e) {
            DLog.w_stack(TAG, "formatTime NumberFormatException", e);
        }
        return returnValue;
    }
}
