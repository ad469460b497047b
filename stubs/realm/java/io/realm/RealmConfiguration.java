/*
 * Stand-in for Realm's io.realm.RealmConfiguration (0.8x API). Realm's database engine is
 * Android-native and has no JVM build, so the app runs on this small in-process replacement. A
 * configuration names the file that holds the rows: "default.realm" in the app's files dir.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    private final String path;

    private RealmConfiguration(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public static class Builder {

        private final String path;

        public Builder(Context context) {
            path = new File(context.getFilesDir(), "default.realm").getAbsolutePath();
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(path);
        }
    }
}
