package com.hcl.test.datasets.client;

import com.hcl.products.onetest.datasets.DataSet;
import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.IDataSetCursor;
import com.hcl.products.onetest.datasets.IRowAccessAlgorithm;
import com.hcl.products.onetest.datasets.options.CursorOptions;
import com.hcl.products.onetest.datasets.options.DSOpenMode;

public class RemoteDataSet extends DataSet {

	DSRestClient rc;

	public RemoteDataSet(DSRestClient rc) {
		super(rc.getDatasetPathName(), rc.md);
		this.rc = rc;
	}

	@Override
	public IRowAccessAlgorithm getRowIterator(CursorOptions co) {
		// PRIVATE cursors pick rows locally; every other mode asks the server for each next row.
		if (co.getDsOpenMode() == DSOpenMode.PRIVATE) {
			return super.getRowIterator(co);
		} else {
			return new RemoteRowIterator(rc, co.getCursorName());
		}
	}

	public IDataSetCursor getCursor(CursorOptions co, String password) throws DataSetException {
		if (co.getDsOpenMode() != DSOpenMode.PRIVATE) {
			// Non-private cursors are opened on the server first, so a server failure throws
			// before any local cursor exists.
			rc.openCursor(co);

		}
		if (co.getMetadata() == null) {
			co.setMetadata(this.getMetaData());
		}
		if (co.getMetadata() != null && co.getMetadata().getClassificationId() != null) {
			// This cursor wants access to "secure" data
			// Let's check if we have authority
			try {
				// A key from the server replaces the caller's password; if it cannot be retrieved,
				// the caller's password is kept.
				password = rc.retrieveKey(co.getMetadata().getClassificationId());
			} catch (DataSetException e) {
				// Supposedly the user has no authority to view secure 
				// data. So, we will just leave the password as is (probably
				// null) and initialize the dataset cursor. The issue with
				// encrypted columns will be handled at the cursor level.
			}

		}

		return super.getCursor(co, password, false);
	}

	
	public IDataSetCursor getCursor(CursorOptions co) throws DataSetException {
		return getCursor(co, null);
	}

	@Override
	public void releaseCursor(IDataSetCursor dsc) {
		// The server cursor is released before the local one.
		rc.releaseCursor(dsc);
		super.releaseCursor(dsc);
	}

	/**
	 * Reset the cursor timeout
	 * @param dsc
	 */
	public void pingCursor(IDataSetCursor dsc) {
		// Ping failures are ignored.
		try {
			rc.pingCursor(dsc);
		} catch (DataSetException e) {

		}
	}

	public RemoteCursor getRemoteCursor(CursorOptions cOpts, String passphrase) throws DataSetException {
		return new RemoteCursor(getCursor(cOpts, passphrase), rc);
	}

}
