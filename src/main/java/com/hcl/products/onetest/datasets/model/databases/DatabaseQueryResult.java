/*
 * Holds a query's column descriptors and its rows, each row kept as a single string, in read-only
 * lists that Jackson fills from and writes to JSON.
 */
package com.hcl.products.onetest.datasets.model.databases;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.util.Collections;
import java.util.List;

public final class DatabaseQueryResult {

	private final List<ColumnDescriptor> columns;
	private final List<String> rows;

	@JsonCreator
	public DatabaseQueryResult(
			@JsonProperty("columns") final List<ColumnDescriptor> columns,
			@JsonProperty("rows") final List<String> rows) {
		super();
		// Both lists are required, because Collections.unmodifiableList throws
		// NullPointerException on null. A JSON body missing either key therefore fails
		// construction.
		this.columns = Collections.unmodifiableList(columns);
		this.rows = Collections.unmodifiableList(rows);
	}

	@JsonProperty("columns")
	@Schema(description = "A list of the column names and their types")
	@NotNull
	@Valid
	public List<ColumnDescriptor> getColumns() {
		return Collections.unmodifiableList(columns);
	}
	
	@JsonProperty("rows")
	@Schema(description = "The rows of data returned by the query")
	@NotNull
	@Valid
	public List<String> getRows() {
		return Collections.unmodifiableList(rows);
	}
}
