/*
 * Keeps one TLS socket connection to an appliance at mIp on port 2878, sends queued request
 * strings to it and hands received lines to a subclass. start() launches a parsing looper thread
 * and then the main thread. run() first loops until a socket is created and its handshake checks
 * out, then starts a ReadThread and a writer and drains the request queue. The ReadThread keeps
 * lines containing "<Response" or "<Update" and posts them to the parsing thread, whose handler
 * calls doResponse. Failures in any of the threads close the connection and call onError; stop()
 * and close() set mFlagQuit so the loops end.
 */
package com.samsung.allsharecontrol.washer.framework.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.samsung.allsharecontrol.da.util.StopWatch;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.washer.dataset.BaseResponse;
import com.samsung.allsharecontrol.washer.defines.Defines;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Base Service Thread Class
 *
 */
public abstract class AbstractRequestServiceThread implements IRequestServiceRunnable {

	private static final String	TAG			= "AbstractRequestServiceThread";

	/**
	 * Cap on pending requests; before each send, the oldest are dropped until at most this many
	 * remain, e.g. 8 queued gives 3 polled away and 5 kept.
	 */
	private static final int	MAX_REQUEST_QUEUE = 5;

	public static final int		PORT = 2878;
	public static final int		TIMEOUT = 5 * 1000; // 5 seconds timeout
	public static final int		TIMEOUT_READ = 5 * 1000;
	public static final int		TIMEOUT_READ_UPDATE = 250;
	/**
	 * Buffer sizes in characters for the socket reader and writer.
	 */
	private static final int	READ_BUFFER_SIZE = 128 * 1024;
	private static final int	WRITE_BUFFER_SIZE = 32 * 1024;

	protected Context			mContext;
	protected Handler			mHandler;

	protected String			mServerAddr = null;
	protected SSLSocket			mClientSocket;
	protected SSLSocketFactory	mSocketFactory = null;

	/**
	 * Ends both loops in run(); set by stop() and close(), and cleared in start() only when a new
	 * main thread is made.
	 */
	protected boolean			mFlagQuit;
	/**
	 * True from the start of run() until it returns.
	 */
	protected boolean			mIsAlive;

	protected BufferedWriter	mWriter;
	protected String			mIp = null;

	/**
	 * Set true only once the reader thread and writer exist; cleared at the top of each connection
	 * attempt.
	 */
	private boolean				mIsReady = false;
	private boolean				mIsConnected = false;

	Thread						mServiceMainThread = null;

	/**
	 * Concurrent queue, because addRequest runs on caller threads while run() polls on the service
	 * thread.
	 */
	private Queue<String>		mQueueRequest = new ConcurrentLinkedQueue<String>();

	protected boolean			mFlagUpdateReceiveModeOn = false;

	protected ParsingLooperThread mParsingThread = null;
	private ReadThread			mReadThread = null;
	/**
	 * Built with 20000, matching the 20-second no-data limit; the send loop reports writes to it,
	 * the reader reports reads, and the reader quits when isValid() turns false.
	 */
	private	ConnectionWatcher	mConnectionWatcher = new ConnectionWatcher(20 * 1000);	// 20 sec
	protected String			serviceName = "Base";

	@Override
	public void setSocketFactory(SSLSocketFactory socketFactory) {
		mSocketFactory = socketFactory;
	}

	/**
	 * start receive socket interface.
	 *
	 * @return the service thread, or null if no ip is set.
	 */
	@Override
	public Thread start() {
		// mIp must be set before start; otherwise no thread is made and callers get null.
		if (mIp == null) {
			DebugLog.debugMessage(TAG, "ip null cannot start!!");
			return null;
		}

		// A second start() while running keeps the same thread and parsing thread but still clears
		// the queue.
		if (mServiceMainThread == null) {
			DebugLog.debugMessage(TAG, "start()");

			startParsingThread();

			mServiceMainThread = new Thread(this);
			mServiceMainThread.start();

			mServiceMainThread.setName(serviceName + "=" + mIp);

			mFlagQuit = false;
		}

		mQueueRequest.clear();

		return mServiceMainThread;
	}

	@Override
	public void stop() {

		// The flag is set first so that both loops see it. Closing the socket also makes a read
		// blocked in the ReadThread fail, so that thread stops too.
		mFlagQuit = true;
		mQueueRequest.clear();

		try {
			if (mClientSocket != null) {
				mClientSocket.close();
				mClientSocket = null;
			}

			// Dropping the thread reference lets the next start() build a fresh main thread and
			// parsing thread.
			mServiceMainThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

		stopParsingThread();
		stopReadThread();

		DebugLog.debugMessage(TAG, "stop()");
	}

	private void stopReadThread() {
		if (mReadThread != null) {
			mReadThread.quit();
		}
	}

	SSLSocketFactory waitForSocketFactory() {
		// Polls every 100 ms against a 30 s budget, so at most 300 passes. The factory comes back
		// null if it was never set, and run() then leaves the connect loop.
		int timeOut = 30 * 1000; // 30 sec

		while (mSocketFactory == null) {
			DebugLog.debugMessage(TAG, "SocketFactory is not created!!! Waiting...");
			timeOut -= 100;

			sleep(100);

			if (timeOut <= 0) {
				DebugLog.debugMessage(TAG, "SocketFactory CANNOT CREATE. TIMEOUT.");
				break;
			}
		}

		return mSocketFactory;
	}

	@Override
	public boolean isConnected() {
		return mIsConnected;
	}

	@Override
	public boolean isAlive() {
		return mIsAlive;
	}

	@Override
	public void addRequest(String request) {
		mQueueRequest.add(request);
	}

	@Override
	public void clearReqeustQueue() {
		mQueueRequest.clear();
	}

	@Override
	public boolean isReady() {
		return mIsReady;
	}

	@Override
	public void run() {

		String xml = null;

		BaseResponse res = null;

		boolean mSuccessHandshake = false;

		mIsAlive = true;
		mIsConnected = false;

		mConnectionWatcher.start();
		StopWatch stopWatch = new StopWatch();


		// Connect loop: each pass waits for the factory, creates the socket if needed and checks
		// the handshake; it repeats until connected or quitting.
		while (mFlagQuit == false) {

			mIsReady = false;

			if (mSocketFactory == null) {

				stopWatch.start();

				DebugLog.debugMessage(TAG, "run() sotcketfactory creating...");
				mSocketFactory = waitForSocketFactory();
				DebugLog.debugMessage(TAG, "run() sotcketfactory end...");

				stopWatch.stop();
				DebugLog.debugMessage(TAG, "run() Elapsed time=" + stopWatch.getElapsedTimeMiliSec());
			}

			if (mSocketFactory == null) {
				DebugLog.debugMessage(TAG, "run() sotcketfactory is NULL.");
				break;
			}

			// 소켓이 만들어 지기전에 App 종료가 되었음.
			if (mFlagQuit) {
				break;
			}

			sleep(10);

			if (mClientSocket == null) {
				stopWatch.start();

				DebugLog.debugMessage(TAG, "run() createSocket start");
				try {
					// Any create failure leaves the socket null, waits 1 s and starts the next
					// pass.
					mClientSocket = (SSLSocket) mSocketFactory.createSocket(mIp, PORT);
					// 60초
					mClientSocket.setSoTimeout(1000 * 60);
				} catch (UnknownHostException uhe) {
					mClientSocket = null;
					sleep(1000); // 1sec
					continue;

				} catch (IOException ioe) {
					mClientSocket = null;

					sleep(1000); // 1sec
					continue;
				}
				DebugLog.debugMessage(TAG, "run() createSocket end");

				stopWatch.stop();
				DebugLog.debugMessage(TAG, "run() Elapsed time=" + stopWatch.getElapsedTimeMiliSec());
			}


			sleep(10);

			if (mFlagQuit) {
				break;
			}

			// Handshake가 Pending 됨. 10초간 Timeout을 줌.
			if (mSuccessHandshake == false) {
				stopWatch.start();
				DebugLog.debugMessage(TAG, "run() Start handshaking...");
				try {
					// SSLSocket.getSession() starts the handshake if needed and returns an invalid
					// session on failure, so the 10 s timeout bounds how long this check can
					// block.
					mClientSocket.setSoTimeout(1000 * 10);

					boolean bValid = mClientSocket.getSession().isValid();

					if (bValid) {
						mSuccessHandshake = true;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (mSuccessHandshake == false) {
					DebugLog.debugMessage(TAG, "run() handshaking fail.");

					res = new BaseResponse();
					res.setErrorCode(500);

					mIsConnected = false;
					// The socket is dropped and a new connection is made on the next pass.
					try {
						mClientSocket.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					mClientSocket = null;
					sleep(1000); // 1sec
					continue;
				} else {
					mIsConnected = true;
					DebugLog.debugMessage(TAG, "run() finished handshaking.");
				}

				stopWatch.stop();
				DebugLog.debugMessage(TAG, "run() Elapsed time=" + stopWatch.getElapsedTimeMiliSec());
			}

			// The normal exit: only a successful handshake reaches here with mIsConnected true.
			if (mIsConnected == true) {
				break;
			}
		}

		//	Start Peceiving Response
		startReaderThread(mClientSocket);

		createWriter();

		sleep(10);

		mIsReady = true;

		while (mFlagQuit == false) {
			try {
				// 5 sec
				mClientSocket.setSoTimeout(1000 * 5);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mFlagQuit) {
				break;
			}

			// Drains every queued request before the liveness check. A write failure calls
			// close(), which also empties the queue and so ends this inner loop.
			while (mQueueRequest.size() > 0) {

				while (mQueueRequest.size() > MAX_REQUEST_QUEUE) {
					mQueueRequest.poll();
				}

				try {
					xml = mQueueRequest.poll();

					if (xml != null) {
						DebugLog.debugMessage(TAG, "run() mWriter writing...");

						// Each request goes out as one line followed by the line separator and is
						// flushed at once, so it is not held in the 32K buffer.
						mWriter.write(xml, 0, xml.length());
						mWriter.newLine();
						mWriter.flush();

						//	Connection Watcher에 데이터를 보냄을 알림.
						mConnectionWatcher.checkWrite();

						// Spaces successive requests at least 200 ms apart.
						sleep(200);
					}
				}
				catch (UnknownHostException e) {
					DebugLog.debugMessage(TAG, "run() Connection lost. UnknownHostException. e=" + e.getMessage());
					// close() sets mFlagQuit, so the outer send loop ends after reporting the
					// error.
					close();
					onError(10000004);
				}
				catch (IOException ioe) {
					DebugLog.debugMessage(TAG, "run() Connection lost. IOException. e=" + ioe.getMessage());
					close();
					onError(10000004);
				}
				catch (Exception e) {
					DebugLog.debugMessage(TAG, "run() mWriter e=" + e.getMessage());
					close();
					onError(10000004);
				}

				sleep(10);
			}

			// close() nulls the socket, so a connection closed anywhere counts as lost here and
			// ends the loop with onError.
			if (isConnectionAlive(mClientSocket) == false) {
				close();
				DebugLog.debugMessage(TAG, "is Not Connection Alive");
				onError(10000004);
				break;
			}

			sleep(100);
		}

		// Final cleanup; authentication is reset so a later connection starts unauthenticated.
		close();

		mIsAlive = false;
		isAuthenticated = false;

		DebugLog.debugMessage(TAG, "run() thread stoped");
	}

	private void startReaderThread(SSLSocket socket) {
		mReadThread = new ReadThread(socket, mParsingThread.getHandler());
		mReadThread.start();
	}

	private void createWriter() {
		// Up to 5 attempts, 10 ms apart; if all fail, mWriter is not replaced.
		int retry = 5;
		while (retry-- > 0) {
			try {
				OutputStream outStream = mClientSocket.getOutputStream();
				OutputStreamWriter outstreamWriter = new OutputStreamWriter(outStream);

		        mWriter = new BufferedWriter(outstreamWriter, WRITE_BUFFER_SIZE);

				break;
			}
			catch (Exception e) {
				DebugLog.debugMessage(TAG, "createWriter() " + e.getMessage());
				sleep(10);
				continue;
			}
		}
	}

	void close() {
		mIsConnected = false;
		// Setting the quit flag here ends the main thread's send loop on its next check.
		mFlagQuit = true;

		mQueueRequest.clear();

		if (mClientSocket != null) {
			try {
				mClientSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mClientSocket = null;
		}

		if (mWriter != null) {
			try {
				mWriter.close();
				mWriter = null;

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		mConnectionWatcher.stop();
	}

	private boolean isConnectionAlive(SSLSocket socket) {

		boolean isAlive = false;

		if (socket == null) {
			isAlive = false;
		} else {
			isAlive = socket.isConnected();
		}

		return isAlive;
	}

	/**
	 * Interruption is swallowed, so it only cuts a sleep short; the threads stop only through
	 * their flags.
	 */
	void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**********************************************************************************************************
	 *
	 * Group : Read Thread
	 *
	***********************************************************************************************************/
	class ReadThread extends Thread {
		private final String TAG = ReadThread.class.getSimpleName();
	    private boolean		mFlagStop = false;

	    protected BufferedReader mReader = null;
	    SSLSocket			mSocket = null;
	    Handler				mParsingHandler = null;

	    public ReadThread(SSLSocket socket, Handler handler) {
	    	mSocket = socket;
	    	mParsingHandler = handler;

	    	setName(TAG);
	    }

	    public void quit() {
	    	// Closing the reader makes a pending readLine fail, so run() leaves its loop.
	    	mFlagStop = true;
	    	close();
	    }

	    @Override
		public void run() {
			DebugLog.debugMessage(TAG, "run() start..." );

			createReader();

			String responseXml;

			while (mFlagStop == false) {

				responseXml = null;

				try {

					// This checks the shared mClientSocket, not mSocket. Once close() has nulled
					// it, the resulting exception is caught below and the thread quits.
					if (mClientSocket.isConnected() == false || mClientSocket.isClosed() == true) {
						DebugLog.debugMessage(TAG, "run() Closed or Disconnected!");
						quit();
						onError(10000004);

						break;
					}

					try {
						// A SocketTimeoutException leaves responseXml null, so validation skips it
						// and the loop continues.
						responseXml = readLine();

					} catch (SocketTimeoutException e) {
						// 읽는 시간이 초과되었기 때문에 Channel이 끊어진것으로 판단하지 않음.

					} catch (Exception e) {
						DebugLog.debugMessage(TAG, "run() " + e.getMessage());
						quit();

						onError(10000004);
						break;
					}

					//	Peceived data를 검색한다.
					if (validateResponseXml(responseXml) == true) {
						sendResponseXmlToParsingThread(responseXml);

						//	Connection Watcher에 데이터를 받았음을 알림.
						mConnectionWatcher.checkRead();
					}
				} catch (Exception e) {
					quit();
					DebugLog.debugMessage(TAG, "run() " + e.getMessage());
				}

				//	Connection Watcher 가 장시간 데이터를 받지 못했다고 판단하면
				//	Connection을 끊고 Error를 전송한다. 20 sec
				if (mConnectionWatcher.isValid() == false) {
					DebugLog.debugMessage(TAG, "Connection Watcher detected disconnect!!!");
					quit();
					onError(10000004);
				}

			}

			quit();

			DebugLog.debugMessage( TAG, "run() stoped.");
		}

	    private boolean validateResponseXml(String xml) {
			// Null or empty lines are rejected; e.g. "<Update .../>" passes, while a line with
			// neither tag is dropped.
			if (xml != null && xml.length() > 0) {
				if (xml.contains("<Response") == true
						|| xml.contains("<Update") == true) {
					return true;
				}
			}

			return false;
		}

		void sendResponseXmlToParsingThread(String responseXml) {

			if (responseXml.contains(Defines.MAGIC_STRING) == true) {
				DebugLog.debugMessage(TAG, "sendResponseXmlToParsingThread() We got a magic string");

			} else {

				// obtainMessage() leaves what and arg1 at 0, so the parsing handler treats the
				// message as a response, and quit() can purge it with removeMessages(0).
				Message msg = mParsingHandler.obtainMessage();
				msg.obj = responseXml;
				msg.sendToTarget();
			}
		}

	    private void createReader() {

	    	// Tries 5 times with no delay between attempts; if all fail, mReader stays null.
	    	int retry = 5;

	    	while (retry-- > 0) {

	    		try {

	    			InputStream inStream = mSocket.getInputStream();
	    			InputStreamReader inReader = new InputStreamReader(inStream);

	    			mReader = new BufferedReader(inReader, READ_BUFFER_SIZE);

	    			break;

	    		} catch (Exception e) {

					DebugLog.debugMessage(TAG, "createReader() " + e.getMessage());

				}
	    	}
	    }

	    private void close() {

	    	if (mReader != null) {
				try {
					mReader.close();
					mReader = null;

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    }

	    // Returns the next line that is not a magic string line; end of stream throws.
	    private String readLine() throws IOException {

			StringBuffer responseStringBuffer = new StringBuffer();
			String line;

			while (true) {

				// Blocks until a line arrives or the socket read timeout expires.
				line = mReader.readLine();

				if (line == null) {
					throw new IOException("end of stream");
				}

				if (line != null) {
					if (line.contains(Defines.MAGIC_STRING) == true) {
						continue;
					}

		        	responseStringBuffer.append(line);
		        }

		        // Returns after the first line that does not contain the magic string, so each
		        // result holds exactly one line.
		        return responseStringBuffer.toString();
			}
		}
	}

	public void startParsingThread() {
		stopParsingThread();

		mParsingThread = new ParsingLooperThread();
		mParsingThread.setDaemon(true);
		mParsingThread.setName("ParsingThread");
		mParsingThread.start();
	}

	public void stopParsingThread() {
		if (mParsingThread != null) {
			mParsingThread.quit();
		}
	}

	/**********************************************************************************************************
	 *
	 * Group : Parsing Thread
	 *
	***********************************************************************************************************/
	class ParsingLooperThread extends Thread {

		/**
		 * Volatile because it is set on the parsing thread but read by other threads through
		 * getHandler().
		 */
		public volatile Handler mHandler = null;
		private volatile boolean mQuitRequested = false;

		@Override
		public void run() {

			Looper.prepare();

			// A Handler built with no Looper argument binds to the Looper just prepared on this
			// thread, so doResponse runs here.
			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {

					// arg1 == -1 is the marker sent by quit(); it stops this thread's Looper.
					if (msg.arg1 == -1) {

		                //	Parsing Thread 종료
		            	try {
							Looper.myLooper().quit();

						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						String response = msg.obj.toString();

						doResponse(response);
					}
				}
			};

			// A quit() that arrived before the handler existed could not post a message, so the
			// flag is checked here before entering the loop.
			if (mQuitRequested) {
				return;
			}

			Looper.loop();
		};

		public Handler getHandler() {
			return mHandler;
		}

		public void quit() {
			mQuitRequested = true;
			// With no handler yet, the flag alone is enough, because run() checks it before
			// calling Looper.loop().
			if (getHandler() == null) {
				return;
			}
			Message msg = getHandler().obtainMessage();
			// Removes pending responses (what 0) so that the quit marker is handled next.
			getHandler().removeMessages(0);
			msg.arg1 = -1;
			msg.sendToTarget();
		}
	}

	/**
	 * Called on the parsing thread, one message at a time, with a single received line that
	 * contains "<Response" or "<Update".
	 */
	protected abstract void doResponse(String response);

	@Override
	public String getIpAddress() {
		return mIp;
	}

	/**
	 * 통신 instance에서 Exception 발생할 경우, 상황에 맞게 error 처리를 해야 한다.
	 * @param error_code
	 */
	protected void onError(int error_code) {
		// The base version only clears authentication; subclasses override it to react to the
		// code, which is 10000004 at every call site here.
		isAuthenticated = false;
	}

	protected boolean isAuthenticated = false;

	@Override
	public boolean isAuthenticated() {
		return isAuthenticated;
	}

}
