/*
 * Pairs a database connection description with the data selector that picks its rows, and rejects
 * a connection that lacks a URL or a driver.
 */
package com.hcl.products.onetest.datasets.db;

import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DatasetSource;
import com.hcl.products.onetest.datasets.model.databases.DatabaseConnection;

/***
 * Implementation of DatasetSource for a database.
 */
public class DatabaseSource implements DatasetSource {

    String id;

    DatabaseConnection dbConn;

    DataSelector dataSelector;

    public DatabaseSource(DatabaseConnection dbConn, DataSelector dataSelector) throws DataSetException {
        this.dbConn = dbConn;
        this.dataSelector = dataSelector;

        // Only the URL and driver are checked, because buildDataSource joins both into the JDBC
        // URL.
        if (dbConn.getUrl() == null || dbConn.getDriver() == null) {
            throw new DataSetException("Invalid database source", "Database connection parameters cannot be null");
        }
    }

    @Override
    public String getId() {
        // For example, id db1 with URL //host/test gives db1-//host/test.
        return dbConn.getId() + "-" + dbConn.getUrl();
    }

    public DatabaseConnection getDatabaseConnection() {
        return dbConn;
    }

    public DataSelector getDataSelector() {
        return dataSelector;
    }
}
