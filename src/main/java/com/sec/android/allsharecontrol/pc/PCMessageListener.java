/*
 * Runs a background thread that accepts TCP connections on a chosen port, reads exactly one packet
 * from each connection and posts it to an Android Handler. Every packet opens with a 12-byte
 * header of three big-endian ints, which become a Message's what, arg1 and arg2. When what is 902
 * and arg1 is 3, a 520-byte path block and arg2 bytes of icon data follow; these are stored as an
 * AppIconInfo in a shared list exposed by getAppInfoList. For any other packet, up to 16 trailing
 * bytes are drained. createListener must run before start, and destroyListener stops the loop and
 * closes the listening channel.
 */
package com.sec.android.allsharecontrol.pc;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

public class PCMessageListener extends Thread {
	/**
	 * Three 4-byte big-endian ints, which parsePacket splits into what, arg1 and arg2.
	 */
	private static final int HDR_LENGTH = 12;
	/**
	 * Fixed length of the path block that follows an icon header; getPathLen never scans past it.
	 */
	private static final int FILEPATH_SIZE = 520;
	/**
	 * Icon bytes are read in chunks of at most min(2048, bytes still expected).
	 */
	private static final int BUFFER_SIZE = 2048;
	private static final String TAG = "PCMESSAGE_RECEIVER";
	private ServerSocketChannel mServersSocketChannel = null;
	private Socket mSocket = null;
	private InputStream mInputStream = null;
	private DataInputStream mDataInputStream = null;
	/**
	 * Checked only at the top of each pass of run, so a pass already reading a client finishes
	 * before the loop ends.
	 */
	private boolean mbExit = false;
	private int mPort = 0;
	Handler mEventHandler = null;
	/**
	 * Replaced with a new empty list by createListener and emptied by destroyListener; the run
	 * thread appends one entry per icon packet.
	 */
	private ArrayList<AppIconInfo> mAppInfoList = null;

	/**
	 * Sets the handler and port before binding. If the bind fails, the channel stays null and run
	 * retries it every 200 ms.
	 */
	void createListener(Handler evtHandler, int port) {
		mEventHandler = evtHandler;
		this.mPort = port;
		mbExit = false;
		mSocket = null;
		mAppInfoList = new ArrayList<AppIconInfo>();
		createServerSocketChannel();
	}

	/**
	 * Closing the server channel does not close a client socket already accepted by run; that
	 * socket is closed when its pass ends.
	 */
	public void destroyListener() {
		mbExit = true;
		try {
			if (mServersSocketChannel != null) {
				mServersSocketChannel.close();
				mServersSocketChannel = null;
			}
			if (null != mAppInfoList) {
				mAppInfoList.clear();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the live list that the run thread appends to, so callers see later additions.
	 */
	public ArrayList<AppIconInfo> getAppInfoList() {
		return mAppInfoList;
	}

	public void run() {
		while (mbExit == false) {
			try {
				// mSocket is nulled after every packet, so each pass starts by accepting a new
				// connection and each connection carries one packet.
				if (null == mSocket) {
					// Does nothing while a channel exists; it rebinds only after a failed bind or
					// a close has nulled the field.
					createServerSocketChannel();
					if (null == mServersSocketChannel) {
						SystemClock.sleep(200);
						continue;
					}
					// The channel is non-blocking, so accept returns null at once when no client
					// is waiting; the 200 ms sleep keeps this polling from spinning.
					SocketChannel socketChannel = mServersSocketChannel.accept();
					if (null == socketChannel) {
						SystemClock.sleep(200);
						continue;
					}
					
					mSocket = socketChannel.socket();
					if (null == mSocket) {
						continue;
					}
				}
				mInputStream = mSocket.getInputStream();
				mDataInputStream = new DataInputStream(mInputStream);
				if (mInputStream != null) {
					byte[] rcvHdr = new byte[HDR_LENGTH];
					int nSize = 0;
					// One read may return fewer than 12 bytes. The loop below reads the rest one
					// byte at a time: if read returns 5, bytes 5 to 11 follow singly, and at end
					// of stream the remaining bytes stay zero.
					nSize = mDataInputStream.read(rcvHdr);
					if (nSize < HDR_LENGTH) {
						if (null == mDataInputStream) {
							continue;
						}
						for (; nSize < HDR_LENGTH; nSize++) {
							int tmpByte = mDataInputStream.read();
							if (-1 == tmpByte)
								break;
							rcvHdr[nSize] = (byte) tmpByte;
						}
					}
					// Header bytes 0-3 become what, 4-7 become arg1 and 8-11 become arg2.
					Message pMsg = parsePacket(rcvHdr);

					if (pMsg.what == 902 && pMsg.arg1 == 3) {
						byte[] rcvFilePath = new byte[FILEPATH_SIZE];
						// The path block is filled the same way as the header when a read returns
						// short.
						nSize = mDataInputStream.read(rcvFilePath);
						if (nSize < FILEPATH_SIZE) {
							for (; nSize < FILEPATH_SIZE; nSize++) {
								int tmpByte = mDataInputStream.read();
								if (-1 == tmpByte)
									break;
								rcvFilePath[nSize] = (byte) tmpByte;
							}
						}
						new String(rcvFilePath, 0, getPathLen(rcvFilePath));
						int receivedSize = 0;
						// arg2 is the icon byte count. A negative count closes the connection
						// without storing anything or posting an event.
						nSize = pMsg.arg2;
						if (nSize < 0) {
							mInputStream.close();
							mInputStream = null;
							mSocket.close();
							mSocket = null;
							continue;
						}
						int originalSize = nSize; 
						// setIcon receives each chunk at the running offset receivedSize. With
						// arg2 = 5000 and full reads, the chunks are 2048, 2048 and 904 bytes at
						// offsets 0, 2048 and 4096.
						AppIconInfo tmpAppInfo = new AppIconInfo(originalSize);
						tmpAppInfo.setAppPath(rcvFilePath, FILEPATH_SIZE);
						while (nSize > 0) {
							byte[] buffer = new byte[BUFFER_SIZE];
							int readCount = 0;
							readCount = mDataInputStream.read(buffer, 0, Math.min(BUFFER_SIZE, nSize));
							// If the stream ends before the count is reached, copying stops, but
							// the partly filled entry is still stored and reported.
							if (-1 == readCount)
								break;
							tmpAppInfo.setIcon(buffer, receivedSize, readCount);
							receivedSize += readCount;
							nSize -= readCount;
						}

						// Added before the event is posted, so the handler already finds this
						// entry in the list.
						mAppInfoList.add(tmpAppInfo);
						// The message's obj is a two-element list holding the AppIconInfo and the
						// sender's IP string.
						sendEvent(pMsg.what, pMsg.arg1, pMsg.arg2, tmpAppInfo, mSocket.getInetAddress().getHostAddress());
					} else {
						// discard up to 16 trailing bytes of the packet
						int i = 0;
						while (i < 16) {
							if (mInputStream.read() == -1) {
								break;
							}
							i++;
						}
						// For packets without a body, the first list element is an Integer 0
						// rather than an AppIconInfo.
						sendEvent(pMsg.what, pMsg.arg1, pMsg.arg2, 0,
								mSocket.getInetAddress().getHostAddress());
					}

					// close Stream and Socket
					if (mInputStream != null) {
						// Closing after one packet means the client must reconnect to send the
						// next one.
						mInputStream.close();
						mInputStream = null;
					}
					if (mSocket != null) {
						mSocket.close();
						mSocket = null;
					}
				}
			} catch (BindException e) {
				// createServerSocketChannel leaves a non-null channel untouched, so a new one is
				// opened only if the field was already nulled.
				createServerSocketChannel();
			} catch (ClosedChannelException e) {
				createServerSocketChannel();
			} catch (IOException e) {
				// Other I/O errors drop only the current client; the listener keeps running and
				// accepts a new connection on the next pass.
				e.printStackTrace();
				mInputStream = null;
				if (mSocket != null) {
					try {
						mSocket.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					mSocket = null;
				}
			} 
		}
	}
	
	/**
	 * Opens a channel only when none exists. SO_REUSEADDR is set before bind so the port can be
	 * rebound soon after a close. Blocking is switched off after bind so accept in run returns
	 * immediately. Any failure closes the half-opened channel and nulls the field so run can
	 * retry.
	 */
	private void createServerSocketChannel() {
		try {
			if (null == mServersSocketChannel) {
				mServersSocketChannel = ServerSocketChannel.open();
				mServersSocketChannel.socket().setReuseAddress(true);
				mServersSocketChannel.socket().bind(new InetSocketAddress(mPort));
				mServersSocketChannel.configureBlocking(false);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (mServersSocketChannel != null) {
				try {
					mServersSocketChannel.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				mServersSocketChannel = null;
			}
		}
	}

	/**
	 * Counts bytes up to the first zero, capped at 520. For example, "ab" followed by zeros gives
	 * 2, and a block with no zero gives 520.
	 */
	private int getPathLen(byte[] inputBuffer) {
		int nFileLen = 0;
		for (int i = 0; i < FILEPATH_SIZE; i++) {
			if (inputBuffer[i] != 0x00) {
				nFileLen++;
			}
			if (inputBuffer[i] == 0x00) {
				break;
			}
		}
		return nFileLen;
	}

	/**
	 * Reads only the first 12 bytes of the array, so the caller must pass at least 12.
	 */
	private Message parsePacket(byte[] packetByteArray) {
		Message mMsg = new Message();

		byte[] cmdType = new byte[4];
		byte[] arg1 = new byte[4];
		byte[] arg2 = new byte[4];
		int i, nCmdType, nArg1, nArg2;
		int offset = 0;

		for (i = 0; i < 4; i++) {
			cmdType[i] = packetByteArray[offset];
			offset++;
		}
		nCmdType = byteArrayToInt(cmdType);

		for (i = 0; i < 4; i++) {
			arg1[i] = packetByteArray[offset];
			offset++;
		}
		nArg1 = byteArrayToInt(arg1);

		for (i = 0; i < 4; i++) {
			arg2[i] = packetByteArray[offset];
			offset++;
		}
		nArg2 = byteArrayToInt(arg2);

		mMsg.what = nCmdType;
		mMsg.arg1 = nArg1;
		mMsg.arg2 = nArg2;

		return mMsg;
	}

	/**
	 * If no handler is set, the message is built but never sent.
	 */
	private void sendEvent(int nMsgType, int arg1, int arg2, Object obj, String ipaddress) {
		ArrayList<Object> tempList = new ArrayList<Object>();
		tempList.add(obj);
		tempList.add(ipaddress);

		Message mMsg = Message.obtain();
		mMsg.what = nMsgType;
		mMsg.arg1 = arg1;
		mMsg.arg2 = arg2;
		mMsg.obj = tempList;
		if (mEventHandler != null) {
			mMsg.setTarget(mEventHandler);
			mMsg.sendToTarget();
		}
	}

	/**
	 * Big-endian: b[0] is shifted 24 bits and b[3] not at all, and the 0xFF mask stops sign
	 * extension. {0x00,0x00,0x01,0xFF} gives 256 + 255 = 511, while a leading byte of 0x80 or
	 * higher wraps into a negative int, so four 0xFF bytes give -1.
	 */
	private int byteArrayToInt(byte[] b) {
		int val = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			val += (b[i] & 0x000000FF) << shift;
		}
		return val;
	}
}
