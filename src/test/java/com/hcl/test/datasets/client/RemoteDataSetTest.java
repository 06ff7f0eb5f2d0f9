/*
 * Runs DSRestClient, RemoteDataSet and their cursors over HTTP against a DataSetsServer started
 * fresh for each test. The server serves a temporary data folder holding people.csv (a header and
 * three rows) and the people.json settings. client(id) builds a client for project p1 that keeps
 * local copies in the storage folder and initializes the data set. Tests check the downloaded file
 * and metadata, private and shared cursors, writes through a remote cursor, pinging and releasing,
 * classification keys and server metadata. Stopping the server after each test drops its open
 * cursors.
 */
package com.hcl.test.datasets.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetRow;
import com.hcl.products.onetest.datasets.IDataSetCursor;
import com.hcl.products.onetest.datasets.model.Dataset;
import com.hcl.products.onetest.datasets.options.CursorOptions;
import com.hcl.products.onetest.datasets.options.DSAccessMode;
import com.hcl.products.onetest.datasets.options.DSFetchMode;
import com.hcl.products.onetest.datasets.options.DSOpenMode;
import com.hcl.test.qs.server.DataSetsServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the client against the stand-in data sets server, started on a free port.
 */
class RemoteDataSetTest {

	/**
	 * JUnit gives each test a new directory, so data and storage files do not carry over between
	 * tests.
	 */
	@TempDir
	Path dir;

	private DataSetsServer server;

	private void write(String file, String content) throws Exception {
		Files.writeString(dir.resolve("data").resolve(file), content);
	}

	@BeforeEach
	void startServer() throws Exception {
		Files.createDirectories(dir.resolve("data"));
		Files.createDirectories(dir.resolve("storage"));
		write("people.csv", "name,city\nAnn,Oslo\nBob,Rome\nCid,Lima\n");
		write("people.json", "{\"tamAssetId\": \"A1\", \"treatEmptyAsNull\": false}");
		// Port 0 lets the system choose a free port, which getPort reads back when clients are
		// built.
		server = new DataSetsServer(0, dir.resolve("data"));
		server.start();
	}

	@AfterEach
	void stopServer() {
		server.stop();
	}

	private DSRestClient client(String datasetId) throws DataSetException {
		DSRestClient client = new DSRestClient(new RemoteHostInformation("localhost", server.getPort(), false, "token",
				"p1", "main"), dir.resolve("storage").toString());
		client.initializeDataSet(datasetId, true);
		return client;
	}

	private static CursorOptions options(DSOpenMode mode, boolean wrap) {
		return new CursorOptions(mode, DSAccessMode.READ_WRITE, DSFetchMode.SEQUENTIAL, wrap);
	}

	private static String next(IDataSetCursor cursor) {
		DataSetRow row = cursor.getNextRow();
		// Gives number:name for the next row, or null once the cursor has none left, so a sequence
		// of reads can be compared as one list.
		return row == null ? null : row.getRowNumber() + ":" + row.getValue("name");
	}

	@Test
	void initializesADataSet() throws Exception {
		// No TM_A1 file exists; the CSV is expected under storage/people, so the id must resolve
		// to the data set whose people.json gives tamAssetId A1.
		DSRestClient client = client("TM_A1");
		Path file = dir.resolve("storage").resolve("people");
		assertEquals(Files.readString(dir.resolve("data").resolve("people.csv")), Files.readString(file));
		JsonNode md = new ObjectMapper().readTree(dir.resolve("storage").resolve("people.metadata").toFile());
		// The metadata holds the header names, 3 data rows (four lines minus the header) and the
		// comma separator.
		assertEquals("[\"name\",\"city\"] 3 ,", md.get("colHdrs") + " " + md.get("totalRows") + " " + md.get("separator").asText());
		// getLocalFileTime is an offset date-time string equal to the stored file's modification
		// time, to the millisecond.
		assertEquals(file.toFile().lastModified(), OffsetDateTime.parse(client.getLocalFileTime()).toInstant().toEpochMilli());
		// Both an unknown plain id and a TM_ id with no matching asset fail during initialization.
		assertThrows(DataSetException.class, () -> client("nobody"));
		assertThrows(DataSetException.class, () -> client("TM_nobody"));
	}

	@Test
	void privateCursorReadsTheLocalFileInOrder() throws Exception {
		// A private cursor reads the downloaded local copy, numbering data rows from 1 and
		// returning null after the last.
		IDataSetCursor cursor = new RemoteDataSet(client("people")).getCursor(options(DSOpenMode.PRIVATE, false));
		List<String> rows = Arrays.asList(next(cursor), next(cursor), next(cursor));
		assertEquals(List.of("1:Ann", "2:Bob", "3:Cid"), rows);
		assertNull(cursor.getNextRow());
	}

	@Test
	void sharedCursorsShareTheServersSequence() throws Exception {
		// Two shared cursors on the same data set with no name share one position on the server,
		// so their reads interleave Ann, Bob, Cid and then run out.
		IDataSetCursor first = new RemoteDataSet(client("people")).getCursor(options(DSOpenMode.SHARED, false));
		IDataSetCursor second = new RemoteDataSet(client("people")).getCursor(options(DSOpenMode.SHARED, false));
		assertEquals("1:Ann", next(first));
		assertEquals("2:Bob", next(second));
		assertEquals("3:Cid", next(first));
		assertNull(next(second));

		// This SHARED_ALL cursor has its own position, unlike the exhausted one above; with wrap
		// it returns to row 1 after Cid.
		IDataSetCursor wrapping = new RemoteDataSet(client("people")).getCursor(options(DSOpenMode.SHARED_ALL, true));
		List<String> rows = Arrays.asList(next(wrapping), next(wrapping), next(wrapping), next(wrapping));
		assertEquals(List.of("1:Ann", "2:Bob", "3:Cid", "1:Ann"), rows);

		RemoteDataSet dataSet = new RemoteDataSet(client("people"));
		CursorOptions named = options(DSOpenMode.SHARED, false);
		// Different names on one RemoteDataSet give separate positions: B reads Ann first, and A,
		// opened before B, still starts at Ann.
		named.setCursorName("A");
		IDataSetCursor cursorA = dataSet.getCursor(named);
		named = options(DSOpenMode.SHARED, false);
		named.setCursorName("B");
		assertEquals("1:Ann", next(dataSet.getCursor(named)));
		assertEquals("1:Ann", next(cursorA));

		DSRestClient client = client("people");
		// The client was initialized before the CSV was deleted, yet opening a shared cursor still
		// needs the server's file and fails.
		Files.delete(dir.resolve("data").resolve("people.csv"));
		assertThrows(DataSetException.class, () -> new RemoteDataSet(client).getCursor(options(DSOpenMode.SHARED, false)));
	}

	@Test
	void writesThroughARemoteCursor() throws Exception {
		RemoteCursor cursor = new RemoteDataSet(client("people")).getRemoteCursor(options(DSOpenMode.SHARED, false), null);
		// Traced from three rows: with false, Dan is inserted at row 2, giving Ann, Dan, Bob, Cid;
		// with true, row 4 (Cid) is replaced by Cyd, so the total stays at 4.
		cursor.addRow(2, List.of("Dan", "Nice"), false);
		cursor.addRow(4, List.of("Cyd", "Lyon"), true);
		assertEquals("Dan,Nice", cursor.getRow(2).getRow());
		assertEquals("Lyon", cursor.getRow(4).getValue("city"));
		DataSetRow first = cursor.getNextRow();
		DataSetRow second = cursor.getNextRow();
		assertEquals("1:Ann 2:Dan,Nice", first.getRowNumber() + ":" + first.getValue("name") + " "
				+ second.getRowNumber() + ":" + second.getRow());
		assertEquals(4, cursor.getTotalRows());
		assertEquals(List.of("name", "city"), cursor.getColHdrs());
		// Column indexes are 0-based: city is the second header, so 1.
		assertEquals(1, cursor.getColumnIndex("city"));
	}

	@Test
	void pingsAndReleasesCursors() throws Exception {
		for (DSOpenMode mode : List.of(DSOpenMode.SHARED, DSOpenMode.SHARED_ALL)) {
			DSRestClient client = client("people");
			RemoteDataSet dataSet = new RemoteDataSet(client);
			RemoteCursor cursor = dataSet.getRemoteCursor(options(mode, false), null);
			// One row is added before release; afterwards a new client sees 3 rows under SHARED
			// and 4 under SHARED_ALL, so only the latter's release saves the change to the file.
			// Pinging a released cursor fails.
			cursor.addRow(1, List.of("Eve", "Bern"), false);
			client.pingCursor(cursor.getCursor());
			dataSet.releaseCursor(cursor.getCursor());
			assertThrows(DataSetException.class, () -> client.pingCursor(cursor.getCursor()));
			assertEquals(mode == DSOpenMode.SHARED ? 3 : 4, client("people").getMetadata().getTotalRows(), mode.name());
		}
	}

	@Test
	void securedDataSetGetsItsClassificationsKey() throws Exception {
		// classifications.json maps pii to its key; people is classified pii, while other is
		// classified open, which has no key.
		write("classifications.json", "{\"pii\": \"k3y\"}");
		write("people.json", "{\"classificationId\": \"pii\"}");
		write("other.csv", "name\nZed\n");
		write("other.json", "{\"classificationId\": \"open\"}");
		DSRestClient client = client("people");
		// The key is fetched for people's classification, and reading works; for other,
		// retrieveKey fails because open has no key, yet its rows are still read.
		assertEquals("k3y", client.retrieveKey("pii"));
		assertEquals("1:Ann", next(new RemoteDataSet(client).getCursor(options(DSOpenMode.SHARED, false))));

		DSRestClient other = client("other");
		assertThrows(DataSetException.class, () -> other.retrieveKey("open"));
		assertEquals("1:Zed", next(new RemoteDataSet(other).getCursor(options(DSOpenMode.SHARED, false))));
	}

	@Test
	void metadataComesFromTheServer() throws Exception {
		DSRestClient client = client("people");
		RemoteCursor cursor = new RemoteDataSet(client).getRemoteCursor(options(DSOpenMode.SHARED, false), null);
		cursor.addRow(1, List.of("Eve", "Bern"), false);
		// getMetadata reflects the file on the server, still 3 rows after the unsaved add, while
		// getCursorMetadata counts the cursor's own copy, 4; treatEmptyAsNull comes from
		// people.json and is saved locally as emptyStringIsNull.
		Dataset dataset = client.getMetadata();
		assertEquals("p1/people/3/[name, city]/false", dataset.getProjectId() + "/" + dataset.getDatasetId() + "/"
				+ dataset.getTotalRows() + "/" + dataset.getColumnNames() + "/" + dataset.getTreatEmptyAsNull());
		assertEquals(4, client.getCursorMetadata().getTotalRows());
		JsonNode md = new ObjectMapper().readTree(dir.resolve("storage").resolve("people.metadata").toFile());
		assertEquals(false, md.get("emptyStringIsNull").booleanValue());
	}
}
