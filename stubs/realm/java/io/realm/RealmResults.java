/*
 * Stand-in for Realm's io.realm.RealmResults (0.8x API). Realm's database engine is Android-native
 * and has no JVM build, so the app runs on this small in-process replacement. The results are the
 * stored objects that matched, in insertion order, as a read-only List.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public final class RealmResults<E extends RealmObject> extends AbstractList<E> {

    /**
     * Fixed when the query ran, unlike Realm's self-updating results.
     */
    private final List<E> rows;

    RealmResults(List<E> rows) {
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
