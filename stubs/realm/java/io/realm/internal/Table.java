/*
 * Stand-in for Realm's io.realm.internal.Table (0.8x API). Realm's database engine is
 * Android-native and has no JVM build; this holds a table's name and column schema as the
 * generated proxy creates and checks it.
 */
package io.realm.internal;

import io.realm.RealmFieldType;

import java.util.ArrayList;
import java.util.List;

public class Table {

    private final String name;
    private final List<String> columnNames = new ArrayList<String>();
    private final List<RealmFieldType> columnTypes = new ArrayList<RealmFieldType>();
    private final List<Boolean> nullable = new ArrayList<Boolean>();
    private String primaryKey = "";

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long addColumn(RealmFieldType type, String name, boolean isNullable) {
        columnNames.add(name);
        columnTypes.add(type);
        nullable.add(isNullable);
        return columnNames.size() - 1;
    }

    /** An empty name means the table has no primary key. */
    public void setPrimaryKey(String columnName) {
        primaryKey = columnName;
    }

    public long getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(long columnIndex) {
        return columnNames.get((int) columnIndex);
    }

    public RealmFieldType getColumnType(long columnIndex) {
        return columnTypes.get((int) columnIndex);
    }

    public boolean isColumnNullable(long columnIndex) {
        return nullable.get((int) columnIndex);
    }

    /** -1 when there is no column of that name. */
    public long getColumnIndex(String columnName) {
        return columnNames.indexOf(columnName);
    }
}
