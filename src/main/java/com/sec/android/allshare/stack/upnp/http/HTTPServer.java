/*
 * Listens on one port. open binds the ServerSocket, and start launches a daemon thread that
 * accepts connections. Each accepted connection gets its own thread, which reads one HTTPRequest,
 * hands it to every registered listener in order, and then closes the socket. Since start fails
 * without a socket, open must come first. Ending the server takes both calls: stop clears mThread,
 * and close makes the pending accept throw.
 */
package com.sec.android.allshare.stack.upnp.http;

import com.sec.android.allshare.stack.upnp.util.ListenerList;
import com.sec.android.allshare.stack.util.DLog;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Accepts connections on every local address and reads one request from each, on its own thread.
 * The listeners answer it; the connection is closed afterwards.
 */
public class HTTPServer implements Runnable {
	private static final String TAG = "HTTPServer";
	private static final int TIMEOUT = 30 * 1000;
	private ServerSocket mServerSock = null;
	private Thread mThread = null;
	private ListenerList mListenerList = new ListenerList();

	public HTTPServer() {
	}

	public boolean open(int port) {
		// A second open keeps the first socket, even when it asks for a different port.
		if (mServerSock != null)
			return true;
		try {
			mServerSock = new ServerSocket(port);
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public boolean isOpened() {
		return mServerSock != null;
	}

	public boolean close() {
		if (mServerSock == null)
			return true;
		try {
			mServerSock.close();
		} catch (IOException e) {
			return false;
		} finally {
			// mServerSock is cleared even when close fails, so isOpened reports false and open can
			// bind again.
			mServerSock = null;
		}
		return true;
	}

	public void addRequestListener(IHTTPRequestListener listener) {
		mListenerList.add(listener);
	}

	/**
	 * Told by the packet being read each time a part of it arrives.
	 */
	public void performReceivedListener(String cmd) {
		DLog.v_stack(TAG, "received: " + cmd);
	}

	private void performRequestListener(HTTPRequest req) {
		for (Object listener : mListenerList) {
			((IHTTPRequestListener) listener).httpRequestRecieved(req);
		}
	}

	public synchronized boolean start() {
		if (mServerSock == null)
			return false;
		mThread = new Thread(this, "HTTPServer");
		mThread.setDaemon(true);
		mThread.start();
		return true;
	}

	/**
	 * The thread ends once close() ends its pending accept; a connection that accept still gives
	 * is closed unanswered.
	 */
	public synchronized boolean stop() {
		mThread = null;
		return true;
	}

	@Override
	public void run() {
		ServerSocket serverSock = mServerSock;
		// serverSock is a local copy, so close clearing mServerSock cannot leave accept running on
		// null. The loop ends once stop replaces mThread or accept throws.
		while (mThread == Thread.currentThread() && serverSock != null) {
			final Socket sock;
			try {
				sock = serverSock.accept();
			} catch (IOException e) {
				break;
			}
			if (mThread != Thread.currentThread()) {
				new HTTPSocket(sock).close();
				break;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					handle(sock);
				}
			}, "HTTPServer request").start();
		}
	}

	private void handle(Socket sock) {
		HTTPSocket httpSock = new HTTPSocket(sock);
		try {
			// The read timeout stops a client that sends nothing from holding this thread for
			// longer than 30 seconds.
			sock.setSoTimeout(TIMEOUT);
			HTTPRequest req = new HTTPRequest();
			req.setHttpServer(this);
			req.setSocket(httpSock);
			// Listeners run only for a request that was read in full, and they answer through
			// req.post. The finally block closes the socket after the last listener returns.
			if (req.read(httpSock))
				performRequestListener(req);
		} catch (Exception e) {
			DLog.w_stack(TAG, "handle Exception", e);
		} finally {
			httpSock.close();
		}
	}
}
