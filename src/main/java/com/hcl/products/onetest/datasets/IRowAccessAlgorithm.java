package com.hcl.products.onetest.datasets;

/**
 * Chooses the order in which a cursor visits the rows of a data set.
 */
public interface IRowAccessAlgorithm {

    /**
     * @return the 0-based index of the next data row, or -1 when none is left.
     */
    int next();

    void reset();
}
