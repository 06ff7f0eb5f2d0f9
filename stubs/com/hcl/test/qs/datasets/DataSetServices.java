package com.hcl.test.qs.datasets;

import com.hcl.test.http.client.IServerResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's client library, which can't be had here: the HTTP calls to a data sets
 * server, with the token sent as a bearer token on each request.
 */
public class DataSetServices {

	private final HttpClient client = HttpClient.newHttpClient();
	private final String token;

	public DataSetServices(String token) {
		this.token = token;
	}

	public IServerResponse doAPost(String url, byte[] json) throws IOException {
		return send(url, "POST", json);
	}

	public IServerResponse doAPatch(String url, byte[] json) throws IOException {
		return send(url, "PATCH", json);
	}

	public IServerResponse doAGet(String url) throws IOException {
		return send(url, "GET", null);
	}

	public IServerResponse getNextRow(String url) throws IOException {
		return send(url, "GET", null);
	}

	public IServerResponse loadMetaData(String url) throws IOException {
		return send(url, "GET", null);
	}

	public IServerResponse loadFile(String url) throws IOException {
		return send(url, "GET", null);
	}

	public IServerResponse getEncKey(String url) throws IOException {
		return send(url, "GET", null);
	}

	public IServerResponse releaseCursor(String url) throws IOException {
		return send(url, "DELETE", null);
	}

	public IServerResponse pingCursor(String url) throws IOException {
		return send(url, "GET", null);
	}

	private IServerResponse send(String url, String method, byte[] json) throws IOException {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
				.method(method, json == null ? BodyPublishers.noBody() : BodyPublishers.ofByteArray(json));
		if (json != null) {
			request.header("Content-Type", "application/json");
		}
		if (token != null) {
			request.header("Authorization", "Bearer " + token);
		}
		HttpResponse<byte[]> response;
		try {
			response = client.send(request.build(), BodyHandlers.ofByteArray());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
		return new IServerResponse() {
			@Override
			public int getResponseCode() {
				return response.statusCode();
			}

			@Override
			public String getResponseMessage() {
				return new String(response.body(), StandardCharsets.UTF_8);
			}

			@Override
			public InputStream getInputStream() {
				return new ByteArrayInputStream(response.body());
			}
		};
	}
}
