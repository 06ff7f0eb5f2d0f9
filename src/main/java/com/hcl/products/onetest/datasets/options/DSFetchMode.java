package com.hcl.products.onetest.datasets.options;

/**
 * The order in which a cursor fetches rows.
 */
public enum DSFetchMode {
    SEQUENTIAL, RANDOM
}
