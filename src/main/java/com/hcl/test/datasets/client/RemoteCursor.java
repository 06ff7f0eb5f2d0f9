/*
 * Wraps a local IDataSetCursor and a DSRestClient and picks where each read comes from: before the
 * first addRow, reads use the local cursor; after it, rows, totals and headers come from the
 * server through the client. Most methods lock on the wrapped cursor, so calls through the same
 * cursor object run one at a time.
 */
package com.hcl.test.datasets.client;

import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetRow;
import com.hcl.products.onetest.datasets.IDataSetCursor;
import com.hcl.products.onetest.datasets.csv.DataSetRowCSV;
import com.hcl.products.onetest.datasets.model.Dataset;
import com.hcl.products.onetest.datasets.util.DatasetsLogger;
import com.hcl.test.qs.datasets.formats.DSNextRow;

import java.util.List;

public class RemoteCursor {
	IDataSetCursor cursor;
	DSRestClient rc;
	/**
	 * Set only to true and never reset, so after one write every later read goes to the server.
	 */
	boolean forWriting = false;

	public RemoteCursor(IDataSetCursor cursor, DSRestClient rc) {
		this.cursor = cursor;
		this.rc = rc;
	}

	public void pingCursor() {
		try {
			rc.pingCursor(cursor);
		} catch (DataSetException e) {
			// it's ok to have a ping fail
		}
	}

	public void addRow(int rowNum, List<String> rowValues, boolean overwrite) throws DataSetException {
		synchronized (cursor) {
			if (forWriting==false) {
				// Set before the write, so even a failed write switches reads to the server.
				forWriting = true;
			}
			rc.writeRow(rowValues, rowNum, overwrite);
		}
	}

	public DataSetRow getNextRow() {
		synchronized (cursor) {
			if (forWriting) {
				try {
					DSNextRow nextRow = rc.getNextRowContent();
					// A null reply, no row numbers or no content all mean no next row; a server
					// error is logged and also gives null.
					if (nextRow == null || nextRow.rowNumbers.isEmpty() || nextRow.rowContent == null) {
						return null;
					}
					return new DataSetRowCSV(cursor.getCursorOptions(), nextRow.rowContent.get(0), nextRow.rowNumbers.get(0));
				} catch (DataSetException e) {
					DatasetsLogger.getLogger().error("Unable to get next row", e);
				}
			} else {
				return cursor.getNextRow();
			}
			return null;
		}
	}

	public int getTotalRows() throws DataSetException {
		synchronized (cursor) {
			if (forWriting) {
				Dataset ds = rc.getCursorMetadata();
				return ds.getTotalRows().intValue();
			} else {
				return (int) cursor.getTotalRows();
			}
		}
	}
	
	public DataSetRow getRow(int rowNum) throws DataSetException {
		// -1 asks for the next row instead of a fixed row number.
		if (rowNum == -1) {
			return this.getNextRow();
		}
		synchronized(cursor) {
			if (forWriting) {
				List<String> rowValues = rc.getRowContent(rowNum);
				return new DataSetRowCSV(cursor.getCursorOptions(), rowValues, rowNum);
			} else  {
				return cursor.getRows(rowNum, rowNum).get(0);			
			}
		}
	}

	public int getColumnIndex(String colName) {
		synchronized(cursor) {
			// Always uses the local cursor's header index, even after writes have started.
			return cursor.getCursorMetadata().getColHdrsIndexed().get(colName);
		}
		
	}
	public IDataSetCursor getCursor() {
		return cursor;
	}

	public List<String> getColHdrs() throws DataSetException{
		synchronized(cursor) {
			if (forWriting) {
				Dataset ds = rc.getCursorMetadata();
				return ds.getColumnNames();				
			} else {
				return cursor.getCursorMetadata().getColHdrs();
			}
		}

	}

}
