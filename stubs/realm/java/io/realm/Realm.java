/*
 * Stand-in for Realm's io.realm.Realm (the 0.8x Java API). Realm's database engine is
 * Android-native and has no JVM build, so the app runs on this small in-process replacement.
 *
 * All instances on one configuration share one store: per model class, a list of the stored
 * objects in insertion order. Queries hand out those same objects, so a change made to one inside a
 * transaction is what every later query (and every holder of the object) sees. Writes are applied
 * at once; commitTransaction saves them by appending, for each new object and each object handed
 * out by a query or createObject whose fields changed, one line "class, row index, fields as JSON"
 * to the configuration's file. The first time a file is opened in a process its lines are read
 * back, so the rows outlive the process as Realm's do. (The copy that copyToRealm returns is saved
 * as of the commit of its own transaction; later changes to it are saved once a query has handed
 * it out.)
 */
package io.realm;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Realm {

    private static final Gson GSON = new Gson();
    private static final Map<String, Store> STORES = new HashMap<String, Store>();
    private static volatile RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final Store store;
    private volatile boolean closed;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    /**
     * Stores of other files are dropped from memory here (their rows stay in their files), so a
     * process that switches files does not keep every earlier one loaded.
     */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (STORES) {
            STORES.keySet().retainAll(Collections.singleton(configuration.getPath()));
        }
        defaultConfiguration = configuration;
    }

    /** May be called on any thread. */
    public static Realm getDefaultInstance() {
        // Each call gives a new instance that belongs to no thread. Realm keeps one instance per
        // thread and throws when an instance is used from another thread.
        RealmConfiguration configuration = defaultConfiguration;
        if (configuration == null) {
            throw new NullPointerException("No default RealmConfiguration was found. Call setDefaultConfiguration() first");
        }
        return new Realm(configuration, store(configuration));
    }

    /** Removes every stored object, from memory and from the file. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        // The store is cleared even while instances are open, and those instances keep working on
        // the emptied store. Realm throws instead of deleting the file of an open Realm.
        Store store = store(configuration);
        synchronized (store) {
            for (List<RealmObject> rows : store.tables.values()) {
                for (RealmObject row : rows) {
                    row.realm = null;
                }
            }
            store.tables.clear();
            store.index.clear();
            store.saved.clear();
            store.handedOut.clear();
            store.added.clear();
            return !store.file.exists() || store.file.delete();
        }
    }

    private static Store store(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new Store(configuration);
                STORES.put(configuration.getPath(), store);
            }
            return store;
        }
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    /** Closes this instance only; objects it handed out stay readable. */
    public void close() {
        // Realm makes a thread's objects unusable once the last instance on that thread is closed.
        // Nothing is invalidated here.
        closed = true;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<E>(this, clazz, store.rows(clazz));
    }

    public void beginTransaction() {
        // Nothing is started and no lock is taken. Realm runs one write transaction at a time and
        // throws when an object is changed outside one, but here any thread may change stored
        // objects at any time.
        checkIfValid();
    }

    public void commitTransaction() {
        checkIfValid();
        store.commit();
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkIfValid();
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            store.add(object, true);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        checkIfValid();
        // A new copy is stored even for an object this store already holds, whereas Realm hands
        // back the object it already manages.
        E copy = (E) GSON.fromJson(GSON.toJson(object), object.getClass());
        store.add(copy, false);
        return copy;
    }

    static final class Store {
        final File file;
        final Realm owner;
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<Class<?>, List<RealmObject>>();
        final Map<RealmObject, Integer> index = new IdentityHashMap<RealmObject, Integer>();
        /** The fields of each object as last saved. */
        final Map<RealmObject, String> saved = new IdentityHashMap<RealmObject, String>();
        final Set<RealmObject> handedOut = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
        /** Objects added since the last commit, in order. */
        final List<RealmObject> added = new ArrayList<RealmObject>();

        Store(RealmConfiguration configuration) {
            file = new File(configuration.getPath());
            owner = new Realm(configuration, this);
            if (file.isFile()) {
                load();
            }
        }

        private void load() {
            try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String[] part = line.split("\t", 3);
                    Class<?> clazz = Class.forName(part[0], true, Realm.class.getClassLoader());
                    RealmObject row = (RealmObject) GSON.fromJson(part[2], clazz);
                    row.realm = owner;
                    List<RealmObject> rows = table(clazz);
                    int i = Integer.parseInt(part[1]);
                    if (i < rows.size()) {
                        saved.remove(rows.set(i, row));
                    } else {
                        rows.add(row);
                    }
                    index.put(row, i);
                    saved.put(row, part[2]);
                }
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }

        private List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> rows = tables.get(clazz);
            if (rows == null) {
                rows = new ArrayList<RealmObject>();
                tables.put(clazz, rows);
            }
            return rows;
        }

        @SuppressWarnings("unchecked")
        synchronized <E extends RealmObject> List<E> rows(Class<E> clazz) {
            return new ArrayList<E>((List<E>) table(clazz));
        }

        synchronized void handOut(Collection<? extends RealmObject> rows) {
            handedOut.addAll(rows);
        }

        synchronized void add(RealmObject row, boolean handOut) {
            row.realm = owner;
            List<RealmObject> rows = table(row.getClass());
            index.put(row, rows.size());
            rows.add(row);
            added.add(row);
            if (handOut) {
                handedOut.add(row);
            }
        }

        synchronized void commit() {
            StringBuilder lines = new StringBuilder();
            List<RealmObject> changed = new ArrayList<RealmObject>(added);
            changed.addAll(handedOut);
            added.clear();
            for (RealmObject row : changed) {
                String json = GSON.toJson(row);
                if (!json.equals(saved.put(row, json))) {
                    lines.append(row.getClass().getName()).append('\t').append(index.get(row))
                            .append('\t').append(json).append('\n');
                }
            }
            if (lines.length() == 0) {
                return;
            }
            file.getParentFile().mkdirs();
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                out.write(lines.toString());
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
        }
    }
}
