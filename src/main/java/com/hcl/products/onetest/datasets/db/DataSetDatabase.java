package com.hcl.products.onetest.datasets.db;

import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetRow;
import com.hcl.products.onetest.datasets.model.errors.databases.DatabaseSQLError;
import com.hcl.products.onetest.datasets.util.DatasetsLogger;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/***
 * A data set whose source is of database type: its rows are kept in a database table or view, and
 * read and edited through a connection pool. Each call takes one connection from the pool.
 *
 * An SQLException becomes a DatabaseSQLError carrying the connection id.
 */
public class DataSetDatabase implements AutoCloseable {

    private final DatabaseSource databaseSource;
    private final HikariDataSource dataSource;
    private final DatabaseInternalMetadata databaseMetadata;

    /***
     * Opens the data set: builds the pool, then checks the entity, its columns and its primary key.
     * @param databaseSource The data set source.
     * @throws DataSetException If the entity, a column or the primary key could not be found.
     */
    public DataSetDatabase(DatabaseSource databaseSource) throws DataSetException {
        this.databaseSource = databaseSource;
        this.dataSource = DataSetDatabaseUtil.buildDataSource(databaseSource.getDatabaseConnection());
        try {
            this.databaseMetadata = withConnection(conn -> {
                DataSetDatabaseUtil.validateEntityName(conn, databaseSource);
                return DataSetDatabaseUtil.initDatabaseMetadata(conn, databaseSource);
            });
        } catch (DataSetException | RuntimeException e) {
            dataSource.close();
            throw e;
        }
    }

    /***
     * Gets the rows from start to end.
     * @param start The first row, 1-based.
     * @param end The last row, inclusive.
     * @param hdrFilterList The columns to keep; null or empty keeps all selected columns.
     * @return The rows.
     */
    public List<DataSetRow> getRows(int start, int end, List<String> hdrFilterList) throws DataSetException {
        return withConnection(conn ->
                DataSetDatabaseUtil.getRows(conn, databaseSource, databaseMetadata, start, end, hdrFilterList));
    }

    /***
     * @return The number of rows.
     */
    public long getTotalRows() throws DataSetException {
        return withConnection(conn -> DataSetDatabaseUtil.getTotalRows(conn, databaseSource));
    }

    /***
     * Replaces the values of a row.
     * @param rowNumber The row number, 1-based.
     * @param values The new values of the selected columns.
     * @throws DataSetException If the row could not be edited.
     */
    public void editRow(int rowNumber, List<String> values) throws DataSetException {
        withConnection(conn -> {
            PrimaryKeyValue key = DataSetDatabaseUtil.lookupKeyByRowNumber(conn, databaseSource, rowNumber);
            DataSetDatabaseUtil.updateRow(conn, databaseSource, databaseMetadata, key, values);
            return null;
        });
    }

    /***
     * Inserts a row at a row number: the rows from there on move down one. Where that row does not
     * exist (-1, or past the end), the row is appended.
     * @param rowNumber The row number, 1-based, or -1.
     * @param values The values of the selected columns.
     * @throws DataSetException If the row could not be inserted.
     */
    public void insertRow(int rowNumber, List<String> values) throws DataSetException {
        withConnection(conn -> {
            PrimaryKeyValue key = DataSetDatabaseUtil.lookupKeyByRowNumber(conn, databaseSource, rowNumber);
            if (key.isExists()) {
                DataSetDatabaseUtil.shiftDown(conn, databaseSource, databaseMetadata, key.getValue());
            }
            DataSetDatabaseUtil.insertRow(conn, databaseSource, databaseMetadata, key, values);
            return null;
        });
    }

    /***
     * Deletes a row.
     * @param rowNumber The row number, 1-based.
     */
    public void deleteRow(int rowNumber) throws DataSetException {
        withConnection(conn -> {
            DataSetDatabaseUtil.deleteRow(conn, databaseSource,
                    DataSetDatabaseUtil.lookupKeyByRowNumber(conn, databaseSource, rowNumber));
            return null;
        });
    }

    /***
     * Closes the pool.
     */
    @Override
    public void close() {
        dataSource.close();
    }

    private interface Work<T> {
        T run(Connection conn) throws SQLException, DataSetException;
    }

    private <T> T withConnection(Work<T> work) throws DataSetException {
        try (Connection conn = dataSource.getConnection()) {
            return work.run(conn);
        } catch (SQLException e) {
            throw new DatabaseSQLError(databaseSource.getDatabaseConnection().getId(), e, DatasetsLogger.getLogger());
        }
    }
}
