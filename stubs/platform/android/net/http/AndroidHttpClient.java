/*
 * Stand-in for the platform class android.net.http.AndroidHttpClient, which API 35 no longer has.
 * It keeps only what xml/Parser.java calls (newInstance, execute, close) and hands the requests on
 * to Apache httpclient 4.5, for plain http only (UPnP descriptions are served over http).
 */
package android.net.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;

public final class AndroidHttpClient {
	// the platform client's timeouts
	private static final int CONNECT_TIMEOUT = 20 * 1000;
	private static final int SOCKET_TIMEOUT = 60 * 1000;
	private final CloseableHttpClient mClient;

	private AndroidHttpClient(CloseableHttpClient client) {
		mClient = client;
	}

	public static AndroidHttpClient newInstance(String userAgent) {
		// Its own connection manager keeps httpclient off its TLS set-up, whose hostname verifiers
		// clash with the older ones of the platform.
		BasicHttpClientConnectionManager connManager = new BasicHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory> create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		RequestConfig config = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT).build();
		// Unlike the platform client, which leaves redirects to the caller, this httpclient keeps
		// its default of following them for GET and HEAD.
		return new AndroidHttpClient(HttpClients.custom().setConnectionManager(connManager).setUserAgent(userAgent)
				.setDefaultRequestConfig(config).build());
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return mClient.execute(request);
	}

	public void close() {
		try {
			mClient.close();
		} catch (IOException e) {
		}
	}
}
