package com.hcl.products.onetest.datasets.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Rows to add at a row number: deleteCount rows there are removed first, then the rows are
 * inserted in their place.
 */
public final class AddRowsBody {

  private final int rowNumber;
  private final int deleteCount;
  private final List<List<String>> rows;

  @JsonCreator
  public AddRowsBody(@JsonProperty("rowNumber") final int rowNumber, @JsonProperty("deleteCount") final int deleteCount,
      @JsonProperty("rows") final List<List<String>> rows) {
    this.rowNumber = rowNumber;
    this.deleteCount = deleteCount;
    this.rows = rows;
  }

  @JsonProperty("rowNumber")
  public int getRowNumber() {
    return rowNumber;
  }

  @JsonProperty("deleteCount")
  public int getDeleteCount() {
    return deleteCount;
  }

  @JsonProperty("rows")
  public List<List<String>> getRows() {
    return rows;
  }
}
