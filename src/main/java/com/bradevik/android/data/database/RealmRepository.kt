package com.bradevik.android.data.database

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmObject

/**
 * Repository over one stored Realm class. Models are mapped to their Realm form on the way in and
 * back on the way out, inside the Realm each call opens and closes. Objects are found by their
 * "id" field; saving an object whose primary key is stored already replaces it.
 */
abstract class RealmRepository<T, R : RealmObject>(
        protected val realmConfig: RealmConfiguration,
        protected val toRealmMapper: Mapper<T, R>,
        protected val toPojoMapper: Mapper<R, T>,
        protected val realmClass: Class<R>
) : Repository<T> {

    override fun add(element: T) {
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction { it.insertOrUpdate(toRealmMapper.map(element)) }
        }
    }

    override fun addAll(elements: List<T>) {
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction { it.insertOrUpdate(elements.map { element -> toRealmMapper.map(element) }) }
        }
    }

    override fun findAll(): List<T> {
        return Realm.getInstance(realmConfig).use { realm ->
            realm.where(realmClass).findAll().map { toPojoMapper.map(it) }
        }
    }

    override fun findById(id: String): T? {
        return Realm.getInstance(realmConfig).use { realm ->
            realm.where(realmClass).equalTo("id", id).findFirst()?.let { toPojoMapper.map(it) }
        }
    }

    override fun getItemCount(): Long {
        return Realm.getInstance(realmConfig).use { it.where(realmClass).count() }
    }

    override fun removeAll() {
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction { it.delete(realmClass) }
        }
    }
}
