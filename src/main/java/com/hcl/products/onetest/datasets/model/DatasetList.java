/*
 * Wraps a list of datasets under the JSON property data, which Jackson reads through the creator
 * and writes through the getter.
 */
package com.hcl.products.onetest.datasets.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A list of datasets.
 */
public final class DatasetList {

  private final List<Dataset> data;

  @JsonCreator
  public DatasetList(@JsonProperty("data") final List<Dataset> data) {
    // The list is stored and returned as given, without a copy.
    this.data = data;
  }

  @JsonProperty("data")
  public List<Dataset> getData() {
    return data;
  }
}
