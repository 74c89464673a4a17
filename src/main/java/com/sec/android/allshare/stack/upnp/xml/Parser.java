/*
 * Abstract base that turns XML into a Node tree. Subclasses supply the string and stream parsers,
 * and this class adds URL, File and Uri sources, each of which opens a stream and hands it to
 * parse(InputStream). The two network variants send an HTTP GET through AndroidHttpClient with the
 * stack's user agent and parse the response body. Only the URL variant lets socket errors through
 * unchanged; other failures become ParserException.
 */
package com.sec.android.allshare.stack.upnp.xml;

import android.net.Uri;
import android.net.http.AndroidHttpClient;

import com.sec.android.allshare.stack.upnp.http.HTTP;
import com.sec.android.allshare.stack.util.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public abstract class Parser {
	private final static String TAG = "Parser";

	public Parser() {
	}

	public abstract Node parse(String xmlString) throws ParserException;

	public abstract Node parse(InputStream in) throws ParserException;

	/**
	 * Returns null for a null URL. SocketTimeoutException, ConnectException and other
	 * SocketExceptions reach the caller unwrapped, so network failures stay distinct from bad XML.
	 * Every other exception, including parse errors, becomes ParserException.
	 */
	public Node parse(URL locationURL) throws ParserException, SocketTimeoutException, SocketException {
		if (locationURL == null) {
			return null;
		}

		AndroidHttpClient httpClient = null;
		Node node = null;
		try {
			httpClient = AndroidHttpClient.newInstance(HTTP.getUserAgentValue());

			HttpGet method = new HttpGet(locationURL.toString());
			method.setHeader("User-Agent", HTTP.getUserAgentValue());
			method.setHeader("TIMEOUT", "3000");

			final HttpResponse res = httpClient.execute(method);
			node = parse(res.getEntity().getContent());
			httpClient.close();
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (ConnectException e) {
			DLog.v_stack(TAG, "parse ConnectException Fail to connect:" + locationURL.toString());
			throw e;
		} catch (SocketException e) {
			throw e;
		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			// Runs on success and on every thrown path, so the client is released even when
			// execute or parse throws.
			if (httpClient != null) {
				httpClient.close();
			}
		}
		return node;
	}

	/**
	 * A missing file or a parse error becomes ParserException. A failure while closing is only
	 * logged, and the node already parsed is still returned.
	 */
	public Node parse(File descriptionFile) throws ParserException {
		InputStream in = null;
		Node node = null;
		try {
			in = new FileInputStream(descriptionFile);
			node = parse(in);
		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					DLog.w_stack(TAG, "parse IOException", e);
				}
			}
		}
		return node;
	}

	/**
	 * Unlike the URL variant, every failure here is wrapped, network ones included. A null scpdURL
	 * throws NullPointerException inside the try, and a string that is not a valid URL throws
	 * MalformedURLException there too, so both surface as ParserException.
	 */
	public Node parse(Uri scpdURL) throws ParserException {
		Node rootElem;
		AndroidHttpClient httpClient = null;

		InputStream urlIn = null;
		boolean urlInOpened = false;
		try {
			URL locationURL = new URL(scpdURL.toString());

			httpClient = AndroidHttpClient.newInstance(HTTP.getUserAgentValue());

			HttpGet method = new HttpGet(locationURL.toString());
			method.setHeader("USER-AGENT", HTTP.getUserAgentValue());

			final HttpResponse res = httpClient.execute(method);
			rootElem = parse(res.getEntity().getContent());

			httpClient.close();
		} catch (Exception e) {
			throw new ParserException(e);
		} finally {
			if (urlInOpened) {
				try {
					urlIn.close();
				} catch (IOException e) {

				}
			}

			if (httpClient != null) {
				httpClient.close();
			}
		}

		return rootElem;
	}
}
