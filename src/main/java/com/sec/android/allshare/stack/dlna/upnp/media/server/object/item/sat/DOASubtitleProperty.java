/*
 * Serves a subtitle file on disk as a hidden resource property: the URL and protocol go to the
 * parent, while the local path drives both the returned bytes and the reported length, read again
 * on each call.
 */
package com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.sat;

import com.sec.android.allshare.stack.dlna.upnp.media.server.object.ResourceProperty;
import com.sec.android.allshare.stack.dlna.upnp.media.server.object.item.IHiddenProperty;
import com.sec.android.allshare.stack.util.DLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DOASubtitleProperty extends ResourceProperty implements IHiddenProperty {
    private static final String TAG = "DOASubtitleProperty";
    private String mFilePath = "";

    public DOASubtitleProperty(String url, String protocol, String subtitle) {
        super(url, protocol);
        this.mFilePath = subtitle;
    }

    @Override
    public InputStream getInputStream() {
        ByteArrayInputStream is = null;
        FileInputStream fis = null;

        try {

            File mFile = new File(mFilePath);
            // The whole file is buffered in memory, sized from its current length; an empty file
            // gives a zero-length array and an empty stream.
            byte[] localByteArray = new byte[(int) mFile.length()];
            fis = new FileInputStream(mFile);

            // End of stream on this read leaves the result null.
            if (fis.read(localByteArray) == -1) {
                return is;
            }

            is = new ByteArrayInputStream(localByteArray);

        } catch (IOException e) {
            // A missing file fails in the FileInputStream constructor, so the method logs and
            // returns null.
            DLog.w_stack(TAG, "getInputStream IOException", e);
        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    DLog.w_stack(TAG, "getInputStream fis.close IOException ", e);
                }
            }
        }
        return is;
    }

    @Override
    public long getContentLength() {
        File mFile = new File(mFilePath);
        // Gives zero when the file does not exist.
        return mFile.length();
    }

    @Override
    public void deleteContent() {
    }
}
