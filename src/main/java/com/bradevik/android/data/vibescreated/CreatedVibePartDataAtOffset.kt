/*
 * Identifies a position inside a created vibe's parts by index and offset.
 */
package com.bradevik.android.data.vibescreated

data class CreatedVibePartDataAtOffset(
    val partIndex: Int,
    val circleIndex: Int,
    val partCenterOffset: Int
) {
    /**
     * Ignores partCenterOffset, so only the two indices matter; a null argument returns false.
     */
    fun indexPositionsEqual(offset: CreatedVibePartDataAtOffset?) =
        offset != null && partIndex == offset.partIndex && circleIndex == offset.circleIndex

}
