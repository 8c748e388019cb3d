// Replaces Realm (io.realm.RealmQuery): an object store in the process. Here only findAll, which
// gives the objects of one class stored at the time of the call.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RealmQuery<E extends RealmObject> {

    private final Map<Class<?>, List<Object>> store;
    private final Class<E> clazz;

    RealmQuery(Map<Class<?>, List<Object>> store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    public List<E> findAll() {
        synchronized (store) {
            List<Object> objects = store.get(clazz);
            return objects == null ? new ArrayList<>() : new ArrayList<>((List<E>) (List<?>) objects);
        }
    }
}
