/*
 * Works the opposite way to CreatedVibeStateFromRealmMapper: it flattens the domain state into
 * Realm objects, storing each pattern and intensity by its realmId and the device through
 * deviceToRealmId. It returns null for IsNotCreatedVibe, so a missing record stands for no created
 * vibe.
 */
package com.bradevik.android.data.vibescreated

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext
import devices.deviceToRealmId
import io.realm.RealmList

class CreatedVibeStateToRealmMapper : Mapper<CreatedDataState, RealmCreatedVibeData?> {
    override fun map(
        from: CreatedDataState,
        context: MappingContext?
    ): RealmCreatedVibeData? {
        val parts = RealmList<RealmCreatedVibePart>()
        return when (from) {
            CreatedDataState.IsNotCreatedVibe -> null
            is CreatedDataState.CreatedVibeData -> {
                from.parts.forEach { created ->
                    val vibes = RealmList<Int>()
                    created.vibes.forEach {
                        vibes.add(it.realmId)
                    }

                    val intensities = RealmList<RealmIntensitiesContainer>()
                    // Each intensity row is wrapped in its own RealmIntensitiesContainer, which
                    // keeps the two-level grid as a list of lists. Both row order and element
                    // order are kept, so reading the record back restores the same grid.
                    created.intensities.forEach { intensityList ->
                        val mapped = RealmList<Int>()
                        intensityList.forEach { mapped.add(it.realmId) }
                        intensities.add(RealmIntensitiesContainer(mapped))
                    }

                    parts.add(
                        RealmCreatedVibePart(
                            vibes,
                            intensities,
                            deviceToRealmId(created.device)
                        )
                    )
                }
                RealmCreatedVibeData(parts)
            }
        }
    }
}
