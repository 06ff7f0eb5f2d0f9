/*
 * Exercises DataSetDatabase and DataSetDatabaseUtil against a live PostgreSQL database. Before
 * each test the people table is rebuilt with ids 3, 1, 2 inserted out of order, along with a
 * two-column view over it. Helpers build the connection from system properties or environment
 * variables, run raw SQL through a pool from DataSetDatabaseUtil.buildDataSource, and dump the
 * table in id order as id:name:city strings. They also open a DataSetDatabase on an entity, a
 * column list and a key. The tests cover connecting, listing and describing entities, validation
 * on open, reading in key order, editing, inserting, deleting, and the error raised when the table
 * disappears.
 */
package com.hcl.products.onetest.datasets.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hcl.products.onetest.datasets.DataSetException;
import com.hcl.products.onetest.datasets.DataSetRow;
import com.hcl.products.onetest.datasets.model.databases.ColumnDescriptor;
import com.hcl.products.onetest.datasets.model.databases.DatabaseConnection;
import com.hcl.products.onetest.datasets.model.errors.databases.DatabaseConnectionError;
import com.hcl.products.onetest.datasets.model.errors.databases.DatabaseSQLError;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs on the PostgreSQL server that ./test.sh starts; the settings are in the README.
 */
class DataSetDatabaseTest {

    /**
     * Looks first for the system property datasets.db.<name>, then for the environment variable
     * DATASETS_DB_<NAME>, then falls back to the default; for example, setting("port", "5432")
     * tries datasets.db.port, then DATASETS_DB_PORT, and otherwise gives 5432.
     */
    private static String setting(String name, String defaultValue) {
        String value = System.getProperty("datasets.db." + name, System.getenv("DATASETS_DB_" + name.toUpperCase()));
        return value == null ? defaultValue : value;
    }

    /**
     * The fixed id pg-1 is what the error tests expect to find under connectionId; the url carries
     * no scheme, only //host:port/name, with postgresql given separately as the driver.
     */
    private static DatabaseConnection connection(String password) {
        return DatabaseConnection.builder().id("pg-1").name("test").driver("postgresql")
                .url("//" + setting("host", "localhost") + ":" + setting("port", "5432") + "/" + setting("name", "datasets_test"))
                .username(setting("user", "datasets")).password(password).build();
    }

    /**
     * Used by every helper and test; connectsAndRefusesAWrongPassword is the only place that
     * builds a second connection, with a wrong password.
     */
    private static final DatabaseConnection CONN = connection(setting("password", "datasets"));

    /**
     * Each call opens its own pool, connection and statement, runs the statements in the given
     * order and closes all three; any SQL failure propagates to the test.
     */
    private static void sql(String... statements) throws Exception {
        try (HikariDataSource pool = DataSetDatabaseUtil.buildDataSource(CONN);
             Connection conn = pool.getConnection(); Statement stmt = conn.createStatement()) {
            for (String statement : statements) {
                stmt.execute(statement);
            }
        }
    }

    /**
     * Reads the table without DataSetDatabase so tests can see what its writes left behind; a NULL
     * city shows as null because getString returns null and concatenation prints it, as in
     * 2:Dan:null.
     */
    private static List<String> table() throws Exception {
        List<String> rows = new ArrayList<>();
        try (HikariDataSource pool = DataSetDatabaseUtil.buildDataSource(CONN); Connection conn = pool.getConnection();
             ResultSet rs = conn.createStatement().executeQuery("SELECT id, name, city FROM people ORDER BY id")) {
            while (rs.next()) {
                rows.add(rs.getInt(1) + ":" + rs.getString(2) + ":" + rs.getString(3));
            }
        }
        return rows;
    }

    private static DataSetDatabase open(String entity, List<String> columns, String key) throws DataSetException {
        // Opening validates the entity, columns and key, throwing DataSetException when one does
        // not exist, as opensOnlyWhatExists checks.
        return new DataSetDatabase(new DatabaseSource(CONN, new DataSelector(entity, columns, key)));
    }

    private static String lines(List<DataSetRow> rows) {
        // Joins rows as rowNumber=row separated by spaces, for example 1=1,Ann,Oslo 2=2,Bob,Rome,
        // so a single string comparison checks both the numbering and the contents.
        return rows.stream().map(r -> r.getRowNumber() + "=" + r.getRow()).collect(Collectors.joining(" "));
    }

    @BeforeEach
    void makeTables() throws Exception {
        // The view depends on the table, so it is dropped first; inserting ids 3, 1, 2 out of
        // order lets readsRowsInKeyOrder show that rows come back sorted by key, not by insertion.
        sql("DROP VIEW IF EXISTS people_view", "DROP TABLE IF EXISTS people",
                "CREATE TABLE people (id INTEGER PRIMARY KEY, name TEXT, city TEXT)",
                "INSERT INTO people VALUES (3, 'Cid', 'Lima'), (1, 'Ann', 'Oslo'), (2, 'Bob', 'Rome')",
                "CREATE VIEW people_view AS SELECT id, name FROM people");
    }

    @Test
    void connectsAndRefusesAWrongPassword() throws Exception {
        try (HikariDataSource pool = DataSetDatabaseUtil.buildDataSource(CONN); Connection conn = pool.getConnection()) {
            // isValid(5) waits at most five seconds for the server to answer.
            assertTrue(conn.isValid(5));
        }
        // The failure comes from buildDataSource itself, so building the pool already tries the
        // password; the error's parameters carry the connection id.
        DatabaseConnectionError error = assertThrows(DatabaseConnectionError.class,
                () -> DataSetDatabaseUtil.buildDataSource(connection("wrong")));
        assertEquals("pg-1", error.getParameters().get("connectionId"));
    }

    @Test
    void listsAndDescribesEntities() throws Exception {
        try (HikariDataSource pool = DataSetDatabaseUtil.buildDataSource(CONN); Connection conn = pool.getConnection()) {
            List<String> tables = DataSetDatabaseUtil.getEntityNames(conn, EntityType.TABLE);
            // Asking for TABLE alone must leave the view out; the list is passed as the failure
            // message.
            assertTrue(tables.contains("people") && !tables.contains("people_view"), tables.toString());
            assertTrue(DataSetDatabaseUtil.getEntityNames(conn, EntityType.TABLE, EntityType.VIEW)
                    .containsAll(List.of("people", "people_view")));

            DataSelector selector = new DataSelector("people", List.of(), "id");
            // Types are PostgreSQL type names, int4 for INTEGER and text for TEXT, listed in table
            // column order; the empty column list in the selector stands for all columns.
            assertEquals(List.of("id:int4", "name:text", "city:text"), DataSetDatabaseUtil.getHeaders(conn, selector)
                    .stream().map(c -> c.getName() + ":" + c.getType()).collect(Collectors.toList()));
            assertEquals(List.of("id", "name", "city"),
                    DataSetDatabaseUtil.getColumnNames(conn, new DatabaseSource(CONN, selector)));
        }
    }

    @Test
    void opensOnlyWhatExists() throws Exception {
        // A view can be opened on a column and key that it has.
        open("people_view", List.of("name"), "id").close();
        // Each bad name is told apart by the start of the exception message: entity, column or
        // primary key.
        assertTrue(assertThrows(DataSetException.class, () -> open("nobody", List.of(), "id"))
                .getMessage().startsWith("Invalid entity name"));
        assertTrue(assertThrows(DataSetException.class, () -> open("people", List.of("age"), "id"))
                .getMessage().startsWith("Invalid column name"));
        assertTrue(assertThrows(DataSetException.class, () -> open("people", List.of(), "pk"))
                .getMessage().startsWith("Invalid primary key"));
    }

    @Test
    void readsRowsInKeyOrder() throws Exception {
        try (DataSetDatabase ds = open("people", List.of(), "id")) {
            // getRows takes first and last row numbers, 1-based and inclusive, counted in key
            // order, so rows 1 to 2 are ids 1 and 2 even though id 3 was inserted first; null
            // columns gives every opened column.
            assertEquals("1=1,Ann,Oslo 2=2,Bob,Rome", lines(ds.getRows(1, 2, null)));
            List<DataSetRow> third = ds.getRows(3, 3, null);
            assertEquals("3=3,Cid,Lima", lines(third));
            assertEquals("Lima", third.get(0).getValue("city"));
            // A column list narrows each row to those values, so row 2 reads Bob alone.
            assertEquals("2=Bob", lines(ds.getRows(2, 2, List.of("name"))));
            assertEquals(3, ds.getTotalRows());
        }
    }

    @Test
    void editsARow() throws Exception {
        try (DataSetDatabase ds = open("people", List.of("name", "city"), "id")) {
            // editRow takes a row number and one value per opened column, name then city; row 2 is
            // id 2, so Bob, Rome becomes Bea, Nice and the other rows stay as they were.
            ds.editRow(2, List.of("Bea", "Nice"));
            assertEquals(List.of("1:Ann:Oslo", "2:Bea:Nice", "3:Cid:Lima"), table());
            // Row 9 lies past the last of three rows and is refused.
            assertThrows(DataSetException.class, () -> ds.editRow(9, List.of("x", "y")));
        }
    }

    @Test
    void insertsAtARowAndAppends() throws Exception {
        try (DataSetDatabase ds = open("people", List.of("name"), "id")) {
            // Inserting at row 2 shifts later keys up by one, so Dan takes id 2 while Bob and Cid
            // move to 3 and 4; -1 appends after the last key as 5. City was not opened, so it
            // stays null.
            ds.insertRow(2, List.of("Dan"));
            ds.insertRow(-1, List.of("Eve"));
            assertEquals(List.of("1:Ann:Oslo", "2:Dan:null", "3:Bob:Rome", "4:Cid:Lima", "5:Eve:null"), table());
            // The table is emptied behind the open DataSetDatabase: appending to an empty table
            // starts at key 1, and inserting at row 1 afterwards pushes Fay to 2.
            sql("DELETE FROM people");
            ds.insertRow(-1, List.of("Fay"));
            ds.insertRow(1, List.of("Gus"));
            assertEquals(List.of("1:Gus:null", "2:Fay:null"), table());
        }
    }

    @Test
    void deletesARow() throws Exception {
        try (DataSetDatabase ds = open("people", List.of(), "id")) {
            // Unlike insertion, deleting row 2 leaves the other keys unchanged, so a gap remains
            // at id 2.
            ds.deleteRow(2);
            assertEquals(List.of("1:Ann:Oslo", "3:Cid:Lima"), table());
        }
    }

    @Test
    void sqlFailureCarriesTheConnectionId() throws Exception {
        try (DataSetDatabase ds = open("people", List.of(), "id")) {
            // The view is dropped before the table because it depends on it; the next read then
            // fails in SQL, and the problem carries the connection id and a non-empty detail.
            sql("DROP VIEW people_view", "DROP TABLE people");
            DatabaseSQLError error = assertThrows(DatabaseSQLError.class, () -> ds.getRows(1, 1, null));
            assertEquals("pg-1", error.getParameters().get("connectionId"));
            assertFalse(error.getDetail().isEmpty());
        }
    }
}
