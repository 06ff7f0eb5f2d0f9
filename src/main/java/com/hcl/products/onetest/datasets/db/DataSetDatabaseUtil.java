package com.hcl.products.onetest.datasets.db;

import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetRow;
import com.hcl.products.onetest.datasets.model.databases.ColumnDescriptor;
import com.hcl.products.onetest.datasets.model.databases.DatabaseConnection;
import com.hcl.products.onetest.datasets.model.errors.databases.DatabaseConnectionError;
import com.hcl.products.onetest.datasets.util.DatasetsLogger;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.pool.HikariPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/***
 * Provides DB specific functions.
 *
 * Some database-specific functionality is encapsulated in this class as static functions.
 *
 */
public class DataSetDatabaseUtil implements DatabaseQueryConstants {

    DataSetDatabaseUtil() {
        throw new IllegalStateException("Tried to instantiate utility class.");
    }

    /***
     * Utility function for setting up a HikariDataSource database connection with desired properties using a
     * DatabaseConnection bean.
     * @param dbConn a DatabaseConnection bean
     * @return a HikariDataSource instance
     */
    public static HikariDataSource buildDataSource(DatabaseConnection dbConn) {
        HikariConfig hikariConfig = new HikariConfig();

        hikariConfig.setJdbcUrl("jdbc:" + dbConn.getDriver()+ ":" + dbConn.getUrl());
        hikariConfig.setUsername(dbConn.getUsername());
        hikariConfig.setPassword(dbConn.getPassword());
        hikariConfig.addDataSourceProperty("cachePrepStmts", "true");
        hikariConfig.addDataSourceProperty("prepStmtCacheSize", "250");
        hikariConfig.addDataSourceProperty("prepStmtCacheSqlLimit", "2048");
        if (dbConn.getSchema() != null && !dbConn.getSchema().isEmpty()) {
            hikariConfig.setSchema(dbConn.getSchema());
        }

        try {
            return new HikariDataSource(hikariConfig);
        } catch (HikariPool.PoolInitializationException e) {
            throw new DatabaseConnectionError(dbConn.getId(), e, DatasetsLogger.getLogger());
        }
    }

    /***
     * Gets entity names from the database specified by the given Connection, filtered by the specified EntityType params.
     * @param conn The database connection to check
     * @param entityTypeFilter The entity types to include.
     * @return a List representing entity names in the database meeting the user-specified filters
     * @throws SQLException If a database error occurred.
     */
    public static List<String> getEntityNames(Connection conn, EntityType... entityTypeFilter) throws SQLException {
        Set<String> typeList = new HashSet<>();
        // Get all types
        try (ResultSet typeResults = conn.getMetaData().getTableTypes()) {
            while (typeResults.next()) {
                typeList.add(typeResults.getString(1));
            }
        }
        // Only keep those indicated by the filter
        List<String> typesToSearch = typeList.stream()
                .filter(dbType -> Arrays.stream(entityTypeFilter).map(EntityType::getType).collect(Collectors.toList())
                        .stream().anyMatch(dbType::contains))
                .collect(Collectors.toList());

        // Return entity names for the given types
        List<String> entityList = new ArrayList<>();
        try (ResultSet entityResults = conn.getMetaData()
                .getTables(null, conn.getSchema(), "%", typesToSearch.toArray(new String[0]))) {
            while (entityResults.next()) {
                entityList.add(entityResults.getString(3));
            }
        }
        return entityList;
    }

    /***
     * Get column names for the given selector/select query
     * @param conn The database connection to check
     * @param databaseSource The database data set source
     * @return A list of column names
     * @throws SQLException If a database error occurred.
     */
    public static List<String> getColumnNames(Connection conn, DatabaseSource databaseSource) throws SQLException {
        List<String> columnNames = new ArrayList<>();
        String baseQuery = conn.getMetaData().getDriverName().contains ("Oracle") ? ORACLE_STMT_GET_ROWS_NO_KEY : STMT_GET_ROWS_NO_KEY;
        String q = baseQuery
                .replace(PARAM_SUBQUERY_NAME, databaseSource.getDataSelector().getSelectorQuery())
                .replace("$count", "1")
                .replace("$start", "0");
        try (PreparedStatement stmt = conn.prepareStatement(q)) {
            ResultSet results = stmt.executeQuery();
            ResultSetMetaData rsmd = results.getMetaData();
            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                columnNames.add(rsmd.getColumnName(i));
            }
        }
        return columnNames;
    }

    /***
     * Get headers for the given selector/select query
     * @param conn The database connection to check
     * @param dsl The data set selector
     * @return A list of headers
     * @throws SQLException If a database error occurred.
     */
    public static List<ColumnDescriptor> getHeaders(Connection conn, DataSelector dsl) throws SQLException {
        List<ColumnDescriptor> headers = new ArrayList<>();
        String baseQuery = conn.getMetaData().getDriverName().contains ("Oracle") ? ORACLE_STMT_GET_ROWS_NO_KEY : STMT_GET_ROWS_NO_KEY;
        String q = baseQuery
                .replace(PARAM_SUBQUERY_NAME, dsl.getSelectorQuery())
                .replace("$count", "1")
                .replace("$start", "0");
        try (PreparedStatement stmt = conn.prepareStatement(q)) {
            ResultSet results = stmt.executeQuery();
            ResultSetMetaData rsmd = results.getMetaData();
            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                headers.add(new ColumnDescriptor(rsmd.getColumnName(i), rsmd.getColumnTypeName(i)));
            }
        }
        return headers;
    }

    /***
     * Validates that the database entity name for this source exists.
     * @param conn The database connection to check.
     * @param databaseSource The data set source.
     * @throws DataSetException If the database entity name could not be found.
     */
    static void validateEntityName(Connection conn, DatabaseSource databaseSource) throws DataSetException, SQLException {
        // Verify table/view exists
        if (getEntityNames(conn, EntityType.TABLE, EntityType.VIEW).stream()
                .noneMatch(databaseSource.getDataSelector().getEntityName()::equalsIgnoreCase)) {
            DatasetsLogger.getLogger().error("Could not find database entity: {}", databaseSource.getDataSelector().getEntityName());
            throw new DataSetException("Invalid entity name", "The specified entity could not be found in the database");
        }
    }

    /***
     * Initializes the database metadata.
     * @param conn The database connection to use.
     * @param databaseSource The data set source.
     * @throws DataSetException
     * @throws SQLException
     */
    static DatabaseInternalMetadata initDatabaseMetadata(Connection conn, DatabaseSource databaseSource) throws DataSetException, SQLException {
        // Verify column names exist and those are the only column names we enact upon
        List<String> allColumnNames = getColumnNames(conn, databaseSource);
        List<String> selectedColumnNames = new ArrayList<>(databaseSource.getDataSelector().getColumnNames());
        if (selectedColumnNames.isEmpty()) {
            selectedColumnNames.addAll(allColumnNames); // Assume all columns if none are specified
        } else {
            for (String providedColumnName : selectedColumnNames) {
                if (allColumnNames.stream().noneMatch(providedColumnName::equalsIgnoreCase)) {
                    DatasetsLogger.getLogger().error("Could not find provided column: {}", providedColumnName);
                    throw new DataSetException("Invalid column name", "Column " + providedColumnName + " could not be found in the database");
                }
            }
        }

        // Verify primary key exists
        if (databaseSource.getDataSelector().getPrimaryKey() != null &&
                allColumnNames.stream().noneMatch(databaseSource.getDataSelector().getPrimaryKey()::equalsIgnoreCase)) {
            DatasetsLogger.getLogger().error("Could not find provided primary key: {}",
                                             databaseSource.getDataSelector().getPrimaryKey());
            throw new DataSetException("Invalid primary key", "Primary key " +
                    databaseSource.getDataSelector().getPrimaryKey() + " could not be found in the table/view");
        }

        return new DatabaseInternalMetadata(allColumnNames, selectedColumnNames);
    }

    /***
     * Returns a PrimaryKeyValue that is reflective of the Value and whether it is the new value for a row being inserted.
     * @param conn The database connection to use.
     * @param databaseSource The data set source.
     * @param rowNum the row number, or -1 for a new row.
     * @return the PrimaryKeyValue.
     * @throws SQLException
     */
    static PrimaryKeyValue lookupKeyByRowNumber(Connection conn, DatabaseSource databaseSource, int rowNum) throws SQLException {
        String q = STMT_GET_VALUES_BY_COLUMN
                .replace(PARAM_SUBQUERY_NAME, databaseSource.getDataSelector().getSelectorQuery())
                .replace("$column", escapeIdentifier(databaseSource.getDataSelector().getPrimaryKey()))
                .replace(PARAM_KEY, escapeIdentifier(databaseSource.getDataSelector().getPrimaryKey()));
        try (PreparedStatement stmt = conn.prepareStatement(q, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            ResultSet results = stmt.executeQuery();
            if (rowNum != -1 && results.absolute(rowNum)) {
                return new PrimaryKeyValue(true, results.getInt(1));
            } else  {
                return new PrimaryKeyValue(false, (results.last() ? results.getInt(1) : 0) + 1);
            }
        }
    }

    /***
     * Returns a DB-specific string of all column names, as a comma-separated list
     * @param databaseMetadata The database metadata to process.
     * @return The column names.
     */
    static String columnNamesCommaSeparated(DatabaseInternalMetadata databaseMetadata) {
        StringBuilder colNames = new StringBuilder();
        int columnIterator = 0;
        for (String columnName : databaseMetadata.getAllColumnNames()) {
            colNames.append("\"").append(escapeIdentifier(columnName)).append("\"");
            if (++columnIterator < databaseMetadata.getAllColumnNames().size()) {
                colNames.append(", ");
            }
        }
        return colNames.toString();
    }

    /***
     * Gets the rows of a data source between the start and end rows that contain the column specified in hdrFilterList
     * @param conn The database connection ot use.
     * @param databaseSource The data set source.
     * @param databaseMetadata The database metadata.
     * @param start The start row.
     * @param end The end row.
     * @param hdrFilterList The header filter.
     * @return A set of rows that meet the parameters.
     * @throws SQLException
     */
    static List<DataSetRow> getRows(Connection conn, DatabaseSource databaseSource, DatabaseInternalMetadata databaseMetadata,
                                    int start, int end, List<String> hdrFilterList) throws SQLException {

        List<DataSetRow> dsrows = new ArrayList<>();

        String q;
        if (databaseSource.getDataSelector().getPrimaryKey() != null) {
            String baseQuery = conn.getMetaData().getDriverName().contains ("Oracle") ? ORACLE_STMT_GET_ROWS_WITH_KEY : STMT_GET_ROWS_WITH_KEY;
            q = baseQuery
                    .replace(PARAM_SUBQUERY_NAME, databaseSource.getDataSelector().getSelectorQuery())
                    .replace(PARAM_KEY, escapeIdentifier(databaseSource.getDataSelector().getPrimaryKey()))
                    .replace("$count", String.valueOf(end - start + 1))
                    .replace("$start", String.valueOf(start - 1));
        } else {
            String baseQuery = conn.getMetaData().getDriverName().contains ("Oracle") ? ORACLE_STMT_GET_ROWS_NO_KEY : STMT_GET_ROWS_NO_KEY;
            q = baseQuery
                    .replace(PARAM_SUBQUERY_NAME, databaseSource.getDataSelector().getSelectorQuery())
                    .replace("$count", String.valueOf(end - start + 1))
                    .replace("$start", String.valueOf(start - 1));
        }
        try (PreparedStatement stmt = conn.prepareStatement(q)) {
            ResultSet results = stmt.executeQuery();

            int rowNum = start;
            while (results.next()) {
                Map<String, String> columnsToValues = new LinkedHashMap<>();

                for (String columnName : databaseMetadata.getSelectedColumnNames()) {
                    if (hdrFilterList == null || hdrFilterList.isEmpty() || hdrFilterList.contains(columnName)) {
                        columnsToValues.put(columnName, results.getString(columnName));
                    }
                }
                dsrows.add(new DataSetRowDatabase(rowNum, columnsToValues));
                rowNum++;
            }
        }
        return dsrows;
    }

    /***
     * Gets the total rows in the source
     * @param conn The database connection ot use.
     * @param databaseSource The data set source.
     * @return Total rows in the source
     * @throws SQLException
     */
    static long getTotalRows(Connection conn, DatabaseSource databaseSource) throws SQLException {
        String q = STMT_GET_ROW_COUNT.replace(PARAM_SUBQUERY_NAME, databaseSource.getDataSelector().getSelectorQuery());
        try (PreparedStatement stmt = conn.prepareStatement(q)) {
            ResultSet results = stmt.executeQuery();
            results.next();
            return results.getLong(1);
        }
    }

    /***
     * Shifts all rows down by 1 starting at the specified index
     * @param conn The database connection ot use.
     * @param databaseSource The data set source.
     * @param index The index to begin the shift down.
     * @throws SQLException
     */
    static void shiftDown(Connection conn, DatabaseSource databaseSource, DatabaseInternalMetadata databaseMetadata, int index) throws SQLException {
        conn.setAutoCommit(false);
        StringBuilder cols = new StringBuilder();
        int columnIterator = 0;
        for (String columnName : databaseMetadata.getAllColumnNames()) {
            String quotedName = escapeIdentifier(columnName);
            if (columnName.equalsIgnoreCase(databaseSource.getDataSelector().getPrimaryKey())) {
                cols.append("\"").append(quotedName).append("\"").append(" + 1 AS \"").append(quotedName).append("\"");
            } else {
                cols.append("\"").append(quotedName).append("\"");
            }
            if (++columnIterator < databaseMetadata.getAllColumnNames().size()) {
                cols.append(", ");
            }
        }
        String q1 = STMT_SHIFT_ALL_ROWS_DOWN_1
                .replace(PARAM_ENTITY_NAME, escapeIdentifier(databaseSource.getDataSelector().getEntityName()))
                .replace(PARAM_KEY, escapeIdentifier(databaseSource.getDataSelector().getPrimaryKey()))
                .replace(PARAM_INDEX, Integer.toString(index))
                .replace("$transfer", cols.toString());
        String q2 = STMT_SHIFT_ALL_ROWS_DOWN_2
                .replace(PARAM_ENTITY_NAME, escapeIdentifier(databaseSource.getDataSelector().getEntityName()))
                .replace(PARAM_KEY, escapeIdentifier(databaseSource.getDataSelector().getPrimaryKey()))
                .replace(PARAM_INDEX, Integer.toString(index));
        String q3 = STMT_SHIFT_ALL_ROWS_DOWN_3
                .replace(PARAM_ENTITY_NAME, escapeIdentifier(databaseSource.getDataSelector().getEntityName()))
                .replace(PARAM_COLUMN_NAMES, columnNamesCommaSeparated(databaseMetadata));
        String q4 = STMT_SHIFT_ALL_ROWS_DOWN_4;

        try (PreparedStatement stmt1 = conn.prepareStatement(q1)) {
            stmt1.execute();
            try (PreparedStatement stmt2 = conn.prepareStatement(q2)) {
                stmt2.execute();
                try (PreparedStatement stmt3 = conn.prepareStatement(q3)) {
                    stmt3.execute();
                    try (PreparedStatement stmt4 = conn.prepareStatement(q4)) {
                        stmt4.execute();
                        conn.commit();
                        conn.setAutoCommit(true);
                    }
                }
            }
        } catch (SQLException e) {
            conn.rollback();
            conn.setAutoCommit(true);
            throw e;
        }
    }

    /***
     * Escapes single quotes in a value so it can be placed inside an SQL string literal.
     * @param value The value to escape.
     * @return The escaped value, or null if the value is null.
     */
    private static String escapeLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /***
     * Escapes double quotes in a name so it can be placed inside a quoted SQL identifier.
     * @param name The name to escape.
     * @return The escaped name, or null if the name is null.
     */
    private static String escapeIdentifier(String name) {
        return name == null ? null : name.replace("\"", "\"\"");
    }

    /***
     * Updates the row with the specified PrimaryKeyValue in the specified data source
     * @param conn The database connection ot use.
     * @param databaseSource The data set source.
     * @param databaseMetadata The database metadata.
     * @throws SQLException
     */
    static void updateRow(Connection conn, DatabaseSource databaseSource, DatabaseInternalMetadata databaseMetadata,
                          PrimaryKeyValue key, List<String> values) throws SQLException, DataSetException {
        StringBuilder colVals = new StringBuilder();
        int valueIterator = 0;
        for (String columnName : databaseMetadata.getSelectedColumnNames()) {
            colVals.append("\"").append(escapeIdentifier(columnName)).append("\"")
                    .append(" = '")
                    .append(escapeLiteral(values.get(valueIterator))).append("'");
            if (++valueIterator < values.size()) {
                colVals.append(", ");
            }
        }
        String q = STMT_UPDATE_ROW
                .replace(PARAM_ENTITY_NAME, escapeIdentifier(databaseSource.getDataSelector().getEntityName()))
                .replace("$setCols", colVals.toString())
                .replace(PARAM_KEY, escapeIdentifier(databaseSource.getDataSelector().getPrimaryKey()))
                .replace(PARAM_INDEX, Integer.toString(key.getValue()));
        try (PreparedStatement stmt = conn.prepareStatement(q)) {
            if (stmt.executeUpdate() != 1) {
                throw new DataSetException("Row edit failed", "Failed to modify an existing row");
            }
        }
    }

    /***
     * Inserts a row into the data source.
     * @param conn The database connection ot use.
     * @param databaseSource The data set source.
     * @param databaseMetadata The database metadata.
     * @param values The new values for the row.
     * @throws SQLException
     */
    static void insertRow(Connection conn, DatabaseSource databaseSource, DatabaseInternalMetadata databaseMetadata,
                          PrimaryKeyValue key, List<String> values)
            throws SQLException, DataSetException {
        StringBuilder colNames = new StringBuilder();
        StringBuilder colValues = new StringBuilder();
        int columnIterator = 0;
        int valueIterator = 0;
        for (String columnName : databaseMetadata.getAllColumnNames()) {
            colNames.append("\"").append(escapeIdentifier(columnName)).append("\"");
            if (columnName.equalsIgnoreCase(databaseSource.getDataSelector().getPrimaryKey())) {
                colValues.append("'").append(key.getValue()).append("'");
                if (databaseMetadata.getSelectedColumnNames().stream().anyMatch(columnName::equalsIgnoreCase)) {
                    valueIterator++;
                }
            } else if (databaseMetadata.getSelectedColumnNames().stream().anyMatch(columnName::equalsIgnoreCase)) {
                colValues.append("'").append(escapeLiteral(values.get(valueIterator))).append("'");
                valueIterator++;
            } else {
                colValues.append("NULL");
            }
            if (++columnIterator < databaseMetadata.getAllColumnNames().size()) {
                colNames.append(", ");
                colValues.append(", ");
            }
        }

        String q = STMT_INSERT_ROW
                .replace(PARAM_ENTITY_NAME, escapeIdentifier(databaseSource.getDataSelector().getEntityName()))
                .replace("$colNames", colNames.toString())
                .replace("$colValues", colValues.toString());
        try (PreparedStatement stmt = conn.prepareStatement(q)) {
            if (stmt.executeUpdate() != 1) {
                throw new DataSetException("Failed to insert row", "Failed to insert row: unexpected number of rows modified");
            }
        }
    }

    /***
     * Deletes a  row from the data source.
     * @param conn The database connection ot use.
     * @param databaseSource The data set source.
     * @param key The value of the row to delete.
     * @throws SQLException
     */
    static void deleteRow(Connection conn, DatabaseSource databaseSource, PrimaryKeyValue key) throws SQLException {
        String q = STMT_DELETE_ROW
                .replace(PARAM_ENTITY_NAME, escapeIdentifier(databaseSource.getDataSelector().getEntityName()))
                .replace(PARAM_KEY, escapeIdentifier(databaseSource.getDataSelector().getPrimaryKey()))
                .replace(PARAM_INDEX, Integer.toString(key.getValue()));
        try (PreparedStatement stmt = conn.prepareStatement(q)) {
            if (stmt.executeUpdate() != 1) {
                DatasetsLogger.getLogger().warn("Failed to delete row: unexpected number of rows modified");
            }
        }
    }
}
