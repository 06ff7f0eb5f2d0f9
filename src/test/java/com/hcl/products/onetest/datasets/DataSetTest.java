package com.hcl.products.onetest.datasets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hcl.products.onetest.datasets.options.CursorOptions;
import com.hcl.products.onetest.datasets.options.DSAccessMode;
import com.hcl.products.onetest.datasets.options.DSFetchMode;
import com.hcl.products.onetest.datasets.options.DSOpenMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataSetTest {

    @TempDir
    Path dir;

    private IDataSetCursor open(String separator, DSFetchMode fetch, boolean wrap) throws Exception {
        Path file = dir.resolve("people.csv");
        // The file has one header line and three data lines. Commas are replaced with the
        // separator under test, so ";" gives "name;city", and so on.
        Files.writeString(file, String.join("\n", "name,city", "Ann,Oslo", "Bob,Rome", "Cid,Lima").replace(",", separator));
        DataSetMetadata md = new DataSetMetadata();
        md.setSeparator(separator);
        return new DataSet(file.toString(), md).getCursor(
                new CursorOptions(DSOpenMode.PRIVATE, DSAccessMode.READ, fetch, wrap), null, false);
    }

    private static List<String> names(IDataSetCursor cursor, int count) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DataSetRow row = cursor.getNextRow();
            names.add(row == null ? null : row.getRowNumber() + row.getValue("name"));
        }
        return names;
    }

    @Test
    void privateCursorReadsTheRowsInOrderAndEnds() throws Exception {
        IDataSetCursor cursor = open(",", DSFetchMode.SEQUENTIAL, false);
        assertEquals(3, cursor.getTotalRows());
        assertEquals(List.of("name", "city"), cursor.getCursorMetadata().getColHdrs());
        assertEquals(List.of("1Ann", "2Bob", "3Cid"), names(cursor, 3));
        // Without wrap, the iterator gives -1 after one full pass.
        assertNull(cursor.getNextRow());
        // getRows works by row number and ignores the iterator, so it still returns rows after the
        // iterator has ended.
        List<DataSetRow> rows = cursor.getRows(2, 3);
        assertEquals(List.of("Bob,Rome", "Cid,Lima"), List.of(rows.get(0).getRow(), rows.get(1).getRow()));
        assertEquals(List.of(2, 3), List.of(rows.get(0).getRowNumber(), rows.get(1).getRowNumber()));
    }

    @Test
    void wrapStartsOverAndSeparatorIsHonoured() throws Exception {
        IDataSetCursor cursor = open(";", DSFetchMode.SEQUENTIAL, true);
        // With wrap, the fourth call finds the order used up, resets it and starts again at Ann.
        List<String> expected = List.of("1Ann", "2Bob", "3Cid", "1Ann");
        assertEquals(expected, names(cursor, 4));
        // The header was split on ";" too, so "city" resolves to column 1.
        assertEquals("Oslo", cursor.getRows(1, 1).get(0).getValue("city"));
    }

    @Test
    void randomCursorGivesEveryRowOfTheFile() throws Exception {
        IDataSetCursor cursor = open(",", DSFetchMode.RANDOM, false);
        // The shuffled order still visits each of the three rows once, so only the set of rows is
        // checked, not their order.
        Set<String> seen = new HashSet<>(names(cursor, 3));
        assertEquals(Set.of("1Ann", "2Bob", "3Cid"), seen);
        // Without wrap, no second pass starts after the shuffled order is used up.
        assertNull(cursor.getNextRow());
    }

    @Test
    void releasedCursorGivesNoMoreRows() throws Exception {
        Path file = dir.resolve("one.csv");
        // The header column is "a" and the data rows are 1 and 2.
        Files.writeString(file, "a\n1\n2\n");
        DataSet ds = new DataSet(file.toString(), new DataSetMetadata());
        // Wrap is on, so the nulls below can come only from the release, not from the end of the
        // data.
        IDataSetCursor cursor = ds.getCursor(new CursorOptions(DSOpenMode.PRIVATE, DSAccessMode.READ,
                DSFetchMode.SEQUENTIAL, true), null, false);
        assertEquals("1", cursor.getNextRow().getValue("a"));
        ds.releaseCursor(cursor);
        // The released flag is checked before the iterator, so the cursor gives null even with a
        // row left and wrap set.
        assertNull(cursor.getNextRow());
        assertTrue(cursor.getRows(1, 2).isEmpty());
    }
}
