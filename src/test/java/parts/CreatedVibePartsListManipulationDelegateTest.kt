/*
 * Checks two things about the delegate: how it encodes created parts into bytes, and how inserting
 * a part splits or joins the list. part builds a Crescendo part whose first motor plays the given
 * pattern and the rest PATTERN_ZERO, over a given number of steps at INTENSITY_3. The encoding
 * test compares the whole byte array against a hand-built frame list. The insert tests read each
 * part's first pattern and length after every insert.
 */
package parts

import app.vibedata.VibeDataType
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartDataAtOffset
import com.bradevik.android.data.vibescreated.CreatedVibePartIntensity.INTENSITY_0
import com.bradevik.android.data.vibescreated.CreatedVibePartIntensity.INTENSITY_1
import com.bradevik.android.data.vibescreated.CreatedVibePartIntensity.INTENSITY_3
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns.FAST_PULSE
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns.PATTERN_ZERO
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns.RAMP
import com.bradevik.mvrxble.models.MvDevice
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class CreatedVibePartsListManipulationDelegateTest {

    private val encoder = CreatedVibePartsListManipulationDelegate()

    /**
     * The steps argument sets the number of intensity rows, which the insert test reads back as
     * length.
     */
    private fun part(first: com.bradevik.android.data.vibescreated.CreatedVibePartPatterns, steps: Int = 1) = CreatedVibePart(
        arrayOf(first, PATTERN_ZERO, PATTERN_ZERO, PATTERN_ZERO, PATTERN_ZERO, PATTERN_ZERO),
        Array(steps) { arrayOf(INTENSITY_3, INTENSITY_3, INTENSITY_3, INTENSITY_3, INTENSITY_3, INTENSITY_3) },
        MvDevice.CRESCENDO
    )

    @Test
    fun aRecordingBecomesOneFramePer100MsWithABytePerMotorScaledByIntensity() {
        val pulseAndRamp = CreatedVibePart(
            arrayOf(FAST_PULSE, RAMP, PATTERN_ZERO, PATTERN_ZERO, PATTERN_ZERO, PATTERN_ZERO),
            arrayOf(arrayOf(INTENSITY_3, INTENSITY_1, INTENSITY_0, INTENSITY_0, INTENSITY_0, INTENSITY_0)),
            MvDevice.CRESCENDO
        )
        // The pattern part is followed by a silent one-step part.
        val data = CreatedDataState.CreatedVibeData(listOf(pulseAndRamp, part(PATTERN_ZERO)))

        // 2 s of the patterns (ramp at a third), then 500 ms of silence
        val half = listOf(0 to 0, 31 to 0, 0 to 2, 31 to 3, 0 to 4, 31 to 6, 0 to 7, 31 to 8, 0 to 10, 31 to 10)
        // The expected array holds 20 pattern frames and 5 silent ones, at 6 bytes each: 120 + 30
        // = 150 bytes.
        val expected = (half + half).flatMap { (pulse, ramp) -> listOf(pulse, ramp, 0, 0, 0, 0) } + List(5 * 6) { 0 }
        assertArrayEquals(expected.map { it.toByte() }.toByteArray(), encoder.toBytes(data, VibeDataType.FULL))
        // For this data, PREVIEW encodes to the same bytes as FULL.
        assertArrayEquals(encoder.toBytes(data, VibeDataType.FULL), encoder.toBytes(data, VibeDataType.PREVIEW))
    }

    @Test
    fun aNewPatternSplitsThePartAfterTheCircleAndTheSamePatternJoinsIt() {
        val parts = mutableListOf(part(FAST_PULSE, steps = 3))

        // Inserting RAMP returns 1, the new part's index, and the 3-step pulse part splits into 1
        // step before and 2 after it.
        assertEquals(1, encoder.insertPart(parts, CreatedVibePartDataAtOffset(0, 0, 0), part(RAMP)))
        assertEquals(listOf(FAST_PULSE to 1, RAMP to 1, FAST_PULSE to 2), parts.map { it.vibes[0] to it.length })

        // Inserting the same pattern next to its own kind returns 2. No part is added; the
        // neighbouring pulse part grows from 2 to 3 steps.
        assertEquals(2, encoder.insertPart(parts, CreatedVibePartDataAtOffset(2, 1, 0), part(FAST_PULSE)))
        assertEquals(listOf(FAST_PULSE to 1, RAMP to 1, FAST_PULSE to 3), parts.map { it.vibes[0] to it.length })
    }
}
