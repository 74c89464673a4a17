/*
 * Provides static helpers that move data between streams, readers, writers, strings and byte
 * arrays. Every path ends in one of two loops, copy(InputStream, OutputStream, int) or
 * copy(Reader, Writer, int), which read until end of input and write each chunk as it arrives. The
 * other overloads wrap their source or target in InputStreamReader, OutputStreamWriter,
 * StringWriter, ByteArrayOutputStream or a buffered stream and then delegate. IOExceptions from
 * copying become RuntimeExceptions that keep the cause, while close failures in shutdownStream are
 * only logged. No helper closes the streams it is given; callers own them and can release them
 * through shutdownStream.
 */
package com.sec.android.allsharecontrol.pc;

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
 * An utility class for I/O related tasks.
 */
public class PCUtil {

	    /**
	     * 20 x 1024 = 20480 bytes or chars per read when no size is given.
	     */
	    private static final int DEFAULT_BUFFER_SIZE = 1024 * 20;

	    /**
	     * The private constructor means the class is only used through its static methods.
	     */
	    private PCUtil() {
	    }

	    /**
	     * Ignores null and logs close errors instead of throwing, so it can sit in a finally block
	     * without hiding an earlier exception.
	     */
	    public static void shutdownStream(OutputStream output) {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	    /**
	     * Input-side twin with the same null and error handling.
	     */
	    public static void shutdownStream(InputStream input) {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/**
	     * Copy the content of the input stream into the output stream, using a temporary
	     * byte array buffer whose size is defined by {@link #DEFAULT_BUFFER_SIZE}.
	     * 
	     * @param input
	     *            <code>InputStream</code> to read from
	     * @param output
	     *            <code>OutputStream</code> to write to
	     */
	    public static void copy(InputStream input, OutputStream output)  {
	        // Delegates with the 20480-byte default.
	        copy(input, output, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * copy input stream into output stream with a buffer of the given size
	     * 
	     * @param input
	     *            <code>InputStream</code> to read from
	     * @param output
	     *            <code>OutputStream</code> to write to
	     */
	    public static void copy(InputStream input, OutputStream output, int bufferSize)  {
	        // A new buffer is allocated on every call, and its size caps each read and write.
	        byte[] buffer = new byte[bufferSize];
	        int n = 0;
			try {
				// Only -1 ends the loop; a read of 0 bytes writes nothing and reads again. A
				// 50000-byte stream with full reads yields writes of 20480, 20480 and 9040 bytes.
				while (-1 != (n = input.read(buffer))) {
				    output.write(buffer, 0, n);
				}
			} catch (IOException e) {
				// Wrapping lets every overload stay free of throws clauses; the original
				// IOException is the cause.
				throw new RuntimeException(e);
			}
	    }

	    public static void copy(Reader input, Writer output) {
	        copy(input, output, DEFAULT_BUFFER_SIZE);
	    }

	    public static void copy(Reader input, Writer output, int bufferSize)  {
	        // Char version of the byte loop: it reads into a char buffer and stops only when read
	        // returns -1.
	        char[] buffer = new char[bufferSize];
	        int n = 0;
			try {
				while (-1 != (n = input.read(buffer))) {
				    output.write(buffer, 0, n);
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
	    }

	    /**
	     * Copy the content of the input stream into the writer, using a temporary
	     * buffer whose size is defined by {@link #DEFAULT_BUFFER_SIZE}.
	     * 
	     * @param input
	     *            <code>InputStream</code> to read from
	     * @param output
	     *            <code>Writer</code> to write to
	     */
	    public static void copy(InputStream input, Writer output) {
	        copy(input, output, DEFAULT_BUFFER_SIZE);
	    }

	    public static void copy(InputStream input, Writer output, int bufferSize) {
	        // Decodes bytes with the platform default charset before the char loop runs.
	        InputStreamReader in = new InputStreamReader(input);
	        copy(in, output, bufferSize);
	    }

	    /**
	     * Unlike the overload with a size, this one always reads in chunks of the default size.
	     */
	    public static void copy(InputStream input, Writer output, String encoding) {
	        InputStreamReader in = null;
			try {
				in = new InputStreamReader(input, encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        // Delegates to the two-argument Reader copy, which uses DEFAULT_BUFFER_SIZE.
	        copy(in, output);
	    }

	    public static void copy(InputStream input, Writer output, String encoding, int bufferSize)  {
	        InputStreamReader in = null;
			try {
				in = new InputStreamReader(input, encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
	        // Same decoding as above, but with the caller's chunk size.
	        copy(in, output, bufferSize);
	    }

	    /**
	     * Get the content of a stream as a String
	     * using the default character encoding of the platform.
	     * 
	     * @param input
	     *            <code>InputStream</code> to read from
	     */
	    public static String toString(InputStream input) {
	        return toString(input, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * Get the content of a stream as a String
	     * using the default character encoding of the platform.
	     * 
	     * @param input
	     *            <code>InputStream</code> to read from
	     * @param bufferSize
	     *            the size of buffer array
	     */
	    public static String toString(InputStream input, int bufferSize) {
	        // The StringWriter holds everything read, so the whole stream ends up in memory as one
	        // String.
	        StringWriter sw = new StringWriter();
	        copy(input, sw, bufferSize);
	        return sw.toString();
	    }

	    /**
	     * Get the content of a stream as a String
	     * 
	     * @param input
	     *            <code>InputStream</code> to read from
	     * @param encoding
	     *            The name of a supported character encoding
	     */
	    public static String toString(InputStream input, String encoding) {
	        return toString(input, encoding, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * Get the content of a stream as a String
	     * 
	     * @param input
	     *            <code>InputStream</code> to read from
	     * @param encoding
	     *            The name of a supported character encoding
	     * @param bufferSize
	     *            the size of buffer array
	     */
	    public static String toString(InputStream input, String encoding, int bufferSize) {
	        // Decodes with the named charset, then returns everything collected in the
	        // StringWriter.
	        StringWriter sw = new StringWriter();
	        copy(input, sw, encoding, bufferSize);
	        return sw.toString();
	    }

	    /**
	     * Get the content of a stream as a byte array
	     * 
	     * @param input
	     *            <code>InputStream</code> to read from
	     * @return the requested byte array
	     */
	    public static byte[] toByteArray(InputStream input)  {
	        return toByteArray(input, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * Get the content of a stream as a byte array
	     * 
	     * @param input
	     *            <code>InputStream</code> to read from
	     * @param bufferSize
	     *            the size of buffer array
	     * @return the requested byte array
	     */
	    public static byte[] toByteArray(InputStream input, int bufferSize)  {
	        // Reads to end of stream and returns all bytes in one array, so the whole content is
	        // held in memory.
	        ByteArrayOutputStream output = new ByteArrayOutputStream();
	        copy(input, output, bufferSize);
	        return output.toByteArray();
	    }

	    /**
	     * Copy the content of the reader into the output stream, using a temporary
	     * buffer whose size is defined by {@link #DEFAULT_BUFFER_SIZE}.
	     * 
	     * @param input
	     *            <code>Reader</code> to read from
	     * @param output
	     *            <code>OutputStream</code> to write to
	     */
	    public static void copy(Reader input, OutputStream output) {
	        copy(input, output, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * Copy the content of the reader into the output stream, using a temporary
	     * buffer
	     * 
	     * @param input
	     *            <code>Reader</code> to read from
	     * @param output
	     *            <code>OutputStream</code> to write to
	     * @param bufferSize
	     *            the size of buffer array
	     */
	    public static void copy(Reader input, OutputStream output, int bufferSize) {
	        // Encodes chars with the platform default charset. The flush pushes out bytes the
	        // OutputStreamWriter still buffers; the writer is not closed, so output stays open for
	        // the caller.
	        OutputStreamWriter out = new OutputStreamWriter(output);
	        copy(input, out, bufferSize);
	        try {
				out.flush();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
	    }

	    /**
	     * Get the content of the reader as a String
	     * 
	     * @param input
	     *            <code>Reader</code> to read from
	     * @return the requested String
	     */
	    public static String toString(Reader input) {
	        return toString(input, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * Get the content of the reader as a String
	     * 
	     * @param input
	     *            <code>Reader</code> to read from
	     * @param bufferSize
	     *            the size of buffer array
	     * @return the requested String
	     */
	    public static String toString(Reader input, int bufferSize) {
	        // Collects every char from the reader into one String.
	        StringWriter sw = new StringWriter();
	        copy(input, sw, bufferSize);
	        return sw.toString();
	    }

	    /**
	     * Get the contents of the reader as a byte array, using the default 
	     * character encoding of the platform
	     * 
	     * @param input
	     *            <code>Reader</code> to read from
	     * @return the requested byte array
	     */
	    public static byte[] toByteArray(Reader input)  {
	        return toByteArray(input, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * Get the contents of the reader as a byte array, using the default 
	     * character encoding of the platform
	     *
	     * @param input 
	     *            <code>Reader</code> to read from
	     * @param bufferSize
	     *            the size of buffer array
	     * @return the requested byte array
	     */
	    public static byte[] toByteArray(Reader input, int bufferSize)  {
	        // Bytes come from encoding the reader's chars with the platform default charset.
	        ByteArrayOutputStream output = new ByteArrayOutputStream();
	        copy(input, output, bufferSize);
	        return output.toByteArray();
	    }

	    /**
	     * Copy the content of a String into the output stream, using a temporary
	     * buffer whose size is defined by {@link #DEFAULT_BUFFER_SIZE}.
	     * 
	     * @param input
	     *            the String to copy
	     * @param output
	     *            the <code>OutputStream</code> to write to
	     */
	    public static void copy(String input, OutputStream output){
	        copy(input, output, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * Copy the content of a String into the output stream, using a temporary
	     * buffer.
	     * 
	     * @param input
	     *            the String to copy
	     * @param output
	     *            the <code>OutputStream</code> to write to
	     * @param bufferSize
	     *            the size of buffer array
	     */
	    public static void copy(String input, OutputStream output, int bufferSize)  {
	        // The String is read through a StringReader and encoded with the platform default
	        // charset; the flush is needed for the same reason as in the Reader-to-OutputStream
	        // copy.
	        StringReader in = new StringReader(input);
	        OutputStreamWriter out = new OutputStreamWriter(output);
	        copy(in, out, bufferSize);
	        try {
				out.flush();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
	    }

	    /**
	     * Copy the content of a String into the writer
	     * 
	     * @param input
	     *            the String to copy
	     * @param output
	     *            the <code>Writer</code> to write to
	     */
	    public static void copy(String input, Writer output) {
	        try {
				// Writes the whole String in one call with no buffer loop and no flush, so a
				// buffering Writer may still hold the text.
				output.write(input);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
	    }

	    /**
	     * Copy the content of the input stream into the output stream using
	     * BufferedInputStream and BufferedOutputStream
	     * 
	     * @param input
	     *            <code>InputStream</code> to read from
	     * @param output
	     *            <code>OutputStream</code> to write to
	     */
	    public static void bufferedCopy(InputStream input, OutputStream output) {
	        // Wraps both ends in buffered streams. The flush empties the BufferedOutputStream,
	        // whose last partial buffer would otherwise never reach output.
	        BufferedInputStream in = new BufferedInputStream(input);
	        BufferedOutputStream out = new BufferedOutputStream(output);
	        copy(in, out);

	        try {
				out.flush();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
	    }

	    /**
	     * Get the contents of a String as a byte array
	     * using the default character encoding of the platform.
	     * 
	     * @param input
	     *            String to convert    
	     * @return the requested byte array
	     */
	    public static byte[] toByteArray(String input){
	        return toByteArray(input, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * Get the contents of a String as a byte array
	     * using the default character encoding of the platform.
	     * 
	     * @param input
	     *            String to convert    
	     * @param bufferSize
	     *            The size of buffer         
	     * @return the requested byte array
	     */
	    public static byte[] toByteArray(String input, int bufferSize)  {
	        // Null input returns null here, while the other overloads have no null check.
	        if (null == input) {
	            return null;
	        } else {
	            ByteArrayOutputStream output = new ByteArrayOutputStream();
	            copy(input, output, bufferSize);
	            return output.toByteArray();
	        }
	    }

	    /**
	     * Copy the content of a byte[] into the writer
	     * using a temporary buffer whose size is defined by {@link #DEFAULT_BUFFER_SIZE}
	     * 
	     * 
	     * @param input
	     *            the byte array
	     * @param output
	     *            the writer to write to     
	     */
	    public static void copy(byte[] input, Writer output) {
	        copy(input, output, DEFAULT_BUFFER_SIZE);  
	    }

	    /**
	     * Copy the content of a byte[] into the writer
	     * using a temporary buffer of the given size
	     * 
	     * 
	     * @param input
	     *            the byte array
	     * @param output
	     *            the writer to write to
	     * @param bufferSize
	     *            the size of temporary buffer array
	     */
	    public static void copy(byte[] input, Writer output, int bufferSize) {
	        // Decodes the bytes with the platform default charset through the
	        // InputStream-to-Writer path.
	        ByteArrayInputStream in = new ByteArrayInputStream(input);     
	        copy(in, output, bufferSize);
	    }

	    /**
	     * Copy the content of a byte[] into the writer.
	     * 
	     * @param input
	     *            the byte array
	     * @param output
	     *            the writer to write to
	     * @param encoding
	     *            the character encoding
	     */
	    public static void copy(byte[] input, Writer output, String encoding)  {
	        // The named-charset path used here always reads in chunks of the default size.
	        ByteArrayInputStream in = new ByteArrayInputStream(input);     
	        copy(in, output, encoding);
	    }

	    /**
	     * Copy the content of a byte[] into the writer.
	     * 
	     * @param input
	     *            the byte array
	     * @param output
	     *            the writer to write to
	     * @param encoding
	     *            the character encoding
	     * @param bufferSize
	     *            the size of temporary buffer array
	     */
	    public static void copy(byte[] input, Writer output, String encoding, int bufferSize)  {
	        ByteArrayInputStream in = new ByteArrayInputStream(input);  
	        // Decodes with the named charset and the caller's chunk size.
	        copy(in, output, encoding, bufferSize);
	    }

	    /**
	     * Get the content of a byte[] as a String
	     * using the default character encoding of the platform.
	     * 
	     * @param input
	     *            the byte array
	     * @return the content of a byte[] as a String
	     */
	    public static String toString(byte[] input) {
	        // Decodes with the platform default charset at the default chunk size.
	        return toString(input, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * Get the content of a byte[] as a String
	     *  using the default character encoding of the platform.
	     * 
	     * @param input
	     *            the byte array
	     * @param bufferSize
	     *            the size of temporary buffer array
	     * @return the content of a byte[] as a String
	     */
	    public static String toString(byte[] input, int bufferSize) {
	        // Collects the decoded chars in a StringWriter and returns them.
	        StringWriter sw = new StringWriter(); 
	        copy(input, sw, bufferSize);
	        return sw.toString();
	    }

	    /**
	     * Get the content of a byte[] as a String
	     * 
	     * @param input
	     *            the byte array
	     * @param encoding
	     *            the character encoding
	     * @return the content of a byte[] as a String
	     */
	    public static String toString(byte[] input, String encoding) {
	        return toString(input, encoding, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * Get the content of a byte[] as a String
	     * 
	     * @param input
	     *            the byte array
	     * @param encoding
	     *            the character encoding
	     * @param bufferSize
	     *            the size of temporary buffer array
	     * @return the content of a byte[] as a String
	     */
	    public static String toString(byte[] input, String encoding, int bufferSize) {
	        // Decodes with the named charset at the given chunk size and returns the collected
	        // text.
	        StringWriter sw = new StringWriter(); 
	        copy(input, sw, encoding, bufferSize);
	        return sw.toString();
	    }

	    /**
	     * Write the content of a byte[] into the output stream
	     * 
	     * @param input
	     *            the byte array
	     * @param output
	     *            the stream to write to
	     */
	    public static void copy(byte[] input, OutputStream output) {
	        // The size passed on here is ignored by the target overload.
	        copy(input, output, DEFAULT_BUFFER_SIZE);
	    }

	    /**
	     * Write the content of a byte[] into the output stream in one call;
	     * the buffer size is not used
	     * 
	     * @param input
	     *            the byte array
	     * @param output
	     *            the stream to write to
	     */
	    public static void copy(byte[] input, OutputStream output,int bufferSize)  {
	        try {
				// Writes the array in a single write call with no flush.
				output.write(input);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}  
	    }
}
