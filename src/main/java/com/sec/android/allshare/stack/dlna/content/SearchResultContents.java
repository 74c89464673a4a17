package com.sec.android.allshare.stack.dlna.content;

import java.util.List;

/**
 * Holds one page of search results together with its offset, search criteria and total match
 * count. Whether the page ends the result set is computed once in the constructor.
 */
public class SearchResultContents {
	private List<ContentItem> mContents = null;
	private int mTotalMatchCount = 0;
	private int mOffset = 0;
	private String mSearchCriteria = "";
	private boolean mIsEndOfItems = true;
	
	/**
	 * contents must be non-null because its size is read here.
	 */
	public SearchResultContents(List<ContentItem> contents, int offset, String sc, int nm) {
		mContents = contents;
		mOffset = offset;
		mSearchCriteria = sc;
		mTotalMatchCount = nm;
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

	public String getSearchCriteria() {
		return mSearchCriteria;
	}

	public boolean getIsEndOfItems() {
		return mIsEndOfItems;
	}

	private boolean isEndOfItems(int searchItemsCount, int offset, int totalMatchCount) {
		// A page is the last one when it returns no items or when offset plus the item count
		// reaches the total. For example, 10 items at offset 40 of 50 matches ends the result set,
		// but at offset 30 it does not.
		return (searchItemsCount == totalMatchCount || searchItemsCount + offset >= totalMatchCount || searchItemsCount <= 0);
	}

}
