package com.hcl.products.onetest.datasets.options;

/**
 * How a cursor may interact with the data set.
 */
public enum DSAccessMode {
    READ, READ_WRITE
}
