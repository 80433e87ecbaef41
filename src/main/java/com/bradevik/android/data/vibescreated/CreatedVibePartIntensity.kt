/*
 * Four intensity levels, each with the numeric id used when it is stored in Realm; realmId and
 * value are the same for every level.
 */
package com.bradevik.android.data.vibescreated

enum class CreatedVibePartIntensity(val realmId: Int, val value: Int) {
    INTENSITY_0(0, 0),
    INTENSITY_1(1, 1),
    INTENSITY_2(2, 2),
    INTENSITY_3(3, 3);

    /**
     * Steps one level down and wraps from 0 to 3; for example, INTENSITY_1 gives INTENSITY_0.
     */
    fun getNext() = when (this) {
        INTENSITY_0 -> INTENSITY_3
        INTENSITY_1 -> INTENSITY_0
        INTENSITY_2 -> INTENSITY_1
        INTENSITY_3 -> INTENSITY_2
    }

    companion object {
        fun getByRealmId(realmId: Int) = values().firstOrNull { it.realmId == realmId }
            ?: throw UnsupportedOperationException("CreatedVibePartIntensity wrong realmId")
    }
}
