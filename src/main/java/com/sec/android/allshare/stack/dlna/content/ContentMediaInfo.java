/*
 * Wraps a ContentPositionInfo to keep only a media duration, given as colon-separated time text
 * and readable in whole seconds.
 */
package com.sec.android.allshare.stack.dlna.content;

import com.sec.android.allshare.stack.dlna.upnp.control.DMCAPIException;

public class ContentMediaInfo {

    private ContentPositionInfo mCurrentMediaDuration = null;

    public ContentMediaInfo() {
        mCurrentMediaDuration = new ContentPositionInfo();

    }
    /**
     * Invalid text is ignored because the exception is swallowed. The previous value, initially
     * "00:00:00", is kept.
     */
    public void setMediaDuration(String trackDuration) {
        try {
            mCurrentMediaDuration.setTrackDuration(trackDuration);
        } catch (DMCAPIException e) {
        }
    }
    public long getMediaDurationLong() {
        return mCurrentMediaDuration.getTrackDurationInt();
    }

    public String getMediaDuration() {
        return mCurrentMediaDuration.getTrackDuration();
    }
}
