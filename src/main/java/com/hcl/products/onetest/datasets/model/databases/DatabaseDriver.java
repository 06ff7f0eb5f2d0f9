/*
 * Wraps one database driver name as an immutable value that Jackson reads and writes under the
 * JSON key name.
 */
package com.hcl.products.onetest.datasets.model.databases;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

public final class DatabaseDriver {

	private final String name;

	@JsonCreator
	public DatabaseDriver(@JsonProperty("name") final String name) {
		super();
		this.name = name;
	}

	@JsonProperty("name")
	@Schema(description = "The name of the database driver")
	public String getName() {
		return name;
	}
}
