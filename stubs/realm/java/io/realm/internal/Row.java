/*
 * Stand-in for Realm's io.realm.internal.Row (0.8x API). Realm's database engine is Android-native
 * and has no JVM build; this is the row type the generated proxy reads and writes through.
 */
package io.realm.internal;

public interface Row {

    String getString(long columnIndex);

    void setString(long columnIndex, String value);

    void setNull(long columnIndex);

    boolean getBoolean(long columnIndex);

    void setBoolean(long columnIndex, boolean value);

    Table getTable();

    long getIndex();
}
