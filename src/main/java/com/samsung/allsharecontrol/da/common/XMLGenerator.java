/*
 * Wraps an Android XmlSerializer that writes into an in-memory StringWriter, and turns each
 * checked IOException into an IllegalStateException so callers need no try blocks. No XML
 * declaration is written, because startDocument is never called. Every tag and attribute is
 * written without a namespace.
 */
package com.samsung.allsharecontrol.da.common;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

import android.util.Xml;

/**
 * Builds the one-line XML of an appliance request: start a tag, add its attributes, end it, and
 * take the text with generator().
 */
public class XMLGenerator {
	private final StringWriter mWriter = new StringWriter();
	private final XmlSerializer mSerializer = Xml.newSerializer();

	public XMLGenerator() {
		try {
			mSerializer.setOutput(mWriter);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void startTag(String name) {
		try {
			mSerializer.startTag(null, name);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void attribute(String name, String value) {
		try {
			mSerializer.attribute(null, name, value);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void endTag(String name) {
		try {
			mSerializer.endTag(null, name);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String generator() {
		try {
			// Flush pushes any text the serializer still holds into mWriter. The result is
			// everything written so far, so a second call returns it again.
			mSerializer.flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return mWriter.toString();
	}
}
