package com.hcl.products.onetest.datasets;

/**
 * A data set operation failed. The message names the failure and the detail, when there is one,
 * follows it after a colon.
 */
public class DataSetException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a DataSetException.
     * @param message what failed.
     * @param detail why it failed, or an empty string.
     */
    public DataSetException(String message, String detail) {
        super(detail == null || detail.isEmpty() ? message : message + ": " + detail);
    }
}
