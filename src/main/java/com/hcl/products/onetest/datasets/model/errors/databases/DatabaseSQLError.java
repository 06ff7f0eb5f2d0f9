/*
 * Turns an SQLException raised while using a database into a problem with HTTP 500 status and a
 * fixed type and title, and logs it when constructed.
 */
package com.hcl.products.onetest.datasets.model.errors.databases;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.hcl.onetest.common.error.OTSProblem;
import com.hcl.products.onetest.datasets.model.errors.DatasetsError;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.zalando.problem.Status;

@JsonIgnoreProperties(ignoreUnknown=true)
public class DatabaseSQLError extends DatasetsError {
	
	public static final OTSProblem.Type DEFAULT_TYPE = OTSProblem.Type.parse("/datasets/databases/sql-error");
	public static final Status DEFAULT_STATUS = Status.INTERNAL_SERVER_ERROR;
	public static final String DEFAULT_TITLE = "Database SQL Error";
	public static final String DEFAULT_DETAIL = "An error was encountered while using database [{0}] : {1}";
	
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the connection error, a null SQLException message gets no fallback text. The
	 * parameter map is built with a HashMap collector instead of Collectors.toMap, which throws on
	 * null values.
	 */
	public DatabaseSQLError(final String connectionId, final SQLException e, final Logger logger) {
		// A null connectionId or SQLException message is kept as a null parameter. The detail text
		// shows the exception through its toString.
		super(DEFAULT_TITLE, 
				MessageFormat.format(DEFAULT_DETAIL, connectionId, e), 
				DEFAULT_TYPE, 
				DEFAULT_STATUS, 
				Stream
					.of(new AbstractMap.SimpleImmutableEntry<String,Object>("connectionId", connectionId),
							new AbstractMap.SimpleImmutableEntry<String,Object>("error", e.getMessage()))
					.collect(HashMap::new, (map, entry) -> map.put(entry.getKey(), entry.getValue()), HashMap::putAll));
		// Logging runs inside the constructor, so each new instance writes one error entry. SLF4J
		// takes the trailing SQLException as the throwable and prints its stack trace.
		logger.error("An error was encountered while using database {}", connectionId, e);
	}
}
