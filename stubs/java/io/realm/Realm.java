// Stand-in for Realm Java 0.80's io.realm.Realm, in-memory: one object store per Realm file path holding the
// app's plain model objects (no generated proxies); a fresh store is at version 0 and needs no migration.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.Table;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static final Map<String, Store> STORES = new HashMap<String, Store>();

    private static class Store {
        final Map<Class<?>, List<RealmObject>> objects = new ConcurrentHashMap<Class<?>, List<RealmObject>>();
        final ImplicitTransaction schema = new ImplicitTransaction();
        final ReentrantLock writeLock = new ReentrantLock();
        long version;
    }

    private final String path;
    private final Store store;
    private boolean closed;

    private Realm(String path) {
        this.path = path;
        synchronized (STORES) {
            Store s = STORES.get(path);
            if (s == null) {
                STORES.put(path, s = new Store());
            }
            store = s;
        }
    }

    public static Realm getInstance(Context context, String fileName) {
        return new Realm(new File(context.getFilesDir(), fileName).getAbsolutePath());
    }

    public static void migrateRealmAtPath(String realmPath, RealmMigration migration) {
        Realm realm = new Realm(realmPath);
        realm.beginTransaction();
        realm.store.version = migration.execute(realm, realm.store.version);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * This only sets a flag, and no method of this class calls checkIfValid, so a closed instance
     * keeps reading and writing its path's store. Realm instead throws IllegalStateException when
     * a closed instance is used.
     */
    public void close() {
        closed = true;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    int getId() {
        return path.hashCode();
    }

    public String getPath() {
        return path;
    }

    /**
     * This only takes the path's lock. Objects change in memory at once, so other instances see
     * edits before the commit and nothing can be rolled back, unlike Realm's write transactions.
     */
    public void beginTransaction() {
        store.writeLock.lock();
    }

    public void commitTransaction() {
        store.writeLock.unlock();
    }

    public Table getTable(Class<? extends RealmObject> clazz) {
        return store.schema.getTable("class_" + clazz.getSimpleName());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(clazz, objects(clazz));
    }

    /**
     * No write transaction is required here, unlike Realm, which throws IllegalStateException when
     * an object is created outside one.
     */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            object.realm = this;
            objects(clazz).add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        E object = createObject(clazz);
        try {
            field(clazz, primaryKey(clazz)).set(object, primaryKeyValue);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<E>();
        for (E object : objects) {
            copies.add(copy(object, false));
        }
        return copies;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return copy(object, true);
    }

    void remove(RealmObject object) {
        objects(object.getClass()).remove(object);
        object.realm = null;
    }

    private List<RealmObject> objects(Class<?> clazz) {
        return store.objects.computeIfAbsent(clazz, c -> new CopyOnWriteArrayList<RealmObject>());
    }

    // Stores a copy of the object and of the objects it links to; with update, an object whose primary key is
    // already stored has that stored instance overwritten instead.
    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update) {
        if (object.realm != null && object.realm.store == store) {
            return object;
        }
        Class<E> clazz = (Class<E>) object.getClass();
        try {
            String key = update ? primaryKey(clazz) : null;
            E target = key == null ? null : where(clazz).equal(key, field(clazz, key).get(object)).findFirst();
            if (target == null) {
                target = createObject(clazz);
            }
            for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object value = f.get(object);
                    if (value instanceof RealmObject) {
                        value = copy((RealmObject) value, update);
                    } else if (value instanceof RealmList) {
                        RealmList<RealmObject> list = new RealmList<RealmObject>();
                        for (Object item : (RealmList<?>) value) {
                            list.add(copy((RealmObject) item, update));
                        }
                        value = list;
                    }
                    f.set(target, value);
                }
            }
            return target;
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // The field marked @PrimaryKey, else the key column the class's hand-written proxy declares in initTable.
    private static String primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    return f.getName();
                }
            }
        }
        try {
            Table table = (Table) Class.forName("io.realm." + clazz.getSimpleName() + "RealmProxy")
                    .getMethod("initTable", ImplicitTransaction.class).invoke(null, new ImplicitTransaction());
            return table.getPrimaryKey() < 0 ? null : table.getColumnName(table.getPrimaryKey());
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }
}
