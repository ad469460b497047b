/*
 * Stand-in for Realm's io.realm.RealmObject (0.8x API). Realm's database engine is Android-native
 * and has no JVM build, so the app runs on this small in-process replacement. Stored objects are
 * the model instances themselves; "realm" is set while an object is stored. "row" is the field the
 * generated proxies read; the stand-in stores plain model objects, so it stays null for them.
 * Both are transient, so they are not saved with the object's fields.
 */
package io.realm;

import io.realm.internal.Row;

public abstract class RealmObject {

    protected transient Row row;
    protected transient Realm realm;

    public final boolean isValid() {
        return realm != null;
    }
}
