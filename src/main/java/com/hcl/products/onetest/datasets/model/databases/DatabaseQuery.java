/*
 * Carries one query string as an immutable value, read from and written to JSON under the key
 * query, with its getter marked NotBlank for validation.
 */
package com.hcl.products.onetest.datasets.model.databases;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

public final class DatabaseQuery {

	private final String query;

	@JsonCreator
	public DatabaseQuery(@JsonProperty("query") final String query) {
		super();
		this.query = query;
	}

	@JsonProperty("query")
	@Schema(description = "The query to execute")
	@NotBlank
	public String getQuery() {
		return query;
	}
}
