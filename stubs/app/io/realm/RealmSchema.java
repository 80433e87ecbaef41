// Stand-in for Realm Java's io.realm.RealmSchema (Realm's native database can't run here): the stored classes a
// migration can change; a class the store has never held is not part of it.
package io.realm;

public class RealmSchema {
    private final RealmStore store;

    RealmSchema(RealmStore store) {
        this.store = store;
    }

    public RealmObjectSchema get(String className) {
        Class<?> type = store.classNamed(className);
        return type == null ? null : new RealmObjectSchema(store, type);
    }
}
