package com.hcl.products.onetest.datasets.options;

/**
 * Whether a cursor is private to its owner or shared through the server.
 */
public enum DSOpenMode {
    PRIVATE, SHARED, SHARED_ALL
}
