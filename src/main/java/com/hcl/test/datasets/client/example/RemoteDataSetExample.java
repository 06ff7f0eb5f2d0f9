/*
 * Opens the data set through a REST client on localhost, with the port taken from args[0]. It
 * prints the column headers and the first two rows from a sequential, non-wrapping read-write
 * cursor, inserts a row at row 3, reads that row back, prints the total and then releases the
 * cursor.
 */
package com.hcl.test.datasets.client.example;

import com.hcl.products.onetest.datasets.DataSetRow;
import com.hcl.products.onetest.datasets.options.CursorOptions;
import com.hcl.products.onetest.datasets.options.DSAccessMode;
import com.hcl.products.onetest.datasets.options.DSFetchMode;
import com.hcl.products.onetest.datasets.options.DSOpenMode;
import com.hcl.test.datasets.client.DSRestClient;
import com.hcl.test.datasets.client.RemoteCursor;
import com.hcl.test.datasets.client.RemoteDataSet;
import com.hcl.test.datasets.client.RemoteHostInformation;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Reads and writes the data set "people" of a data sets server on localhost through a shared cursor.
 * Arguments: the server's port and a storage folder for the downloaded data set.
 */
public class RemoteDataSetExample {

	public static void main(String[] args) throws Exception {
		// The storage folder is created first because the client is built on it and downloads the
		// data set into it.
		Files.createDirectories(Paths.get(args[1]));
		RemoteHostInformation host = new RemoteHostInformation("localhost", Integer.parseInt(args[0]), false, "token", "demo", "main");
		DSRestClient client = new DSRestClient(host, args[1]);
		client.initializeDataSet("people", true);
		RemoteDataSet dataSet = new RemoteDataSet(client);
		RemoteCursor cursor = dataSet.getRemoteCursor(
				new CursorOptions(DSOpenMode.SHARED, DSAccessMode.READ_WRITE, DSFetchMode.SEQUENTIAL, false), null);
		// getColHdrs runs before any row is read.
		System.out.println("Columns: " + cursor.getColHdrs());
		for (int i = 0; i < 2; i++) {
			DataSetRow row = cursor.getNextRow();
			System.out.println("Row " + row.getRowNumber() + ": " + row.getRow());
		}
		// Three values are given, one per column of the sample row; reading row 3 back shows where
		// the insert landed.
		cursor.addRow(3, List.of("Eve", "Bern", "30"), false);
		System.out.println("Added at row 3: " + cursor.getRow(3).getRow());
		System.out.println("Total rows: " + cursor.getTotalRows());
		// Release goes through the data set with the cursor object that cursor.getCursor()
		// returns.
		dataSet.releaseCursor(cursor.getCursor());
	}
}
