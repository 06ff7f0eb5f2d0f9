/*
 * Reads and writes one remote data set at a time over HTTP: it builds project, data set, cursor
 * and secret URLs from the remote host details and sends them through a DataSetServices client.
 * initializeDataSet must run before most other calls, because it sets datasetId, which every URL
 * and local path uses. It then either downloads the gzip data file into the storage directory or
 * reads the timestamp of the file already there, and in both cases fetches the metadata and saves
 * it beside that file. openCursor stores cursorName, which writeRow and getCursorMetadata put into
 * their URLs. Responses are checked for status 200 and parsed as JSON with one mapper.
 */
package com.hcl.test.datasets.client;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetMetadata;
import com.hcl.products.onetest.datasets.IDataSetCursor;
import com.hcl.products.onetest.datasets.model.AccessModeEnum;
import com.hcl.products.onetest.datasets.model.AddRowsBody;
import com.hcl.products.onetest.datasets.model.Cursor;
import com.hcl.products.onetest.datasets.model.Dataset;
import com.hcl.products.onetest.datasets.model.DatasetList;
import com.hcl.products.onetest.datasets.model.FetchModeEnum;
import com.hcl.products.onetest.datasets.model.RowList;
import com.hcl.products.onetest.datasets.model.ShareModeEnum;
import com.hcl.products.onetest.datasets.nls.Messages;
import com.hcl.products.onetest.datasets.options.CursorOptions;
import com.hcl.products.onetest.datasets.options.DSOpenMode;
import com.hcl.test.datasets.client.formats.DSEncryptedKey;
import com.hcl.test.http.client.IServerResponse;
import com.hcl.test.qs.DataSetsInstance;
import com.hcl.test.qs.datasets.DataSetServices;
import com.hcl.test.qs.datasets.formats.DSNextRow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class DSRestClient {
	/**
	 * Static, so every instance shares one mapper; unknown JSON properties are ignored, so extra
	 * fields from the server don't fail parsing.
	 */
	private static ObjectMapper objMap = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	DataSetServices httpClient;
	RemoteHostInformation remoteHost;
	String datasetId;
	private String localStorageDir;
	private String cursorName;
	long localFileTimestamp;
	DataSetMetadata md;
	protected String nextRowReqURL;
	protected String writeRowURL = null;
	protected String nextRowReqNoCacheURL = null;
	protected String getRowNumURL;

	private static final String beginUrl = "/rest/projects/";
	private static final String datasetsUrl = "/datasets/";
	private static final String sharedCursorUrl = "/cursors/";
	private static final String writeChangesFalse="?writeChanges=false";
	private static final String writeChangesTrue="?writeChanges=true";	
	
	public String buildURL(String suffix, String cursorName) {
		StringBuilder sb = new StringBuilder();
		sb.append(buildProjectsURL(""));
		sb.append(datasetsUrl);
		sb.append(datasetId);
		if (cursorName != null) {
			sb.append(sharedCursorUrl);
			sb.append(cursorName);
			sb.append("/");
		}
		sb.append(suffix);
		return sb.toString();
	}

	public String buildProjectsURL(String suffix) {
		StringBuilder sb = new StringBuilder();
		sb.append(remoteHost.isSsl() ? "https://" : "http://");
		sb.append(remoteHost.getHost());
		// A port of 0 leaves the port out, so the scheme's default port is used.
		if (remoteHost.getPort() != 0) {
			sb.append(":");
			sb.append(Integer.toString(remoteHost.getPort()));
		}
		sb.append(beginUrl);
		sb.append(remoteHost.getProjectId());
		sb.append(suffix);
		return sb.toString();
	}
	
	/**
	 * Gives ".../rest/projects/<project>/secrets/<classificationID>/value/?key=<datasetId>", so
	 * datasetId must be set first.
	 */
	public String buildSecurityURL(String classificationID) {
		StringBuilder sb = new StringBuilder();
		sb.append(buildProjectsURL(""));
		sb.append("/secrets/");
		sb.append(classificationID);
		sb.append("/value/?key=");
		sb.append(datasetId);
		return sb.toString();
	}

	public DSRestClient(RemoteHostInformation host, String storageDir) {
		this.localStorageDir = storageDir;
		// httpClient has no value yet inside the constructor, so this branch runs every time; a
		// malformed URL only prints the trace and leaves httpClient null.
		if (httpClient == null) {
			this.remoteHost = host;
			try {
				this.httpClient = new DataSetsInstance(new URL(buildProjectsURL("/datasets/?statusCheck=true&branch=none")), remoteHost.getToken()).getInstance();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	}

	public void initializeDataSet(String datasetId, boolean load) throws DataSetException {
		// A "TM_" prefix marks an asset id; for example "TM_abc" looks up asset "abc" on the
		// server to get the real dataset id.
		if (datasetId.startsWith("TM_")) {
			this.datasetId = retrieveDatasetId(datasetId.substring(3));
		} else {
			this.datasetId = datasetId;
		}
		if (load) {
			retrieveFile();
		} else {
			// Without a download the file already in local storage is used; File.lastModified
			// gives 0 when that file does not exist.
			localFileTimestamp = new File(getDatasetPathName()).lastModified();
		}
		retrieveMetadata();
	}

	public void openCursor(CursorOptions co) throws DataSetException {
		// SHARED and SHARED_ALL get fixed names, so every client in that mode posts to the same
		// cursor URL; any other mode gets "PRIVATE" plus the current milliseconds. The name is
		// written back into the caller's options.
		if (co.getCursorName() == null) {
			if (co.getDsOpenMode().equals(DSOpenMode.SHARED)) {
				co.setCursorName("SHARED");
			} else if (co.getDsOpenMode().equals(DSOpenMode.SHARED_ALL)) {
				co.setCursorName("SHARED_ALL");
			} else {
				co.setCursorName("PRIVATE" + System.currentTimeMillis());
			}
		}
		cursorName = co.getCursorName();
		Cursor cojson;
		try {
			// Access and fetch modes are matched by enum name with valueOf, which throws
			// IllegalArgumentException on a name with no match; that exception is not caught here.
			cojson = Cursor.builder().cursorId(cursorName).shareMode(ShareModeEnum.fromValue(co.getDsOpenMode().name()))
					.accessMode(AccessModeEnum.valueOf(co.getDsAccessMode().name()))
					.fetchMode(FetchModeEnum.valueOf(co.getDsFetchMode().name()))
					.wrap(co.isWrap())
					.build();
			IServerResponse resp = httpClient.doAPost(buildURL("", co.getCursorName()), objMap.writeValueAsBytes(cojson));
			// Both 200 and 406 are accepted without further action; any other status throws with
			// the code and server message.
			if (resp.getResponseCode()==200) {
				
			} else if (resp.getResponseCode()==406) {
				
			} else {
				throw new DataSetException("Open cursor failed: " + Integer.toString(resp.getResponseCode()), resp.getResponseMessage());
			}
		} catch (IOException e) {
			throw new DataSetException("Open cursor failed", e.toString());
		}
	}

	/**
	 * The row goes to the cursor chosen by openCursor. With overwrite it is sent as a PATCH
	 * holding one row number and one row; otherwise it is sent as a POST of an AddRowsBody built
	 * from rowNum.
	 */
	public void writeRow(List<String> values, int rowNum, boolean overwrite) throws DataSetException {
		String writeRow  = buildURL("rows/", cursorName);

		try {
			IServerResponse resp;
			List<List<String>> rowValues = new ArrayList<List<String>>();
			
			rowValues.add(values);
			if (overwrite) {
				List<Integer> rowNums = new ArrayList<Integer>();
				rowNums.add(rowNum);
				RowList newRows = new RowList(rowNums, rowValues);
				resp = httpClient.doAPatch(writeRow, objMap.writeValueAsBytes(newRows));
			} else {
				AddRowsBody row = new AddRowsBody(rowNum, 0, rowValues);
				resp = httpClient.doAPost( writeRow, objMap.writeValueAsBytes(row));
			}

			if (resp.getResponseCode() != 200) {
				throw new DataSetException("Add row failed: " + Integer.toString(resp.getResponseCode()), resp.getResponseMessage());
			}
		} catch (IOException e) {
			throw new DataSetException("Add Row failed", e.toString());
		}
	}

	/**
	 * Returns only the first row number of the reply. An empty list, a bad status or a parse error
	 * all end as DataSetException with the InvalidRow message, because the catch takes every
	 * Exception.
	 */
	public long getNextRow(String nextRowReqURL) throws DataSetException {
		try {
			IServerResponse resp = httpClient.getNextRow(nextRowReqURL);
			checkResponse(resp, 200, "Invalid row");
			DSNextRow dsr = objMap.readValue(resp.getInputStream(), DSNextRow.class);
			return dsr.rowNumbers.get(0);
		} catch (Exception e) {
			throw new DataSetException(Messages.getString("InvalidRow"), e.toString());
		}
	}
	public DSNextRow getNextRowContent() throws DataSetException {
		try {
			// Uses the nextRowReqNoCacheURL field, not a parameter, and returns the whole reply,
			// numbers and content.
			IServerResponse resp = httpClient.getNextRow(nextRowReqNoCacheURL);
			checkResponse(resp, 200, "Invalid row");
			return objMap.readValue(resp.getInputStream(), DSNextRow.class);
		} catch (Exception e) {
			throw new DataSetException(Messages.getString("InvalidRow"), e.toString());
		}
		
	}

	/**
	 * The exception thrown inside the try is caught by the same method's catch and wrapped again,
	 * so callers see "Request failed: " plus the message, with the inner text as detail. A null
	 * response is reported as "None".
	 */
	private static boolean checkResponse(IServerResponse response, int httpOk, String message) throws DataSetException {
		try {
			if (response == null || response.getResponseCode() != httpOk) {
				throw new DataSetException(
						message + " Response code: " + (response == null ? "None"
								: Integer.toString(response.getResponseCode()) + "\nMessage : " + response.getResponseMessage()),
						"");
			}
		} catch (Exception e) {
			throw new DataSetException("Request failed: " + message, e.toString());
		}
		return true;
	}

		
	/**
	 * Rebuilds md from the server's Dataset and persists it to "<storage>/<datasetId>.metadata".
	 * The finally block closes the body stream again after try-with-resources; errors from that
	 * second close are ignored.
	 */
	public boolean retrieveMetadata() throws DataSetException {
		String url = buildURL("/", null);
		IServerResponse resp = null;
		try {
			resp = httpClient.loadMetaData(url);
			checkResponse(resp, 200, url);
			try (InputStream is = resp.getInputStream()){
				 	Dataset dataset = objMap.readValue(is, Dataset.class);
					md = createMetadata(dataset);
					md.setMetaDataLocalPath(getMetadataPathName());
					md.persistMetaData();
			}
		} catch (Exception e) {
			throw new DataSetException("Retrieve metadata failed: " + url, e.toString());
		} finally {
			try {
			if (resp != null) {
				resp.getInputStream().close();
			}
			} catch (IOException e) {
				//ignore
			}
		}
		return true;
	}
	
	public Dataset getMetadata() throws DataSetException {
		return getMetadata("/", null);
	}

	/**
	 * Per-cursor metadata comes from "metadata/" under the cursor URL, so openCursor must have set
	 * cursorName.
	 */
	public Dataset getCursorMetadata() throws DataSetException {
		return getMetadata("metadata/", cursorName);
	}
	
	private Dataset getMetadata(String suffix, String cursorName) throws DataSetException {
		String url = buildURL(suffix, cursorName);
		IServerResponse resp = null;
		try {
			resp = httpClient.loadMetaData(url);
			checkResponse(resp, 200, url);
			try (InputStream is = resp.getInputStream()){
				return objMap.readValue(is, Dataset.class);
			}
		} catch (Exception e) {
			throw new DataSetException("Retrieve metadata failed: " + url, e.toString());
		} finally {
			try {
			if (resp != null) {
				resp.getInputStream().close();
			}
			} catch (IOException e) {
				//ignore
			}
		}		
	}

	/**
	 * Server omissions fall back to current row 0, header row 1 and data start row 2.
	 * Empty-as-null is true only when the server sends true.
	 * Failures setting the type or separator keep the defaults.
	 */
	private DataSetMetadata createMetadata(Dataset resp) {
		DataSetMetadata dsm = new DataSetMetadata();
		dsm.setCurrentRow(resp.getCurrentRow() == null ? 0 : resp.getCurrentRow());
		dsm.setEmptyStringIsNull(Boolean.TRUE.equals(resp.getTreatEmptyAsNull()));
		dsm.setEmptyStringReplacement(resp.getTreatTextAsEmpty());
		dsm.setNullReplacement(resp.getTreatTextAsNull());
		dsm.setDataStartRow(resp.getContentStartsOn() == null ? 2 : resp.getContentStartsOn());
		dsm.setColumnHeaderRow(resp.getNamesRow() == null?1:resp.getNamesRow());
		if (resp.getEncryptedColumns() != null) {
			dsm.getEncryptedColumns().addAll(resp.getEncryptedColumns());
		}
		dsm.setColHdrs(resp.getColumnNames());
		dsm.setTotalRows(resp.getTotalRows());
		dsm.setDisplayName(resp.getDisplayName());
		dsm.setDisplayPath(resp.getDisplayPath());
		dsm.setClassificationId(resp.getClassificationId());
		dsm.setId(resp.getUniqId());
		try {
			dsm.setDatasetType(resp.getDatasetType());
		} catch (Exception ex) {
			// ignore
		}
		try {
			if (resp.getSeparator() != null) {
				dsm.setSeparator(resp.getSeparator());
			}
		} catch (Exception ex) {
			// ignore
		}
		return dsm;
	}
	private String getMetadataPathName() {
		// Example: storage "/tmp" and id "d" give "/tmp/d.metadata", next to the data file
		// "/tmp/d" from getDatasetPathName.
		return localStorageDir + File.separator + datasetId + ".metadata";
	}

	/**
	 * Parses the body as a DSEncryptedKey and returns its value field; any failure becomes a
	 * DataSetException.
	 */
	private String getKey(IServerResponse resp) throws DataSetException {
		try (InputStream is = resp.getInputStream();){
			 		DSEncryptedKey key = objMap.readValue(is, DSEncryptedKey.class);
					return key.value;
		} catch (Exception e) {
			throw new DataSetException("Retrieve encrypted key failed: ", e.toString());
		} finally {
			try {
			if (resp != null) {
				resp.getInputStream().close();
			}
			} catch (IOException e) {
				//ignore
			}
		}	
	}
	
	/*
	 * Retrieve file from RemoteServer
	 */
	public boolean retrieveFile() throws DataSetException {
		String url = buildURL("/file/", null);
		IServerResponse resp = null;
		try {
			// Only IOException is caught here; a bad status from checkResponse is thrown to the
			// caller unchanged.
			resp = this.httpClient.loadFile(url);
			checkResponse(resp, 200, url);
		} catch (IOException t) {
			throw new DataSetException("Retrieve File failed ", t.toString());
		}
		// save locally
		try {
			File localFile = new File(getDatasetPathName());
			InputStream in = resp.getInputStream();
			// The body is gzip data; streamOutZip unpacks it into the local file, replacing any
			// earlier content.
			try (FileOutputStream fOut = new FileOutputStream(localFile)) {
					streamOutZip(in, fOut);
			}
			// Read after the output stream is closed, so the timestamp is that of the finished
			// write.
			localFileTimestamp = localFile.lastModified();
			in.close();
			return true;
		} catch (IOException e) {
			throw new DataSetException("Save of retreive file failed", e.toString());				
		}
	}
	protected String getDatasetPathName() {
		return localStorageDir + File.separator + datasetId;
	}

	public String retrieveKey(String classificationId) throws DataSetException {
		String url = buildSecurityURL(classificationId);
		IServerResponse resp;
		try {
			resp = this.httpClient.getEncKey(url);
			checkResponse(resp, 200, url);
			return getKey(resp);
		} catch (IOException e) {
			throw new DataSetException("Retrieve Key failed ", e.toString());
		}

	}

	/**
	 * SHARED_ALL sends writeChanges=true and other modes false, for example
	 * ".../cursors/SHARED_ALL/?writeChanges=true". It uses the cursor's own name, not the
	 * cursorName field, and returns true whether or not the release worked.
	 */
	public boolean releaseCursor(IDataSetCursor dsc) {
		try {
			IServerResponse resp = httpClient.releaseCursor(buildURL(
						dsc.getCursorOptions().getDsOpenMode() == DSOpenMode.SHARED_ALL 
						? writeChangesTrue
						: writeChangesFalse,
					dsc.getCursorOptions().getCursorName()));
			checkResponse(resp, 200, "Delete cursor failed");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DataSetException e) {
			// exceptions on close are ignored
		}		
		return true;
	}

	/**
	 * Returns the local file's time, localFileTimestamp, in ISO-8601 form in UTC.
	 */
	public String getLocalFileTime() {
		return OffsetDateTime.ofInstant(Instant.ofEpochMilli(localFileTimestamp), ZoneOffset.UTC).toString();
	}

	public void pingCursor(IDataSetCursor dsc) throws DataSetException {
		try {
			// Only IOException is ignored; a non-200 status still throws DataSetException.
			IServerResponse resp = httpClient.pingCursor(buildURL("", dsc.getCursorOptions().getCursorName()));
			checkResponse(resp, 200, "ping cursor failed");
		} catch (IOException e) {
			// ignore
		}
	}
	public String retrieveDatasetId(String assetId) throws DataSetException {
		// The lookup is scoped to the host's branch id and the asset id; only the first listed
		// data set is used, and an empty list or a null first entry throws.
		String url = buildProjectsURL("/datasets/?branch=" + remoteHost.getBranchId() + "&assetId=" + assetId);
		IServerResponse resp = null;
		try {
			resp = this.httpClient.loadMetaData(url);
			checkResponse(resp, 200, url);
			try (InputStream is = resp.getInputStream();) {
				DatasetList datasetList = objMap.readValue(is, DatasetList.class);
				if (datasetList == null || datasetList.getData()== null || datasetList.getData().size()<1) {
					throw new DataSetException("dsm was null", "");
				}
				Dataset dataset = datasetList.getData().get(0);
				if (dataset == null) {
					throw new DataSetException("no metadata???", "");
				}
				return dataset.getDatasetId();
			}
		} catch (Exception e) {
			throw new DataSetException("Retrieve datasetId failed: " + url, e.toString());
		} finally {
			try {
			if (resp != null) {
				resp.getInputStream().close();
			}
			} catch (IOException e) {
				//ignore
			}
		}		
	}

	
	/**
	 * read returns -1 only at end of stream, so a zero-length read keeps looping. The input is
	 * closed too, even when it is not gzip and the gzip stream can't be made.
	 */
	private void streamOutZip(InputStream in, OutputStream out) throws IOException {
		// The caller owns out and closes it; here only the input and gzip streams are closed.
		try (in; GZIPInputStream zIn = new GZIPInputStream(in);) {
			byte[] buf = new byte[4096];
			int len;
			while ((len = zIn.read(buf)) >= 0) {
				out.write(buf, 0, len);
			}
		}
	}

	public List<String> getRowContent(int rowNum) throws DataSetException {
		try{
			// Example: rowNum 5 requests "<getRowNumURL>?row=5". The body is read as a list of
			// lists and only its first row is returned.
			IServerResponse resp = httpClient.doAGet(getRowNumURL + "?row=" + Integer.toString(rowNum));
			checkResponse(resp, 200, "Invalid row");
			ArrayList<ArrayList<String>> rows = objMap.readValue(resp.getInputStream(), ArrayList.class);
			return rows.get(0);
		} catch (Exception e){
			throw new DataSetException(Messages.getString("InvalidRow"), e.toString());
		}

	} 
	
}
