// Stand-in for Realm Java's io.realm.RealmModel (Realm's native database can't run here): the type of storable objects.
package io.realm;

public interface RealmModel {
}
