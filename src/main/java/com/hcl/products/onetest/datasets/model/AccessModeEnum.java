package com.hcl.products.onetest.datasets.model;

/**
 * How a cursor can interact with the dataset.
 */
public enum AccessModeEnum {
  READ, READ_WRITE
}
