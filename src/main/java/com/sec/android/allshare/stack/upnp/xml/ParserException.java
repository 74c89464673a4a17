/*
 * Checked exception that carries, as its cause, whatever failed while fetching or parsing XML.
 */
package com.sec.android.allshare.stack.upnp.xml;

public class ParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParserException(Exception e) {
		super(e);
	}
}
