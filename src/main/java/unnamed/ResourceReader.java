/*
 * A shared reader holding one resource stream between open and close; readTable consumes it to the
 * end, so a table is read by open, readTable, close in that order. Cells are built character by
 * character: a tab ends a cell, and a newline or the end of the stream ends the row, giving rows
 * as String arrays of varying length.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads a UTF-8 text resource name + ".txt" as a table: one row a line, cells split by tab.
 */
public final class ResourceReader {

    private static ResourceReader instance;
    private InputStream stream;

    public static ResourceReader getInstance() {
        if (instance == null) {
            instance = new ResourceReader();
        }
        return instance;
    }

    /**
     * False when no resource exists under name + ".txt"; the stream is then null.
     */
    public boolean open(String name, String source) {
        stream = getClass().getResourceAsStream(name + ".txt");
        return stream != null;
    }

    public Object[][] readTable() {
        Vector rows = new Vector();
        Vector cells = new Vector();
        StringBuffer cell = new StringBuffer();
        try {
            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            for (int c = reader.read(); ; c = reader.read()) {
                if (c == '\t' || c == '\n' || c < 0) {
                    cells.addElement(cell.toString());
                    cell.setLength(0);
                    if (c != '\t') {
                        String[] row = new String[cells.size()];
                        cells.copyInto(row);
                        cells.removeAllElements();
                        // A blank line, one empty cell, is dropped; a line holding only a tab
                        // gives two empty cells and is kept.
                        if (row.length > 1 || row[0].length() > 0) {
                            rows.addElement(row);
                        }
                        if (c < 0) {
                            break;
                        }
                    }
                } else if (c != '\r' && c != 0xfeff) {
                    // Reached only for characters other than tab, newline, CR and the byte-order
                    // mark U+FEFF, so CRLF endings leave no CR in cells.
                    cell.append((char) c);
                }
            }
        } catch (IOException e) {
            BaseScreen.logError(e, "readTable");
        }
        Object[][] table = new Object[rows.size()][];
        rows.copyInto(table);
        return table;
    }

    public void close() {
        try {
            stream.close();
        } catch (IOException e) {
            BaseScreen.logError(e, "close");
        }
        stream = null;
    }
}
