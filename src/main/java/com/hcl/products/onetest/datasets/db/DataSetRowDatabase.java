package com.hcl.products.onetest.datasets.db;

import com.hcl.products.onetest.datasets.DataSetRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Relates to a single row of data.
 *
 * DataSetRows are generated for a specific DataSet. For example, for a data source of Database type, a DataSetRow corresponds to a DataSetRowDatabase.
 */
public class DataSetRowDatabase extends DataSetRow {

    // Column names mapped to the row's values
    protected Map<String, String> values;

    /**
     * Constructs a DataSetRowDatabase with a given row number and values.
     * @param rowNumber the row number to use.
     * @param values the database row values.
     */
    public DataSetRowDatabase(int rowNumber, Map<String, String> values) {
        super(rowNumber);
        this.values = values;
        
        // Also build the comma-separated row string
        StringBuilder rowBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> valueIterator = values.entrySet().iterator();
        while (valueIterator.hasNext()) {
            String val = valueIterator.next().getValue();
            if (val != null) {
                rowBuilder.append(val);
            }
            if (valueIterator.hasNext()) {
                rowBuilder.append(",");
            }
        }
        row = rowBuilder.toString();
    }

    /**
     * Retrieves the value for a given column.
     * @param columnName the column name to read.
     * @return the value of the column.
     */
    @Override
    public String getValue(String columnName) {
        return values.get(columnName);
    }

    /**
     * Replaces the value of a column with a new value.
     * @param index the index of the column name to replace the value.
     * @param value the new value.
     */
    @Override
    public void changeValue(int index, String value) {
        values.put(new ArrayList<>(values.keySet()).get(index), value);
    }

    /**
     * Retrieves the values for all columns in this row.
     * @return the value of the columns.
     */
    @Override
    public List<String> getValues() {
        return new ArrayList<>(values.values());
    }

    /**
     * Replaces the value of a column with a new value.
     * @param columnName the column name to update
     * @param newValue the new value
     */
    @Override
    public void changeValue(String columnName, String newValue) {
        values.put(columnName, newValue);
    }
}
