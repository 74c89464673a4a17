/*
 * Applies each call to every server in the list. open adds a server only when it binds, so a
 * failed open leaves the list unchanged and returns false.
 */
package com.sec.android.allshare.stack.upnp.http;

import java.util.ArrayList;

/**
 * The servers of one port. open adds a single server bound to every local address.
 */
public class HTTPServerList extends ArrayList<HTTPServer> {
	private static final long serialVersionUID = 1L;

	public boolean open(int port) {
		HTTPServer server = new HTTPServer();
		if (server.open(port) == false)
			return false;
		add(server);
		return true;
	}

	/**
	 * A listener reaches only the servers already in the list, so one added before open never sees
	 * their requests.
	 */
	public void addRequestListener(IHTTPRequestListener listener) {
		for (HTTPServer server : this)
			server.addRequestListener(listener);
	}

	public void start() {
		for (HTTPServer server : this)
			server.start();
	}

	public void stop() {
		for (HTTPServer server : this)
			server.stop();
	}

	public void close() {
		for (HTTPServer server : this)
			server.close();
	}
}
