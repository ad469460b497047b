/*
 * Stand-in for Realm's io.realm.RealmQuery (0.8x API). Realm's database engine is Android-native
 * and has no JVM build, so the app runs on this small in-process replacement. A condition names a
 * field of the model class (or of a superclass) and is matched against that field's value, read by
 * reflection, so boolean fields match whatever their getters are called. Matching is case-sensitive,
 * as Realm's default is.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmQuery(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return keep(fieldName, value, false);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return keep(fieldName, value, false);
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return keep(fieldName, value, true);
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        realm.store.handOut(rows);
        return new RealmResults<E>(rows);
    }

    /**
     * A value whose type differs from the field's simply matches nothing here, whereas Realm
     * throws IllegalArgumentException for such a condition.
     */
    private RealmQuery<E> keep(String fieldName, Object value, boolean suffix) {
        Field field = field(fieldName);
        try {
            for (Iterator<E> it = rows.iterator(); it.hasNext(); ) {
                Object v = field.get(it.next());
                boolean match = suffix ? v instanceof String && ((String) v).endsWith((String) value)
                        : Objects.equals(v, value);
                if (!match) {
                    it.remove();
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    private Field field(String fieldName) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
    }
}
