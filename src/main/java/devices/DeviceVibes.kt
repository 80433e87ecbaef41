package devices

import com.bradevik.mvrxble.models.MvDevice

/**
 * Motors of a toy: a created vibe part holds one pattern and one intensity per motor. The toy's
 * motor-data frame carries one byte for each of Crescendo's six motors; the code names no other
 * count, so every model gets six.
 */
fun MvDevice.vibeCount(): Int = 6

/**
 * The device of a stored created-vibe part is kept as its MvDevice ordinal (0 = CRESCENDO, the
 * value the migration gives older parts).
 */
fun deviceToRealmId(device: MvDevice): Int = device.ordinal

fun deviceFromRealmId(realmId: Int): MvDevice = MvDevice.values()[realmId]
