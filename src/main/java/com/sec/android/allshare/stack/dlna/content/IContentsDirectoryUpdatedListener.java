/*
 * Callback told whether a content directory update succeeded and how many entries changed.
 */
package com.sec.android.allshare.stack.dlna.content;

public interface IContentsDirectoryUpdatedListener {
    public void updatedDirectory(boolean isSuccess, int updatedCount);
}
