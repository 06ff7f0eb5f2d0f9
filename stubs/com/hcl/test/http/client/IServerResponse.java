package com.hcl.test.http.client;

import java.io.InputStream;

/**
 * Stand-in for the maker's HTTP client library, which can't be had here: the answer of a server
 * to one request.
 */
public interface IServerResponse {

	int getResponseCode();

	String getResponseMessage();

	InputStream getInputStream();
}
