// Replaces Realm (io.realm.Realm): an object store in the process. Objects live in memory, one
// store per configuration name, for as long as the process runs.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<String, Map<Class<?>, List<Object>>> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration = new RealmConfiguration.Builder().build();

    private Map<Class<?>, List<Object>> store;

    private Realm(Map<Class<?>, List<Object>> store) {
        this.store = store;
    }

    /**
     * The stores are kept in memory, so there are no files to set up.
     */
    public static void init(Context context) {
    }

    /**
     * Nothing to compact in memory.
     */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        Map<Class<?>, List<Object>> store = stores.get(defaultConfiguration.getName());
        if (store == null) {
            store = new HashMap<>();
            stores.put(defaultConfiguration.getName(), store);
        }
        return new Realm(store);
    }

    /**
     * Runs the transaction while no other thread reads or writes this store.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
        }
    }

    /**
     * Stores a managed copy of the object: an instance of io.realm.<Model>RealmProxy, as in Realm
     * before 5.0, holding the object's field values.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        Class<?> modelClass = object.getClass();
        try {
            @SuppressWarnings("unchecked")
            E copy = (E) Class.forName("io.realm." + modelClass.getSimpleName() + "RealmProxy").getDeclaredConstructor().newInstance();
            for (Field field : modelClass.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(copy, field.get(object));
                }
            }
            synchronized (store) {
                List<Object> objects = store.get(modelClass);
                if (objects == null) {
                    objects = new ArrayList<>();
                    store.put(modelClass, objects);
                }
                objects.add(copy);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(modelClass.getSimpleName() + " is not part of the schema", e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (store) {
            store.remove(clazz);
        }
    }

    /**
     * The stored objects stay in the process; this instance lets go of them.
     */
    @Override
    public void close() {
        store = null;
    }
}
