/*
 * Checks that DatabaseSQLError and DatabaseConnectionError build problems with a title, status
 * 500, a type path, a detail naming the connection in brackets plus the cause message, and
 * parameters holding connectionId and error, including when the id and message are null.
 */
package com.hcl.products.onetest.datasets.model.errors.databases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hcl.products.onetest.datasets.util.DatasetsLogger;

import java.net.URI;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.zalando.problem.AbstractThrowableProblem;

class DatabaseErrorsTest {

	private static void check(AbstractThrowableProblem problem, String title, String type, String error) {
		assertEquals(title, problem.getTitle());
		assertEquals(500, problem.getStatus().getStatusCode());
		assertEquals(URI.create(type), problem.getType());
		assertTrue(problem.getDetail().contains("[conn-1]") && problem.getDetail().contains(error), problem.getDetail());
		assertEquals(Map.of("connectionId", "conn-1", "error", error), problem.getParameters());
	}

	@Test
	void errorsCarryTheirProblemFields() {
		check(new DatabaseSQLError("conn-1", new SQLException("bad query"), DatasetsLogger.getLogger()),
				"Database SQL Error", "/datasets/databases/sql-error", "bad query");
		check(new DatabaseConnectionError("conn-1", new IllegalStateException("refused"), DatasetsLogger.getLogger()),
				"Database Connection Error", "/datasets/databases/connection-error", "refused");

		// A HashMap is used because Map.of refuses null values. With no SQL message, error stays
		// null and the detail ends with the exception class; the connection error falls back to a
		// fixed text instead.
		Map<String, Object> unknown = new HashMap<>();
		unknown.put("connectionId", null);
		unknown.put("error", null);
		DatabaseSQLError noMessage = new DatabaseSQLError(null, new SQLException(), DatasetsLogger.getLogger());
		assertEquals(unknown, noMessage.getParameters());
		assertTrue(noMessage.getDetail().endsWith("[null] : java.sql.SQLException"), noMessage.getDetail());
		unknown.put("error", "Unable to connect to database");
		assertEquals(unknown, new DatabaseConnectionError(null, new IllegalStateException(), DatasetsLogger.getLogger()).getParameters());
	}
}
