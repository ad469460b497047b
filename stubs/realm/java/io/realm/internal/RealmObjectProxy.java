/*
 * Stand-in for Realm's io.realm.internal.RealmObjectProxy (0.8x API). Realm's database engine is
 * Android-native and has no JVM build; generated proxies implement this marker and use CacheData
 * when they make detached copies.
 */
package io.realm.internal;

import io.realm.RealmObject;

public interface RealmObjectProxy {

    class CacheData<E extends RealmObject> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
