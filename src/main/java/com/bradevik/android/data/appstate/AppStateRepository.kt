/*
 * Realm repository that keeps app state under the single id oneAppStateId, mapping between
 * AppStateModel and RealmAppState. Among the overrides only findById does work: any other id
 * throws, and a missing row is created on first read.
 */
package com.bradevik.android.data.appstate

import com.bradevik.android.data.Specification
import com.bradevik.android.data.database.RealmRepository
import io.realm.Realm
import io.realm.RealmConfiguration

class AppStateRepository(realmConfiguration: RealmConfiguration) : RealmRepository<AppStateModel, RealmAppState>(
        realmConfig = realmConfiguration,
        toRealmMapper = AppStateModelToRealmMapper(),
        toPojoMapper = AppStateRealmToModelMapper(),
        realmClass = RealmAppState::class.java
) {

	override fun countBySpecification(specification: Specification): Long {
		throw IllegalStateException("AppStateRepository do not support countBySpecification")
	}

	override fun getLastIndex(): Int {
		throw IllegalStateException("AppStateRepository do not support getLastIndex")
	}

	override fun remove(specification: Specification) {
		throw NotImplementedError("Method remove not implemented inside AppStateRepository")
	}

	override fun findById(id: String): AppStateModel {
		// use closes the Realm instance when the block ends, including on the returns made inside
		// it.
		return Realm.getInstance(realmConfig).use {
			if (id != "oneAppStateId") {
				throw IllegalStateException("AppStateRepository support one instance and one id")
			} else {
				it.where(realmClass).equalTo("id", id).findFirst()?.let {
					return toPojoMapper.map(it)
				} ?: run {
					// A new row gets -2 for both update fields. It is saved through
					// copyToRealmOrUpdate in a transaction and then mapped from this unmanaged
					// object.
					RealmAppState(
							"oneAppStateId",
							-2,
							-2
					).let {
						realm -> it.executeTransaction { it.copyToRealmOrUpdate(realm)}
						return toPojoMapper.map(realm)
					}

				}
			}
		}
	}

	override fun query(specification: Specification): List<AppStateModel> {
		throw IllegalStateException("AppStateRepository do not support query")
	}

}
