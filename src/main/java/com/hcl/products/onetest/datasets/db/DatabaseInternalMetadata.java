/*
 * Holds the column names a selector query returns and the subset of them that the data set reads
 * and writes, as built by initDatabaseMetadata.
 */
package com.hcl.products.onetest.datasets.db;

import java.util.ArrayList;
import java.util.List;

public class DatabaseInternalMetadata {

    private List<String> allColumnNames;
    private List<String> selectedColumnNames;

    public DatabaseInternalMetadata(List<String> allColumnNames, List<String> selectedColumnNames) {
        // The lists are copied here and again in each getter, so no caller can change the stored
        // lists.
        this.allColumnNames = new ArrayList<>(allColumnNames);
        this.selectedColumnNames = new ArrayList<>(selectedColumnNames);
    }

    public List<String> getAllColumnNames() {
        return new ArrayList<>(allColumnNames);
    }

    public List<String> getSelectedColumnNames() {
        return new ArrayList<>(selectedColumnNames);
    }
}
