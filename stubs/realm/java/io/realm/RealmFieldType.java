/*
 * Stand-in for Realm's io.realm.RealmFieldType (0.8x API). Realm's database engine is
 * Android-native and has no JVM build; the generated proxy names these column types.
 */
package io.realm;

public enum RealmFieldType {
    STRING,
    BOOLEAN
}
