/*
 * Stand-in for OpenMap's DbfTableModel (OpenMap is not served): the rows of a dBase (.dbf) file,
 * read through javadbf.
 */
package com.bbn.openmap.dataAccess.shape;

import java.io.InputStream;
import java.util.Vector;

import com.linuxense.javadbf.DBFReader;

public class DbfTableModel {

    protected String[] columnNames;
    protected Vector rows = new Vector();

    public DbfTableModel(InputStream in) {
        DBFReader reader = new DBFReader(in);
        columnNames = new String[reader.getFieldCount()];
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = reader.getField(i).getName();
        }
        for (Object[] row = reader.nextRecord(); row != null; row = reader.nextRecord()) {
            rows.add(row);
        }
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    /** A blank field of the file is an empty string. */
    public Object getValueAt(int row, int column) {
        Object value = ((Object[]) rows.elementAt(row))[column];
        return value == null ? "" : value;
    }
}
