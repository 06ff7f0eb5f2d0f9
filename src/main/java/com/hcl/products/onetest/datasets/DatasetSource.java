package com.hcl.products.onetest.datasets;

/**
 * Where the rows of a data set are kept.
 */
public interface DatasetSource {

    String getId();
}
