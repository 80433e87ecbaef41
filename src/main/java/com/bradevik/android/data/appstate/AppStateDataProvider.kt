/*
 * Provider for the single app state record. Reads by id go through cachedWithId, and the
 * DEFAULT_MODEL key goes straight to the repository. Updates write through and echo the model,
 * while list, query and remove calls throw.
 */
package com.bradevik.android.data.appstate

import io.reactivex.Single
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.Specification
import com.bradevik.android.data.SynchronouslyAvailable
import com.bradevik.android.data.database.Repository

class AppStateDataProvider(
        repository: Repository<AppStateModel>
) : AbstractProvider<AppStateModel>(repository) {

	override fun getAll(): Single<List<AppStateModel>> {
		throw IllegalStateException("AppStateDataProvider returns only one AppStateModel")
	}

	override fun getOne(id: String): Single<AppStateModel> = cachedWithId(id)

	override fun remove(specification: Specification) {
		throw NotImplementedError("Method remove not implemented inside AppStateDataProvider")
	}

	override fun getBy(specification: Specification): Single<List<AppStateModel>> {
		throw IllegalStateException("AppStateDataProvider returns only one AppStateModel")
	}

	override fun getSynchronously(key: SynchronouslyAvailable) = when (key) {
		// With AppStateRepository, findById accepts only this id and creates the row on first
		// read, so it returns a value.
		SynchronouslyAvailableKeys.DEFAULT_MODEL -> repository.findById("oneAppStateId")!!
		else -> throw IllegalArgumentException("Illegal synchronous key used")
	}

	override fun update(t: AppStateModel): Single<AppStateModel> {
		// add serves as the update, and the same object is returned without being read back.
		repository.add(t)
		return Single.just(t)
	}


	enum class SynchronouslyAvailableKeys : SynchronouslyAvailable {
		DEFAULT_MODEL
	}
}
