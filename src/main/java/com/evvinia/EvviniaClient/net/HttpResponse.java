/*
 * The constructor performs the whole exchange synchronously. It POSTs the body as form-encoded
 * UTF-8 with the caller's headers, reads the status, and copies each named response header into a
 * BasicHeader. It reads the body only for a 2xx status. The getters then return what it stored.
 * getResultCode tells which fields are filled: body stays null unless it is 0.
 */
package com.evvinia.EvviniaClient.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Performs an HttpRequest over HttpURLConnection and holds the answer.
 */
public final class HttpResponse {
	/** 0 = OK (2xx), -1 = no connection, 1 = any other HTTP status. */
	private int resultCode;
	private int errorCode;
	private Header[] headers = new Header[0];
	private byte[] body;

	/** HttpURLConnection needs no setup; called before each request. */
	public static void init(Context context) {
	}

	public HttpResponse(HttpRequest request) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// This is set before the caller's headers, so a caller's Content-Type replaces it.
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			for (Object item : request.headers.entrySet()) {
				Map.Entry entry = (Map.Entry) item;
				connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
			}
			// request.body must not be null; getBytes would throw on it.
			OutputStream out = connection.getOutputStream();
			out.write(request.body.getBytes(StandardCharsets.UTF_8));
			out.close();

			// Blocks until the status line arrives.
			errorCode = connection.getResponseCode();
			List list = new ArrayList();
			for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
				// The status line comes with a null name.
				if (field.getKey() != null) {
					for (String value : field.getValue()) {
						list.add(new BasicHeader(field.getKey(), value));
					}
				}
			}
			headers = (Header[]) list.toArray(new Header[list.size()]);
			// Example: 204 / 100 is 2, so the result is 0. 404 / 100 is 4, so the result is 1 and
			// body stays null.
			if (errorCode / 100 == 2) {
				resultCode = 0;
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// read returns -1 at end of stream, which stops the loop.
				for (int n; (n = in.read(buffer)) > 0;) {
					data.write(buffer, 0, n);
				}
				in.close();
				body = data.toByteArray();
			} else {
				resultCode = 1;
			}
			connection.disconnect();
		} catch (IOException e) {
			// A failure while reading a 2xx body also lands here. errorCode and headers may
			// already hold values even though the result is -1.
			resultCode = -1;
		}
	}

	public int getResultCode() {
		return resultCode;
	}

	/** The HTTP status. */
	public int getErrorCode() {
		return errorCode;
	}

	public Header[] getHeaders() {
		return headers;
	}

	public byte[] getBody() {
		return body;
	}
}
