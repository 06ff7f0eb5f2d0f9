/*
 * Turns a failure to connect to a database into a problem with a fixed type, title and HTTP 500
 * status. It carries a detail message naming the connection and the exception, plus a parameter
 * map, and the constructor also logs the failure.
 */
package com.hcl.products.onetest.datasets.model.errors.databases;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.hcl.onetest.common.error.OTSProblem;
import com.hcl.products.onetest.datasets.model.errors.DatasetsError;

import java.text.MessageFormat;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.zalando.problem.Status;

@JsonIgnoreProperties(ignoreUnknown=true)
public class DatabaseConnectionError extends DatasetsError {

	public static final OTSProblem.Type DEFAULT_TYPE = OTSProblem.Type.parse("/datasets/databases/connection-error");
	public static final Status DEFAULT_STATUS = Status.INTERNAL_SERVER_ERROR;
	public static final String DEFAULT_TITLE = "Database Connection Error";
	public static final String DEFAULT_DETAIL = "An error was encountered while connecting to database [{0}] : {1}";

	private static final long serialVersionUID = 1L;

	public DatabaseConnectionError(final String connectionId, final Exception e, final Logger logger) {
		// The detail uses the exception's toString, so id abc and an SQLException with message
		// timeout give "... database [abc] : java.sql.SQLException: timeout". The map is collected
		// straight into a HashMap because Collectors.toMap rejects null values, and connectionId
		// may be null.
		super(DEFAULT_TITLE,
				MessageFormat.format(DEFAULT_DETAIL, connectionId, e),
				DEFAULT_TYPE,
				DEFAULT_STATUS, Stream
					.of(new AbstractMap.SimpleImmutableEntry<String,Object>("connectionId", connectionId),
							new AbstractMap.SimpleImmutableEntry<String,Object>("error", e.getMessage() != null ? e.getMessage() : "Unable to connect to database"))
					.collect(HashMap::new, (map, entry) -> map.put(entry.getKey(), entry.getValue()), HashMap::putAll));
		// SLF4J treats the trailing exception as the throwable and logs its stack trace, so only
		// connectionId fills the placeholder.
		logger.error("An error was encountered while connecting to database {}", connectionId, e);
	}
}
