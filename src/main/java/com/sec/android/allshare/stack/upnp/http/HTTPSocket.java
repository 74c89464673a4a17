/*
 * Wraps an accepted Socket so a request and its answer use the same connection, and wraps its
 * input in one buffered stream.
 */
package com.sec.android.allshare.stack.upnp.http;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * An accepted connection. The input stream is buffered once, so successive reads share it.
 */
public class HTTPSocket {
	private final Socket mSocket;
	private InputStream mInput = null;

	public HTTPSocket(Socket socket) {
		mSocket = socket;
	}

	public Socket getSocket() {
		return mSocket;
	}

	/**
	 * Null when the socket gives no stream.
	 */
	public synchronized InputStream getInputStream() {
		// This is synchronized so the stream is wrapped only once, since a second buffer would
		// miss the bytes the first one had already taken.
		if (mInput == null) {
			try {
				mInput = new BufferedInputStream(mSocket.getInputStream());
			} catch (IOException e) {
				return null;
			}
		}
		return mInput;
	}

	public void close() {
		try {
			mSocket.close();
		} catch (IOException e) {
		}
	}
}
