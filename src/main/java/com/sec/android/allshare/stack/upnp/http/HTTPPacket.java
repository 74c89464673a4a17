/*
 * Builds and parses an HTTP message: a first line, an ordered list of headers and a body that
 * lives either in a byte array or in a temporary file. Parsing starts at read() or
 * set(InputStream), which wrap the stream once in a DualReader. readHeaders() then fills the first
 * line and headers. After the Expect: 100-continue check, the body goes to readContentInFile() or
 * readContentInMemory(), chosen by isFileStreamNeeded(). The mMBFileContent flag says which body
 * store is live; every content setter and remover keeps it in step with mContent and mFileContent.
 */
package com.sec.android.allshare.stack.upnp.http;

import android.os.StatFs;

import com.sec.android.allshare.stack.upnp.util.NetworkUtils;
import com.sec.android.allshare.stack.upnp.util.StringUtil;
import com.sec.android.allshare.stack.util.DLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.concurrent.CopyOnWriteArrayList;

public class HTTPPacket
{
	/**
	 * Log tag taken from the runtime class, so subclasses log under their own name.
	 */
	private final String mTag = this.getClass().getSimpleName();

	/**
	 * Only used to forward progress callbacks; when null, performReceivedListener() does nothing.
	 */
	private HTTPServer mHttpServer = null;
	/**
	 * Source of the random long that names each temporary body file in the cache directory.
	 */
	private Random mRand = new Random();
	private String mVersion;
	/**
	 * True when the body is held in mFileContent instead of mContent.
	 */
	private boolean mMBFileContent = false;
	/**
	 * Created on the first set() call and reused afterwards, so a later set() keeps reading from
	 * the same stream.
	 */
	private DualReader mReader = null;
	/* Variables for Content Data */
	private File mFileContent;

	public HTTPPacket()
	{
		setVersion("1.1");
		setContentInputStream(null);
	}

	/**
	 * Resets the packet before a new read. Because setContent(..., true) runs after
	 * clearHeaders(), the packet is left with a single header, Content-Length: 0. A message
	 * without that header therefore still reports length 0.
	 */
	public void init()
	{
		setFirstLine("");
		clearHeaders();
		setContent(new byte[0], true);
		setContentInputStream(null);
	}

	public void setVersion(String ver)
	{
		mVersion = ver;
	}

	public String getVersion()
	{
		return mVersion;
	}

	public void setHttpServer(HTTPServer server)
	{
		mHttpServer = server;
	}

	public HTTPServer getHttpServer()
	{
		return mHttpServer;
	}

	/* headers */
	boolean readHeaders(DualReader _Input) throws IOException, SocketTimeoutException
	{
		if(_Input == null)
		{
			return false;
		}

		// A first line that is empty means end of stream or a blank line, and parsing stops there.
		String firstLineOfPacket = _Input.readALine();
		if(firstLineOfPacket == null || firstLineOfPacket.length() <= 0)
		{
			return false;
		}

		setFirstLine(firstLineOfPacket);

		String headerLine = _Input.readALine();
		if(headerLine == null)
		{
			return false;
		}

		// Header lines are read up to the first empty line. setHeader() merges repeated names into
		// the first match, so the last value wins; lines without a name are dropped.
		while(headerLine.length() > 0)
		{
			HTTPHeader header = new HTTPHeader(headerLine);
			if(header.hasName())
			{
				setHeader(header);
			}
			headerLine = _Input.readALine();
		}
		return true;
	}

	/* Expect-100 */
	boolean handleExpect100Continue()
	{
		HTTPHeader header = getHeader("Expect");
		if(header != null)
		{
			String headerValue = header.getValue();
			// The Content-Length header decides the storage check; when it is missing it counts as
			// 0. Returning false after the 417 reply tells set() not to read the body.
			if(headerValue != null && headerValue.equalsIgnoreCase("100-continue"))
			{
				if(hasEnoughStorage(getContentLength()) == false)
				{
					((HTTPRequest) this).returnResponse(417);
					return false;
				}
				else
				{
					((HTTPRequest) this).returnResponse(100);
				}
			}
		}

		return true;
	}

	void readContentInFile(DualReader _Input) throws Exception
	{
		boolean isChunked = isChunked();

		if(_Input == null)
		{
			return;
		}

		long contentLen = 0;
		if(isChunked)
		{
			contentLen = readChunkLength(_Input);
		}
		else
		{
			contentLen = getContentLength();
		}

		// An empty body, or a first chunk of size 0, ends here with an empty array and
		// Content-Length set to 0.
		if(contentLen == 0)
		{
			byte[] content = new byte[(int) contentLen];
			mMBFileContent = false;
			setContent(content, true);
			return;
		}

		/* Receive Data */
		FileOutputStream contWriter = null;
		try
		{
			// The temp file is recorded in mFileContent before any data is written, so
			// removeTempFile() can delete a partial file if reading fails.
			File tempContent = new File(HTTP.getCacheDirectory() + Long.toString(mRand.nextLong()) + ".tmp");
			contWriter = new FileOutputStream(tempContent);
			mMBFileContent = true;
			mFileContent = tempContent;
			int bufLen = 300 * 1024;
			byte[] buffer = new byte[bufLen];
			// Each pass of the outer loop copies one chunk, or the whole body when not chunked.
			// contentLen is set to 0 afterwards in the non-chunked case so the loop runs once.
			while(0 < contentLen)
			{
				Arrays.fill(buffer, (byte) 0);
				long sizeReadTotal = 0;
				int sizeRead = 0;
				while(sizeReadTotal < contentLen)
				{
					long remain_Ch = contentLen - sizeReadTotal;
					// Each read asks for at most 300 KiB. For example, 700 KiB remaining is read
					// as 300, 300 and then 100 KiB.
					int len = (int) ((bufLen < remain_Ch) ? bufLen : remain_Ch);
					sizeRead = _Input.read(buffer, 0, len);
					performReceivedListener(getFirstLine());
					if(sizeRead < 0)
					{
						throw new IOException("Fail to get All contents");
					}
					/* Write file */
					contWriter.write(buffer, 0, sizeRead);
					contWriter.flush();
					sizeReadTotal += sizeRead;
				}

				if(isChunked)
				{
					// skip the CRLF that terminates the chunk data
					long remain_delimiter_Size = "\r\n".length();
					long remain_delimiter = 0;
					long n = 0;
					// Consumes the two bytes after the chunk data before the next size line is
					// read. skip() may return fewer bytes, so the loop repeats until both are gone
					// or skip gives up.
					do
					{
						remain_delimiter = _Input.skip(remain_delimiter_Size - n);
						if(remain_delimiter <= 0)
						{
							break;
						}
						n += remain_delimiter;
					}
					while(n < "\r\n".length());
					contentLen = readChunkLength(_Input);
				}
				else
				{
					contentLen = 0;
				}
			}
		}
		catch(Exception e)
		{
			// Failures are rethrown to set(), which deletes the temp file; the finally block still
			// closes the writer.
			throw e;
		}
		finally
		{
			if(contWriter != null)
			{
				contWriter.close();
			}
		}
	}

	/**
	 * Reads one chunk-size line as hexadecimal; for example, "1a" gives 26. A 0 marks the last
	 * chunk, and the optional trailer lines are then read and discarded up to the empty line.
	 */
	long readChunkLength(DualReader _Input) throws NumberFormatException, SocketTimeoutException, IOException
	{
		String readLength = _Input.readALine();

		/* Last Chunk* CR LF [trailer]* CR LF */
		long contentLen = Long.parseLong(readLength, 16);
		if(contentLen == 0)
		{
			// readALine() returns "" at end of stream, so this loop also ends if the trailer is
			// cut off.
			while(!_Input.readALine().isEmpty())
			{
			}
		}
		return contentLen;
	}

	void readContentInMemory(DualReader _Input) throws IOException
	{
		if(isChunked())
		{
			/* Each chunk in full, then the CRLF after it, up to the last chunk */
			ByteArrayOutputStream chunks = new ByteArrayOutputStream();
			byte[] chunkBuf = new byte[4096];
			for(long chunkLen = readChunkLength(_Input); 0 < chunkLen; chunkLen = readChunkLength(_Input))
			{
				// Stops before the accumulated body could exceed the largest Java array.
				if(chunkLen > Integer.MAX_VALUE - chunks.size())
				{
					throw new IOException("Fail to create content buffer");
				}
				while(0 < chunkLen)
				{
					int sizeRead = _Input.read(chunkBuf, 0, (int) Math.min(chunkBuf.length, chunkLen));
					performReceivedListener(getFirstLine());
					if(sizeRead < 0)
					{
						throw new IOException("Fail to get All contents");
					}
					chunks.write(chunkBuf, 0, sizeRead);
					chunkLen -= sizeRead;
				}
				// Consumes the CRLF that follows each chunk's data.
				_Input.readALine();
			}
			mMBFileContent = false;
			setContent(chunks.toByteArray(), false);
			return;
		}

		/* Receive Data */
		long contentLen = getContentLength();
		if(contentLen < 0)
		{
			throw new NegativeArraySizeException("Fail to create content buffer");
		}
		if(contentLen > Integer.MAX_VALUE)
		{
			throw new IOException("Fail to create content buffer");
		}

		int bufLen = (int) Math.min(contentLen, 300 * 1024);
		byte[] buffer = new byte[bufLen];
		ByteArrayOutputStream content = new ByteArrayOutputStream(bufLen);

		long sizeReadTotal = 0;
		int sizeRead = 0;
		// A timeout, an exception or end of stream only ends the loop. The length check afterwards
		// turns a short body into an IOException; for example, Content-Length 1000 with 600 bytes
		// received fails.
		while(sizeReadTotal < contentLen)
		{
			long remain_Ch = contentLen - sizeReadTotal;
			try
			{
				int len = (int) ((bufLen < remain_Ch) ? bufLen : remain_Ch);
				sizeRead = _Input.read(buffer, 0, len);
				performReceivedListener(getFirstLine());
			}
			catch(SocketTimeoutException e)
			{
				break;
			}
			catch(Exception e)
			{
				DLog.w_stack(mTag, "readContentInMemory " + " Exception :", e);
				break;
			}
			if(sizeRead < 0)
			{
				break;
			}
			content.write(buffer, 0, sizeRead);
			sizeReadTotal += sizeRead;
		}

		if(contentLen != sizeReadTotal)
		{
			throw new IOException("Fail to get All contents");
		}
		else
		{
			mMBFileContent = false;
			setContent(content.toByteArray(), false);
		}
	}

	/**
	 * Called after every read with the first line, so the server sees progress while a large body
	 * arrives.
	 */
	public void performReceivedListener(String cmd)
	{
		if(getHttpServer() != null)
		{
			getHttpServer().performReceivedListener(cmd);
		}
	}

	public boolean hasFileContent()
	{
		return mMBFileContent;
	}

	public File getFileContent()
	{
		return mFileContent;
	}

	/**
	 * For file content this deletes the file but keeps the mFileContent reference. For memory
	 * content it nulls the array, after which getCurrentReceviedContentLength() returns -1.
	 */
	public void removeContent()
	{
		if(hasFileContent())
		{
			removeTempFile();
		}
		else
		{
			mContent = null;
		}
	}

	public void removeTempFile()
	{
		mMBFileContent = false;
		if(mFileContent != null && mFileContent.exists())
		{
			mFileContent.delete();
		}
	}

	/**
	 * When _forBrowser is true, only headers are read and the body is set to empty without
	 * touching Content-Length. Otherwise the listener is told first, then the Expect check may
	 * answer or refuse before the body is read.
	 */
	protected boolean set(InputStream inStream, boolean _forBrowser) throws SocketTimeoutException
	{
		if(inStream == null)
		{
			return false;
		}

		try
		{
			if(mReader == null)
			{
				mReader = new DualReader(inStream);
			}
			else
			{
				DLog.d_stack(mTag, "Something Left. Read input stream again!!!");
			}
			if(readHeaders(mReader))
			{
				if(_forBrowser)
				{
					setContent("", false);
				}
				else
				{
					// Handle for Expect:100-continue
					performReceivedListener(getFirstLine());
					if(handleExpect100Continue())
					{
						if(isFileStreamNeeded())
						{
							readContentInFile(mReader);
						}
						else
						{
							readContentInMemory(mReader);
						}
					}
					else
					{
						return false;
					}
				}
			}
			else
			{
				return false;
			}
		}
		catch(SocketTimeoutException e)
		{
			removeTempFile();
			throw new SocketTimeoutException(e.getMessage());
		}
		catch(IOException ie)
		{
			DLog.w_stack(mTag, "set  -IOException ", ie);
			removeTempFile();
			return false;
		}
		catch(Exception ie)
		{
			removeTempFile();
			return false;
		}
		return true;
	}

	protected boolean set(InputStream inStream) throws SocketTimeoutException
	{
		return set(inStream, false);
	}

	protected boolean set(HTTPSocket httpSock) throws SocketTimeoutException
	{
		return set(httpSock.getInputStream());
	}

	/**
	 * Headers are copied by reference, so both packets share the same HTTPHeader objects. Byte
	 * content then rewrites Content-Length from the array length.
	 */
	protected void set(HTTPPacket httpPacket)
	{
		if(httpPacket == null)
		{
			return;
		}

		setFirstLine(httpPacket.getFirstLine());

		clearHeaders();
		int nHeaders = httpPacket.getNHeaders();
		for(int n = 0; n < nHeaders; n++)
		{
			HTTPHeader header = httpPacket.getHeader(n);
			addHeader(header);
		}

		setContent(httpPacket);
	}

	/**
	 * Refuses to read from a socket that is missing, closed, not connected or input-shutdown.
	 * init() clears all previous state before parsing.
	 */
	public boolean read(HTTPSocket httpSock) throws SocketTimeoutException
	{
		if(httpSock.getSocket() == null || httpSock.getSocket().isClosed() || httpSock.getSocket().isInputShutdown()
				|| !httpSock.getSocket().isConnected())
		{
			return false;
		}
		init();

		return set(httpSock);
	}

	/** First Line **/
	private String mFirstLine = "";

	private void setFirstLine(String value)
	{
		mFirstLine = value;
	}

	protected String getFirstLine()
	{
		return mFirstLine;
	}

	/**
	 * Returns the space-separated token at index n, or "" when there are fewer tokens. For "GET /a
	 * HTTP/1.1", n=1 gives "/a" and n=3 gives "".
	 */
	protected String getFirstLineToken(int n)
	{
		StringTokenizer st = new StringTokenizer(mFirstLine, " ");
		String token = "";
		for(int i = 0; i <= n; i++)
		{
			if(st.hasMoreTokens())
				token = st.nextToken();
			else
			{
				token = "";
				break;
			}
		}
		return token;
	}

	public boolean hasFirstLine()
	{
		return 0 < mFirstLine.length() ? true : false;
	}

	/** HTTPHeader **/
	private CopyOnWriteArrayList<HTTPHeader> mHttpHeaderList = new CopyOnWriteArrayList<HTTPHeader>();

	public int getNHeaders()
	{
		return mHttpHeaderList.size();
	}

	public void addHeader(HTTPHeader header)
	{
		mHttpHeaderList.add(header);
	}

	public void addHeader(String name, String value)
	{
		HTTPHeader header = new HTTPHeader(name, value);
		mHttpHeaderList.add(header);
	}

	/**
	 * Only ArrayIndexOutOfBoundsException is turned into a null result; callers such as
	 * getHeader(String) skip nulls.
	 */
	public HTTPHeader getHeader(int n)
	{
		HTTPHeader header = null;
		try
		{
			header = mHttpHeaderList.get(n);
		}
		catch(ArrayIndexOutOfBoundsException e)
		{
			DLog.w_stack(mTag, "getHeader - ArrayIndexOutOfBoundsException :", e);
		}
		return header;
	}

	/**
	 * Linear, case-insensitive search that returns the first match. Duplicates added through
	 * addHeader() are therefore invisible here.
	 */
	public HTTPHeader getHeader(String name)
	{
		int nHeaders = getNHeaders();
		for(int n = 0; n < nHeaders; n++)
		{
			HTTPHeader header = getHeader(n);
			if(header == null)
				continue;
			String headerName = header.getName();
			if(headerName == null)
				continue;
			if(headerName.equalsIgnoreCase(name))
				return header;
		}
		return null;
	}

	public void clearHeaders()
	{
		mHttpHeaderList.clear();
		// Replaces the list with a fresh one after clearing it; packets that shared headers
		// through set(HTTPPacket) keep their own lists.
		mHttpHeaderList = new CopyOnWriteArrayList<HTTPHeader>();
	}

	public boolean hasHeader(String name)
	{
		HTTPHeader header = getHeader(name);
		if(header != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Changes the first matching header in place, or appends a new one. Headers shared with
	 * another packet change there as well.
	 */
	public void setHeader(String name, String value)
	{
		HTTPHeader header = getHeader(name);
		if(header != null)
		{
			header.setValue(value);
		}
		else
		{
			addHeader(name, value);
		}
	}

	public void setHeader(HTTPHeader header)
	{
		if(header == null)
		{
			return;
		}
		setHeader(header.getName(), header.getValue());
	}

	/**
	 * Returns "" rather than null for a missing header, so callers can test length without a null
	 * check.
	 */
	public String getHeaderValue(String name)
	{
		HTTPHeader header = getHeader(name);
		if(header == null)
		{
			return "";
		}
		return header.getValue();
	}

	/**
	 * Adds the delimiters only where absent: with the quote defaults, abc becomes "abc", and a
	 * value already quoted is left as is.
	 */
	public void setStringHeader(String name, String value, String startWidth, String endWidth)
	{
		if(value == null)
		{
			return;
		}
		String headerValue = value;
		if(headerValue.startsWith(startWidth) == false)
		{
			headerValue = startWidth + headerValue;
		}
		if(headerValue.endsWith(endWidth) == false)
		{
			headerValue = headerValue + endWidth;
		}
		setHeader(name, headerValue);
	}

	public void setStringHeader(String name, String value)
	{
		setStringHeader(name, value, "\"", "\"");
	}

	/**
	 * Drops one character from each end when the value starts or ends with the delimiters; "abc"
	 * in quotes yields abc.
	 */
	public String getStringHeaderValue(String name, String startWidth, String endWidth)
	{
		String headerValue = getHeaderValue(name);
		if(headerValue == null)
		{
			return null;
		}
		if(headerValue.startsWith(startWidth) == true)
		{
			headerValue = headerValue.substring(1, headerValue.length());
		}
		if(headerValue.endsWith(endWidth) == true)
		{
			headerValue = headerValue.substring(0, headerValue.length() - 1);
		}
		return headerValue;
	}

	public String getStringHeaderValue(String name)
	{
		return getStringHeaderValue(name, "\"", "\"");
	}

	public void setLongHeader(String name, long value)
	{
		setHeader(name, Long.toString(value));
	}

	/**
	 * A missing header reads as 0; otherwise the conversion is left to StringUtil.toLong.
	 */
	public long getLongHeaderValue(String name)
	{
		HTTPHeader header = getHeader(name);
		if(header == null)
		{
			return 0;
		}
		return StringUtil.toLong(header.getValue());
	}

	public String getHeaderString()
	{
		StringBuffer headers = new StringBuffer();
		int nHeaders = getNHeaders();
		for(int n = 0; n < nHeaders; n++)
		{
			HTTPHeader header = getHeader(n);
			if(header != null)
			{
				headers.append(header.getName() + ": " + header.getValue() + "\r\n");
			}
		}
		return headers.toString();
	}

	/*****************************************************************
	 * Content
	 *****************************************************************/

	private byte mContent[] = new byte[0];

	/**
	 * A null array is stored as is and leaves the headers untouched. With the flag set,
	 * Content-Length follows data.length.
	 */
	public void setContent(byte[] data, boolean needtoSetContentLength)
	{
		mContent = data;
		mMBFileContent = false;
		if(needtoSetContentLength && data != null)
		{
			setContentLength(data.length);
		}
	}

	/**
	 * File content is shared, not copied: both packets then refer to the same File object.
	 */
	public void setContent(HTTPPacket httpPak)
	{
		if(httpPak == null)
		{
			return;
		}
		if(!httpPak.hasFileContent())
		{
			setContent(httpPak.mContent, true);
		}
		else
		{
			setContent(httpPak.mFileContent);
		}
	}

	public void setContent(byte[] content)
	{
		setContent(content, true);
	}

	/**
	 * Deletes the file previously held in mFileContent, if it exists, before taking the new one;
	 * Content-Length is not changed here.
	 */
	public void setContent(File file)
	{
		removeTempFile();
		this.mFileContent = file;
		mMBFileContent = true;
		mContent = new byte[0];
	}

	/**
	 * The second argument decides whether Content-Length is updated. The platform default charset
	 * is used only if UTF-8 is unsupported.
	 */
	public void setContent(String content, boolean needToSetContent)
	{
		if(content == null)
		{
			return;
		}
		try
		{
			try
			{
				byte[] contentByte = content.getBytes("UTF-8");
				setContent(contentByte, needToSetContent);
			}
			catch(UnsupportedEncodingException e)
			{
				byte[] contentByte = content.getBytes();
				setContent(contentByte, needToSetContent);
				DLog.w_stack(mTag, "setContent  UnsupportedEncodingException", e);
			}
		}
		catch(NullPointerException e)
		{
			DLog.w_stack(mTag, "setContent  NullPointerException", e);
		}
	}

	public void setContent(String content)
	{
		setContent(content, true);
	}

	/**
	 * A new stream is opened on each call and the caller must close it. If the file cannot be
	 * opened, the error is logged and null is returned.
	 */
	public InputStream getContent()
	{
		InputStream stream = null;
		if(hasFileContent())
		{
			try
			{
				File file = getFileContent();
				if(file == null)
				{
					stream = null;
				}
				else
				{
					stream = new FileInputStream(file);
				}
			}
			catch(Exception e)
			{
				DLog.w_stack(mTag, "getContent  - Exception", e);
			}
		}
		else
		{
			stream = new ByteArrayInputStream(mContent);
		}
		return stream;
	}

	String getContentString()
	{
		if(hasFileContent())
		{
			return "This Packet Contains a file content, so can not be converted to String";
		}
		else
		{
			// Decoded with the platform default charset, not necessarily UTF-8.
			return new String(mContent);
		}

	}

	/**
	 * File content counts as present even when the file is empty.
	 */
	public boolean hasContent()
	{
		if(hasFileContent() == false)
		{
			if(mContent == null || mContent.length <= 0)
			{
				return false;
			}
		}
		return true;
	}

	/* InputStream */
	private InputStream mContentInput = null;

	public void setContentInputStream(InputStream input)
	{
		mContentInput = input;
	}

	public InputStream getContentInputStream()
	{
		return mContentInput;
	}

	public boolean hasContentInputStream()
	{
		return (mContentInput != null) ? true : false;
	}

	/*****************************************************************
	 * Header
	 *****************************************************************/

	public void setContentType(String type)
	{
		setHeader("Content-Type", type);
	}

	/**
	 * A file body is used only when the directory at that path exists and the body is chunked or
	 * longer than 3145728 bytes (3 MiB). Otherwise the body goes to memory.
	 */
	public boolean isFileStreamNeeded()
	{
		File tempFile = new File("/sdcard/Android/data/com.sec.android.allshare");
		boolean ret = false;
		if(tempFile.exists() && (isChunked() || (getContentLength() > 3145728L)))
		{
			ret = true;
		}
		return ret;
	}

	/**
	 * Free bytes are available blocks times block size, and they must be strictly greater than the
	 * size. For example, 1000 blocks of 4096 bytes give 4,096,000 bytes, which is too little for a
	 * size of 4,096,000.
	 */
	public boolean hasEnoughStorage(long iFileSize)
	{
		boolean bRet = true;
		StatFs iStat = new StatFs(HTTP.getCacheDirectory());
		long iAvailable = iStat.getAvailableBlocks();
		long iFreeSpace = iAvailable * iStat.getBlockSize();
		if(iFreeSpace <= iFileSize)
		{
			bRet = false;
		}
		return bRet;
	}

	public void setContentLength(long len)
	{
		setLongHeader("Content-Length", len);
	}

	public long getContentLength()
	{
		return getLongHeaderValue("Content-Length");
	}

	/**
	 * Reports the bytes actually held in the file or array, not the Content-Length header.
	 */
	public long getCurrentReceviedContentLength()
	{

		if(hasFileContent())
		{
			return getFileContent().length();
		}
		else if(mContent != null)
		{
			return mContent.length;
		}
		else
		{
			return -1;
		}

	}

	public boolean hasConnection()
	{
		return hasHeader("Connection");
	}

	public void setConnection(String value)
	{
		setHeader("Connection", value);
	}

	public String getConnection()
	{
		return getHeaderValue("Connection");
	}

	/**
	 * Compares "close" ignoring case; a missing or null value counts as not closing.
	 */
	public boolean isCloseConnection()
	{
		if(hasConnection() == false)
		{
			return false;
		}
		String type = getConnection();
		if(type == null)
		{
			return false;
		}
		boolean result = type.equalsIgnoreCase("close");
		return result;
	}

	public boolean isKeepAliveConnection()
	{
		if(hasConnection() == false)
		{
			return false;
		}
		String type = getConnection();
		if(type == null)
		{
			return false;
		}
		boolean result = type.equalsIgnoreCase("Keep-Alive");
		return result;
	}

	public boolean hasContentRange()
	{
		return hasHeader("Content-Range") || hasHeader("Range");
	}

	public void setContentRange(long firstPos, long lastPos, long length)
	{
		String contRange = "";
		contRange += "bytes ";
		contRange += Long.toString(firstPos) + "-";
		contRange += Long.toString(lastPos) + "/";
		contRange += (0 < length) ? Long.toString(length) : "*";
		setHeader("Content-Range", contRange);
	}

	/**
	 * Returns {first, last, total}, with 0 for any missing or unparsable part and -1 as first when
	 * the value lacks "bytes". Content-Range is preferred and Range is the fallback. The tokenizer
	 * delimiters change at each step: "bytes=100-199/1000" gives 100, then 199, then 1000. A value
	 * such as "bytes=100-" stops with {100, 0, 0}.
	 */
	public long[] getContentRange()
	{
		long range[] = new long[3];
		range[0] = 0;
		range[1] = 0;
		range[2] = 0;
		if(hasContentRange() == false)
		{
			return range;
		}
		String contRange = getHeaderValue("Content-Range");
		if(contRange.length() <= 0)
			contRange = getHeaderValue("Range");

		if(contRange.length() <= 0)
		{
			return range;
		}
		if(contRange.contains("bytes") == false)
		{
			range[0] = Long.parseLong("-1");
			return range;
		}

		StringTokenizer strToken = new StringTokenizer(contRange, "= ");
		if(strToken.hasMoreTokens() == false)
		{
			return range;
		}

		strToken.nextToken();
		if(strToken.hasMoreTokens() == false)
		{
			return range;
		}

		String firstStr = strToken.nextToken("= -");
		try
		{
			range[0] = Long.parseLong(firstStr);
		}
		catch(NumberFormatException e)
		{
			DLog.w_stack(mTag, "getContentRange  - numberFormatException cached(1)....", e);
		}
		if(strToken.hasMoreTokens() == false)
		{
			return range;
		}

		String secondStr = strToken.nextToken("-/");
		try
		{
			range[1] = Long.parseLong(secondStr);
		}
		catch(NumberFormatException e)
		{
			DLog.w_stack(mTag, "getContentRange  - numberFormatException cached(2)", e);
		}

		if(strToken.hasMoreTokens() == false)
		{
			return range;
		}

		String thirdStr = strToken.nextToken("/");
		try
		{
			range[2] = Long.parseLong(thirdStr);
		}
		catch(NumberFormatException e)
		{
			DLog.w_stack(mTag, "getContentRange  - numberFormatException cached(3)", e);
		}

		return range;
	}

	public long getContentRangeFirstPosition()
	{
		return getContentRange()[0];

	}

	public long getContentRangeLastPosition()
	{
		return getContentRange()[1];
	}

	public void setCacheControl(String directive, int val)
	{
		String strVal = directive + "=" + Integer.toString(val);
		setHeader("Cache-Control", strVal);
	}

	public void setCacheControl(int val)
	{
		setCacheControl("max-age", val);
	}

	public void setServer(String name)
	{
		setHeader("Server", name);
	}

	/**
	 * IPv6 literals are bracketed, so fe80::1 and 8080 give "[fe80::1]:8080". Header lookup
	 * ignores case, so "HOST" replaces an existing Host header.
	 */
	public void setHost(String addr, int port)
	{
		String hostAddr = addr;
		if(NetworkUtils.isIPv6Address(addr) == true)
		{
			hostAddr = "[" + addr + "]";
		}
		setHeader("HOST", hostAddr + ":" + Integer.toString(port));
	}

	public void setDate(Calendar cal)
	{
		Date date = new Date(cal);
		setHeader("Date", date.getDateString());
	}

	/* Transfer-Encoding */
	public boolean hasTransferEncoding()
	{
		return hasHeader("Transfer-Encoding");
	}

	public String getTransferEncoding()
	{
		return getHeaderValue("Transfer-Encoding");
	}

	/**
	 * Only a value equal to "Chunked", ignoring case, counts as chunked; a list such as "gzip,
	 * chunked" does not.
	 */
	public boolean isChunked()
	{
		boolean ret = false;
		if(hasTransferEncoding() == false)
		{
			return ret;
		}
		String transEnc = getTransferEncoding();
		if(transEnc == null)
		{
			return ret;
		}

		if(transEnc.equalsIgnoreCase("Chunked"))
		{
			ret = true;
		}
		return ret;
	}

	/**
	 * Line reads go straight to the wrapped stream byte by byte, with no extra buffering. Line
	 * reads and the body reads through read() and skip() therefore share one position in the
	 * stream.
	 */
	private class DualReader extends DataInputStream
	{
		public DualReader(InputStream stream)
		{
			super(stream);
		}

		/**
		 * Drops every CR, ends at LF or end of stream, and turns each byte into one char. At end
		 * of stream it returns "" rather than null.
		 */
		public String readALine() throws IOException, SocketTimeoutException
		{
			int d;
			StringBuffer sb = new StringBuffer();
			while(true)
			{
				d = in.read();

				if(d == -1)
				{
					break;
				}

				if((char) d == '\r')
				{
					continue;
				}
				if((char) d == '\n')
				{
					break;
				}
				sb.append((char) d);
			}
			String ret = sb.toString();
			return ret;
		}
	}

}
