package com.global.synchronization;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Gives RequestOperation the HttpClient for one request. Each request gets a new client, so no
 * cookie is kept between requests: the session goes out only in the Cookie header the request
 * sets. The connection is closed once the response is read.
 */
@SuppressWarnings("deprecation")
public class WebClientDevWrapper {

	public static final int CONNECTION_TIMEOUT = 60000;
	public static final int SOCKET_TIMEOUT = 60000;

	public static HttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		httpClient.setReuseStrategy(new NoConnectionReuseStrategy());
		return httpClient;
	}
}
