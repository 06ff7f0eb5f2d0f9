package com.hcl.products.onetest.datasets;

import java.util.List;

/**
 * A single row of a data set, with its row number and the row as one line of text.
 */
public abstract class DataSetRow {

    private final int rowNumber;

    // The row as one text line
    protected String row;

    protected DataSetRow(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public abstract String getValue(String columnName);

    public abstract void changeValue(int index, String value);

    public abstract List<String> getValues();

    public abstract void changeValue(String columnName, String newValue);

    public int getRowNumber() {
        return rowNumber;
    }

    public String getRow() {
        return row;
    }
}
