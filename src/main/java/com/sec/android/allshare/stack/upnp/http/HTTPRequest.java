/*
 * Serves two roles. As a client request, post(String) opens a new socket, sends the request line,
 * headers and content, and fills an HTTPResponse from the reply. As a request that HTTPServer read
 * from an HTTPSocket, post(HTTPResponse) writes an answer back on that same socket. Method and URI
 * fall back to the received request line when they were not set.
 */
package com.sec.android.allshare.stack.upnp.http;

import android.net.Uri;

import com.sec.android.allshare.stack.util.DLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * A request built here and posted to a URL, or one read by HTTPServer, which answers through the
 * socket it came on.
 */
public class HTTPRequest extends HTTPPacket {
	private static final String TAG = "HTTPRequest";
	/**
	 * Thirty seconds, used both as the connect timeout and as the read timeout in post(String).
	 */
	private static final int TIMEOUT = 30 * 1000;
	private String mMethod = null;
	private String mURI = null;
	private HTTPSocket mHttpSocket = null;

	public HTTPRequest() {
	}

	public void setMethod(String method) {
		mMethod = method;
	}

	/**
	 * The method that was set, else the one of the request line read.
	 */
	public String getMethod() {
		return (mMethod != null) ? mMethod : getFirstLineToken(0);
	}

	public void setURI(String uri) {
		mURI = uri;
	}

	public String getURI() {
		return (mURI != null) ? mURI : getFirstLineToken(1);
	}

	public boolean isNotifyRequest() {
		return "NOTIFY".equalsIgnoreCase(getMethod());
	}

	public boolean isGetRequest() {
		return "GET".equalsIgnoreCase(getMethod());
	}

	public boolean isHeadRequest() {
		return "HEAD".equalsIgnoreCase(getMethod());
	}

	public ParameterList getParameterList() {
		ParameterList params = new ParameterList();
		// Android's Uri decodes the values, so "/a?x=1&y=%20" maps x to "1" and y to " ". A
		// repeated name keeps only its first value, and a URI without a query gives an empty list.
		Uri uri = Uri.parse(getURI());
		for (String name : uri.getQueryParameterNames())
			params.put(name, uri.getQueryParameter(name));
		return params;
	}

	/**
	 * The local address the request came in on; "" for a request not read from a socket.
	 */
	public String getLocalAddress() {
		return (mHttpSocket == null) ? "" : mHttpSocket.getSocket().getLocalAddress().getHostAddress();
	}

	public void setSocket(HTTPSocket socket) {
		mHttpSocket = socket;
	}

	public HTTPSocket getSocket() {
		return mHttpSocket;
	}

	/**
	 * The request line and the headers, ended by the empty line.
	 */
	public String getHeader() {
		return getMethod() + " " + getURI() + " HTTP/" + getVersion() + "\r\n" + getHeaderString() + "\r\n";
	}

	@Override
	public String toString() {
		return getHeader() + getContentString();
	}

	public void print() {
		DLog.d_stack(TAG, toString());
	}

	/**
	 * Sends the response on the socket this request came on, its content input stream when it has
	 * one, and no body to a HEAD request. The socket stays open.
	 */
	public boolean post(HTTPResponse res) {
		if (mHttpSocket == null)
			return false;
		try {
			OutputStream out = mHttpSocket.getSocket().getOutputStream();
			out.write(res.getHeader().getBytes("UTF-8"));
			// A HEAD answer carries only headers, so the body is skipped even when the response
			// has content.
			if (isHeadRequest() == false)
				write(res.hasContentInputStream() ? res.getContentInputStream() : res.getContent(), out);
			return true;
		} catch (IOException e) {
			DLog.w_stack(TAG, "post response IOException", e);
			return false;
		}
	}

	public boolean returnResponse(int statusCode) {
		HTTPResponse res = new HTTPResponse();
		res.setStatusCode(statusCode);
		// A 100 Continue is interim, so it gets no Content-Length or Connection header. Every
		// other code is sent with an empty body and Connection: close.
		if (statusCode != 100) {
			res.setContentLength(0);
			res.setConnection("close");
		}
		return post(res);
	}

	public boolean returnOK() {
		return returnResponse(200);
	}

	public boolean returnBadRequest() {
		return returnResponse(400);
	}

	/**
	 * Sends this request to the host of url, with url's path as the request URI, and reads the
	 * answer. When nothing could be sent or read, the response has status 0.
	 */
	public HTTPResponse post(String url) {
		HTTPResponse res = new HTTPResponse();
		Socket sock = new Socket();
		try {
			URL u = new URL(url);
			// URL.getHost keeps the brackets of an IPv6 literal, such as "[fe80::1]", and they are
			// stripped before connecting and before the Host header is set.
			String host = u.getHost().replace("[", "").replace("]", "");
			int port = (u.getPort() < 0) ? u.getDefaultPort() : u.getPort();
			setURI((u.getFile().length() == 0) ? "/" : u.getFile());
			setHost(host, port);
			setConnection("close");
			sock.connect(new InetSocketAddress(host, port), TIMEOUT);
			sock.setSoTimeout(TIMEOUT);
			OutputStream out = sock.getOutputStream();
			out.write(getHeader().getBytes("UTF-8"));
			write(getContent(), out);
			res.set(sock.getInputStream());
		} catch (IOException e) {
			DLog.w_stack(TAG, "post IOException", e);
		} finally {
			try {
				// Runs whether or not the connect, send or read succeeded, so the socket never
				// outlives this call.
				sock.close();
			} catch (IOException e) {
			}
		}
		return res;
	}

	/**
	 * Copies in to out in 4 KB chunks and closes in afterwards. out is flushed even when in is
	 * null, so headers that were already written still go out.
	 */
	private static void write(InputStream in, OutputStream out) throws IOException {
		if (in != null) {
			try {
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0)
					out.write(buf, 0, len);
			} finally {
				in.close();
			}
		}
		out.flush();
	}
}
