package com.hcl.products.onetest.datasets;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Describes a data set file: its layout (separator, header row, first data row), its columns and
 * how its values are read. persistMetaData keeps it as JSON at metaDataLocalPath.
 */
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE)
public class DataSetMetadata {

    private String id;
    private String displayName;
    private String displayPath;
    private String datasetType;
    private String classificationId;
    /**
     * CSVFormat parses the file with this delimiter, and DataSetRowCSV uses it to join a row's
     * values back into one line.
     */
    private String separator = ",";
    /**
     * Both rows are 1-based file lines. DataSet.getCursor takes no headers when columnHeaderRow is
     * 0 or past the last line.
     */
    private int columnHeaderRow = 1;
    private int dataStartRow = 2;
    private int currentRow;
    private Long totalRows;
    /**
     * Null until it is set or filled by DataSet.getCursor from the header line; getCursor never
     * replaces headers that are already present.
     */
    private List<String> colHdrs;
    /**
     * The set is final but mutable: callers change it through getEncryptedColumns, which returns
     * this set itself.
     */
    private final Set<String> encryptedColumns = new HashSet<>();
    private boolean emptyStringIsNull;
    private String emptyStringReplacement;
    private String nullReplacement;
    private String metaDataLocalPath;

    /**
     * Writes this metadata as JSON to metaDataLocalPath.
     * @throws IOException If the file could not be written.
     */
    public void persistMetaData() throws IOException {
        new ObjectMapper().writeValue(new File(metaDataLocalPath), this);
    }

    /**
     * @return the 0-based index of each column, by column name.
     */
    public Map<String, Integer> getColHdrsIndexed() {
        // A new map is built on each call. With null headers the map is empty, so every lookup by
        // name gives null. With a repeated name the last position wins, so [a, b, a] maps a to 2.
        Map<String, Integer> indexed = new HashMap<>();
        for (int i = 0; colHdrs != null && i < colHdrs.size(); i++) {
            indexed.put(colHdrs.get(i), i);
        }
        return indexed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayPath(String displayPath) {
        this.displayPath = displayPath;
    }

    public void setDatasetType(String datasetType) {
        this.datasetType = datasetType;
    }

    public String getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(String classificationId) {
        this.classificationId = classificationId;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public int getColumnHeaderRow() {
        return columnHeaderRow;
    }

    public void setColumnHeaderRow(int columnHeaderRow) {
        this.columnHeaderRow = columnHeaderRow;
    }

    public int getDataStartRow() {
        return dataStartRow;
    }

    public void setDataStartRow(int dataStartRow) {
        this.dataStartRow = dataStartRow;
    }

    public void setCurrentRow(int currentRow) {
        this.currentRow = currentRow;
    }

    public void setTotalRows(Long totalRows) {
        this.totalRows = totalRows;
    }

    public List<String> getColHdrs() {
        return colHdrs;
    }

    public void setColHdrs(List<String> colHdrs) {
        this.colHdrs = colHdrs;
    }

    public Set<String> getEncryptedColumns() {
        return encryptedColumns;
    }

    public void setEmptyStringIsNull(boolean emptyStringIsNull) {
        this.emptyStringIsNull = emptyStringIsNull;
    }

    public void setEmptyStringReplacement(String emptyStringReplacement) {
        this.emptyStringReplacement = emptyStringReplacement;
    }

    public void setNullReplacement(String nullReplacement) {
        this.nullReplacement = nullReplacement;
    }

    public void setMetaDataLocalPath(String metaDataLocalPath) {
        this.metaDataLocalPath = metaDataLocalPath;
    }
}
