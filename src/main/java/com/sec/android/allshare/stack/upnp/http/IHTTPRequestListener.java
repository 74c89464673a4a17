/*
 * A callback that HTTPServer invokes with each fully read request.
 */
package com.sec.android.allshare.stack.upnp.http;

public interface IHTTPRequestListener {
	void httpRequestRecieved(HTTPRequest httpReq);
}
