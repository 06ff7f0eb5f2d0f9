package com.hcl.test.qs;

import com.hcl.test.qs.datasets.DataSetServices;

import java.net.URL;

/**
 * Stand-in for the maker's client library, which can't be had here: a data sets server reached
 * with a token.
 */
public class DataSetsInstance {

	private final DataSetServices services;

	/**
	 * @param url the server's status check URL (not called here)
	 * @param token the token sent with each request
	 */
	public DataSetsInstance(URL url, String token) {
		this.services = new DataSetServices(token);
	}

	public DataSetServices getInstance() {
		return services;
	}
}
