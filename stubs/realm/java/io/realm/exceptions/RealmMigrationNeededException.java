/*
 * Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException (0.8x API). Realm's
 * database engine is Android-native and has no JVM build; the generated proxy throws this when a
 * stored table does not match its class.
 */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        // The path is dropped; Realm's exception keeps it for getPath().
        super(detailMessage);
    }
}
