/*
 * Bundles how a cursor is opened. The three modes and wrap are fixed at construction, while the
 * name and the metadata can be set later.
 */
package com.hcl.products.onetest.datasets.options;

import com.hcl.products.onetest.datasets.DataSetMetadata;

/**
 * How a cursor is opened: its name, modes, wrap and the metadata of its data set.
 */
public class CursorOptions {

    private String cursorName;
    private final DSOpenMode dsOpenMode;
    private final DSAccessMode dsAccessMode;
    private final DSFetchMode dsFetchMode;
    /**
     * When true, the row iterator from DataSet.getRowIterator starts a new pass at the end of the
     * rows instead of giving -1.
     */
    private final boolean wrap;
    /**
     * Null until set; DataSet.getCursor sets it to the data set's metadata when it is still null.
     * DataSetRowCSV reads the separator and headers from here, so a row follows whatever metadata
     * this holds.
     */
    private DataSetMetadata metadata;

    public CursorOptions(DSOpenMode dsOpenMode, DSAccessMode dsAccessMode, DSFetchMode dsFetchMode, boolean wrap) {
        this.dsOpenMode = dsOpenMode;
        this.dsAccessMode = dsAccessMode;
        this.dsFetchMode = dsFetchMode;
        this.wrap = wrap;
    }

    public String getCursorName() {
        return cursorName;
    }

    public void setCursorName(String cursorName) {
        this.cursorName = cursorName;
    }

    public DSOpenMode getDsOpenMode() {
        return dsOpenMode;
    }

    public DSAccessMode getDsAccessMode() {
        return dsAccessMode;
    }

    public DSFetchMode getDsFetchMode() {
        return dsFetchMode;
    }

    public boolean isWrap() {
        return wrap;
    }

    public DataSetMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(DataSetMetadata metadata) {
        this.metadata = metadata;
    }
}
