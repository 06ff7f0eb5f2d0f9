package com.hcl.test.qs.server;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hcl.products.onetest.datasets.model.AddRowsBody;
import com.hcl.products.onetest.datasets.model.Cursor;
import com.hcl.products.onetest.datasets.model.Dataset;
import com.hcl.products.onetest.datasets.model.DatasetList;
import com.hcl.products.onetest.datasets.model.FetchModeEnum;
import com.hcl.products.onetest.datasets.model.RowList;
import com.hcl.test.datasets.client.formats.DSEncryptedKey;
import com.hcl.test.qs.datasets.formats.DSNextRow;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVRecord;

/**
 * Stand-in for the remote data sets server, which can't be had here. It serves a folder on
 * localhost: one CSV file per data set (the data set id is the file name less ".csv"), an optional
 * settings file "{id}.json" per data set with the Dataset fields a CSV can't carry (classificationId,
 * encryptedColumns, tamAssetId, treatEmptyAsNull, separator, namesRow, contentStartsOn, ...), and
 * "classifications.json", the key of each classification by its id. A cursor works on its own copy
 * of the rows, written back to the file when it is released with writeChanges=true.
 *
 * Run: DataSetsServer PORT FOLDER (port 0 takes a free port).
 */
public class DataSetsServer {

	private static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	private static final String PREFIX = "/rest/projects/";

	private final Path folder;
	private final HttpServer server;
	// Open cursors by "{datasetId}/{cursorName}"
	private final Map<String, ServerCursor> cursors = new HashMap<>();

	public DataSetsServer(int port, Path folder) throws IOException {
		this.folder = folder;
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		DataSetsServer server = new DataSetsServer(Integer.parseInt(args[0]), Paths.get(args[1]));
		server.start();
		System.out.println("Data sets server listening on http://localhost:" + server.getPort() + "/ serving " + args[1]);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		System.out.println(method + " " + path);
		int status = 200;
		byte[] answer;
		try {
			if (!path.startsWith(PREFIX)) {
				throw new NoSuchElementException("Unknown path " + path);
			}
			List<String> segments = Arrays.stream(path.substring(PREFIX.length()).split("/"))
					.filter(s -> !s.isEmpty()).collect(Collectors.toList());
			Object body = route(method, segments, query(exchange.getRequestURI().getRawQuery()),
					exchange.getRequestBody().readAllBytes());
			answer = body instanceof byte[] ? (byte[]) body : MAPPER.writeValueAsBytes(body);
		} catch (NoSuchElementException | IndexOutOfBoundsException e) {
			status = 404;
			answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			status = 400;
			answer = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
		}
		return query;
	}

	/**
	 * @param segments the path after "/rest/projects/": the project id, then "datasets" or "secrets" and the rest.
	 * @return a model to answer as JSON, or the bytes to answer as they are.
	 */
	private Object route(String method, List<String> segments, Map<String, String> query, byte[] body) throws IOException {
		String project = segments.get(0);
		String resource = segments.get(1);
		if (resource.equals("secrets") && segments.size() == 4) {
			Path keysFile = folder.resolve("classifications.json");
			String key = Files.exists(keysFile) ? MAPPER.readTree(keysFile.toFile()).path(segments.get(2)).textValue() : null;
			if (key == null) {
				throw new NoSuchElementException("No key for classification " + segments.get(2));
			}
			DSEncryptedKey encryptedKey = new DSEncryptedKey();
			encryptedKey.value = key;
			return encryptedKey;
		}
		if (!resource.equals("datasets")) {
			throw new NoSuchElementException("Unknown resource " + resource);
		}
		if (segments.size() == 2) {
			List<Dataset> found = new ArrayList<>();
			try (Stream<Path> files = Files.list(folder)) {
				for (Path file : files.filter(f -> f.toString().endsWith(".csv")).sorted().collect(Collectors.toList())) {
					String id = file.getFileName().toString().replaceAll("\\.csv$", "");
					Dataset dataset = describe(project, id, read(id));
					if (query.get("assetId") != null && query.get("assetId").equals(dataset.getOriginId())) {
						found.add(dataset);
					}
				}
			}
			return new DatasetList(found);
		}
		String id = segments.get(2);
		if (!Files.isRegularFile(csv(id))) {
			throw new NoSuchElementException("No data set " + id);
		}
		if (segments.size() == 3) {
			return describe(project, id, read(id));
		}
		if (segments.size() == 4 && segments.get(3).equals("file")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write(Files.readAllBytes(csv(id)));
			}
			return zipped.toByteArray();
		}
		if (segments.size() < 5 || !segments.get(3).equals("cursors")) {
			throw new NoSuchElementException("Unknown path");
		}
		String cursorKey = id + "/" + segments.get(4);
		if (segments.size() == 5 && method.equals("POST")) {
			Cursor cursor = MAPPER.readValue(body, Cursor.class);
			if (!cursors.containsKey(cursorKey)) {
				cursors.put(cursorKey, new ServerCursor(cursor, read(id), settings(id).path("contentStartsOn").asInt(2) - 1));
			}
			return cursors.get(cursorKey).cursor;
		}
		ServerCursor cursor = cursors.get(cursorKey);
		if (cursor == null) {
			throw new NoSuchElementException("No cursor " + cursorKey);
		}
		switch (method + " " + String.join("/", segments.subList(5, segments.size()))) {
		case "GET ":
			return cursor.cursor;
		case "DELETE ":
			cursors.remove(cursorKey);
			if ("true".equals(query.get("writeChanges"))) {
				write(id, cursor.records);
			}
			return cursor.cursor;
		case "GET metadata":
			return describe(project, id, cursor.records);
		case "GET rows/next":
			int index = cursor.next();
			DSNextRow next = new DSNextRow();
			next.rowNumbers = index < 0 ? List.of() : List.of(index + 1);
			next.rowContent = index < 0 ? List.of() : List.of(cursor.records.get(cursor.offset + index));
			return next;
		case "GET rows":
			return List.of(cursor.records.get(cursor.offset + Integer.parseInt(query.get("row")) - 1));
		case "POST rows":
			AddRowsBody added = MAPPER.readValue(body, AddRowsBody.class);
			int at = added.getRowNumber() < 1 ? cursor.records.size()
					: Math.min(cursor.offset + added.getRowNumber() - 1, cursor.records.size());
			for (int i = 0; i < added.getDeleteCount() && at < cursor.records.size(); i++) {
				cursor.records.remove(at);
			}
			cursor.records.addAll(at, added.getRows());
			return new byte[0];
		case "PATCH rows":
			RowList changed = MAPPER.readValue(body, RowList.class);
			for (int i = 0; i < changed.getRowNumbers().size(); i++) {
				cursor.records.set(cursor.offset + changed.getRowNumbers().get(i) - 1, changed.getRows().get(i));
			}
			return new byte[0];
		default:
			throw new NoSuchElementException("Unknown cursor request");
		}
	}

	private Path csv(String id) {
		return folder.resolve(id + ".csv");
	}

	private ObjectNode settings(String id) throws IOException {
		Path file = folder.resolve(id + ".json");
		return Files.exists(file) ? (ObjectNode) MAPPER.readTree(file.toFile()) : MAPPER.createObjectNode();
	}

	private CSVFormat format(String id) throws IOException {
		return CSVFormat.DEFAULT.builder().setDelimiter(settings(id).path("separator").asText(",")).get();
	}

	private List<List<String>> read(String id) throws IOException {
		List<List<String>> records = new ArrayList<>();
		try (Reader in = Files.newBufferedReader(csv(id))) {
			for (CSVRecord record : format(id).parse(in)) {
				records.add(new ArrayList<>(record.toList()));
			}
		}
		return records;
	}

	private void write(String id, List<List<String>> records) throws IOException {
		try (Writer out = Files.newBufferedWriter(csv(id)); CSVPrinter printer = new CSVPrinter(out, format(id))) {
			printer.printRecords(records);
		}
	}

	/**
	 * The Dataset of a data set's records (header rows included) and its settings.
	 */
	private Dataset describe(String project, String id, List<List<String>> records) throws IOException {
		ObjectNode settings = settings(id);
		int namesRow = settings.path("namesRow").asInt(1);
		int contentStartsOn = settings.path("contentStartsOn").asInt(2);
		ObjectNode node = MAPPER.createObjectNode().put("projectId", project).put("datasetId", id)
				.put("separator", ",").put("displayName", id).put("displayPath", id + ".csv")
				.put("namesRow", namesRow).put("contentStartsOn", contentStartsOn)
				.put("totalRows", Math.max(records.size() - contentStartsOn + 1, 0));
		node.set("columnNames", MAPPER.valueToTree(namesRow >= 1 && namesRow <= records.size()
				? records.get(namesRow - 1) : List.of()));
		node.setAll(settings);
		return MAPPER.treeToValue(node, Dataset.class);
	}

	/**
	 * A cursor: its modes and its own copy of the records, the data rows from offset on.
	 */
	private static final class ServerCursor {
		final Cursor cursor;
		final List<List<String>> records;
		final int offset;
		private int position;
		private final List<Integer> remaining = new ArrayList<>();
		private boolean started;

		ServerCursor(Cursor cursor, List<List<String>> records, int offset) {
			this.cursor = cursor;
			this.records = records;
			this.offset = offset;
		}

		/**
		 * @return the 0-based index of the next data row by the fetch mode and wrap, or -1 when none is left.
		 */
		int next() {
			int total = records.size() - offset;
			boolean wrap = Boolean.TRUE.equals(cursor.getWrap());
			if (cursor.getFetchMode() == FetchModeEnum.RANDOM) {
				if (remaining.isEmpty() && (!started || wrap)) {
					for (int i = 0; i < total; i++) {
						remaining.add(i);
					}
					Collections.shuffle(remaining);
					started = true;
				}
				return remaining.isEmpty() ? -1 : remaining.remove(0);
			}
			if (position >= total && wrap) {
				position = 0;
			}
			return position < total ? position++ : -1;
		}
	}
}
