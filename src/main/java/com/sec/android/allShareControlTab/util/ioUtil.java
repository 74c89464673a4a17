package com.sec.android.allShareControlTab.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * <p><strong>Belows are Advanced Input/Output Utility Methods</strong></p>
 * <ul>
 *  <li>createing string these are the methods collected from {@link InputStream} or {@link Reader}</li>
 *  <li>InputStream/Reader to OutputStream/Writer stream copy methods</li>
 *  <li>InputStream/Reader to byte-array/String methods</li>
 * </ul>
 * 
 * <div><strong>Reference</strong></div>
 * <ul>
 *  <li>OutputStream
 *  	<div style="margin:0px, padding-left:10px">{@link #copy(InputStream, OutputStream, int)}</div>
 *  	<div style="margin:0px, padding-left:10px">{@link #copy(byte[], OutputStream, int)}</div>
 *  </li>
 *  <li>Writer
 *  	<div style="margin:0px, padding-left:10px">{@link #copy(Reader, Writer, int)}</div>
 *  	<div style="margin:0px, padding-left:10px">{@link #copy(InputStream, Writer, int)}</div>
 *  	<div style="margin:0px, padding-left:10px">{@link #copy(InputStream, Writer, String, int)}</div> 
 *  	<div style="margin:0px, padding-left:10px">{@link #copy(byte[], Writer, String, int)}</div> 
 *  </li>
 *  <li>byte-array
 *  	<div style="margin:0px, padding-left:10px">{@link #toByteArray(InputStream)}</div>
 *  	<div style="margin:0px, padding-left:10px">{@link #toByteArray(Reader)}</div> 
 *  	<div style="margin:0px, padding-left:10px">{@link #toByteArray(String)}</div>
 *  </li>
 *  <li>String
 *  	<div style="margin:0px, padding-left:10px">{@link #toString(InputStream)}</div>
 *  	<div style="margin:0px, padding-left:10px">{@link #toString(Reader)}</div> 
 *  	<div style="margin:0px, padding-left:10px">{@link #toString(byte[])}</div>
 *  </li>
 * </ul>
 * 
 */
public class ioUtil {

	/* default buffer size */
	private static final int DEFAULT_BUFFER_SIZE = 1024 * 20;
	
	/**
	 * Static helpers only. The class is never instantiated.
	 */
	private ioUtil() { }

	/**
	 * an copier implements the {@link OutputStream}'s <code>close</code>
	 * with catching {@link IOException}
	 * <p><line>
	 * close it, while when {@link OutputStream#close()} happen errors
	 * it catches the exception and shows in error message form
	 * 
	 * @param o
	 *            the stream to close
	 */
	public static void shutdownStream(OutputStream o) {
		// A null stream is ignored. A close failure is printed and swallowed, so callers can use
		// this in cleanup without try/catch.
		if (o != null) {
			try {
				o.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	public static void shutdownStream(InputStream i) {
		if (i != null) {
			try {
				i.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * copy an {@code input} the {@code InputStream} to an {@code output} the
	 * {@code OutputStream} using internally bytes stream
	 * <p><line>
	 * this method recommands using at {@link BufferedInputStream} or
	 * {@link BufferedOutputStream} because of low performance this uses
	 * {@link #DEFAULT_BUFFER_SIZE} as the stream buffer size
	 * 
	 * @param input
	 *            the input stream to copy
	 * @param output
	 *            the output stream to copy
	 * @see {@link BufferedInputStream}
	 * @see {@link BufferedOutputStream}
	 */
	public static void copy(InputStream input, OutputStream output) {
		// The buffer is 20 KB, that is 1024 * 20 = 20480 bytes.
		copy(input, output, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * copy an {@code input} the {@code InputStream} to an {@code output} the
	 * {@code OutputStream} using internally bytes stream
	 * <p><line>
	 * this method recommands using at {@link BufferedInputStream} or
	 * {@link BufferedOutputStream} because of low performance
	 * 
	 * @param input
	 *            the input stream to copy
	 * @param output
	 *            the output stream to copy
	 * 
	 * @see {@link BufferedInputStream}
	 * @see {@link BufferedOutputStream}
	 */
	public static void copy(InputStream input, OutputStream output, int buffersize) {
		// A new buffer is allocated on each call. buffersize must be positive, because a
		// zero-length buffer makes read return 0 forever.
		byte[] buffer = new byte[buffersize];
		
		try {
			int n = 0;
			// Read until end of stream. On IOException the copy stops and the error is rethrown
			// unchecked; the output keeps whatever was written so far. Neither stream is closed here.
			while (-1 != (n = input.read(buffer))) {
				output.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/**
	 * copy an {@code input} the {@code Reader} to an {@code output} the
	 * {@code Writer} using internally character stream
	 * <p><line>
	 * this method recommands using at {@link BufferedReader} or
	 * {@link BufferedWriter} because of low performance
	 * this uses {@link #DEFAULT_BUFFER_SIZE} as the stream buffer size
	 * 
	 * @param input
	 *            the reader to copy
	 * @param output
	 *            the writer to copy
	 * @see {@link BufferedReader}
	 * @see {@link BufferedWriter}
	 */
	public static void copy(Reader input, Writer output) {
		copy(input, output, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * copy an {@code input} the {@code Reader} to an {@code output} the
	 * {@code Writer} using internally character stream
	 * <p><line>
	 * this method recommands using at {@link BufferedReader} or
	 * {@link BufferedWriter} because of low performance
	 * 
	 * @param input
	 *            the reader to copy
	 * @param output
	 *            the writer to copy
	 * @see {@link BufferedReader}
	 * @see {@link BufferedWriter}
	 */
	public static void copy(Reader input, Writer output, int buffersize) {
		char[] buffer = new char[buffersize];
		
		try {
			int n = 0;
			// Same loop as the byte copy. Errors are printed and rethrown unchecked, so a partial
			// result is never returned as if it were complete.
			while (-1 != (n = input.read(buffer))) {
				output.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	public static void copy(InputStream input, Writer output) {
		copy(input, output, DEFAULT_BUFFER_SIZE);
	}
	
	public static void copy(InputStream input, Writer output, int buffersize) {
		// With no charset given, bytes are decoded with the platform default charset. Results can
		// then differ between devices for non-ASCII data.
		InputStreamReader in = new InputStreamReader(input);
		copy(in, output, buffersize);
	}
	
    public static void copy(InputStream input, Writer output, String encoding) {
    	InputStreamReader in = null;
		try {
			in = new InputStreamReader(input, encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        copy(in, output);
    }

    public static void copy(InputStream input, Writer output, String encoding, int buffersize) {
    	InputStreamReader in = null;
		try {
			in = new InputStreamReader(input, encoding);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        copy(in, output, buffersize);
    }
    
    public static String toString(InputStream input) {
    	return toString(input, DEFAULT_BUFFER_SIZE);
    }
    
    public static String toString(InputStream input, int buffersize) {
    	StringWriter sw = new StringWriter();
    	copy(input, sw, buffersize);
    	return sw.toString();
    }
    
    public static String toString(InputStream input, String encode) {
    	return toString(input, encode, DEFAULT_BUFFER_SIZE);
    }
    
    public static String toString(InputStream input, String encode, int buffersize) {
    	StringWriter sw = new StringWriter();
    	copy(input, sw, encode, buffersize);
    	return sw.toString();
    }
    
    public static byte[] toByteArray(InputStream input) {
    	return toByteArray(input, DEFAULT_BUFFER_SIZE);
    }

    public static byte[] toByteArray(InputStream input, int buffersize) {
    	ByteArrayOutputStream output = new ByteArrayOutputStream();
        copy(input, output, buffersize);
        return output.toByteArray();
    }

	public static void copy(Reader input, OutputStream output) {
		copy(input, output, DEFAULT_BUFFER_SIZE); 
	}

	public static void copy(Reader input, OutputStream output, int buffersize) {
		// OutputStreamWriter buffers encoded bytes internally. The flush pushes them into output,
		// and without it the tail of the text would be missing. The writer is not closed, so
		// output stays open for the caller.
		OutputStreamWriter out = new OutputStreamWriter(output);
		copy(input, out, buffersize);
		try {
			out.flush();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new RuntimeException(ioe);
		}
	}

    public static String toString(Reader input) {
    	return toString(input, DEFAULT_BUFFER_SIZE);
    }
    
    public static String toString(Reader input, int buffersize) {
    	StringWriter sw = new StringWriter();
    	copy(input, sw, buffersize);
    	return sw.toString();
    }
    
    public static byte[] toByteArray(Reader input) {
    	return toByteArray(input, DEFAULT_BUFFER_SIZE);
    }

    public static byte[] toByteArray(Reader input, int buffersize) {
    	ByteArrayOutputStream output = new ByteArrayOutputStream();
    	copy(input, output, buffersize);
        return output.toByteArray();
    }

    public static void copy(String input, OutputStream output) {
        copy(input, output, DEFAULT_BUFFER_SIZE);
    }

    public static void copy(String input, OutputStream output, int buffersize) {
    	StringReader in = new StringReader(input);
        // Characters are encoded with the platform default charset, so toByteArray(String) depends
        // on the device default.
        OutputStreamWriter out = new OutputStreamWriter(output);
        copy(in, out, buffersize);
        try {out.flush();}catch (IOException ioe){ioe.printStackTrace(); throw new RuntimeException(ioe);}
    }

    public static void copy(String input, Writer output) {
        try {
			output.write(input);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new RuntimeException(ioe);
		}
    }
    
	public static void bufferedCopy(InputStream input, OutputStream output) {
		// Both buffered wrappers are flushed but never closed, so the underlying streams remain
		// open. The flush is what moves the last partial buffer out.
		BufferedInputStream in = new BufferedInputStream(input);
		BufferedOutputStream out = new BufferedOutputStream(output);
		copy(in, out);
		try {
			out.flush(); 
		} catch(IOException ioe) {	ioe.printStackTrace(); throw new RuntimeException(ioe);	}
	}
    
    public static byte[] toByteArray(String input) {
    	return toByteArray(input, DEFAULT_BUFFER_SIZE);
    }

    public static byte[] toByteArray(String input, int buffersize) {
    	byte[] bs = null;
		// A null string yields null rather than an empty array.
		if (input != null) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			copy(input, output, buffersize);
			bs = output.toByteArray();
		}
        return bs; 
    }
    
    public static void copy(byte[] input, Writer output) {
		copy(input, output, DEFAULT_BUFFER_SIZE); 
	}

	public static void copy(byte[] input, Writer output, int buffersize) {
		ByteArrayInputStream in = new ByteArrayInputStream(input);
		copy(in, output, buffersize);
	}

    public static void copy(byte[] input, Writer output, String encoding) {
    	ByteArrayInputStream in = new ByteArrayInputStream(input);
        copy(in, output, encoding);
    }

    public static void copy(byte[] input, Writer output, String encoding, int buffersize) {
		ByteArrayInputStream in = new ByteArrayInputStream(input);
        copy(in, output, encoding, buffersize);
    }
    
    public static String toString(byte[] input) {
    	return toString(input, DEFAULT_BUFFER_SIZE);
    }

    public static String toString(byte[] input, int buffersize) {
    	StringWriter sw = new StringWriter();
    	copy(input, sw, buffersize);
    	return sw.toString();
    }
    
    public static String toString(byte[] input, String encoding) {
    	return toString(input, encoding, DEFAULT_BUFFER_SIZE);
    }

    public static String toString(byte[] input, String encoding, int buffersize) {
		StringWriter sw = new StringWriter();
        copy(input, sw, encoding, buffersize);
        return sw.toString();
    }

    public static void copy(byte[] input, OutputStream output) {
		copy(input, output, DEFAULT_BUFFER_SIZE); 
	}

	public static void copy(byte[] input, OutputStream output, int buffersize) {
		try {
			// buffersize is not used here. The whole array is written in a single call.
			output.write(input);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new RuntimeException(ioe);
		}
	}
}
