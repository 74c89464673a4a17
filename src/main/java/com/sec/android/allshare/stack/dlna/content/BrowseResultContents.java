/*
 * Holds one page of a browse result, which is its items, the page's start offset and the server's
 * total match count, and decides once in the constructor whether this page reaches the end.
 */
package com.sec.android.allshare.stack.dlna.content;

import java.util.List;

public class BrowseResultContents {
    private List<ContentItem> mContents = null;
    private int mTotalMatchCount = 0;
    private int mOffset = 0;
    private boolean mIsEndOfItems = true;

    public BrowseResultContents(List<ContentItem> contents, int offset, int totalMatchCount) {
        mContents = contents;
        mOffset = offset;
        mTotalMatchCount = totalMatchCount;
        mIsEndOfItems = isEndOfItems(mContents.size(), mOffset, mTotalMatchCount);
    }

    public List<ContentItem> getContents() {
        return mContents;
    }

    public int getTotalMatchCount() {
        return mTotalMatchCount;
    }

    public int getOffset() {
        return mOffset;
    }

    public boolean getIsEndOfItems() {
        return mIsEndOfItems;
    }

    /**
     * True when the page holds every match, ends at or past the total, or is empty. For example,
     * 10 items at offset 20 of 30 gives 30 >= 30, which is true, while 10 items at offset 0 of 30
     * gives false.
     */
    private boolean isEndOfItems(int searchItemsCount, int offset, int totalMatchCount) {
        return (searchItemsCount == totalMatchCount
                || (searchItemsCount + offset) >= totalMatchCount || searchItemsCount <= 0);
    }
}
