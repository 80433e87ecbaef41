package app.save

import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartDataAtOffset

/**
 * One press of the record button: the part set on the motors, the timeline position it goes to
 * (null on an empty timeline) and whether the recording has reached its end.
 */
data class SaveResult(
    val part: CreatedVibePart,
    val index: CreatedVibePartDataAtOffset?,
    val isClosed: Boolean
)
