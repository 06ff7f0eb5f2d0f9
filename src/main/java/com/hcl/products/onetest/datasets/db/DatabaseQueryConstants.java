/*
 * SQL templates whose $ placeholders DataSetDatabaseUtil fills by plain string replacement before
 * preparing each statement, with identifiers inside double quotes and $sq wrapping the selector
 * query as a derived table named subquery.
 */
package com.hcl.products.onetest.datasets.db;

/***
 * Stores all internal query constants for use by the DataSetDatabaseUtil class.
 */
public interface DatabaseQueryConstants {

    String STMT_SELECT_ALL_FROM_ENTITY = "SELECT * FROM \"$entity\"";
    /**
     * Paging uses a zero-based $start, so rows 1 to 10 give $start 0 and $count 10.
     */
    String STMT_GET_ROWS_WITH_KEY = "SELECT * FROM ($sq) subquery ORDER BY \"$key\" LIMIT $count OFFSET $start";
    String STMT_GET_VALUES_BY_COLUMN = "SELECT \"$column\" FROM ($sq) subquery ORDER BY \"$key\"";
    String STMT_GET_ROWS_NO_KEY = "SELECT * FROM ($sq) subquery LIMIT $count OFFSET $start";
    String STMT_GET_ROW_COUNT = "SELECT COUNT(*) FROM ($sq) subquery";
    /**
     * The Oracle forms use OFFSET and FETCH FIRST instead of LIMIT, and are picked when the JDBC
     * driver name contains Oracle.
     */
    String ORACLE_STMT_GET_ROWS_WITH_KEY = "SELECT * FROM ($sq) subquery ORDER BY \"$key\" OFFSET $start ROWS FETCH FIRST $count ROWS ONLY";
    String ORACLE_STMT_GET_ROWS_NO_KEY = "SELECT * FROM ($sq) subquery OFFSET $start ROWS FETCH FIRST $count ROWS ONLY";
    String STMT_UPDATE_ROW = "UPDATE \"$entity\" SET $setCols WHERE \"$key\" = $index";
    String STMT_INSERT_ROW = "INSERT INTO \"$entity\"($colNames) VALUES($colValues)";
    String STMT_DELETE_ROW = "DELETE FROM \"$entity\" WHERE \"$key\" = $index";
    /**
     * The four shift statements run in order in one transaction: copy the rows at or past $index
     * with the key raised by one, delete them, copy them back, then drop temp_table.
     */
    String STMT_SHIFT_ALL_ROWS_DOWN_1 = "CREATE TEMPORARY TABLE temp_table AS SELECT $transfer FROM \"$entity\" WHERE \"$key\" >= $index";
    String STMT_SHIFT_ALL_ROWS_DOWN_2 = "DELETE FROM \"$entity\" WHERE \"$key\" >= $index";
    String STMT_SHIFT_ALL_ROWS_DOWN_3 = "INSERT INTO \"$entity\" ($columnNames) SELECT $columnNames FROM temp_table";
    String STMT_SHIFT_ALL_ROWS_DOWN_4 = "DROP TABLE temp_table";

    String PARAM_SUBQUERY_NAME = "$sq";
    String PARAM_ENTITY_NAME = "$entity";
    String PARAM_KEY = "$key";
    String PARAM_INDEX = "$index";
    String PARAM_COLUMN_NAMES = "$columnNames";
}
