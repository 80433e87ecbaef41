/*
 * Rebuilds the domain state from its stored Realm form: a null record becomes IsNotCreatedVibe,
 * and otherwise each stored part becomes a CreatedVibePart. Pattern and intensity ids are resolved
 * through the enum lookups, and the device id through deviceFromRealmId.
 */
package com.bradevik.android.data.vibescreated

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext
import devices.deviceFromRealmId

class CreatedVibeStateFromRealmMapper : Mapper<RealmCreatedVibeData?, CreatedDataState> {
    override fun map(
        from: RealmCreatedVibeData?,
        context: MappingContext?
    ): CreatedDataState {
        return if (null == from) {
            CreatedDataState.IsNotCreatedVibe
        } else {
            CreatedDataState.CreatedVibeData(
                from.parts.map {
                    // Construction runs the CreatedVibePart shape checks again, so this throws for
                    // a stored part with no intensity rows, for rows that do not match the
                    // device's vibe count, and for any unknown id.
                    CreatedVibePart(
                        vibes = it.vibes.map { patternRealmId -> CreatedVibePartPatterns.getByRealmId(patternRealmId) }
                            .toTypedArray(),
                        intensities = it.intensities.map { intensityList ->
                            intensityList.intensities.map { intensityRealmId ->
                                CreatedVibePartIntensity.getByRealmId(
                                    intensityRealmId
                                )
                            }.toTypedArray()
                        }.toTypedArray(),
                        device = deviceFromRealmId(it.device)
                    )
                }
            )
        }
    }

}
