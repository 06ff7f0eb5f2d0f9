/*
 * Pairs row numbers with replacement rows by index for JSON transfer, read through the creator and
 * written back through the getters.
 */
package com.hcl.products.onetest.datasets.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Rows to overwrite: the values of rows.get(i) replace row rowNumbers.get(i).
 */
public final class RowList {

  private final List<Integer> rowNumbers;
  private final List<List<String>> rows;

  @JsonCreator
  public RowList(@JsonProperty("rowNumbers") final List<Integer> rowNumbers,
      @JsonProperty("rows") final List<List<String>> rows) {
    // Both lists are stored as given, with no copy and no length check; callers must keep the two
    // lists the same length for the pairing to hold.
    this.rowNumbers = rowNumbers;
    this.rows = rows;
  }

  @JsonProperty("rowNumbers")
  public List<Integer> getRowNumbers() {
    return rowNumbers;
  }

  @JsonProperty("rows")
  public List<List<String>> getRows() {
    return rows;
  }
}
