// Stand-in for Realm Java 0.80's io.realm.internal.Table, in-memory: a table's schema (columns, primary key,
// indexes). Rows are not kept: the Realm stand-in stores plain model objects, so row access is unsupported.
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Table {

    private final String name;
    private final List<String> names = new ArrayList<String>();
    private final List<ColumnType> types = new ArrayList<ColumnType>();
    private final Set<String> indexed = new HashSet<String>();
    private String primaryKey;

    Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(ColumnType type, String columnName) {
        names.add(columnName);
        types.add(type);
        return names.size() - 1;
    }

    /**
     * The target table is ignored; Realm links the column to that table's rows.
     */
    public long addColumnLink(ColumnType type, String columnName, Table target) {
        return addColumn(type, columnName);
    }

    public void removeColumn(long columnIndex) {
        names.remove((int) columnIndex);
        types.remove((int) columnIndex);
    }

    public long getColumnCount() {
        return names.size();
    }

    public String getColumnName(long columnIndex) {
        return names.get((int) columnIndex);
    }

    public ColumnType getColumnType(long columnIndex) {
        return types.get((int) columnIndex);
    }

    public long getColumnIndex(String columnName) {
        return names.indexOf(columnName);
    }

    /**
     * This only records the name, with no check of the column's type or of duplicate values,
     * unlike Realm.
     */
    public void setPrimaryKey(String columnName) {
        primaryKey = columnName;
    }

    public long getPrimaryKey() {
        return primaryKey == null ? -1 : names.indexOf(primaryKey);
    }

    public void setIndex(long columnIndex) {
        indexed.add(getColumnName(columnIndex));
    }

    public boolean hasIndex(long columnIndex) {
        return indexed.contains(getColumnName(columnIndex));
    }

    public long findFirstString(long columnIndex, String value) {
        throw new UnsupportedOperationException("Rows are not kept by the in-memory Realm stand-in");
    }

    public Row getRow(long rowIndex) {
        throw new UnsupportedOperationException("Rows are not kept by the in-memory Realm stand-in");
    }
}
