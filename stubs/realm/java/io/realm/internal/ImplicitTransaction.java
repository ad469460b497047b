/*
 * Stand-in for Realm's io.realm.internal.ImplicitTransaction (0.8x API). Realm's database engine
 * is Android-native and has no JVM build; this holds the tables of one Realm file by name, as the
 * generated proxy looks them up.
 */
package io.realm.internal;

import java.util.HashMap;
import java.util.Map;

public class ImplicitTransaction {

    private final String path;
    /**
     * Empty for each new instance and never read from the Realm file, as Realm's tables are.
     */
    private final Map<String, Table> tables = new HashMap<String, Table>();

    public ImplicitTransaction(String path) {
        this.path = path;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** Creates the table when it does not exist yet. */
    public Table getTable(String name) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(name);
            tables.put(name, table);
        }
        return table;
    }

    public String getPath() {
        return path;
    }
}
