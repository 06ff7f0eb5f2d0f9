/*
 * Describes one database column, by name and type name, as an immutable JSON value. Jackson builds
 * it through the annotated creator, and the Swagger Schema annotations describe its two properties
 * in the generated API documentation.
 */
package com.hcl.products.onetest.datasets.model.databases;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * A column's name and the name of its type.
 */
public final class ColumnDescriptor {

	private final String name;
	private final String type;

	@JsonCreator
	public ColumnDescriptor(@JsonProperty("name") final String name, @JsonProperty("type") final String type) {
		// Calls the Object constructor only.
		super();
		this.name = name;
		this.type = type;
	}

	@JsonProperty("name")
	@Schema(description = "The name of the column")
	public String getName() {
		return name;
	}

	@JsonProperty("type")
	@Schema(description = "The name of the column's type")
	public String getType() {
		return type;
	}
}
