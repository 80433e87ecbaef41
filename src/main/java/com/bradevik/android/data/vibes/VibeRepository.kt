/*
 * Stores and reads vibes in Realm, converting between VibeModel and RealmVibe with the mappers
 * built in the constructor. Each call opens a Realm instance from the configuration and closes it
 * through use when the call ends. Specification queries and removal only see vibes whose
 * availability flag for the current device type is true. That device type is read synchronously
 * from the app state provider, falls back to CRESCENDO, and is also passed to every mapping. Only
 * add checks the favorite limit before writing.
 */
package com.bradevik.android.data.vibes

import app.ui.util.toIntOrZero
import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.Specification
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.appstate.AppStateDataProvider
import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.android.data.database.RealmRepository
import com.bradevik.android.data.tags.TagSetFromRealmMapper
import com.bradevik.android.data.tags.TagSetToRealmMapper
import com.bradevik.android.data.vibescreated.CreatedVibeStateFromRealmMapper
import com.bradevik.android.data.vibescreated.CreatedVibeStateToRealmMapper
import com.bradevik.mvrxble.models.MvDevice
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmQuery

class VibeRepository(
    realmConfiguration: RealmConfiguration,
    private val appStateProvider: AbstractProvider<AppStateModel>
) : RealmRepository<VibeModel, RealmVibe>(
    realmConfig = realmConfiguration,
    toRealmMapper = VibeToRealmMapper(
        TagSetToRealmMapper(),
        CreatedVibeStateToRealmMapper()
    ),
    toPojoMapper = VibeFromRealmMapper(
        TagSetFromRealmMapper(),
        CreatedVibeStateFromRealmMapper()
    ),
    realmClass = RealmVibe::class.java
) {

    override fun query(specification: Specification): List<VibeModel> {
        return Realm.getInstance(realmConfig).use {
            // Rows are mapped inside use because managed Realm results can no longer be read once
            // the instance is closed.
            return@use vibeQueryForSpecification(it, specification).findAll().map {
                toPojoMapper.map(
                    it,
                    VibeRepositoryMappingContext(deviceType())
                )
            }
        }
    }

    override fun countBySpecification(specification: Specification): Long {
        return Realm.getInstance(realmConfig).use {
            return@use vibeQueryForSpecification(it, specification).count()
        }
    }

    override fun findById(id: String): VibeModel {
        return Realm.getInstance(realmConfig).use {
            // refresh brings in commits made through other Realm instances, so a vibe written
            // elsewhere can be found right away.
            it.refresh()
            // The id is upper-cased before matching, so stored ids must be upper case to be found;
            // a miss throws NoSuchElementException.
            return@use it.where(realmClass)
                .equalTo("id", id.toUpperCase())
                .findFirst()?.let {
                    toPojoMapper.map(it, VibeRepositoryMappingContext(deviceType()))
                } ?: throw NoSuchElementException("Object with id $id not found")
        }
    }

    override fun add(item: VibeModel) {
        // This favorites check exists only here; addAll writes without it.
        if (!isVibeUpdateAcceptable(listOf(item))) {
            throw IncorrectNumberOfFavorites()
        }
        Realm.getInstance(realmConfig).use {
            it.executeTransaction {
                it.insertOrUpdate(toRealmMapper.map(item, VibeRepositoryMappingContext(deviceType())))
            }
        }
    }

    override fun addAll(items: List<VibeModel>) {
        // An empty list returns before any Realm or transaction is opened.
        if (items.isEmpty()) return
        Realm.getInstance(realmConfig).use { realm ->
            realm.executeTransaction {
                it.insertOrUpdate(items.map {
                    toRealmMapper.map(
                        it,
                        VibeRepositoryMappingContext(deviceType())
                    )
                })
            }
        }
    }

    override fun findAll(): List<VibeModel> {
        return Realm.getInstance(realmConfig).use {
            return@use it.where(realmClass)
                .findAll()
                .map { toPojoMapper.map(it, VibeRepositoryMappingContext(deviceType())) }
        }
    }

    override fun remove(specification: Specification) {
        // Only the by-name specification deletes anything; any other specification leaves the data
        // unchanged.
        when (specification) {
            is VibeSpecifications.VibeByNameSpecification -> {
                Realm.getInstance(realmConfig).use { realm ->
                    realm.executeTransaction {
                        // Only the first available vibe with that name is deleted, even if several
                        // share it.
                        val vibe = filteredRealmVibes(it)
                            .equalTo("${RealmVibe.nameField}", specification.name).findFirst()
                        vibe?.deleteFromRealm()
                    }
                }
            }
        }
    }

    override fun getLastIndex(): Int {
        return Realm.getInstance(realmConfig).use {
            // Realm's max returns null when there are no rows, and the value is then passed
            // through toIntOrZero.
            it.where(realmClass).max("index").toIntOrZero()
        }
    }

    private fun vibeQueryForSpecification(
        realm: Realm,
        specification: Specification
    ): RealmQuery<RealmVibe> {
        // Any specification that is not a VibeSpecifications throws IllegalStateException.
        val specification = specification as? VibeSpecifications
                ?: throw IllegalStateException("wrong specification for VibeRepository")
        return when (specification) {
            VibeSpecifications.FavoriteVibesSpecification -> filteredRealmVibes(realm).equalTo(
                RealmVibe.favoriteField(deviceType()), true
            )
            is VibeSpecifications.VibeByNameSpecification -> filteredRealmVibes(realm).equalTo(
                RealmVibe.nameField, specification.name
            )
            // Custom vibes are the ones with created data set; the next case selects those where
            // it is null.
            VibeSpecifications.CustomOnlySpecification -> filteredRealmVibes(realm).isNotNull(RealmVibe.createdDataField)
            VibeSpecifications.NotCustomOnlySpecification -> filteredRealmVibes(realm).isNull(RealmVibe.createdDataField)
        }
    }

    private fun filteredRealmVibes(realm: Realm): RealmQuery<RealmVibe> {
        return realm.where(realmClass).equalTo(
            RealmVibe.availableField(deviceType()),
            true
        )
    }

    private fun deviceType(): MvDevice {
        return appStateProvider.getSynchronously(AppStateDataProvider.SynchronouslyAvailableKeys.DEFAULT_MODEL).appDeviceType
            ?: MvDevice.CRESCENDO
    }

    private fun isVibeUpdateAcceptable(updatedItems: List<VibeModel>): Boolean {
        // Builds the file ids of stored favorites plus favorited items from the update, then
        // counts the distinct ids.
        val afterUpdateFavoriteCountList =
            query(VibeSpecifications.FavoriteVibesSpecification).map { it.fileId }
                .toMutableList()
        afterUpdateFavoriteCountList.addAll(updatedItems.filter { it.favorite }.map { it.fileId })
        val count = afterUpdateFavoriteCountList.toSet().size
        // Example: 12 stored favorites plus one favorite with a new fileId gives 13, so add
        // throws; re-adding an existing favorite keeps 12 and passes. An empty list with a
        // non-empty update also passes.
        return (count in 1..12) || (afterUpdateFavoriteCountList.size == 0 && updatedItems.size > 0)
    }
}
