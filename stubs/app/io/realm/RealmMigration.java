// Stand-in for Realm Java's io.realm.RealmMigration (Realm's native database can't run here): run by Realm.getInstance
// when a store was written with a lower schema version than the configuration asks for.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
