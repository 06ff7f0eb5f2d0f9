package com.hcl.products.onetest.datasets.csv;

import com.hcl.products.onetest.datasets.DataSetRow;
import com.hcl.products.onetest.datasets.options.CursorOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a CSV data set. Values are found by column name through the cursor's metadata.
 */
public class DataSetRowCSV extends DataSetRow {

    private final CursorOptions co;
    private final List<String> values;

    /**
     * Constructs a DataSetRowCSV.
     * @param co the options of the cursor that read the row, holding the data set's metadata.
     * @param values the row's values, in column order.
     * @param rowNumber the 1-based row number.
     */
    public DataSetRowCSV(CursorOptions co, List<String> values, int rowNumber) {
        super(rowNumber);
        this.co = co;
        this.values = new ArrayList<>(values);
        buildRow();
    }

    private void buildRow() {
        row = String.join(co.getMetadata().getSeparator(), values);
    }

    @Override
    public String getValue(String columnName) {
        Integer index = co.getMetadata().getColHdrsIndexed().get(columnName);
        return index == null ? null : values.get(index);
    }

    @Override
    public void changeValue(int index, String value) {
        values.set(index, value);
        buildRow();
    }

    @Override
    public List<String> getValues() {
        return new ArrayList<>(values);
    }

    @Override
    public void changeValue(String columnName, String newValue) {
        changeValue(co.getMetadata().getColHdrsIndexed().get(columnName), newValue);
    }
}
