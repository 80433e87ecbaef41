// Stand-in for Realm Java's io.realm.DynamicRealm (Realm's native database can't run here): the store as a
// migration sees it, with classes named by their simple names.
package io.realm;

import java.util.List;

public class DynamicRealm {
    private final RealmStore store;

    DynamicRealm(RealmStore store) {
        this.store = store;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store);
    }

    public DynamicRealmObject createObject(String className) {
        return new DynamicRealmObject(store, store.create(classNamed(className)));
    }

    public void delete(String className) {
        store.deleteAll(classNamed(className));
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(store, classNamed(className), true);
    }

    private Class<?> classNamed(String className) {
        Class<?> type = store.classNamed(className);
        if (type == null) {
            throw new IllegalArgumentException("Class '" + className + "' is not part of the schema");
        }
        return type;
    }
}
