/*
 * Carries the device type that VibeFromRealmMapper needs to choose per-device values.
 */
package com.bradevik.android.data.vibes

import com.bradevik.android.data.database.MappingContext
import com.bradevik.mvrxble.models.MvDevice

data class VibeRepositoryMappingContext(val deviceType: MvDevice) : MappingContext
