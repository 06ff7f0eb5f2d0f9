package com.hcl.products.onetest.datasets;

import com.hcl.products.onetest.datasets.options.CursorOptions;

import java.util.List;

/**
 * A cursor over the rows of a data set.
 */
public interface IDataSetCursor {

    CursorOptions getCursorOptions();

    /**
     * @return the next row, or null when none is left.
     */
    DataSetRow getNextRow();

    long getTotalRows();

    /**
     * @param start the first row, 1-based.
     * @param end the last row, inclusive.
     * @return the rows from start to end.
     */
    List<DataSetRow> getRows(int start, int end);

    DataSetMetadata getCursorMetadata();
}
