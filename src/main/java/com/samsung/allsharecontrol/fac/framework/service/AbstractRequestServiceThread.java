/*
 * Keeps one TLS connection to a device at mIp on port 2878 and exchanges text lines over it with
 * three threads. start() launches run(), which loops until a socket exists and its handshake
 * succeeds, then starts a ReadThread, builds the writer and sends each queued request as one line.
 * The ReadThread forwards reply lines that look like Response or Update messages to the
 * ParsingLooperThread, whose Handler hands each to doResponse. The threads share mFlagQuit,
 * mClientSocket and the queue, and a lost connection ends in close() plus an error broadcast
 * through mContext.
 */
package com.samsung.allsharecontrol.fac.framework.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.samsung.allsharecontrol.da.util.StopWatch;
import com.samsung.allsharecontrol.fac.dataset.BaseResponse;
import com.samsung.allsharecontrol.fac.framework.debug.DebugLog;
import com.samsung.allsharecontrol.fac.framework.define.Defines;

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
 * Socket layer. Creates and keeps the socket and does the reading/writing.
 * Runs a main (writing) thread, a read thread and a parsing thread.
 * 
 */
public abstract class AbstractRequestServiceThread implements IRequestServiceRunnable {

    private static final String TAG = "AbstractRequestServiceThread";

    public static final int PORT = 2878;
    /**
     * Base socket timeout in milliseconds: run() sets TIMEOUT * 12 = 60000 ms right after creating
     * the socket and TIMEOUT * 2 = 10000 ms for the handshake check.
     */
    public static final int TIMEOUT = 5000;
    /**
     * Reapplied at the top of each send cycle; a ReadThread read that sees no data for 5000 ms
     * throws SocketTimeoutException, which it ignores before trying again.
     */
    public static final int TIMEOUT_READ = 5000;
    public static final int TIMEOUT_READ_UPDATE = 250;

    /**
     * Needed by onError for the error broadcast, which either the main thread or the ReadThread
     * may trigger.
     */
    protected Context mContext = null;

    protected String mServerAddr = null;

    protected SSLSocket mClientSocket = null;
    protected SSLSocketFactory mSocketFactory = null;

    /**
     * start() does nothing and returns null while this is null.
     */
    protected String mIp = null;
    protected String mAirconid = null;

    /**
     * False during each connect pass and set true only once the reader thread and writer exist, so
     * true means requests can be written.
     */
    private boolean mIsReady = false;

    /**
     * Stop signal for the loops in run(); set by stop() and close(), and checked several times per
     * pass so a stop is noticed between slow steps.
     */
    protected boolean mFlagQuit;
    private boolean mIsConnected = false;
    protected boolean mIsAlive;

    Thread mServiceMainThread = null;
    private Queue<String> mQueueRequest = new ConcurrentLinkedQueue<String>();
    protected BufferedWriter mWriter;

    protected Handler mHandler = null;

    protected boolean mFlagUpdateReceiveModeOn = false;

    /**
     * 128 KiB = 131072-char buffer for the socket reader; the 32 KiB writer buffer below is
     * flushed after each request.
     */
    private static final int READ_BUFFER_SIZE = 1024 * 128;

    private static final int WRITE_BUFFER_SIZE = 1024 * 32;

    /**
     * Applied only while draining: with 8 requests waiting, the 3 oldest are discarded and the
     * newest 5 are sent.
     */
    private static final int MAX_REQUEST_QUEUE = 5;

    private ParsingLooperThread mParsingThread = null;

    private ReadThread mReadThread = null;
    
    /**
     * Started when run() begins, told of each successful write and read, stopped in close(), and
     * polled by the ReadThread through isValid().
     */
    private ConnectionWatcher mConnectionWatcher = new ConnectionWatcher(10000);

    @Override
    public void setSocketFactory(SSLSocketFactory factory) {
        _setSocketFactory(factory);
    }

    protected void _setSocketFactory(SSLSocketFactory factory) {
        mSocketFactory = factory;
    }

    @Override
    public Thread start() {

        Thread ret = null;

        if (mIp == null) {
            DebugLog.debugMessage(TAG, "ip null cannot start!!");
        } else {
            
            Log.d("multi", "TEST=====>5");
            // Creates the main thread only if none is running; otherwise start() just clears the
            // queue and restarts the parser.
            if (mServiceMainThread == null || !mServiceMainThread.isAlive()) {
                DebugLog.debugMessage(TAG, "start()");
                mFlagQuit = false;
                mServiceMainThread = new Thread(this);
                mServiceMainThread.start();
                mServiceMainThread.setName("ServiceThread");
            }

            // Requests queued before this call are discarded, whether or not a main thread was
            // already running.
            mQueueRequest.clear();

            // The reader started later in run() takes this thread's Handler, so the parser is
            // started here, before the connection is up.
            startParsingThread();

            ret = mServiceMainThread;
            Log.d("multi", "TEST=====>6");

        }

        return ret;
    }

    @Override
    public void stop() {
        Log.d("multi", "TEST=====>7");
        
        // Setting the flag first lets the main thread leave its loops at its next check; closing
        // the socket then makes a read blocked in ReadThread fail.
        mFlagQuit = true;

        mQueueRequest.clear();

        try {
            if (mClientSocket != null) {
                mClientSocket.close();
                mClientSocket = null;
            }

            // Dropping the reference makes the next start() create a fresh main thread without
            // waiting for the old run() to return.
            mServiceMainThread = null;
        } catch (Exception e) {
            Log.d("multi", "TEST=====>8");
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

    /**
     * Polls every 100 ms for up to 30000 ms, that is 300 checks, for a factory set through
     * setSocketFactory; returns null if none arrives in time.
     */
    SSLSocketFactory waitForSocketFactory() {

        int timeout = 1000 * 30;

        while (mSocketFactory == null) {
            DebugLog.debugMessage(TAG, "SocketFactory is not created!!! Waiting...");
            timeout -= 100;
            sleep(100);
            if (timeout <= 0) {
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
    public void addRequest(String xmlRequest) {
        mQueueRequest.add(xmlRequest);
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
        // Kept across connect passes; a failed check leaves it false and clears mClientSocket, so
        // the next pass builds a new socket and checks again.
        boolean mSuccessHandshake = false;
        mIsAlive = true;
        mIsConnected = false;

        mConnectionWatcher.start();
        
        StopWatch stopWatch = new StopWatch();

        while (true) {

            if (mFlagQuit) {
                break;
            }

            mIsReady = false;

            if (mSocketFactory == null) {
                stopWatch.start();
                DebugLog.debugMessage(TAG, "run() sotcketfactory creating...");
                mSocketFactory = waitForSocketFactory();
                DebugLog.debugMessage(TAG, "run() sotcketfactory end...");
                stopWatch.stop();
                DebugLog.debugMessage(TAG, "run() Elapsed time=" + stopWatch.getElapsedTimeMiliSec());
            }
            // SOCKET FACTORY CANNOT CREATE
            if (null == mSocketFactory) {
                DebugLog.debugMessage(TAG, "run() sotcketfactory is NULL.");
                break;
            }

            if (mFlagQuit) {
                break;
            }

            sleep(10);

            if (null == mClientSocket) {
                stopWatch.start();
                DebugLog.debugMessage(TAG, "run() createSocket start");
                try {
                    mClientSocket = (SSLSocket)mSocketFactory.createSocket(mIp, PORT);
                    mClientSocket.setSoTimeout(TIMEOUT * 12);
                } catch (UnknownHostException e) {
                    // A failure to resolve or connect retries after 1 s with no attempt limit,
                    // ending only when mFlagQuit is set.
                    mClientSocket = null;
                    sleep(1000);
                    continue;
                } catch (IOException e) {
                    mClientSocket = null;
                    sleep(1000);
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

            if (!mSuccessHandshake) {
                stopWatch.start();

                DebugLog.debugMessage(TAG, "run() Start handshaking...");

                try {
                    mClientSocket.setSoTimeout(TIMEOUT * 2);
                    // SSLSocket.getSession() runs the TLS handshake if it has not happened and
                    // returns an invalid session instead of throwing on failure, so validity is
                    // the success test.
                    if (mClientSocket.getSession().isValid()) {
                        mSuccessHandshake = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On failure the socket is closed and recreated on the next pass;
                // the BaseResponse built here is not sent.
                if (!mSuccessHandshake) {
                    DebugLog.debugMessage(TAG, "run() handshaking fail.");
                    try {
                        mClientSocket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mClientSocket = null;
                    sleep(1000);
                    BaseResponse response = new BaseResponse();
                    response.setErrorCode(500);
                    mIsConnected = false;
                } else {
                    // Besides a quit or a missing factory, this is the only way out of the connect
                    // loop.
                    mIsConnected = true;
                    DebugLog.debugMessage(TAG, "run() finished handshaking.");
                    stopWatch.stop();
                    DebugLog.debugMessage(TAG, "run() Elapsed time=" + stopWatch.getElapsedTimeMiliSec());
                } // if. success handshake
            }

            if (mIsConnected) {
                break;
            }
        }

        // The reader needs the connected socket and the parser's Handler, and mIsReady is raised
        // only after the writer exists.
        startReaderThread(mClientSocket);

        createWriter();

        sleep(10);

        mIsReady = true;

        // Each cycle drains the whole queue, checks the socket and pauses 100 ms, so a newly
        // queued request waits roughly that long before being sent.
        while (true) {
            String request = null;

            if (mFlagQuit) {
                break;
            }

            try {
                mClientSocket.setSoTimeout(TIMEOUT_READ);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mFlagQuit) {
                break;
            }

            // ===========================================
            // SEND COMMAND
            
            // COMMAND REQUEST LOOP
            while (null != mQueueRequest && 0 < mQueueRequest.size()) {

                while (mQueueRequest.size() > MAX_REQUEST_QUEUE) {
                    // TOO MUCH REQUEST!!!
                    mQueueRequest.poll();
                }

                try {
                    if (null != mQueueRequest) {
                        request = mQueueRequest.poll();
                    }

                    DebugLog.debugMessage(TAG, "run() mWriter writing...");

                    // A null poll means the queue emptied between the size check and the poll, for
                    // example through a concurrent clear; it takes the IOException path and closes
                    // the connection.
                    if (request == null) {
                        throw new IOException();
                    }

                    // Each request goes out as one line followed by the platform line separator,
                    // and the flush sends it at once instead of waiting for the buffer to fill.
                    mWriter.write(request, 0, request.length());
                    mWriter.newLine();
                    mWriter.flush();

                    mConnectionWatcher.checkWrite();
                    
                } catch (UnknownHostException e) {
                    DebugLog.debugMessage(TAG, "run() Connection lost. UnknownHostException. e=" + e.getMessage());

                    // close() clears the queue, which ends this inner loop, and sets mFlagQuit,
                    // which ends the outer one; the code is then broadcast under
                    // ACTION_RECEIVE_ERROR.
                    close();
                    onError(10000004);
                } catch (IOException e) {
                    DebugLog.debugMessage(TAG, "run() Connection lost. IOException. e=" + e.getMessage());

                    close();
                    onError(10000004);
                } catch (Exception e) {
                    DebugLog.debugMessage(TAG, "run() mWriter e=" + e.getMessage());

                    close();
                    onError(10000004);
                }

                sleep(10);

            } // while. request loop

            // If Disconnected and Closed, Quit by myself
            if (!isConnectionAlive(mClientSocket)) {
                close();
                onError(10000004);
                break;
            }

            sleep(100);

        } // while end. next cycle

        close();

        mIsAlive = false;
        
        DebugLog.debugMessage(TAG, "run() thread stoped");
    }

    /**
     * Gives the reader the parser's Handler, so received lines are processed on the parser thread
     * rather than on the reader.
     */
    private void startReaderThread(SSLSocket socket) {
        mReadThread = new ReadThread(socket, mParsingThread.getHandler());
        mReadThread.start();
    }

    /**
     * Tries up to five times, 10 ms apart; if all fail, mWriter keeps its previous value.
     */
    private void createWriter() {
        for (int i = 0; i < 5; i++) {
            try {

                OutputStream os = mClientSocket.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os);
                mWriter = new BufferedWriter(osw, WRITE_BUFFER_SIZE);
                break;
            } catch (Exception e) {
                DebugLog.debugMessage(TAG, "createWriter() " + e.getMessage());
                sleep(10);
            }
        }

    }

    /**
     * Marks the connection down and stops the main thread's loops, then releases socket, writer
     * and watcher; mClientSocket is cleared even when its close throws.
     */
    void close() {
        mIsConnected = false;
        mFlagQuit = true;

        mQueueRequest.clear();

        if (mClientSocket != null) {
            try {
                mClientSocket.close();
                mClientSocket = null;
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
        boolean isConnected = false;
        if (null == socket) {
            isConnected = false;
        } else {
            isConnected = socket.isConnected();
        }
        return isConnected;
    }

    /**
     * Interrupts are swallowed, so only mFlagQuit, not Thread.interrupt, stops the loops that call
     * this.
     */
    void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * The response travels as an Intent extra named "response", so BaseResponse must be Parcelable
     * or Serializable.
     */
    void onError(int code) {
        DebugLog.debugMessage(TAG, "onError() Start");
        BaseResponse response = new BaseResponse();
        response.setErrorCode(code);

        // SEND ERROR RESPONSE
        Intent intent = new Intent(Defines.ACTION_RECEIVE_ERROR);
        intent.putExtra("response", response);
        mContext.sendBroadcast(intent);

        DebugLog.debugMessage(TAG, "onError() End");
    }

    /**
     * Any previous parser is told to quit before a new daemon thread replaces it.
     */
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

    /**
     * Runs an Android Looper so responses are handled one at a time, in arrival order, on this
     * thread; a message with arg1 of -1 ends the loop, and any other message's obj text goes to
     * doResponse.
     */
    class ParsingLooperThread extends Thread {

        public Handler mHandler = null;

        @Override
        public void run() {

            Looper.prepare();

            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.arg1 == -1) {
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

            Looper.loop();
        }

        public Handler getHandler() {
            return mHandler;
        }

        public void quit() {
            // The quit message is obtained before removeMessages(0) and sent after it, so pending
            // responses (what 0, the obtainMessage default) are discarded but the quit itself is
            // delivered.
            Message msg = getHandler().obtainMessage();
            getHandler().removeMessages(0);
            msg.arg1 = -1;
            msg.sendToTarget();
        }

    }

    /**
     * Reads reply lines from the socket, filters them and forwards them to the parser; a read
     * failure or a failed watcher check stops it and broadcasts an error.
     */
    class ReadThread extends Thread {

        private final String TAG = ReadThread.class.getSimpleName();

        private boolean mFlagStop = false;

        protected BufferedReader mReader = null;

        SSLSocket mSocket = null;
        Handler mParsingHandler = null;

        public ReadThread(SSLSocket socket, Handler parsingHandler) {
            mSocket = socket;
            mParsingHandler = parsingHandler;
            setName(TAG);
        }
        
        public void quit() {
            // Closing the reader also closes the socket's input stream and with it the socket, so
            // quitting unblocks a pending read.
            mFlagStop = true;
            close();
        }

        @Override
        public void run() {

            DebugLog.debugMessage(TAG, "run() start...");

            createReader();

            while (!mFlagStop) {

                try {
                    String responseXml = null;
                    boolean passedTestResponse = false;

                    // Checks the outer class's current mClientSocket, not the mSocket given to the
                    // constructor.
                    if (!mClientSocket.isConnected() || mClientSocket.isClosed()) {

                        DebugLog.debugMessage(TAG, "run() Closed or Disconnected!");
                        quit();
                        onError(10000004);
                        break;
                    }

                    try {
                        // A timeout leaves responseXml null, which fails validation, so a quiet
                        // connection just loops; any other exception ends the thread with an error
                        // broadcast.
                        responseXml = readLine();
                    } catch (SocketTimeoutException e) {
                    } catch (Exception e) {
                        DebugLog.debugMessage(TAG, "run() Response is NOTHING!!!  " + e.getMessage());
                        quit();
                        onError(10000004);
                        break;
                    }

                    // Only non-empty lines containing "<Response" or "<Update" are forwarded and
                    // reported to the watcher as reads.
                    passedTestResponse = validateResponseXml(responseXml);

                    if (passedTestResponse) {
                        sendResponseXmlToParsingThread(responseXml);
                        mConnectionWatcher.checkRead();
                    }
                } catch (Exception e) {
                    quit();
                    DebugLog.debugMessage(TAG, "run() " + e.getMessage());
                }
                
                // Checked on every pass, including passes that read nothing; an invalid result
                // stops the reader and broadcasts the error, and mFlagStop then ends the loop.
                if(!mConnectionWatcher.isValid()) {
                    DebugLog.debugMessage(TAG, "Connection Watcher detected disconnect!!!");
                    quit();
                    onError(10000004);
                }
            }
            
            quit();
            DebugLog.debugMessage(TAG, "run() stoped.");
        }

        private boolean validateResponseXml(String responseXml) {
            boolean passed = true;

            if (responseXml == null || responseXml.length() <= 0) {
                passed = false;
            } else {
                if (responseXml.contains("<Response")
                        || responseXml.contains("<Update")) {
                    passed = true;
                } else {
                    passed = false;
                }
            }

            return passed;
        }

        void sendResponseXmlToParsingThread(String responseXml) {
            if (responseXml.contains(Defines.MAGIC_STRING)) {
                // We Got A Magic String MSG

                DebugLog.debugMessage(TAG, "sendResponseXmlToParsingThread() We got a magic string");

            } else {

                // Sent with what 0, the code that ParsingLooperThread.quit removes, and the line
                // in obj.
                Message msg = mParsingHandler.obtainMessage();
                msg.obj = responseXml;
                msg.sendToTarget();
            }
        }

        private void createReader() {
            // Up to five attempts with no delay; if all fail mReader stays null and the first
            // readLine throws, which run() treats as a lost connection.
            for (int i = 0; i < 5; i++) {
                try {
                    InputStream is = mSocket.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is);
                    mReader = new BufferedReader(isr, READ_BUFFER_SIZE);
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

        // Reads one line, skipping lines that carry the magic string
        private String readLine() throws IOException  {

            // End of stream becomes an IOException so run() reports a lost connection; a line
            // containing MAGIC_STRING is skipped and the next one read, and any other line is
            // returned alone.
            StringBuffer sb = new StringBuffer();
            String line;

            while (true) {

                line = mReader.readLine();

                if (line == null) {
                    throw new IOException("end of stream");
                }

                if (line != null) {
                    if (line.contains(Defines.MAGIC_STRING)) {
                        continue;
                    }
                    sb.append(line);
                }

                break;
            }

            return sb.toString();
        }

    } // class - ReadThread

    /**
     * Called on the parser thread with each forwarded reply line, one at a time.
     */
    protected abstract void doResponse(String data);

}
