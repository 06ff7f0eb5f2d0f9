package com.hcl.products.onetest.datasets;

import com.hcl.products.onetest.datasets.csv.DataSetRowCSV;
import com.hcl.products.onetest.datasets.options.CursorOptions;
import com.hcl.products.onetest.datasets.options.DSFetchMode;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVRecord;

/**
 * A data set kept in a local CSV file. Its cursors read the file with the metadata's separator,
 * header row and first data row, and take their order from getRowIterator.
 */
public class DataSet {

    private final String path;
    private final DataSetMetadata md;
    // The data rows of the file, read by the last getCursor
    private List<List<String>> rows = new ArrayList<>();

    /**
     * Constructs a DataSet.
     * @param path the path of the local data set file.
     * @param md the data set's metadata.
     */
    public DataSet(String path, DataSetMetadata md) {
        this.path = path;
        this.md = md;
    }

    public DataSetMetadata getMetaData() {
        return md;
    }

    /**
     * The local order of the rows: SEQUENTIAL walks them in order, RANDOM visits each in a random
     * order. At the end, wrap starts over; otherwise next gives -1.
     * @param co the cursor options.
     * @return the row order.
     */
    public IRowAccessAlgorithm getRowIterator(CursorOptions co) {
        return new IRowAccessAlgorithm() {
            private final List<Integer> order = new ArrayList<>();
            private int position;

            @Override
            public int next() {
                if (position >= order.size()) {
                    if (position > 0 && !co.isWrap()) {
                        return -1;
                    }
                    reset();
                }
                return position < order.size() ? order.get(position++) : -1;
            }

            @Override
            public void reset() {
                order.clear();
                for (int i = 0; i < rows.size(); i++) {
                    order.add(i);
                }
                if (co.getDsFetchMode() == DSFetchMode.RANDOM) {
                    Collections.shuffle(order);
                }
                position = 0;
            }
        };
    }

    /**
     * Opens a cursor on the data set file.
     * @param co the cursor options; where they have no metadata, this data set's is used.
     * @param password the key of the data set's encrypted columns, if any.
     * @param readOnly not used.
     * @return the cursor.
     * @throws DataSetException If the file could not be read.
     */
    public IDataSetCursor getCursor(CursorOptions co, String password, boolean readOnly) throws DataSetException {
        if (co.getMetadata() == null) {
            co.setMetadata(md);
        }
        DataSetMetadata cmd = co.getMetadata();
        List<List<String>> lines = new ArrayList<>();
        CSVFormat format = CSVFormat.DEFAULT.builder().setDelimiter(cmd.getSeparator()).get();
        try (Reader in = Files.newBufferedReader(Paths.get(path))) {
            for (CSVRecord rec : format.parse(in)) {
                lines.add(rec.toList());
            }
        } catch (IOException | RuntimeException e) {
            throw new DataSetException("Could not read data set " + path, e.toString());
        }
        if (cmd.getColHdrs() == null && cmd.getColumnHeaderRow() > 0 && cmd.getColumnHeaderRow() <= lines.size()) {
            cmd.setColHdrs(lines.get(cmd.getColumnHeaderRow() - 1));
        }
        rows = new ArrayList<>(lines.subList(Math.min(Math.max(cmd.getDataStartRow() - 1, 0), lines.size()), lines.size()));
        return new FileCursor(co, password, rows, getRowIterator(co));
    }

    /**
     * Releases a cursor: it gives no more rows.
     * @param dsc the cursor to release.
     */
    public void releaseCursor(IDataSetCursor dsc) {
        if (dsc instanceof FileCursor) {
            ((FileCursor) dsc).released = true;
        }
    }

    /**
     * A cursor over the rows read from the file, in the order of its row iterator.
     */
    private static final class FileCursor implements IDataSetCursor {
        private final CursorOptions co;
        private final String password;
        private final List<List<String>> rows;
        private final IRowAccessAlgorithm iterator;
        private boolean released;

        FileCursor(CursorOptions co, String password, List<List<String>> rows, IRowAccessAlgorithm iterator) {
            this.co = co;
            this.password = password;
            this.rows = rows;
            this.iterator = iterator;
        }

        @Override
        public CursorOptions getCursorOptions() {
            return co;
        }

        @Override
        public synchronized DataSetRow getNextRow() {
            int index = released ? -1 : iterator.next();
            if (index < 0 || index >= rows.size()) {
                return null;
            }
            return new DataSetRowCSV(co, rows.get(index), index + 1);
        }

        @Override
        public long getTotalRows() {
            return rows.size();
        }

        @Override
        public List<DataSetRow> getRows(int start, int end) {
            List<DataSetRow> result = new ArrayList<>();
            for (int i = Math.max(start, 1); !released && i <= Math.min(end, rows.size()); i++) {
                result.add(new DataSetRowCSV(co, rows.get(i - 1), i));
            }
            return result;
        }

        @Override
        public DataSetMetadata getCursorMetadata() {
            return co.getMetadata();
        }
    }
}
