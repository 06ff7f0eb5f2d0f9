package com.hcl.products.onetest.datasets.db;

import java.util.ArrayList;
import java.util.List;

/***
 * Selects the data of a database data set: an entity (table or view), its columns and its primary key.
 */
public class DataSelector {

    private final String entityName;
    private final List<String> columnNames;
    private final String primaryKey;

    /***
     * Constructs a DataSelector.
     * @param entityName The table or view name.
     * @param columnNames The selected columns; empty selects all columns.
     * @param primaryKey The primary key column, or null.
     */
    public DataSelector(String entityName, List<String> columnNames, String primaryKey) {
        this.entityName = entityName;
        this.columnNames = new ArrayList<>(columnNames);
        this.primaryKey = primaryKey;
    }

    public String getEntityName() {
        return entityName;
    }

    public List<String> getColumnNames() {
        return new ArrayList<>(columnNames);
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    /***
     * @return The query that selects all rows of the entity.
     */
    public String getSelectorQuery() {
        return DatabaseQueryConstants.STMT_SELECT_ALL_FROM_ENTITY
                .replace(DatabaseQueryConstants.PARAM_ENTITY_NAME, entityName.replace("\"", "\"\""));
    }
}
