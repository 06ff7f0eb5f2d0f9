package com.hcl.products.onetest.datasets.model;

/**
 * The cursor's behavior when iterating through the data.
 */
public enum FetchModeEnum {
  SEQUENTIAL, RANDOM
}
