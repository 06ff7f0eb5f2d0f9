/*
 * Fetches rows of a named server cursor through the shared REST client and turns each reply into a
 * zero-based index, with -1 for end or failure; the constructor also sets two URLs on that client.
 */
package com.hcl.test.datasets.client;

import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.IRowAccessAlgorithm;

public class RemoteRowIterator implements IRowAccessAlgorithm {

	DSRestClient rc;
	String nextRowReqURL;

	public RemoteRowIterator(DSRestClient rc, String cursorName) {
		this.rc = rc;	
		// build URL for row accessing 
		nextRowReqURL=rc.buildURL("rows/next/?lastRetrievalTime="+rc.getLocalFileTime(), cursorName);
		rc.nextRowReqNoCacheURL=rc.buildURL("rows/next/", cursorName);
		rc.getRowNumURL= rc.buildURL("rows/", cursorName);
	}

	@Override
	public int next() {
		int rowNum = 0;
		try {
			rowNum = (int) rc.getNextRow(nextRowReqURL);
			if (rowNum == -1)
				return -1;
		} catch (DataSetException e) {
			// A failed request reads as end of rows.
			return -1;
		}

		// Shifts the server's number down by one, so server row 1 becomes index 0.
		return rowNum - 1;
	}

	@Override
	public void reset() {

	}

}
