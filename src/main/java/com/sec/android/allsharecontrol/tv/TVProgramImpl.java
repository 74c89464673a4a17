/*
 * Holds one program-guide entry as five strings, filled by tag name through setValue from the
 * shared flat-list reader, and writes them back as XML under one of three root elements.
 */
package com.sec.android.allsharecontrol.tv;

import android.text.TextUtils;

public class TVProgramImpl extends TVProgram {

	/**
	 * Every field starts empty and setValue ignores null, so getters never return null; a tag
	 * missing from the input leaves its field empty.
	 */
	private String mProgTitle = "";
	private String mStartTime = "";
	private String mEndTime = "";
	private String mDetailInfo = "";
	private String mChInfo = "";

	public TVProgramImpl() {
	}

	/**
	 * Reads a flat list of elements, such as the TV's DetailProgramInformation, as
	 * TVChannelImpl does, except that an element takes only its own text: an empty one, or the
	 * text after it, sets nothing. A parse error, or a null strXML, is logged and keeps the
	 * fields filled so far.
	 */
	public TVProgramImpl(String strXML) {
		// Pairs arrive in document order, so a tag given twice keeps its last value.
		for (String[] pair : TVSourceImpl.readElements(strXML)) {
			setValue(pair[0], pair[1]);
		}
	}

	/**
	 * Tag names are matched ignoring case; other tags, a null type and a null value change
	 * nothing, so every field stays a string.
	 */
	public void setValue(String strType, String strValue) {
		if (strType != null && strValue != null) {
			// Any name other than the five, such as "Genre", is dropped without effect.
			if (strType.equalsIgnoreCase("ProgTitle")) {
				mProgTitle = strValue;
			} else if (strType.equalsIgnoreCase("StartTime")) {
				mStartTime = strValue;
			} else if (strType.equalsIgnoreCase("EndTime")) {
				mEndTime = strValue;
			} else if (strType.equalsIgnoreCase("DetailInfo")) {
				mDetailInfo = strValue;
			} else if (strType.equalsIgnoreCase("ChInfo")) {
				mChInfo = strValue;
			}
		}
	}

	public String getProgramTitle() {
		return mProgTitle;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public String getEndTime() {
		return mEndTime;
	}

	public String getDetailInfo() {
		return mDetailInfo;
	}

	public String getChInfo() {
		return mChInfo;
	}

	/**
	 * The entry as one element of a current-program list.
	 */
	public String toXML() {
		return toXML("ProgramInfo");
	}

	/**
	 * The entry as one element of an all-program list.
	 */
	public String toAllProgramXML() {
		return toXML("AllProgramInformation");
	}

	public String toDetailedProgramXML() {
		return toXML("DetailProgramInformation");
	}

	/**
	 * Writes every field under the given root, with the same tag names the parsers read, so the
	 * output reads back into an equal entry.
	 */
	private String toXML(String strRoot) {
		// htmlEncode escapes markup characters, so a title "A & B" is written as "A &amp; B" and
		// the parser gives back "A & B". An empty field becomes an empty element, which
		// readElements skips, so it reads back as the default empty string.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><" + strRoot + ">"
				+ "<ProgTitle>" + TextUtils.htmlEncode(mProgTitle) + "</ProgTitle>"
				+ "<StartTime>" + TextUtils.htmlEncode(mStartTime) + "</StartTime>"
				+ "<EndTime>" + TextUtils.htmlEncode(mEndTime) + "</EndTime>"
				+ "<DetailInfo>" + TextUtils.htmlEncode(mDetailInfo) + "</DetailInfo>"
				+ "<ChInfo>" + TextUtils.htmlEncode(mChInfo) + "</ChInfo></" + strRoot + ">";
	}
}
