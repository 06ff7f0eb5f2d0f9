/*
 * Describes one database entity by its name, its type and optionally its columns, as an immutable
 * value that Jackson builds from and writes to JSON. The column list may be null; otherwise it is
 * held and returned only through a read-only wrapper.
 */
package com.hcl.products.onetest.datasets.model.databases;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.hcl.products.onetest.datasets.model.annotations.Nullable;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.Valid;

import java.util.Collections;
import java.util.List;

public final class DatabaseEntity {

	private final String name;
	private final DatabaseEntityType type;
	private final List<ColumnDescriptor> columns;

	@JsonCreator
	public DatabaseEntity(
			@JsonProperty("name") final String name,
			@JsonProperty("type") final DatabaseEntityType type,
			@JsonProperty("columns") @Nullable final List<ColumnDescriptor> columns) {
		super();
		this.name = name;
		this.type = type;
		// Null stays null rather than becoming an empty list, so callers can tell an absent column
		// list from an empty one. The wrapper is a view, not a copy.
		this.columns = columns != null ? Collections.unmodifiableList(columns) : null;
	}

	@JsonProperty("name")
	@Schema(description = "The name of the database entity")
	public String getName() {
		return name;
	}

	@JsonProperty("type")
	@Schema(description = "The type of the database entity (eg. table or view)")
	@Valid
	public DatabaseEntityType getType() {
		return type;
	}
	
	@JsonProperty("columns")
	@Schema(description = "A list of the entity's column names and their types")
	@Nullable
	@Valid
	public List<ColumnDescriptor> getColumns() {
		return columns != null ? Collections.unmodifiableList(columns) : null;
	}
}
