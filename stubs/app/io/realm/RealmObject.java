// Stand-in for Realm Java's io.realm.RealmObject (Realm's native database can't run here): the base class of the app's
// stored classes. An object is "managed" once it is a row of an in-memory RealmStore.
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The store holding this object as a row; null while the object is unmanaged. */
    transient RealmStore realmStore;

    /** Removes this object's row from its store; only inside a write transaction. */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realmStore.delete(this);
    }
}
